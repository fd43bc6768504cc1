package layout;

import java.util.ArrayList;

import stark.common.other.baidu.ai.ObjectSource;
import support.BinaryStream;
import support.Bounds;
import support.ByteEncoding;
import support.ColorValue;
import support.Geometry;
import support.HexUtil;
import support.Lists;
import support.Points;
import support.Units;
import app.security2.TypedHolder;

public abstract class LayoutEngine {

    /**
     * Format code 3 returns the content data directly. Code 2 is returned only for an embedded
     * source with no link, as the two raw data parts joined in order. Every other case, including
     * a null object or unloaded content, gives null.
     */
    public static byte[] getImageBytes(ObjectData obj) {
        if (obj != null) {
            ObjectContent content = obj.getContent();
            if (content != null && content.isLoaded()) {
                int fmt = ImageFormats.toCode(content.format.getName());
                if (fmt == 3)
                    return ByteEncoding.getBytes(content.getData());

                ObjectSource source = obj.getSource();
                boolean imported = source.isEmbedded();
                if (imported && source.getLink() == null && ImageFormats.toCode(content.format.getName()) == 2)
                    return ByteEncoding.join(content.getRawData().first, content.getRawData().second);
            }
        }
        return null;
    }

    public static String buildControlHex(RtfContext rtfWriter, ParagraphProps props) {
        // controlId is cut to 16 bits and written high byte first, so 0x1234 gives "1234".
        short props1Val = (short) props.controlId;
        StringBuilder props1 = new StringBuilder();
        props1.append(new String(HexUtil.toHex((byte) (props1Val >> 8))));
        props1.append(new String(HexUtil.toHex((byte) props1Val)));

        StringBuilder listAndStyle = new StringBuilder();
        if (HexUtil.isValid(props.listId)) {
            // one-based position of the list, followed by a zero byte
            byte b = (byte) (rtfWriter.lists.indexOf(props.listId) + 1);
            // A list that is not found (index -1) encodes as "00", and positions above 255 wrap
            // within the byte.
            listAndStyle.append(new String(HexUtil.toHex((byte) (b & 0xff))));
            listAndStyle.append("00");
        } else {
            String hex = Formats.HEX.format(props.styleId, "0000");
            listAndStyle.append(hex);
        }

        // Layout: list or style field, fixed "0100", control id, fixed "0000". A list at index 2
        // starts the string with "0300".
        return listAndStyle + "0100" + props1 + "0000";
    }

    /**
     * Pattern-type anchors give 4 when wrapped and 2 otherwise. Other anchors give 3 only when
     * wrapped without overflow, else 1.
     */
    public static int getFloaterWrapType(DocumentObject anchor) {
        PositionInfo positionedInfo;
        TableNode2 table = anchor instanceof TableNode2 ? (TableNode2) anchor : null;
        if (table != null) {
            positionedInfo = ((TableFormat) table.props).position;
        } else {
            CellNode cell = anchor instanceof CellNode ? (CellNode) anchor : null;
            if (cell != null) {
                positionedInfo = ((ParaFormat) cell.props).getPosition(true);
            } else {
                ShapeNode imgNode = anchor instanceof ImageNode ? (ImageNode) anchor : null;
                if (imgNode != null) {
                    positionedInfo = imgNode.getShapeInfo().getPosition();
                } else if (anchor instanceof FrameNode) {
                    // A frame takes its position from the cell that owns it.
                    positionedInfo = ((ParaFormat) ((CellNode) anchor.owner).props).getPosition(true);
                } else {
                    LayoutNode f2 = anchor instanceof LayoutNode ? (LayoutNode) anchor : null;
                    if (f2 == null) {
                        // Any anchor outside the handled node kinds is rejected.
                        throw new IllegalArgumentException("Cannot get floater properties from the specified reference object.\r\nParameter name: anchor");
                    }

                    // A plain layout node reads the position of the table two owners up.
                    BoxNode eb = (BoxNode) f2.owner;
                    TableNode2 tr = (TableNode2) eb.owner;
                    positionedInfo = ((TableFormat) tr.props).position;
                }
            }
        }

        ImageNode image = anchor instanceof ImageNode ? (ImageNode) anchor : null;
        boolean isPatternType;
        if (image != null) {
            image.update();
            isPatternType = image.isPatternType();
        } else {
            anchor.hasLayout();
            CompositeElement tableElement = anchor instanceof TableNode2 ? (TableNode2) anchor : null;
            isPatternType = tableElement != null
                    && ((LayoutNode) ((BoxNode) tableElement.firstChild).layout).getParent().getType() == 16;
        }
        if (isPatternType) {
            if (PositionInfo.isWrapped(positionedInfo.wrapStyle))
                return 4;
            else
                return 2;
        }

        if (PositionInfo.isWrapped(positionedInfo.wrapStyle) && !hasOverflow(anchor))
            return 3;
        return 1;
    }

