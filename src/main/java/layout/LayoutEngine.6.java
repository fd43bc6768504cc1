package layout;

import common.BinaryWriter;
import common.ByteSink;
import common.Bytes;
import common.ClassEntry;
import common.CodePages;
import common.DateTime;
import common.Encodings;
import common.FontNames;
import common.Geometry;
import common.Points;
import common.Rect;
import common.Rounding;
import common.Strings;
import common.Units;
import java.util.ArrayList;
import refs.ObjectRef;

public abstract class LayoutEngine
{

    public static void writeBookmark(RtfContext rtfcontext, ParagraphProps paragraphprops)
    {
        RtfWriter rtfwriter = rtfcontext.writer;
        rtfwriter.openGroup();
        rtfwriter.writeKeyword("\\*\\protstart");
        rtfwriter.writeText(0, buildControlHex(rtfcontext, paragraphprops));
        // Bit 15 marks that a column range is present. The low 7 bits are the first column and
        // bits 8–14 the last, so 0x8203 writes \bkmkcolf3 and \bkmkcoll2.
        if((paragraphprops.flags & 0x8000) == 32768)
        {
            rtfwriter.writeIntKeyword(paragraphprops.flags & 0x7f, "\\bkmkcolf");
            rtfwriter.writeIntKeyword((paragraphprops.flags & 0x7f00) >> 8, "\\bkmkcoll");
        }
        rtfwriter.closeGroup();
    }

    // Descends through first children until a node of kind 32 is reached.
    public static CellNode findCellAncestor(TableNode2 tablenode2) {
        TreeNode treenode = tablenode2;
        while(treenode != null)
        {
            treenode = ((BlockNode)((BoxNode)((TableNode2)treenode).firstChild).firstChild).firstChild;
            if(treenode.getKind() == 32)
                return (CellNode)treenode;
        }
        return null;
    }

    public static void writeNumericPair(RtfContext rtfcontext, Shape shape, String s, String s1, String s2, String s3)
    {
        RtfWriter rtfwriter = rtfcontext.writer;
        switch(shape.readUnsignedShort())
        {
        // Case 0 writes s2 before s1 and omits s; case 1 writes s as 10000 first. 65535 writes
        // nothing.
        case 0: // '\0'
            rtfwriter.writeKeywordValue(s2, rtfcontext.twips(shape.readInt2()), 0, false);
            rtfwriter.writeIntKeyword(rtfcontext.twips(shape.readInt1()), s1);
            break;

        case 1: // '\001'
            rtfwriter.writeIntKeyword(10000, s);
            rtfwriter.writeKeywordValue(s1, rtfcontext.twips(shape.readInt1()), 0, false);
            rtfwriter.writeIntKeyword(rtfcontext.twips(shape.readInt2()), s2);
            break;

        case 65535:
            break;

        default:
            // The default case reads a second unsigned value for the scale. s3, when given,
            // replaces the scaled keyword.
            double d = TypedScale.convert(shape.readUnsignedShort());
            if(s3 == null)
            {
                Rounding rounding = DefaultValues.rounding;
                // Scales the fraction to units of 1/10000 and truncates, so 0.25 writes 2500.
                rtfwriter.writeIntKeyword((int)(d * 10000.0), s);
            } else
                rtfwriter.writeKeyword(s3);
            rtfwriter.writeIntKeyword(rtfcontext.twips(shape.readInt1()), s1);
            rtfwriter.writeIntKeyword(rtfcontext.twips(shape.readInt2()), s2);
            break;
        }
    }

    public static boolean isFloatingObject(LayoutNode layoutnode) {
        int i = layoutnode.getBox().getElementKind();
        return i == 2 || i == 1024 || i == 16384;
    }

