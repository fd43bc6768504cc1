package layout;

import java.util.ArrayList;
import java.util.Arrays;

import model.Bounds;
import model.ColorValue;
import model.FontInfo;
import model.FormatSpec;
import model.FormatValue;
import model.IndexedFormat;
import model.IntList;
import model.LongPair;
import model.Messages;
import model.NumericFormat;

/**
 * Handles document layout and measurement.
 */
public abstract class LayoutEngine
{

    /// <summary>
    ///     Creates a run format from a font and the colors of a shape.
    /// </summary>
    public static FormatSpec createRunFormat(FontInfo font, Shape h)
    {
        FormatValue value;
        // No format is built for an empty font or an invisible shape.
        if (font.isEmpty() || !h.isVisible())
            return null;
        FormatSpec ftn = FormatSpec.of(font);
        ColorValue bval = h.foregroundColor();
        // Unset colors are replaced, so both format constructors get set colors.
        if (bval.isUnset()) bval = Palette.DEFAULT;
        ColorValue uval = h.backgroundColor();
        if (uval.isUnset()) uval = ColorValue.AUTO;
        int index = h.fontCode();
        if (bval.isUnset() && (index == 0xFFFF || index == 0))
        {
            value = null;
        }
        else
        {
            // Only codes 0xE through 0x19 are remapped. Every other code becomes 0 and selects the
            // numeric branch.
            switch (index)
            {
                case 0xE:
                    index = 0x1D;
                    break;
                case 0xF:
                    index = 0x1C;
                    break;
                case 0x10:
                    index = 0x14;
                    break;
                case 0x11:
                    index = 0x15;
                    break;
                case 0x12:
                    index = 0x31;
                    break;
                case 0x13:
                    index = 0x2E;
                    break;
                case 0x14:
                    index = 0x19;
                    break;
                case 0x15:
                    index = 0x18;
                    break;
                case 0x16:
                    index = 0x12;
                    break;
                case 0x17:
                    index = 0x13;
                    break;
                case 0x18:
                    index = 0x30;
                    break;
                case 0x19:
                    index = 0x33;
                    break;
                default:
                    index = 0;
                    break;
            }

            if (index > 0)
            {
                value = new IndexedFormat(index, uval, bval);
            }
            else
            {
                // The numeric format is scaled from the raw fontCode, not the remapped index.
                double hsize = FontMath.toDouble(h.fontCode());
                value = new NumericFormat(FontMath.scale(uval, bval, hsize));
            }
        }
        // value may be null, and the spec is returned without a value.
        ftn.value = value;
        return ftn;
    }

    /// <summary>
    ///     Computes starting offset for a run.
    /// </summary>
    public static int computeStartOffset(RunNode q)
    {
        // Stops at the first following run in another section. A non-RunNode next yields null.
        RunNode n = q;
        do
        {
            AreaNode next = n.getNext();
            n = next instanceof RunNode ? (RunNode) next : null;
        }
        while (n != null && q.getSection() != n.getSection());

        if (n != null)
        {
            q.getContent();
            n.getContent();
        }
        if (n != null)
        {
            q.getSection();
            n.getSection();
        }
        // Walk to the last run that follows in the same anchor.
        RunNode last = q;
        while (true)
        {
            AreaNode next = last.getNext();
            if (next == null || next.getKind() != 32)
                break;
            RunNode nextRun = (RunNode) next;
            if ((AnchorNode) nextRun.parent != (AnchorNode) q.parent)
                break;
            last = nextRun;
        }
        int ownOffset = last.ownOffset;
        // Integer.MIN_VALUE in ownOffset means "no own offset". Then base is last.y and the result
        // is just q.y. Otherwise, for example, q.y 100, last.y 160 and ownOffset 200 give 100 -
        // 160 + 200 = 140.
        int base = ownOffset == Integer.MIN_VALUE ? last.y : ownOffset;
        int ds = q.y - last.y + base;
        // The result never passes the end of the next run in another section. With n.getEnd() 120,
        // the 140 above becomes 120.
        if (n != null && n.getEnd() < ds)
            ds = n.getEnd();
        return ds;
    }

