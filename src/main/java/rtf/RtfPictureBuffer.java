package rtf;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import layout.ObjectData;
import layout.ShapePropertyWriter;
import layout.Container;
import layout.PictureData;
import layout.RtfWriter;
import layout.RtfContext;
import layout.LayoutEngine;
import layout.Border;
import layout.Borders;

import font.subset.MathUtil;
import font.subset.FloatPacking;
import font.subset.ByteSink;
import font.subset.ByteStream;
import font.subset.IntPacking;
import font.subset.DataStream;
import font.subset.Units;
import font.subset.ImageSupport;
import font.subset.ImageInfo;
import font.subset.ImageId;
import font.subset.ImageConverter;
import font.subset.BitmapInfo;

/*
 * Mode 0: buffered character reader over a StringReader.
 * Mode 1: writer of an RTF \pict group for a container.
 * Both modes share the fields below.
 */
public final class RtfPictureBuffer {
    // -- Fields --

    public boolean eof;
    public int mode;

    public int markPos; // mark position, or right crop in picture mode
    public Object internCache; // string cache, or image data in picture mode
    public Object lineOffsets; // newline offsets, or image info in picture mode
    public int lineBase; // line number offset, or top crop in picture mode

    public Object source;
    public Object buffer;
    public int limit; // buffer length, or image format in picture mode
    public Object shapes;
    public int baseOffset; // reader offset of the buffer, or left crop in picture mode
    public int cropBottom;
    public int width; // buffer split point, or goal width in picture mode
    public int pos; // buffer position, or goal height in picture mode

    // -- Constructors --

    public RtfPictureBuffer(StringReader reader, int maxSize) {
        super();
        this.mode = 0;

        this.markPos = -1;
        String[] stringCache = new String[512];
        this.internCache = stringCache;
        this.lineOffsets = null;
        this.lineBase = 1;

        check.Assertions.isTrue(reader.markSupported());
        this.source = reader;
        this.buffer = new char[Math.min(maxSize, 32768)]; // 2^15
        this.fillBuffer();
    }

    public RtfPictureBuffer(RtfContext context) {
        super();
        mode = 1;
        this.buffer = context;
    }

    public RtfPictureBuffer(RtfContext ctx, Container container) {
        this(ctx);
        mode = 1;
        Object candidate = container;
        source = container;

        ObjectData objectData;
        if (!(ObjectData.class.isInstance(candidate))) {
            objectData = null;
        } else {
            objectData = (ObjectData) candidate;
        }

        if (objectData != null) {
            if (objectData.hasPicture()) {
                PictureData picture = objectData.getPicture();
                byte[] imageData = picture.getImageData();
                internCache = imageData;
                limit = ImageSupport.detectFormat(imageData);
                lineOffsets = ImageSupport.readInfo((byte[]) internCache);
                shapes = picture.getBorders();
                baseOffset = MathUtil.round(picture.width.getCrop().getLeft()
                        * (double) ((ImageInfo) lineOffsets).getWidth());
                markPos = MathUtil.round(picture.width.getCrop().getRight()
                        * (double) ((ImageInfo) lineOffsets).getWidth());
                lineBase = MathUtil.round(picture.width.getCrop().getTop()
                        * (double) ((ImageInfo) lineOffsets).getHeight());
                cropBottom = MathUtil.round(picture.width.getCrop().getBottom()
                        * (double) ((ImageInfo) lineOffsets).getHeight());
            }
        }

        long packedSize = container.getSize().asLong();
        width = Units.toTwips(Float.intBitsToFloat((int) packedSize));
        pos = Units.toTwips(FloatPacking.high(packedSize));
    }

    // -- Methods --

