/*
 * Groups several unrelated jobs behind three untyped slots, model, cursor and buffer, whose
 * meaning is fixed by the constructor that built the instance. The jobs are a cursor over a doubly
 * linked element list, collecting a start/separator/end marker range, an HTML or XHTML writer with
 * an open-tag stack, PDF pattern and image output, reading and writing shape records, reading an
 * sfnt table directory, flattening figure outlines into point lists, measuring margins over HTML,
 * and writing ODF text properties. Each method casts the slots to the types its role needs, so
 * only methods that match the constructor's role may be called on an instance, while the static
 * helpers work on their arguments alone. Several roles need calls in order: collectRunProperties
 * before writeTextStyle, readTableDirectory before requireTable and readTableBytes, u before b, h
 * and t for each contour, l before H, and each openElement paired with a closeElement.
 */
package layout;

import escher.ShapeContext;
import font.subset.*;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.FutureTask;
import listing.ElementList;
import mhtml.MhtmlReader;
import mhtml.Tracker;
import pdf.Canvas;
import pdfdoc.DocumentParts;
import render.ResourceRef;
import sfnt.OffsetTable;
import table.TableLayout;

/**
 * Implements several visitor and handler callbacks, most of them empty or returning constants. Of
 * the rest, b, h, t and u collect contours into point lists, d strokes path commands, and l and H
 * build a render result through the Pair that l keeps in buffer.
 */
public class OdfWriter implements PathSegmentVisitor, RenderHandler, ElementHandler, PathVisitor {
	/**
	 * Context object whose type depends on the role: an ElementList for the list-cursor methods,
	 * HtmlOptions for the HTML writer, or a PdfContext, ShapeContext, FontReader, Document or
	 * start marker elsewhere. Each method casts it to the type it expects, so a method called on
	 * an instance built for another role fails with ClassCastException.
	 */
	public Object model;
	/**
	 * Second slot: the current element of the list cursor, the XmlWriter, the margin-scope stack,
	 * a ContentStream, the current PointList, the separator marker or an image source, depending
	 * on the role.
	 */
	public Object cursor;
	/**
	 * Third slot: the element before the cursor, the open-tag stack, the TextProps being
	 * collected, a Canvas, the end marker, the table directory map or an output stream; several
	 * methods replace it as they run.
	 */
	public Object buffer;

	/**
	 * Stores the three slot values as given; which role they serve is up to the caller.
	 */
	public OdfWriter(final Cloneable model, final Object cursor, final Cloneable buffer) {
		this.model = model;
		this.cursor = cursor;
		this.buffer = buffer;
	}

	/**
	 * Scans from elem toward the end (start true) or toward the beginning, keeping a nesting count
	 * so that markers of nested ranges are ignored. It stores the matching start in loader.model,
	 * the separator in loader.cursor and the end in loader.buffer. Going forward from a start
	 * marker, the first start raises the count to 1 and is stored, a nested start raises it to 2
	 * and its end brings it back to 1, and the end that brings it to 0 is stored and ends the
	 * scan.
	 */
	public static OdfWriter collectRange(final OdfWriter loader, final MarkerNode elem,
			final boolean start) {
		int separator;
		if (elem.c0() == 23) {
			separator = 1;
		} else {
			separator = 0;
		}

		int count;
		// A separator elem starts at level 1 going forward or -1 going backward, the level of its
		// own range. It also clears any separator stored by an earlier pass, so the separator can
		// be recorded again without tripping the duplicate check.
		if (separator != 0) {
			count = start ? 1 : -1;
		} else {
			count = 0;
		}

		if (separator != 0) {
			loader.cursor = null;
		}

		final NodeWalker it = start ? NodeWalker.j(elem) : NodeWalker.k(elem);
		walk: while (true) {
			final DocNode node = it.b;
			switch (node.c0()) {
			case 22:
				// Going backward, a start ends the scan when it brings the count from -1 to 0;
				// going forward, it is stored and the scan goes on to the end.
				if (++count == (start ? 1 : 0)) {
					final MarkerNode marker = (StartMarker) node;
					loader.model = marker;
					// Every partner marker must carry the same kind g as elem, otherwise the model
					// is rejected.
					if (marker.g != elem.g) {
						throw new IllegalStateException(
								"Invalid document model. Operation can not be completed.");
					}

					if (!start) {
						return loader;
					}
				}
				break;

			case 23:
				// Only a separator at the range's own level is recorded; a second one at that
				// level makes the model invalid.
				if (count == (start ? 1 : -1)) {
					if (loader.cursor != null) {
						throw new IllegalStateException(
								"Invalid document model. Operation can not be completed.");
					}

					final MarkerNode marker = (SeparatorMarker) node;
					loader.cursor = marker;
					if (marker.g != elem.g) {
						throw new IllegalStateException(
								"Invalid document model. Operation can not be completed.");
					}
				}
				break;

			case 24:
				// An end is stored when it brings the count to 0 going forward or to -1 going
				// backward. Going backward from an end elem the count starts at 0, so the first
				// end that takes it to -1 is stored and the scan goes on toward the start.
				if (--count == (start ? 0 : -1)) {
					final MarkerNode marker = (EndMarker) node;
					loader.buffer = marker;
					if (marker.g != elem.g) {
						throw new IllegalStateException(
								"Invalid document model. Operation can not be completed.");
					}

					if (start) {
						return loader;
					}
				}
				break;

			default:
				break;
			}

			// Advances the walker until its current node changes; if d returns false first, the
			// document runs out without the partner marker and the scan fails.
			while (it.d(null, start, true, true, false, false, null)) {
				if (it.b != node) {
					continue walk;
				}
			}
			throw new IllegalStateException(
					"Invalid document model. Operation can not be completed.");
		}
	}

	/**
	 * Gives the shape a new q from the page counter when q is positive. It then takes ids from
	 * drawPage.G1 for the shape's properties 4124 and 138, copying them to its G2 shape when
	 * present, and chains the layout's children: each child's 4124 gets the previous link's 138
	 * value, and each child but the last gets a fresh 138.
	 */
	public static void applySpans(final Container shape, final TextLayout layout,
			final DrawPage drawPage) {
		if (shape.q > 0) {
			shape.q = drawPage.k++;
		}

		int off1 = drawPage.G1();

		final int off2 = layout.c + off1;
		final int startBlock = off1 / 1024;
		final int endBlock = off2 / 1024;
		// If the block of layout.c values starting at off1 would cross a multiple of 1024,
		// drawPage.j is moved up to the next multiple and G1 is asked again. Example: off1 1020
		// and 10 children fall in blocks 0 and 1, so j becomes 1024; an off1 of exactly 2048 sets
		// j to 2048.
		if (startBlock != endBlock) {
			drawPage.j = (startBlock + ((off1 % 1024 > 0) ? 1 : 0)) * 1024;
			off1 = drawPage.G1();
		}

		final int offset = drawPage.G1();
		shape.g.v(4124, off1);
		shape.g.v(138, offset);
		if (shape.G2() != null) {
			shape.G2().g.v(4124, off1);
			shape.G2().g.v(138, offset);
		}

		final int spid = shape.q;
		int perm = (Integer) shape.g.e(138);
		// perm starts at the shape's 138 value, so the first child links back to the shape and
		// each later child links to the child before it.
		for (int i = 0; i < layout.c; ++i) {
			final Container child = (ObjectData) layout.j(i);
			child.r = spid;
			child.g.v(4124, perm);
			final Container childAnchor = child.G2();
			if (childAnchor != null) {
				childAnchor.g.v(4124, perm);
			}
			// The last child gets no 138 value of its own.
			if (i < layout.c - 1) {
				perm = drawPage.G1();
				child.g.v(138, perm);
				if (childAnchor != null) {
					childAnchor.g.v(138, perm);
				}
			}
		}
	}

	/**
	 * Rewrites the margin-left or margin-right of the scope's element so the scope's most negative
	 * offset is absorbed: the offset, taken relative to the parent range, is subtracted from the
	 * measured margin. Example: range.a -20, parent a -5 and margin 10 give an indent of -15 and a
	 * new margin of 25.
	 */
	public static void applyMarginStyle(final MarginScope style,
			final boolean left) {
		final MarginRange range = left ? style.c : style.d;
		double indent = range.a;
		final MarginRange base = range.d;
		if (base != null) {
			indent -= base.a;
		}

		// A zero relative offset, as MathUtil.g2 judges it, leaves the style untouched; this
		// covers the scopes whose b and c collectMargins never filled in.
		if (MathUtil.g2(indent)) {
			return;
		}

		final String xslName = left ? "margin-left" : "margin-right";
		final StyleBuilder xslStyle = new StyleBuilder(style.a.v());
		xslStyle.a(xslName);
		final double xslValue = range.b - indent;
		// The new length, with unit code 4, is added only when it differs by more than 1e-10
		// (tested by MathUtil.g0) from range.c, the margin resolved without the inline style.
		if (!MathUtil.g0(xslValue, range.c, 1e-10)) {
			xslStyle.j(new StyleProperty(xslName, new StyleValue(new LengthValue(xslValue,
					4)), false));
		}

		final HtmlElement element = style.a;
		// The old style attribute is dropped and replaced by the rebuilt one.
		element.g.d("style");
		element.g.C(new StyleAttribute(xslStyle.c()));
	}

	/**
	 * For each shape of the drawing that has a TextLayout stored under its q in topBlocks, runs
	 * applySpans with the shape's own page. The loop ends when the underlying EntryCursor reports
	 * no more entries.
	 */
	public static void applyBlockLayouts(final ShapeCollection drawing,
			final HashMap topBlocks) {
		final Iterator it = drawing.g().iterator();
		while (true) {
			final WrappedIterator wrapped = (WrappedIterator) it;
			if (!((EntryCursor) wrapped.b).a()) {
				return;
			}
			final Container shape = (Container) ((EntryCursor) wrapped.b).c();
			// The lookup uses q before applySpans may renumber it.
			final TextLayout textLayout = (TextLayout) MapUtil.U0(topBlocks,
					shape.q);
			if (textLayout != null) {
				applySpans(shape, textLayout, shape.b0());
			}
		}
	}

	/**
	 * True unless the line holds exactly one span whose a() equals rid; an empty span list also
	 * counts as different.
	 */
	public static boolean differsFromSingleRun(final LineBoxes block,
			final int rid) {
		return block.b.size() != 1 || ((Span) block.b.get(0)).a() != rid;
	}

	/**
	 * Decompresses the bytes, then returns the formats listed in the first branch as they are,
	 * converting them through ImageFormat.p when ImageFormat.s says so, and sends every other
	 * format through ImageFormat.j. Null input is returned as null.
	 */
	public static byte[] normalizeImage(final byte[] bytes) {
		if (bytes == null) {
			return bytes;
		}

		final byte[] unpacked = Decompressor.j(bytes);
		final int type = ImageFormat.x(unpacked);
		if (type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 44) {
			if (ImageFormat.s(unpacked)) {
				return ImageFormat.p(unpacked,
						ImageFormat.A(new MemoryStream(unpacked, true)));
			}

			return unpacked;
		} else {
			final MemoryStream input = new MemoryStream(unpacked, true);
			try {
				return ImageFormat.j(input);
			} finally {
				input.b();
			}
		}
	}

	/**
	 * Reads the directory of an .ico file: a 6-byte header with the entry count in its third
	 * 16-bit word, then 16-byte entries holding width, height, two unused bytes, two 16-bit words,
	 * the image length and its offset. The entry at id is returned as stored when ImageFormat.b
	 * recognizes it, and rebuilt from its BMP data otherwise.
	 */
	public static byte[] extractIcoImage(final int id, final MemoryStream input) {
		final BinaryStream ms = new BinaryStream(input, 1);
		final ByteStream s = ms.a;
		ms.k();
		ms.k();
		final int count = ms.k() & 65535;
		// id is checked against the count before any entry is read, so a file with a count of 0
		// rejects every id.
		if (id < 0 || id >= count) {
			throw new IllegalArgumentException(android.support.v4.media.a_2.f(id, count,
					"Couldn't extract image with index ", " from .ico file, because it contains only ", " image(s)."));
		}

		for (int i = 0; i < count; ++i) {
			int width = ms.i() & 255;
			// A stored width or height of 0 stands for 256, as the .ico format defines.
			if (width == 0) {
				width = 256;
			}

			int height = ms.i() & 255;
			if (height == 0) {
				height = 256;
			}
			ms.i();
			ms.i();
			ms.k();
			ms.k();
			// Both 32-bit fields are read as unsigned; a length of 2^31 or more turns negative
			// after the int cast and is rejected below.
			final int length = (int) (ms.l() & 4294967295L);
			final long offset = ms.l() & 4294967295L;
			if (i == id) {
				if (length < 0) {
					throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");
				}
				// Saves the position after the directory entry, seeks to the image and copies it;
				// readUpTo may return fewer bytes when the stream ends early.
				final long pos = input.e();
				input.j(offset);
				final byte[] ico = readUpTo(s, length);
				// With a single entry, or an image that starts right at the saved position, the
				// stream goes back to the saved position; otherwise it is left at the image start,
				// where the BMP header is parsed from next.
				if (count <= 1 || pos == offset) {
					input.j(pos);
				} else {
					input.j(offset);
				}
				final MemoryStream icoStream = new MemoryStream(ico, true);
				boolean recognized;
				try {
					recognized = ImageFormat.b(icoStream);
				} finally {
					icoStream.b();
				}
				if (recognized) {
					return ico;
				}
				// For BMP data the header is parsed from the stream, its size is replaced by the
				// directory values, and the pixel data length is the entry length minus the bytes
				// the header used.
				final long bmpOffset = s.e();
				final BmpHeader header = BmpHeader.b(ms);
				header.a = width;
				header.b = height;
				return ImageFormat.l(header, ImageFormat.o(ms, header, length, bmpOffset), ms,
						length - (int) (s.e() - bmpOffset));
			}
		}

		throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");
	}

	/**
	 * Copies up to length bytes from s in 4096-byte chunks. It stops early when a read returns 0
	 * or less, so the result can be shorter than length, and a length of 0 yields an empty array.
	 */
	private static byte[] readUpTo(final ByteStream s, final int length) {
		final MemoryStream out = new MemoryStream(0);
		try {
			final byte[] chunk = new byte[4096];
			int remaining = length;
			while (remaining > 0) {
				final int n = s.f(chunk, 0, Math.min(remaining, chunk.length));
				if (n <= 0) {
					break;
				}
				out.h(chunk, 0, n);
				remaining -= n;
			}
			return out.o();
		} finally {
			out.b();
		}
	}

	/**
	 * Walks forward while the next element has the same index and the same sub-number Q, raising
	 * that next element's Q by one each time so the inserted element does not share its position
	 * key with its successor. Example: (5,1), (5,1), (5,2) become (5,1), (5,2), (5,3).
	 */
	public static void renumberSiblings(Element node) {
		while (node.o0() != null && node.getIndex() == node.o0().getIndex()
				&& node.Q() == node.o0().Q()) {
			node.o0().n(node.o0().Q() + 1);
			node = node.o0();
		}
	}