    public static BorderInfo readBorder(BorderInfo b, BinaryStream reader) {
        if (null == b)
            b = new BorderInfo();
        b.setForeColor(Colors.fromArgb(reader.readInt()));
        b.setBackColor(Colors.fromArgb(reader.readInt()));
        // Read as unsigned, so the short -1 that writeBorder stores for an absent border comes
        // back as 65535. The order fore color, back color, style must match writeBorder.
        int lineStyle = reader.readShort() & 0xffff;
        // 65535 marks an absent border; any other unknown style falls back to 0
        if (lineStyle != 65535) {
            // Only styles 0 to 25 and 35 to 61 are kept.
            switch (lineStyle) {
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                    break;
                default:
                    lineStyle = 0;
                    break;
            }
        }
        b.setStyle(lineStyle);

        // Colors read with an absent border are dropped; writeBorder writes -1 for them whatever
        // they hold.
        if (b.getStyle() == 65535) {
            b.setBackColor(ColorValue.EMPTY);
            b.setForeColor(ColorValue.EMPTY);
        }
        return b;
    }

    public static ArrayList<CellBounds> getBoundsSegments(Bounds bounds) {
        long[] values = Geometry.corners(bounds);
        ArrayList<Long> list = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            list.add(Long.valueOf(values[i]));
        }
        ArrayList<CellBounds> segs = new ArrayList<>();
        // Consecutive corners form the four edges, and the last edge closes back to the first
        // corner.
        Lists.append(segs, new CellBounds((long) list.get(0), (long) list.get(1)));
        Lists.append(segs, new CellBounds((long) list.get(1), (long) list.get(2)));
        Lists.append(segs, new CellBounds((long) list.get(2), (long) list.get(3)));
        Lists.append(segs, new CellBounds((long) list.get(3), (long) list.get(0)));
        return segs;
    }

    public static void parseHeader(String data, HeaderInfo info) {
        // Fields must be read in this order: both lengths come before the 12-unit skip and the two
        // texts. A signature other than 'L' or 'x' leaves info untouched.
        RecordReader reader = new RecordReader(data, 3);
        reader.readWord();
        int sig = reader.readWord();
        if (sig == 'L' || sig == 'x') {
            reader.readWord();
            // Stored with an offset of 32768, so 32769 becomes 1.
            info.kind = reader.readWord() - 32768;
            info.flags = reader.readWord();
            int contentLen = reader.readWord();
            int prvContentLen = reader.readWord();
            reader.readText(12);
            info.content = reader.readText(contentLen);
            info.previousContent = reader.readText(prvContentLen);
        }
    }

    public static boolean isEmptyBounds(Bounds bounds) {
        // Either side under 0.0001 counts as empty, negative sizes included.
        return bounds.height < 0.0001f || bounds.width < 0.0001f;
    }

    public static void writeTableProps(MathObject table, RtfContext rtfWriter, String objType) {
        RtfWriter w = rtfWriter.writer;
        w.beginGroup(objType);
        PropertySet props = table.controlProps;
        // The control property group is written only when there are properties, and the margin
        // group only when argSize is nonzero.
        if (props.getCount() != 0L) {
            w = rtfWriter.writer;
            w.beginGroup("\\mctrlPr");
            rtfWriter.propertyWriter.write(props);
            w.endGroup();
        }

        int marginFlag = ((MathFormat) table.format).argSize;
        if (marginFlag != 0) {
            w.beginGroup("\\margPr");
            w.writeParameter(marginFlag, "\\margSz");
            w.endGroup();
        }
    }

    public static CellBounds findRightmostSegment(ArrayList<CellBounds> segs) {
        // Starts from the first segment, horizontal or not, and replaces it only with a horizontal
        // segment whose start Y is strictly greater. An empty list throws.
        CellBounds r = segs.get(0);
        for (CellBounds s : segs) {
            // only horizontal segments are considered
            if (Geometry.nearlyEqual(Points.getY(s.start), Points.getY(s.end), 1e-10f)) {
                if (Points.getY(s.start) > Points.getY(r.start))
                    r = s;
            }
        }
        return r;
    }

    public static void writeBorder(BorderInfo b, BinaryStream writer) {
        // An absent border (65535) is written as -1, -1 and a short -1, which readBorder turns
        // back into style 65535 with empty colors.
        if (b.getStyle() == 65535) {
            writer.writeInt(-1);
            writer.writeInt(-1);
            writer.writeShort((short) -1);
        } else {
            writer.writeInt(Colors.toArgb(b.getForeColor()));
            writer.writeInt(Colors.toArgb(b.getBackColor()));
            writer.writeShort((short) b.getStyle());
        }
    }

    public static void markRecursively(BaseNode node) {
        // Type-64 nodes and everything below them stay unmarked. Children are marked before their
        // parent.
        if (node.getType() == 64) {
            return;
        }

        ParentNode con = node instanceof ParentNode ? (ParentNode) node : null;
        if (con != null) {
            BaseNode c = con.firstChild;
            while (c != null) {
                markRecursively(c);
                c = c.getNext();
            }
        }

        node.setMarked(true);
    }

    public static void replaceTokens(ParagraphNode strAttrNode, String tok) {
        Document doc = strAttrNode.getDocument();
        // Field begin, separator and end marks become placeholders, so the inserted run holds none
        // of them.
        tok = tok.replace(FieldMarks.begin, FieldMarks.placeholder)
                .replace(FieldMarks.separator, FieldMarks.placeholder)
                .replace(FieldMarks.end, FieldMarks.placeholder);

        final boolean atBodyStart = true;
        insertNode(strAttrNode, new TextRun(tok, doc), atBodyStart);
    }

    /**
     * Returns 0 when not anchored, 1 when anchored through a floating enclosing cell, and -1 minus
     * the nesting depth for a floating table. Only types 8 and 32 can give a nonzero value.
     */
    public static int getAnchorKind(BaseNode node) {
        if (null != node) {
            node.validate();
        }

        switch (node.getType()) {
            case 8: {
                LayoutNode f2 = (LayoutNode) node;
                if (f2.getFrame().getKind() == 5)
                    return 0;

                // nesting depth inside cell containers
                int level = 0;
                // Each step climbs two levels while the parent has type 16, so every enclosing
                // level adds one. A node whose parent is not type 16 has depth 0.
                for (BaseNode current = f2; current != null && current.getParent().getType() == 16; current = current.getParent().getParent()) {
                    level++;
                }

                TableNode2 table = (TableNode2) ((BoxNode) f2.owner).owner;
                PositionInfo positionedInfo = ((TableFormat) table.props).position;
                // Depth 2 gives -3; callers treat any negative value as this case and any nonzero
                // value as anchored.
                if (positionedInfo.isFloating())
                    return -1 - level;

                // At depth 0 the table counts as anchored only when the cell found above it
                // floats.
                if (level != 0 || !((ParaFormat) findCellAncestor(table).props).getPosition(true).isFloating())
                    return 0;
                break;
            }
            case 32: {
                // Inside any type-16 ancestor the object is never anchored.
                if (((FrameNode) node).findAncestor(16) != null)
                    return 0;

                ParaFormat oleAnchorPos = (ParaFormat) ((CellNode) ((FrameNode) node).owner).props;
                if (!oleAnchorPos.getPosition(true).isFloating())
                    return 0;
                break;
            }
            default:
                return 0;
        }

        return 1;
    }

    public static void processLayout(ContainerNode parent) {
        if (parent.getType() == 16) {
            CellBox cell = (CellBox) parent;
            // A continuation cell first processes the cell it continues from, so the origin is
            // handled before it.
            if (cell.isContinuation()) {
                processLayout(CellLayout.getOrigin(cell));
            }
        }

        if (!parent.isEmpty()) {
            FlowNode child = (FlowNode) parent.firstChild;
            while (child != null) {
                if (child.getType() == 8) {
                    int anchorType = getAnchorKind(child);
                    // Inside a type-1024 parent only kind-0 children are arranged; elsewhere every
                    // type-8 child is.
                    if (anchorType == 0 || parent.getType() != 1024) {
                        // arrangeBlocks may hand back a different node, and the walk continues
                        // from that node's next sibling.
                        child = arrangeBlocks((LayoutNode) child);
                    }
                }

                child = (FlowNode) child.getNext();
            }
        }
    }

    public static boolean isAnchored(BaseNode node) {
        // Negative kinds count as anchored too.
        return getAnchorKind(node) != 0;
    }

    public static void writeBorderProps(RtfContext rtfWriter, BorderSide borderSide) {
        RtfWriter w = rtfWriter.writer;
        int width;
        if (borderSide.isArtStyle()) {
            // Art borders write the line style less 63 and scale the width with truncation, so
            // width 10 gives 25. Other styles use the mapped control word and a width in twips.
            w.writeControl(borderSide.getLineStyle() - 63, "\\brdrart");
            width = (int) (borderSide.getWidth() * 2.5483870967741935D);
        } else {
            String li = BorderStyleMap.INSTANCE.getControlWord(borderSide.getLineStyle());
            w.writeWord(li);
            width = Units.toTwips(borderSide.getWidth());
        }
        w.writeControl(width, "\\brdrw");
        w.writeControl(rtfWriter.getColorIndex(borderSide.getColor()), "\\brdrcf");
        w.writeControl(Units.toTwips(borderSide.getSpacing()), "\\brsp");
        w.writeFlag("\\brdrframe", borderSide.hasFrame());
        w.writeFlag("\\brdrsh", borderSide.hasShadow());
    }

    /**
     * Walks up through types 32, 8, 16 and 64 and returns the outermost 32 or 8 node passed. The
     * first other type stops the walk, so a node of another type gives null.
     */
    public static FlowNode findLastLeaf(FlowNode node) {
        ParentNode result = null;
        ParentNode m = node;
        while (true) {
            switch (m.getType()) {
                case 32:
                case 8:
                    result = m;
                    m = m.getParent();
                    break;

                case 16:
                    m = m.getParent();
                    break;

                case 64:
                    m = m.getParent();
                    break;

                default:
                    return (FlowNode) result;
            }
        }
    }

    /**
     * Moves the merged cells of the previous layout of the same table by offset, then lays out the
     * type-8 node that ends each selected cell of anchor.
     */
    public static void shiftChildren(LayoutNode anchor, int offset, boolean wrapFlag) {
        FlowNode previous = anchor.getPrevious();
        LayoutNode prev = previous instanceof LayoutNode ? (LayoutNode) previous : null;
        if (prev != null && (TableNode2) ((BoxNode) anchor.owner).owner == (TableNode2) ((BoxNode) prev.owner).owner) {
            ContainerNode parent = (ContainerNode) anchor.getParent();
            CellBox next1;
            for (CellBox m = (CellBox) prev.firstChild; m != null && !m.isEnd(); m = next1) {
                // The next cell is read before moveCell, so the walk does not use m's links after
                // the move.
                next1 = (CellBox) m.getNext();
                int fixedFlag = ((CellElement) m.owner).getMergeKind();
                if (fixedFlag != 0) {
                    boolean isOutOfCell = (BoxNode) anchor.owner == (BoxNode) ((LayoutNode) m.getParent()).owner;
                    if (isOutOfCell)
                        ((RowFormat) ((BoxNode) anchor.owner).props).getClass();
                    boolean hasWrap = isOutOfCell && fixedFlag == 3;
                    // Cells of the anchor's own row move whatever their merge kind; other rows
                    // skip merge kind 1. With wrapFlag true only kind-3 cells of the anchor's row
                    // move; with false all the rest do.
                    if ((isOutOfCell || fixedFlag != 1) && wrapFlag == hasWrap) {
                        TypedHolder moved = new TypedHolder(null, 10);
                        CellLayout.moveCell(m, true, offset, moved, new TypedHolder(null, 10));
                        CellBox movedCell = (CellBox) moved.value;
                    }
                }
            }
        }

        for (CellBox cell = (CellBox) anchor.firstChild; cell != null && !cell.isEnd(); cell = (CellBox) cell.getNext()) {
            int fixedFlag = ((CellElement) cell.owner).getMergeKind();
            // Merge kinds 0 and 3 are handled when wrapFlag is true, all other kinds when it is
            // false.
            boolean inCell = !(fixedFlag != 0 && fixedFlag != 3);
            if (wrapFlag != inCell) {
                continue;
            }

            CellBox rowNext;
            int rowOffset;
            boolean f = ((CellElement) cell.owner).getMergeKind() != 0;
            if (f) {
                rowNext = CellLayout.getOrigin(cell);
                // A merged cell is placed relative to its origin cell's row: anchor top 500 and
                // origin row top 200 shift the nested layout by 300 plus offset.
                rowOffset = anchor.top - ((LayoutNode) rowNext.getParent()).top;
            } else {
                rowNext = cell;
                rowOffset = 0;
            }

            BaseNode c = (FlowNode) rowNext.lastChild;
            if (c != null && c.getType() == 8) {
                LayoutNode customNode = (LayoutNode) c;
                int absolutePosition = rowOffset + offset;

                layoutAt(customNode, absolutePosition);
            }
        }
    }

    /**
     * Deleted items give null. Non-inline type-32 items and type-8 items with an invisible owner
     * go to the next item in flow.
     */
    public static BaseNode findContainerOf(FlowNode item) {
        if (item.isDeleted())
            return null;

        if (item.getType() == 32 && !item.isInline() || item.getType() == 8 && !((TreeNode) item.owner).isVisible())
            return item.getNextInFlow();

        if (item.getType() == 32 && item.isInline() || item.getType() != 8)
            ;
        else ((TreeNode) item.owner).getClass();

        int anchorType = getAnchorKind(item);
        // Kind 0 continues in the parent. A positive kind continues in flow only when the owning
        // cell has a matching ancestor. Negative kinds give null.
        if (anchorType == 0) {
            return ((ContainerNode) (item).getParent()).nextAfter(item);
        } else if (anchorType >= 0) {
            ParentNode parent = item.getParent();
            CellNode cell = item.getType() == 32
                    ? (CellNode) ((TreeNode) item.owner)
                    : findCellAncestor((TableNode2) ((TreeNode) item.owner).owner);
            if (findMatchingAncestor(cell) != null)
                return item.getNextInFlow();
        }

        return null;
    }

    public static boolean isBlank(FieldData fd) {
        // Null gives false; otherwise the field is updated before its state is read. A locked or
        // dirty field is never blank. Otherwise it is blank when its first part has no text or
        // zero length.
        if (fd != null)
            fd.update();
        if (fd == null)
            return false;
        if (!fd.isLocked() && !fd.isDirty()) {
            FieldPart part = fd.getPart(0);
            return !part.hasText() || part.length == 0;
        }
        return false;
    }

    public static boolean isSingleBorderStyle(int styleKey) {
        int styleMask = getMaskedType(styleKey);
        // 16457 is 0x4049, which masks to 0x48 = 72, so a key qualifies when its masked type is 72
        // or more. Keys without the border flag mask to 0 and never qualify.
        int singleStyleMask = getMaskedType(16457);

        return styleMask >= singleStyleMask;
    }

    public static double computeTopOffset(Container b) {
        double offset = b.getTopSpacing();
        // With top rule 1 the line height of child 2 is taken off the spacing, not below zero:
        // spacing 20 and line height 12 give 8.
        if (b.getTopRule() == 1) {
            Shape il = (Shape) b.getChild(2);

            double lineBoundsHeight = il.getMetrics().getLineHeight();
            if (offset > lineBoundsHeight)
                return offset - lineBoundsHeight;

            return 0.0F;
        }
        return offset;
    }

    public static boolean isDoubleBorderStyle(int styleKey) {
        int styleMask = getMaskedType(styleKey);
        // 16481 is 0x4061, which masks to 0x60 = 96, so only masked types of 96 and above count.
        int doubleStyleMask = getMaskedType(16481);

        return styleMask >= doubleStyleMask;
    }

    public static double computeSpaceOffset(Container b) {
        double result = 0.0F;
        int lineRule = b.getLineRule();
        // Rules 1 and 4 give 0. Rule 2 gives half the gap between the child-2 metric height and
        // the content height, rules 3 and 5 the whole gap. Height 30 and content 20 give 5 and 10,
        // and the gap can be negative.
        switch (lineRule) {
            case 1: {
                result = 0.0F;
                break;
            }

            case 2: {
                Shape il = (Shape) b.getChild(2);
                result = (il.getMetrics().getHeight() - b.getContentHeight()) / 2.0f;
                break;
            }

            case 3:
            case 5: {
                Shape il = (Shape) b.getChild(2);
                result = il.getMetrics().getHeight() - b.getContentHeight();
                break;
            }

            case 4: {
                result = 0.0F;
                break;
            }

            default: {
                result = b.getSpacing();

                // Spacing rule 1 subtracts the font height, not below zero.
                if (b.getSpacingRule() == 1) {
                    Shape il = (Shape) b.getChild(2);
                    double fontHeight = il.getMetrics().getFontHeight();
                    if (result > fontHeight)
                        result -= fontHeight;
                    else result = 0.0F;
                }
                break;
            }
        }
        return result;
    }

    public static boolean isCellBorderFlag(int key) {
        // The bits under 0xE000 (57344) must be exactly 0x4000 (16384), so 0x4049 passes and
        // 0x6049 does not.
        return (key & 57344) == 16384;
    }

    public static int computeCellPosition(TableNode2 table, int level, int ml, int mr) {
        BoxNode row = (BoxNode) table.firstChild;
        // level is passed as the align value and ml and mr as the preferred and target positions,
        // measured from the first row's layout.
        return computeAlignedPosition((LayoutNode) row.layout, level, false, ml, mr);
    }

    /**
     * Keys that fail isCellBorderFlag map to 0; the rest keep only the bits under 0xF8 (248).
     */
    public static int getMaskedType(int key) {
        if (isCellBorderFlag(key))
            return key & 248;
        return 0;
    }

    public static int computeOffsetWithMargin(LayoutNode anchor, int extra, int preferred, int target) {
        // Target 1000, extra 300, preferred 100 and indent 50 give 750. The value is clamped to 0
        // only for floating positions outside a fixed frame and a fixed table.
        int value = target - (extra - preferred) - anchor.indent;
        if (anchor.getPosition().isFloating()) {
            boolean borderFlag = anchor.getFrame() instanceof FixedFrame || ((TableNode2) ((BoxNode) anchor.owner).owner).isFixed();
            if (!borderFlag)
                return Math.max(value, 0);
        }
        return value;
    }

    public static int validateEffect(int value) {
        // Only 0 to 8 pass through unchanged; anything else throws.
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return value;
        }
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: effect");
    }

    public static int computeAlignedPosition(LayoutNode anchor, int align, boolean widthFlag, int preferred, int target) {
        anchor.getClass();
        anchor.getParent();
        int anchorType = getAnchorKind(anchor);
        // Negative kinds return half the side-1 border of the first cell, by integer division,
        // when the parent has type 16, and 0 otherwise.
        if (anchorType < 0) {
            if (anchor.getParent().getType() == 16) {
                BoxNode row = (BoxNode) anchor.owner;
                TableNode2 table = (TableNode2) row.owner;
                CellElement cell = (CellElement) ((BoxNode) table.firstChild).firstChild;
                return CellLayout.getBorderWidth(cell, 1) / 2;
            }
            return 0;
        }

        int anchoreSize;
        // Spanned anchors with widthFlag sum the widths from firstColumn to lastColumn; otherwise
        // the range 0 to 0 is used.
        if (anchor.getPosition().spanned && widthFlag) {
            BoxNode box = (BoxNode) anchor.owner;
            TableNode2 table = (TableNode2) box.owner;
            int[] widths = table.getColumnWidths();
            int startIndex = box.firstColumn;
            int endIndex = box.lastColumn;
            anchoreSize = sumRange(startIndex, endIndex, widths);
        } else {
            TableNode2 table = (TableNode2) ((BoxNode) anchor.owner).owner;
            anchoreSize = sumRange(0, 0, table.getColumnWidths());
        }

        // inline (non-floating) table in a table without fixed layout
        if (!anchor.getPosition().isFloating() && !((TableNode2) ((BoxNode) anchor.owner).owner).isFixed()) {
            anchor.getPosition();
            BoxNode box = (BoxNode) anchor.owner;
            if (align != 1) {
                if (align != 2) {
                    BoxNode headBox = (BoxNode) ((TableNode2) box.owner).firstChild;
                    // Outside a type-16 parent, the larger of the first cell's padding and half
                    // its side-1 border is subtracted.
                    int position = ((RowFormat) headBox.props).leftIndent + preferred;
                    boolean outsideCell = anchor.getParent().getType() != 16;
                    if (outsideCell) {
                        CellElement firstCell = (CellElement) headBox.firstChild;
                        int borderWidth = CellLayout.getBorderWidth(firstCell, 1);
                        position -= Math.max(((CellFormat) firstCell.props).padding, borderWidth / 2);
                    }
                    return position;
                }
                int position = target - anchoreSize;
                return isFloatingObject(anchor) ? position + ((CellFormat) ((CellElement) box.firstChild).props).padding : position;
            }
            // Centers the table: preferred 100, target 1100 and size 600 give (1100-100-600)/2+100
            // = 300.
            return (target - preferred - anchoreSize) / 2 + preferred;
        }

        boolean floating = anchor.getPosition().isFloating();
        if (!floating) {
            ((TableNode2) ((BoxNode) anchor.owner).owner).isFixed();
        }

        TableNode2 table = (TableNode2) ((BoxNode) anchor.owner).owner;
        BoxNode headBox = (BoxNode) table.firstChild;
        CompositeElement vm2 = (BoxNode) table.lastChild;
        boolean flag = ((TableFormat) table.props).rightToLeft;
        int cellLeftMargin = CellLayout.getBorderWidth((CellElement) headBox.firstChild, 1) / 2;
        int cellRightMargin = CellLayout.getBorderWidth((CellElement) headBox.firstChild, 2) / 2;
        int cellTopMargin = CellLayout.getBorderWidth((CellElement) ((CellElement) headBox.lastChild).previous, 1) / 2;
        int cellBottomMargin = CellLayout.getBorderWidth((CellElement) ((CellElement) headBox.lastChild).previous, 2) / 2;
        int vm2RightMargin = CellLayout.getBorderWidth((CellElement) vm2.firstChild, 2) / 2;

        int offset = 0;

        if (align != 1) {
            if (align != 2) {
                // Right-to-left tables use the first cell's side-2 half border, plus the
                // last-but-one cell's side-2 half border for floating objects.
                if (flag) {
                    if (isFloatingObject(anchor))
                        cellLeftMargin = cellBottomMargin + cellRightMargin;
                    else
                        cellLeftMargin = cellRightMargin;
                }
                return ((RowFormat) headBox.props).leftIndent + preferred + cellLeftMargin;
            }
            // Left-to-right floating anchors whose parent is not type 2048 also lose the
            // last-but-one cell's side-2 half border.
            return target - anchoreSize - (!flag && anchor.getParent().getType() != 2048 && floating ? cellBottomMargin : offset);
        }

        // The centering shift applies only to floating anchors whose parent is not type 2048, and
        // it is halved by integer division.
        if (anchor.getParent().getType() != 2048 && floating) {
            if (flag)
                offset = (cellTopMargin + vm2RightMargin) / 2;
            else
                offset = (cellLeftMargin - cellBottomMargin) / 2;
        }
        return (target - preferred - anchoreSize) / 2 + preferred + offset;
    }
}
