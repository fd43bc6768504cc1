package layout;

import java.util.ArrayList;

import support.FieldRecord;
import support.MathUtil;
import support.ObjectUtil;
import support.Settings;
import support.TableContext;
import support.Units;
import app.security2.TypedHolder;

public abstract class LayoutEngine {

    // Sums values[start .. values.length - end).
    public static int sumRange(int start, int end, int[] values) {
        // end counts trailing elements to skip and is not an index. With values {2, 4, 6, 8, 10},
        // start 1 and end 1, limit is 4 and the sum is 4 + 6 + 8 = 18. When start is at or past
        // limit, the result is 0.
        int limit = values.length - end;
        int total = 0;
        for (; start < limit; start++) {
            total += values[start];
        }
        return total;
    }

    // Inserts a node, or the content of a whole document, at the place the container stands for,
    // wrapping it as the container's markup level requires.
    public static boolean insertNode(Container container, Node node, boolean afterLastOfType) {
        if (node.getNodeType() == 1) {
            Document fragment = (Document) node;
            Document2 lastParagraph = fragment.getLastSection().getBody().getLastParagraph();
            // This is read before the paragraph may be removed, so the checks after the copy still
            // know whether the fragment ended in a blank paragraph.
            boolean lastParagraphBlank = isBlank(lastParagraph);
            // A trailing blank paragraph is dropped from the fragment so it is not copied. One
            // that is not deletable stays in, and fragmentEnd.isRemoved() later tells the two
            // cases apart.
            if (isBlank(lastParagraph) && lastParagraph.isDeletable()) {
                lastParagraph.remove();
            }
            Node levelNode = resolveLevelNode(container);
            // This is the only path that returns false, and nothing has been copied yet when it
            // does.
            if (levelNode == null) {
                return false;
            }
            Document ownerDocument = container.getOwnerDocument();
            RangeCursor cursor = new RangeCursor(ownerDocument);
            cursor.moveTo(levelNode);
            Flags flags = new Flags(1);
            flags.enabled = true;
            cursor.normalize();
            Document destination = cursor.document;
            CopyResolver2 resolver = new CopyResolver2();
            Mapping mapping = new Mapping();
            mapping.settings = new Settings();
            resolver.mapping = mapping;
            resolver.destination = destination;
            resolver.cursor = cursor;
            // A fragment with more than one section is refused under these parent types. The
            // fragment has already lost its blank last paragraph by the time this throws.
            if (fragment.getSections().getCount() != 1) {
                int parentType = resolver.getCursor().getParagraph().getParentNode().getNodeType();
                if (parentType == 7 || parentType == 18 || parentType == 4 || parentType == 20 || parentType == 19) {
                    throw new IllegalStateException("You cannot insert document with this content into this location.");
                }
            }
            CopyOptions options = new CopyOptions(fragment, destination, 0, flags, null);
            resolver.copier = new Copier(fragment, destination, options);
            Node fragmentEnd;
            // A null cursor node, or a parent whose story type is not 6, takes the
            // section-splitting path. Otherwise the body content is inserted inline at the cursor.
            if (resolver.getCursor().getCurrentNode() == null
                    || resolver.getCursor().getCurrentNode().getParentNode().getStoryType() != 6) {
                Paragraph section = resolver.getCursor().getParagraph().getSection();
                // A blank last section is replaced by the copied sections instead of being split.
                boolean replaceBlankSection = false;
                if (section.getParentNode().lastChild == section && CopyResolver2.isBlankStory(section.getBody())) {
                    replaceBlankSection = true;
                    // Since the section is the last child here, this reduces to hasNoContent().
                    // Only then must every story be blank; otherwise the blank body alone decides.
                    if (section.getParentNode().lastChild != section || section.hasNoContent()) {
                        NodeIterator storyIterator = new NodeIterator(section.getStories());
                        while (storyIterator.hasNext()) {
                            if (!CopyResolver2.isBlankStory((StoryNode) storyIterator.next())) {
                                replaceBlankSection = false;
                                break;
                            }
                        }
                    }
                }
                Container marker = (Container) resolver.getCursor().getParagraph().getAncestor(28);
                boolean insideNestedContainer;
                if (marker != null) {
                    Parent outer = marker.getAncestor(28);
                    // This is true only when the marker has a different type-28 ancestor and its
                    // tag type is 12. In that case copied sections are never inserted as siblings.
                    if (marker != (outer == null ? marker : outer) && marker.tag.getType() == 12) {
                        insideNestedContainer = true;
                    } else {
                        insideNestedContainer = false;
                    }
                } else {
                    insideNestedContainer = false;
                }
                resolver.targetParagraph = resolver.getCursor().getParagraph();
                // Nodes of type 9 or 10 are skipped so the split falls after them. The walk stops
                // at the last sibling.
                while (resolver.getCursor().getCurrentNode() != null
                        && resolver.getCursor().getCurrentNode().nextSibling != null
                        && (resolver.getCursor().getCurrentNode().getNodeType() == 9
                                || resolver.getCursor().getCurrentNode().getNodeType() == 10)) {
                    resolver.getCursor().moveTo(resolver.getCursor().getCurrentNode().nextSibling);
                }

                // Split the paragraph at the cursor: the part before it goes into a new paragraph.
                RangeCursor splitCursor = resolver.getCursor();
                splitCursor.normalize();
                Node splitNode = splitCursor.getNode();
                Document2 splitParagraph = splitCursor.getParagraph();
                Anchor formatSource;
                // At the end of the paragraph, the last inline gives the run format. Otherwise the
                // first type-21 run inside the split node gives it, with the end mark as a
                // fallback.
                if (splitCursor.isAtEnd()) {
                    formatSource = splitParagraph.getLastInline(false);
                } else {
                    formatSource = (TextRun) splitNode.findFirst(21);
                }
                if (formatSource == null && splitNode == splitParagraph.getEndMark()) {
                    formatSource = splitParagraph.getEndMark();
                }
                PropertySet runFormat = (PropertySet) (formatSource != null
                        ? formatSource.runFormat.deepClone()
                        : splitParagraph.runFormat.deepClone());
                Document splitDocument = splitCursor.document;
                ValueSet paragraphFormat = splitCursor.getParagraphFormat();
                Parent firstPart = new Document2(splitDocument, paragraphFormat, runFormat);
                splitParagraph.getParentNode().insertChild(firstPart, splitParagraph, false);
                // When the cursor is at the end, this is null and every child moves into the new
                // paragraph.
                Node splitEnd = splitCursor.isAtEnd() ? null : splitNode;
                firstPart.moveRangeAfter(splitParagraph.firstChild, splitEnd, firstPart.lastChild);
                // insertedParagraph holds the part before the split and targetParagraph the part
                // after it. The merge step below relies on both.
                resolver.insertedParagraph = firstPart;

                NodeIterator sectionIterator = new NodeIterator(resolver.getSourceDocument().getSections());
                Document destinationDocument;
                while (true) {
                    boolean hasNext = sectionIterator.hasNext();
                    // This is assigned before the break so it is set after the loop even when the
                    // source has no sections.
                    destinationDocument = (Document) resolver.destination;
                    if (!hasNext) {
                        break;
                    }
                    Paragraph sourceSection = (Paragraph) sectionIterator.next();
                    Copier copier = (Copier) resolver.copier;
                    Mapping copyMapping = (Mapping) resolver.mapping;
                    Paragraph copiedSection = (Paragraph) copier.importNode(sourceSection, true, copyMapping);
                    // Paragraph styles are remapped only when the copy flag is off or remapStyles
                    // asks for it.
                    if (!((CopyOptions) ((Copier) resolver.copier).options).flags.enabled || copyMapping.remapStyles) {
                        // The paragraph sequence is built once from the mapping root and kept on
                        // the mapping.
                        if (copyMapping.paragraphs == null) {
                            Frame root = copyMapping.root;
                            if (root != null) {
                                copyMapping.paragraphs = new Sequence(root, 8, true);
                            }
                        }
                        Sequence paragraphs = copyMapping.paragraphs;
                        NodeIterator paragraphIterator = new NodeIterator(paragraphs);
                        while (paragraphIterator.hasNext()) {
                            Document2 paragraph = (Document2) paragraphIterator.next();
                            Element sourceStyle = paragraph.getParagraphStyle(0);
                            StyleSheet styles = resolver.getSourceDocument().styles;
                            TableContext tableContext = ((CopyOptions) ((Copier) resolver.copier).options).tableContext;
                            int styleIndex = sourceStyle.styleIndex;
                            int mappedIndex = TableContext.mapIndex(tableContext.indexMap, styleIndex);
                            Element mappedStyle;
                            // MIN_VALUE means the index map has no entry, so a matching style is
                            // looked up instead.
                            if (mappedIndex != Integer.MIN_VALUE) {
                                mappedStyle = styles.getByIndex(mappedIndex, false);
                            } else {
                                mappedStyle = styles.findMatching(sourceStyle);
                            }
                            if (mappedStyle != null) {
                                ValueSet format = paragraph.paragraphFormat;
                                int linkedIndex = (Integer) mappedStyle.getAttribute(1120);
                                // A linked index of 0 means none. Locked formats are left as they
                                // are.
                                if (linkedIndex != 0 && !format.isLocked()) {
                                    // The base style is set only on a format without values of its
                                    // own.
                                    if (format.getOwnCount() == 0) {
                                        format.setBaseStyle(destinationDocument.styleMap.resolve(
                                                (CopyOptions) ((Copier) resolver.copier).options, linkedIndex, true));
                                    }
                                    ValueSet styleFormat = mappedStyle.getParagraphProperties(1);
                                    // The paragraph's own values are copied onto the style's
                                    // properties, and that result becomes the paragraph format.
                                    format.copyTo(styleFormat, null);
                                    styleFormat.merge(paragraph.getParagraphFormat(128), 1000);
                                    paragraph.paragraphFormat = styleFormat;
                                }
                            }
                        }
                    }
                    // Sections are added as siblings only when the mapping allows it and the
                    // cursor is not inside a nested container. Otherwise a blank last section is
                    // replaced, or the copied body is moved in at the target paragraph.
                    if (!copyMapping.skipSectionInsert && !insideNestedContainer) {
                        destinationDocument.insertChild(copiedSection, section, false);
                        if (copyMapping.mergeBodies) {
                            if (marker != null) {
                                // Unwrap the enclosing containers of type 28, outermost first.
                                ArrayList<Container> nestedContainers = new ArrayList<>();
                                for (Node current = marker; current != null; current = current.getParentNode()) {
                                    if (current.getNodeType() == 28) {
                                        nestedContainers.add(0, (Container) current);
                                    }
                                }
                                int size = nestedContainers.size();
                                int index = 0;
                                while (index < size) {
                                    Container nested = nestedContainers.get(index);
                                    index++;
                                    // This is taken before the children move out, so the spacer is
                                    // placed after the former last child at its new position.
                                    Node lastChild = nested.lastChild;
                                    Structure structure = nested.getDocument();
                                    Wrapper wrapper = new Wrapper(structure, nested);
                                    nested.getParentNode().insertChild(wrapper, nested, true);
                                    Node previous = wrapper;
                                    // Each child goes after the previous one moved, which keeps
                                    // the original order. The container is removed once it is
                                    // empty.
                                    while (nested.getChildNodes().getCount() > 0) {
                                        Parent parent = previous.getParentNode();
                                        Node child = nested.firstChild;
                                        parent.insertChild(child, previous, true);
                                        previous = child;
                                    }
                                    nested.remove();
                                    Structure wrapperDocument = wrapper.getDocument();
                                    int wrapperId = wrapper.getInfo().id;
                                    Spacer spacer = new Spacer(wrapperDocument, wrapperId);
                                    lastChild.getParentNode().insertChild(spacer, lastChild, true);
                                }
                            }
                            // On an orientation mismatch, the copied section takes attribute 2030
                            // from the destination section.
                            if (copiedSection.getPageSetup().getOrientation() != section.getPageSetup().getOrientation()) {
                                FormatSet sectionFormat = copiedSection.sectionFormat;
                                sectionFormat.set(2030, (Integer) section.sectionFormat.get(2030));
                            }
                            // Everything from the start of the inserted paragraph's parent through
                            // that paragraph moves to the start of the copied body.
                            copiedSection.getBody().moveRange(
                                    ((Document2) resolver.insertedParagraph).getParentNode().firstChild,
                                    ((Document2) resolver.insertedParagraph).nextSibling,
                                    copiedSection.getBody().firstChild, false);
                        }
                    } else if (replaceBlankSection && ((Document2) resolver.targetParagraph).getLayoutInfo().mode == 1) {
                        destinationDocument.appendChild(copiedSection);
                        int[] attributes = CopyResolver2.COPIED_ATTRIBUTES;
                        // Only the first six attributes are copied. Attribute 2030 is copied only
                        // when the source has at most one section.
                        for (int index = 0; index < 6; index++) {
                            int attribute = attributes[index];
                            if (attribute != 2030 || resolver.getSourceDocument().getSections().getCount() <= 1) {
                                section.sectionFormat.copyAttribute(copiedSection.sectionFormat, attribute);
                            }
                        }
                        // The target paragraph moves into the copied section before the old
                        // section is removed, so the text after the split survives.
                        copiedSection.getBody().appendChild((Document2) resolver.targetParagraph);
                        if (copyMapping.mergeBodies) {
                            copiedSection.getBody().prependChild((Document2) resolver.insertedParagraph);
                        }
                        section.remove();
                    } else {
                        ((Document2) resolver.targetParagraph).getParentNode().moveRange(
                                copiedSection.getBody().firstChild, null, (Document2) resolver.targetParagraph, false);
                    }
                }
                // This may already be removed from its document. Later checks use isRemoved() on
                // it.
                fragmentEnd = lastParagraph;

                // Merge the part before the split point with the neighbouring paragraphs.
                Node inserted = (Document2) resolver.insertedParagraph;
                if (inserted != null) {
                    Node previousNode = inserted.getPreviousNode();
                    Node target = (Document2) resolver.targetParagraph;
                    Node nextNode;
                    if (target != null) {
                        nextNode = target.getNextNode();
                    } else if (destinationDocument.getLastSection() != null
                            && destinationDocument.getLastSection().getBody() != null) {
                        nextNode = destinationDocument.getLastSection().getBody().getLastChild();
                    } else {
                        nextNode = null;
                    }
                    // A marker-type node right after the target is skipped.
                    Node followingNode = nextNode != null && NodeKinds.isMarkerType(nextNode.getNodeType())
                            ? nextNode.getNextNode()
                            : nextNode;
                    if (previousNode != null && followingNode != null) {
                        Document2 mergeTarget;
                        // When the node before is not a paragraph (type 8), the next type-8 node
                        // in pre-order becomes the merge target.
                        if (previousNode.getNodeType() != 8) {
                            Node candidate = previousNode.nextPreOrder(previousNode.getDocument());
                            while (candidate != null && candidate.getNodeType() != 8) {
                                candidate = candidate.nextPreOrder(previousNode.getDocument());
                            }
                            mergeTarget = (Document2) candidate;
                        } else {
                            mergeTarget = (Document2) previousNode;
                        }
                        if (mergeTarget != null) {
                            Node insertedNode = (Document2) resolver.insertedParagraph;
                            // The siblings between the inserted paragraph and previousNode move
                            // into the merge target only when both share a parent.
                            if (insertedNode.nextSibling != null && insertedNode.getParentNode() == previousNode.getParentNode()) {
                                mergeTarget.moveRange(((Document2) resolver.insertedParagraph).nextSibling, previousNode,
                                        mergeTarget.firstChild, true);
                            }
                            // Trailing marker-type children move one at a time from the end, so
                            // they keep their order at the front of the merge target.
                            while (true) {
                                Node last = ((Document2) resolver.insertedParagraph).lastChild;
                                if (last == null || !NodeKinds.isMarkerType(last.getNodeType())) {
                                    break;
                                }
                                mergeTarget.prependChild(((Document2) resolver.insertedParagraph).lastChild);
                            }
                        }
                        if (previousNode.getNodeType() == 8) {
                            if (((Document2) resolver.insertedParagraph).hasChildNodes()) {
                                Document2 insertedParagraph = (Document2) resolver.insertedParagraph;
                                Element firstStyle = resolver.getSourceDocument().getFirstSection().getBody()
                                        .getFirstParagraph().getParagraphStyle(0);
                                Element targetStyle = destinationDocument.styles.findMatching(firstStyle);
                                PropertySet styleRunFormat = targetStyle.getRunProperties(1);
                                ValueSet styleParagraphFormat = targetStyle.getParagraphProperties(1);
                                // Runs already in the merge target take the target style's run
                                // format only when the style kind is not 0.
                                if (targetStyle.kind != 0) {
                                    NodeIterator childIterator = new NodeIterator(mergeTarget);
                                    while (childIterator.hasNext()) {
                                        Node child = (Node) childIterator.next();
                                        Anchor run = child instanceof Anchor ? (Anchor) child : null;
                                        if (run != null) {
                                            (run.runFormat = NodeKinds.createRunFormat(run, 1)).merge(styleRunFormat, -1);
                                        }
                                    }
                                }
                                // The last child is taken each time and prepended, which keeps the
                                // moved runs in order. Runs get the style's run format only when
                                // the paragraph style name differs from the target style.
                                while (insertedParagraph.lastChild != null) {
                                    if (!ObjectUtil.equal(insertedParagraph.getParagraphStyle(0).name, targetStyle.name)) {
                                        Node last = insertedParagraph.lastChild;
                                        Anchor run = last instanceof Anchor ? (Anchor) last : null;
                                        if (run != null) {
                                            (run.runFormat = NodeKinds.createRunFormat(run, 1)).merge(styleRunFormat, -1);
                                        }
                                    }
                                    mergeTarget.prependChild(insertedParagraph.lastChild);
                                }
                                PropertySet mergedRunFormat = mergeTarget.getRunFormat(1);
                                mergedRunFormat.merge(styleRunFormat, -1);
                                mergeTarget.runFormat = mergedRunFormat;
                                ValueSet mergedParagraphFormat = mergeTarget.getParagraphFormat(1);
                                mergedParagraphFormat.merge(styleParagraphFormat, -1);
                                mergeTarget.paragraphFormat = mergedParagraphFormat;
                                // After merging, the paragraph format points at the target style's
                                // index.
                                mergedParagraphFormat.set(1000, targetStyle.styleIndex);
                            }
                        } else if (mergeTarget != null && previousNode.getNodeType() != 5) {
                            ((Document2) resolver.insertedParagraph).paragraphFormat =
                                    (ValueSet) mergeTarget.paragraphFormat.deepClone();
                        }
                        // An empty part before the split is removed rather than left as a blank
                        // paragraph.
                        if (!((Document2) resolver.insertedParagraph).hasChildNodes()) {
                            ((Document2) resolver.insertedParagraph).remove();
                        }
                    }
                }
            } else {
                Node previousSibling = resolver.getCursor().getCurrentNode().previousSibling;
                NodeIterator sectionIterator = new NodeIterator(resolver.getSourceDocument().getSections());
                while (sectionIterator.hasNext()) {
                    Paragraph sourceSection = (Paragraph) sectionIterator.next();
                    // Each section with content gets a single-space run next to the cursor node
                    // before its body is inserted.
                    if (!sourceSection.hasNoContent()) {
                        Node current = resolver.getCursor().getCurrentNode();
                        if (current != null && current.getParentNode() != null) {
                            Parent parent = current.getParentNode();
                            Structure structure = current.getDocument();
                            parent.insertChild(new TextRun(" ", structure), current, false);
                        }
                    }
                    resolver.insertContent(sourceSection.getBody(), resolver.getCursor().getCurrentNode().getParentNode(),
                            resolver.getCursor().getCurrentNode());
                }
                if (previousSibling == null) {
                    Node firstChild = resolver.getCursor().getCurrentNode().getParentNode().firstChild;
                }
                fragmentEnd = lastParagraph;
            }
            int level = container.markupLevel;
            // At levels 4 and 2, when the fragment ended in a blank paragraph that could not be
            // removed, the first paragraph under the level node takes that node's paragraph format
            // (when it has values) and marker range. levelNode must be a Document2 here.
            if ((level == 4 || level == 2) && lastParagraphBlank && !fragmentEnd.isRemoved()) {
                Node found = levelNode.findFirst(8);
                Document2 paragraph = found instanceof Document2 ? (Document2) found : null;
                if (paragraph != null) {
                    Document2 levelParagraph = (Document2) levelNode;
                    if (levelParagraph.paragraphFormat.getCount() > 0) {
                        paragraph.paragraphFormat = (ValueSet) levelParagraph.paragraphFormat.deepClone();
                    }
                    paragraph.markerStart = levelParagraph.markerStart;
                    paragraph.markerEnd = levelParagraph.markerEnd;
                }
            }
            // The level node stays when a ContainerNode precedes it. At level 4 it also stays when
            // the fragment did not end blank or its blank end was removed. Elsewhere it stays when
            // it is the only paragraph of its section.
            if (!(levelNode.previousSibling instanceof ContainerNode)) {
                if (container.markupLevel == 4) {
                    if (fragmentEnd.isRemoved() || !lastParagraphBlank) {
                        return true;
                    }
                } else if (levelNode.getNodeType() == 8 && levelNode.getParentNode().getNodeType() == 3) {
                    Paragraph section = (Paragraph) ((Frame) levelNode.getParentNode()).getParentNode();
                    if (new Sequence(section, 8, true).getCount() == 1) {
                        return true;
                    }
                }
                levelNode.remove();
                return true;
            }
        } else {
            // A text run (type 21) takes the container's run format unless the tag type is 13.
            if (node.getNodeType() == 21 && container.tag.getType() != 13) {
                ((TextRun) node).runFormat = (PropertySet) container.runFormat.deepClone();
            }
            Node insertAfter;
            // insertAfter is the last node of the same type, or null when there is none. Only the
            // inline-level branch uses it.
            if (afterLastOfType) {
                int type = node.getNodeType();
                Sequence sameType = new Sequence(container, type, true);
                insertAfter = sameType.getCount() != 0 ? sameType.getEntry(sameType.getCount() - 1).node : null;
                sameType.clear();
            } else {
                insertAfter = null;
            }
            int level = container.markupLevel;
            // Level 1 is inline and 2 is block, matching the error messages. Levels 3 and 4 take
            // their own path, and any other level throws.
            if (level != 1) {
                if (level != 2) {
                    if (level != 3 && level != 4) {
                        throw new IllegalStateException("Unknown markup level.");
                    }
                    Node imported = container.getDocument().importNode(node, true, null);
                    int currentLevel = container.markupLevel;
                    boolean tableLevel = currentLevel == 3;
                    boolean rowLevel = currentLevel == 4;
                    // Nodes that fit the level are appended directly. Block nodes get a wrapper,
                    // and anything else must be inline.
                    if (tableLevel && NodeKinds.fitsTableLevel(imported) || rowLevel && NodeKinds.fitsRowLevel(imported)) {
                        container.appendChild(imported);
                    } else if (NodeKinds.isBlockNode(imported)) {
                        Parent parent;
                        if (rowLevel) {
                            // At row level, an existing first child of type 7 is reused as the
                            // parent rather than adding a new Inline.
                            if (container.hasChildNodes() && container.firstChild.getNodeType() == 7) {
                                parent = (Parent) container.firstChild;
                            } else {
                                Structure structure = container.getDocument();
                                parent = new Inline(structure);
                                container.appendChild(parent);
                            }
                        } else {
                            Structure structure = container.getDocument();
                            Defaults defaults = Defaults.create();
                            parent = new Block(structure, defaults);
                            container.appendChild(parent);
                        }
                        // At table level, a node that does not fit row level gets one more Inline
                        // wrapper.
                        if (tableLevel && !NodeKinds.fitsRowLevel(imported)) {
                            Structure structure = container.getDocument();
                            Parent inline = new Inline(structure);
                            parent.appendChild(inline);
                            parent = inline;
                        }
                        parent.appendChild(imported);
                    } else {
                        if (!NodeKinds.isInlineNode(imported)) {
                            throw new IllegalStateException("Can not insert node at this level.");
                        }
                        appendInlineContent(imported, container);
                    }
                } else {
                    Node imported = container.getDocument().importNode(node, true, null);
                    if (NodeKinds.isBlockNode(imported)) {
                        container.appendChild(imported);
                    } else {
                        if (!NodeKinds.isInlineNode(imported)) {
                            throw new IllegalStateException("Can not insert such node at Block level.");
                        }
                        appendInlineContent(imported, container);
                    }
                }
            } else if (NodeKinds.isBlockNode(node) && node.isComposite()) {
                // At inline level, only the first child of a composite block is imported, without
                // its descendants. insertAfter is ignored here.
                Parent parent = (Parent) node;
                if (parent.firstChild != null) {
                    container.appendChild(container.getDocument().importNode(parent.firstChild, false, null));
                }
            } else {
                if (!NodeKinds.isInlineNode(node)) {
                    throw new IllegalStateException("Can not insert such node at Inline level.");
                }
                container.insertChild(container.getDocument().importNode(node, false, null), insertAfter, false);
            }
            // needsUpdate is cleared only on a container without a source.
            if (container.needsUpdate && container.source == null) {
                container.needsUpdate = false;
            }
        }
        return true;
    }