	/**
	 * Turns a figure into flat point lists. A stroked figure is replaced by an outline built from
	 * offset copies of its path, and an invisible figure yields an empty list. Otherwise the
	 * outline's contours are walked with a fresh writer whose u, b, h and t callbacks collect each
	 * contour into writer.buffer, then transformed by src.f and finished with PointList.b.
	 */
	public static PathList buildPaths(final Figure src) {
		final OdfWriter writer = new OdfWriter();
		writer.buffer = new PathList(8, (byte) 0);
		Figure outline;
		if (src.c == null) {
			outline = src;
		} else {
			outline = ElementBase.N(src, false, false);
			outline.c = new StrokeStyle(Color.i);
			outline.c.l = 1.0f;
			// The figure counts as filled when it has a fill brush or src.b.c() is true.
			final boolean filled = src.d != null || src.b.c();
			final float originalWidth = src.c.l;
			float strokeWidth = originalWidth;
			// A zero stroke width is widened to 0.75 for the offsets.
			if (originalWidth == 0.0f) {
				strokeWidth = 0.75f;
			}
			// A filled figure with zero stroke width keeps the unshifted copy as its outline.
			if (!filled || originalWidth != 0.0f) {
				// The lower edge is the path offset by minus half the width; a width of 2 gives a
				// shift of -1.
				final float shift = -strokeWidth * 0.5f;
				final Figure lower = new GraphicsHelper(0,
						false).H(outline, new OffsetParams(1.0f, shift));
				if (!filled) {
					// The upper edge uses half the original width, so an unfilled stroke of width
					// 0 gets shifts of -0.375 and 0.
					final float shift2 = src.c.l * 0.5f;
					final Figure upper = new GraphicsHelper(0,
							false).H(outline, new OffsetParams(1.0f, shift2));
					// The upper edge's contours are reversed, both in their order and, through
					// ReverseVisitor, in point direction, before being joined to the lower edge.
					final ReverseVisitor walker = new ReverseVisitor(2, false);
					final ContourSet contour = upper.b;
					ContourSet reversed;
					if (contour.a.size() == 0) {
						reversed = contour.b();
					} else {
						reversed = new ContourSet(0);
						final ArrayList contours = contour.a;
						for (int j = contours.size() - 1; j >= 0; --j) {
							final Contour cnt = (Contour) contours.get(j);
							final Contour copy = new Contour(0);
							walker.b = copy;
							copy.b = cnt.b;
							cnt.h(walker);
							ListUtil.m(reversed.a, (Contour) walker.b);
						}
					}
					final Figure upper2 = upper.h(reversed);
					for (int k = 0; k < upper2.b.a.size(); ++k) {
						final ArrayList contours = upper2.b.a;
						final ContourSet lowerSet = lower.b;
						// All but the last reversed contour are appended to the lower set; the
						// last one's points are inserted, in order, at the front of the lower
						// set's first contour.
						if (k == contours.size() - 1) {
							final Contour cnt = (Contour) contours.get(k);
							final Contour bottomContour = (Contour) lowerSet.a.get(0);
							for (int l = 0; l < cnt.a.size(); ++l) {
								bottomContour.a.add(l, cnt.a.get(l));
							}
						} else {
							ListUtil.m(lowerSet.a, contours.get(k));
						}
					}
				}
				outline = lower;
			}
		}
		// Falls through to the empty result only when the stroke brush and the fill brush are each
		// absent or a SolidBrush whose color f() is 0; any other brush jumps past it to the
		// drawing code.
		draw: {
			final StrokeStyle stroke = outline.c;
			if (stroke != null) {
				final Brush brush = stroke.b;
				if (brush != null) {
					final SolidBrush solid = brush instanceof SolidBrush ? (SolidBrush) brush : null;
					if (solid == null || solid.b.f() != 0) {
						break draw;
					}
				}
			}
			final Brush fill = outline.d;
			if (fill != null) {
				final SolidBrush solid = fill instanceof SolidBrush ? (SolidBrush) fill : null;
				if (solid == null || solid.b.f() != 0) {
					break draw;
				}
			}
			return new PathList(new PointList());
		}
		// Visiting the contour set calls back into writer, which fills writer.buffer with one
		// PointList per contour.
		outline.b.d(writer);
		final Matrix transform = src.f;
		// The figure's own matrix is applied after flattening, to every point list.
		if (transform != null) {
			final ArrayList paths = ((PathList) writer.buffer).b;
			final int size = paths.size();
			int i = 0;
			while (i < size) {
				final Object path = paths.get(i);
				i++;
				((PointList) path).k(transform);
			}
		}
		final PathList result = (PathList) writer.buffer;
		for (int i = 0; i < result.b.size(); i++) {
			((PointList) result.b.get(i)).b();
		}
		return (PathList) writer.buffer;
	}

	/**
	 * Fills a fresh instance with the start, separator and end markers of the range elem belongs
	 * to. A start scans forward, an end scans backward, and a separator scans both ways to reach
	 * both ends; any other node type is rejected.
	 */
	public static OdfWriter collect(final MarkerNode elem) {
		final OdfWriter loader = new OdfWriter();
		switch (elem.c0()) {
		case 22:
			collectRange(loader, elem, true);
			return loader;

		case 23:
			collectRange(loader, elem, true);
			collectRange(loader, elem, false);
			return loader;

		case 24:
			collectRange(loader, elem, false);
			return loader;

		default:
			throw new IllegalStateException(
					"Invalid document model. Operation can not be completed.");
		}
	}

	/**
	 * ComputedStyle.k returns -Double.MAX_VALUE for an unset length, which is mapped to 0.
	 */
	public static double lengthOrZero(final String key, final ComputedStyle style) {
		final double value = style.k(key);
		return (value == -Double.MAX_VALUE) ? 0.0 : value;
	}

	/**
	 * Starts from the full width R2().v3() minus either RowMetrics.i or the cell's q3. When width
	 * differs from that full value, the result is replaced by width when z2().k() is set,
	 * recomputed through computeOffset when E3() is true, and finally capped at width. When width
	 * equals the full value, the first result is returned uncapped.
	 */
	public static int computeWidth(final RowBox row, final int width) {
		final int full = row.R2().v3();
		int result = full - (row.E3() ? RowMetrics.i(row)
				: ((CellNode) row.a).q3());

		if (width != full) {
			if (row.z2().k()) {
				result = width;
			}
			if (row.E3()) {
				final int rewriteShift = row.R2().F3();
				// Example: a region width of 1000 and width 800 pass 200 as shiftY; if
				// computeOffset returns 250, the result is 750, and min(750, 800) keeps 750.
				final int rewriteOffset = computeOffset(
						row.R2().getWidth() - width, rewriteShift, row);
				result = row.R2().getWidth() - rewriteOffset;
			}
			return Math.min(result, width);
		}

		return result;
	}

	/**
	 * Builds the marker range and checks that the end marker's k flag is set exactly when a
	 * separator was found.
	 */
	public static OdfWriter buildCheckedModel(final MarkerNode elem) {
		final OdfWriter loader = collect(elem);
		if (((EndMarker) loader.buffer).k != (loader.cursor != null)) {
			throw new IllegalStateException(
					"Invalid document model. Operation can not be completed.");
		}

		return loader;
	}

	/**
	 * Combines the cell's top and bottom additions with shiftY and rewriteY. When z2().k() is set,
	 * rewriteY is replaced by shiftY and the cell's horizontal flag decides whether addTop, and
	 * the size of a negative addBot, are added. In the other paths the result never falls below
	 * shiftY.
	 */
	public static int computeOffset(final int shiftY,
			int rewriteY, final RowBox row) {
		final int addTop = ((CellNode) row.a).r3();
		final int addBot = ((CellNode) row.a).s3();
		final int negatedBottom = -addBot;
		final boolean nonNegative = addBot >= 0;
		final boolean rewrite = row.z2().k();
		final boolean horizontal = ((ParaFormat) ((CellNode) row.a).d).k();
		if (rewrite) {
			rewriteY = shiftY;
		}
		// Example for the a4 branch without rewrite: shiftY 100, rewriteY 98, addTop 4 and addBot
		// 5 give max(100, 102) = 102, and adding addBot gives 107.
		if (row.a4()) {
			if (rewrite) {
				if (horizontal) {
					rewriteY += addTop;
				}
			} else if (!nonNegative && !row.z2().j()) {
				rewriteY = shiftY + addTop;
			} else {
				rewriteY = Math.max(shiftY, rewriteY + addTop);
			}
			return nonNegative ? rewriteY + addBot : rewriteY;
		}
		if (rewrite) {
			if (horizontal) {
				rewriteY += addTop;
				if (!nonNegative) {
					rewriteY += negatedBottom;
				}
			}
			return rewriteY;
		}
		// Example without a4 or rewrite: shiftY 100, rewriteY 40, addTop 10 and addBot -5 give 50
		// + 5 = 55, and max(100, 55) = 100.
		final int shifted = rewriteY + addTop;
		return Math.max(shiftY, nonNegative ? shifted : shifted + negatedBottom);
	}

	/**
	 * Closes every still-open element, innermost first, then ends the document: modes 1 and 3, the
	 * XHTML modes of writeDoctype, call the writer's a(), and every other mode calls its b().
	 */
	public void closeAll() {
		while (((ArrayStack) this.buffer).size() != 0) {
			this.closeElement();
		}

		final int mode = ((HtmlOptions) this.model).f();
		final XmlWriterBase writer = (XmlWriter) this.cursor;
		if (mode != 1 && mode != 3) {
			writer.b();
			return;
		}
		writer.a();
	}

	/**
	 * Turns a guide value into attribute text. Types 1 and 2 are fixed edge names, type 3 is the
	 * shape's center along one axis, type 4 is a computed result from the int array in cursor,
	 * type 5 is a reference built from "${0}", and any other type is the raw number. Example for
	 * type 3 with vertical: offset 100 and extent 50 give "125".
	 */
	public String formatValue(final ObjectData shape, final GuideValue value,
			final boolean vertical) {
		final int type = value.getType();
		switch (type) {
		case 1: {
			if (vertical) {
				return "left";
			}
			return "top";
		}
		case 2: {
			if (vertical) {
				return "right";
			}
			return "bottom";
		}
		case 3: {
			int offset;
			int length;
			if (vertical) {
				offset = shape.F2().p2();
				length = shape.F2().r2() / 2;
			} else {
				offset = shape.F2().o2();
				length = shape.F2().q2() / 2;
			}
			return Integer.toString(length + offset);
		}
		case 4:
			return Integer.toString(((int[]) this.cursor)[value.b]);
		case 5:
			return Strings.b("${0}", Integer.toString(value.b));
		default:
			return Integer.toString(value.b);
		}
	}

	@Override
	public void B() {
	}

	/**
	 * Resolves an indirect coordinate through the int array in cursor. When horizontal it then
	 * divides by 65536 with integer truncation (196608 gives 3); otherwise it multiplies by the
	 * style writer's p1 factor and truncates.
	 */
	public String formatCoordinate(final Coordinate coordinate,
			final boolean horizontal) {
		int value = coordinate.b;
		if (coordinate.a) {
			value = ((int[]) this.cursor)[value];
		}
		int result;
		if (horizontal) {
			result = value / 65536;
		} else {
			final double scale = ((OdfStyleWriter) this.buffer).p1;
			result = (int) (value * scale);
		}
		return Integer.toString(result);
	}

	@Override
	public void C() {
	}

	/**
	 * Creates a shape on the context's page and reads its records into it. It then looks in the
	 * client data container for the first AnchorRecord whose e equals the shape's 4124 property,
	 * and stores its four coordinates as a ClientAnchor under property 4156, the property
	 * buildShapeRecord writes back out.
	 */
	public ObjectData readShape(final ShapeContainerRecord container) throws EOFException {
		final ShapeContext ctx = (ShapeContext) this.model;
		final DrawPage page = (DrawPage) ctx.b;
		final ObjectData sp = new ObjectData(page, (byte) 1);
		this.readShapeProperties(container, sp);
		final int id = (Integer) sp.g.e(4124);
		final RecordContainer clientData = (ClientDataContainer) ctx.d;
		if (clientData != null) {
			ClientAnchor anchor = null;
			for (int i = 0; i < clientData.f(); ++i) {
				final EscherRecord record = clientData.b.i(i);
				if (record instanceof AnchorRecord) {
					final AnchorRecord sdata = (AnchorRecord) record;
					if (sdata.e == id) {
						final int left = sdata.c;
						final int top = sdata.d;
						final int right = sdata.f;
						final int bottom = sdata.g;
						anchor = new ClientAnchor();
						anchor.a = left;
						anchor.b = top;
						anchor.c = right;
						anchor.d = bottom;
						break;
					}
				}
			}

			if (anchor != null) {
				sp.g.v(4156, anchor);
			}
		}
		return sp;
	}

	@Override
	public void D(final LayoutNode element) {
	}

	@Override
	public void E() {
	}

	/**
	 * Computes the line spans available for a block at top with the given height. contentSize
	 * packs an x shift in its low 32 bits and a y shift in its high 32 bits. When a TableLayout
	 * with entries is present, and the cell is not a type-16 cell with s3 set, the layout runs in
	 * the shifted rectangle and the result is shifted back; otherwise a single span starting at
	 * left is returned.
	 */
	public LineBoxes layoutRegion(final int top, final int height,
			final int rowIndex, final long contentSize, final Rect clip) {
		final int contentWidth = (int) contentSize;
		final int left = clip.a - contentWidth;
		final int width = clip.c;
		final Rect overflow = new Rect(left, top, width, height);
		final TableLayout layout = (TableLayout) this.buffer;
		if (layout != null && layout.B().b.size() != 0) {
			final CellBase cell = (CellBox) ((TableLayout) this.buffer).c;
			if (cell.p3() != 16 || !((CellFormat) ((CellContainer) cell).a).s3()) {
				final Rect contentClip = contentSize != 0L
						? new Rect(left + contentWidth, top + (int) (contentSize >> 32), width, height)
						: overflow;
				// border comes from the padding object's f(); the vertical extra is the sum of its
				// h, i and j.
				final int border = ((RowBox) this.model).k4().f();
				final Padding vm = ((RowBox) this.model).k4();
				int paddingHMargins = vm.h + vm.i + vm.j;
				final boolean borderBoxed = ((RowBox) this.model).z2().j();
				final int clipHeight = contentClip.d;
				int maxHeight;
				// With z2().j() set and a positive extra, i is taken back out and the height limit
				// becomes height minus the rest, never below 1. Example: height 40 with h 3, i 5
				// and j 2 gives an extra of 5 and a limit of 35.
				if (borderBoxed && paddingHMargins > 0) {
					paddingHMargins -= ((RowBox) this.model).k4().i;
					maxHeight = Math.max(1, height - paddingHMargins);
				} else {
					maxHeight = clipHeight;
				}
				int contentHeight = clipHeight - paddingHMargins;
				final int clipTop = contentClip.b;
				int contentTop;
				// Without that flag the content starts below the border, and its height loses the
				// border as well.
				if (!borderBoxed) {
					contentTop = clipTop + border;
					contentHeight -= border;
				} else {
					contentTop = clipTop;
				}
				// A height of 1 uses that whole unit at the clip top.
				if (height == 1) {
					contentHeight = height;
					contentTop = clipTop;
				}
				final LineBoxes result = ((TableLayout) this.buffer).L(contentClip, clipTop,
						maxHeight, contentTop, contentHeight, rowIndex);
				// For heights below 1000 a second layout runs over a 1000-high probe; when its a
				// equals the probe's a(), that value replaces the result's a.
				if (height < 1000) {
					final Rect probe = new Rect(contentClip.a, clipTop, contentClip.c, 1000);
					final LayoutResult probeResult = ((TableLayout) this.buffer).L(probe,
							clipTop, 1000, clipTop, 1000, 999);
					if (probeResult.a == probe.a()) {
						result.a = probeResult.a;
					}
				}
				if (contentSize == 0L) {
					return result;
				}
				// Undoes the content shift so the spans are in the caller's coordinates.
				result.a(-contentWidth, -(int) (contentSize >> 32));
				return result;
			}
		}
		final LineBoxes result = new LineBoxes();
		result.b = new ArrayList<>(1);
		final Span span = new Span(left, overflow.b());
		result.b.add(span);
		result.c = top;
		result.d = height;
		result.a = 1073741823;
		return result;
	}

