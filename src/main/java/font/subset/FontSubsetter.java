/*
 * Rebuilds an sfnt font table by table: subsetFont parses the head, maxp, hhea and hmtx tables,
 * then walks the table directory, sends four tags through transforming helpers, skips two and
 * copies every other table unchanged into a TableBuilder. Each requireTable call is followed by
 * reads from file.model, so the reads for a table must come right after the call that selects it.
 * The three static decoders each read a payload through a DataBuffer over the given bytes and
 * return a new array, closing their buffers in finally blocks.
 */
package font.subset;

import java.util.ArrayList;

import layout.MathUtil;
import layout.OdfWriter;
import sfnt.IntHolder;

public abstract class FontSubsetter {
	/**
	 * Expects head, maxp, hhea and hmtx to be present; locaBytes and glyfBytes are only passed on
	 * when the glyf tag is met.
	 */
	public static byte[] subsetFont(final byte[] fontBytes, final byte[] locaBytes, final byte[] glyfBytes) {
		final DataBuffer stream = new DataBuffer(fontBytes, true);

		try {
			final OdfWriter file = new OdfWriter(stream);
			file.readHeader();
			file.requireTable("head");

			final HeadTable head = HeadTable.read((TableReader)file.model);
			final short glyphCount;
			final short metricCount;

			file.requireTable("maxp");
			final TableReader reader = (TableReader)file.model;
			final int maxVersion = reader.readInt();
			glyphCount = reader.readUShort();
			// Only versions 65536 and 20480 are accepted; for 65536 the thirteen 16-bit fields
			// after the glyph count are read and discarded, and 20480 reads nothing further.
			if (maxVersion != 65536) {
				if (maxVersion != 20480) {
					throw new UnsupportedOperationException("Unsupported maximum profile version.");
				}
			}
			else {
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
				reader.readUShort();
			}

			file.requireTable("hhea");
			final TableReader hhea = (TableReader)file.model;
			final int headerVersion = hhea.readInt();

			// Only version 65536 is accepted; the fifteen 16-bit fields before the horizontal
			// metric count are read only to move past them.
			switch (headerVersion) {
			default:
				throw new UnsupportedOperationException("Unsupported font head version.");
			case 65536:
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readUShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				hhea.readShort();
				metricCount = hhea.readUShort();
				break;
			}

			file.requireTable("hmtx");

			// Both counts are held as signed shorts, so masking with 0xFFFF restores the unsigned
			// value, e.g. 40000 glyphs held as -25536 come back as 40000.
			final Justification justification = new Justification((TableReader)file.model, 0x0FFFF & metricCount, 0x0FFFF & glyphCount);
			final TableBuilder builder;
			final ArrayList<?> entries;
			final int count;
			TableEntry entry;

			// The output keeps the version taken from the parsed header.
			builder = new TableBuilder(((IntHolder)file.cursor).value);
			entries = ((ObjectMap)file.buffer).entries();
			count = entries.size();
			for (int index = 0; index < count; ++index) {
				entry = (TableEntry)entries.get(index);
				// The position in tableTags picks the handling: 0 goes through decodeGlyfTable, 1
				// through compressGlyphs, 2 through expandCharstring, 4 through CompositeGlyphs,
				// and any other result copies the table bytes unchanged.
				switch (FontSubsetter.tableTags.indexOf(entry.tag)) {
				case 0:
					builder.addTable(entry.tag, FontSubsetter.decodeGlyfTable(file.readTableBytes(entry.tag), glyphCount, head.unitsPerEm, justification));
					break;

				case 1:
					builder.addTable(entry.tag, FontSubsetter.compressGlyphs(file.readTableBytes(entry.tag)));
					break;

				case 2:
					builder.addTable(entry.tag, FontSubsetter.expandCharstring(file.readTableBytes(entry.tag)));
					break;

				// The loca and head entries are not written in the loop; head is added once
				// afterwards from the parsed HeadTable.
				case 3:
				case 5:
					break;

				case 4:
					CompositeGlyphs.writeGlyphs(builder, file.readTableBytes(entry.tag), locaBytes, glyfBytes, head);
					break;

				default:
					builder.addTable(entry.tag, file.readTableBytes(entry.tag));
				}
			}

			builder.addTable("head", head.toByteArray());

			return builder.toByteArray();
		}
		finally {
			stream.close();
		}
	}