    // Builds a string from the chars; short strings are reused from a cache slot chosen by their hash.
    public static String internChars(String[] cache, char[] inp, int off, int len) {
        if (len > 12) {
            return new String(inp, off, len);
        } else if (len < 1) {
            return "";
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = hash * 31 + inp[off + i];
        }
        int slot = hash & 511;
        String currEntry = cache[slot];
        if (currEntry != null) {
            if (len == currEntry.length()) {
                int charPos = off;
                int remaining = len;
                int entryPos = 0;
                while (true) {
                    int prevRemaining = remaining--;
                    if (prevRemaining == 0) {
                        return currEntry;
                    }
                    int prevCharPos = charPos++;
                    int prevEntryPos = entryPos++;
                    if ((inp[prevCharPos] != currEntry.charAt(prevEntryPos))) {
                        break;
                    }
                }
            }
        }

        currEntry = new String(inp, off, len);
        cache[slot] = currEntry;

        return currEntry;
    }

    public void advance() {
        pos++;
    }

    // Refills the buffer once the position passes the split point, keeping a set mark inside it.
    public void fillBuffer() {
        if (eof) {
            return;
        } else if (pos < width) {
            return;
        }
        int readFrom = pos;
        int newPos;
        if (markPos != -1) {
            newPos = pos - markPos;
            readFrom = markPos;
        } else {
            newPos = 0;
        }
        try {
            StringReader reader = (StringReader) source;
            long skipped = reader.skip(readFrom);
            ((StringReader) source).mark(32768);
            int readLen = 0;
            while (true) {
                if (!(readLen <= 1024)) {
                    break;
                }
                Reader input = (StringReader) source;
                char[] buff = (char[]) buffer;
                int readRtnVal = input.read(buff, readLen, buff.length - readLen);
                if (readRtnVal == -1) {
                    eof = true;
                }
                if (readRtnVal <= 0) {
                    break;
                } else {
                    readLen += readRtnVal;
                }
            }
            ((StringReader) source).reset();
            if (readLen > 0) {
                check.Assertions.isTrue((skipped == (long) readFrom));

                limit = readLen;
                baseOffset += readFrom;
                pos = newPos;
                if (markPos != -1) {
                    markPos = 0;
                }
                width = Math.min(readLen, 24576);
            }
        } catch (IOException e) {
            throw new error.ReadException(e);
        }
        ArrayList offsets = (ArrayList) lineOffsets;
        if (offsets != null) {
            if (((ArrayList) lineOffsets).size() > 0) {
                int lineIndex = findLine(baseOffset);
                int index = (lineIndex == -1) ? (0) : (lineIndex);
                Integer firstOffset = (Integer) (((ArrayList) lineOffsets).get(index));
                lineBase += index;
                ((ArrayList) lineOffsets).clear();
                ((ArrayList) lineOffsets).add(firstOffset);
            }

            int i = pos;
            while (true) {
                if (!(i < limit)) {
                    break;
                }
                if (((char[]) buffer)[i] == '\n') {
                    ((ArrayList) lineOffsets).add(Integer.valueOf((baseOffset + 1) + i));
                }
                i++;
            }
        }

        shapes = null;
    }

    public void close() {
        if (source != null) {
            try {
                ((Reader) source).close();
            } catch (IOException ignored) {
                // a failure while closing is ignored
            } finally {
                source = null;
                buffer = null;
                internCache = null;
            }
        }
    }

    public char readChar() {
        fillBuffer();
        char result;
        if (pos >= limit) {
            result = '\uffff';
        } else {
            result = ((char[]) buffer)[pos];
        }
        pos++;
        return result;
    }

    public String readAttribute(boolean singleQuoted) {
        int start = pos;
        int end = limit;
        char[] chars = (char[]) buffer;
        int current = start;
        while (true) {
            if (!(current < end)) {
                break;
            }
            char aChar = chars[current];
            if ((aChar == '\u0000')) {
                break;
            }
            if (aChar == '"') {
                if (!singleQuoted) {
                    break;
                }
            } else {
                if (aChar == '&') {
                    break;
                } else if (aChar == '\'' && singleQuoted) {
                    break;
                }
            }
            current++;
        }
        pos = current;
        String result;
        if (current > start) {
            char[] charSrc = (char[]) buffer;
            result = internChars((String[]) internCache, charSrc, start, current - start);
        } else {
            result = "";
        }
        return result;
    }