	@Override
	public void F() {
	}

	/**
	 * Mirrors the layout tree as FlowNode objects, depth first: each node links its parent (f),
	 * first child (i), last child (j), previous sibling (g) and next sibling (h). Only the top
	 * call passes root as given; recursive calls pass false. A node with no children keeps i and j
	 * null.
	 */
	public FlowNode buildFlowTree(final LayoutTreeNode layoutTree,
			final boolean root) {
		final Tile tile = (Tile) layoutTree.f;
		final boolean proxyFlow = layoutTree.d;
		final PdfContext context = (PdfContext) this.model;
		final FlowNode subTree = new FlowNode(context);
		subTree.c = tile;
		subTree.d = proxyFlow;
		subTree.e = root;

		final ArrayList children = layoutTree.e;
		final int size = children.size();
		int i = 0;
		while (i < size) {
			final Object childTree = children.get(i);
			i++;
			final FlowNode subTreeChild = this.buildFlowTree(
					(LayoutTreeNode) childTree, false);
			if (subTree.i == null) {
				subTree.i = subTreeChild;
			} else {
				final FlowNode last = subTree.j;
				last.h = subTreeChild;
				subTreeChild.g = last;
			}
			subTree.j = subTreeChild;
			subTreeChild.f = subTree;
		}

		return subTree;
	}

	@Override
	public void G() {
	}

	/**
	 * Writes the prolog and opens the root element named marker. Mode 0 writes no doctype; modes 1
	 * and 3 pass "\"no\"" to the declaration writer and write an XHTML 1.1 or XHTML 1.0
	 * Transitional doctype, chosen by options.q, plus the XHTML namespace; mode 2 writes a doctype
	 * with no public or system id. Any other mode writes nothing and opens no element.
	 */
	public void writeDoctype(final String marker) {
		final HtmlOptions options = (HtmlOptions) this.model;
		final int mode = options.f();
		if (mode == 0) {
			this.openElement(0, marker);
		} else if (mode == 1 || mode == 3) {
			final XmlWriterBase xml = (XmlWriter) this.cursor;
			final DeclWriter declaration = (DeclWriter) xml.d;
			declaration.getClass();
			declaration.b("\"no\"");
			final boolean strict = options.q;
			xml.r(marker,
					strict
							? "-//W3C//DTD XHTML 1.1//EN"
							: "-//W3C//DTD XHTML 1.0 Transitional//EN",
					strict
							? "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd"
							: "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd");
			// The namespace attribute has to follow the start tag it belongs to.
			this.openElement(0, marker);
			xml.o("xmlns", "http://www.w3.org/1999/xhtml");
		} else if (mode == 2) {
			final XmlWriterBase xml = (XmlWriter) this.cursor;
			xml.r(marker, null, null);
			this.openElement(0, marker);
		}
	}

	/**
	 * Builds the render result for an image-like element from the Pair that l stored in buffer,
	 * adding the new object to the sink kept there. A shape anchored to a type-18 parent whose
	 * subtree has none of the O3, E3 or L3 flags becomes a FigureObject with alt text. A type-17
	 * or type-18 parent whose F2().u2() is true yields a SimpleResult. Everything else becomes an
	 * ImageObject that refers to its media container's w1(), or to an empty string.
	 */
	@Override
	public RenderResult H(final LayoutElement element) {
		final Pair p = (Pair) this.buffer;
		((RenderState) p.a).getClass();
		final Pair inner = (Pair) p.b;
		final ObjectSink ctx = (ObjectSink) inner.b;
		final ResourceRef res = (ResourceRef) inner.a;
		final Node node = element.R();
		final long origin = node.f3();
		final float width = node.getWidth() / 1000.0f;
		final float height = node.getHeight() / 1000.0f;
		new RectF(((int) origin) / 1000.0f, ((int) (origin >> 32)) / 1000.0f, width,
				height);
		final long textObjectId = res.b;
		final DrawContext clip = new DrawContext(7);
		final int status = element.f0().c0();
		if (status == 17 || status == 18) {
			nested: {
				if (element.p != null && element.f0().c0() == 18) {
					final Container anchored = element.p.i;
					final ObjectData anchoredShape = anchored instanceof ObjectData ? (ObjectData) anchored : null;
					if (anchoredShape != null && anchoredShape.H2() && !anchoredShape.O3()
							&& !anchoredShape.E3() && !anchoredShape.L3()) {
						// Any type-18 descendant with one of those flags sends the element down
						// the plain path instead.
						final NodeCollection children = new NodeCollection(anchoredShape, 18, true);
						final NodeIterator it = new NodeIterator(children);
						while (it.hasNext()) {
							final ObjectData childShape = (ObjectData) it.next();
							if (childShape.O3() || childShape.E3() || childShape.L3()) {
								break nested;
							}
						}
						final FigureObject obj = new FigureObject(0);
						ctx.c(obj);
						final String alt = AltText.c(element.R().i, true);
						return new stark.common.other.baidu.ai.c(res, obj, alt);
					}
				}
			}
			final Container parent = (Container) element.f0();
			if (parent.F2().u2()) {
				return new SimpleResult(1, clip);
			}
			final byte type = parent.p;
		}
		final MediaRef imageMedia = ((ImageNode) element.R()).q;
		final String ref = (imageMedia.d() instanceof Container)
				? ((Container) imageMedia.d()).w1() : "";
		final ImageObject image = new ImageObject();
		image.b = ref;
		ctx.c(image);
		return new stark.common.other.baidu.ai.c(res, image, "");
	}

	/**
	 * Writes one guide coordinate as the named attribute. Direct coordinates are written as
	 * numbers; indirect ones map 0 and 1 to edge names, 2 to the center, 256 and above to a "${0}"
	 * reference of value minus 256, and 3 to 255 to formula results. Example: value 5 reads
	 * cursor[2] when the shape has at least three formulas and writes 5 otherwise; without the
	 * formula property the text is null.
	 */
	public void writeGuideAttribute(final String name, final ObjectData shape,
			final Coordinate coordinate, final boolean vertical) {
		final int value = coordinate.b;
		String text;
		if (!coordinate.a) {
			text = Integer.toString(value);
		} else if (value == 0) {
			text = vertical ? "left" : "top";
		} else if (value == 1) {
			text = vertical ? "right" : "bottom";
		} else if (value == 2) {
			int offset;
			int length;
			if (vertical) {
				offset = shape.F2().p2();
				length = shape.F2().r2() / 2;
			} else {
				offset = shape.F2().o2();
				length = shape.F2().q2() / 2;
			}
			text = Integer.toString(length + offset);
		} else if (value >= 256) {
			final Object[] args = new Object[1];
			args[0] = Integer.toString(value - 256);
			text = Strings.b("${0}", args);
		} else if (shape.v1(342) == null) {
			text = null;
		} else {
			// formula guides are stored after the three fixed ones
			final int index = value - 3;
			final int resolved = index < ((GuideFormula[]) shape.v1(342)).length
					? ((int[]) this.cursor)[index] : value;
			text = Integer.toString(resolved);
		}
		((AttributeWriter) this.model).J(name, text);
	}

	@Override
	public void I(final StyleNode style) {
	}

	/**
	 * Pops the innermost open element; frames opened with kind 1 end with k(false), all others
	 * with k(true).
	 */
	public void closeElement() {
		final OpenTag frame = (OpenTag) ((ArrayStack) this.buffer).pop();
		((HtmlOptions) this.model).getClass();
		final XmlWriterBase writer = (XmlWriter) this.cursor;
		if (frame.a == 1) {
			writer.k(false);
			return;
		}
		writer.k(true);
	}

	/**
	 * Writes a style:text-properties element only when collecting found at least one property that
	 * produces output.
	 */
	public void writeRunProperties(final RunProps props, final PropsOwner owner,
			final boolean isBullet) {
		this.collectRunProperties(props, owner, isBullet);
		if (((TextProps) this.buffer).a > 0) {
			this.writeTextStyle(isBullet);
		}
	}

	/**
	 * Extracts the text from the start marker to the separator, or to the end when there is none;
	 * the b option is set when the start's U0().w() is true or its kind is 88.
	 */
	public String extractText() {
		final TextOptions options = new TextOptions();
		options.b = ((StartMarker) this.model).U0().w() || ((StartMarker) this.model).g == 88;
		options.a = false;
		final StartMarker start = (StartMarker) this.model;
		final MarkerNode end = this.separatorOrEnd();
		return TextExtractor.k(new NodeRange(start, false, end, false, null), options);
	}

	/**
	 * Walks an HTML subtree, skipping head elements, and measures how far each block's text
	 * reaches past its left or right edge. Block elements open a MarginScope on the stack in
	 * cursor, and as descendants add margins, padding and text-indent, each scope keeps its most
	 * negative left and right offset. When its element is done, the scope is popped and appended,
	 * with its margins, to the list in buffer. The style resolver context is pushed on entry and
	 * popped after the children.
	 */
	public void collectMargins(final HtmlElement element, double left, double right,
			final double textIndent, boolean inherit) {
		if (!"head".equals(element.d)) {
			final StyleResolver resolver = (StyleResolver) this.model;
			resolver.e(element, null);
			final int kind = element.h;
			final ElementChildren children = element.f;
			paragraphs: {
				// A kind-2 element whose children are one p, with at most one kind-3 child before
				// it and one after, makes its descendants inherit. Example: [kind 3, p, kind 3]
				// passes, while [p, p] or any text child stops the check.
				if (kind == 2) {
					final Iterator it = children.iterator();
					boolean first = true;
					boolean afterBreak = true;
					while (it.hasNext()) {
						final HtmlNode node = (HtmlNode) it.next();
						final HtmlElement child = node instanceof HtmlElement ? (HtmlElement) node : null;
						if (child == null) {
							break paragraphs;
						}
						if (child.h == 3) {
							if (afterBreak) {
								afterBreak = false;
								continue;
							}
							break paragraphs;
						}
						if (!"p".equals(child.d) || !first) {
							break paragraphs;
						}
						afterBreak = true;
						first = false;
					}
					if (!first) {
						inherit = true;
					}
				}
			}
			final MarginScope scope = this.currentScope();
			final Stack scopes = (ArrayStack) this.cursor;
			final String tag = element.d;
			// A new scope opens only at top level or inside an isolated scope, and only for the
			// listed block elements; table and li scopes are isolated. The new ranges link to the
			// parent scope's ranges only while that scope's e flag is set.
			if (scope == null || this.currentScope().b) {
				final int blockKind = element.h;
				if (blockKind == 5 || blockKind == 4 || "table".equals(tag) || "p".equals(tag) || "h1".equals(tag)
						|| "h2".equals(tag) || "h3".equals(tag) || "h4".equals(tag) || "h5".equals(tag)
						|| "h6".equals(tag) || "li".equals(tag)) {
					final boolean isolated = "table".equals(tag) || "li".equals(tag);
					MarginScope parent;
					if (this.currentScope() != null && this.currentScope().e) {
						parent = this.currentScope();
					} else {
						parent = null;
					}
					final MarginScope created = new MarginScope();
					created.a = element;
					created.b = isolated;
					created.c = new MarginRange(parent != null ? parent.c : null);
					created.d = new MarginRange(parent != null ? parent.d : null);
					created.e = true;
					scopes.push(created);
				}
			}
			// A table cell stops its enclosing scope from serving as a parent and restarts the
			// offsets at 0.
			if ("td".equals(tag)) {
				if (this.currentScope() != null) {
					this.currentScope().e = false;
				}
				left = 0.0;
				right = 0.0;
			}
			final ComputedStyle style = resolver.c(0);
			final boolean absolute = "absolute".equals(style.i("position"));
			double indent;
			// Offsets are measured for absolutely positioned or Positioning.a elements in inherit
			// mode, and otherwise only for the element that owns the current scope.
			if (inherit ? Positioning.a(element, style) || absolute
					: this.currentScope() != null && this.currentScope().a == element) {
				final double marginLeft = lengthOrZero("margin-left", style);
				final double marginRight = lengthOrZero("margin-right", style);
				final double paddingLeft = lengthOrZero("padding-left", style);
				final double paddingRight = lengthOrZero("padding-right", style);
				indent = lengthOrZero("text-indent", style);
				final boolean rtl = "rtl".equals(style.i("direction"));
				if (this.currentScope() != null) {
					// Only negative values are recorded. Example: left 0, margin-left -20 and
					// text-indent 5 give a start of -20 and a first line of -15, so the left
					// minimum becomes -20.
					final double start = left + marginLeft;
					final double startAbs = absolute ? start + textIndent : start;
					final double end = right + marginRight;
					final double firstLine = rtl ? end + indent : startAbs + indent;
					double minLeft = Math.min(0.0, startAbs);
					if (!rtl) {
						minLeft = Math.min(minLeft, firstLine);
						// A list item also counts its marker width i as a negative left extent, or
						// as a right extent for rtl.
						if ("li".equals(tag)) {
							minLeft = Math.min(minLeft, -element.i);
						}
					}
					double minRight = Math.min(0.0, end);
					if (rtl) {
						minRight = Math.min(minRight, firstLine);
						if ("li".equals(tag)) {
							minRight = Math.min(minRight, -element.i);
						}
					}
					this.currentScope().c.a = Math.min(this.currentScope().c.a, minLeft);
					this.currentScope().d.a = Math.min(this.currentScope().d.a, minRight);
				}
				// Children get the accumulated margin and padding as their starting offsets.
				left = marginLeft + paddingLeft + left;
				right = marginRight + paddingRight + right;
			} else {
				indent = 0.0;
			}
			if (children.getCount() > 0) {
				final Iterator it = children.iterator();
				while (it.hasNext()) {
					final HtmlNode node = (HtmlNode) it.next();
					final HtmlElement child = node instanceof HtmlElement ? (HtmlElement) node : null;
					if (child != null) {
						this.collectMargins(child, left, right, indent, inherit);
					}
				}
			}
			resolver.a();
			// When the element owning the top scope is finished, a scope with a non-zero relative
			// offset gets its margins recorded: b from the computed style and c from the style
			// resolved without the inline attribute.
			if (this.currentScope() != null && this.currentScope().a == element) {
				final MarginScope current = this.currentScope();
				final MarginRange leftRange = current.c;
				final double leftValue = leftRange.a;
				final MarginRange leftBase = leftRange.d;
				final boolean leftZero = MathUtil.g2(leftBase != null ? leftValue - leftBase.a : leftValue);
				final MarginRange rightRange = current.d;
				measure: {
					if (leftZero) {
						final double rightValue = rightRange.a;
						final MarginRange rightBase = rightRange.d;
						if (MathUtil.g2(rightBase != null ? rightValue - rightBase.a : rightValue)) {
							break measure;
						}
					}
					final ItemCollection attributes = element.g;
					final Attribute styleAttribute = attributes.l("style");
					ComputedStyle baseStyle;
					if (styleAttribute != null) {
						// resolve again without the inline style to get the inherited margins
						attributes.d("style");
						resolver.e(element, null);
						baseStyle = resolver.c(0);
						resolver.a();
						attributes.C(styleAttribute);
					} else {
						baseStyle = style;
					}
					final double marginLeft = lengthOrZero("margin-left", style);
					final MarginRange range = current.c;
					range.b = marginLeft;
					rightRange.b = lengthOrZero("margin-right", style);
					range.c = lengthOrZero("margin-left", baseStyle);
					rightRange.c = lengthOrZero("margin-right", baseStyle);
				}
				// Scopes are popped only by their own element, which keeps the stack in step with
				// the recursion.
				final MarginScope finished = (MarginScope) scopes.pop();
				ListUtil.m((ArrayList) this.buffer, finished);
			}
		}
	}