	/**
	 * Re-encodes a grouped point table; the output is the header, the copied bounds, then per
	 * group a point count, the low bytes of the first and last heights and three 16-bit values per
	 * point.
	 */
	public static byte[] compressGlyphs(final byte[] glyphsBytes) {
		final DataBuffer stream = new DataBuffer(glyphsBytes, true);

		try {
			final ByteReader glyphsReader = new ByteReader(stream, 1);
			final DataBuffer sink = new DataBuffer(0);
			try {

				final int glyphsVersion = ByteOps.swapUnsigned(glyphsReader.readShort()) & 65535;

				// 65535 and 65534 skip the re-encoding and pass the whole input to decodeVariant
				// with 65535 minus the version, so 0 or 1; every other version takes the default
				// branch.
				switch (glyphsVersion) {
				default:
					final ByteReader sinkWriter = new ByteReader(sink, 0);
					final short glyphCount = ByteOps.swapUnsigned(glyphsReader.readShort());
					final short pointCount = ByteOps.swapUnsigned(glyphsReader.readShort());
					sinkWriter.writeShort(ByteOps.swapUnsigned((short)glyphsVersion));
					final int groupCount = glyphCount & 0xffff;
					sinkWriter.writeShort(ByteOps.swapUnsigned((short)groupCount));
					final int ratioCount = pointCount & 0xffff;
					sinkWriter.writeShort(ByteOps.swapUnsigned((short)ratioCount));

					// The bounds block is ratioCount six-byte entries copied without change, e.g.
					// 5 entries are 30 bytes.
					byte[] bounds = glyphsReader.readBytes(ratioCount * 6);
					sinkWriter.writeBytes(0, bounds.length, bounds);

					for (int index = 0; index < groupCount; ++index) {
						final int pointLimit = ByteOps.swapUnsigned(glyphsReader.readShort()) & 0xffff;
						final short flipX = ByteOps.swapSigned(glyphsReader.readShort());
						final short flipY = ByteOps.swapSigned(glyphsReader.readShort());
						final GlyphPoint[] points = new GlyphPoint[pointLimit];
						// A new decoder is made for every group over the shared stream, three
						// decoded values per point.
						final ValueDecoder decoder = new ValueDecoder(1);
						decoder.source = new DataSource(stream, false);
						// baseX restarts at 8 for each group and grows by one per point, so the
						// third point with a decoded offset of 2 gets height 10 + 2 = 12.
						short baseX = 8;

						for (int pointIndex = 0; pointIndex < pointLimit; ++pointIndex) {
							points[pointIndex] = new GlyphPoint();

							short origX = decoder.next();
							short origY = decoder.next();
							short origOnCurve = decoder.next();

							points[pointIndex].height = (short)((baseX & 0xffff) + origX);
							final int height = points[pointIndex].height & 0xffff;

							points[pointIndex].max = (short)(MathUtil.scale(height, flipX, 1024, 2048) + origY);
							// Java division truncates toward zero, so with height 8 and flipY 256
							// the quotient is -(2048 + 1024) / 2048 = -1 before origOnCurve is
							// added, and with flipY 0 it is -1024 / 2048 = 0.
							points[pointIndex].min = (short)(((-((height * flipY) + 1024)) / 2048) + origOnCurve);

							baseX++;
						}

						sinkWriter.writeShort(ByteOps.swapUnsigned((short)pointLimit));
						// Reading points[0] requires each group to have at least one point.
						sinkWriter.writeByte((byte)(points[0].height & 0xffff));
						sinkWriter.writeByte((byte)(points[pointLimit - 1].height & 0xffff));

						for (int pointIndex = 0; pointIndex < pointLimit; ++pointIndex) {
							sinkWriter.writeShort(ByteOps.swapUnsigned((short)(points[pointIndex].height & 0xffff)));
							sinkWriter.writeShort(ByteOps.swapSigned((short)points[pointIndex].max));
							sinkWriter.writeShort(ByteOps.swapSigned((short)points[pointIndex].min));
						}
					}

					return sink.toByteArray();

				case 65535:
				case 65534:
					return ByteOps.decodeVariant(glyphsBytes, (short)(65535 - glyphsVersion));
				}
			}
			finally {
				sink.close();
			}
		}
		finally {
			stream.close();
		}
	}

	/**
	 * Decodes a count-prefixed list of variable-length deltas into a running 16-bit total and
	 * writes each total as two bytes; the sink starts with room for two bytes per item.
	 */
	public static byte[] expandCharstring(final byte[] charstringBytes) {
		final DataBuffer stream = new DataBuffer(charstringBytes, true);

		try {
			final ByteReader sr = new ByteReader(stream, 1);
			final int charstringCount = ByteOps.swapUnsigned(sr.readShort()) & 65535;
			final int bufferGrowth = 2;
			final short charstringHardLimit = 1200;
			final DataBuffer sink = new DataBuffer(charstringCount * bufferGrowth);
			try {
				Limits.reserve(charstringHardLimit);
				final byte[] buffer = new byte[16];
				short lastValue = 0;

				for (int index = 0; index < charstringCount; ++index) {
					int itemValue = (short)(sr.readByte() & 255);
					int nextValue;

					// Bytes below 0xee are added as they are, e.g. 0x10 adds 16.
					if (itemValue < 0xee) {
						nextValue = lastValue + itemValue;
					}
					else if ((itemValue >= 0xf8) && (itemValue <= 0xff)) {
						short skipValue = (short)(sr.readByte() & 255);
						nextValue = lastValue + ((((itemValue - 247) * 238) + skipValue));
					}
					else if ((itemValue >= 0xef) && (itemValue <= 0xf7)) {
						byte skipValue = sr.readByte();
						itemValue = -androidx.core.content.a_2.c(itemValue, 239, 238, (short)(0xff & skipValue));
						nextValue = lastValue + itemValue;
					}
					else {
						itemValue = ByteOps.swapSigned(sr.readShort());
						nextValue = lastValue + itemValue;
					}

					// Wrap the running sum back into the signed 16-bit range.
					if (nextValue < -32768) {
						nextValue += 65536;
					}
					else if (nextValue > 32767) {
						// For example 32700 plus 100 gives 32800, which becomes 32800 - 65536 =
						// -32736.
						nextValue -= 65536;
					}

					lastValue = (short)nextValue;

					final short swapped = ByteOps.swapSigned(lastValue);

					// The swapped value is written low byte first, giving one two-byte value per
					// item.
					buffer[0] = (byte)swapped;
					buffer[1] = (byte)(swapped >>> 8);

					sink.write(buffer, 0, 2);
				}

				return sink.toByteArray();
			}
			finally {
				sink.close();
			}
		}
		finally {
			stream.close();
		}
	}