    public static void writeObject(RtfContext rtfcontext, ObjectData objectdata)
    {
        objectdata.prepare();
        stark.common.other.baidu.ai.OleObjectInfo info = objectdata.getInfo();
        RtfWriter rtfwriter = rtfcontext.writer;
        rtfwriter.openDestination("\\object");
        // An OLE control takes precedence over the linked and auto-link choices. Anything else is
        // written as embedded.
        if(objectdata.isOle())
            rtfwriter.writeKeyword("\\objocx");
        else
        if(info.isLinked())
            if(info.isAutoLink())
                rtfwriter.writeKeyword("\\objautlink");
            else
                rtfwriter.writeKeyword("\\objlink");
        else
            rtfwriter.writeKeyword("\\objemb");
        if(info.isLinked())
            writeResultType(rtfwriter, info.getResultType());
        rtfwriter.writeIntKeyword(Units.toRtfUnits(objectdata.getWidth()), "\\objw");
        rtfwriter.writeIntKeyword(Units.toRtfUnits(objectdata.getHeight()), "\\objh");
        rtfwriter.writeKeywordWithArg(0, "\\*\\objclass", info.getClassName());
        // Object data is written for a non-embedded object with a source, or otherwise for a
        // linked one. Otherwise only the result picture follows.
        if(info.getSource() != null && !objectdata.isEmbedded())
        {
            ClassEntry classentry = rtfcontext.document.classLookup.find(info.getSource().getId());
            EmbeddedOleObject embedded = new EmbeddedOleObject(info.getClassName(), classentry, getImageBytes(objectdata));
            writeObjectData(rtfwriter, embedded);
        } else
        if(info.isLinked())
        {
            byte bytes[] = getImageBytes(objectdata);
            LinkedOleObject linked = new LinkedOleObject();
            linked.className = info.getClassName();
            linked.linkPath = info.getLinkPath();
            linked.linkItem = info.getLinkItem();
            linked.autoLink = info.isAutoLink();
            linked.presentation = bytes != null ? new BytesPresentation(bytes) : new EmptyPresentation();
            writeObjectData(rtfwriter, linked);
        }
        rtfwriter.openDestination("\\result");
        rtfwriter.openGroup();
        PropertySet propertyset = ObjectLayout.createResultProperties(objectdata, 0);
        rtfcontext.result.write(propertyset, true);
        ObjectResults.PictureWriter picturewriter = new ObjectResults.PictureWriter(rtfcontext, objectdata);
        picturewriter.writePicture(255, true, false);
        // These three closes balance the inner group, \result and \object opened above.
        rtfwriter.closeGroup();
        rtfwriter.closeGroup();
        rtfwriter.closeGroup();
    }

    public static int computeOffset(LayoutNode layoutnode) {
        layoutnode.isCellLike();
        TableNode2 tablenode2 = (TableNode2)((BoxNode)layoutnode.model).parent;
        int i = 0;
        boolean flag = tablenode2.getStyle().vertical;
        int j = 0;
        if(flag)
        {
            // For vertical tables, j is the total column width minus the width of this box's
            // columns. With 1000 and 400, alignment 1 returns 300 plus span.
            int k = sumRange(0, 0, tablenode2.getColumns());
            BoxNode boxnode = (BoxNode)layoutnode.model;
            int ai[] = ((TableNode2)boxnode.parent).getColumns();
            int i1 = sumRange(boxnode.firstColumn, boxnode.lastColumn, ai);
            j = k - i1;
        }
        switch(((BoxStyle)((BoxNode)layoutnode.model).data).align)
        {
        default:
            return tablenode2.width;

        case 0: // '\0'
            return tablenode2.width;

        case 1: // '\001'
            return j / 2 + tablenode2.span;

        case 2: // '\002'
            // For floating objects only, the right-aligned offset adds the indent of this line's
            // block relative to the table's first block.
            if(isFloatingObject(layoutnode))
            {
                int l = ((Indent)((BlockNode)((BoxNode)tablenode2.firstChild).firstChild).data).left;
                i = ((Indent)((BlockNode)((LineBox)layoutnode.firstLine).model).data).left - l;
            }
            return tablenode2.right + i + j;
        }
    }