	@Override
	public ByteStream L() {
		return null;
	}

	/**
	 * The list counts as empty when it has no first element.
	 */
	public boolean isEmpty() {
		return ((ElementList) this.model).c_3 == null;
	}

	/**
	 * Copies the records of a shape container onto a shape. Group bounds set position and size.
	 * The ShapeRecord sets the id, a type (-1 or -2 for two of its flag bits) and the flip. The
	 * two options record types go to the LineReader together with the container's ShapeRecord, and
	 * other records are ignored. A child anchor is applied last, after all other properties, and
	 * if several occur the last one wins.
	 */
	public void readShapeProperties(final ShapeContainerRecord container, final Container shape)
			throws EOFException {
		ChildAnchorRecord childAnchor = null;
		for (int i = 0; i < container.f(); i++) {
			final EscherRecord record = container.b.i(i);
			if (record != null) {
				final int type = record.a.getType();
				if (type != 61455) {
					if (type != 61730) {
						switch (type) {
						case 61449: {
							final GroupBoundsRecord bounds = (GroupBoundsRecord) record;
							final long position = bounds.b;
							shape.t2((int) position);
							// The bounds position is a packed long: the low 32 bits go to t2 and
							// the high 32 bits to s2.
							shape.s2((int) (position >> 32));
							shape.y2(bounds.c);
							continue;
						}
						case 61450: {
							final ShapeRecord shapeRecord = (ShapeRecord) record;
							shape.i2(shapeRecord.b);
							final int flags = shapeRecord.c;
							if ((flags & 1) != 0) {
								shape.r2(-1);
							} else if ((flags & 0x10) != 0) {
								shape.r2(-2);
							} else {
								shape.r2(shapeRecord.a.b);
							}
							final int flipFlags = shapeRecord.c;
							// Flip code: both bits give 3, only 0x40 gives 1, only 0x80 gives 2
							// and neither gives 0; buildShapeRecord writes the same bits back from
							// E1.
							final int flip = (flipFlags & 0x40) != 0 && (flipFlags & 0x80) != 0 ? 3
									: (flipFlags & 0x40) != 0 ? 1 : (flipFlags & 0x80) != 0 ? 2 : 0;
							shape.F2().l1(flip);
							continue;
						}
						case 61451:
							break;
						default:
							continue;
						}
					}
					final OptionsRecord options = (OptionsRecord) record;
					final ShapeRecord shapeRecord = (ShapeRecord) container.g(ShapeRecord.class);
					((LineReader) this.buffer).w(options.b, shape, shapeRecord);
				} else {
					childAnchor = (ChildAnchorRecord) record;
				}
			}
		}
		if (childAnchor != null) {
			ChildAnchor.b(shape, childAnchor.b, childAnchor.c, childAnchor.d, childAnchor.e);
		}
	}

	/**
	 * True when the current element is the list's last one; fails when there is no current
	 * element.
	 */
	public boolean isAtLast() {
		final Element current = (Element) this.cursor;
		if (current == null) {
			throw new IllegalStateException("There is no current object.");
		}
		return current == ((ElementList) this.model).d_3;
	}

	public boolean hasSourceName() {
		return Strings.g1(((ImageSource) this.cursor).b());
	}

	/**
	 * Selects the brush for the next fill or stroke in a PDF content stream. A solid brush (a is
	 * 0) sets its color directly. Any other brush reuses a pattern that matches it or builds one
	 * from the hatch, texture, gradient or path gradient, registers it on the canvas, and writes
	 * the pattern color space and the pattern name. When no pattern results, a warning is logged
	 * and a solid color is used instead.
	 */
	public void applyBrush(final Brush brush, final boolean stroke, final RectF bounds,
			final RectF area) {
		if (brush.a != 0) {
			final Canvas canvas = (Canvas) this.buffer;
			final ResourceManager resources = (ResourceManager) ((DocumentParts) ((PdfContext) canvas.b).c).j;
			final NameTable patterns = (NamedMap) resources.c;
			final ArrayList list = patterns.m();
			final int size = list.size();
			int i = 0;
			int kind;
			PatternResource pattern;
			// Searches the existing patterns for one whose c accepts the brush. Once the list is
			// exhausted a new one is built, unless bounds.b() is true, in which case pattern stays
			// null.
			do {
				kind = brush.a;
				if (i >= size) {
					if (!bounds.b()) {
						final String name = ResourceManager.a(patterns.c + 1, "/P");
						final PdfContext context = (PdfContext) resources.a;
						if (kind == 1) {
							final HatchBrush hatch = (HatchBrush) brush;
							final ImagePattern imagePattern = new ImagePattern(context, name);
							final Matrix matrix = PatternResource.e(null, context);
							// Hatch brushes are drawn into an 8 by 8 tile, scaled by 8 on both
							// axes.
							final long tileSize = Sizes.v(8, 8);
							final PatternStream stream = new PatternStream(context, matrix, tileSize);
							imagePattern.d = stream;
							stream.g.P0(BrushRenderer.b(hatch), new Matrix(8.0F, 0.0F, 0.0F, 8.0F, 0.0F, 0.0F), null,
									stream.h);
							pattern = imagePattern;
						} else {
							final TextureCache textures = (TextureCache) resources.i;
							if (kind == 2) {
								final TextureBrush texture = textures.g((TextureBrush) brush);
								pattern = new ImagePattern(context, name, texture, bounds);
							} else if (kind == 3) {
								final GradientBrush gradient = (GradientBrush) brush;
								final ShadingPattern shadingPattern = new ShadingPattern(context, name);
								shadingPattern.e = gradient;
								final ColorFunction colorFunction = ColorFunction.e(gradient, new int[]{1, 2, 3});
								final FormXObject function = new FormXObject(context, colorFunction);
								final long start = MathUtil.Y0(gradient)[0];
								final long end = MathUtil.Y0(gradient)[1];
								final ColorSpace space = ColorSpace.c;
								final Matrix matrix = PatternResource.e(gradient, context);
								shadingPattern.d = new Shading(context, function, start, end, space, matrix);
								final GradientStop[] stops = gradient.f;
								FormXObject softMask;
								mask: {
									opaque: {
										// The gradient counts as opaque when every stop's color
										// f() is 255, or, without stops, when both end colors' f()
										// are 255. Only otherwise is a soft mask built from
										// channel 0 of the stops over bounds, filled with a
										// rectangle through pattern /P1.
										if (stops != null) {
											final int length = stops.length;
											int j = 0;
											while (true) {
												if (j >= length) {
													break opaque;
												}
												if (stops[j].a.f() != 255) {
													break;
												}
												j++;
											}
										} else if (gradient.i.f() == 255 && gradient.g.f() == 255) {
											break opaque;
										}
										// translucent stops need a soft mask drawn from the alpha channel
										final ColorFunction alphaFunction = ColorFunction.e(gradient, new int[]{0});
										final FormXObject alphaSource = new FormXObject(context, alphaFunction);
										final long alphaStart = MathUtil.Y0(gradient)[0];
										final long alphaEnd = MathUtil.Y0(gradient)[1];
										final ColorSpace graySpace = ColorSpace.b;
										final Matrix gradientMatrix = gradient.e();
										final Shading alphaShading = new Shading(context, alphaSource, alphaStart,
												alphaEnd, graySpace, gradientMatrix);
										softMask = new FormXObject(context);
										softMask.i = alphaShading;
										softMask.h = bounds;
										final MemoryStream maskStream = new MemoryStream(0);
										softMask.g = maskStream;
										final ContentWriter writer = new ContentWriter(maskStream, 0);
										writer.E("/Pattern cs {0} scn", "/P1");
										writer.f(((RectF) softMask.h).a);
										writer.a(" ");
										writer.f(((RectF) softMask.h).b);
										writer.a(" ");
										writer.f(((RectF) softMask.h).c);
										writer.a(" ");
										writer.f(((RectF) softMask.h).d);
										writer.a(" ");
										writer.a("re f*");
										break mask;
									}
									softMask = null;
								}
								shadingPattern.c = softMask;
								pattern = shadingPattern;
							} else if (kind == 4) {
								final TextureBrush texture = textures.g(GradientConverter.c((PathGradient) brush, area));
								pattern = new ImagePattern(context, name, texture, bounds);
							} else {
								pattern = null;
							}
						}
					} else {
						pattern = null;
					}
					if (pattern != null) {
						patterns.f(pattern.a, pattern);
					}
					break;
				}
				final Object candidate = list.get(i);
				i++;
				pattern = (PatternResource) candidate;
			} while (!pattern.c(brush));
			// Both a reused and a newly built pattern are added to the canvas's name map.
			if (pattern != null) {
				((NamedMap) canvas.d).f(pattern.a, pattern);
			}
			final PdfContext context = (PdfContext) this.model;
			if (pattern != null) {
				final GraphicsHelper graphics = (GraphicsHelper) context.d;
				final ContentStream content = (ContentStream) this.cursor;
				final GraphicsState state = (GraphicsState) graphics.b;
				// Alpha below 1 or an active mask in the current graphics state is reset with S
				// before the pattern is selected.
				if (state.g < 1.0F || state.h < 1.0F || state.a != null) {
					graphics.S(1.0F, 1.0F, content, canvas);
				}
				final GraphicsState current = (GraphicsState) graphics.b;
				final ColorSpace currentSpace = stroke ? current.c : current.d;
				final ColorSpace patternSpace = ColorSpace.f;
				// The color space operator is written only when the state's stroke or fill space
				// is not already the pattern space.
				if (currentSpace != patternSpace) {
					if (stroke) {
						current.c = patternSpace;
					} else {
						current.d = patternSpace;
					}
					content.u("{0} {1}", "/Pattern", stroke ? "CS" : "cs");
				}
				final String operator = stroke ? "SCN" : "scn";
				content.u("{0} {1}", pattern.a, operator);
				// A soft mask goes into a new ExtGState named from the state count with the "/GS"
				// prefix, which is registered on the canvas and selected with gs; the tracked
				// state then records that mask with alpha 1.
				if (pattern.f() != null) {
					final GraphicsHelper graphics2 = (GraphicsHelper) context.d;
					final FormXObject softMask = pattern.f();
					graphics2.getClass();
					final ResourceManager manager = (ResourceManager) ((DocumentParts) ((PdfContext) canvas.b).c).j;
					final ArrayList states = (ArrayList) manager.f;
					final String stateName = ResourceManager.a(states.size() + 1, "/GS");
					final PdfContext owner = (PdfContext) manager.a;
					final ExtGState extState = new ExtGState(owner, stateName);
					extState.d = softMask;
					ListUtil.m(states, extState);
					((NamedMap) canvas.e).f(stateName, extState);
					content.x("{0} gs", extState.c);
					final GraphicsState masked = (GraphicsState) graphics2.b;
					masked.a = extState.d;
					masked.g = 1.0F;
					masked.h = 1.0F;
				}
				return;
			}
			// The fallback color is Color.i, or the first stop's color for a path gradient with
			// stops.
			Color fallback = Color.i;
			if (kind == 4) {
				final GradientStop[] stops = ((PathGradient) brush).f;
				if (stops != null && stops.length > 0) {
					fallback = stops[0].a;
				}
			}
			if (fallback == null) {
				throw new NullPointerException("value");
			}
			context.a("Can't use specified brush. Using solid brush instead.");
			final PdfContext context2 = (PdfContext) this.model;
			((PdfSettings) context2.e).d.getClass();
			((GraphicsHelper) context2.d).W(fallback, stroke, (ContentStream) this.cursor, (Canvas) this.buffer);
			return;
		}
		final Color color = ((SolidBrush) brush).b;
		final PdfContext context = (PdfContext) this.model;
		((PdfSettings) context.e).d.getClass();
		((GraphicsHelper) context.d).W(color, stroke, (ContentStream) this.cursor, (Canvas) this.buffer);
	}

	/**
	 * Moves to the next element, skipping elements whose L() is true, and keeps buffer on the
	 * element before the new current one. Before the first call, with cursor and buffer both null,
	 * it acts as moveFirst; past the end, with cursor null and buffer set, it returns false.
	 */
	public boolean moveNext() {
		if (!this.isEmpty()) {
			final Element current = (Element) this.cursor;
			if (current != null) {
				this.buffer = current;
				this.cursor = current.o0();
				while (true) {
					final Element next = (Element) this.cursor;
					if (next == null || !next.L()) {
						break;
					}
					this.cursor = ((Element) this.cursor).o0();
				}
				final Element next = (Element) this.cursor;
				if (next != null) {
					this.buffer = next.j0();
				}
				return this.cursor != null;
			}
			if (this.buffer == null) {
				return this.moveFirst();
			}
		}
		return false;
	}

	/**
	 * Draws image bytes through the transform inside a saved graphics state. It writes q and
	 * pushes the state, applies the transform, clears any alpha or mask, then reuses the cached
	 * XObject for these bytes and options or encodes a new one named with the "/X" prefix. The
	 * placement matrix is added to the image, Do is written, and Q with the matching pop keeps the
	 * state stack paired with q.
	 */
	public void drawImage(final byte[] imageBytes, final Matrix transform, final ImageOptions options,
			final Matrix base) {
		final Matrix placement = base.o();
		placement.D(0, transform);
		final PdfContext context = (PdfContext) this.model;
		final GraphicsHelper graphics = (GraphicsHelper) context.d;
		final ContentStream content = (ContentStream) this.cursor;
		graphics.getClass();
		final ContentWriter writer = content.d;
		writer.a("q");
		writer.a(" ");
		final GraphicsState saved = ((GraphicsState) graphics.b).a();
		((ArrayStack) graphics.c).push(saved);
		((GraphicsHelper) context.d).V(transform, content);
		final GraphicsHelper graphics2 = (GraphicsHelper) context.d;
		final Canvas canvas = (Canvas) this.buffer;
		final GraphicsState state = (GraphicsState) graphics2.b;
		if (state.g < 1.0F || state.h < 1.0F || state.a != null) {
			graphics2.S(1.0F, 1.0F, content, canvas);
		}
		final ResourceManager resources = (ResourceManager) ((DocumentParts) ((PdfContext) canvas.b).c).j;
		final GraphicsHelper cache = (GraphicsHelper) resources.h;
		ImageXObject image = (ImageXObject) cache.F(imageBytes, options);
		if (image == null) {
			final NameTable images = (NamedMap) resources.d;
			final String newName = ResourceManager.a(images.c + 1, "/X");
			final PdfContext owner = (PdfContext) resources.a;
			image = new ImageXObject(owner);
			image.f = ImageEncoder.f(owner, imageBytes, options);
			image.i = newName;
			cache.Y(imageBytes, options, image);
			images.f(newName, image);
		}
		final NameTable used = (NamedMap) canvas.f;
		final String name = image.i;
		used.f(name, image);
		ListUtil.m(image.f.h, placement);
		content.x("{0} Do", name);
		final GraphicsHelper graphics3 = (GraphicsHelper) context.d;
		graphics3.getClass();
		content.d.s("Q");
		graphics3.b = (GraphicsState) ((ArrayStack) graphics3.c).pop();
	}