    // Lays the block out again at the given height and moves its lines along with it.
    public static int resizeBlock(LayoutNode layout, int height) {
        // A non-positive overlap is returned unchanged. Otherwise the result is the new total
        // height.
        int overlap = hasOverlap(layout, height);
        if (overlap <= 0) {
            return overlap;
        }
        if (!layout.isMeasured()) {
            ((Props) ((TableNode2) ((BoxNode) layout.parent).parent).data).validate();
        }
        layout.resizing = true;
        ArrayList lines = layout.collectLines(null, null);
        int size = lines.size();
        int index = 0;
        while (index < size) {
            Object item = lines.get(index);
            index++;
            LineNode line = (LineNode) item;
            if (!line.isMeasured()) {
                ((Props) ((TableNode2) ((BoxNode) ((BlockNode) line.parent).parent).parent).data).validate();
            }
            // Each line is shifted by the height minus its owner box's top. For example, a top of
            // 30 with a height of 50 shifts it by 20.
            LayoutUtil.shiftLine(line, height - ((LayoutNode) line.getOwnerBox()).getTop(), false);
        }
        LayoutNode relaid = new LayoutNode();
        ((BoxNode) layout.parent).layoutChild(layout, null, relaid, true);
        // Frames take the new layout in reverse line order.
        for (int i = lines.size() - 1; i >= 0; i--) {
            ((ItemNode) lines.get(i)).frame.applyLayout(relaid);
        }
        int rowHeight = computeRowHeight(layout);
        layout.setContentHeight(layout.getContentHeight() + rowHeight);
        layout.resizing = false;
        return layout.getTotalHeight();
    }

