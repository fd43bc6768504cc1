package layout;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;
import font.subset.BinaryWriter;
import font.subset.Encoding;
import font.subset.Storage;
import font.subset.StreamReader;
import font.subset.TextUtil;

/**
 * Raw bytes of an OLE native data stream (kind 0) or the name stored in an
 * OCX name stream (any other kind).
 */
public final class OleNativeData extends ElementBase {
	public final int kind;

	public OleNativeData(int type) {
		kind = type;
	}
	
	@Override
	public final String getStreamName() {
		switch(kind) {
		case 0: return "\1Ole10Native";
		default: return "\3OCXNAME";
		}
	}
	
	public Serializable data;
	
	@Override
	public final void writeData(BinaryWriter writer) {
		switch(this.kind) {
		case 0: {
			byte[] data = (byte[])this.data;
			// The byte count is written before the raw bytes.
			writer.writeInt(data.length);
			writer.stream.write(data, 0, data.length);
			break;
		}
		default: {
			String data = (String)this.data;
			if (TextUtil.isNotEmpty(data)) {
				// Each char is written as its low byte followed by its high byte.
				for (int i = 0; i < data.length(); i++) {
					writer.writeByte((byte) data.charAt(i));
					writer.writeByte((byte)(data.charAt(i) >> 8));
				}
			}
			// A zero int ends the name.
			writer.writeInt(0);
			break;
			}
	    }
	}
	
	/**
	 * @param reader Where to read from.
	 * @return the name element, or null if the storage has no OCX name stream.
	 */
	public static OleNativeData readFromStorage(Storage reader) {
		int streamID = reader.indexOf("\3OCXNAME");
		if (streamID >= 0) {
			StreamReader stream = reader.openStream("\3OCXNAME");
			OleNativeData val = new OleNativeData(1);
			// Code page 1200 is UTF-16 little-endian, so each character takes bytesPerChar bytes.
			Encoding encoding = Encoding.forCodePage(1200);
			
			Encoding.forCodePage(65001);
			
			StringBuilder data = new StringBuilder();
			int charSize = 1;
			
			// The length of the string is not stored; it ends with a zero character,
			// so it is read one character at a time.
			while (2 <= stream.getLength() - stream.getPosition()) {
				char[] chars = new char[charSize];
				byte[] input = new byte[(int) (charSize * encoding.bytesPerChar)];
				int bytesRead = stream.read(input, 0, input.length);
				AtomicReference<char[]> charsRef = new AtomicReference<char[]>();
				charsRef.set(chars);
				int difference = encoding.getChars(input, 0, input.length, charsRef) - bytesRead;
				// If the decoded count differs from the bytes read, the stream position is moved
				// by the difference.
				if (difference != 0) {
					stream.seek(1, difference);
				}
				if (chars[0] == (char) 0) {
					break;
				}
				data.append(chars[0]);
			}
			val.data = data.toString();
			return val;
		}
		return null;
	}
}