	/**
	 * Moves to the previous element; buffer is first reset to the current element's previous link
	 * when the two differ. At the first element the cursor is reset to the before-start state and
	 * false is returned.
	 */
	public boolean movePrevious() {
		if (!this.isEmpty()) {
			final Element current = (Element) this.cursor;
			if (current != null && current.j0() != this.buffer) {
				this.buffer = ((Element) this.cursor).j0();
			}
			final Element previous = (Element) this.buffer;
			if (previous != null) {
				this.cursor = previous;
				this.buffer = previous.j0();
				return true;
			}
			if (this.cursor != null) {
				this.reset();
				return false;
			}
		}
		return false;
	}

	/**
	 * Collects a run's ODF text properties into a new TextProps. A bullet reference found among
	 * them has its own properties applied on top, and the count is lowered by one for the
	 * reference entry itself; the result says whether anything remains to write.
	 */
	public boolean collectRunProperties(final RunProps props, final PropsOwner owner, final boolean isBullet) {
		this.buffer = new TextProps();
		this.applyRunProperties(owner, props, isBullet);
		final BulletRef bullet = ((TextProps) this.buffer).W;
		if (bullet != null) {
			this.applyRunProperties(owner, bullet.c, isBullet);
			((TextProps) this.buffer).a--;
		}
		return ((TextProps) this.buffer).a > 0;
	}

	public void reset() {
		this.buffer = null;
		this.cursor = null;
	}

	/**
	 * Loads image bytes into the source, trying formats in order, first match winning.
	 * ImageFormat.q images are rendered through renderToImage, metafiles and ImageFormat.t images
	 * through renderImageBytes (the latter without their 512-byte prefix), icons by taking their
	 * first image, and anything else through normalizeImage. When MathUtil.X0 rejects the bytes,
	 * the source gets null.
	 */
	public void loadImage(final byte[] bytes) {
		this.buffer = null;
		final boolean present = MathUtil.X0(bytes);
		final ImageSource source = (ImageSource) this.cursor;
		if (!present) {
			source.g(null);
			return;
		}
		if (MathUtil.X0(bytes) && ImageFormat.q(bytes)) {
			source.g(this.renderToImage(bytes, null, null, 2));
			return;
		}
		final MemoryStream probe = new MemoryStream(bytes, true);
		boolean isMetafile;
		try {
			isMetafile = ImageFormat.M(probe);
		} finally {
			probe.b();
		}
		if (isMetafile) {
			source.g(this.renderImageBytes(false, bytes));
			return;
		}
		if (ImageFormat.t(bytes)) {
			source.g(this.renderImageBytes(true, bytes));
			return;
		}
		final MemoryStream probe2 = new MemoryStream(bytes, true);
		boolean isIcon;
		try {
			isIcon = ImageFormat.K(probe2);
		} finally {
			probe2.b();
		}
		if (isIcon) {
			final MemoryStream iconStream = new MemoryStream(bytes, true);
			byte[] extracted;
			try {
				extracted = extractIcoImage(0, iconStream);
			} finally {
				iconStream.b();
			}
			source.g(extracted);
			return;
		}
		source.g(normalizeImage(bytes));
	}

	/**
	 * Imports the bytes into the document, takes the part between from and to, and saves it in the
	 * format with code format with i set to 72; both streams are closed even when import or export
	 * fails.
	 */
	public byte[] renderToImage(final byte[] bytes, final Bound from, final Bound to, final int format) {
		final Document document = (Document) this.model;
		final MemoryStream input = new MemoryStream(bytes, true);
		byte[] result;
		try {
			final Renderable page = Importer.h(input, document).f0(from, to);
			final MemoryStream output = new MemoryStream(0);
			try {
				page.getClass();
				final SaveOptions options = new SaveOptions(SaveFormat.c(format));
				options.a = true;
				options.i(72.0F);
				options.q = false;
				final Device device = (Device) page.d;
				Exporter.d((Graphic) page.c, page.a, output, options, device);
				result = output.o();
			} finally {
				output.b();
			}
		} finally {
			input.b();
		}
		return result;
	}

	/**
	 * Records the output's current position as the entry's offset before appending the bytes, so
	 * each offset points at the start of its entry.
	 */
	public void writeEntry(final byte[] bytes) {
		((TableData) this.cursor).y.a((int) ((MemoryStream) this.model).e());
		((MemoryStream) this.model).h(bytes, 0, bytes.length);
	}

	/**
	 * Detects the type from the source's bytes when it has them, otherwise from its name; returns
	 * 0 when neither is available.
	 */
	public int detectImageType() {
		final ImageSource source = (ImageSource) this.cursor;
		if (source.p()) {
			return ImageFormat.x(source.h());
		}
		if (this.hasSourceName() && source.b().length() > 0) {
			final String name = source.b();
			return Codes.d(ByteUtil.h(name));
		}
		return 0;
	}

	/**
	 * Places the cursor on the last element with buffer on the one before it; returns false for an
	 * empty list.
	 */
	public boolean moveLast() {
		if (this.isEmpty()) {
			return false;
		}
		final Element last = (Element) ((ElementList) this.model).d_3;
		this.cursor = last;
		this.buffer = last.j0();
		return true;
	}

	public byte[] readSourceBytes() {
		return Codec.z1(((ImageSource) this.cursor).b(), (Document) this.model);
	}

	/**
	 * Places the cursor on the first element; a null buffer marks that nothing comes before it.
	 */
	public boolean moveFirst() {
		if (this.isEmpty()) {
			return false;
		}
		this.cursor = (Element) ((ElementList) this.model).c_3;
		this.buffer = null;
		return true;
	}

	/**
	 * Writes the start tag and pushes a frame whose kind later decides how closeElement ends it.
	 */
	public void openElement(final int kind, final String name) {
		((HtmlOptions) this.model).getClass();
		((XmlWriter) this.cursor).p(name);
		final OpenTag frame = new OpenTag();
		frame.a = kind;
		((ArrayStack) this.buffer).push(frame);
	}

	public void writePair(final String name, final String first, final String second) {
		final String value = Strings.b("{0} {1}", first, second);
		((AttributeWriter) this.model).J(name, value);
	}

	/**
	 * Gives every marker of the range the same kind; the separator is optional.
	 */
	public void setKind(final int kind) {
		((StartMarker) this.model).g = kind;
		((EndMarker) this.buffer).g = kind;
		final MarkerNode separator = (SeparatorMarker) this.cursor;
		if (separator != null) {
			separator.g = kind;
		}
	}

	/**
	 * Returns the top of the margin-scope stack, or null when the stack is empty.
	 */
	public MarginScope currentScope() {
		final ArrayStack scopes = (ArrayStack) this.cursor;
		if (scopes.size() > 0) {
			return (MarginScope) scopes.peek();
		}
		return null;
	}

	/**
	 * Disposes the streams held in model and buffer and clears both fields, so a second call does
	 * nothing.
	 */
	public void close() {
		final MemoryStream stream = (MemoryStream) this.model;
		if (stream != null) {
			stream.b();
			this.model = null;
		}
		final MemoryStream output = (MemoryStream) this.buffer;
		if (output != null) {
			output.b();
			this.buffer = null;
		}
	}

	/**
	 * Buffers text as long as the style stays the same; when the style changes, the pending text
	 * is saved as a TextChunk with the previous style. Example: "a" and "b" in style X followed by
	 * "c" in style Y add one chunk "ab" for X and leave "c" pending.
	 */
	public void appendText(final String text, final String style) {
		if (!Strings.a((String) this.buffer, style)) {
			final StringBuilder pending = (StringBuilder) this.cursor;
			if (pending.length() > 0) {
				ListUtil.m((ArrayList) this.model, new TextChunk(pending.toString(), (String) this.buffer));
				pending.setLength(0);
			}
		}
		TextUtil.k(text, (StringBuilder) this.cursor);
		this.buffer = style;
	}

	/**
	 * Writes every recorded offset: halved into 16-bit values when the table data's z flag is set
	 * (offset 100 is written as 50), and as full values otherwise.
	 */
	public void writeOffsets() {
		final MemoryStream output = (MemoryStream) this.buffer;
		final BinaryStream writer = new BinaryStream(output, 0);
		int i = 0;
		while (true) {
			final TableData data = (TableData) this.cursor;
			final IntList offsets = data.y;
			if (i >= offsets.b) {
				return;
			}
			if (data.z) {
				writer.d(Strings.R1((short) (offsets.e(i) / 2)));
			} else {
				writer.m(Strings.p(offsets.e(i)));
			}
			i++;
		}
	}

	public MarkerNode separatorOrEnd() {
		final SeparatorMarker separator = (SeparatorMarker) this.cursor;
		if (separator != null) {
			return separator;
		}
		return (EndMarker) this.buffer;
	}

	@Override
	public void a() {
	}