    public String readUntilMarkup() {
        int start = pos;
        int end = limit;
        char[] chars = (char[]) buffer;
        int current = start;
        while (true) {
            if (!(current < end)) {
                break;
            }
            char aChar = chars[current];
            if ((aChar == '\u0000')) {
                break;
            }
            if ((aChar == '&')) {
                break;
            } else if ((aChar == '<')) {
                break;
            }
            current++;
        }
        pos = current;
        String result;
        if (current > start) {
            char[] charSrc = (char[]) buffer;
            result = internChars((String[]) internCache, charSrc, start, current - start);
        } else {
            result = "";
        }
        return result;
    }

    public String readWord() {
        fillBuffer();
        int start = pos;
        while (true) {
            if (!(pos < limit)) {
                break;
            }
            char aChar = ((char[]) buffer)[pos];
            if ((aChar >= 'a') && (aChar <= 'z')) {
            } else if ((aChar >= 'A') && (aChar <= 'Z')) {
            } else if (Character.isLetter(aChar)) {
            } else {
                break;
            }
            pos++;
        }
        char[] ioBuf = (char[]) buffer;
        return internChars((String[]) internCache, ioBuf, start, pos - start);
    }

    public String readUntil(char matchChar) {
        String result;
        fillBuffer();
        int current = pos;
        int foundChPos;
        while (true) {
            if (!(current < limit)) {
                foundChPos = -1;
                break;
            } else {
                char aChar = ((char[]) buffer)[current];
                if (matchChar == (aChar)) {
                    foundChPos = current - pos;
                    break;
                } else {
                    current++;
                }
            }
        }
        if (foundChPos != -1) {
            char[] ioBuf = (char[]) buffer;
            result = internChars((String[]) internCache, ioBuf, pos, foundChPos);
            pos += foundChPos;
        } else {
            fillBuffer();
            char[] ioBuf = (char[]) buffer;
            result = internChars((String[]) internCache, ioBuf, pos, limit - pos);
            pos = limit;
        }
        return result;
    }

    public String readUntilAny(char... charSeq) {
        fillBuffer();
        int start = pos;
        int end = limit;
        char[] chars = (char[]) buffer;
        int current = pos;
        outerWhileLoop:
        while (true) {
            if (!(current < end)) {
                break;
            }
            int charSeqLen = charSeq.length;
            for (int i = 0; i < charSeqLen; i++) {
                if (chars[current] == charSeq[i]) {
                    break outerWhileLoop;
                }
            }
            current++;
        }

        pos = current;
        String result;
        if (current > start) {
            char[] charSrc = (char[]) buffer;
            result = internChars((String[]) internCache, charSrc, start, current - start);
        } else {
            result = "";
        }
        return result;
    }

    public String readUntilSorted(char... charSeq) {
        fillBuffer();
        int start = pos;
        int end = limit;
        char[] chars = (char[]) buffer;
        int current = start;
        while (true) {
            if (!(current < end)) {
                break;
            }
            char currentChar = chars[current];
            int searchResult = Arrays.binarySearch(charSeq, currentChar);
            if (searchResult < 0) {
                current++;
            } else {
                break;
            }
        }
        pos = current;
        String result;
        if (current > start) {
            char[] charSrc = (char[]) buffer;
            result = internChars((String[]) internCache, charSrc, start,
                    current - start);
        } else {
            result = "";
        }

        return result;
    }

    public char peek() {
        fillBuffer();
        if (pos >= limit) {
            return '\uffff';
        }
        return ((char[]) buffer)[pos];
    }

    public boolean atEnd() {
        fillBuffer();
        return pos >= limit;
    }

    public int findLine(int pos) {
        int result;
        if (lineOffsets != null) {
            int searchResult = Collections.binarySearch((ArrayList<Integer>) lineOffsets, Integer.valueOf(pos));
            if (searchResult < -1) {
                result = (Math.abs(searchResult) - 2);
            } else {
                result = searchResult;
            }
        } else {
            result = 0;
        }

        return result;
    }

