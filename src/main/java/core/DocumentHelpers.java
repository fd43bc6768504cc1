/*
 * Static helpers over a document model. They split one rectangular region against another, write
 * math properties as RTF groups, and expand structured document tags into content nodes while
 * building. They also paint fills behind table cells during layout. The structured tag helpers all
 * work on one BuildContext: they read its container and level, place nodes through insertNode, and
 * set its processed flag so that processStructuredContent returns early afterwards.
 * layoutTableCells recurses through rows and nested editor contexts, hanging each fill group under
 * the layout state's root group.
 */
package core;

import common.Bounds;
import common.CollectionHelper;
import common.ColorFill;
import common.Group;
import font.subset.Justification;
import common.LineSegment;
import common.PathPart;
import common.PathSpec;
import common.Settings;
import common.SettingsHolder;
import common.ShortWriter;
import common.Stream;
import common.Style;
import common.Utils;
import java.util.ArrayList;

// Static helpers for layout geometry, RTF math output, structured document tags and table cells.
public abstract class DocumentHelpers {

    // Builds the rectangles that lie between the edges of the two regions.
    public static Bounds[] computeRegionDifference(Bounds first, Bounds second) {
        // Collects up to four pieces: one beside each side edge of first, plus a start piece and
        // an end piece spanning between second's edges.
        ArrayList result = new ArrayList<>();
        ArrayList secondSegments = getBoundsSegments(second);
        ArrayList firstSegments = getBoundsSegments(first);
        // The leftmost and rightmost edges of second are the two lines that every edge of first is
        // tested against.
        CellBounds secondLeft = findLeftmost(secondSegments);
        CellBounds secondRight = findRightmostSegment(secondSegments);
        ArrayList leftHits = new ArrayList<>();
        ArrayList rightHits = new ArrayList<>();
        int size = firstSegments.size();
        int i = 0;
        while (i < size) {
            Object item = firstSegments.get(i);
            i++;
            CellBounds segment = (CellBounds) item;
            // Parallel edges cannot give a single crossing point, so they are skipped rather than
            // passed to intersect.
            if (!LineSegment.isParallel(secondLeft.line, segment.line)) {
                long[] hit = new long[1];
                if (!LineSegment.intersect(secondLeft.line, new LineSegment(segment.start, segment.end), hit, true)) {
                    // A failed intersection becomes an empty array, so only real crossing points
                    // reach the hit lists.
                    hit = new long[0];
                }
                if (hit.length > 0) {
                    CollectionHelper.add(leftHits, hit[0]);
                }
            }
            if (!LineSegment.isParallel(secondRight.line, segment.line)) {
                long[] hit = new long[1];
                if (!LineSegment.intersect(secondRight.line, new LineSegment(segment.start, segment.end), hit, true)) {
                    hit = new long[0];
                }
                if (hit.length > 0) {
                    CollectionHelper.add(rightHits, hit[0]);
                }
            }
        }
        leftHits.size();
        rightHits.size();
        // The code reads hits 0 and 1 from both lists below, so each of second's side edges must
        // cross first's edges at least twice.
        CellBounds firstLeft = findLeftmost(firstSegments);
        CellBounds firstRight = findRightmostSegment(firstSegments);
        // A side piece is built only when neither end of first's edge is a corner of second; if an
        // end were shared, the piece would collapse onto second's edge.
        if (!isCorner(firstLeft.start, second) && !isCorner(firstLeft.end, second)) {
            Bounds piece = computeBounds((Long) leftHits.get(0), (Long) leftHits.get(1), firstLeft.start, firstLeft.end);
            if (!isEmptyBounds(piece)) {
                CollectionHelper.add(result, piece);
            }
        }
        if (!isCorner(firstRight.start, second) && !isCorner(firstRight.end, second)) {
            Bounds piece = computeBounds((Long) rightHits.get(0), (Long) rightHits.get(1), firstRight.start, firstRight.end);
            if (!isEmptyBounds(piece)) {
                CollectionHelper.add(result, piece);
            }
        }
        // The start piece runs from the first left hit to the first right hit, each paired with
        // the nearest point on the matching edge of second; empty bounds are dropped.
        Bounds startPiece = computeBounds((Long) leftHits.get(0), (Long) rightHits.get(0),
                nearestPoint((Long) leftHits.get(0), secondLeft.start, secondLeft.end),
                nearestPoint((Long) rightHits.get(0), secondRight.start, secondRight.end));
        if (!isEmptyBounds(startPiece)) {
            CollectionHelper.add(result, startPiece);
        }
        Bounds endPiece = computeBounds((Long) leftHits.get(1), (Long) rightHits.get(1),
                nearestPoint((Long) leftHits.get(1), secondLeft.start, secondLeft.end),
                nearestPoint((Long) rightHits.get(1), secondRight.start, secondRight.end));
        if (!isEmptyBounds(endPiece)) {
            CollectionHelper.add(result, endPiece);
        }
        // Copies the untyped list into a Bounds array in insertion order, so the side pieces come
        // before the start and end pieces.
        Bounds[] rectangles = new Bounds[result.size()];
        for (int j = 0; j < result.size(); j++) {
            rectangles[j] = (Bounds) result.get(j);
        }
        return rectangles;
    }