	/**
	 * Returns the loaded list, computing it once. It either waits for a pending asynchronous load
	 * and takes its result, or runs the load synchronously over the source list in model; any
	 * failure of the wait is rethrown as a RuntimeException.
	 */
	public ArrayList getResults() {
		if (this.buffer == null) {
			final LoaderBase loader = (AsyncLoader) this.cursor;
			if (loader != null) {
				try {
					((FutureTask) loader.b).get();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				this.buffer = ((AsyncLoader) this.cursor).d;
				this.cursor = null;
			} else {
				final ArrayList source = (ArrayList) this.model;
				this.buffer = new AsyncLoader(source).V();
			}
		}
		return (ArrayList) this.buffer;
	}

	/**
	 * Makes the i and h flags agree across the range: each flag is set on every marker when any
	 * marker had it, and cleared on all of them otherwise.
	 */
	public void syncFlags() {
		final MarkerNode start = (StartMarker) this.model;
		final boolean startMarked = start.i;
		boolean anyHeld = true;
		boolean anyMarked;
		if (!startMarked && !((EndMarker) this.buffer).i) {
			final MarkerNode separator = (SeparatorMarker) this.cursor;
			anyMarked = separator != null && separator.i;
		} else {
			anyMarked = true;
		}
		start.i = anyMarked;
		final MarkerNode end = (EndMarker) this.buffer;
		end.i = anyMarked;
		final MarkerNode separator = (SeparatorMarker) this.cursor;
		if (separator != null) {
			separator.i = anyMarked;
		}
		if (!start.h && !end.h && (separator == null || !separator.h)) {
			anyHeld = false;
		}
		start.h = anyHeld;
		end.h = anyHeld;
		if (separator != null) {
			separator.h = anyHeld;
		}
	}

	/**
	 * Appends each point of a line segment to the contour being collected.
	 */
	@Override
	public boolean b(final LineSegment segment) {
		final PointList points = (PointList) this.cursor;
		final PointArray array = segment.a;
		points.getClass();
		for (int i = 0; i < array.b; i++) {
			points.c(array.d(i));
		}
		return true;
	}

	/**
	 * Fails unless the table directory reads successfully.
	 */
	public void validate() {
		if (!this.readTableDirectory()) {
			throw new IllegalStateException("The sfnt file is not valid.");
		}
	}

	/**
	 * Calls n0 on each marker that is present.
	 */
	public void removeMarkers() {
		final DocNode start = (StartMarker) this.model;
		if (start != null) {
			start.n0();
		}
		final DocNode separator = (SeparatorMarker) this.cursor;
		if (separator != null) {
			separator.n0();
		}
		final DocNode end = (EndMarker) this.buffer;
		if (end != null) {
			end.n0();
		}
	}

	@Override
	public RenderResult c() {
		return new StatusResult(25);
	}

	/**
	 * When start and stop share a parent, collects the text of runs between them at nesting depth
	 * 0, including runs with Z0() set only if the start's Z0() is true, while nested field starts
	 * and ends move the depth. A non-field start at depth 0 ends the walk unless this start's kind
	 * is 67. Across parents the general text extractor is used, and FieldKinds.k turns the text
	 * into the result.
	 */
	public int resultCode() {
		String text;
		if (((StartMarker) this.model).e0() == this.separatorOrEnd().e0()) {
			final boolean includeAll = ((StartMarker) this.model).Z0();
			final StringBuilder builder = new StringBuilder();
			DocNode node = ((StartMarker) this.model).b;
			final MarkerNode stop = this.separatorOrEnd();
			int depth = 0;
			for (; node != null && node != stop; node = node.b) {
				final int type = node.c0();
				boolean done;
				if (type != 21) {
					if (type != 22) {
						if (type == 24 && FieldKinds.e(((EndMarker) node).g)) {
							depth--;
						}
						done = false;
					} else if (FieldKinds.e(((StartMarker) node).g)) {
						depth++;
						done = false;
					} else if (((StartMarker) this.model).g != 67 && depth == 0) {
						done = true;
					} else {
						done = false;
					}
				} else {
					if (depth == 0 && (includeAll || !((Run) node).Z0())) {
						TextUtil.k(node.getText(), builder);
					}
					done = false;
				}
				if (done) {
					break;
				}
			}
			text = builder.toString();
		} else {
			text = this.extractText();
		}
		return FieldKinds.k(text);
	}

	/**
	 * Strokes a path command into a figure added to the graphic: cap modes 0 and 1 use Stroker
	 * variants 1 and 0, and any other mode adds a null figure. With no dash entries the figure is
	 * empty, one entry calls i(), and more entries call j().
	 */
	@Override
	public void d(final PathCommand command) {
		final StrokeInput input = new StrokeInput(command, (Matrix) this.buffer);
		final CapStyle cap = command.b;
		final int mode = cap.d;
		final DrawContext context = (DrawContext) this.cursor;
		Figure figure;
		StrokerBase stroker;
		if (mode != 0) {
			if (mode != 1) {
				figure = null;
				((Graphic) this.model).l(figure);
				return;
			}
			stroker = new Stroker(input, cap, context, 0);
		} else {
			stroker = new Stroker(input, cap, context, 1);
		}
		final float[] dashes = ((StrokeInput) stroker.a).c.s;
		figure = dashes.length == 0 ? new Figure() : dashes.length == 1 ? stroker.i() : stroker.j();
		((Graphic) this.model).l(figure);
	}

	public void writeTriple(final String name, final String first, final String second, final String third) {
		final String value = Strings.b("({0} {1} {2})", first, second, third);
		((AttributeWriter) this.model).J(name, value);
	}

	/**
	 * Creates the settings on first use.
	 */
	public Settings getSettings() {
		if (this.model == null) {
			this.model = new Settings();
		}
		return (Settings) this.model;
	}

	@Override
	public void e() {
	}

	/**
	 * Writes draw:text-areas from the shape's text areas, using the second area when there are
	 * several and the only one otherwise; all four values go through the scaled, non-horizontal
	 * branch of formatCoordinate.
	 */
	public void writeTextAreas(final ObjectData shape) {
		final TextArea[] areas = shape.V3();
		if (areas.length <= 0) {
			return;
		}
		final int index = areas.length == 1 ? 0 : 1;
		final Object[] args = new Object[4];
		final TextArea area = areas[index];
		args[0] = this.formatCoordinate(area.a, false);
		args[1] = this.formatCoordinate(area.b, false);
		args[2] = this.formatCoordinate(area.c, false);
		args[3] = this.formatCoordinate(area.d, false);
		final String value = Strings.b("{0} {1} {2} {3}", args);
		((AttributeWriter) this.model).J("draw:text-areas", value);
	}

	@Override
	public void f() {
	}

	/**
	 * Writes the collected TextProps as one style:text-properties element, closed with k(false)
	 * after the last attribute.
	 */
	public void writeTextStyle(final boolean isBullet) {
		final OdfStyleWriter filter = (OdfStyleWriter) this.model;
		final AttributeWriter xsl = filter.j;
		xsl.p("style:text-properties");
		xsl.J("fo:letter-spacing",
				((TextProps) this.buffer).Q);
		xsl.J("style:text-scale",
				((TextProps) this.buffer).P);
		xsl.J("style:text-blinking",
				((TextProps) this.buffer).O);
		xsl.J("text:display", ((TextProps) this.buffer).N);
		xsl.J("fo:text-shadow", ((TextProps) this.buffer).L);
		xsl.J("style:font-relief", ((TextProps) this.buffer).M);
		xsl.J("style:text-outline", ((TextProps) this.buffer).K);
		xsl.J("style:use-window-font-color",
				((TextProps) this.buffer).R);
		xsl.J("fo:background-color", ((TextProps) this.buffer).J);
		xsl.J("style:text-position", ((TextProps) this.buffer).I);
		xsl.J("style:text-line-through-type",
				((TextProps) this.buffer).H);
		xsl.J("style:text-line-through-style",
				((TextProps) this.buffer).G);
		xsl.J("fo:text-transform", ((TextProps) this.buffer).F);
		xsl.J("fo:font-variant", ((TextProps) this.buffer).E);
		xsl.J("fo:font-style", ((TextProps) this.buffer).B);
		xsl.J("style:font-style-asian",
				((TextProps) this.buffer).C);
		xsl.J("style:font-style-complex",
				((TextProps) this.buffer).D);
		xsl.J("fo:color", ((TextProps) this.buffer).w);
		xsl.J("style:font-name", ((TextProps) this.buffer).b);
		xsl.J("fo:font-size", ((TextProps) this.buffer).e);
		xsl.J("style:font-name-asian",
				((TextProps) this.buffer).d);
		xsl.J("style:font-size-asian",
				((TextProps) this.buffer).g);
		xsl.J("style:font-name-complex",
				((TextProps) this.buffer).c);
		xsl.J("style:font-size-complex",
				((TextProps) this.buffer).f);
		xsl.J("fo:language", ((TextProps) this.buffer).i);
		xsl.J("fo:language-asian",
				((TextProps) this.buffer).j);
		xsl.J("fo:language-complex",
				((TextProps) this.buffer).k);
		xsl.J("fo:country", ((TextProps) this.buffer).o);
		xsl.J("fo:country-asian",
				((TextProps) this.buffer).p);
		xsl.J("fo:country-complex",
				((TextProps) this.buffer).q);
		xsl.J("fo:font-weight", ((TextProps) this.buffer).x);
		xsl.J("style:font-weight-asian",
				((TextProps) this.buffer).y);
		xsl.J("style:font-weight-complex",
				((TextProps) this.buffer).z);
		xsl.J("style:text-rotation-angle",
				((TextProps) this.buffer).A);
		xsl.J("style:text-rotation-scale",
				((TextProps) this.buffer).V);
		final XmlWriter writer = filter.j;
		writer.J("style:text-underline-style", ((TextProps) this.buffer).r);
		// Underline type, width, mode and color are written only for a real underline; the color
		// becomes "font-color" when it equals the font color or is not set.
		if (!"none".equals(((TextProps) this.buffer).r)
				&& ((TextProps) this.buffer).r != null) {
			writer.J("style:text-underline-type",
					((TextProps) this.buffer).s);
			writer.J("style:text-underline-width",
					((TextProps) this.buffer).u);
			writer.J("style:text-underline-mode",
					((TextProps) this.buffer).t);
			String color;
			if (Strings.a(((TextProps) this.buffer).w,
					((TextProps) this.buffer).v)) {
				color = "font-color";
			} else {
				color = ((TextProps) this.buffer).v;
				if (color == null) {
					color = "font-color";
				}
			}
			writer.J("style:text-underline-color", color);
		}
		final XmlWriter writer2 = filter.j;
		// For bullets, hyphenation is written only as "true" and only when the document flag is
		// set; other runs write their own S value.
		if (isBullet) {
			if (filter.h.a.t.K.a) {
				writer2.J("fo:hyphenate", "true");
			}
		} else {
			writer2.J("fo:hyphenate", ((TextProps) this.buffer).S);
		}
		xsl.J("fo:hyphenation-remain-char-count",
				((TextProps) this.buffer).T);
		xsl.J("fo:hyphenation-push-char-count",
				((TextProps) this.buffer).U);
		xsl.v0("style:letter-kerning",
				((TextProps) this.buffer).h);
		xsl.k(false);
	}

	@Override
	public void g() {
	}

	/**
	 * Links a detached element after the current one and gives it an index key that keeps the list
	 * ordered. In an empty list it becomes the only element, and at the end it takes the next
	 * counter value. Before another element it takes the current index + 1 when that is below the
	 * next index, and otherwise shares the current index with sub-number Q + 1 and pushes later
	 * clashes up. Example: current 4, next 7 gives 5; current 4, next 5 gives (4, Q + 1).
	 */
	public void insertAfter(final Element node) {
		if (!node.L()) {
			throw new IllegalStateException("An object already included into list.");
		}
		if (this.isEmpty()) {
			final ElementList ctx = (ElementList) this.model;
			node.n0(ctx.b++);
			ctx.c_3 = node;
			ctx.d_3 = node;
			// In the empty case only buffer is set; the cursor is not changed.
			this.buffer = node;
		} else {
			final Element next = ((Element) this.cursor).o0();
			((Element) this.cursor).H(node);
			node.X((Element) this.cursor);
			node.H(next);
			if (next == null) {
				final ElementList ctx = (ElementList) this.model;
				ctx.d_3 = node;
				node.n0(ctx.b++);
			} else {
				next.X(node);
				if (next.getIndex() > ((Element) this.cursor).getIndex() + 1) {
					node.n0(((Element) this.cursor).getIndex() + 1);
				} else {
					node.n0(((Element) this.cursor).getIndex());
					node.n(((Element) this.cursor).Q() + 1);
					renumberSiblings(node);
				}
			}
		}
	}

	/**
	 * Reads the sfnt header: a 32-bit version, the table count and three more 16-bit fields that
	 * are skipped. It accepts only the two version values tested and a non-zero count, then reads
	 * one 16-byte record per table (a 4-byte tag, a skipped 32-bit word, the offset and the
	 * length) into a map keyed by tag.
	 */
	public boolean readTableDirectory() {
		final FontReader reader = (FontReader) this.model;
		final OffsetTable header = new OffsetTable(3, (byte) 0);
		header.b = reader.f();
		header.c = reader.c();
		reader.c();
		reader.c();
		reader.c();
		this.cursor = header;
		final int version = header.b;
		int i = 0;
		if (version != 65536 && version != 1330926671 || (header.c & 0xffff) <= 0) {
			return false;
		}
		this.buffer = new NamedMap(true);
		for (; i < (((OffsetTable) this.cursor).c & 0xffff); i++) {
			final TableRecord record = new TableRecord();
			record.a = new String(reader.h(4));
			reader.f();
			record.b = reader.e();
			record.c = reader.e();
			((NamedMap) this.buffer).h(record.a, record);
		}
		return true;
	}

	/**
	 * Adds a curve's points to the current contour: for each piece, r(i, 0) and r(i, 1) are added
	 * and the index of the second is recorded in model for t to examine; after the loop only the
	 * last piece's r(last, 2) is added.
	 */
	@Override
	public boolean h(final CurveSegment segment) {
		final BezierPoints points = segment.g();
		for (int i = 0; i < points.d(); i++) {
			((PointList) this.cursor).c(points.r(i, 0));
			((PointList) this.cursor).c(points.r(i, 1));
			((IntList) this.model).a(((PointList) this.cursor).a.size() - 1);
		}
		((PointList) this.cursor).c(points.r(points.d() - 1, 2));
		return true;
	}

	/**
	 * Links a detached element before the current one. A new first element takes the old first's
	 * index minus one, so a first index of 0 gives -1. Otherwise it takes the previous index + 1
	 * when the next index leaves room, and else shares the previous index with sub-number Q + 1
	 * and pushes later clashes up. buffer then points at the new element, which now precedes the
	 * cursor.
	 */
	public void insertBefore(final Element node) {
		if (!node.L()) {
			throw new IllegalStateException("An object already included into list.");
		}
		if (this.isEmpty()) {
			final ElementList ctx = (ElementList) this.model;
			node.n0(ctx.b++);
			ctx.c_3 = node;
			ctx.d_3 = node;
			this.buffer = node;
			return;
		}
		final Element current = (Element) this.cursor;
		if (current == null) {
			throw new IllegalStateException("There is no current object.");
		}
		node.X(current.j0());
		((Element) this.cursor).X(node);
		node.H((Element) this.cursor);
		if (node.j0() == null) {
			node.n0(node.o0().getIndex() - 1);
			((ElementList) this.model).c_3 = node;
		} else {
			node.j0().H(node);
			if (node.o0().getIndex() > node.j0().getIndex() + 1) {
				node.n0(node.j0().getIndex() + 1);
			} else {
				node.n0(node.j0().getIndex());
				node.n(node.j0().Q() + 1);
				renumberSiblings(node);
			}
		}
		this.buffer = ((Element) this.cursor).j0();
	}

	@Override
	public void i(final Glyph glyph) {
	}

	@Override
	public void j() {
	}

	@Override
	public boolean k() {
		return false;
	}

	/**
	 * Starts rendering a glyph run: stores the key on the resource and creates a new FigureObject
	 * as the sink, wrapped in the Pair layout that H later unpacks (a RenderState, then the
	 * resource and the sink).
	 */
	@Override
	public void l(final long key, final GlyphRun glyphs) {
		final ResourceRef res = (ResourceRef) this.model;
		res.b = key;
		final FigureObject figure = (FigureObject) (this.cursor = new FigureObject(1));
		final Pair p = new Pair();
		new ShapeCollection(0);
		p.a = new RenderState();
		final Pair inner = new Pair();
		inner.b = figure;
		inner.a = res;
		p.b = inner;
		this.buffer = p;
	}

	@Override
	public void m(final Watermark watermark) {
	}

	/**
	 * Builds the shape container record for one shape: group bounds for groups, a ShapeRecord with
	 * id, type and flag bits, the non-empty options records filled by FillWriter, records chosen
	 * by placement, and a client anchor when property 4156 is set. Type -1 is written as 0, while
	 * -2 and 201 are written as 75.
	 */
	public ShapeContainerRecord buildShapeRecord(final Container sp,
			final int placement) {
		final ShapeContainerRecord grp = new ShapeContainerRecord();
		if (sp.Z1()) {
			final GroupBoundsRecord rect = new GroupBoundsRecord();
			rect.b = sp.Y2();
			rect.c = sp.X2();
			grp.b.D(rect);
		}
		final ShapeRecord fStyle = new ShapeRecord();
		fStyle.b = sp.J1();
		final int type = sp.S1();
		if (type == -2) {
			fStyle.a.b = 75;
		} else if (type == -1) {
			fStyle.a.b = 0;
		} else if (type == 201) {
			fStyle.a.b = 75;
		} else {
			fStyle.a.b = sp.S1();
		}
		final boolean isGroup = sp.Z1();
		// F1 sets or clears one bit from its condition: 1 for groups, 1024 for placement 0 and 2
		// for placement 2, then 256, 16 and 2048; 0x200 is always set.
		fStyle.c = Strings.F1(fStyle.c = Strings.F1(fStyle.c = Strings.F1(fStyle.c, 1, isGroup), 1024,
				placement == 0), 2, placement == 2);
		fStyle.c = Strings.F1(fStyle.c, 256, sp.o3() != 3);
		fStyle.c = Strings.F1(fStyle.c, 16, sp.y3() && !sp.c2());
		fStyle.c = Strings.F1(fStyle.c, 2048, !sp.Z1()) | 0x200;
		switch (sp.E1()) {
		case 0: {
			fStyle.c = Strings.F1(fStyle.c = Strings.F1(fStyle.c, 64, false), 128, false);
			break;
		}
		case 1: {
			fStyle.c = Strings.F1(fStyle.c = Strings.F1(fStyle.c, 64, true), 128, false);
			break;
		}
		case 2: {
			fStyle.c = Strings.F1(fStyle.c = Strings.F1(fStyle.c, 64, false), 128, true);
			break;
		}
		case 3: {
			fStyle.c = Strings.F1(fStyle.c = Strings.F1(fStyle.c, 64, true), 128, true);
			break;
		}
		default: {
			throw new IllegalStateException("Unknown flip type.");
		}
		}
		grp.b.D(fStyle);
		final OptionsRecord primaryOptions = new OptionsRecord(false);
		final OptionsRecord secondaryOptions = new OptionsRecord(true);
		final PropertyTable primary = primaryOptions.b;
		final PropertyTable secondary = secondaryOptions.b;
		final boolean isChild = (0x400 & fStyle.c) != 0;
		((FillWriter) this.cursor).c(sp, primary, secondary, isChild);
		if (primaryOptions.b.a.c > 0) {
			grp.b.D(primaryOptions);
		}
		if (secondaryOptions.b.a.c > 0) {
			grp.b.D(secondaryOptions);
		}
		// Placement 3 gets a single FlagRecord with c set to Integer.MIN_VALUE. Other placements
		// get an anchor record unless bit 0x400 is set, then a FlagRecord with c 1, and a
		// FlagRecord carrying property 128 when that is non-zero.
		if (placement == 3) {
			final FlagRecord flag = new FlagRecord(2);
			flag.c = Integer.MIN_VALUE;
			grp.b.D(flag);
		} else {
			final int flags = fStyle.c;
			if ((flags & 0x400) == 0) {
				if ((flags & 2) != 0) {
					// Placement 2, which buildShapeTree uses for group children, writes the child
					// anchor from ChildAnchor.f.
					final ChildAnchorRecord anchor = new ChildAnchorRecord();
					final ChildAnchor position = ChildAnchor.f(sp);
					anchor.b = (int) position.a;
					anchor.c = (int) position.b;
					anchor.d = (int) position.c;
					anchor.e = (int) position.d;
					grp.b.D(anchor);
				} else {
					final FlagRecord flag = new FlagRecord(2);
					grp.b.D(flag);
				}
			}
			final FlagRecord layer = new FlagRecord(1);
			layer.c = 1;
			grp.b.D(layer);
			if (((Integer) sp.v1(128)).intValue() != 0) {
				final FlagRecord id = new FlagRecord(0);
				id.c = (Integer) sp.v1(128);
				grp.b.D(id);
			}
		}
		final ClientAnchor anchor = (ClientAnchor) sp.g.e(4156);
		if (anchor != null) {
			final RecordContainer clientData = (ClientDataContainer) ((ShapeContext) this.model).d;
			final int id = sp.J1();
			// The anchor index is one more than the records already in the client data container,
			// and e carries J1(), the value readShape compares with the shape's 4124 property.
			final int shapeIndex = clientData.f() + 1;
			final AnchorRecord record = new AnchorRecord();
			record.b = shapeIndex;
			record.e = id;
			record.c = anchor.a;
			record.d = anchor.b;
			record.f = anchor.c;
			record.g = anchor.d;
			clientData.b.D(record);
		}
		return grp;
	}

	@Override
	public void n(final Glyph glyph) {
	}

	/**
	 * Refuses elements whose L() is true; otherwise makes node current, with buffer on its
	 * previous link.
	 */
	public boolean moveCursorTo(final Element node) {
		if (node.L()) {
			return false;
		}
		this.cursor = node;
		this.buffer = node.j0();
		return true;
	}

	@Override
	public void o() {
	}

	/**
	 * Reads one record from a group. In a group container the first child holds the group's own
	 * properties and every later child is read recursively and added; a single shape container is
	 * read by readShape, and other types throw.
	 */
	public Container readEscherRecord(final EscherRecord header)
			throws EOFException {
		switch (header.a.getType()) {
		case 61443: {
			final RecordContainer list = (GroupContainerRecord) header;
			int i = 1;
			final GroupShape cont = new GroupShape((DrawPage) ((ShapeContext) this.model).b, (byte) 1);
			final ItemCollection items = list.b;
			this.readShapeProperties((ShapeContainerRecord) items.i(0), cont);
			for (; i < list.f(); ++i) {
				cont.s1(this.readEscherRecord(items.i(i)));
			}
			return cont;
		}
		case 61444:
			return this.readShape((ShapeContainerRecord) header);
		default:
			throw new IllegalStateException(
					"Unknown escher record type in a group container.");
		}
	}

	@Override
	public void p() {
	}

	/**
	 * Writes a shape or a group tree; a group's own record comes first, followed by its children
	 * in order, each written with placement 2 and recursed into.
	 */
	public RecordContainer buildShapeTree(final Container sp,
			final int placement) {
		if (sp.Z1()) {
			final GroupShape cont = (GroupShape) sp;
			final RecordContainer grp = new GroupContainerRecord();
			final ShapeContainerRecord lpsp = this.buildShapeRecord(cont, placement);
			grp.b.D(lpsp);
			for (DocNode it = cont.d; it != null; it = it.b) {
				final RecordContainer rec = this
						.buildShapeTree((Container) it, 2);
				grp.b.D(rec);
			}
			return grp;
		}
		return this.buildShapeRecord(sp, placement);
	}

	@Override
	public void q() {
	}

	public void writeNamedValue(final String key, final String value) {
		((XmlWriter) this.cursor).o(key, value);
	}

	@Override
	public Sink r() {
		return new NullSink(0);
	}

	public void requireMoveTo(final Element node) {
		if (!this.moveCursorTo(node)) {
			throw new IllegalStateException("Object is not in the list.");
		}
	}

	/**
	 * Parses an MHTML stream into the document. The whole stream is read as one string, the top
	 * headers are parsed, and an unsupported declared content type is rejected. A root part wraps
	 * the main part, which is split into sub-parts when its c.b is non-zero. HTML parts register
	 * their location under their parent's id; image parts take the location of an HTML sibling
	 * seen earlier and join the part list, as do octet-stream parts with a non-empty g, h or j
	 * that Codec.l accepts. Finally the main part is processed.
	 */
	@Override
	public void s() {
		final SourceDoc doc = (SourceDoc) this.model;
		final DocRoot root = doc instanceof DocRoot ? (DocRoot) doc : new DocRoot(doc);
		final MhtmlReader ctx = new MhtmlReader(3);
		ctx.g = new PartList();
		ctx.h = new ArrayList<>();
		ctx.c = root;
		final StringBuilder builder = new StringBuilder();
		final byte[] bytes = new byte[4096];
		final ByteStream s = (ByteStream) this.cursor;
		for (int n = s.f(bytes, 0, 4096); n > 0; n = s.f(bytes, 0, 4096)) {
			for (int j = 0; j < n; ++j) {
				// Masking with 255 maps each byte to a char from 0 to 255, so no character
				// decoding takes place.
				builder.append((char) (bytes[j] & 255));
			}
		}

		final String data = builder.toString();
		final DocRoot docRoot = (DocRoot) ctx.c;
		docRoot.getClass();
		final Document document = (Document) this.buffer;
		document.getClass();
		final Tracker tracker = new Tracker((Listener) null);
		ctx.f = tracker;
		tracker.b = docRoot.g;
		final Vocab vocab = docRoot.f();
		ctx.e = new WordScanner(vocab, 51, (Tracker) ctx.f);
		final ContentInfo info = HeaderParser.d(data, 0, data.length(), true);
		if (Strings.g1(info.a)) {
			final String type = info.a;
			if (!ContentTypes.a.p(type)) {
				final String message = Strings.b("Specified content type is not supported: {0}.", info.a);
				throw new UnsupportedOperationException(message);
			}
		}
		final ContentInfo rootInfo = new ContentInfo(0);
		rootInfo.b = 3;
		final int length = data.length();
		final MimePart rootPart = new MimePart(data, null, rootInfo, 0, length);
		final int mainLength = data.length();
		final MimePart mainPart = new MimePart(data, rootPart, info, 0, mainLength);
		rootPart.f.add(mainPart);
		mainPart.g = info.h;
		if (mainPart.c.b != 0) {
			ContentTypes.a(data, mainPart);
		}
		ctx.d = new DocWriter(document);
		final HashMap locations = new HashMap<>();
		final ArrayList parts = new ArrayList<>();
		mainPart.c(parts);
		for (final MimePart part : (MimePart[]) parts.toArray(new MimePart[0])) {
			final ContentInfo partInfo = part.c;
			if (Strings.g1(partInfo.g) || partInfo.o || Strings.g1(partInfo.h)) {
				final String parentId = part.b.c.c;
				final ContentInfo current = part.c;
				if ("text/html".equals(current.a) && !Strings.v0(current.h)) {
					// Only the first HTML part under a parent sets that parent's location.
					if (!locations.containsKey(parentId)) {
						MiscUtil.r(locations, parentId, current.h);
					}
				} else {
					final boolean isImage = ContentInfo.a(current.a, "image") || ContentInfo.a(current.e, "image");
					final PartList list = (PartList) ctx.g;
					if (isImage) {
						// An image met before its HTML sibling keeps its own location.
						if (locations.containsKey(parentId)) {
							part.g = (String) locations.get(parentId);
						}
						ctx.q(part, null);
						list.add(part);
					}
					if ("application/octet-stream".equals(current.a)
							&& (current.g.length() != 0 || current.h.length() != 0 || current.j.length() != 0)) {
						final MemoryStream content = part.b();
						if (Codec.l(content)) {
							ctx.q(part, content);
							list.add(part);
						}
					}
				}
			}
		}
		ctx.p(mainPart);
	}

	/**
	 * Seeks to the named table and reads its length, an unsigned 32-bit value cast to int.
	 */
	public byte[] readTableBytes(final String tag) {
		this.requireTable(tag);
		final TableRecord record = (TableRecord) MapUtil.V0(
				(NamedMap) this.buffer, tag);
		final FontReader s = (FontReader) this.model;
		final int length = (int) (record.c & 0xffffffffL);
		return s.a.n(length);
	}

	/**
	 * Finishes a contour. It drops recorded curve points that lie on the wrong side of the line
	 * through their neighbours, taking the orientation from MathUtil.W0 into account, removes
	 * interior points that MathUtil.N pairs with the point before, and drops a closing point that
	 * matches the first. The list is then added to the PathList in buffer.
	 */
	@Override
	public boolean t(final Contour output) {
		final IntList list = new IntList();
		for (int i = 0; i < ((IntList) this.model).b; ++i) {
			final int id = ((IntList) this.model).e(i);
			final long sp = ((PointList) this.cursor).i(id - 1).b;
			final long ep = ((PointList) this.cursor).i(id).b;
			final long nt = ((PointList) this.cursor).i(id + 1).b;
			// Points are packed longs whose low 32 bits hold the float bits of x.
			final boolean ccw = MathUtil.W0(null,
					((PointList) this.cursor).f());
			final LineEquation line = new LineEquation(sp, nt);
			boolean below;
			if (line.c) {
				below = line.b < Float
						.intBitsToFloat((int) ep);
			} else {
				below = line.b(
						Float.intBitsToFloat((int) ep)) < MiscUtil.s(ep);
			}
			final boolean above = !below;
			final boolean descending = Float
					.intBitsToFloat((int) sp) - Float.intBitsToFloat((int) nt) > 0.0f;
			// When W0 is true a point is removed when below equals descending; when W0 is false it
			// is removed when they differ.
			boolean revert = true;
			if (ccw) {
				revert = above ^ descending;
			} else if ((!descending || below) && (descending || !below)) {
				revert = false;
			}
			if (revert) {
				list.a(id);
			}
		}
		// Indices are reduced by i because each earlier removal shifts later points down by one;
		// the recorded indices are ascending.
		for (int i = 0; i < list.b; ++i) {
			((PointList) this.cursor).j(list.e(i) - i);
		}
		if (((PointList) this.cursor).a.size() >= 2) {
			final IntList singles = new IntList();
			final int n = ((PointList) this.cursor).a.size();
			// Interior points are compared with their predecessor; the last point is compared only
			// with the first, below.
			for (int i = 1; i < n - 1; ++i) {
				if (MathUtil.N(
						((PointList) this.cursor).i(i - 1).b, ((PointList) this.cursor).i(i).b)) {
					singles.a(i);
				}
			}
			for (int i = 0; i < singles.b; ++i) {
				((PointList) this.cursor).j(singles.e(i) - i);
			}
			if (((PointList) this.cursor).a.size() > 2) {
				final long first = ((PointList) this.cursor).i(0).b;
				final PointList points = (PointList) this.cursor;
				if (MathUtil.N(first, points.i(points.a.size() - 1).b)) {
					final PointList points2 = (PointList) this.cursor;
					points2.j(points2.a.size() - 1);
				}
			}
		}
		((PathList) this.buffer).y((PointList) this.cursor);
		return true;
	}

	public void requireTable(final String tag) {
		final TableRecord record = (TableRecord) MapUtil.V0(
				(NamedMap) this.buffer, tag);
		if (record == null) {
			throw new IllegalStateException(
					Strings.b("Cannot find table '{0}' in the font file.", tag));
		}
		((FontReader) this.model).a.a.j(record.b & 0xffffffffL);
	}

	/**
	 * Starts a new contour with a fresh point list and a fresh list of curve point indices.
	 */
	@Override
	public void u(final Contour output) {
		this.cursor = new PointList();
		this.model = new IntList();
	}

	/**
	 * Maps a run's property map to TextProps fields and counts in TextProps.a how many properties
	 * produce output. Each non-null value first adds one, and cases that end with break reach the
	 * final decrement, so only cases that continue stay counted. Properties handled by writer.u1,
	 * or with an empty result, are therefore not counted.
	 */
	public void applyRunProperties(final PropsOwner owner,
			final PropertyMap props, final boolean isBullet) {
		final boolean isParagraph = owner instanceof Paragraph;
		Paragraph container;
		if (isParagraph) {
			container = (Paragraph) owner;
		} else {
			container = null;
		}
		final boolean useDefaults = OdfStyleWriter.e1(owner, isBullet);
		final OdfStyleWriter writer = (OdfStyleWriter) this.model;
		PropertyMap actual;
		// With defaults, a copy of the document's default run properties without the font name,
		// language and id 240 entries is used, and props.g0 is called with it.
		if (!useDefaults) {
			actual = props;
		} else {
			actual = writer.h.a.p.b.j0();
			for (int i = actual.getCount() - 1; i >= 0; --i) {
				final int id = actual.I(i);
				if (id == 230 || id == 235 || id == 240
						|| id == 270 || id == 340 || id == 380
						|| id == 390) {
					actual.j(i);
				}
			}
			props.g0(actual, null);
		}
		final String rotated = "90";
		skip: {
			collect: {
				// For a paragraph with Z0() set that holds only nodes of types 17 and 18, its
				// properties are collected as usual. Otherwise nothing is collected when its
				// g.P0() is 0 or its run properties are empty, and writer.Y0 is called instead of
				// collecting when a node matches those run properties.
				if (isParagraph && container.Z0()) {
					final NodeCollection nodes = container.Y0();
					final NodeIterator it = new NodeIterator(nodes);
					DocNode child;
					do {
						if (!it.hasNext()) {
							break collect;
						}
						child = (DocNode) it.next();
					} while (child.c0() == 18 || child.c0() == 17);
					if (container.g.P0() == 0 || container.h.getCount() <= 0) {
						break skip;
					}
					final RunProps paragraphProps = container.h;
					final NodeMatcher matcher = new NodeMatcher();
					matcher.a = paragraphProps;
					final NodeCollection matches = new NodeCollection(container, matcher, true);
					final CompositeNode from = matches.b;
					if (from != null) {
						DocNode found;
						try {
							matches.b(from);
							found = matches.a;
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						if (found != null) {
							writer.Y0();
							break skip;
						}
					}
				}
			}
			for (int j = 0; j < actual.getCount(); ++j) {
				final int id = actual.I(j);
				final Object value = actual.X(j);
				if (value != null) {
					final TextProps text = (TextProps) this.buffer;
					text.a++;
					final StyleSource source = (StyleSource) this.cursor;
					switch (id) {
					case 10:
					case 16:
					case 45:
					case 132:
					case 202:
					case 240:
					case 265:
					case 268:
					case 330:
					case 360:
					case 400:
					case 402:
					case 440:
					case 460:
					case 470:
					case 480:
					case 490:
					case 500:
					case 510:
					case 520:
					case 521:
					case 522:
					case 523:
					case 700:
					case 710:
					case 720:
					case 730:
					case 740:
					case 750:
					case 760:
					case 770:
					case 790:
					case 810:
					case 815:
					case 820:
					case 825:
					case 830:
					case 835:
					case 840:
					case 850:
					case 855:
					case 860:
					case 865:
					case 870:
						writer.u1(id, "run", true, false);
						break;
					case 20:
						// Replacing a field that was already set first takes back its earlier
						// count, so one output attribute is counted once. Example: highlight (20)
						// followed by shading (370) both set J and leave a single count.
						if (Strings.g1(text.J)) {
							text.a--;
						}
						text.J = StyleConverter.o((Color) value, false);
						if (!Strings.g1(text.J)) {
							break;
						}
						continue;
					case 30:
					case 40:
						writer.u1(id, "run", false, true);
						break;
					case 60:
						text.x = StyleConverter.v((ToggleValue) value, owner, id, "bold", "normal");
						text.y = text.x;
						continue;
					case 70:
						text.B = StyleConverter.v((ToggleValue) value, owner, id, "italic", "normal");
						text.C = text.B;
						continue;
					case 80:
						text.G = StyleConverter.v((ToggleValue) value, owner, id, "solid", null);
						if (text.G == null) {
							text.G = "none";
						}
						continue;
					case 90:
						text.K = StyleConverter.v((ToggleValue) value, owner, id, "true", null);
						continue;
					case 100:
						text.L = StyleConverter.v((ToggleValue) value, owner, id, "1pt 1pt", null);
						continue;
					case 110:
						text.E = StyleConverter.v((ToggleValue) value, owner, id, "small-caps", null);
						continue;
					case 120:
						if (Strings.g1(text.F)) {
							text.a--;
						}
						text.F = StyleConverter.v((ToggleValue) value, owner, id, "uppercase", null);
						if (!Strings.g1(text.F)) {
							break;
						}
						continue;
					case 130:
						if (Strings.g1(text.N)) {
							text.a--;
						}
						text.N = StyleConverter.v((ToggleValue) value, owner, id, "none", "true");
						if (!Strings.g1(text.N)) {
							break;
						}
						continue;
					case 140: {
						final int kind = (Integer) value;
						String underline;
						// Underline kinds map to ODF line styles, and unknown kinds leave r null
						// and uncounted. Kind 6 is thick, kinds 20, 23, 55 and 25 to 27 are bold,
						// kinds 3 and 43 are double, and kind 2 skips white space.
						switch (kind) {
						case 0:
							underline = "none";
							break;
						case 1:
						case 2:
						case 3:
						case 6:
							underline = "solid";
							break;
						case 4:
						case 20:
							underline = "dotted";
							break;
						case 7:
						case 23:
							underline = "dash";
							break;
						case 39:
						case 55:
							underline = "long-dash";
							break;
						case 11:
						case 27:
						case 43:
							underline = "wave";
							break;
						case 9:
						case 25:
							underline = "dot-dash";
							break;
						case 10:
						case 26:
							underline = "dot-dot-dash";
							break;
						default:
							underline = null;
							break;
						}
						text.r = underline;
						if (underline == null) {
							text.a--;
							continue;
						}
						String width;
						if (kind == 6) {
							width = "thick";
						} else if (kind != 20 && kind != 23 && kind != 55) {
							switch (kind) {
							case 25:
							case 26:
							case 27:
								width = "bold";
								break;
							default:
								width = null;
								break;
							}
						} else {
							width = "bold";
						}
						text.u = width;
						if (kind == 3 || kind == 43) {
							text.s = "double";
						}
						if (kind == 2) {
							text.t = "skip-white-space";
						}
						continue;
					}
					case 150:
						text.Q = writer.z1((Integer) value);
						continue;
					case 160:
						if (Strings.g1(text.w)) {
							text.a--;
						}
						text.w = StyleConverter.o((Color) value, true);
						if (!Strings.g1(text.w)) {
							break;
						}
						continue;
					case 170:
						text.M = StyleConverter.v((ToggleValue) value, owner, id, "embossed", null);
						continue;
					case 180:
						text.M = StyleConverter.v((ToggleValue) value, owner, id, "engraved", null);
						continue;
					case 190:
						// Sizes are in half points: 24 gives 12.0, formatted by Formats.f and
						// followed by "pt".
						text.e = Strings.b("{0}pt", Formats.f(((Integer) value).intValue() / 2.0));
						text.g = text.e;
						continue;
					case 200: {
						// The shift is a percentage of the run's font size, clamped to ±100, and a
						// font size of 0 gives 0. Example: 6 with size 24 gives 25, written as
						// "25% 100%".
						final int fontSize = ((RunProps) actual).R0();
						int percent;
						if (fontSize == 0) {
							percent = 0;
						} else {
							percent = MathUtil.j2(((Integer) value).intValue() * 100.0 / fontSize);
						}
						if (Math.abs(percent) > 100) {
							percent = Integer.signum(percent) * 100;
						}
						text.I = Strings.b("{0}% 100%", Formats.f(percent));
						continue;
					}
					case 210: {
						if (Strings.g1(text.I)) {
							text.a--;
						}
						final int kind = (Integer) value;
						final String baseline = LanguageUtil.d.k(kind, "");
						if (Strings.g1(baseline)) {
							text.I = Strings.b("{0} 58%", baseline);
							continue;
						}
						text.I = "";
						break;
					}
					case 220:
						if (((Integer) value).intValue() > 0) {
							text.h = true;
						}
						continue;
					case 230:
						text.b = FontNames.K2(value, source);
						continue;
					case 235:
						text.d = FontNames.K2(value, source);
						continue;
					case 250:
						text.z = StyleConverter.v((ToggleValue) value, owner, id, "bold", "normal");
						continue;
					case 260:
						text.D = StyleConverter.v((ToggleValue) value, owner, id, "italic", "normal");
						continue;
					case 270:
						text.c = FontNames.K2(value, source);
						continue;
					case 290:
						text.P = Strings.b("{0}%", (Integer) value);
						continue;
					case 300:
						text.H = StyleConverter.v((ToggleValue) value, owner, id, "double", null);
						if (text.G == null) {
							text.G = "none";
						}
						continue;
					case 310:
						if (((Integer) value).intValue() != 0) {
							text.O = "true";
							continue;
						}
						break;
					case 340:
						// The language cases take back the earlier count only when the previous
						// value was "none"; a new value that is empty or "none" is not counted.
						if (Strings.g1(text.n) && "none".equals(text.n)) {
							text.a--;
						}
						text.n = LanguageUtil.k((Integer) value);
						if (Strings.g1(text.n) && !"none".equals(text.n)) {
							continue;
						}
						text.a--;
						continue;
					case 350:
						text.f = Strings.b("{0}pt", Formats.f(((Integer) value).intValue() / 2.0));
						continue;
					case 370:
						if (Strings.g1(text.J)) {
							text.a--;
						}
						text.J = StyleConverter.m((ShadingProps) value);
						if (!Strings.g1(text.J)) {
							break;
						}
						continue;
					case 380:
						if (Strings.g1(text.l) && "none".equals(text.l)) {
							text.a--;
						}
						text.l = LanguageUtil.k((Integer) value);
						if (Strings.g1(text.l) && !"none".equals(text.l)) {
							continue;
						}
						text.a--;
						continue;
					case 390:
						if (Strings.g1(text.m) && "none".equals(text.m)) {
							text.a--;
						}
						text.m = LanguageUtil.k((Integer) value);
						if (Strings.g1(text.m) && !"none".equals(text.m)) {
							continue;
						}
						text.a--;
						continue;
					case 450:
						if (Strings.g1(text.v)) {
							text.a--;
						}
						text.v = StyleConverter.o((Color) value, false);
						if (!Strings.g1(text.v)) {
							break;
						}
						continue;
					case 780: {
						final EastAsianLayout layout = (EastAsianLayout) value;
						if (layout.d) {
							text.V = "line-height";
						}
						if (layout.a) {
							text.A = "90";
						}
						continue;
					}
					case 10010:
						text.W = (BulletRef) value;
						continue;
					default:
						break;
					}
					// properties without an ODF equivalent are not counted
					((TextProps) this.buffer).a--;
				}
			}
			// The language and country fields for Western, Asian and complex text are derived from
			// the codes in l, m and n.
			final TextProps languages = (TextProps) this.buffer;
			languages.i = LanguageUtil.i(0, languages.l);
			languages.o = LanguageUtil.i(1, languages.l);
			languages.j = LanguageUtil.i(0, languages.m);
			languages.p = LanguageUtil.i(1, languages.m);
			languages.k = LanguageUtil.i(0, languages.n);
			languages.q = LanguageUtil.i(1, languages.n);
		}
		// Default-style owners always get font sizes, 10pt when none was given, with each
		// filled-in size counted; the complex size copies the Asian one.
		if (OdfStyleWriter.e1(owner, false)) {
			final TextProps text = (TextProps) this.buffer;
			String size = text.e;
			if (!Strings.g1(size)) {
				text.a++;
				size = "10pt";
			}
			text.e = size;
			String asianSize = text.g;
			if (!Strings.g1(asianSize)) {
				text.a++;
				asianSize = "10pt";
			}
			text.g = asianSize;
			text.f = text.g;
		}
		if (!isParagraph && owner instanceof DocNode) {
			final CompositeNode parent = ((DocNode) owner).e0();
			final Paragraph parentContainer = parent instanceof Paragraph ? (Paragraph) parent : null;
			if (parentContainer != null) {
				Object rotation;
				if (!(parentContainer.M0() instanceof InlineShape) && !parentContainer.V1()) {
					rotation = null;
				} else {
					rotation = parentContainer.b2().g.e(3050);
				}
				if (rotation != null) {
					final TextProps text = (TextProps) this.buffer;
					final int kind = (Integer) rotation;
					// Rotation codes 3, 4 and 5 become 90, 0 and 270 degrees; other codes write
					// nothing.
					text.A = kind != 3 ? kind != 4 ? kind != 5 ? null : "270" : "0" : rotated;
					if (text.A != null) {
						text.a++;
					}
				}
			}
		}
		if (container != null) {
			final Object hyphenation = container.g.e(1410);
			// Paragraph property 1410 set to true turns hyphenation off with remain and push
			// counts of 2, counted once.
			if (hyphenation != null && (Boolean) hyphenation) {
				final TextProps text = (TextProps) this.buffer;
				text.S = "false";
				text.T = "2";
				text.U = "2";
				text.a++;
			}
		}
		// An underline color without an underline produces no output, so its count is taken back.
		if (("none".equals(((TextProps) this.buffer).r) || ((TextProps) this.buffer).r == null)
				&& Strings.g1(((TextProps) this.buffer).v)) {
			((TextProps) this.buffer).a--;
		}
		if (isBullet) {
			final TextProps text = (TextProps) this.buffer;
			text.R = "true";
			text.a++;
		}
		final Inline run = owner instanceof Run ? (Run) owner : null;
		// A run with Y0() set that has a font name but no Asian font name uses the same name for
		// Asian text.
		if (run != null && run.Y0()
				&& !Strings.v0(((TextProps) this.buffer).b)
				&& Strings.v0(((TextProps) this.buffer).d)) {
			final TextProps text = (TextProps) this.buffer;
			text.d = text.b;
			text.a++;
		}
	}

	@Override
	public boolean v() {
		return false;
	}

	/**
	 * Renders drawing bytes to another format through VmlParser. With svm the first 512 bytes are
	 * dropped first, so input shorter than 512 bytes fails with NegativeArraySizeException. The
	 * parser starts from the default font, size and colors set here; the parsed graphic is
	 * translated so its bounds start at 0,0 and exported with format code 6.
	 */
	public byte[] renderImageBytes(final boolean svm, byte[] data) {
		if (svm) {
			final int length = data.length - 512;
			final byte[] stripped = new byte[length];
			MiscUtil.H(data, 512, 0, length, stripped);
			data = stripped;
		}
		final Document root = (Document) this.model;
		final Warnings reporter = root.H1();
		final VmlParser parser = new VmlParser('\0', 6);
		final VmlState state = new VmlState();
		state.a = new ArrayStack();
		final RectF empty = state.b = RectF.e;
		state.c = Color.H1;
		state.d = Color.i;
		state.e = empty;
		state.f = 0L;
		state.g = 0L;
		state.h = 0L;
		state.k = 1.0f;
		state.l = new ShapeCollection(0);
		state.m = "Arial";
		state.n = 12;
		state.o = 0;
		state.p = MiscUtil.e(1.0f, 1.0f);
		state.q = reporter;
		parser.b = state;
		final MemoryStream bytes = new MemoryStream(data, true);
		GraphicsHelper parsed;
		try {
			parsed = parser.y(bytes);
		} finally {
			bytes.b();
		}
		final SaveOptions options = new SaveOptions(SaveFormat.c(6));
		final Graphic graphic = new Graphic();
		final Matrix matrix = graphic.d = new Matrix();
		final RectF bounds = (RectF) parsed.c;
		matrix.d(-bounds.a, -bounds.b);
		graphic.l((Graphic) parsed.b);
		final MemoryStream result = new MemoryStream(0);
		try {
			Exporter.d(graphic, bounds.a(), result, options, root.H1());
			return Strings.g(result);
		} finally {
			result.b();
		}
	}

	@Override
	public void w(final MetaRecord record) {
	}

	/**
	 * Copies the three references, so the copy walks the same list and nodes: moving one cursor
	 * does not move the other, but edits made through either change the shared list.
	 */
	public OdfWriter copyState() {
		final OdfWriter copy = new OdfWriter();
		copy.model = (ElementList) this.model;
		copy.cursor = (Element) this.cursor;
		copy.buffer = (Element) this.buffer;
		return copy;
	}

	@Override
	public void x() {
	}

	/**
	 * Unlinks the current element, fixing the first and last pointers at the ends, and calls G on
	 * it. The cursor then moves to the following element with buffer on the preceding one; without
	 * a current element nothing happens.
	 */
	public void removeCurrent() {
		if (this.cursor == null) {
			return;
		}
		final Element previous = ((Element) this.cursor).j0();
		final Element next = ((Element) this.cursor).o0();
		final ElementList ctx = (ElementList) this.model;
		if (previous == null) {
			ctx.c_3 = next;
		} else {
			previous.H(next);
		}
		if (next == null) {
			ctx.d_3 = previous;
		} else {
			next.X(previous);
		}
		((Element) this.cursor).G();
		this.cursor = next;
		this.buffer = previous;
	}

	@Override
	public Sink y() {
		return new NullSink(0);
	}

	/**
	 * If the current element has been detached (L() is true), moves forward to the next attached
	 * element and resets buffer from it. Returns the current element, or null past the end.
	 */
	public Element advanceCursor() {
		if (this.cursor == null) {
			return null;
		}
		if (((Element) this.cursor).L()) {
			for (this.cursor = ((Element) this.cursor).o0(); this.cursor != null
					&& ((Element) this.cursor).L(); this.cursor = ((Element) this.cursor)
							.o0()) {
			}
			if (this.cursor != null) {
				this.buffer = ((Element) this.cursor).j0();
			} else {
				this.buffer = null;
			}
		}
		return (Element) this.cursor;
	}

	@Override
	public void z() {
	}

	/**
	 * Mode 23 sets only cursor, to RectF.e. Mode 28 prepares the table data and the two memory
	 * streams used by writeEntry and writeOffsets. Any other mode starts an empty ElementList for
	 * the cursor methods.
	 */
	public OdfWriter(final int mode) {
		switch (mode) {
		case 23: {
			this.cursor = RectF.e;
			break;
		}
		case 28: {
			this.cursor = new TableData();
			this.buffer = new MemoryStream(0);
			final MemoryStream stream = new MemoryStream(0);
			this.model = stream;
			new StreamWriter(stream);
			break;
		}
		default: {
			this.model = new ElementList('\0', 27);
			break;
		}
		}
	}

	/**
	 * Sets up shape record I/O: the FillWriter in cursor fills options for buildShapeRecord and
	 * the LineReader in buffer reads them for readShapeProperties, both sharing the context.
	 */
	public OdfWriter(final ShapeContext context) {
		this.model = context;
		final FillWriter fill = new FillWriter();
		fill.a = context;
		this.cursor = fill;
		final LineReader reader = new LineReader(6);
		reader.b = context;
		this.buffer = reader;
	}

	/**
	 * Holds a table with its computed style; model is derived from that style by Styles.Z.
	 */
	public OdfWriter(final Table table, final ComputedStyle classes) {
		this.cursor = table;
		this.model = Styles.Z(classes);
		this.buffer = classes;
	}

	/**
	 * PDF role: the context in model, the canvas that receives resource names in buffer, and the
	 * content stream in cursor.
	 */
	public OdfWriter(final PdfContext base, final Canvas output,
			final ContentStream fields) {
		this.model = base;
		this.buffer = output;
		this.cursor = fields;
	}

	/**
	 * HTML role: an XmlWriter over the stream with an Encoder in its settings, and an empty
	 * open-tag stack for openElement and closeElement.
	 */
	public OdfWriter(final ByteStream stream, final HtmlOptions filter) {
		this.model = filter;
		final XmlSettings settings = filter.i.p();
		settings.f = new Encoder();
		this.cursor = new XmlWriter(stream, settings, false, true);
		this.buffer = new ArrayStack();
	}

	/**
	 * sfnt role: only a FontReader; readTableDirectory fills cursor and buffer later.
	 */
	public OdfWriter(final ByteStream stream) {
		this.model = new FontReader(stream);
	}

	/**
	 * Image role: the document and the image source that loadImage fills.
	 */
	public OdfWriter(final Document root, final ImageSource source,
			final StatusResult destination) {
		this.model = root;
		this.cursor = source;
	}

	public OdfWriter() {
	}
}