    public boolean consumeLiteral(String str) {
        boolean result;
        fillBuffer();
        fillBuffer();
        int length = str.length();
        if (length > limit - pos) {
            result = false;
        } else {
            int i = 0;
            while (true) {
                if (!(i < length)) {
                    break;
                }
                if (str.charAt(i) != ((char[]) buffer)[pos + i]) {
                    result = false;
                    return result;
                }
                i++;
            }
            int prevPos = pos;
            pos = prevPos + str.length();
            result = true;
        }
        return result;
    }

    public boolean consumeIgnoreCase(String str) {
        boolean result;
        fillBuffer();
        int length = str.length();
        if (length > limit - pos) {
            result = false;
        } else {
            int i = 0;
            while (true) {
                if (!(i < length)) {
                    break;
                }
                char expected = str.charAt(i);
                char expectedUpper = Character.toUpperCase(expected);
                char actual = ((char[]) buffer)[pos + i];
                char actualUpper = Character.toUpperCase(actual);
                if (expectedUpper != actualUpper) {
                    result = false;
                    return result;
                }
                i++;
            }
            int prevPos = pos;
            pos = prevPos + str.length();
            result = true;
        }
        return result;
    }

    public boolean isNext(char matchChar) {
        return !(atEnd()) && (((char[]) buffer)[pos] == (matchChar));
    }