    public static void writeBoolValue(String keyword, boolean value, RtfWriter rtfWriter) {
        // A true value is written as "on" and a false value as "off" under the given keyword.
        rtfWriter.writeValue(0, keyword, value ? "on" : "off");
    }


    /**
     * Returns true only when every character is in the range 32 to 127. An empty string therefore
     * passes, while "A\t" fails because a tab is 9.
     */
    public static boolean isPrintableAscii(String str) {
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (' ' > ch || ch >= 128) {
                return false;
            }
        }
        return true;
    }


    public static void appendInlineContent(ContentNode node, BuildContext buildContext) {
        // Composite nodes are rejected unless they are inline containers, so only inline content
        // ends up inside the shared paragraph.
        if (NodeChecks.isComposite(node) && !NodeChecks.isInlineContainer(node)) {
            throw new IllegalArgumentException("Only inline content nodes is expected.");
        }
        // Reuses the first type 8 descendant found by a deep search, so repeated calls append into
        // the same Document2 instead of creating one per node.
        Document2 document2 = (Document2) buildContext.getChild(8, 0, true);
        if (document2 == null) {
            document2 = new Document2(buildContext.getDocument());
            buildContext.appendChild(document2);
        }
        document2.appendChild(node);
    }


    public static ContentNode resolveLevelNode(BuildContext buildContext) {
        // The context's markup level decides the placeholder. Level 1 empties the context and
        // returns a fresh text node, level 2 resets the context itself, and level 4 resets its
        // first type 7 child. Level 3 and any other level throw.
        int i = buildContext.level;
        if (i == 1) {
            TextNode textNode = new TextNode(buildContext.getDocument());
            // Existing children are cleared before the new text node goes in, so the returned node
            // is the context's only child.
            buildContext.getChildNodes().clear();
            buildContext.appendChild(textNode);
            return textNode;
        }
        if (i == 2) {
            return resetChild(buildContext);
        }
        if (i != 4) {
            throw new IllegalStateException("Unknown markup level.");
        }
        return resetChild((ParentNode) buildContext.getChild(7, 0, false));
    }


    public static void writeMathProperties(MathNode mathNode, RtfContext rtfContext, String groupName) {
        RtfWriter rtfWriter = rtfContext.writer;
        rtfWriter.openGroup(groupName);
        ElementBase2 elementBase2 = mathNode.properties;
        PropertySet propertySet = mathNode.controlProperties;
        // The Pr group is written only when there are properties, columns or control properties.
        // Only the group opened under groupName is left open by this method.
        if (elementBase2.getCount() > 0 || propertySet.getCount() != 0 || (elementBase2.getKind() == 19 && ((MathGroup) elementBase2).items.entries.size() != 0)) {
            rtfWriter.openGroup(groupName + "Pr");
            writeProperties(elementBase2, rtfWriter);
            if (elementBase2.getKind() == 19 && ((MathGroup) elementBase2).items.entries.size() != 0) {
                MathItems mathItems = ((MathGroup) mathNode.properties).items;
                rtfWriter.openGroup("\\mmcs");
                int count = 1;
                // Columns are run-length grouped. For justifications A, A, B: index 0 sees a
                // matching next item and count becomes 2; index 1 sees B, writes a group with
                // count 2 and A, then resets; index 2 has no next item and writes count 1 with B.
                for (int index = 0; index < mathItems.entries.size(); index++) {
                    MathItem current = mathItems.get(index);
                    int nextIndex = index + 1;
                    MathItem next = nextIndex < mathItems.entries.size() ? mathItems.get(nextIndex) : null;
                    // Adjacent columns with the same justification are written as one group of at most 64
                    if (next != null && current.justification == next.justification && count < 64) {
                        count = current.justification != next.justification ? 1 : count + 1;
                    } else {
                        rtfWriter.openGroup("\\mmc");
                        rtfWriter.openGroup("\\mmcPr");
                        rtfWriter.writeInt(count, "\\mcount");
                        // An unknown justification is written with an empty name.
                        rtfWriter.writeValue(0, "\\mmcJc", MathJustification.INSTANCE.getName(current.justification, ""));
                        rtfWriter.closeGroup();
                        rtfWriter.closeGroup();
                        count = 1;
                    }
                }
                rtfWriter.closeGroup();
            }
            // Control properties are written through the context's control writer inside their own
            // mctrlPr group, after the column groups.
            if (propertySet.getCount() != 0) {
                rtfWriter.openGroup("\\mctrlPr");
                rtfContext.controlWriter.writeControlProperties(propertySet);
                rtfWriter.closeGroup();
            }
            rtfWriter.closeGroup();
        }
    }

    public static boolean isFollowedByText(LayoutNode layoutNode) {
        // Climbs while the node is the last child of its parent. Under a type 16 parent it moves
        // up to the grandparent, as long as that is a LayoutNode.
        while (layoutNode.isLastChild()) {
            if (layoutNode.getParent().getNodeType() == 16) {
                Class<LayoutNode> cls = LayoutNode.class;
                Owner owner = layoutNode.getParent().getParent();
                if (!cls.isInstance(owner)) {
                    owner = null;
                }
                layoutNode = (LayoutNode) owner;
                continue;
            }
            // Under a type 2 parent the answer is whether that parent is itself the last child.
            // Any other parent, or a node that is not last, gives false.
            if (layoutNode.getParent().getNodeType() == 2) {
                return layoutNode.getParent().isLastChild();
            }
            break;
        }
        return false;
    }


    public static void applyProgressStyle(FieldData fieldData, Progress progress) {
        // The value is read on a 0 to 10000 scale and cut into 40 buckets of 250. For example,
        // 2600 gives 2600 / 10000 * 40 = 10.4, which truncates to bucket 10 and texture index 5.
        int percent = progress.getValue();
        Justification justification = DefaultValues.defaultJustification;
        int[] values = ProgressTable.values;
        int index;
        // The cast truncates toward zero, so values from -249 to 249 all land in bucket 0. A value
        // of 10000 or more, or -250 or less, falls to the default index 1.
        switch ((int) (percent / 10000.0 * 40.0)) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 35;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 36;
                break;
            case 4:
                index = 3;
                break;
            case 5:
                index = 37;
                break;
            case 6:
                index = 38;
                break;
            case 7:
                index = 39;
                break;
            case 8:
                index = 4;
                break;
            case 9:
                index = 40;
                break;
            case 10:
                index = 5;
                break;
            case 11:
                index = 41;
                break;
            case 12:
                index = 6;
                break;
            case 13:
                index = 42;
                break;
            case 14:
                index = 43;
                break;
            case 15:
                index = 44;
                break;
            case 16:
                index = 7;
                break;
            case 17:
                index = 45;
                break;
            case 18:
                index = 46;
                break;
            case 19:
                index = 47;
                break;
            case 20:
                index = 8;
                break;
            case 21:
                index = 48;
                break;
            case 22:
                index = 49;
                break;
            case 23:
                index = 50;
                break;
            case 24:
                index = 9;
                break;
            case 25:
                index = 51;
                break;
            case 26:
                index = 52;
                break;
            case 27:
                index = 53;
                break;
            case 28:
                index = 10;
                break;
            case 29:
                index = 54;
                break;
            case 30:
                index = 11;
                break;
            case 31:
                index = 55;
                break;
            case 32:
                index = 12;
                break;
            case 33:
                index = 56;
                break;
            case 34:
                index = 57;
                break;
            case 35:
                index = 58;
                break;
            case 36:
                index = 13;
                break;
            case 37:
                index = 59;
                break;
            case 38:
                index = 60;
                break;
            case 39:
                index = 61;
                break;
            default:
                index = 1;
                break;
        }
        // The chosen index is stored on the field data, where writePackedIndex later packs it into
        // bits 10 and up.
        fieldData.setTextureIndex(index);
    }

    public static void writeSymbolCharacter(BuildContext buildContext) {
        // The current node must be checkbox settings, otherwise the cast throws.
        CheckboxSettings settings = (CheckboxSettings) buildContext.currentNode;
        // A symbol with no font name is replaced by its default in the settings themselves, so
        // later calls see the default symbol.
        if (!Utils.hasText(settings.checkedSymbol.fontName)) {
            settings.checkedSymbol = CheckboxSymbol.DEFAULT_CHECKED;
        }
        if (!Utils.hasText(settings.uncheckedSymbol.fontName)) {
            settings.uncheckedSymbol = CheckboxSymbol.DEFAULT_UNCHECKED;
        }
        // A deep search for an existing type 21 text node lets a repeat call update the shown
        // symbol in place instead of inserting a second one.
        TextNode existing = (TextNode) buildContext.getChild(21, 0, true);
        CheckboxSymbol symbol;
        if (settings.checked) {
            symbol = settings.checkedSymbol;
        } else {
            symbol = settings.uncheckedSymbol;
        }
        // The symbol's character code is cast to a single char, so only codes up to 0xFFFF are
        // shown as given.
        String text = Character.toString((char) symbol.charCode);
        String fontName = symbol.fontName;
        if (existing != null) {
            existing.setText(text);
            existing.font.setName(fontName);
            return;
        }
        InlineNode inlineNode = new TextNode(text, buildContext.getDocument());
        inlineNode.font.setName(fontName);
        // When there is no existing node, a new text node carrying the symbol's font is placed
        // through insertNode as inline content.
        insertNode(buildContext, inlineNode, true);
    }

    // Packs foreground colour, background colour and texture into one 16-bit value; 65535 means none
    public static void writePackedIndex(FieldData fieldData, ShortWriter shortWriter) {
        // Foreground takes bits 0 to 4, background bits 5 to 9, and texture bits 10 and up. For
        // example, foreground 1, background 2 and texture 5 give 1 | 64 | 5120 = 5185. The largest
        // index applyProgressStyle sets, 61, still fits in bits 10 to 15.
        shortWriter.writeShort((short) (fieldData.getTextureIndex() != 65535
                ? Packing.toColorIndex(fieldData.getForegroundColor())
                        | Packing.toColorIndex(fieldData.getBackgroundColor()) << 5
                        | fieldData.getTextureIndex() << 10
                : 65535));
    }


    public static LayoutNode findParentRow(NodeRef nodeRef) {
        LayoutNode layoutNode = (LayoutNode) nodeRef.getParent();
        Boundary boundary = (Boundary) nodeRef.model;
        // A boundary with no parent means the reference already sits in its row, so the node's
        // parent is returned unchanged.
        if (boundary.parent == null) {
            return layoutNode;
        }
        // Walks up to the outermost boundary, whose model is the box that the matching row must
        // show.
        while (true) {
            Boundary outer = boundary.parent;
            if (outer == null) {
                break;
            }
            boundary = outer;
        }
        BoxNode root = (BoxNode) boundary.model;
        // Steps forward through consecutive type 8 siblings until one shows the outermost box. If
        // the run ends first, the last sibling reached is returned.
        while ((BoxNode) layoutNode.model != root) {
            Node next = layoutNode.getNextSibling();
            if (next == null || next.getNodeType() != 8) {
                break;
            }
            layoutNode = (LayoutNode) next;
        }
        return layoutNode;
    }


    public static void processStructuredTag(BuildContext buildContext, boolean lenient) {
        SdtNode sdtNode = buildContext.container;
        ContentNode placeholder = null;
        if (sdtNode != null) {
            // At level 3 no placeholder is made, and inline children are placed inline. Every
            // other level first gets a placeholder from resolveLevelNode, which throws for unknown
            // levels.
            boolean inlineLevel = buildContext.level == 3;
            if (!inlineLevel) {
                placeholder = resolveLevelNode(buildContext);
            }
            // The tag's content comes from the paragraphs of the body under the container's first
            // type 2 child.
            ParagraphCollection paragraphs = ((ListHolder) buildContext.container.getChild(2, 0, false)).getBody().getParagraphs();
            NodeIterator it = new NodeIterator(paragraphs);
            while (it.hasNext()) {
                ContentNode child = (Document2) it.next();
                // Non-composite children are placed as they are, while composite children are
                // deep-cloned so the tag's own content is left untouched.
                if (!child.isComposite()) {
                    insertNode(buildContext, child, inlineLevel && child.isInline());
                    continue;
                }
                Document2 copy = (Document2) child.deepClone(true);
                int level = buildContext.level;
                // At levels 2 and 4 the clone takes a deep copy of the placeholder's format plus
                // its extra format and flags. At other levels, or without a placeholder, its
                // format is cleared.
                if (level != 4 && level != 2 || placeholder == null) {
                    copy.format.clear();
                } else {
                    Document2 source = (Document2) placeholder;
                    copy.format = (NodeStyle) source.format.deepCopy();
                    copy.extraFormat = source.extraFormat;
                    copy.formatFlags = source.formatFlags;
                }
                insertNode(buildContext, copy, inlineLevel && child.isInline());
            }
            // The placeholder is removed only after every clone has copied its formatting from it.
            if (placeholder != null) {
                placeholder.remove();
            }
        } else {
            // With no container, default content is made from the current node's type. Type 10
            // gets an image, 12 gets five spaces, 13 gets a checkbox symbol, and 14 and 15 get
            // nothing.
            switch (buildContext.currentNode.getType()) {
                case 10:
                    {
                        ParentNode paragraph = new Document2(buildContext.getDocument());
                        NodeFactory factory = buildContext.getDocument();
                        ObjectData image;
                        try {
                            Settings settings = SettingsHolder.instance;
                            // The default image comes from a bundled document loaded with load
                            // format 20. Its first type 18 descendant is imported into this
                            // document and wrapped in a new paragraph.
                            Stream stream = Utils.getResourceStream("Aspose.Words.Resources.SdtImageDefaultContent.docx", Document.class);
                            ContentNode source;
                            try {
                                LoadOptions loadOptions = new LoadOptions();
                                loadOptions.loadFormat = 20;
                                source = new Document(stream, loadOptions).getChild(18, 0, true);
                            } finally {
                                // The resource stream is closed in finally, whether or not the
                                // load succeeds, before the node is imported.
                                stream.close();
                            }
                            image = (ObjectData) factory.importNode(source, true, null);
                        } catch (Exception e) {
                            // Any failure while loading or importing is rethrown unchecked, so the
                            // caller never gets a half-built image paragraph.
                            throw new RuntimeException(e);
                        }
                        paragraph.appendChild(image);
                        insertNode(buildContext, paragraph, true);
                        break;
                    }
                case 12:
                    insertNode(buildContext, new TextNode("     ", buildContext.getDocument()), true);
                    break;
                case 13:
                    writeSymbolCharacter(buildContext);
                    break;
                case 14:
                case 15:
                    break;
                default:
                    // Unknown types throw unless lenient is set.
                    if (!lenient) {
                        throw new IllegalStateException("Unknown sdt type. Please report exception.");
                    }
                    break;
            }
        }
        // The processed flag is set only when a container exists. Contexts without one can be
        // processed again.
        if (buildContext.processed || buildContext.container == null) {
            return;
        }
        buildContext.processed = true;
    }


    public static void processStructuredContent(BuildContext buildContext) {
        // Runs only once, for a level 1 context that has a container.
        if (buildContext.level != 1 || buildContext.container == null || buildContext.processed) {
            return;
        }
        ParentNode content = buildContext.container;
        // The content is the child list of the container's first type 3 descendant, and each child
        // is placed inline.
        ParentNode parentNode = (TextBlock) content.getChild(3, 0, true);
        // The context's own children are removed before the content is copied in, so the result
        // holds only the container's content.
        buildContext.removeAllChildren();
        NodeIterator it = new NodeIterator(parentNode.getChildNodes());
        while (it.hasNext()) {
            insertNode(buildContext, (ContentNode) it.next(), true);
        }
        buildContext.processed = true;
    }

    public static void layoutTableCells(TableNode tableNode, LayoutState layoutState, LayoutContext layoutContext) {
        if (tableNode != null) {
            // Type 32 children are handled as cells. Any other child is treated as a layout node,
            // and the method recurses into each of its node references.
            for (RowNode rowNode = (RowNode) tableNode.firstChild; rowNode != null; rowNode = (RowNode) rowNode.getNextSibling()) {
                if (rowNode.getNodeType() == 32) {
                    CellLayout cell = (CellLayout) rowNode;
                    lines: {
                        // The span scan runs unless the cell is a continued part whose paragraph
                        // format has flag 0x80000 set; in that case the fill is drawn without
                        // checking the spans.
                        if (!cell.isContinued() || (((ParaFormat) ((CellNode) cell.model).format).flags & 0x80000) == 0) {
                            NodeCursor cursor = cell.getPage().getLayout().createCursor();
                            cursor.moveTo((SpanNode) cell.firstChild);
                            // Moves forward until a span belongs to another layout and is not
                            // skippable, then steps back one, leaving the cursor on the cell's
                            // last relevant span.
                            while (cursor.moveNext()) {
                                SpanNode span = (SpanNode) cursor.getCurrent();
                                if ((CellLayout) span.getParent() != cell && !span.isSkippable()) {
                                    cursor.movePrevious();
                                    break;
                                }
                            }
                            // If the scan ran off the end, the cursor restarts at the last element
                            // of the layout.
                            if ((Element) cursor.current == null) {
                                cursor.moveToLast();
                            }
                            while (true) {
                                SpanNode span = (SpanNode) cursor.getCurrent();
                                int flags = span.attributes.flags;
                                // Scans backward for a span carrying any of the flags 4, 8, 0x10,
                                // 0x20 or 0x200. Reaching the cell's last span first, without such
                                // a flag, skips the fill for this cell.
                                if ((flags & 4) != 0 || (flags & 8) != 0 || (flags & 0x200) != 0 || (flags & 0x10) != 0
                                        || (flags & 0x20) != 0) {
                                    break;
                                }
                                if (span == (SpanNode) cell.lastChild) {
                                    break lines;
                                }
                                if (span.getParent() != cell) {
                                    span.getParent();
                                }
                                cursor.movePrevious();
                            }
                        }
                        // The cell is replaced by its resolved cell. A null result skips this row,
                        // including the nested-content pass below.
                        cell = CellLayout.resolveCell(cell);
                        if (cell == null) {
                            continue;
                        }
                        FontInfo fontInfo = cell.getFontInfo();
                        int alignment = cell.getParagraphFormat().alignment.value;
                        // Alignment 5 under text direction 1 becomes 3 or 1, depending on whether
                        // the font is reversed.
                        if (alignment == 5 && cell.getCellFormat().textDirection == 1) {
                            if (fontInfo.isReversed()) {
                                alignment = 3;
                            } else {
                                alignment = 1;
                            }
                        }
                        // Sizes are in thousandths. Up to 24 points gives an indent of 12, up to
                        // 72 gives half the size, and above that gives the size minus 36. For
                        // example, 48000 gives 24 and 100000 gives 64.
                        float indent = 12.0F;
                        if (alignment != 3) {
                            float size = fontInfo.getFontSize() / 1000.0F;
                            if (!(size <= 0.0F)) {
                                if (!(size <= 24.0F)) {
                                    if (size <= 72.0F) {
                                        indent = size / 2.0F;
                                    } else {
                                        indent = size - 36.0F;
                                    }
                                }
                            } else {
                                // A size of zero or less sets the indent to the most negative
                                // float, which makes the indent check below skip the fill.
                                indent = -3.4028235E38F;
                            }
                        } else {
                            // For alignment 3 the size excludes font spacing, and the spacing is
                            // added back onto the indent afterwards.
                            float size = (fontInfo.lineSize - fontInfo.getSpacing()) / 1000.0F;
                            if (!(size <= 0.0F)) {
                                if (!(size <= 24.0F)) {
                                    if (size <= 72.0F) {
                                        indent = size / 2.0F;
                                    } else {
                                        indent = size - 36.0F;
                                    }
                                }
                                indent += fontInfo.getSpacing() / 1000.0F;
                            } else {
                                indent = -3.4028235E38F;
                            }
                        }
                        // The fill is built only for a non-negative indent. It is one closed
                        // rectangle starting at the indent, spanning the table frame's width and
                        // the cell's height.
                        if (indent >= 0.0F) {
                            // The table frame's style is merged with the default style before the
                            // fill colour is taken from it.
                            Style.apply((Style) ((TableRef) layoutState.table).frame.style, Style.DEFAULT);
                            TableRef table = (TableRef) layoutState.table;
                            Style style = (Style) table.frame.style;
                            PathSpec pathSpec = new PathSpec();
                            pathSpec.fill = new ColorFill(style);
                            PathPart pathPart = new PathPart(0);
                            CollectionHelper.add(pathSpec.path.parts, pathPart);
                            pathPart.closed = true;
                            // The cell's top comes from the upper 32 bits of its offset, in
                            // thousandths.
                            float top = (int) (Node.getOffset(cell, 1, true) >> 32) / 1000.0F;
                            Bounds bounds = new Bounds(indent, top, table.frame.width, cell.height / 1000.0F);
                            Group group = layoutContext.canvas.getPage().createGroup();
                            pathPart.add(bounds);
                            pathSpec.group = group;
                            CollectionHelper.add(group.children, pathSpec);
                            Group parentGroup = (Group) layoutState.rootGroup;
                            // The new group is linked both ways to the root group, through its
                            // parent field and through the root's child list, so it is drawn with
                            // the rest of the table.
                            group.parent = parentGroup;
                            CollectionHelper.add(parentGroup.children, group);
                        }
                    }
                    // Spans with nested content are walked through their editor context, so fills
                    // also reach tables inside cells.
                    for (SpanNode span = (SpanNode) cell.firstChild; span != null; span = (SpanNode) span.getNextSibling()) {
                        if (span.hasNestedContent()) {
                            EditorContext editorContext = span.getNestedContext(false);
                            if (editorContext != null) {
                                layoutTableCells((ContainerNode) editorContext.getContent(), layoutState, layoutContext);
                            }
                        }
                    }
                } else {
                    for (NodeRef nodeRef = (NodeRef) ((LayoutNode) rowNode).firstChild; nodeRef != null; nodeRef = (NodeRef) nodeRef.getNextSibling()) {
                        layoutTableCells(nodeRef, layoutState, layoutContext);
                    }
                }
            }
        }
    }


    public static int computeRowHeight(LayoutNode layoutNode) {
        // Rule 0 takes the larger of the style height and the laid-out height. Rule 1 uses the
        // style height minus the bottom offset. Any other rule keeps the laid-out height.
        int height = layoutNode.getHeight();
        RowStyle rowStyle = (RowStyle) ((BoxNode) layoutNode.model).style;
        int i = rowStyle.heightRule;
        if (i != 0) {
            if (i == 1) {
                height = rowStyle.height - layoutNode.getBottomOffset();
            }
        } else {
            height = Math.max(rowStyle.height, height);
        }
        // Except under rule 1, the height grows to cover the deepest float offset. For example,
        // under rule 0 with style 300 and layout 250, the height becomes 300, or the float offset
        // if that is larger.
        if (((RowStyle) ((BoxNode) layoutNode.model).style).heightRule != 1) {
            height = Math.max(height, maxFloatOffset(layoutNode, true));
        }
        return height;
    }

}