    public static void writeFieldMove(RtfContext rtfcontext, FieldInfo fieldinfo, int i)
    {
        RtfWriter rtfwriter = rtfcontext.writer;
        // A field with empty text produces no group at all.
        if(!Strings.isNotEmpty(fieldinfo.text))
            return;
        rtfwriter.openGroup();
        rtfwriter.writeKeyword(i != 1 ? "\\*\\mvfmf" : "\\*\\mvtof");
        // Same column packing as in writeBookmark: bit 15 present, low 7 bits first, bits 8–14
        // last.
        if((fieldinfo.flags & 0x8000) == 32768)
        {
            rtfwriter.writeIntKeyword(fieldinfo.flags & 0x7f, "\\bkmkcolf");
            rtfwriter.writeIntKeyword((fieldinfo.flags & 0x7f00) >> 8, "\\bkmkcoll");
        }
        rtfwriter.writeText(0, fieldinfo.text);
        rtfwriter.beginHexBlock();
        String s = fieldinfo.name;
        int j = rtfcontext.fonts.indexOf(s);
        short nameIndex = (short)j;
        int k = DefaultValues.toIntValue(fieldinfo.value);
        byte bytes[] = new byte[6];
        // Packs six bytes low byte first: two for the font index, then four for the value. Index 5
        // with value 0x01020304 gives bytes 05 00 04 03 02 01.
        for(int l = 0; l < 2; l++)
        {
            bytes[l] = (byte)nameIndex;
            nameIndex >>= 8;
        }

        for(int i1 = 0; i1 < 4; i1++)
        {
            bytes[i1 + 2] = (byte)k;
            k >>= 8;
        }

        String s1 = Strings.toHex(0, bytes, bytes.length, false);
        rtfwriter.writeText(0, s1);
        rtfwriter.closeGroup();
    }

    /**
     * True only when l equals one of the rectangle's four corners.
     */
    public static boolean containsColor(long l, Rect rect) {
        long al[] = Geometry.getCorners(rect);
        ArrayList arraylist = new ArrayList(4);
        for(int i = 0; i < 4; i++)
            arraylist.add(Long.valueOf(al[i]));

        int size = arraylist.size();
        int i = 0;
        while(i < size)
        {
            Object obj = arraylist.get(i);
            i++;
            if(Points.equal((Long)obj, l))
                return true;
        }

        return false;
    }