    // Checks the enclosing cell (kind 32) and table (kind 4) for set overflow flags.
    public static boolean hasOverflow(NodeHolder holder) {
        TreeNode node = holder.getContainer();
        TreeNode cell = null;
        TreeNode table = null;
        // The walk continues to the root, so an outer cell or table overrides an inner one, and
        // the outermost of each is checked.
        for (; node != null; node = (TreeNode) node.parent) {
            int kind = node.getKind();
            if (kind != 4) {
                if (kind == 32) {
                    cell = (CellNode) node;
                }
            } else {
                table = (TableNode2) node;
            }
        }
        boolean overflow;
        if (cell != null) {
            overflow = ((ParaFormat) cell.data).getSpacing(true).isSet();
        } else {
            overflow = false;
        }
        if (table != null) {
            return overflow || ((Props) table.data).overflow.isSet();
        }
        return overflow;
    }

    // Largest amount by which wrapped floating lines reach below the layout's content.
    public static int maxFloatOffset(LayoutNode layout, boolean useFullHeight) {
        LineNode line = (LineNode) layout.firstItem;
        int max = 0;
        for (; line != null && !line.isEnd(); line = (LineNode) line.getNext()) {
            // Only lines whose block has wrap type 3 and is not behind text count.
            if (((BlockNode) line.parent).getWrapType() == 3 && !((BlockNode) line.parent).isBehindText()) {
                TypedHolder startHolder = new TypedHolder(null, 10);
                TypedHolder endHolder = new TypedHolder(null, 10);
                LayoutUtil.findExtent(line, false, 0, startHolder, endHolder);
                LineNode startLine = (LineNode) startHolder.value;
                ItemNode endLine = (LineNode) endHolder.value;
                endLine.getOwnerBox();
                endLine.getOwnerBox();
                startLine.getOwnerBox();
                int extra;
                int bottom;
                if (useFullHeight) {
                    bottom = ((LayoutNode) startLine.getOwnerBox()).getContentHeight();
                    extra = startLine.getBoxHeight();
                    bottom = extra + bottom;
                } else {
                    bottom = ((LayoutNode) startLine.getOwnerBox()).getContentHeight();
                    if (!startLine.isEmpty()) {
                        if (startLine.firstItem.getItemKind() != 32) {
                            LayoutNode child = (LayoutNode) startLine.firstItem;
                            bottom = child.getBottom() - child.getTop() + bottom;
                        } else {
                            extra = startLine.firstItem.getHeight();
                            bottom = extra + bottom;
                        }
                    }
                }
                // This converts the start line's position into this layout's coordinates. With y
                // 100, bottom 40, offset 20 and content height 100, the reach is 20.
                int offset = layout.offsetY - ((LayoutNode) startLine.getOwnerBox()).offsetY;
                // max starts at 0, so a negative reach never comes back.
                max = Math.max(max, startLine.getY() + bottom - offset - layout.getContentHeight());
            }
        }
        return max;
    }