	/**
	 * Rebuilds a per-size width table: the header gives a version, a record count and a record
	 * size, each record brings two size bytes, and every width is a delta read from a packed bit
	 * stream added to a base from ByteOps.baseWidth.
	 */
	public static byte[] decodeGlyfTable(final byte[] outlineGlyfBytes, final short glyphSegments, final short fontScale, final Justification maxima) {
		int index;
		int bitIndex;

		final DataBuffer stream = new DataBuffer(outlineGlyfBytes, true);

		try {
			final ByteReader br = new ByteReader(stream, 1);
			final short glyphSegmentVersion = ByteOps.swapUnsigned(br.readShort());

			// Version 65535 is passed whole to decodeVariant with 0 instead of being decoded here.
			if ((glyphSegmentVersion & 65535) == 65535) {
				return ByteOps.decodeVariant(outlineGlyfBytes, (short)(65535 - (0x0FFFF & glyphSegmentVersion)));
			}

			final GlyphTable result = new GlyphTable();
			result.version = glyphSegmentVersion;
			// The glyph count comes from the caller, not from the payload, and sets the length of
			// every record's width array.
			result.glyphCount = 0x0FFFF & glyphSegments;

			final short baseFlag = ByteOps.swapUnsigned(br.readShort());

			result.recordSize = ByteOps.swapInt(br.readInt());

			result.records = new GlyphColumn[0x0FFFF & baseFlag];

			// The first byte of each pair is stored as pixelSize and the second as maxWidth.
			for (index = 0; index < result.records.length; ++index) {
				final byte itemScaleX;
				final byte itemScaleY = br.readByte();
				itemScaleX = br.readByte();

				final GlyphColumn column = new GlyphColumn();
				column.maxWidth = itemScaleX;
				column.pixelSize = itemScaleY;
				column.widths = new byte[result.glyphCount];

				result.records[index] = column;
			}

			// The bit stream follows the record headers and is read least significant bit first;
			// bitIndex is never reset, so bits run on across glyphs and records without byte
			// alignment.
			final ByteReader bits = new ByteReader(stream, 1);
			byte bitByte = 0;

			for (index = 0, bitIndex = 0; index < result.records.length; ++index) {
				for (int vector = 0; vector < result.glyphCount; ++vector) {
					final int base = ByteOps.baseWidth(result.records[index], maxima.widthAt(vector), fontScale);

					// Each delta is stored as a run of set bits ended by a clear bit, followed by a sign bit.
					int delta = 0;
					while (true) {
						if (bitIndex == 0) {
							bitByte = bits.readByte();
						}

						final boolean keepGoing = ByteOps.hasBit(bitByte, (byte)(1 << bitIndex));
						bitIndex = (bitIndex + 1) % 8;

						if (!keepGoing) {
							break;
						}

						delta = (short)(delta + 1);
					}

					// For example bits 1, 1, 0 then a set sign bit give -2; a zero delta uses a
					// single clear bit and has no sign bit.
					if (delta > 0) {
						if (bitIndex == 0) {
							bitByte = bits.readByte();
						}

						final boolean negative = ByteOps.hasBit(bitByte, (byte)(1 << bitIndex));
						bitIndex = (bitIndex + 1) % 8;

						if (negative) {
							delta = (short)(delta * -1);
						}
					}

					// The sum is cut to one byte, so base 250 with delta 10 stores 260 - 256 = 4.
					result.records[index].widths[vector] = (byte)(base + delta);
				}
			}

			// The record size read from the header is not kept; it is recomputed by passing 4 and
			// the glyph count plus two to SpacingBase.blockCount and multiplying by 4.
			result.recordSize = SpacingBase.blockCount(4, result.glyphCount + 2) * 4;

			return result.toByteArray();
		}
		finally {
			stream.close();
		}
	}

	/**
	 * Each tag's position in this list is the case number used in subsetFont, so the order must
	 * not change.
	 */
	public static final TagList tableTags = new TagList(new String[]{"hdmx", "VDMX", "cvt ", "loca", "glyf", "head"});
}