    public static void writeFieldMoveLink(RtfContext rtfcontext, ContentRange contentrange, int i)
    {
        ContentStore contentstore = contentrange.getContent();
        int j = contentrange.id;
        FieldQuery fieldquery;
        try
        {
            // Asks for at most one entry matching the range id exactly, without recursion. Checked
            // failures become unchecked.
            fieldquery = new FieldQuery(3, (byte)0);
            fieldquery.rangeId = j;
            fieldquery.exact = true;
            fieldquery.filter = "";
            fieldquery.recursive = false;
            fieldquery.limit = 1;
            contentstore.query(fieldquery);
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception);
        }
        FieldInfo fieldinfo = fieldquery.result;
        String s = fieldinfo.text;
        RtfWriter rtfwriter = rtfcontext.writer;
        // Nothing is written when the found entry has no text.
        if(!Strings.isNotEmpty(s))
        {
            return;
        } else
        {
            rtfwriter.openGroup();
            rtfwriter.writeKeyword(i != 1 ? "\\*\\mvfml" : "\\*\\mvtol");
            rtfwriter.writeText(0, s);
            rtfwriter.closeGroup();
            return;
        }
    }

    public static int hasOverlap(LayoutNode layoutnode, int i)
    {
        // Returns 0 when the node ends at or above i, 1 when something in it reaches below i, and
        // -1 when nothing was found.
        if(layoutnode.getBottom() <= i)
            return 0;
        int j = layoutnode.getBottomEdge();
        // A node that is not fixed measures to the larger of its text bottom and margin plus
        // padding plus its deepest float, instead of its bottom edge.
        if(!layoutnode.isFixed())
        {
            int k = layoutnode.getTextBottom();
            int l = maxFloatOffset(layoutnode, false);
            int m = layoutnode.getTopPadding() + l;
            j = Math.max(k, layoutnode.getTopMargin() + m);
        }
        if(j <= i)
        {
            boolean followed = isFollowedByText(layoutnode);
label0:
            for(LineBox linebox = (LineBox)layoutnode.firstLine; linebox != null && !linebox.isLast(); linebox = (LineBox)linebox.getNext())
            {
                int kind = ((BlockNode)linebox.model).getContentKind();
                ViewBox viewbox = null;
                int offset;
                LineBox start;
                if(kind == 0)
                {
                    offset = 0;
                    start = linebox;
                } else
                if(kind == 3)
                {
                    ObjectRef firstRef = new ObjectRef(null, 10);
                    ObjectRef lastRef = new ObjectRef(null, 10);
                    LineRanges.findRange(linebox, false, 0, firstRef, lastRef);
                    start = (LineBox)firstRef.value;
                    offset = ((LayoutNode)((LineBox)lastRef.value).getBox()).top - layoutnode.top;
                } else
                {
                    offset = 0;
                    start = null;
                }
                if(start != null)
                {
                    viewbox = (ViewBox)start.startBox;
                    // A start box of kind 32 at position 0 that does not also end the line is
                    // replaced by its parent before positions are compared.
                    if((ViewBox)start.endBox != viewbox && viewbox.getElementKind() == 32 && viewbox.getPosition() == 0)
                        viewbox = (ViewBox)viewbox.getParent();
                }
                if(viewbox != null)
                {
                    int l1 = viewbox.getPosition() + offset;
                    if(i < layoutnode.getTopMargin() + l1 && viewbox.getParent() != null)
                    {
                        int i2 = ((ViewBox)start.endBox).top - start.getOwnHeight();
                        int j2 = start.endBox.getPosition() + offset - i2;
                        if(layoutnode.getTopMargin() + j2 <= i || followed)
                            return 1;
                        if(start.endBox.getElementKind() == 8)
                        {
                            LayoutNode inner = (LayoutNode)start.endBox;
                            // Converts i into the inner node's coordinates before recursing, by
                            // removing its top and this node's top margin.
                            int k2 = i - inner.top - layoutnode.getTopMargin();
                            if(((BoxStyle)((BoxNode)inner.model).data).mode == 0)
                                return 1;
                            if(hasOverlap(inner, k2) > 0)
                                return 1;
                        }
                    }
                    ItemGroup itemgroup = start.findGroup(false);
                    if(itemgroup == null)
                        continue;
                    ArrayList items = itemgroup.items;
                    int size = items.size();
                    int n = 0;
                    while(true)
                    {
                        // Running out of items moves on to the next line rather than reporting
                        // overlap.
                        if(n >= size)
                            continue label0;
                        Object obj = items.get(n);
                        n++;
                        LayoutItem layoutitem = (LayoutItem)obj;
                        // Items of type 25604 and items ending at or above i are skipped. An item
                        // whose start is not fixed leaves the scan and reports overlap at the
                        // return below.
                        if(layoutitem.getType() != 25604 && layoutitem.getCell(false).rect.getBottom() > i)
                        {
                            if(!layoutitem.start.isFixed())
                                break;
                            FloatItem floatitem = (FloatItem)layoutitem;
                            if(floatitem.isVisible())
                            {
                                LayoutRef layoutref = floatitem.start;
                                if(layoutref != floatitem.end && layoutref.getPosition() < i)
                                    break;
                                LayoutNode anchored = (LayoutNode)floatitem.start;
                                if(hasOverlap(anchored, i - anchored.top) > 0)
                                    return 1;
                            }
                        }
                    }
                    return 1;
                }
            }
        }
        return -1;
    }

    public static void writeResultType(RtfWriter rtfwriter, int i)
    {
        // Values outside 0–4 write no result keyword.
        switch(i)
        {
        case 4: // '\004'
            rtfwriter.writeKeyword("\\rslttxt");
            break;

        case 1: // '\001'
            rtfwriter.writeKeyword("\\rsltbmp");
            break;

        case 0: // '\0'
            rtfwriter.writeKeyword("\\rsltpict");
            break;

        case 3: // '\003'
            rtfwriter.writeKeyword("\\rsltrtf");
            break;

        case 2: // '\002'
            rtfwriter.writeKeyword("\\rslthtml");
            break;
        }
    }

    public static long nearestColor(long l, long l1, long l2)
    {
        // The low 32 bits of each packed point hold the x coordinate as float bits. The distance
        // is Euclidean, and a tie returns l2: from (0,0), both (3,4) and (5,0) are at distance 5,
        // so l2 wins.
        double d = Math.pow(Float.intBitsToFloat((int)l) - Float.intBitsToFloat((int)l1), 2D);
        double d1 = Math.sqrt(d + Math.pow(Points.getY(l) - Points.getY(l1), 2D));
        double d2 = Math.pow(Float.intBitsToFloat((int)l) - Float.intBitsToFloat((int)l2), 2D);
        double d3 = Math.sqrt(d2 + Math.pow(Points.getY(l) - Points.getY(l2), 2D));
        return d1 < d3 ? l1 : l2;
    }

    public static void writeFontEntry(RtfWriter rtfwriter, int i, FontInfo fontinfo, int j)
    {
        rtfwriter.openGroup();
        rtfwriter.writeKeyword(FontKeywords.INSTANCE.keywordFor(j));
        rtfwriter.writeIntKeyword(i, "\\f");
        switch(fontinfo.family)
        {
        case 4: // '\004'
            rtfwriter.writeKeyword("\\fscript");
            break;

        case 3: // '\003'
            rtfwriter.writeKeyword("\\fmodern");
            break;

        case 2: // '\002'
            rtfwriter.writeKeyword("\\fswiss");
            break;

        case 5: // '\005'
            rtfwriter.writeKeyword("\\fdecor");
            break;

        case 1: // '\001'
            rtfwriter.writeKeyword("\\froman");
            break;

        case 0: // '\0'
        default:
            rtfwriter.writeKeyword("\\fnil");
            break;
        }
        int k = CodePages.fromCharset(fontinfo.getCharset(), 1252);
        // The charset is written as 0 unless the code page is 932 or the name is not a regular
        // font name. Charset 2 and symbol fonts always get 2.
        int i1 = k != 932 && isRegularFontName(fontinfo.name) ? 0 : fontinfo.getCharset();
        int j1 = fontinfo.getCharset() == 2 || FontNames.isSymbolFont(fontinfo.name) ? 2 : i1;
        rtfwriter.writeIntKeyword(j1, "\\fcharset");
        // Pitch 0 and unknown values write no \fprq keyword.
        switch(fontinfo.pitch)
        {
        case 0: // '\0'
        default:
            break;

        case 1: // '\001'
            rtfwriter.writeKeyword("\\fprq1");
            break;

        case 2: // '\002'
            rtfwriter.writeKeyword("\\fprq2");
            break;
        }
        if(fontinfo.panose != null)
        {
            rtfwriter.openDestination("\\*\\panose");
            rtfwriter.writeBytes(fontinfo.panose);
            rtfwriter.closeGroup();
        }
        if(fontinfo.hasEmbedding(1) || fontinfo.hasEmbedding(0))
        {
            rtfwriter.openDestination("\\*\\fontemb");
            rtfwriter.writeKeyword("\\ftruetype");
            for(FontResource fontresource : fontinfo.getEntries())
            {
                if(fontresource != null)
                {
                    FontResource found = fontresource.find(fontinfo.name);
                    if(found != null)
                    {
                        byte data[] = (byte[])found.data;
                        if(data != null)
                        {
                            // The font data is written as two hex blocks split at the difference
                            // of the two leading ints. For 100 bytes with 60 and 20 at offsets 0
                            // and 4, the split is 40: bytes 0–39 go in the first block and 40–99
                            // in the second.
                            int l2 = Bytes.readInt(0, data) - Bytes.readInt(4, data);
                            rtfwriter.beginDataBlock(true);
                            int i3 = Math.min(data.length, l2);
                            for(int j3 = 0; j3 < i3; j3++)
                            {
                                rtfwriter.writeHexByte(data[j3]);
                                rtfwriter.endDataLine();
                            }

                            int length = data.length;
                            rtfwriter.beginDataBlock(true);
                            // length + l2 is never below data.length while l2 is non-negative, so
                            // the second block runs from l2 to the end of the array.
                            i3 = Math.min(data.length, length + l2);
                            while(l2 < i3)
                            {
                                rtfwriter.writeHexByte(data[l2]);
                                rtfwriter.endDataLine();
                                l2++;
                            }
                        }
                    }
                }
            }

            rtfwriter.closeGroup();
        }
        String s = fontinfo.name;
        String s1 = fontinfo.altName;
        if(!isRegularFontName(s) && isRegularFontName(fontinfo.altName))
            s1 = fontinfo.name;
        if(Strings.isNotEmpty(s1))
            rtfwriter.writeKeywordWithArg(1, "\\*\\falt", s1);
        // The writer's encoding must be switched to the font's code page before the name is
        // written, so the name is encoded in that page.
        rtfwriter.charset = Encodings.forCodePage(k);
        rtfwriter.writeText(3, s);
        rtfwriter.endFont();
        rtfwriter.closeGroup();
    }

    public static int minimumDistance(BoxNode boxnode)
    {
        if(boxnode.isRoot())
            return 0;
        int i = boxnode.getDistance();
        for(BoxNode sibling = (BoxNode)boxnode.next; sibling != null; sibling = (BoxNode)sibling.next)
        {
            // Stops at 0 because no sibling can lower it further. A root always yields 0.
            if(i == 0)
                break;
            int j = sibling.getDistance();
            i = Math.min(i, j);
        }

        return i;
    }

    public static void writeCharProperty(RtfWriter rtfwriter, String s, char c)
    {
        // A zero char writes an empty destination rather than a NUL character.
        String s1 = c == 0 ? "" : Character.toString(c);
        rtfwriter.openDestination(s);
        rtfwriter.writeText(0, s1);
        rtfwriter.closeGroup();
    }

    public static boolean isPositionFixed(LayoutNode layoutnode) {
        // Fixed only when there is no anchor item and the parent table is mirrored.
        return layoutnode.anchorItem == null && ((TableData)((TableNode2)((BoxNode)layoutnode.model).parent).data).mirrored;
    }

    public static void writeBinaryPicture(RtfWriter rtfwriter, String s, PictureData picturedata)
    {
        // Empty pictures produce no destination.
        if(picturedata.isEmpty())
            return;
        rtfwriter.openDestination(s);
        rtfwriter.writeInt32(1);
        // The fixed part is seven int32 fields (28 bytes) plus 12 zero bytes, which is 40. So a
        // 20-byte header with 100 data bytes declares 160.
        rtfwriter.writeInt32(picturedata.header.length + 40 + picturedata.data.length);
        rtfwriter.writeInt32(1);
        rtfwriter.writeInt32(picturedata.kind + 32768);
        rtfwriter.writeInt32(picturedata.count);
        rtfwriter.writeInt32(picturedata.header.length);
        rtfwriter.writeInt32(picturedata.data.length);
        rtfwriter.writeBytes(new byte[12]);
        rtfwriter.writeBytes(picturedata.header);
        rtfwriter.writeBytes(picturedata.data);
        rtfwriter.closeGroup();
    }

    public static int computeX(LayoutNode layoutnode)
    {
        layoutnode.getBox();
        TableNode2 tablenode2 = (TableNode2)((BoxNode)layoutnode.model).parent;
        if(layoutnode.isCellLike())
        {
            int i = layoutnode.getBox().getLeft();
            int j = layoutnode.getBox().getRight();
            i = computeAlignedPosition(layoutnode, ((BoxStyle)((BoxNode)layoutnode.model).data).align, true, i, j);
            if(isPositionFixed(layoutnode))
                i = computeOffsetWithMargin(layoutnode, i, layoutnode.getBox().getLeft(), layoutnode.getBox().getRight());
            return i;
        }
        // Row-like nodes without an anchor and outside any kind-2048 ancestor take the first row's
        // left edge, or the mirrored distance from its width.
        if(layoutnode.getStyle().isRowLike() && layoutnode.anchorItem == null && layoutnode.findAncestor(2048) == null)
        {
            LayoutRef layoutref = (LayoutNode)((BoxNode)((TableNode2)((BoxNode)layoutnode.model).parent).firstChild).layout;
            if(((TableData)tablenode2.data).mirrored)
                return layoutref.getWidth() - layoutnode.indent;
            else
                return layoutref.left;
        }
        int k = computeOffset(layoutnode);
        // Adds the offset to the right or left origin. Fixed positions are instead relative to the
        // box left and adjusted for margins.
        int l = layoutnode.isRightAligned() ? tablenode2.rightOrigin : tablenode2.leftOrigin;
        if(!isPositionFixed(layoutnode))
            return l + k;
        else
            return computeOffsetWithMargin(layoutnode, (layoutnode.getBox().getLeft() - l) + k, layoutnode.getBox().getLeft(), layoutnode.getBox().getRight());
    }

    public static void writeDateTime(RtfWriter rtfwriter, String s, DateTime datetime)
    {
        // The empty date writes no destination at all.
        if(DateTime.same(datetime, DateTime.EMPTY))
            return;
        rtfwriter.openDestination(s);
        rtfwriter.writeIntKeyword(datetime.get(0), "\\yr");
        rtfwriter.writeIntKeyword(datetime.get(2), "\\mo");
        rtfwriter.writeIntKeyword(datetime.get(3), "\\dy");
        rtfwriter.writeIntKeyword(datetime.getHour(), "\\hr");
        rtfwriter.writeIntKeyword(datetime.getMinute(), "\\min");
        // Ticks are taken at ten million per second. 125 seconds' worth of ticks writes \sec5.
        rtfwriter.writeIntKeyword((int)(datetime.getTicks() / 10000000L % 60L), "\\sec");
        rtfwriter.closeGroup();
    }

    public static int computeLayoutMode(LayoutNode layoutnode, int i, boolean flag) {
        boolean rowLike = layoutnode.getStyle().isRowLike();
        int j = 6;
        if(flag && layoutnode.isFixed() || !layoutnode.isBlockWithin(layoutnode.getBox()))
        {
            int bottom = layoutnode.getBottom();
            int pending = 1;
            // Returns 1 without touching the node when it already ends at or above i.
            if(bottom <= i)
                return 1;
            NodeData nodedata = ((BoxNode)layoutnode.model).data;
            int mode = ((BoxStyle)nodedata).mode;
            int result = 0;
            int exact = mode == 1 ? 1 : 0;
            // Any of these sets unbounded: no float set with suitable fixed and anchor state,
            // exact mode 1, or a non-row paragraph with alignment 3.
            int unbounded = (!((BoxStyle)nodedata).isFloatSet() && (layoutnode.getBox().getElementKind() != 2 || !layoutnode.isFixed() || !layoutnode.getBox().isFixed()) && (!rowLike || getAnchorKind(layoutnode) == 0) ? 1 : 0) | exact | (!rowLike && layoutnode.getParagraph().getAlignment() == 3 ? 1 : 0);
            int fixedFirst = flag && layoutnode.isFixed() ? 1 : 0;
            int split = unbounded | (layoutnode.getTextBottom() > i && fixedFirst == 0 ? 1 : 0);
            int fits;
            if(fixedFirst != 0 && mode == 0)
            {
                int max = Math.max(layoutnode.getContentHeight(), maxFloatOffset(layoutnode, true));
                int total = layoutnode.getTopPadding() + max;
                fits = layoutnode.getTopMargin() + total <= i ? 1 : 0;
            } else
            {
                fits = 0;
            }
            split = split | fits;
            int overflow = layoutnode.getBottomEdge() > i ? 1 : 0;
            if(overflow != 0 && (!rowLike || !flag))
                split = 1;
            // When the bottom edge overflows but no split was chosen, the limit is raised to that
            // edge before resizing.
            if(overflow != 0 && split == 0)
                i = layoutnode.getBottomEdge();
            if(split == 0)
            {
                int resized = resizeBlock(layoutnode, i);
                layoutnode.getBottomEdge();
                // A non-negative resize settles the block as mode 3. A negative one leaves pending
                // at 1 and falls through to the 3/5/6 choice below.
                if(resized >= 0)
                {
                    pending = split;
                    result = 3;
                }
            } else
            {
                pending = split;
            }
            if(pending != 0)
            {
                if(layoutnode.isFixed())
                {
                    // j keeps its initial 6 when a fixed node is neither eligible for 3 nor in a
                    // continued flow box.
                    if(flag || overflow == 0 && ((BoxStyle)((BoxNode)layoutnode.model).data).mode == 0)
                        j = 3;
                    else
                    if(((FlowBox)layoutnode.findAncestor(2)).isContinued())
                        j = 5;
                } else
                {
                    j = 5;
                }
                result = j;
            }
            if(!rowLike && result == 3)
            {
                ViewBox viewbox = layoutnode.getOwner();
                AnchoredBox anchoredbox = viewbox instanceof AnchoredBox ? (AnchoredBox)viewbox : null;
                // An anchored box that is not pinned reports 8 instead of 3, but only for non-row
                // nodes.
                if(anchoredbox != null && anchoredbox.isAnchored() && !ObjectLayout.isPinned(anchoredbox))
                    return 8;
            }
            return result;
        }
        // 6 is returned when the fixed check does not apply and the block lies within its box.
        return 6;
    }

    public static void writeObjectData(RtfWriter rtfwriter, OleObject oleobject)
    {
        rtfwriter.openDestination("\\*\\objdata");
        rtfwriter.beginHexBlock();
        // Serialises the object into memory first so it can be emitted as one hex run.
        ByteSink bytesink = new ByteSink(0);
        BinaryWriter binarywriter = new BinaryWriter(bytesink, 0);
        oleobject.writeTo(binarywriter);
        byte bytes[] = bytesink.toByteArray();
        rtfwriter.writeBytes(bytes);
        rtfwriter.closeGroup();
    }

    public static void layoutAt(LayoutNode layoutnode, int i)
    {
        LayoutItem layoutitem = layoutnode.anchorItem;
        int j;
        if(layoutitem == null)
        {
            j = layoutnode.top;
        } else
        {
            int top = layoutitem.getCell(false).rect.top;
            // For an anchored node, the start is measured from its cell top. Unless the anchor is
            // absolute, that top is rebased by the page content top.
            j = (!layoutnode.anchorItem.isAbsolute() ? top - ((PageBox)layoutnode.getBox()).getContentTop() : top) + layoutnode.top;
        }
        int k = i - j;
        shiftChildren(layoutnode, k - layoutnode.getTopMargin(), true);
        layoutnode.updateLayout();
        layoutnode.updateLayout();
        int l = k - layoutnode.getBottomSpace();
        if(layoutnode.anchorItem != null)
            l = 0x3fffffff;
        BoxStyle boxstyle = (BoxStyle)((BoxNode)layoutnode.model).data;
        int height;
        if(boxstyle.mode == 1)
        {
            height = boxstyle.heightValue;
            // An exact height taller than the available space is clamped for non-row nodes. The
            // limit grows by the extra height when a block of the previous box has its first
            // border side hidden.
            if(!layoutnode.getStyle().isRowLike() && height > l)
            {
                if(!((BoxNode)layoutnode.model).isRoot())
                {
                    for(TreeNode treenode = (BlockNode)((BoxNode)((BoxNode)layoutnode.model).previous).firstChild; treenode != null; treenode = (BlockNode)treenode.next)
                    {
                        if(!((Indent)treenode.data).getBorders().sides[0].visible)
                        {
                            l += layoutnode.getExtraHeight();
                            break;
                        }
                    }

                }
                height = l;
            }
        } else
        {
            int m = layoutnode.getTopPadding();
            height = Math.max(layoutnode.getContentHeight(), maxFloatOffset(layoutnode, true)) + m;
            if(boxstyle.mode == 0)
            {
                int n = layoutnode.getTopPadding() + boxstyle.heightValue;
label0:
                {
                    // A row whose blocks all continue up to the last one keeps its minimum height unclamped.
                    if(layoutnode.getStyle().isRowLike())
                    {
                        BlockNode blocknode = (BlockNode)((BoxNode)layoutnode.model).firstChild;
                        while(true)
                        {
                            if(blocknode == (BlockNode)((BoxNode)layoutnode.model).lastChild)
                                break label0;
                            if(blocknode.continuation == null)
                                break;
                            blocknode = (BlockNode)blocknode.next;
                        }
                    }
                    n = Math.min(l, n);
                }
                height = Math.max(height, n);
            }
        }
        layoutnode.setContentHeight(height);
        LayoutItem anchor = layoutnode.anchorItem;
        FloatItem floatitem = anchor instanceof FloatItem ? (FloatItem)anchor : null;
        if(floatitem != null)
            floatitem.updatePosition();
        // Children are shifted again only after the final height is set, so they see the settled
        // height.
        shiftChildren(layoutnode, layoutnode.getHeight() - layoutnode.getTopMargin(), false);
    }
}
