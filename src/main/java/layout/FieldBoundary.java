/*
 * Models the three boundary nodes of a field: start (record type 22, shown "["), separator (23,
 * "|") and end (24, "]"), each one position long. The boundaries of one field point at each other
 * through left and right, and getPeer, findPrevBoundary and findNextBoundary follow those links to
 * reach the other roles. The field's instruction is built once from the three records and cached
 * in field. applyField and updateField locate the nodes holding the old result; applyFieldRange
 * then appends freshly computed result runs after a start node, logs each insertion in the undo
 * log, and logs changes over the old range. The HyperlinkInfo methods parse the instruction for
 * field types 88, 37, 3 and 72.
 */
package layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class FieldBoundary extends BlockNode implements HyperlinkInfo {
    /**
     * Links to the other boundaries of the same field; what each link points at depends on the
     * role, as the switches in getPeer and the find methods show.
     */
    public FieldBoundary left;
    public FieldBoundary right;
    /**
     * Cached instruction, built lazily by getFieldInstruction and shared with copies made by
     * duplicate.
     */
    public Fragment field;

    /**
     * Its record type (22, 23 or 24) selects the role in every switch below; any other type makes
     * most role-dependent methods throw.
     */
    public final FieldRecord kind;

    @Override
    public final int getNodeType() {
        // Maps start to 2, separator to 1 and end to 3; updateField acts only on node type 2.
        switch(kind.getRecordType()) {
            default:
                throw new IllegalStateException("Unexpected node type.");
            case 22:
                return 2;
            case 23:
                return 1;
            case 24:
                return 3;
        }
    }

    @Override
    public final String getText() {
        // One marker character per role, matching getLength, which always reports 1.
        switch(kind.getRecordType()) {
            default:
                return " ";
            case 22:
                return "[";
            case 23:
                return "|";
            case 24:
                return "]";
        }
    }

    @Override
    public final int getLength() {
        return 1;
    }

    /**
     * Rebuilds the result between this group's boundaries from the fragment. When track is set, new
     * nodes are marked tracked and the container's undo log is committed at the end.
     */
    public final void applyField(Fragment fragment, NodeCollector node, boolean track) {
        if (track && this.getLayout(1024) == null) {
            this.getLayout(2);
        }
        // resolve may still leave the fragment unresolved; in that case flags come from evaluate
        // instead of from the fragment's code.
        if (!fragment.isResolved()) {
            fragment.resolve();
        }
        int flags = fragment.isResolved()
                 ? FieldEvaluator.getFlags(fragment.code)
                 : FieldEvaluator.evaluate(fragment, node);
        ResultRange result = fragment.getResultRange();
        FieldRange fieldRange = null;
        Node end = null;
        NodeCollector collector = null;
        // Picks the range to rebuild. An existing result range gives type 2. Otherwise, an
        // updatable, non-manual field with non-zero flags gives type 1 over the full range when
        // inline or when flag bit 2 is set, and type 0 over range 1 in any other case. If none of
        // these applies, only the value is stored.
        if (result != null) {
            fieldRange = new FieldRange(result, 2, 9);
        } else if (fragment.isUpdatable() && flags != 0 && !FieldTypes.isManual(fragment)) {
            if (fragment.isInline() || (flags & 2) != 0) {
                fieldRange = new FieldRange(fragment.getFullRange(), 1, 9);
            } else {
                fieldRange = new FieldRange(fragment.getRange(1), 0, 9);
            }
        }
        if (fragment.isResolved()) {
            // A resolved value is stored by code even when no range is rebuilt.
            FieldEvaluator.store(fragment.code, fragment.getValue());
        }
        if (fieldRange != null) {
            boolean postAppliedToEnd;
            Node start;
            switch(fieldRange.rangeType) {
                case 0:
                    {
                        // Type 0: start is the node just before the separator boundary. end is the
                        // node just after getPeer, unless start already is getPeer, in which case
                        // end stays null. Missing neighbours throw.
                        this.findPrevBoundary();
                        OdfWriter cursor = this.getContainer().getChildren().copyState();
                        if (!cursor.moveCursorTo(this.findPrevBoundary())) {
                            throw new IllegalStateException();
                        }
                        if (!cursor.moveToPreviousNode()) {
                            throw new IllegalStateException();
                        }
                        start = (Node)cursor.advanceCursor();
                        if (start != this.getPeer()) {
                            if (!cursor.moveCursorTo(this.getPeer())) {
                                throw new IllegalStateException();
                            }
                            if (!cursor.moveToNextNode()) {
                                throw new IllegalStateException();
                            }
                            end = (Node)cursor.advanceCursor();
                            this.findPrevBoundary();
                        }
                        postAppliedToEnd = false;
                        collector = node;
                    }
                    break;
                case 1:
                    {
                        // Type 1: the append starts after the opening boundary, and the old
                        // content up to getPeer is logged as changed.
                        FieldBoundary finder = this.findNextBoundary();
                        end = this.getPeer();
                        collector = node;
                        start = finder;
                        postAppliedToEnd = false;
                    }
                    break;
                case 2:
                    {
                        // Type 2: start is the node just before getPeer. The loop then walks
                        // backward while the current node is tracked, leaving end at the furthest
                        // tracked node of that unbroken run, or null if start itself is not
                        // tracked.
                        OdfWriter cursor = this.getContainer().getChildren().copyState();
                        if (!cursor.moveCursorTo(this.getPeer()) || !cursor.moveToPreviousNode()) {
                            throw new IllegalStateException();
                        }
                        start = (Node)cursor.advanceCursor();
                        end = null;
                        while (((Node)cursor.advanceCursor()).isTracked()) {
                            end = (Node)cursor.advanceCursor();
                            if (!cursor.moveToPreviousNode()) {
                                throw new IllegalStateException();
                            }
                        }
                        // Result nodes that replace a tracked result are themselves marked
                        // tracked; collector stays null, so the caller's collector is not told
                        // about them.
                        postAppliedToEnd = true;
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected field range type.");
            }
            // A tracked closing boundary forces tracking of the appended nodes whatever the range
            // type.
            if (this.getPeer().isTracked()) {
                postAppliedToEnd = true;
            }
            // The start node's layout box is released before rebuilding; the annotation pruning
            // below only runs if a box is still attached afterwards.
            LayoutBox box = (LayoutBox)start.getLayoutItem();
            if (box != null) {
                FieldUpdater.releaseBox(box);
            }
            if (track && (box = (LayoutBox)start.getLayoutItem()) != null) {
                BreakNode annotations = box.getAnnotations();
                if (annotations != null) {
                    TreeItem line = (LayoutLine)NodeUtils.findLastLeaf(box).getLayoutItem();
                    if (line.getItemType() == 2) {
                        ArrayList list = new ArrayList<>();
                        int itemType = line.getItemType();
                        int offsetLimit = Integer.MAX_VALUE;
                        // For a line of item type 2, paragraphLimit is the one-based index of its
                        // parent block.
                        int paragraphLimit = itemType != 1 && itemType != 2 ? (itemType == 16 ? 0 : Integer.MAX_VALUE) : line.getParentBlock().getIndex() + 1;
                        itemType = line.getItemType();
                        if (itemType != 1) {
                            if (itemType != 2) {
                                if (itemType == 16) {
                                    // Depth of the nested item chain.
                                    TreeItem nested = (NestedItem)line;
                                    int counter = 0;
                                    while (nested != null) {
                                        ++counter;
                                        nested = (NestedItem)nested.parent;
                                    }
                                    offsetLimit = counter;
                                }
                            } else {
                                // One-based position of the line within its block.
                                int counter = 1;
                                for (LayoutParagraph paragraph = (LayoutParagraph)line.getParentBlock().firstChild; paragraph != line; paragraph = (LayoutParagraph)paragraph.getNextSibling()) {
                                    ++counter;
                                }
                                offsetLimit = counter;
                            }
                        }
                        // Collects owner-kind-2 entries that are the box anchor or lie at or after
                        // (paragraphLimit, offsetLimit). With limits (3, 2), an entry at (3, 1) is
                        // kept, while entries at (3, 2) or (4, 0) are removed.
                        for (TreeNode entry : (Iterable<TreeNode>)annotations.entries) {
                            if (((TreeNode)entry.owner).getKind() == 2) {
                                if (entry != (TreeNode)box.anchor) {
                                    TextPosition position = entry.position;
                                    int paragraph = position.paragraph;
                                    if (paragraph < paragraphLimit || paragraph == paragraphLimit && position.offset < offsetLimit) continue;
                                }
                                font.subset.ListUtils.add(list, entry);
                            }
                        }
                        // Removal happens in a second pass so annotations.entries is not changed
                        // while it is being iterated; each removed entry's position is reset to
                        // NONE.
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            TreeNode entry = (TreeNode)iterator.next();
                            annotations.entries.removeEntry(entry);
                            entry.position = TextPosition.NONE;
                        }
                    }
                }
            }
            // An attached paragraph is measured, and its parent invalidated if it needs
            // repainting, before nodes around it change.
            LayoutParagraph paragraph = (LayoutParagraph)start.getLayout(2);
            if (paragraph != null && paragraph.attached) {
                if (!paragraph.measured) {
                    paragraph.measure();
                }
                TreeItem parent = paragraph.parent;
                if (parent != null && ((LayoutParagraph)parent).needsRepaint) {
                    parent.invalidate();
                }
            }
            this.applyFieldRange(start, end, (ResultRange)fieldRange.range, postAppliedToEnd, collector);
            if (track) {
                // The undo log is committed once, after the whole update.
                this.getContainer().owner.getUndoLog().commit();
            }
        }
    }

    /**
     * Appends the records of hyperlinkRange after startNode. When endNode is given, it then
     * detaches endNode's layout and records changes up to it. A collapsed or empty range appends
     * nothing. track marks each appended node tracked, and node, when non-null, receives every
     * appended node.
     */
    public final void applyFieldRange(Node startNode, Node endNode, ResultRange hyperlinkRange,
            boolean track, NodeCollector node) {
        Node hyperlinkEnd = null;
        // A collapsed or empty range skips all appending, but the endNode step below still runs.
        if (!hyperlinkRange.isCollapsed() && !hyperlinkRange.isEmpty()) {
            FieldResultAppender appender = new FieldResultAppender();
            appender.insertedNodes = new font.subset.ObjectList();
            appender.removedNodes = new font.subset.ObjectList();
            appender.changedNodes = new font.subset.ObjectList();
            appender.insertion = new Insertion(1, null, null);
            appender.pendingParagraphs = new font.subset.ObjectList();
            appender.pendingRuns = new font.subset.ObjectList();
            appender.lastIndex = -1;
            DocumentModel model = appender.model = hyperlinkRange.source.document.getModel();
            StyleSheet styles = startNode.getStyleSheet();
            appender.styles = styles;
            appender.settings = startNode.getDocument().getSettings();
            appender.formatter = new RunFormatter(model, styles, startNode.getDocument().getFontTable());
            appender.origin = new NodePosition(startNode);
            appender.source = new RangeSource(hyperlinkRange);
            ArrayList list = new ArrayList<>();
            Iterator iterator = hyperlinkRange.iterator();
            RecordOwner owner = null;
            RunRecord previousRun = null;
            // Only run records (kind 21) with the same owner as the first record are kept. Each
            // item is built from its run and the previous kept run, so their order matters.
            while (true) {
                RecordIterator records = (RecordIterator)iterator;
                if (!records.advance(true, true)) {
                    break;
                }
                TextRecord record = records.current();
                if (owner == null) {
                    owner = record.getOwner();
                }
                if (record.getRecordKind() == 21 && record.getOwner() == owner) {
                    RunRecord run = (RunRecord)record;
                    font.subset.ListUtils.add(list, FileManageItem.ItemStack.createItem(run, previousRun, styles));
                    previousRun = run;
                }
            }
            FileManageItem.ItemStack items = new FileManageItem.ItemStack(list);
            appender.runSource = new RunSource(items);
            appender.prepare();
            OdfWriter copyState = startNode.getContainer().getChildren().copyState();
            copyState.requireMoveTo(startNode);
            // Appending starts at the node after startNode, or at null when startNode is last in
            // its container.
            appender.current = copyState.moveToNextNode() ? (Node)copyState.advanceCursor() : null;
            appender.inNestedContainer = startNode.getContainer() instanceof NestedContainer;
            appender.containerKind = startNode.getContainer().getContainerKind();
            // Container kinds 1 to 5 pick their anchor directly; any other kind is treated as a
            // nested container whose owner cell's first box supplies the anchor, and a frame
            // anchor is reset.
            switch(appender.containerKind) {
                default:
                    LayoutBox cell = (LayoutBox)((NestedContainer)startNode.getContainer()).getOwnerCell().content.getFirst();
                    appender.anchor = cell.getContentNode();
                    if (appender.anchor instanceof FrameNode) {
                        appender.anchor.resetFrame();
                    }
                    break;
                case 5:
                    appender.anchor = ((NoteContainer)startNode.getContainer()).referenceNode;
                    break;
                case 4:
                    appender.anchor = (ShapeNode)((ShapeAnchor)FieldResultAppender.findAnchorObject(startNode)).getShape();
                    break;
                case 2:
                case 3:
                    appender.anchor = ((AnchoredObject)FieldResultAppender.findAnchorObject(startNode)).getAnchorNode();
                    break;
                case 1:
                    appender.anchor = null;
            }
            FormatContext context = (FormatContext)appender.formatter.context;
            // The formatter state is marked tracked when startNode lies inside an enclosing node
            // of kind 13.
            boolean insideTracked = startNode.findEnclosing(false, 13) != null;
            ((FormatState)context.state).tracked = insideTracked;
            Node hyperlinkStart = null;
            while (appender.appendNext()) {
                if (hyperlinkStart == null) {
                    // The insertion's container is set on the first appended node, before that
                    // node's insertion is logged.
                    appender.insertion.container = this.getContainer();
                    hyperlinkStart = appender.current;
                }
                if (track) {
                    appender.current.markTracked();
                }
                this.getDocument().getUndoLog().recordInsertion(appender.insertion, appender.current);
                if (node == null) continue;
                node.addNode(appender.current);
            }
        }
        if (endNode != null) {
            history.UndoLog pair = startNode.getDocument().getUndoLog();
            // For nodes S, A, B, E with endNode E, hyperlinkEnd becomes B, and the loop logs
            // changes for S and A, stopping on B; endNode's layout is detached first.
            endNode.detachLayout();
            OdfWriter cursor = startNode.getContainer().getChildren().copyState();
            cursor.requireMoveTo(endNode);
            if (cursor.moveToPreviousNode()) {
                hyperlinkEnd = (Node)cursor.advanceCursor();
            }
            cursor.requireMoveTo(startNode);
            while (cursor.advanceCursor() != hyperlinkEnd) {
                pair.recordChange((Node)cursor.advanceCursor());
                cursor.moveNext();
            }
        }
    }

    @Override
    public final void setNext(Node node) {
        // Any node that is not a FieldBoundary fails the cast, so only boundaries can follow a
        // boundary.
        this.right = (FieldBoundary)node;
    }

    public final void attachLeft(FieldBoundary node) {
        // An end boundary links node to itself both ways through left; a start boundary delegates
        // to getPeer and then points node's left at getPeer. A separator throws.
        switch(this.kind.getRecordType()) {
            default:
                throw new IllegalStateException("Unexpected node type.");
            case 24:
                this.left = node;
                node.left = this;
                break;
            case 22:
                this.getPeer().attachLeft(node);
                node.left = this.getPeer();
                break;
        }
    }

    public final void attachRight(FieldBoundary node) {
        // An end boundary links node both ways through right; a separator delegates to getPeer and
        // then points node's right at it. A start throws.
        switch(this.kind.getRecordType()) {
            default:
                throw new IllegalStateException("Unexpected node type.");
            case 24:
                this.right = node;
                node.right = this;
                break;
            case 23:
                this.getPeer().attachRight(node);
                node.right = this.getPeer();
        }
    }

    // The closing boundary of this field.
    public final FieldBoundary getPeer() {
        switch(this.kind.getRecordType()) {
            default:
                throw new IllegalStateException("Unexpected node type.");
            case 22:
                return this.right;
            case 24:
                return this;
            case 23:
                return this.left;
        }
    }

    @Override
    public final Node getNext() {
        return this.right;
    }

    // The separator boundary of this field.
    public final FieldBoundary findPrevBoundary() {
        // A start boundary moves to getPeer and is checked again; a separator returns itself; an
        // end returns its left link.
        FieldBoundary boundary = this;
        while (true) {
            switch(boundary.kind.getRecordType()) {
                case 22:
                    boundary = boundary.getPeer();
                    continue;
                case 23:
                    break;
                case 24:
                    boundary = boundary.left;
                    break;
                default:
                    throw new IllegalStateException("Unexpected node type.");
            }
            return boundary;
        }
    }

    // The opening boundary of this field.
    public final FieldBoundary findNextBoundary() {
        // A start boundary returns itself; a separator moves to getPeer and is checked again; an
        // end returns its right link.
        FieldBoundary boundary = this;
        while (true) {
            switch(boundary.kind.getRecordType()) {
                case 22:
                    return boundary;
                case 23:
                    boundary.getPeer();
                    boundary = boundary.getPeer();
                    continue;
                case 24:
                    return boundary.right;
                default:
                    throw new IllegalStateException("Unexpected node type.");
            }
        }
    }

    @Override
    public final String getHyperlinkTarget() {
        // Only field type 88 has a target, read from the \o switch; other types give null.
        if (this.getFieldType() != 88) {
            return null;
        }
        Fragment instruction = (HyperlinkInstruction)this.getFieldInstruction();
        instruction.parse();
        return instruction.switches.getSwitchArgument("\\o", false);
    }

    @Override
    public final String getReferenceText() {
        // Types 37, 3 and 72 return "#" plus their target only when the \h switch is present, and
        // null otherwise. Type 88 removes the first four characters of a non-blank address that
        // passes the "url:" check (for example "url:abc" becomes "abc") and joins the address with
        // the sub-address.
        switch(this.getFieldType()) {
            case 37:
                {
                    PageReference pageRef = (PageReference)this.getFieldInstruction();
                    pageRef.parse();
                    if (pageRef.switches.hasSwitch("\\h")) {
                        return "#" + pageRef.getPageTarget();
                    }
                }
                return null;
            case 88:
                {
                    HyperlinkInstruction hyperlink = (HyperlinkInstruction)this.getFieldInstruction();
                    hyperlink.parse();
                    String address = hyperlink.switches.getArgument(0, true, false);
                    return font.subset.Texts.concatAnchor(!font.subset.StringChecks.isBlank(address) && font.subset.StringChecks.startsWith(5, address, "url:") ? font.subset.StringChecks.removeRange(0, 4, address) : address, hyperlink.getSubAddress());
                }
            case 3:
                {
                    CrossReference crossRef = (CrossReference)this.getFieldInstruction();
                    crossRef.parse();
                    if (crossRef.switches.hasSwitch("\\h")) {
                        return "#" + crossRef.getTarget();
                    }
                }
                return null;
            case 72:
                {
                    NoteReference noteRef = (NoteReference)this.getFieldInstruction();
                    noteRef.parse();
                    if (noteRef.switches.hasSwitch("\\h")) {
                        return "#" + noteRef.getNoteTarget();
                    }
                }
                return null;
        }
        return null;
    }

    @Override
    public final String getHyperlinkAnchor() {
        // Unlike getHyperlinkTarget, other field types give an empty string here rather than null.
        if (this.getFieldType() == 88) {
            Fragment instruction = (HyperlinkInstruction)this.getFieldInstruction();
            instruction.parse();
            return instruction.switches.getSwitchArgument("\\t", false);
        }
        return "";
    }

    public final int getFieldType() {
        // The type is always read from the record of the opening boundary, so every boundary of a
        // field reports the same type.
        return this.findNextBoundary().kind.fieldType;
    }

    @Override
    public final void updateField() {
        try {
            switch(this.getNodeType()) {
                case 2:
                    // Flag 1024 is set before any work, so later calls on the same start boundary
                    // return at once, even if this one throws.
                    if (this.hasFlag((short)1024)) break;
                    this.setFlag((short)1024, true);
                    int fieldType = this.getFieldType();
                    font.subset.TypeSet updateRequestTypes = FieldTypes.registry;
                    // Types 0 and 2 ask the parsed instruction whether the field is manual; other
                    // types are checked by type number alone.
                    if (fieldType != 0 && fieldType != 2 ? FieldTypes.isManualType(this.getFieldType()) : FieldTypes.isManual(this.getFieldInstruction())) break;
                    ResultRange range = this.getFieldInstruction().getResultRange();
                    if (range == null) break;
                    // The same backward walk over tracked nodes as range type 2 in applyField; the
                    // new result is appended tracked, and no collector is notified.
                    OdfWriter cursor = this.getContainer().getChildren().copyState();
                    if (!cursor.moveCursorTo(this.getPeer()) || !cursor.moveToPreviousNode()) {
                        throw new IllegalStateException();
                    }
                    Node first = (Node)cursor.advanceCursor();
                    Node last = null;
                    while (((Node)cursor.advanceCursor()).isTracked()) {
                        last = (Node)cursor.advanceCursor();
                        if (cursor.moveToPreviousNode()) continue;
                        throw new IllegalStateException();
                    }
                    this.applyFieldRange(first, last, range, true, null);
                    this.getContainer().owner.getUndoLog().commit();
                    break;
            }
        }
        catch (Exception exception) {
            // Any failure, including the IllegalStateException thrown above, is rethrown wrapped
            // in a RuntimeException.
            throw new RuntimeException(exception);
        }
    }

    public final Fragment getFieldInstruction() {
        if (this.field == null) {
            // Returns null while the links needed for a role are missing: a separator needs
            // getPeer and findNextBoundary, an end needs findNextBoundary, and a start needs
            // getPeer.
            switch(this.getNodeType()) {
                default:
                    return null;
                case 1:
                    if (this.getPeer() == null || this.findNextBoundary() == null) {
                        return null;
                    }
                    break;
                case 3:
                    if (this.findNextBoundary() != null) break;
                    return null;
                case 2:
                    if (this.getPeer() != null) break;
                    return null;
            }
            FieldStartRecord arg = (FieldStartRecord)this.findNextBoundary().kind;
            FieldEndRecord endRecord = (FieldEndRecord)this.getPeer().kind;
            // The separator record is passed when findPrevBoundary finds one, and null otherwise.
            this.field = FieldUpdater.createInstruction(arg, this.findPrevBoundary() != null ? (FieldSeparatorRecord)this.findPrevBoundary().kind : null, endRecord);
        }
        return this.field;
    }

    @Override
    public final void copyFrom(HashMap map, Node node) {
        super.copyFrom(map, node);
        // Restores the left link in a copy through map, which takes source nodes to their copies.
        // The link is set both ways only when the mapped copy is a FieldBoundary; right links are
        // not rebuilt here.
        FieldBoundary in = ((FieldBoundary)node).left;
        if (in != null) {
            Class<FieldBoundary> type = FieldBoundary.class;
            Node mapping = (Node)font.subset.MapUtils.get(map, in);
            FieldBoundary boundary = (FieldBoundary)(!type.isInstance(mapping) ? null : mapping);
            if (boundary != null) {
                this.left = boundary;
                boundary.left = this;
            }
        }
    }

    @Override
    public final Node duplicate() {
        // The copy shares the record and the cached instruction but starts with no left or right
        // links.
        FieldBoundary boundary = new FieldBoundary(this.kind);
        boundary.field = this.field;
        this.copyAttributesTo(boundary);
        return boundary;
    }

    public FieldBoundary(FieldRecord kind) {
        super(0);
        this.kind = kind;
    }

    public static Node findFieldStart(BlockNode node) {
        Node current = node;
        // A paragraph-start node is returned itself, unless it sits in a floating container, in
        // which case the host's anchor node is returned.
        if (node.isParagraphStart()) {
            return node.getContainer() instanceof FloatingContainer ? ((AnchoredObject)node.getParentItem().getHost()).getAnchorNode() : current;
        }
        OdfWriter copyState = node.getContainer().getChildren().copyState();
        if (copyState.moveCursorTo(node)) {
            // Without a paragraph start at node, the search scans forward first and then backward
            // with a fresh cursor. Null results when node is not found in its container or no
            // paragraph start turns up.
            while (copyState.moveToNextNode()) {
                current = (Node)copyState.advanceCursor();
                if (current.isParagraphStart()) {
                    return current;
                }
            }
            OdfWriter backward = current.getContainer().getChildren().copyState();
            while (backward.moveToPreviousNode()) {
                Node candidate = (Node)backward.advanceCursor();
                if (candidate.isParagraphStart()) {
                    return candidate;
                }
            }
        }
        return null;
    }

    public static int findFieldStartIndex(BlockNode node) {
        TreeItem start = FieldBoundary.findFieldStart(node);
        if (start != null) {
            LayoutBlock block = start.getParentBlock();
            if (block != null) {
                // Gives the start offset of the block holding the found node, or -1 when no node
                // or block exists.
                return block.getStartOffset();
            }
        }
        return -1;
    }
}