    public boolean isNextAny(char... matchChars) {
        if (!(atEnd())) {
            fillBuffer();
            int nextCharIdx = pos;
            char aChar = ((char[]) buffer)[nextCharIdx];
            for (char matchCh : matchChars) {
                if ((matchCh == aChar)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isAsciiLetterNext() {
        if (atEnd()) {
            return false;
        }
        int current = pos;
        char nextChar = ((char[]) buffer)[current];
        boolean outCond = ((nextChar >= 'a') && (nextChar <= 'z')) || ((nextChar >= 'A') && (nextChar <= 'Z'));
        return outCond;
    }

    public boolean isLetterNext() {
        if (atEnd()) {
            return false;
        }
        int current = pos;
        char nextChar = ((char[]) buffer)[current];
        boolean outputCond = ((nextChar >= 'a') && (nextChar <= 'z')) || ((nextChar >= 'A') && (nextChar <= 'Z'));
        outputCond = (outputCond || Character.isLetter(nextChar));

        return outputCond;
    }

    @Override
    public String toString() {
        String result;
        switch (mode) {
            case 0:
                int dataPos = this.pos;
                int textLen = this.limit - dataPos;
                if (textLen < 0) {
                    return "";
                } else {
                    result = new String((char[]) buffer, this.pos, this.limit - this.pos);
                }
                break;
            default:
                result = super.toString();
        }

        return result;
    }

    public int indexOfString(String str) {
        fillBuffer();
        char startCh = str.charAt(0);
        int nextIdx;
        for (int currIdx = pos; currIdx < limit; currIdx = nextIdx) {
            if ((startCh != ((char[]) buffer)[currIdx])) {
                do {
                    currIdx++;
                } while (currIdx < limit && (startCh != ((char[]) buffer)[currIdx]));
            }

            nextIdx = currIdx + 1;
            int matchLastCharPos = (str.length() + nextIdx) - 1;
            if ((currIdx < limit) && (matchLastCharPos <= limit)) {
                int currMatchPos = nextIdx;
                int matchPos = 1;
                // Verify the remaining characters of str at this position
                while (true) {
                    if (!(currMatchPos < matchLastCharPos)) {
                        break;
                    }
                    if ((str.charAt(matchPos) != ((char[]) buffer)[currMatchPos])) {
                        break;
                    }
                    currMatchPos++;
                    matchPos++;
                }

                if (currMatchPos == matchLastCharPos) {
                    return currIdx - pos;
                }
            }
        }

        return -1;
    }

    public int getPosition() {
        return baseOffset + pos;
    }

    public String getLocation() {
        StringBuilder builder = new StringBuilder();
        int inpPos = getPosition();
        int currLine = 1;

        ArrayList arrList = (ArrayList) lineOffsets;
        boolean arrListNotNull = (arrList != null);
        if (arrListNotNull) {
            int lineNumFromOffset = findLine(inpPos);
            if (lineNumFromOffset == -1) {
                currLine = lineBase;
            } else {
                currLine = (lineBase + lineNumFromOffset) + 1;
            }
        }

        builder.append(currLine).append(":");
        arrList = (ArrayList) lineOffsets;
        arrListNotNull = (arrList != null);
        int column = getPosition();
        if (arrListNotNull) {
            int lineIndex = findLine(column);
            if (lineIndex != -1) {
                Integer tmpObj = (Integer) ((ArrayList<Integer>) lineOffsets).get(lineIndex);
                column -= tmpObj.intValue();
            }
        }

        builder.append(column + 1);
        return builder.toString();
    }

    public void resetToMark() {
        if (markPos == -1) {
            throw new error.ReadException(new IOException("Mark invalid"));
        }
        pos = markPos;
        markPos = -1;
    }

    public void unread() {
        int currIdx = pos;
        if (currIdx < 1) {
            throw new error.ReadException(new IOException("WTF: No buffer left to unconsume."));
        }
        pos = currIdx - 1;
    }

    public void writePicture(int idx, boolean writePicProp, boolean convImgTo) {
        String specStr1, specStr2;
        RtfContext context = (RtfContext) buffer;
        RtfWriter writer = context.writer;

        writer.beginGroup("\\pict");

        specStr1 = "\\*\\picprop";
        if (writePicProp) {
            Container container = (Container) source;
            if (container != null) {
                writer.beginGroup(specStr1);
                ShapePropertyWriter properties = new ShapePropertyWriter(context);
                // in picture mode this flag selects the fixed default shape properties
                if (eof) {
                    specStr2 = "\\defshp";
                    context.writer.writeControl(specStr2);
                    int shapeId = container.getShapeId();
                    context.writer.writeValue(shapeId, "\\shplid");
                    properties.writeInt(75, "shapeType");
                    properties.writeString("fFlipH", "0");
                    properties.writeString("fFlipV", "0");
                    properties.writeBoolean("fLockRotation", true);
                    properties.writeBoolean("fLockPosition", true);
                    properties.writeBoolean("fLayoutInCell", true);
                    properties.writeBoolean("fPseudoInline", true);
                } else {
                    properties.writeShape(container, false);
                }
                writer.endGroup();
            }
        }

        if (convImgTo != false) {
            int format = limit;
            switch (format) {
                case 5:
                case 6:
                case 8:
                case 9:
                    byte[] sourceImage = (byte[]) internCache;
                    ImageConverter converter = new ImageConverter(sourceImage, null);

                    try {
                        ByteStream converted = new ByteStream(0);
                        converter.convert(7, converted);
                        internCache = converted.toByteArray();
                        limit = 7;
                    } finally {
                        converter.dispose();
                    }

                    break;
                default:
                    break;
            }
        }

        int currentFormat = limit;
        if (currentFormat == 7) {
            // Wrap the bitmap into a WMF metafile with a single stretched bitmap record
            byte[] bitmapData = (byte[]) internCache;
            Object sharedState = ImageSupport.shared;

            ByteStream bitmapStream = new ByteStream(bitmapData, true);
            DataStream headerReader = new DataStream(bitmapStream, 1);
            headerReader.readShort();
            headerReader.readInt();
            headerReader.readShort();
            headerReader.readShort();
            headerReader.readInt();
            long infoPosition = bitmapStream.position();
            BitmapInfo bitmapInfo = BitmapInfo.read(headerReader);

            bitmapStream.seek(infoPosition);
            int totalLength = bitmapData.length;
            int dibLength = totalLength - 14;
            byte[] dib = new byte[dibLength];
            bitmapStream.read(dib, 0, dibLength);
            int dibWords = (totalLength + 13) / 2;

            ByteStream metafileStream = new ByteStream(0);
            DataStream metafile = new DataStream(metafileStream, 0);
            ByteSink sink = metafile.sink;

            metafile.writeShort((short) 1);
            metafile.writeShort((short) 9);
            metafile.writeShort((short) 768);
            metafile.writeInt(dibWords + 37);
            metafile.writeShort((short) 0);
            metafile.writeInt(dibWords);
            metafile.writeShort((short) 0);
            metafile.writeInt(0x4);
            metafile.writeShort((short) 259);
            metafile.writeShort((short) 8);
            metafile.writeInt(5);
            metafile.writeShort((short) 523);
            metafile.writeShort((short) 0);
            metafile.writeShort((short) 0);
            metafile.writeInt(5);
            metafile.writeShort((short) 524);
            metafile.writeShort((short) (bitmapInfo.height + 1));
            metafile.writeShort((short) (bitmapInfo.width + 1));
            metafile.writeInt(3);
            metafile.writeShort((short) 30);
            metafile.writeInt(0x4);
            metafile.writeShort((short) 263);
            metafile.writeShort((short) 4);
            metafile.writeInt(dibWords);
            metafile.writeShort((short) 2881);
            metafile.writeInt(13369376);
            metafile.writeShort((short) (bitmapInfo.height));
            metafile.writeShort((short) (bitmapInfo.width));
            metafile.writeShort((short) 0);
            metafile.writeShort((short) 0);
            metafile.writeShort((short) ((bitmapInfo.height)));
            metafile.writeShort((short) ((bitmapInfo.width)));
            metafile.writeShort((short) 0);
            metafile.writeShort((short) 0);
            sink.write(dib, 0, dibLength);
            if (MathUtil.isOdd(dibLength)) {
                metafile.writeByte((byte) 0);
            }
            metafile.writeInt(4);
            metafile.writeShort((short) 295);
            metafile.writeShort((short) -1);
            metafile.writeInt(0x3);
            metafile.writeShort((short) 0);
            sink.flush();
            internCache = metafileStream.toByteArray();

            // now written as \wmetafile8
            limit = 3;
        }

        Object borders = (Borders) shapes;
        if (borders != null) {
            writeBorder(1, "\\brdrl");
            writeBorder(2, "\\brdrr");
            writeBorder(3, "\\brdrt");
            writeBorder(0, "\\brdrb");
        }
        Container shape = (Container) source;
        boolean defaultShape = ((((Container) source) != null ? 1 : 0) != 0) && (shape.isDefaultShape());
        writer.writeFlag("\\defshp", defaultShape);
        byte[] imageData = (byte[]) internCache;
        int goalHeight = pos;
        int goalWidth = width;

        if (imageData != null) {
            writeBlipType(limit);

            int blipPictureWidth, blipPictureHeight;
            if (((ImageInfo) lineOffsets).getWidth() > 0) {
                blipPictureWidth = ((ImageInfo) lineOffsets).getWidth();
            } else {
                blipPictureWidth = goalWidth;
            }

            if (((ImageInfo) lineOffsets).getHeight() > 0) {
                blipPictureHeight = ((ImageInfo) lineOffsets).getHeight();
            } else {
                blipPictureHeight = goalHeight;
            }

            long scaleDimensions = computeScale(blipPictureWidth, blipPictureHeight);

            if (limit != 2 && (int) scaleDimensions <= 6553
                    && (int) (scaleDimensions >>> 32) <= 6553
                    && (int) scaleDimensions >= 10
                    && (int) (scaleDimensions >>> 32) >= 10) {

                int adjustedPictureWidth = blipPictureWidth;
                while (adjustedPictureWidth > 31680) {
                    adjustedPictureWidth /= 2;
                }

                int adjustedPictureHeight = blipPictureHeight;
                while (adjustedPictureHeight > 31680) {
                    adjustedPictureHeight /= 2;
                }

                long adjustedDimensions = computeScale(adjustedPictureWidth, adjustedPictureHeight);

                writeSizes(adjustedPictureWidth, adjustedPictureHeight,
                        (int) adjustedDimensions,
                        (int) (adjustedDimensions >>> 32));

                writeCrop(1.0, 1.0);

            } else {
                double scaleX = goalWidth / (double) (blipPictureWidth - baseOffset - markPos);
                double scaleY = goalHeight / (double) (blipPictureHeight - lineBase - cropBottom);

                int widthScaledValue = MathUtil.round(((ImageInfo) lineOffsets).getWidth() * scaleX);
                int heightScaledValue = MathUtil.round(((ImageInfo) lineOffsets).getHeight() * scaleY);
                writeSizes(widthScaledValue, heightScaledValue, 100, 100);
                writeCrop(scaleX, scaleY);
            }

            byte[] inpPictureData = (byte[]) internCache;
            ImageId imageId = new ImageId(inpPictureData);

            byte[] blipUid = imageId.digest.toBytes();

            int uid0 = blipUid[0];
            int uid1 = blipUid[1];
            int uid2 = blipUid[2];
            int uid3 = blipUid[3];

            int blipTag = idx != 255 ? idx : (uid0 & 0xff) << 24 | (uid1 & 0xff) << 16 | (uid2 & 0xff) << 8 | (uid3 & 0xff);
            writer.writeValue(blipTag, "\\bliptag");
            if (limit == 3) {
                writer.writeValue((int) ((ImageInfo) lineOffsets).unitsPerInch, "\\blipupi");
            }

            writer.beginGroup("\\*\\blipuid");
            writer.writeHex(blipUid);
            writer.endGroup();
            writer.writeHex(ImageSupport.toBlipData((byte[]) internCache));
        } else if (goalWidth > 0 && goalHeight > 0) {
            int blipType = 3;
            writeBlipType(blipType);

            writer.writeValue(goalWidth, "\\picwgoal");
            writer.writeValue(goalHeight, "\\pichgoal");
            byte[] blipModel = ImageSupport.placeholder(goalWidth, goalHeight);
            writer.writeHex(blipModel);
        } else {
            int blipType = 5;
            writeBlipType(blipType);
        }
        writer.endGroup();
    }

    public void writeCrop(double scaleValX, double scaleValY) {
        RtfContext context = (RtfContext) buffer;
        RtfWriter writer = context.writer;

        writer.writeValue(MathUtil.round(baseOffset * scaleValX), "\\piccropl");
        writer.writeValue(MathUtil.round(markPos * scaleValX), "\\piccropr");
        writer.writeValue(MathUtil.round(lineBase * scaleValY), "\\piccropt");
        writer.writeValue(MathUtil.round(cropBottom * scaleValY), "\\piccropb");
    }

    // Packs the x and y scale percentages of the goal size against the cropped picture size
    public long computeScale(double pictureWidth, double pictureHeight) {
        int scaleX = MathUtil.round((width / (pictureWidth - baseOffset - markPos)) * 100.0f);
        int scaleY = MathUtil.round((pos / (pictureHeight - lineBase - cropBottom)) * 100.0f);
        long outputVal = IntPacking.pack(scaleX, scaleY);
        return outputVal;
    }

    public void writeBorder(int idx, String specString) {
        Border border = ((Borders) shapes).getBorder(idx);
        if (border.isVisible()) {
            RtfContext context = (RtfContext) buffer;
            context.writer.writeControl(specString);
            LayoutEngine.writeBorder(context, border);
        }
    }

    public void writeBlipType(int idx) {
        RtfContext context = (RtfContext) buffer;
        switch (idx) {
            case 2:
                context.writer.writeControl("\\emfblip");
                break;
            case 3:
                context.writer.writeControl("\\wmetafile8");
                break;
            case 4:
                context.writer.writeControl("\\macpict");
                break;
            case 5:
                context.writer.writeControl("\\jpegblip");
                break;
            case 6:
                context.writer.writeControl("\\pngblip");
                break;
        }
    }

    public void writeSizes(int widthVal, int heightVal, int writeWidth, int writeHeight) {
        RtfContext context = (RtfContext) buffer;
        RtfWriter writer = context.writer;

        // twips to hundredths of a millimetre
        int newWidth = MathUtil.round((widthVal / 56.69291338582678d) * 100.0d);
        writer.writeValue(newWidth, "\\picw");

        int newHeight = MathUtil.round((heightVal / 56.69291338582678d) * 100.0d);
        writer.writeValue(newHeight, "\\pich");

        writer.writeValue(widthVal, "\\picwgoal");
        writer.writeValue(heightVal, "\\pichgoal");
        writer.writeValue(writeWidth, "\\picscalex");
        writer.writeValue(writeHeight, "\\picscaley");
    }

}