    public static void addWarningIfPresent(String head, String value, RtfWriter writer)
    {
        // Nothing is written when Messages.equalsText matches value to "". Entries are written at
        // level 0.
        if (!Messages.equalsText(value, ""))
            writer.writeEntry(0, head, value);
    }

    public static LayoutResult layoutLine(LayoutNode node)
    {
        LayoutNode startNode = node;
        // Cleared only just before the single return of the loop below.
        AreaNode.setLayoutActive(node, true);
        // Old bounds exist only if the node was laid out before. Bounds.EMPTY makes the later
        // checks treat the height and bounds as changed.
        Bounds oldBounds = node.laidOut ? new Bounds(node.x, node.y, node.width, node.getHeight()) : Bounds.EMPTY;
        CellNode cell = (CellNode) ((SectionNode) node.parent).lastChild;
        int cellWidth = LayoutUtil.paddingOf(cell);
        // This is the last cell's width plus its padding. The same sum is recomputed on retry.
        node.width = cell.getWidth() + cellWidth;
        node.x = computeX(node);
        AreaNode prev = findPrevNode(node);
        boolean retry = false;
        if (prev != null)
        {
            node.y = prev.getEnd();
        }
        else
        {
            SectionNode section = (SectionNode) node.parent;
            TableNode table = (TableNode) section.parent;
            // The heading scan runs only for a first node whose kind-2 content and the node itself
            // are both split, in a non-floating, non-continued section.
            if (!table.startsWithHeadings && node.getContent().getKind() == 2
                && !((TableStyle) table.style).isFloating()
                && !section.isContinued() && node.isSplit() && node.getContent().isSplit())
            {
                // The flag is set only when every row up to the table start is a heading row.
                SectionNode row = section;
                while (true)
                {
                    // Reaching null or a row of another table means every row walked was a heading
                    // row.
                    if (row == null || (TableNode) row.parent != table)
                    {
                        table.startsWithHeadings = true;
                        break;
                    }
                    if (!((RowFormat) row.style).isHeading)
                        break;
                    row = (SectionNode) row.previous;
                }
            }
            int dy;
            if (getAnchorKind(node) != 0)
                dy = 0;
            else
                dy = node.getContent().getHeightOf();
            // Table padding is added unless the section is repeated or the node is suppressed.
            node.y = dy + (!section.isRepeated() && !node.suppressed ? table.getPadding() : 0);
        }
        // A continued section clears the flag, which the scan above never sets for it.
        if (node.isFirstRow() && ((SectionNode) node.parent).isContinued())
        {
            ((TableNode) ((SectionNode) node.parent).parent).startsWithHeadings = false;
        }
        if (node.isFirstRow())
        {
            BoxBase box2 = (SectionNode) node.parent;
            for (CellNode cell2 = (CellNode) box2.firstChild; cell2 != null; cell2 = (CellNode) cell2.next)
            {
                if ((CellNode) cell2.next != null)
                {
                    int cellIdx = cell2.getColumnIndex();
                    CellNode span;
                    CellNode above;
                    // Walks upward from each cell while it is merged and the cell above in the
                    // same column has the same rowKey. span ends as the head of the vertical merge
                    // chain.
                    for (span = cell2; ((SpanStyle) span.style).isMerged; span = above)
                    {
                        SectionNode previousRow = (SectionNode) ((SectionNode) span.parent).previous;
                        if (previousRow == null)
                            break;
                        above = previousRow.findCell(cellIdx, true);
                        if (above == null || cell2.rowKey() != above.rowKey())
                            break;
                    }

                    // The head has no prevLink. Each following merged cell with the same rowKey is
                    // linked in both directions, and the last one gets a null nextLink.
                    span.prevLink = null;
                    SectionNode scanRow = (SectionNode) ((SectionNode) span.parent).next;
                    while (scanRow != null)
                    {
                        CellNode cell3 = scanRow.findCell(cellIdx, true);
                        if (cell3 == null || cell2.rowKey() != cell3.rowKey() || !((SpanStyle) cell3.style).isMerged)
                            break;
                        if (cell3.rowKey() == span.rowKey())
                        {
                            cell3.getColumnIndex();
                            span.getColumnIndex();
                        }
                        span.nextLink = cell3;
                        if (span.rowKey() == cell3.rowKey())
                        {
                            span.getColumnIndex();
                            cell3.getColumnIndex();
                        }
                        cell3.prevLink = span;
                        scanRow = (SectionNode) scanRow.next;
                        span = cell3;
                    }

                    span.nextLink = null;
                }
                else
                {
                    // The last cell of the row is never chained, so both of its links are cleared.
                    cell2.prevLink = null;
                    cell2.nextLink = null;
                }
            }

            for (CellNode cell4 = (CellNode) box2.firstChild; cell4 != null && (CellNode) cell4.next != null;
                 cell4 = (CellNode) cell4.next)
            {
                // For a head of extent kind 1 with copyToMerged, every later cell in the chain
                // takes the head's shading and four paddings and loses its borders. ensureWritable
                // comes before each field write. The loop skips the row's last cell.
                if (cell4.getExtentKind() == 1 && ((SpanStyle) cell4.style).copyToMerged)
                {
                    for (CellNode cell5 = cell4; cell5 != null; cell5 = cell5.nextLink)
                    {
                        cell5.clearFlags();
                        if (cell5.prevLink != null)
                        {
                            SpanStyle spanStyle = (SpanStyle) cell5.style;
                            Shading solid = ((SpanStyle) cell4.style).shading;
                            spanStyle.ensureWritable();
                            spanStyle.shading = solid;
                            SpanStyle spanStyle1 = (SpanStyle) cell5.style;
                            int verInt1 = ((SpanStyle) cell4.style).topPadding;
                            spanStyle1.ensureWritable();
                            spanStyle1.topPadding = verInt1;
                            SpanStyle spanStyle2 = (SpanStyle) cell5.style;
                            int horInt1 = ((SpanStyle) cell4.style).leftPadding;
                            spanStyle2.ensureWritable();
                            spanStyle2.leftPadding = horInt1;
                            SpanStyle spanStyle3 = (SpanStyle) cell5.style;
                            int tag = ((SpanStyle) cell4.style).rightPadding;
                            spanStyle3.ensureWritable();
                            spanStyle3.rightPadding = tag;
                            SpanStyle spanStyle4 = (SpanStyle) cell5.style;
                            int attr1 = ((SpanStyle) cell4.style).bottomPadding;
                            spanStyle4.ensureWritable();
                            spanStyle4.bottomPadding = attr1;
                            SpanStyle spanStyle5 = (SpanStyle) cell5.style;
                            spanStyle5.ensureWritable();
                            spanStyle5.borders = null;
                        }
                    }
                }
            }
        }

        for (ItemNode il = (ItemNode) node.firstItem; il != null; il = (ItemNode) il.nextItem())
            LayoutUtil.resetItem(il);
        node.hasChildren();
        node.hasChildren();
        LineContext lineContext = new LineContext();
        lineContext.node = node;
        lineContext.width = sumRange(0, 0, lineContext.cell().getColumnWidths());
        lineContext.minLeft = node.getContent().getBaselineValue();
        lineContext.maxRight = node.getContent().getRightValue();
        // Pinned layout needs both the enabled setting and an anchored context.
        if (node.getSettings().isEnabled() && lineContext.isAnchored())
            lineContext.pinned = true;
        else
            lineContext.pinned = false;
        if (lineContext.pinned)
        {
            // A pinned line is positioned relative to its page root.
            while (!startNode.isPageRoot())
                startNode = (LayoutNode) startNode.getOuter();
            lineContext.anchor = startNode;
            BoxBase firstRow = (SectionNode) lineContext.cell().firstChild;
            int red = LayoutUtil.edgeOffset((CellNode) firstRow.firstChild, 1);
            int rbd = LayoutUtil.edgeOffset((CellNode) ((CellNode) firstRow.lastChild).previous, 2);
            lineContext.offset = 0;
            // Half of each edge offset is applied, negated. For example, with startNode.x 1000,
            // width 500, left-aligned, red 10 and rbd 8: lPos = 1000 - 5 = 995 and rPos = 1500 + 4
            // = 1504, before both are clamped to minLeft and maxRight.
            lineContext.leftOffset = -red / 2;
            lineContext.topOffset = -rbd / 2;
            // When right-aligned, the line's right edge sits at the page root's right edge.
            int lPos = startNode.isRightAligned()
                ? startNode.x + startNode.width - lineContext.width
                : startNode.x;
            int rPos = lineContext.width + lPos;
            lineContext.startX = lPos;
            lPos += lineContext.leftOffset;
            rPos -= lineContext.topOffset;
            lPos = Math.max(lPos, lineContext.minLeft);
            rPos = Math.min(rPos, lineContext.maxRight);
            lineContext.range = new Range(lPos, rPos);
        }
        else
        {
            // An unpinned line anchors to itself and may use the full range.
            lineContext.anchor = node;
            CellNode span10 = (CellNode) ((SectionNode) lineContext.cell().firstChild).firstChild;
            lineContext.leftOffset = LayoutUtil.leftEdge(span10, BoxNode.findAt(span10.firstChild, true).isRightAligned());
            span10 = (CellNode) ((CellNode) ((SectionNode) node.parent).lastChild).previous;
            lineContext.topOffset = LayoutUtil.rightEdge(span10, BoxNode.findAt(span10.firstChild, true).isRightAligned());
            lineContext.offset = ((SpanStyle) ((CellNode) ((ItemNode) node.firstItem).parent).style).leftPadding;
            lineContext.startX = node.x;
            lineContext.range = Range.FULL;
        }

        int extra;
        if (lineContext.anchor.hasAnchorShift())
            extra = lineContext.cell().getPadding();
        else
            extra = 0;
        lineContext.extra = extra;
        // Since lineContext.node is node, this reduces to anchor.y - extra. For example, anchor.y
        // 200 and extra 12 give gap 188. Every y in the placement search is measured against this
        // value.
        lineContext.gap = node.y - (lineContext.node.y - lineContext.anchor.y + extra);
        // 0x3FFFFFFF serves as the unbounded limit when not anchored.
        lineContext.limit = lineContext.isAnchored() ? lineContext.node.getContent().getHeight()
            : 0x3FFFFFFF;
        int numChoices;
        Nodes.NodeSet set;
        // This is the node-set size before layout. Only items appended after this count are added
        // and committed below.
        if (node.getContent().getKind() == 2 && (set = node.getNodes().findNodeSet(false)) != null)
            numChoices = set.view().items.size();
        else
            numChoices = 0;
        node.reset();
        // This repeats only when a table relayout sets retry.
        while (true)
        {
            for (ItemNode il1 = (ItemNode) node.firstItem; il1 != null; il1 = (ItemNode) il1.nextItem())
                LayoutUtil.refresh(il1, false);
            node.laidOut = true;
            int baseline = computeRowHeight(node);
            node.setBaseline(node.getBaseline() + baseline);
            // Auto-fit applies only when the parent is laid out and the node has children. In each
            // row, the scan stops at the first cell that is already laid out.
            if (((TreeNode) node.parent).isLaidOut() && node.hasChildren())
            {
                TableNode table = (TableNode) ((SectionNode) node.parent).parent;
                if (((TableStyle) table.style).autoFit)
                {
                    for (SectionNode row = (SectionNode) table.firstChild; row != null; row = (SectionNode) row.next)
                    {
                        for (CellNode rowCell = (CellNode) row.firstChild; rowCell != null && !rowCell.isLaidOut();
                             rowCell = (CellNode) rowCell.next)
                        {
                            int maxSpan = 0;
                            for (ItemNode node3 = (ItemNode) rowCell.firstItem; node3 != null; node3 = (ItemNode) node3.next)
                            {
                                Nodes.NodeSet itemSet = node3.nodeSet(false);
                                if (itemSet != null)
                                {
                                    ArrayList lnList1 = itemSet.view().items;
                                    int lnListCount1 = lnList1.size();
                                    int lnSpan = 0;
                                    int lnMaxWidth = 0;
                                    while (lnSpan < lnListCount1)
                                    {
                                        Object entry = lnList1.get(lnSpan);
                                        lnSpan++;
                                        LayoutItem ln = (LayoutItem) entry;
                                        if (ln.getKind() == 25604)
                                            lnMaxWidth = Math.max(lnMaxWidth, ln.metrics(false).bounds.height);
                                    }
                                    maxSpan = Math.max(lnMaxWidth, maxSpan);
                                }
                            }

                            if (maxSpan > 0)
                            {
                                int space = rowCell.getExtent().size;
                                // Only kind 25604 items count, by height. For example, a tallest
                                // item of 1000 gives 20; with padding 10, the extent grows to at
                                // least 30.
                                int maxSpan2 = maxSpan / 50;
                                rowCell.getExtent();
                                int cellPadding = Math.max(0, maxSpan2);
                                int cellPadding2 = rowCell.getPadding() + cellPadding;
                                rowCell.getExtent().setSize(Math.max(rowCell.getExtent().size, cellPadding2));
                                rowCell.getExtent().limit = Math.max(rowCell.getExtent().limit, rowCell.getExtent().size);
                                // A RowChange is posted only when the extent actually grew.
                                if (space < rowCell.getExtent().size)
                                    table.postChange(table, new RowChange(table, 1, table.getRoot().stamp));
                            }
                        }
                    }
                }
            }
            LayoutNode node6 = lineContext.node;
            // A root line fills between minLeft and maxRight. A split line uses its preferred
            // value as fallback.
            if (node6.isRoot())
            {
                lineContext.cell().setFill(lineContext.minLeft, lineContext.maxRight);
            }
            else if (node6.isSplit())
            {
                lineContext.cell().fallback = lineContext.cell().preferred;
            }
            placement:
            {
                // Placement runs only for a line with no prevLink, in the main story or in a frame
                // story with kind-16 content.
                if (node6.prevLink == null)
                {
                    Story story = node6.getStory();
                    if (!(story instanceof MainStory))
                    {
                        Story story1 = node6.getStory();
                        if (!(story1 instanceof FrameStory) || node6.getContent().getKind() != 16)
                            break placement;
                    }
                    lineContext.cell();
                    if (lineContext.getNodeSet() != null)
                    {
                        int rowHeight = computeRowHeight(node6);
                        int rowBaseline = node6.getBaseline() + rowHeight;
                        int rowTotal = node6.getDescent() + rowBaseline;
                        int bottom = lineContext.node.y - lineContext.anchor.y + lineContext.extra + rowTotal;
                        int gap = lineContext.gap;
                        int startX = lineContext.startX;
                        int y = gap;
                        int x = startX;
                        boolean inLimit = true;
                        while (true)
                        {
                            // When adjust moves y and the new y is still under limit, the search
                            // repeats from the new y. It ends once y is stable, once y reaches
                            // limit, or once findPlacement returns 0x3FFFFFFF, which skips the
                            // adjustment.
                            if ((lineContext.placement = lineContext.findPlacement(y, bottom)).position != 0x3FFFFFFF)
                            {
                                if (node6.isRoot())
                                {
                                    TableNode table = lineContext.cell();
                                    boolean relayout;
                                    // A relayout happens only for a wrapped, auto-fit,
                                    // auto-layout, non-fixed table with wrap mode 2. It breaks out
                                    // with retry set, so no lines are shifted on this pass.
                                    if (!WrapRules.isWrapped(table.getWrap()))
                                    {
                                        relayout = false;
                                    }
                                    else
                                    {
                                        TableStyle style = (TableStyle) table.style;
                                        relayout = style.autoFit && style.layout.isAuto() && table.getWrap().mode == 2
                                            && !((TableStyle) table.style).fixed;
                                        if (relayout)
                                        {
                                            table.resetLayout();
                                            table.invalidate();
                                        }
                                    }
                                    if (relayout)
                                    {
                                        node6.getContent();
                                        retry = true;
                                        break;
                                    }
                                }
                                // High 32 bits hold the adjusted y, low 32 bits the adjusted x.
                                long moved = lineContext.adjust(x, y);
                                int newY = (int) (moved >> 32);
                                boolean stable = newY == y;
                                x = (int) moved;
                                inLimit = newY < lineContext.limit;
                                if (!stable && inLimit)
                                {
                                    y = newY;
                                    continue;
                                }
                                y = newY;
                            }
                            boolean pinned = lineContext.pinned;
                            LayoutNode line = lineContext.anchor;
                            if (pinned)
                            {
                                // In pinned mode the stop search runs unless the whole line fits
                                // under limit, or a split single-column line starts above limit.
                                boolean fits = bottom + y <= lineContext.limit;
                                boolean singleColumn = node6.getContent().getKind() == 2
                                    && ((GridStyle) ((GridNode) ((TextRun) node6.getContent()).parent).style).columns.length == 1;
                                boolean splitFits = line.isSplit() && singleColumn && y < lineContext.limit;
                                if (!fits && !splitFits)
                                {
                                    Nodes.NodeSet shapeSet = lineContext.getNodeSet();
                                    AreaNode area = (PositionedArea) lineContext.node.getContent();
                                    // The shift is non-zero only when anchored, and only its high
                                    // half (y) is used. Stops are collected in shifted coordinates
                                    // and converted back below.
                                    long shift = lineContext.isAnchored() ? LongPair.pack(area.getOffsetX(), area.getOffsetY()) : 0L;
                                    int lowest = Math.min(y, lineContext.limit);
                                    int shiftY = (int) (shift >> 32);
                                    int from = gap + shiftY;
                                    int to = lowest + shiftY;
                                    IntList stops = new IntList(shapeSet.view().items.size() * 2);
                                    ArrayList items = shapeSet.view().items;
                                    int count = items.size();
                                    int index = 0;
                                    while (index < count)
                                    {
                                        Object entry = items.get(index);
                                        index++;
                                        LayoutItem shape = (LayoutItem) entry;
                                        shape.update();
                                        // Only visible floating shapes count. Their top and bottom
                                        // edges become candidate stops only when strictly between
                                        // from and to.
                                        if (!shape.hidden && shape.isFloating())
                                        {
                                            int top = shape.frame(false).bounds.top;
                                            if (from < top && top < to)
                                                stops.add(top);
                                            int shapeBottom = shape.frame(false).bounds.getBottom();
                                            if (from < shapeBottom && shapeBottom < to)
                                                stops.add(shapeBottom);
                                        }
                                    }
                                    int stopCount = stops.size;
                                    stops.checkRange(0, stopCount);
                                    // After sorting, duplicates are removed from the end
                                    // backwards, so removeAt never shifts an index still to be
                                    // visited. For example, [40, 40, 90] becomes [40, 90].
                                    Arrays.sort(stops.values, 0, stopCount);
                                    for (int k = stops.size - 1; k > 0; k--)
                                    {
                                        if (stops.get(k) == stops.get(k - 1))
                                            stops.removeAt(k);
                                    }
                                    if (shiftY != 0)
                                    {
                                        for (int k = 0; k < stops.size; k++)
                                            stops.set(k, stops.get(k) - shiftY);
                                    }
                                    int lineOffset = lineContext.node.y - lineContext.anchor.y + lineContext.extra;
                                    int lineBottom = node6.getContentHeight() + lineOffset;
                                    int needed = line.getFullHeight() + lineContext.extra;
                                    // For a root heading line, needed is the height of the
                                    // repeated rows before node6 plus the full height of the row
                                    // where that walk stops.
                                    if (line.isRoot() && ((RowFormat) ((SectionNode) line.parent).style).isHeading)
                                    {
                                        LayoutNode walker = line;
                                        int headingHeight = 0;
                                        for (; walker != node6 && ((SectionNode) walker.parent).isRepeated();
                                             walker = (LayoutNode) walker.getFollowing())
                                        {
                                            headingHeight += walker.getHeight();
                                        }
                                        needed = headingHeight + walker.getFullHeight();
                                        lineContext.cell().refreshRows();
                                    }
                                    // gap and lowest are added as the outermost stops. If every
                                    // stop fails, gap is the last one tried.
                                    stops.insert(0, gap);
                                    stops.insert(stops.size, lowest);
                                    int end = stops.size;
                                    int pos = end - 1;
                                    int stopY;
                                    int stopX;
                                    // Try the candidate stops from the lowest upwards.
                                    while (true)
                                    {
                                        stopY = stops.get(pos);
                                        search:
                                        {
                                            // A stop is accepted only if the line fits under
                                            // limit, findPlacement finds a position, and adjust
                                            // leaves y unchanged. If adjust moves y, limit drops
                                            // to the last remaining stop and the list is
                                            // shortened.
                                            if (stopY + needed <= lineContext.limit)
                                            {
                                                if ((lineContext.placement = lineContext.findPlacement(stopY, lineBottom)).position == 0x3FFFFFFF)
                                                    break search;
                                                long adjusted = lineContext.adjust(startX, stopY);
                                                if (stopY == (int) (adjusted >> 32))
                                                {
                                                    stopX = (int) adjusted;
                                                    break;
                                                }
                                                end--;
                                                lineContext.limit = stops.get(end);
                                                if (end == pos)
                                                    pos--;
                                            }
                                            else
                                            {
                                                pos--;
                                            }
                                            if (pos >= 0)
                                                continue;
                                        }
                                        // Reached when findPlacement fails or no stop is left. x
                                        // falls back to startX with the last stop tried.
                                        stopX = startX;
                                        break;
                                    }
                                    long target = LongPair.pack(stopX, stopY);
                                    x = (int) target;
                                    y = (int) (target >> 32);
                                }
                            }
                            else if (!inLimit && lineContext.isAnchored())
                            {
                                TextRun run3 = (TextRun) node6.getContent();
                                // An anchored, split last line that ended beyond limit goes back
                                // to gap, so dy becomes 0.
                                if (node6.isSplit() && run3.isLastLine())
                                    y = gap;
                            }
                            // Every line from the anchor through node6 moves by the same dx and
                            // dy. node6 must be reachable from the anchor through getFollowing.
                            int dx = x - startX;
                            int dy = y - gap;
                            boolean reached;
                            do
                            {
                                line.x += dx;
                                line.y += dy;
                                reached = line == node6;
                                BoxNode following = line.getFollowing();
                                line = following instanceof LayoutNode ? (LayoutNode) following : null;
                            }
                            while (!reached);
                            retry = false;
                            break;
                        }
                    }
                }
            }
            // The width may change after a relayout, so it is recomputed before the next pass.
            if (retry)
            {
                node.isRoot();
                CellNode lastCell = (CellNode) ((SectionNode) node.parent).lastChild;
                int lastPadding = LayoutUtil.paddingOf(lastCell);
                node.width = lastCell.getWidth() + lastPadding;
            }
            if (!retry)
            {
                Nodes.NodeSet currentSet;
                int newCount;
                if (node.getContent().getKind() == 2 && (currentSet = node.getNodes().findNodeSet(false)) != null)
                    newCount = currentSet.view().items.size();
                else
                    newCount = 0;
                boolean hasNewNodes;
                // Items appended during layout are added from index numChoices onward. If the
                // commit reports any, limit becomes unbounded and the bounds checks are skipped.
                if (newCount > numChoices)
                {
                    node.getContent();
                    Nodes.NodeSet updatedSet = node.getNodes().findNodeSet(true);
                    ((ArrayList) updatedSet.pending).size();
                    for (; numChoices < newCount; numChoices++)
                        updatedSet.add(updatedSet.view().get(numChoices), false);
                    hasNewNodes = updatedSet.commit(null) > 0;
                }
                else
                {
                    hasNewNodes = false;
                }
                int limit;
                if (!hasNewNodes)
                {
                    Bounds newBounds = new Bounds(node.x, node.y, node.width, node.getHeight());
                    // When bounds changed, or none existed, the first run of the next anchor with
                    // a frame is invalidated, or of the anchor of a framed table (type 4). The
                    // search scans owner.next siblings, starting from the following node's owner.
                    if ((oldBounds.isEmpty() || !oldBounds.equals(newBounds)) && ((TreeNode) node.parent).isLaidOut())
                    {
                        node.getContent();
                        BoxNode next = node.getFollowing();
                        RunNode run;
                        findRun:
                        {
                            if (next == null)
                            {
                                run = null;
                            }
                            else
                            {
                                TreeNode owner;
                                if (next.getKind() == 8)
                                    owner = (TableNode) ((SectionNode) ((LayoutNode) next).parent).parent;
                                else
                                    owner = (TreeNode) next.parent;
                                for (; owner != null; owner = owner.next)
                                {
                                    int type = owner.getNodeType();
                                    if (type != 4)
                                    {
                                        if (type == 32)
                                        {
                                            AnchorNode anchorNode = (AnchorNode) owner;
                                            if (!((AnchorStyle) anchorNode.style).getFrame(true).isEmpty())
                                            {
                                                run = anchorNode.firstRun;
                                                break findRun;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        TableNode table = (TableNode) owner;
                                        if (!((TableStyle) table.style).frame.isEmpty())
                                        {
                                            AnchorNode anchorNode = findAnchorNode(table);
                                            if (!((AnchorStyle) anchorNode.style).getFrame(true).isEmpty())
                                            {
                                                run = anchorNode.firstRun;
                                                break findRun;
                                            }
                                        }
                                    }
                                }
                                run = null;
                            }
                        }
                        if (run != null && run.laidOut)
                            run.invalidate(3);
                        if (run != null && run.laidOut)
                            run.invalidate(3);
                    }
                    boolean heightChanged;
                    if (!oldBounds.isEmpty())
                        heightChanged = oldBounds.height != node.getHeight();
                    else
                        heightChanged = true;
                    // An empty oldBounds counts as a height change. A repeated section then resets
                    // the table's cachedHeight to Integer.MIN_VALUE.
                    if (heightChanged && ((SectionNode) node.parent).isRepeated())
                        ((TableNode) ((SectionNode) node.parent).parent).cachedHeight = Integer.MIN_VALUE;
                    limit = lineContext.limit;
                }
                else
                {
                    limit = 0x3FFFFFFF;
                }
                AreaNode.setLayoutActive(node, false);
                LayoutResult result = new LayoutResult();
                result.hasNewNodes = hasNewNodes;
                result.limit = limit;
                return result;
            }
            retry = false;
        }
    }


    public static void warnRtfUnsupported(String contextString, boolean fromHeader)
    {
        // Header contexts get the export wording. Others get the shorter wording.
        if (fromHeader)
        {
            Messages.warn("Export of {0} is not supported into Rtf format by Aspose.Words", contextString);
            return;
        }
        Messages.warn("{0} is not supported in Rtf format.", contextString);
    }


}