    // Among the entries whose start and end coincide, picks the one with the smallest start.
    public static CellBounds findLeftmost(ArrayList list) {
        // The list must not be empty. The first entry is the default even when its start and end
        // differ, and a strict < keeps the earliest entry on ties.
        int i = 0;
        CellBounds result = (CellBounds) list.get(0);
        int size = list.size();
        while (i < size) {
            Object item = list.get(i);
            i++;
            CellBounds bounds = (CellBounds) item;
            if (MathUtil.nearlyEqual(Units.toFloat(bounds.start), Units.toFloat(bounds.end), 1e-10F)
                    && Units.toFloat(bounds.start) < Units.toFloat(result.start)) {
                result = bounds;
            }
        }
        return result;
    }

    // Returns the node's own format, or null for nodes of other kinds.
    public static Fill getStyle(Node node) {
        // The first matching check wins, so the order of these tests decides the result for nodes
        // of several kinds.
        if (node instanceof StyledNode) {
            return ((StyledNode) node).getFormat();
        }
        if (node instanceof Document2) {
            return ((Document2) node).paragraphFormat;
        }
        if (node instanceof Paragraph) {
            return ((Paragraph) node).sectionFormat;
        }
        if (node instanceof Block) {
            return ((Block) node).format;
        }
        if (node instanceof Inline) {
            return ((Inline) node).format;
        }
        if (node instanceof Container) {
            return ((Container) node).runFormat;
        }
        return null;
    }

    public static FieldData createRange(FieldRecord record) {
        FieldData data = new FieldData();
        data.setSource(record);
        return data;
    }

    public static int computeBlockHeight(LayoutNode layout, boolean safe) {
        boolean useExtent = true;
        int extent = maxExtent(layout, safe, true);
        // A fixed box always uses the extent. Without a height rule, the larger of total height
        // and extent is used.
        if (!((BoxStyle) ((BoxNode) layout.parent).data).isFixed()) {
            if (layout.getHeightRule().isSet()) {
                // For a table that spans pages where no text follows, the extent is used only if
                // the next box has content followed by text.
                if (((TableNode2) ((BoxNode) layout.parent).parent).spansPages() && !isFollowedByText(layout)) {
                    BoxNode next = (BoxNode) ((BoxNode) layout.parent).next;
                    if (next != null && next.hasContent()) {
                        useExtent = isFollowedByText((LayoutNode) next.content);
                    } else {
                        useExtent = false;
                    }
                }
            } else {
                useExtent = false;
            }
        }
        if (!useExtent) {
            return Math.max(layout.getTotalHeight(), extent);
        }
        return extent;
    }
}
