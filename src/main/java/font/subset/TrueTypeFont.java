/*
 * Wraps a FontFile as a subset writer whose behaviour depends on kind: kind 0 builds a new font
 * from the chosen glyph ids table by table through FontWriter, while every other kind writes the
 * whole font, re-serialized when it was modified and copied from its source otherwise. writeTo and
 * writeSubset differ in the TableBuilder flag for kind 0 and, for other kinds, in that writeTo
 * re-reads the font through writeEntries and copies each table into a fresh builder.
 */
package font.subset;

import java.util.NoSuchElementException;

import layout.OdfWriter;
import sfnt.IntHolder;

public final class TrueTypeFont extends FontSubset {
	public TrueTypeFont(final int kind, final FontFile font) {
		super(font);
		this.kind = kind;
	}

	@Override
	public void rejectSubset(final DataStream output) {
		// Every kind throws, so this method never produces output.
		switch (this.kind) {
		default:
			throw new UnsupportedOperationException("True Type simple subset is not supported in PostScript use True Type Compact subset instead.");
		}
	}

	@Override
	public void writeTo(final DataBuffer output) {
		switch (this.kind) {
		case 0:
			this.writeTables(output, new TableBuilder(1, (byte)0));
			break;
		default:
			// A modified font is first serialized into a memory buffer, which writeEntries then
			// parses as a stream.
			if (this.font.modified) {
				final DataBuffer buffer = new DataBuffer(0);

				try {
					new FontWriter().write(this.font, buffer);
					// seek(0) moves back to the start so writeEntries reads the header from the
					// bytes just written.
					buffer.seek(0L);

					TrueTypeFont.writeEntries(buffer, output);
				}
				finally {
					buffer.close();
				}
			}
			else {
				final DataStream input = this.font.source.open();
				try {
					TrueTypeFont.writeEntries(input, output);
				}
				finally {
					input.close();
				}

			}
			break;
		}
	}

	@Override
	public boolean isCompact() {
		// Only kind 0 reports false, the kind that takes the table-by-table path in writeTo and
		// writeSubset.
		switch (this.kind) {
		default:
			return true;
		case 0:
			return false;
		}
	}

	@Override
	public int mapGlyph(final int glyph) {
		// Glyph ids pass through unchanged for every kind.
		switch (this.kind) {
		default:
			return glyph;
		}
	}

	@Override
	public GlyphData createGlyphs(final GlyphParams parms) {
		switch (this.kind) {
		default:
			return new GlyphData(0);
		}
	}

	@Override
	public void writeSubset(final DataStream output) {
		switch (this.kind) {
		default:
			if (!this.font.modified) {
				final DataStream input = this.font.source.open();
				try {
					ByteOps.copy(input, output);
				}
				finally {
					input.close();
				}
			}
			else {
				new FontWriter().write(this.font, output);
			}
			break;
		case 0:
			this.writeTables(output, new TableBuilder(0, (byte)0));
			break;
		}
	}

	/**
	 * Each id in glyphIds is mapped to itself, then glyph data, metrics and the fpgm, prep and cvt
	 * tables are added to tables in that order before they are written to destination.
	 */
	public void writeTables(final DataStream destination, final TableSink tables) {
		final GlyphSet glyphs = new GlyphSet();

		int index = 0;
		while (index < this.glyphIds.size) {
			final int glyphid = this.glyphIds.get(index);
			glyphs.put(glyphid, glyphid);

			++index;
		}

		final FontWriter writer = new FontWriter();
		final FontFile font = this.font;

		// These checks run only after the glyph set is filled, but before any stream is opened.
		if (font == null) {
			throw new NullPointerException("font");
		}
		if (destination == null) {
			throw new NullPointerException("dstStream");
		}

		final DataStream input = font.source.open();
		try {
			writer.reader = new OdfWriter(input);
			writer.readFont(font.offset);
			// The table sink takes the version read from the source font header.
			tables.setVersion(((IntHolder)writer.reader.cursor).value);
			writer.addGlyphs(glyphs, tables);
			writer.addMetrics(tables, false);
			writer.copyTable(tables, "fpgm");
			writer.copyTable(tables, "prep");
			writer.copyTable(tables, "cvt ");
			tables.writeTo(destination);
		}
		finally {
			input.close();
		}
	}

	/**
	 * Copies every table in source into a new builder with the same version, in the order of the
	 * parsed directory map, and writes the result to sink.
	 */
	public static void writeEntries(final DataStream source, final DataBuffer sink) {
		final OdfWriter file = new OdfWriter(source);
		file.readHeader();

		final int version = ((IntHolder)file.cursor).value;
		final TableBuilder copy = new TableBuilder(1, (byte)0);
		copy.version = version;

		final ObjectMap entries = (ObjectMap)file.buffer;
		int index = -1;

		while ((index + 1) < entries.size) {
			++index;
			if (index >= entries.size) {
				throw new NoSuchElementException("Iteration has no more elements.");
			}
			final Object key = entries.keyAt(index);
			final Object value = entries.valueAt(index);
			final PairEntry pairEntry = new PairEntry();
			pairEntry.key = key;
			pairEntry.value = value;

			final String tag = (String)pairEntry.getKey();

			copy.addTable(tag, file.readTableBytes(tag));
		}

		copy.writeTo(sink);
	}

	/**
	 * Selects the behaviour of every override; 0 picks the per-table subset path.
	 */
	public final int kind;

}
