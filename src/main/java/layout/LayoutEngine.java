/*
 * Static helpers for a document model, in four groups. One group inserts nodes or whole documents
 * into a container. One lays out table rows, cells and floating lines. One picks a reader for a
 * load format. The last writes RTF for document settings, borders, fonts, objects, protection
 * ranges and math properties. The layout helpers call one another in fixed ways: computeX goes
 * through computeAlignedPosition or computeOffset and mirrors through computeOffsetWithMargin,
 * computeLayoutMode relies on resizeBlock, which relies on hasOverlap and maxFloatOffset, and
 * layoutAt calls shiftChildren before and after it sets the content height while shiftChildren
 * calls layoutAt for layout nodes inside cells. The class keeps no state of its own and changes
 * the fields of the objects passed in.
 */
package layout;

import java.util.ArrayList;

import static core.DocumentHelpers.writeBoolValue;

import support.FieldRecord;
import support.MathUtil;
import support.ObjectUtil;
import support.Settings;
import support.TableContext;
import support.Units;
import app.security2.TypedHolder;

import stark.common.other.baidu.ai.ObjectSource;
import support.BinaryStream;
import support.Bounds;
import support.ByteEncoding;
import support.ColorValue;
import support.Geometry;
import support.HexUtil;
import support.Lists;
import support.Points;

import java.util.Stack;
import base.ByteList;
import base.Color;
import base.ColorMode;
import base.DataSource;
import base.Encoding;
import base.GrowableTable;
import base.IntList;
import base.IntObjectMap;
import base.LineReader;
import base.Lists;
import base.Lookup;
import base.ObjectStack;
import base.Rect;
import base.ShadingCode;
import base.XmlDefaults;
import base.XmlInput;
import errors.ReaderException;
import liststate.ListState;
import maps.IntMap;
import markup.ReaderSettings;
import ref.Ref;
import rtfstate.GroupState;
import stark.common.other.baidu.ai.Holder;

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

import font.subset.Bounds;
import font.subset.Charsets;
import font.subset.FloatCompare;
import font.subset.FloatMath;
import font.subset.Strings;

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
import refs.ObjectRef;

import font.subset.Justification;

public abstract class LayoutEngine {

    // Sums values[start .. values.length - end).
    public static int sumRange(int start, int end, int[] values) {
        // end is a count of entries dropped from the tail, not an index. For {10, 20, 30, 40},
        // start 1 and end 1 give limit 3 and a sum of 20 + 30 = 50. When start is at or past limit
        // the loop body does not run and 0 is returned. sumRange(0, 0, values) sums the whole
        // array.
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
        // Node type 1 is treated as a whole source document whose sections are copied in. Any
        // other node type takes the single-node path further down, which places the node according
        // to the container's markup level.
        if (node.getNodeType() == 1) {
            Document fragment = (Document) node;
            Document2 lastParagraph = fragment.getLastSection().getBody().getLastParagraph();
            // Blankness is recorded before the removal below, because the level-node checks near
            // the end still need to know whether the fragment ended in a blank paragraph after
            // that paragraph has been taken out.
            boolean lastParagraphBlank = isBlank(lastParagraph);
            // A blank last paragraph of the fragment is dropped only when it allows deletion, so
            // the copy does not bring along an extra empty paragraph.
            if (isBlank(lastParagraph) && lastParagraph.isDeletable()) {
                lastParagraph.remove();
            }
            // The level node stands for the container inside its document. Without one nothing is
            // inserted and false is returned, although by then the fragment's blank last paragraph
            // may already have been removed.
            Node levelNode = resolveLevelNode(container);
            if (levelNode == null) {
                return false;
            }
            Document ownerDocument = container.getOwnerDocument();
            // The cursor starts at the level node and is normalized before its document is taken
            // as the destination, so the copy goes into the document the cursor actually ends up
            // in.
            RangeCursor cursor = new RangeCursor(ownerDocument);
            cursor.moveTo(levelNode);
            // The flags start enabled, so the style-remapping pass inside the section loop runs
            // only when the mapping asks for it through remapStyles.
            Flags flags = new Flags(1);
            flags.enabled = true;
            cursor.normalize();
            Document destination = cursor.document;
            // The resolver bundles mapping, destination and cursor. The section loop and the merge
            // step read all three back from it rather than from locals.
            CopyResolver2 resolver = new CopyResolver2();
            Mapping mapping = new Mapping();
            mapping.settings = new Settings();
            resolver.mapping = mapping;
            resolver.destination = destination;
            resolver.cursor = cursor;
            // A fragment with more than one section is refused when the cursor paragraph's parent
            // has one of the listed node types. IllegalStateException is thrown before anything is
            // copied.
            if (fragment.getSections().getCount() != 1) {
                int parentType = resolver.getCursor().getParagraph().getParentNode().getNodeType();
                if (parentType == 7 || parentType == 18 || parentType == 4 || parentType == 20 || parentType == 19) {
                    throw new IllegalStateException("You cannot insert document with this content into this location.");
                }
            }
            // The copier reads from the fragment and writes into the destination using these
            // options. Every importNode call in the section loop goes through it.
            CopyOptions options = new CopyOptions(fragment, destination, 0, flags, null);
            resolver.copier = new Copier(fragment, destination, options);
            Node fragmentEnd;
            // Sections are copied around a split of the current paragraph when the cursor has no
            // current node or that node's parent is not in story type 6. Otherwise the else branch
            // inserts the body content inline at the cursor.
            if (resolver.getCursor().getCurrentNode() == null
                    || resolver.getCursor().getCurrentNode().getParentNode().getStoryType() != 6) {
                Paragraph section = resolver.getCursor().getParagraph().getSection();
                // A blank last section is replaced by the copied sections instead of being split.
                boolean replaceBlankSection = false;
                // The flag starts true only when the current section is the last child of its
                // parent and its body is blank.
                if (section.getParentNode().lastChild == section && CopyResolver2.isBlankStory(section.getBody())) {
                    replaceBlankSection = true;
                    // Inside this block the section is already known to be the last child, so the
                    // test reduces to hasNoContent(). In that case every story of the section must
                    // also be blank, or the flag is cleared again.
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
                // marker is the nearest ancestor of node type 28 above the cursor paragraph, or
                // null when there is none.
                Container marker = (Container) resolver.getCursor().getParagraph().getAncestor(28);
                boolean insideNestedContainer;
                if (marker != null) {
                    Parent outer = marker.getAncestor(28);
                    // The test holds only when outer is non-null and differs from marker and
                    // marker's tag type is 12. A nested container stops the copied sections from
                    // being inserted before the current section in the loop below.
                    if (marker != (outer == null ? marker : outer) && marker.tag.getType() == 12) {
                        insideNestedContainer = true;
                    } else {
                        insideNestedContainer = false;
                    }
                } else {
                    insideNestedContainer = false;
                }
                // targetParagraph keeps the paragraph that held the cursor. After the split it
                // holds the text from the cursor onward and is the reference point for placing
                // copied content.
                resolver.targetParagraph = resolver.getCursor().getParagraph();
                // The cursor moves past consecutive nodes of types 9 and 10. It stops on the last
                // one of such a run, because a node without a next sibling ends the loop.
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
                // The run format for the new first half comes from the paragraph's last inline
                // when the cursor is at the end, and otherwise from the first type-21 node under
                // the split node. When neither exists and the split node is the end mark, the end
                // mark's format is used.
                if (splitCursor.isAtEnd()) {
                    formatSource = splitParagraph.getLastInline(false);
                } else {
                    formatSource = (TextRun) splitNode.findFirst(21);
                }
                if (formatSource == null && splitNode == splitParagraph.getEndMark()) {
                    formatSource = splitParagraph.getEndMark();
                }
                // The format is deep-cloned so the new paragraph does not share a property set
                // with the node it was read from. The paragraph's own run format is the last
                // fallback.
                PropertySet runFormat = (PropertySet) (formatSource != null
                        ? formatSource.runFormat.deepClone()
                        : splitParagraph.runFormat.deepClone());
                Document splitDocument = splitCursor.document;
                ValueSet paragraphFormat = splitCursor.getParagraphFormat();
                Parent firstPart = new Document2(splitDocument, paragraphFormat, runFormat);
                // The new paragraph goes in front of the split paragraph. Everything from the
                // split paragraph's first child up to the split node then moves into it; when the
                // cursor was at the end, splitEnd is null and all children move.
                splitParagraph.getParentNode().insertChild(firstPart, splitParagraph, false);
                Node splitEnd = splitCursor.isAtEnd() ? null : splitNode;
                firstPart.moveRangeAfter(splitParagraph.firstChild, splitEnd, firstPart.lastChild);
                // insertedParagraph holds the first half. The merge step after the loop joins it
                // to whatever precedes it and removes it if it ends up empty.
                resolver.insertedParagraph = firstPart;

                // Each source section is imported once. It becomes a new section before the
                // current one, replaces a blank current section, or has its body moved next to the
                // target paragraph, depending on nesting, skipSectionInsert and the blank-section
                // flag.
                NodeIterator sectionIterator = new NodeIterator(resolver.getSourceDocument().getSections());
                Document destinationDocument;
                while (true) {
                    // destinationDocument is assigned before the exit check so it is still set
                    // after the last section, because the merge step below reads it.
                    boolean hasNext = sectionIterator.hasNext();
                    destinationDocument = (Document) resolver.destination;
                    if (!hasNext) {
                        break;
                    }
                    Paragraph sourceSection = (Paragraph) sectionIterator.next();
                    Copier copier = (Copier) resolver.copier;
                    Mapping copyMapping = (Mapping) resolver.mapping;
                    // importNode copies the source section deeply through the copier, using
                    // copyMapping as the mapping.
                    Paragraph copiedSection = (Paragraph) copier.importNode(sourceSection, true, copyMapping);
                    if (!((CopyOptions) ((Copier) resolver.copier).options).flags.enabled || copyMapping.remapStyles) {
                        // The paragraph list is built lazily as a Sequence of type-8 nodes under
                        // the mapping's root, and then kept on the mapping for the following
                        // sections.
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
                            // The source style index is looked up in the table context's index map
                            // first. Integer.MIN_VALUE means no mapping, and then a matching style
                            // is searched with findMatching instead.
                            int styleIndex = sourceStyle.styleIndex;
                            int mappedIndex = TableContext.mapIndex(tableContext.indexMap, styleIndex);
                            Element mappedStyle;
                            if (mappedIndex != Integer.MIN_VALUE) {
                                mappedStyle = styles.getByIndex(mappedIndex, false);
                            } else {
                                mappedStyle = styles.findMatching(sourceStyle);
                            }
                            if (mappedStyle != null) {
                                ValueSet format = paragraph.paragraphFormat;
                                // Attribute 1120 of the mapped style is read as a linked style
                                // index. A value of 0, or a locked paragraph format, leaves the
                                // paragraph untouched.
                                int linkedIndex = (Integer) mappedStyle.getAttribute(1120);
                                if (linkedIndex != 0 && !format.isLocked()) {
                                    // A new base style, resolved through the destination's style
                                    // map, is set only on a format that has no own attributes.
                                    if (format.getOwnCount() == 0) {
                                        format.setBaseStyle(destinationDocument.styleMap.resolve(
                                                (CopyOptions) ((Copier) resolver.copier).options, linkedIndex, true));
                                    }
                                    // The new format starts from the mapped style's paragraph
                                    // properties, receives the paragraph's own attributes through
                                    // copyTo, and has the paragraph's format from
                                    // getParagraphFormat(128) merged in before it replaces the
                                    // paragraph's format.
                                    ValueSet styleFormat = mappedStyle.getParagraphProperties(1);
                                    format.copyTo(styleFormat, null);
                                    styleFormat.merge(paragraph.getParagraphFormat(128), 1000);
                                    paragraph.paragraphFormat = styleFormat;
                                }
                            }
                        }
                    }
                    // Copied sections are inserted in front of the current section unless the
                    // mapping skips section insertion or the cursor sits inside a nested
                    // container.
                    if (!copyMapping.skipSectionInsert && !insideNestedContainer) {
                        destinationDocument.insertChild(copiedSection, section, false);
                        if (copyMapping.mergeBodies) {
                            if (marker != null) {
                                // Unwrap the enclosing containers of type 28, outermost first.
                                ArrayList<Container> nestedContainers = new ArrayList<>();
                                // Adding at index 0 while walking upward from marker reverses the
                                // order of the type-28 ancestors found on the way.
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
                                    // lastChild is captured before the children are moved out,
                                    // because nested is empty afterwards and the spacer must still
                                    // follow what used to be its last child.
                                    Node lastChild = nested.lastChild;
                                    Structure structure = nested.getDocument();
                                    // A wrapper goes right after each container. The children then
                                    // move one at a time, each after the one moved before it, so
                                    // their order is kept. The emptied container is removed, and a
                                    // spacer carrying the wrapper's id follows the former last
                                    // child.
                                    Wrapper wrapper = new Wrapper(structure, nested);
                                    nested.getParentNode().insertChild(wrapper, nested, true);
                                    Node previous = wrapper;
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
                            // When the copied section's page orientation differs from the current
                            // section's, attribute 2030 is copied over from the current section's
                            // format.
                            if (copiedSection.getPageSetup().getOrientation() != section.getPageSetup().getOrientation()) {
                                FormatSet sectionFormat = copiedSection.sectionFormat;
                                sectionFormat.set(2030, (Integer) section.sectionFormat.get(2030));
                            }
                            // The range from the first child of the inserted paragraph's parent,
                            // ending at the inserted paragraph's next sibling, moves to the front
                            // of the copied section's body. The text before the split point
                            // therefore opens the new section.
                            copiedSection.getBody().moveRange(
                                    ((Document2) resolver.insertedParagraph).getParentNode().firstChild,
                                    ((Document2) resolver.insertedParagraph).nextSibling,
                                    copiedSection.getBody().firstChild, false);
                        }
                    } else if (replaceBlankSection && ((Document2) resolver.targetParagraph).getLayoutInfo().mode == 1) {
                        // A blank last section is replaced only when the target paragraph's layout
                        // mode is 1; otherwise the copied body's children move next to the target
                        // paragraph and the copied section itself is not added.
                        destinationDocument.appendChild(copiedSection);
                        // The first six entries of COPIED_ATTRIBUTES are transferred between the
                        // two section formats. Attribute 2030 is skipped when the source document
                        // has more than one section.
                        int[] attributes = CopyResolver2.COPIED_ATTRIBUTES;
                        for (int index = 0; index < 6; index++) {
                            int attribute = attributes[index];
                            if (attribute != 2030 || resolver.getSourceDocument().getSections().getCount() <= 1) {
                                section.sectionFormat.copyAttribute(copiedSection.sectionFormat, attribute);
                            }
                        }
                        // The target paragraph moves into the copied section's body, joined at the
                        // front by the inserted paragraph when bodies are merged, and the old
                        // section is then removed.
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
                // fragmentEnd is the fragment's last paragraph. The level-node checks below ask it
                // whether it was removed.
                fragmentEnd = lastParagraph;

                // Merge the part before the split point with the neighbouring paragraphs.
                Node inserted = (Document2) resolver.insertedParagraph;
                // The merge runs only when a first half was created and nodes exist on both sides
                // of the inserted content.
                if (inserted != null) {
                    // previousNode is the node before the first half. The node after the content
                    // is found from the target paragraph.
                    Node previousNode = inserted.getPreviousNode();
                    Node target = (Document2) resolver.targetParagraph;
                    Node nextNode;
                    if (target != null) {
                        // Without a target paragraph the following node is the last child of the
                        // destination's last body, or null if there is none.
                        nextNode = target.getNextNode();
                    } else if (destinationDocument.getLastSection() != null
                            && destinationDocument.getLastSection().getBody() != null) {
                        nextNode = destinationDocument.getLastSection().getBody().getLastChild();
                    } else {
                        nextNode = null;
                    }
                    // A single marker-type node right after the inserted content is skipped, so
                    // the check looks at the node behind it.
                    Node followingNode = nextNode != null && NodeKinds.isMarkerType(nextNode.getNodeType())
                            ? nextNode.getNextNode()
                            : nextNode;
                    if (previousNode != null && followingNode != null) {
                        Document2 mergeTarget;
                        // mergeTarget is previousNode itself when it has type 8. Otherwise it is
                        // the next type-8 node after previousNode in pre-order within its
                        // document, or null.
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
                            // When the first half has a next sibling under the same parent as
                            // previousNode, the nodes from that sibling through previousNode move
                            // to the front of mergeTarget.
                            if (insertedNode.nextSibling != null && insertedNode.getParentNode() == previousNode.getParentNode()) {
                                mergeTarget.moveRange(((Document2) resolver.insertedParagraph).nextSibling, previousNode,
                                        mergeTarget.firstChild, true);
                            }
                            // Trailing marker-type children of the first half move one at a time
                            // to the front of mergeTarget. Taking the last child each time keeps
                            // their order.
                            while (true) {
                                Node last = ((Document2) resolver.insertedParagraph).lastChild;
                                if (last == null || !NodeKinds.isMarkerType(last.getNodeType())) {
                                    break;
                                }
                                mergeTarget.prependChild(((Document2) resolver.insertedParagraph).lastChild);
                            }
                        }
                        // A type-8 previousNode merges the first half's children into mergeTarget.
                        // When previousNode is neither type 8 nor type 5, the first half instead
                        // takes a deep copy of mergeTarget's paragraph format.
                        if (previousNode.getNodeType() == 8) {
                            if (((Document2) resolver.insertedParagraph).hasChildNodes()) {
                                Document2 insertedParagraph = (Document2) resolver.insertedParagraph;
                                // The destination style matching the fragment's first paragraph
                                // style supplies the run and paragraph properties for the merged
                                // paragraph.
                                Element firstStyle = resolver.getSourceDocument().getFirstSection().getBody()
                                        .getFirstParagraph().getParagraphStyle(0);
                                Element targetStyle = destinationDocument.styles.findMatching(firstStyle);
                                PropertySet styleRunFormat = targetStyle.getRunProperties(1);
                                ValueSet styleParagraphFormat = targetStyle.getParagraphProperties(1);
                                // For a style with a nonzero kind, every run already in
                                // mergeTarget gets a fresh run format merged with the style's run
                                // properties.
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
                                // All children of the first half move to the front of mergeTarget
                                // from last to first, so their order is kept. Runs from a first
                                // half whose style name differs from the target style are restyled
                                // on the way.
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
                                // Finally mergeTarget's own run and paragraph formats are merged
                                // with the style's, and attribute 1000 is set to the style's
                                // index.
                                PropertySet mergedRunFormat = mergeTarget.getRunFormat(1);
                                mergedRunFormat.merge(styleRunFormat, -1);
                                mergeTarget.runFormat = mergedRunFormat;
                                ValueSet mergedParagraphFormat = mergeTarget.getParagraphFormat(1);
                                mergedParagraphFormat.merge(styleParagraphFormat, -1);
                                mergeTarget.paragraphFormat = mergedParagraphFormat;
                                mergedParagraphFormat.set(1000, targetStyle.styleIndex);
                            }
                        } else if (mergeTarget != null && previousNode.getNodeType() != 5) {
                            ((Document2) resolver.insertedParagraph).paragraphFormat =
                                    (ValueSet) mergeTarget.paragraphFormat.deepClone();
                        }
                        // A first half left without children is removed, so no empty paragraph
                        // remains.
                        if (!((Document2) resolver.insertedParagraph).hasChildNodes()) {
                            ((Document2) resolver.insertedParagraph).remove();
                        }
                    }
                }
            } else {
                // In story type 6 each source section's body is inserted at the cursor's current
                // node. A section with content is first preceded by a single space run placed next
                // to the current node.
                Node previousSibling = resolver.getCursor().getCurrentNode().previousSibling;
                NodeIterator sectionIterator = new NodeIterator(resolver.getSourceDocument().getSections());
                while (sectionIterator.hasNext()) {
                    Paragraph sourceSection = (Paragraph) sectionIterator.next();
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
            // For markup levels 2 and 4, when the fragment ended in a blank paragraph that does
            // not report itself removed, the first type-8 node under the level node takes the
            // level node's paragraph format, if it has any attributes, and its marker start and
            // end.
            int level = container.markupLevel;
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
            // With a ContainerNode before it the level node stays. Otherwise, at level 4 it stays
            // when the fragment's ending was removed or was not blank. At other levels a type-8
            // level node directly under a type-3 parent stays when its section holds only one
            // type-8 node. Any other case removes it.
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
            // A type-21 node gets a deep copy of the container's run format, except when the
            // container's tag type is 13.
            if (node.getNodeType() == 21 && container.tag.getType() != 13) {
                ((TextRun) node).runFormat = (PropertySet) container.runFormat.deepClone();
            }
            Node insertAfter;
            // insertAfter is the last node of the same type found by a Sequence over the
            // container, or null. Only the level-1 inline path uses it.
            if (afterLastOfType) {
                int type = node.getNodeType();
                Sequence sameType = new Sequence(container, type, true);
                insertAfter = sameType.getCount() != 0 ? sameType.getEntry(sameType.getCount() - 1).node : null;
                sameType.clear();
            } else {
                insertAfter = null;
            }
            int level = container.markupLevel;
            // Level 1 takes inline content and level 2 block content. Levels 3 and 4 follow the
            // tableLevel and rowLevel rules below. Any other level throws IllegalStateException.
            if (level != 1) {
                if (level != 2) {
                    if (level != 3 && level != 4) {
                        throw new IllegalStateException("Unknown markup level.");
                    }
                    // At levels 3 and 4 the node is imported deeply. It is appended directly when
                    // it fits the level, wrapped when it is a block node, and handed to
                    // appendInlineContent when it is inline; anything else throws.
                    Node imported = container.getDocument().importNode(node, true, null);
                    int currentLevel = container.markupLevel;
                    boolean tableLevel = currentLevel == 3;
                    boolean rowLevel = currentLevel == 4;
                    if (tableLevel && NodeKinds.fitsTableLevel(imported) || rowLevel && NodeKinds.fitsRowLevel(imported)) {
                        container.appendChild(imported);
                    } else if (NodeKinds.isBlockNode(imported)) {
                        Parent parent;
                        // At level 4 a block goes into the container's first child when that child
                        // has type 7, and otherwise into a new Inline. At level 3 it goes into a
                        // new Block built with fresh defaults.
                        if (rowLevel) {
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
                        // At level 3 a node that does not fit the row level gets one more Inline
                        // wrapper inside the Block.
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
                    // At level 2 block nodes are appended as they are, inline nodes go through
                    // appendInlineContent, and anything else throws IllegalStateException.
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
                // At level 1 a composite block contributes only its first child, imported
                // shallowly. A block without children adds nothing.
                Parent parent = (Parent) node;
                if (parent.firstChild != null) {
                    container.appendChild(container.getDocument().importNode(parent.firstChild, false, null));
                }
            } else {
                if (!NodeKinds.isInlineNode(node)) {
                    throw new IllegalStateException("Can not insert such node at Inline level.");
                }
                // Inline nodes are imported shallowly. With insertAfter set they go right after
                // it; otherwise insertChild receives a null reference and false.
                container.insertChild(container.getDocument().importNode(node, false, null), insertAfter, insertAfter != null);
            }
            // needsUpdate is cleared only when the container has no source.
            if (container.needsUpdate && container.source == null) {
                container.needsUpdate = false;
            }
        }
        return true;
    }

    // Lays the block out again at the given height and moves its lines along with it.
    public static int resizeBlock(LayoutNode layout, int height) {
        // hasOverlap gives 0 when the block ends at or above height and -1 when nothing reaches
        // below it. Both are returned unchanged, so computeLayoutMode sees 0 as success and -1 as
        // failure.
        int overlap = hasOverlap(layout, height);
        if (overlap <= 0) {
            return overlap;
        }
        // An unmeasured block first has its table's properties validated.
        if (!layout.isMeasured()) {
            ((Props) ((TableNode2) ((BoxNode) layout.parent).parent).data).validate();
        }
        // resizing stays true while the lines are shifted and the block is laid out again, and is
        // cleared just before returning.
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
            // Each line is shifted by height minus its owner box's top. Unmeasured lines validate
            // their table's properties first.
            LayoutUtil.shiftLine(line, height - ((LayoutNode) line.getOwnerBox()).getTop(), false);
        }
        // The parent box lays the block out into this fresh LayoutNode, and the lines' frames then
        // apply the result in reverse order.
        LayoutNode relaid = new LayoutNode();
        ((BoxNode) layout.parent).layoutChild(layout, null, relaid, true);
        for (int i = lines.size() - 1; i >= 0; i--) {
            ((ItemNode) lines.get(i)).frame.applyLayout(relaid);
        }
        // The content height grows by computeRowHeight before the total height is read: content
        // 400 and row height 30 give 430.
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
        // The walk runs to the root, so with nested cells or tables the outermost kind-32 and
        // kind-4 nodes are the ones kept.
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
        // The cell contributes when its paragraph format's spacing is set, and the table when its
        // overflow value is set. Either one makes the result true.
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
        // Only lines whose block has wrap type 3 and is not behind text count. The scan stops at
        // the end marker.
        for (; line != null && !line.isEnd(); line = (LineNode) line.getNext()) {
            if (((BlockNode) line.parent).getWrapType() == 3 && !((BlockNode) line.parent).isBehindText()) {
                TypedHolder startHolder = new TypedHolder(null, 10);
                TypedHolder endHolder = new TypedHolder(null, 10);
                // findExtent fills startHolder and endHolder for the span around this line. Only
                // the start line is used in the arithmetic below.
                LayoutUtil.findExtent(line, false, 0, startHolder, endHolder);
                LineNode startLine = (LineNode) startHolder.value;
                ItemNode endLine = (LineNode) endHolder.value;
                endLine.getOwnerBox();
                endLine.getOwnerBox();
                startLine.getOwnerBox();
                int extra;
                int bottom;
                // With useFullHeight the start line's whole box height is added to its owner's
                // content height. Otherwise only its first item's vertical extent is added, or
                // nothing for an empty line.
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
                // offset converts from the start line's owner to this layout's coordinates.
                // Example: y 40, bottom 100, offset 10 and content height 120 give 40 + 100 - 10 -
                // 120 = 10.
                int offset = layout.offsetY - ((LayoutNode) startLine.getOwnerBox()).offsetY;
                max = Math.max(max, startLine.getY() + bottom - offset - layout.getContentHeight());
            }
        }
        // Lines that stay inside give non-positive values, so the result is 0 when nothing reaches
        // below the content.
        return max;
    }

    // Among the entries whose start and end coincide, picks the one with the smallest start.
    public static CellBounds findLeftmost(ArrayList list) {
        // result starts at the first entry even when that entry does not qualify, and it is
        // returned if no qualifying entry has a smaller start. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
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
        // The checks run in this order, so a node that matches several types gets the format of
        // the first match.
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
        // The record becomes the source of a new FieldData.
        FieldData data = new FieldData();
        data.setSource(record);
        return data;
    }

    public static int computeBlockHeight(LayoutNode layout, boolean safe) {
        // The default answer is the tallest cell extent, measured with maximum heights forced for
        // auto-fit tables.
        boolean useExtent = true;
        int extent = maxExtent(layout, safe, true);
        // A fixed box style keeps the extent. Otherwise the extent is kept only when a height rule
        // is set and, for a table spanning pages whose block is not followed by text, the next box
        // has content that is followed by text.
        if (!((BoxStyle) ((BoxNode) layout.parent).data).isFixed()) {
            if (layout.getHeightRule().isSet()) {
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
        // When the extent is not used, the block's total height wins if it is larger: total 500
        // and extent 420 give 500.
        if (!useExtent) {
            return Math.max(layout.getTotalHeight(), extent);
        }
        return extent;
    }

    public static byte[] getImageBytes(ObjectData obj) {
        if (obj != null) {
            ObjectContent content = obj.getContent();
            if (content != null && content.isLoaded()) {
                // Format code 3 returns the content data as bytes. Format code 2 returns the two
                // raw parts joined, but only for embedded objects without a link. Anything else,
                // including null or unloaded content, gives null.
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

    public static String buildControlHex(RtfContext context, ParagraphProps props) {
        // The id is narrowed to 16 bits and written high byte first, then low byte, each through
        // HexUtil.toHex.
        short controlId = (short) props.controlId;
        StringBuilder controlHex = new StringBuilder();
        controlHex.append(new String(HexUtil.toHex((byte) (controlId >> 8))));
        controlHex.append(new String(HexUtil.toHex((byte) controlId)));

        StringBuilder listAndStyle = new StringBuilder();
        if (HexUtil.isValid(props.listId)) {
            // one-based position of the list, followed by a zero byte
            byte b = (byte) (context.lists.indexOf(props.listId) + 1);
            // Example: a list at index 2 gives byte 3, and a list that indexOf does not find (-1)
            // gives byte 0.
            listAndStyle.append(new String(HexUtil.toHex((byte) (b & 0xff))));
            listAndStyle.append("00");
        } else {
            // Without a valid list id, the style id is formatted with the four-zero pattern
            // instead.
            String hex = Formats.HEX.format(props.styleId, "0000");
            listAndStyle.append(hex);
        }

        // The parts are joined as list or style, then the fixed 0100, then the control id, then a
        // trailing 0000.
        return listAndStyle + "0100" + controlHex + "0000";
    }

    public static int getFloaterWrapType(DocumentObject anchor) {
        PositionInfo positionedInfo;
        // Position info comes from the table format, the cell's paragraph format, the image's
        // shape, the owning cell of a frame, or the table of a layout node's row. Any other anchor
        // throws IllegalArgumentException.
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
                    positionedInfo = ((ParaFormat) ((CellNode) anchor.owner).props).getPosition(true);
                } else {
                    LayoutNode layoutNode = anchor instanceof LayoutNode ? (LayoutNode) anchor : null;
                    if (layoutNode == null) {
                        throw new IllegalArgumentException("Cannot get floater properties from the specified reference object.\r\nParameter name: anchor");
                    }

                    BoxNode eb = (BoxNode) layoutNode.owner;
                    TableNode2 tr = (TableNode2) eb.owner;
                    positionedInfo = ((TableFormat) tr.props).position;
                }
            }
        }

        // An image reports its own pattern flag after update. A table counts as pattern type when
        // the parent of its first row's layout has type 16. Other anchors do not.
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
        // Results: 4 for pattern type and wrapped, 2 for pattern type not wrapped, 3 for wrapped
        // without overflow, and 1 otherwise.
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
        // A null border is replaced by a new one, which is then filled and returned.
        if (null == b)
            b = new BorderInfo();
        // Read order: foreground ARGB int, background ARGB int, then a 16-bit style read unsigned.
        // writeBorder produces the same layout.
        b.setForeColor(Colors.fromArgb(reader.readInt()));
        b.setBackColor(Colors.fromArgb(reader.readInt()));
        int lineStyle = reader.readShort() & 0xffff;
        // 65535 marks an absent border; any other unknown style falls back to 0
        if (lineStyle != 65535) {
            // Styles 0 to 25 and 35 to 61 are kept. Any other value except 65535 becomes 0, so 30
            // reads back as 0.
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

        // An absent border keeps style 65535 and both colors are reset to EMPTY, replacing what
        // was read. writeBorder writes -1 in these three fields, which reads back as 65535 after
        // the unsigned mask.
        if (b.getStyle() == 65535) {
            b.setBackColor(ColorValue.EMPTY);
            b.setForeColor(ColorValue.EMPTY);
        }
        return b;
    }

    public static ArrayList<CellBounds> getBoundsSegments(Bounds bounds) {
        // The four corners from Geometry.corners become a closed loop of segments: corner 0 to 1,
        // 1 to 2, 2 to 3, and 3 back to 0.
        long[] values = Geometry.corners(bounds);
        ArrayList<Long> list = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            list.add(Long.valueOf(values[i]));
        }
        ArrayList<CellBounds> segs = new ArrayList<>();
        Lists.append(segs, new CellBounds((long) list.get(0), (long) list.get(1)));
        Lists.append(segs, new CellBounds((long) list.get(1), (long) list.get(2)));
        Lists.append(segs, new CellBounds((long) list.get(2), (long) list.get(3)));
        Lists.append(segs, new CellBounds((long) list.get(3), (long) list.get(0)));
        return segs;
    }

    public static void parseHeader(String data, HeaderInfo info) {
        RecordReader reader = new RecordReader(data, 3);
        // The first word is skipped and the second is the signature. Only 'L' or 'x' lead to
        // parsing; otherwise info is left untouched.
        reader.readWord();
        int sig = reader.readWord();
        if (sig == 'L' || sig == 'x') {
            reader.readWord();
            // kind is stored offset by 32768, so a stored 32770 gives 2.
            info.kind = reader.readWord() - 32768;
            info.flags = reader.readWord();
            int contentLen = reader.readWord();
            int prvContentLen = reader.readWord();
            // Twelve characters between the header words and the content are read and discarded.
            // Content and previous content then take the two lengths read just before.
            reader.readText(12);
            info.content = reader.readText(contentLen);
            info.previousContent = reader.readText(prvContentLen);
        }
    }

    public static boolean isEmptyBounds(Bounds bounds) {
        // Either dimension under 0.0001 counts as empty, which includes negative sizes.
        return bounds.height < 0.0001f || bounds.width < 0.0001f;
    }

    public static void writeTableProps(MathObject table, RtfContext rtfWriter, String objType) {
        RtfWriter w = rtfWriter.writer;
        // A group named by objType is opened first. The control properties follow in a nested
        // mctrlPr group when there are any, and a margPr group with margSz follows when the
        // argument size is nonzero.
        w.beginGroup(objType);
        PropertySet props = table.controlProps;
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
        CellBounds r = segs.get(0);
        for (CellBounds s : segs) {
            // only horizontal segments are considered
            if (Geometry.nearlyEqual(Points.getY(s.start), Points.getY(s.end), 1e-10f)) {
                // Among horizontal segments the one whose start has the greatest y is kept. The
                // first segment is the starting pick and stays when no segment beats it.
                if (Points.getY(s.start) > Points.getY(r.start))
                    r = s;
            }
        }
        return r;
    }

    public static void writeBorder(BorderInfo b, BinaryStream writer) {
        // Style 65535 is written as three -1 values and no colors, which readBorder treats as an
        // absent border.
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
        // A type-64 node stops the descent: neither it nor anything under it is marked. Children
        // are marked before their parent.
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
        // The begin, separator and end marks are each replaced with the placeholder, so the
        // inserted text contains none of them.
        tok = tok.replace(FieldMarks.begin, FieldMarks.placeholder)
                .replace(FieldMarks.separator, FieldMarks.placeholder)
                .replace(FieldMarks.end, FieldMarks.placeholder);

        final boolean atBodyStart = true;
        // Passing true makes insertNode place the run after the last node of the same type in the
        // container when the run takes the single-node path.
        insertNode(strAttrNode, new TextRun(tok, doc), atBodyStart);
    }

    public static int getAnchorKind(BaseNode node) {
        if (null != node) {
            node.validate();
        }

        // Results: 0 for not anchored, 1 for anchored, and -1 minus the depth for a floating
        // table, for example -3 for a table nested two levels down.
        switch (node.getType()) {
            case 8: {
                LayoutNode layoutNode = (LayoutNode) node;
                // A type-8 node whose frame has kind 5 returns 0.
                if (layoutNode.getFrame().getKind() == 5)
                    return 0;

                // nesting depth inside cell containers
                int level = 0;
                // Each step climbs two parents, out of a type-16 parent and the node above it, and
                // counts one level.
                for (BaseNode current = layoutNode; current != null && current.getParent().getType() == 16; current = current.getParent().getParent()) {
                    level++;
                }

                TableNode2 table = (TableNode2) ((BoxNode) layoutNode.owner).owner;
                PositionInfo positionedInfo = ((TableFormat) table.props).position;
                // A floating table returns a negative depth. An unnested table counts as anchored
                // only when its first cell's paragraph position floats.
                if (positionedInfo.isFloating())
                    return -1 - level;

                if (level != 0 || !((ParaFormat) findCellAncestor(table).props).getPosition(true).isFloating())
                    return 0;
                break;
            }
            case 32: {
                // A type-32 node inside a type-16 ancestor is not anchored. Otherwise its cell's
                // paragraph position decides.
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
            // A continuation cell first processes the cell it continues from, so the origin is
            // arranged before the fragment.
            CellBox cell = (CellBox) parent;
            if (cell.isContinuation()) {
                processLayout(CellLayout.getOrigin(cell));
            }
        }

        if (!parent.isEmpty()) {
            FlowNode child = (FlowNode) parent.firstChild;
            while (child != null) {
                if (child.getType() == 8) {
                    // Type-8 children are arranged when their anchor kind is 0 or the parent is
                    // not of type 1024. arrangeBlocks returns the node from which the walk
                    // continues with getNext.
                    int anchorType = getAnchorKind(child);
                    if (anchorType == 0 || parent.getType() != 1024) {
                        child = arrangeBlocks((LayoutNode) child);
                    }
                }

                child = (FlowNode) child.getNext();
            }
        }
    }

    public static boolean isAnchored(BaseNode node) {
        return getAnchorKind(node) != 0;
    }

    public static void writeBorderProps(RtfContext rtfWriter, BorderSide borderSide) {
        RtfWriter w = rtfWriter.writer;
        int width;
        // Art borders write the art index as line style minus 63 and scale the width by the factor
        // shown, truncating: width 10 gives 25. Other borders write the mapped control word and
        // the width in twips.
        if (borderSide.isArtStyle()) {
            w.writeControl(borderSide.getLineStyle() - 63, "\\brdrart");
            width = (int) (borderSide.getWidth() * 2.5483870967741935D);
        } else {
            String li = BorderStyleMap.INSTANCE.getControlWord(borderSide.getLineStyle());
            w.writeWord(li);
            width = Units.toTwips(borderSide.getWidth());
        }
        // Width, color index, spacing in twips and the frame and shadow flags follow in both
        // cases.
        w.writeControl(width, "\\brdrw");
        w.writeControl(rtfWriter.getColorIndex(borderSide.getColor()), "\\brdrcf");
        w.writeControl(Units.toTwips(borderSide.getSpacing()), "\\brsp");
        w.writeFlag("\\brdrframe", borderSide.hasFrame());
        w.writeFlag("\\brdrsh", borderSide.hasShadow());
    }

    public static FlowNode findLastLeaf(FlowNode node) {
        ParentNode result = null;
        ParentNode m = node;
        while (true) {
            // The walk climbs from node through its parents. Types 32 and 8 are remembered, types
            // 16 and 64 are passed over, and the first other type ends the walk. The last node
            // remembered is returned, which is the outermost type-32 or type-8 node met, or null
            // if none was met.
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

    public static void shiftChildren(LayoutNode anchor, int offset, boolean wrapFlag) {
        FlowNode previous = anchor.getPrevious();
        LayoutNode prev = previous instanceof LayoutNode ? (LayoutNode) previous : null;
        // When the previous layout belongs to the same table, its cells with a nonzero merge kind
        // are also considered for moving.
        if (prev != null && (TableNode2) ((BoxNode) anchor.owner).owner == (TableNode2) ((BoxNode) prev.owner).owner) {
            ContainerNode parent = (ContainerNode) anchor.getParent();
            CellBox next;
            for (CellBox m = (CellBox) prev.firstChild; m != null && !m.isEnd(); m = next) {
                next = (CellBox) m.getNext();
                int fixedFlag = ((CellElement) m.owner).getMergeKind();
                if (fixedFlag != 0) {
                    // isOutOfCell holds when the previous cell's row box is this layout's box, and
                    // hasWrap only for such cells of merge kind 3. A cell moves when it is in that
                    // box or its kind is not 1, and hasWrap equals wrapFlag.
                    boolean isOutOfCell = (BoxNode) anchor.owner == (BoxNode) ((LayoutNode) m.getParent()).owner;
                    if (isOutOfCell)
                        ((RowFormat) ((BoxNode) anchor.owner).props).getClass();
                    boolean hasWrap = isOutOfCell && fixedFlag == 3;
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
            // inCell is true for merge kinds 0 and 3. layoutAt calls this first with wrapFlag true
            // for those cells and later with false for the rest.
            boolean inCell = !(fixedFlag != 0 && fixedFlag != 3);
            if (wrapFlag != inCell) {
                continue;
            }

            CellBox rowNext;
            int rowOffset;
            boolean merged = ((CellElement) cell.owner).getMergeKind() != 0;
            // A merged cell works on its origin cell, with rowOffset set to this layout's top
            // minus the origin row's top.
            if (merged) {
                rowNext = CellLayout.getOrigin(cell);
                rowOffset = anchor.top - ((LayoutNode) rowNext.getParent()).top;
            } else {
                rowNext = cell;
                rowOffset = 0;
            }

            BaseNode c = (FlowNode) rowNext.lastChild;
            // Only a last child of type 8 is moved. It is laid out at rowOffset plus offset
            // through layoutAt, which calls back into this method.
            if (c != null && c.getType() == 8) {
                LayoutNode customNode = (LayoutNode) c;
                int absolutePosition = rowOffset + offset;

                layoutAt(customNode, absolutePosition);
            }
        }
    }

    public static BaseNode findContainerOf(FlowNode item) {
        // Deleted items have no container.
        if (item.isDeleted())
            return null;

        // Non-inline type-32 items, and type-8 items whose owner is not visible, continue with the
        // next item in flow.
        if (item.getType() == 32 && !item.isInline() || item.getType() == 8 && !((TreeNode) item.owner).isVisible())
            return item.getNextInFlow();

        if (item.getType() == 32 && item.isInline() || item.getType() != 8)
            ;
        else ((TreeNode) item.owner).getClass();

        // Anchor kind 0 returns the parent's next node after item. A positive kind returns the
        // next in flow only when a matching previous cell exists. Negative kinds and unmatched
        // ones give null.
        int anchorType = getAnchorKind(item);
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
        // update runs before anything else is read. Null data is not blank. Locked or dirty data
        // is not blank either; otherwise the data is blank when part 0 has no text or zero length.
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
        // getMaskedType(16457) is 72, from 0x4049 masked with 0xF8. Any flagged key whose bits 3
        // to 7 give at least 72 qualifies; unflagged keys give 0 and fail.
        int styleMask = getMaskedType(styleKey);
        int singleStyleMask = getMaskedType(16457);

        return styleMask >= singleStyleMask;
    }

    public static double computeTopOffset(Container container) {
        double offset = container.getTopSpacing();
        // With top rule 1 the line height of child 2 is subtracted and the result floored at 0:
        // spacing 12 and line height 10 give 2, and line height 15 gives 0.
        if (container.getTopRule() == 1) {
            Shape child = (Shape) container.getChild(2);

            double lineBoundsHeight = child.getMetrics().getLineHeight();
            if (offset > lineBoundsHeight)
                return offset - lineBoundsHeight;

            return 0.0F;
        }
        return offset;
    }

    public static boolean isDoubleBorderStyle(int styleKey) {
        // getMaskedType(16481) is 96, from 0x4061 masked with 0xF8. For example, 0x4070 masks to
        // 112 and counts as both single and double.
        int styleMask = getMaskedType(styleKey);
        int doubleStyleMask = getMaskedType(16481);

        return styleMask >= doubleStyleMask;
    }

    public static double computeSpaceOffset(Container container) {
        double result = 0.0F;
        int lineRule = container.getLineRule();
        // Rules 1 and 4 give 0. Rule 2 gives half of child 2's height minus the content height,
        // and rules 3 and 5 the whole difference: height 40 and content 30 give 5 and 10. Other
        // rules take the spacing, less the font height under spacing rule 1, floored at 0.
        switch (lineRule) {
            case 1: {
                result = 0.0F;
                break;
            }

            case 2: {
                Shape child = (Shape) container.getChild(2);
                result = (child.getMetrics().getHeight() - container.getContentHeight()) / 2.0f;
                break;
            }

            case 3:
            case 5: {
                Shape child = (Shape) container.getChild(2);
                result = child.getMetrics().getHeight() - container.getContentHeight();
                break;
            }

            case 4: {
                result = 0.0F;
                break;
            }

            default: {
                result = container.getSpacing();

                if (container.getSpacingRule() == 1) {
                    Shape child = (Shape) container.getChild(2);
                    double fontHeight = child.getMetrics().getFontHeight();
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
        // Bits 13 to 15 (mask 0xE000) must equal 0x4000, meaning bit 14 set and bits 13 and 15
        // clear.
        return (key & 57344) == 16384;
    }

    public static int computeCellPosition(TableNode2 table, int level, int ml, int mr) {
        BoxNode row = (BoxNode) table.firstChild;
        // Positions against the table's first row layout with widthFlag false, so every column
        // width counts.
        return computeAlignedPosition((LayoutNode) row.layout, level, false, ml, mr);
    }

    public static int getMaskedType(int key) {
        // Flagged keys keep bits 3 to 7 (mask 248, 0xF8); any other key gives 0.
        if (isCellBorderFlag(key))
            return key & 248;
        return 0;
    }

    public static int computeOffsetWithMargin(LayoutNode anchor, int extra, int preferred, int target) {
        // computeX passes x, box left and box right, which mirrors x inside the box: left 100,
        // right 500, x 150 and indent 0 give 500 - 50 - 0 = 450.
        int value = target - (extra - preferred) - anchor.indent;
        // Floating nodes are floored at 0 unless their frame is a FixedFrame or their table is
        // fixed.
        if (anchor.getPosition().isFloating()) {
            boolean borderFlag = anchor.getFrame() instanceof FixedFrame || ((TableNode2) ((BoxNode) anchor.owner).owner).isFixed();
            if (!borderFlag)
                return Math.max(value, 0);
        }
        return value;
    }

    public static int validateEffect(int value) {
        // Values 0 through 8 come back unchanged; anything else throws IllegalArgumentException.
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
        // A negative anchor kind marks a floating table. It returns half the left border of the
        // first row's first cell when inside a type-16 parent, and 0 otherwise.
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
        // With a spanned position and widthFlag, the size sums the widths from firstColumn,
        // dropping lastColumn entries from the end. Otherwise it sums every column width.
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
            // Alignment 1 centers the size between preferred and target: preferred 100, target 700
            // and size 400 give 200. Alignment 2 ends at target, moved by the first cell's padding
            // for floating objects. Other values start at the first row's left indent plus
            // preferred, reduced by the larger of padding and half border when not inside a cell.
            if (align != 1) {
                if (align != 2) {
                    BoxNode headBox = (BoxNode) ((TableNode2) box.owner).firstChild;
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
            return (target - preferred - anchoreSize) / 2 + preferred;
        }

        boolean floating = anchor.getPosition().isFloating();
        if (!floating) {
            ((TableNode2) ((BoxNode) anchor.owner).owner).isFixed();
        }

        TableNode2 table = (TableNode2) ((BoxNode) anchor.owner).owner;
        BoxNode headBox = (BoxNode) table.firstChild;
        CompositeElement lastBox = (BoxNode) table.lastChild;
        boolean rightToLeft = ((TableFormat) table.props).rightToLeft;
        // These half border widths come from both sides of the first row's first cell, both sides
        // of that row's second-to-last cell, and the right side of the last row's first cell.
        int cellLeftMargin = CellLayout.getBorderWidth((CellElement) headBox.firstChild, 1) / 2;
        int cellRightMargin = CellLayout.getBorderWidth((CellElement) headBox.firstChild, 2) / 2;
        int cellTopMargin = CellLayout.getBorderWidth((CellElement) ((CellElement) headBox.lastChild).previous, 1) / 2;
        int cellBottomMargin = CellLayout.getBorderWidth((CellElement) ((CellElement) headBox.lastChild).previous, 2) / 2;
        int lastBoxRightMargin = CellLayout.getBorderWidth((CellElement) lastBox.firstChild, 2) / 2;

        int offset = 0;

        // In the left case, right-to-left tables swap in other margins. For alignment 2,
        // cellBottomMargin is subtracted only for left-to-right floating tables whose parent is
        // not type 2048.
        if (align != 1) {
            if (align != 2) {
                if (rightToLeft) {
                    if (isFloatingObject(anchor))
                        cellLeftMargin = cellBottomMargin + cellRightMargin;
                    else
                        cellLeftMargin = cellRightMargin;
                }
                return ((RowFormat) headBox.props).leftIndent + preferred + cellLeftMargin;
            }
            return target - anchoreSize - (!rightToLeft && anchor.getParent().getType() != 2048 && floating ? cellBottomMargin : offset);
        }

        // Centering adds half the difference or sum of margins: cellLeftMargin 10 and
        // cellBottomMargin 4 shift a left-to-right table by 3.
        if (anchor.getParent().getType() != 2048 && floating) {
            if (rightToLeft)
                offset = (cellTopMargin + lastBoxRightMargin) / 2;
            else
                offset = (cellLeftMargin - cellBottomMargin) / 2;
        }
        return (target - preferred - anchoreSize) / 2 + preferred + offset;
    }

  public static LayoutNode processLayout(LayoutNode layoutNode) {
    LayoutNode row = layoutNode.getFirstRow();
    LayoutNode lastRow = null;
    LayoutNode nextRow;
    for (; row != null; row = nextRow) {
      BoxNode rowBox = (BoxNode) row.box;
      // Spanned cells are resized once per row box, from its first layout row.
      if (row == rowBox.firstNode) {
        for (CellBox cellBox = (CellBox) rowBox.firstChild; cellBox != null;
            cellBox = (CellBox) cellBox.next) {
          if (cellBox.isSpanned()) {
            AbstractNode firstNode = cellBox.firstNode;
            if (firstNode != null && cellBox.mergedInto == null) {
              if (firstNode != cellBox.lastNode) {
                cellBox.isSpanned();
              }
              CellNode spanCell = (CellNode) cellBox.firstNode;
              // The target height is the merged height below the top border, less the row's border
              // spacing, plus top and bottom padding: 510 - 10 - 20 + 15 + 15 = 510.
              int belowBorder = CellLayout.measureMergedHeight(spanCell) - spanCell.getBorderTop();
              LayoutNode cellRow = findParentRow(spanCell);
              int innerHeight = belowBorder - cellRow.getBorderSpacing();
              int height = innerHeight + spanCell.getPaddingTop() + spanCell.getPaddingBottom();

              // When that height differs, the cell is laid out at it with dirty flag 5, and then
              // its old height and flags are put back.
              if (spanCell.height != height && !spanCell.isEmpty()) {
                int oldHeight = spanCell.height;
                spanCell.height = height;

                int oldFlags = spanCell.layoutFlags;
                spanCell.markDirty(5);

                CellLayout.layout(spanCell, true);

                spanCell.height = oldHeight;
                spanCell.layoutFlags = oldFlags;
              }
              // The cached height is cleared with Integer.MIN_VALUE either way, so it is measured
              // again.
              spanCell.setCachedHeight(Integer.MIN_VALUE);
            }
          }
        }
      }

      for (CellNode cell = (CellNode) row.firstChild; cell != null && !cell.isEndOfRow();
          cell = (CellNode) cell.nextSibling()) {
        // Vertical alignment applies only when the row asks for it and the cell style's kind is
        // not 4.
        if (((LayoutNode) cell.getParent()).needsVerticalAlignment() && cell.getCellStyle().getKind() != 4) {
          // first measured cell, content height, available height
          Object[] measured = new Object[3];
          LayoutNode parentRow = (LayoutNode) cell.getParent();
          // A vertically merged cell is measured only with merge kind 3 or in the row's last
          // fragment. Other fragments record a null cell and are skipped.
          int mergeState = ((CellBox) cell.box).getVerticalMerge();
          int centered = 0;
          measure: {
            CellNode measuredCell;
            int available;
            if (mergeState != 0) {
              if (((CellBox) cell.box).getVerticalMerge() != 3 && !parentRow.isLastFragment()) {
                measured[0] = null;
                measured[1] = 0;
                measured[2] = 0;
                break measure;
              }
              Ref firstRef = new Ref(null, 10);
              Ref lastRef = new Ref(null, 10);
              CellLayout.findMergeBounds(cell, false, 0, firstRef, lastRef);
              measuredCell = (CellNode) firstRef.value;
              AbstractNode lastCell = (CellNode) lastRef.value;
              // For merged cells the available height runs from the last merged cell's row offset
              // to the merged extent, less that row's top margin and this row's bottom margin.
              available = parentRow.getMergedExtent() - ((LayoutNode) lastCell.getParent()).offset
                  - ((LayoutNode) lastCell.getParent()).getTopMargin() - parentRow.getBottomMargin();
            } else {
              // Unmerged cells use the row height less its top and bottom margins.
              available = parentRow.getHeight() - parentRow.getTopMargin() - parentRow.getBottomMargin();
              measuredCell = cell;
            }
            measuredCell.layoutContent();
            int contentBottom = measuredCell.getContentBottom();
            int topMargin = ((LayoutNode) measuredCell.getParent()).getTopMargin();
            Rect contentArea = new Rect(0, topMargin, measuredCell.height, available);
            // Floating items count only when attached and when their anchor lies inside their own
            // container. Their bottoms, the content bottom and the minimum content height together
            // give the content height.
            FloatingItems floatingItems = measuredCell.getFloatingItems(false);
            ArrayList countedItems;
            if (floatingItems == null) {
              countedItems = null;
            } else {
              countedItems = new ArrayList<>();
              ArrayList items = floatingItems.items;
              int size = items.size();
              int index = 0;
              while (index < size) {
                Object item = items.get(index);
                index++;
                FloatingItem layoutItem = (FloatingItem) item;
                if (layoutItem != null && !layoutItem.isDetached()) {
                  for (AbstractNode ancestor = layoutItem.anchor; ancestor != null; ancestor = ancestor.getParent()) {
                    if (ancestor == layoutItem.getContainer()) {
                      Lists.append(countedItems, layoutItem);
                      break;
                    }
                  }
                }
              }
            }
            int max = Math.max(Math.max(contentBottom,
                CellNode.maxFloatingBottom(countedItems, contentArea, contentArea.y)),
                measuredCell.getMinContentHeight());
            measured[0] = measuredCell;
            measured[1] = max;
            measured[2] = available;
          }
          CellNode alignedCell = (CellNode) measured[0];
          if (alignedCell != null && !alignedCell.isEmpty()) {
            // a floating shape in the cell keeps the content from being aligned
            boolean blocked;
            // Only with alignAroundShapes set are shapes (type 25604) inside kind-32 children
            // checked. A shape with wrap type 0 blocks when its anchor is not inline; any other
            // wrap blocks when it is behind text.
            if (!alignedCell.getOptions().alignAroundShapes) {
              blocked = false;
            } else {
              AbstractNode child = alignedCell.firstChild;
              blocked = false;
              for (; child != null && !blocked; child = child.nextSibling()) {
                if (child.getKind() == 32) {
                  for (Node s = (Node) ((BlockNode) child).firstChild; s != null; s = (Node) s.nextSibling()) {
                    if (s.getNodeType() == 25604) {
                      ShapeNode shapeNode = (ShapeNode) s;
                      if (shapeNode.getShapeFormat().getWrap().type == 0) {
                        blocked = !shapeNode.anchor.isInline();
                      } else {
                        blocked = shapeNode.isBehindText();
                      }
                      if (blocked) {
                        break;
                      }
                    }
                  }
                }
              }
            }

            if (!blocked) {
              int contentHeight = (Integer) measured[1];
              int available = (Integer) measured[2];
              // verticalOffset is set only while it is still 0, so a cell is aligned once and
              // later passes leave it alone.
              if (alignedCell.verticalOffset == 0) {
                CellFormat alignment = (CellFormat) ((CellBox) cell.box).format;
                boolean notFirstParagraph = alignedCell.firstChild != ParagraphNode.firstFor(((CellBox) alignedCell.box).firstChild, true);
                if (alignment.verticalAlignment != 0 && !notFirstParagraph) {
                  if (((CellBox) cell.box).isSpanned()) {
                    available = cell.height;
                  }
                  // Example: available 300 and content 100 give 200, halved to 100 for alignment
                  // 1. Spanned cells that are not centered lose their top and bottom padding
                  // first. Centered spanned cells lose one padding after halving, chosen by text
                  // direction.
                  int offset = Math.max(0, available - contentHeight);
                  if (!cell.getOptions().isLegacyMode() && alignment.verticalAlignment == 1) {
                    centered = 1;
                  }
                  if (((CellBox) cell.box).isSpanned() && centered == 0) {
                    int bottomPadding = cell.getPaddingBottom();
                    offset -= cell.getPaddingTop() + bottomPadding;
                  }
                  if (alignment.verticalAlignment == 1) {
                    offset /= 2;
                  }
                  if (((CellBox) cell.box).isSpanned() && centered != 0) {
                    offset -= alignment.textDirection == 3 ? cell.getPaddingBottom() : cell.getPaddingTop();
                  }
                  alignedCell.verticalOffset = offset;
                }
              }
            }
          }
        }

        // Nested content in each cell is processed after alignment, whether or not the cell was
        // aligned.
        layoutNestedContent(cell);
      }
      nextRow = row.getNextRow();
      lastRow = row;
    }
    // The last row visited is returned, or null when there are no rows.
    return lastRow;
  }

  /**
   * Tallest cell extent in the row, taking content height plus spacing plus top margin. useMax
   * picks maximum over minimum content heights and is forced true for auto-fit tables outside
   * legacy mode when autoFitMax is set. An empty row gives 0.
   */
  public static int maxExtent(LayoutNode rowNode, boolean useMax, boolean autoFitMax) {
    if (((TableBox) ((BoxNode) rowNode.box).parent).isAutoFit() && !rowNode.getOptions().isLegacyMode() && autoFitMax) {
      useMax = true;
    }
    CellNode cell = (CellNode) rowNode.firstChild;
    int tallest = 0;
    for (; cell != null && !cell.isEndOfRow(); cell = (CellNode) cell.nextSibling()) {
      NodeBox rowBox = (BoxNode) ((CellBox) cell.box).parent;
      BoxStyle style = (BoxStyle) rowBox.format;
      int cellExtent;
      // Height rule 1 uses the row style's height plus spacing, whatever the content.
      if (style.heightRule == 1) {
        int fixedHeight = style.height;
        cellExtent = ((LayoutNode) cell.getParent()).getSpacing() + fixedHeight;
      } else {
        int height;
        // Empty, hidden and vertically merged cells contribute only spacing and top margin.
        if (!cell.isEmpty() && !cell.isHidden() && ((CellBox) cell.box).getVerticalMerge() == 0) {
          if (cell.firstChild.getKind() == 32) {
            height = cell.firstChild.getHeight();
          } else {
            LayoutNode le = (LayoutNode) cell.firstChild;
            if (useMax) {
              height = le.getMaxHeight();
            } else {
              height = le.getMinHeight();
            }
            BoxNode nextBox = (BoxNode) ((BoxNode) le.box).next;
            // In legacy mode a split box also adds the continued part's height, minus spacing,
            // from the next box's first layout.
            if (le.getOptions().isLegacyMode() && ((BoxNode) le.box).isSplit() && nextBox != null) {
              LayoutNode continued = (LayoutNode) nextBox.firstNode;
              height = (useMax ? continued.getMaxHeight() : continued.getMinHeight())
                  - ((LayoutNode) cell.getParent()).getSpacing() + height;
            }
          }
        } else {
          height = 0;
        }
        // In minimum mode, height rule 0 raises the height to the row style's height: content 200
        // and style height 300 give 300.
        if (!useMax) {
          BoxStyle rowStyle = (BoxStyle) rowBox.format;
          if (rowStyle.heightRule == 0) {
            height = Math.max(height, rowStyle.height);
          }
        }
        int topMargin = ((LayoutNode) cell.getParent()).getTopMargin();
        cellExtent = height + (((LayoutNode) cell.getParent()).getSpacing() + topMargin);
      }
      tallest = Math.max(tallest, cellExtent);
    }

    return tallest;
  }

  public static FieldData createFieldData(int code, Color foreground, Color background) {
    FieldData data = new FieldData();
    // Codes 32, 34, 37, 40, 43, 48, 53 and 54 return empty data. Codes 14 to 17 also return data
    // with nothing set.
    if (code != 32 && code != 34 && code != 37 && code != 40 && code != 43 && code != 48 && code != 53 && code != 54) {
      switch (code) {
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
        case 12: {
          int pattern;
          // Codes 1 to 6 map to patterns 3 to 8, code 7 to pattern 2, and codes 8 to 12 to
          // patterns 9 to 13. The foreground color is set together with the pattern.
          switch (code) {
            case 1:
              pattern = 3;
              break;
            case 2:
              pattern = 4;
              break;
            case 3:
              pattern = 5;
              break;
            case 4:
              pattern = 6;
              break;
            case 5:
              pattern = 7;
              break;
            case 6:
              pattern = 8;
              break;
            case 7:
              pattern = 2;
              break;
            case 8:
              pattern = 9;
              break;
            case 9:
              pattern = 10;
              break;
            case 10:
              pattern = 11;
              break;
            case 11:
              pattern = 12;
              break;
            case 12:
              pattern = 13;
              break;
            default:
              pattern = 0;
              break;
          }
          data.setPattern(pattern);
          data.setForegroundColor(foreground);
          break;
        }
        case 14:
        case 15:
        case 16:
        case 17:
          return data;
        default:
          break;
      }
      // Every code that reaches here, patterned or not, gets the background color.
      data.setBackgroundColor(background);
    }
    return data;
  }

  public static FieldData readFieldData(FieldData data, ShadingCode shading) {
    if (data == null) {
      data = new FieldData();
    }
    // Bits 0 to 4 hold the foreground index, bits 5 to 9 the background index and bits 10 to 15
    // the pattern: 0x0C23 gives foreground 3, background 1, pattern 3.
    int packed = shading.getValue();
    data.setForegroundColor(ColorTable.fromIndex(packed & 0x1f));
    data.setBackgroundColor(ColorTable.fromIndex((packed & 0x3E0) >> 5));
    data.setPattern((packed & 0xFC00) >> 10);
    return data;
  }

  /**
   * Walks the tree forward or backward, starting just after the start node, and returns the
   * first node whose marker type equals markerType, or null. Kinds 8, 16, 32 and 64 are walked;
   * any other kind ends the search. Climbing back up to limitCell also ends it, so passing a cell
   * as limitCell limits the walk to that cell.
   */
  public static MarkerNode findMatchingNode(AbstractNode node, boolean forward, int markerType, CellNode limitCell) {
    search:
    while (node != null) {
      // set once the walk has climbed back up to a parent
      boolean climbed = false;
      while (true) {
        if (node != null) {
          // Kinds 8 and 32 descend to their first or last child unless the walk climbed back to
          // them. In that case they move to a sibling or keep climbing. Kind 16 behaves the same
          // way but ends at limitCell. Kind 64 moves sideways or climbs.
          switch (node.getKind()) {
            case 8: {
              LayoutNode row = (LayoutNode) node;
              if (climbed) {
                node = forward ? node.nextSibling() : node.previousSibling();
                if (node == null) {
                  node = row.getParent();
                  continue;
                }
              } else {
                node = (CellNode) (forward ? row.firstChild : row.lastChild);
              }
              break;
            }
            case 16: {
              CellNode cell = (CellNode) node;
              if (!climbed && !cell.isEmpty()) {
                node = forward ? cell.firstChild : cell.lastChild;
              } else if (cell != limitCell) {
                node = forward ? node.nextSibling() : node.previousSibling();
                if (node == null) {
                  node = (LayoutNode) cell.getParent();
                  climbed = true;
                  continue;
                }
              } else {
                node = null;
              }
              break;
            }
            case 32: {
              BlockNode block = (BlockNode) node;
              if (climbed) {
                node = forward ? node.nextSibling() : node.previousSibling();
                if (node == null) {
                  node = block.getParent();
                  continue;
                }
              } else {
                node = (Node) (forward ? block.firstChild : block.lastChild);
              }
              break;
            }
            case 64: {
              AbstractNode leaf = (Node) node;
              node = forward ? node.nextSibling() : node.previousSibling();
              if (node == null) {
                node = (BlockNode) leaf.getParent();
                climbed = true;
                continue;
              }
              break;
            }
            default:
              node = null;
              break;
          }
        }
        // An empty cell in a vertical merge (merge 2 or 3) is searched through its merge master
        // instead, limited to that master. A hit there is returned at once.
        CellNode reachedCell = null;
        if (node instanceof CellNode) {
          reachedCell = (CellNode) node;
        }
        if (reachedCell != null && reachedCell.isEmpty()
            && (((CellBox) reachedCell.box).getVerticalMerge() == 2 || ((CellBox) reachedCell.box).getVerticalMerge() == 3)) {
          CellNode master = CellLayout.getMergeMaster(reachedCell);
          MarkerNode found = findMatchingNode(master, forward, markerType, master);
          if (found != null) {
            return found;
          }
        }
        // A Node whose marker type matches ends the outer loop and is returned. Otherwise the
        // outer loop restarts with climbed reset to false.
        if (node instanceof Node && ((Node) node).getMarkerType() == markerType) {
          break search;
        }
        continue search;
      }
    }
    return (MarkerNode) node;
  }

  /**
   * Picks a reader for the load format. Code 30 falls through to the RTF setup at the end and 31 to
   * WordML, and codes without a reader throw with the format's name.
   */
  public static DocumentReader createReader(DataSource source, LoadOptions loadOptions, int format,
      FormatInfo formatInfo, Document document) throws ReaderException {
    // Codes 30 and 31 skip the switch: 31 builds the WordML reader after it, and 30 builds the RTF
    // reader at the end.
    if (format != 30) {
      if (format != 31) {
        switch (format) {
          case 10:
          case 11:
          case 12: {
            // Codes 10 to 12 share WordReader(0); codes 20 to 27 share WordReader(1).
            WordReader wordReader = new WordReader(0);
            wordReader.loadOptions = loadOptions;
            wordReader.formatInfo = formatInfo;
            wordReader.source = source;
            wordReader.document = document;
            return wordReader;
          }
          case 20:
          case 21:
          case 22:
          case 23:
          case 24:
          case 25:
          case 26:
          case 27: {
            WordReader wordReader = new WordReader(1);
            wordReader.loadOptions = loadOptions;
            wordReader.source = source;
            wordReader.formatInfo = formatInfo;
            wordReader.document = document;
            return wordReader;
          }
          case 50: {
            HtmlReader htmlReader = new HtmlReader(1);
            // Load options of another class are wrapped in a new HtmlLoadOptions. The CHM case
            // below does the same with ChmLoadOptions.
            htmlReader.loadOptions = loadOptions instanceof HtmlLoadOptions
                ? (HtmlLoadOptions) loadOptions : new HtmlLoadOptions(loadOptions);
            htmlReader.source = source;
            htmlReader.formatInfo = formatInfo;
            htmlReader.document = document;
            return htmlReader;
          }
          case 51: {
            MhtmlReader mhtmlReader = new MhtmlReader();
            mhtmlReader.loadOptions = loadOptions;
            mhtmlReader.source = source;
            mhtmlReader.document = document;
            return mhtmlReader;
          }
          case 52:
            return new MobiReader(source, document);
          case 53: {
            Holder chmReader = new Holder(19);
            chmReader.first = source;
            chmReader.second = loadOptions instanceof ChmLoadOptions
                ? (ChmLoadOptions) loadOptions : new ChmLoadOptions(loadOptions);
            chmReader.third = document;
            return chmReader;
          }
          case 54:
            return new Azw3Reader(source, document);
          case 55: {
            EpubReader epubReader = new EpubReader(0);
            epubReader.source = source;
            epubReader.document = document;
            return epubReader;
          }
          case 60:
          case 61:
            return new OdtReader(source, loadOptions, document);
          case 62: {
            TextReader textReader = new TextReader();
            textReader.source = source;
            textReader.document = document;
            // Generic document are wrapped as text document with auto-detection on.
            if ((textReader.loadOptions = loadOptions instanceof TxtLoadOptions
                ? (TxtLoadOptions) loadOptions : null) == null) {
              TxtLoadOptions txtOptions = new TxtLoadOptions(loadOptions);
              txtOptions.autoDetect = true;
              txtOptions.leadingSpacesMode = 0;
              textReader.loadOptions = txtOptions;
            }
            // Missing format info is detected from the source, and a missing encoding falls back
            // to code page 65001.
            if (formatInfo == null) {
              formatInfo = new FormatDetector().detect(source);
            }
            Encoding encoding;
            if (formatInfo == null || (encoding = (Encoding) formatInfo.encoding) == null) {
              encoding = Encoding.forCodePage(65001);
            }
            textReader.encoding = encoding;
            boolean hasBom = formatInfo != null && formatInfo.hasBom;
            textReader.indentWidth = -1.0;
            return textReader;
          }
          case 63: {
            MarkdownReader markdownReader = new MarkdownReader();
            Encoding encoding;
            if (formatInfo == null || (encoding = (Encoding) formatInfo.encoding) == null) {
              encoding = Encoding.forCodePage(65001);
            }
            // Lines are read with the format's encoding, or code page 65001 when none is known.
            markdownReader.lineReader = new LineReader(source, encoding);
            MarkdownBuilder builder = new MarkdownBuilder();
            // The builder starts at a line start, with empty indent and quote lists and nine
            // list-level slots.
            builder.atLineStart = true;
            builder.indentLevels = new IntList(0);
            builder.listLevels = new ListLevelState[9];
            builder.quoteLevels = new IntList(0);
            builder.table = new GrowableTable(3, 1);
            DocumentBuilder writer = new DocumentBuilder(document);
            builder.documentBuilder = writer;
            // Before reading, bold, italic and strikethrough are switched off and the document
            // defaults change: space after 160, a fixed font name, size 22 for both size entries,
            // and attributes 190 and 350 removed from the Normal style.
            writer.getFont().setBold(false);
            writer.getFont().setItalic(false);
            writer.getFont().setStrikethrough(false);
            document.styles.paragraphDefaults.setSpaceAfter(160);
            RunProperties runDefaults = document.styles.runDefaults;
            runDefaults.setName("Calibri");
            runDefaults.setSize(22);
            runDefaults.setBidiSize(22);
            Style normal = writer.document.styles.getByName("Normal", true);
            normal.paragraphProperties.remove(190);
            normal.paragraphProperties.remove(350);
            markdownReader.builder = builder;
            markdownReader.document = document;
            markdownReader.loadOptions = loadOptions;
            return markdownReader;
          }
          case 64: {
            PdfReader pdfReader = new PdfReader(20);
            pdfReader.loadOptions = loadOptions;
            pdfReader.source = source;
            pdfReader.document = document;
            return pdfReader;
          }
          case 65: {
            XmlReader xmlReader = new XmlReader();
            // Input comes through an XmlInput and output goes through a DocumentBuilder.
            // Attributes 190 and 350 are removed from style 0.
            ReaderSettings settings = XmlDefaults.settings;
            xmlReader.input = new XmlInput(source, true);
            xmlReader.builder = new DocumentBuilder(document);
            document.styles.getByIndex(0, true).paragraphProperties.remove(190);
            document.styles.getByIndex(0, true).paragraphProperties.remove(350);
            return xmlReader;
          }
          default: {
            // Only codes without a reader reach this branch. 0 is named Auto and 255 Unknown; any
            // other unlisted code gets the generic unknown-value text before ReaderException code
            // 4 is thrown.
            String s = "Unknown";
            if (format != 0) {
              if (format != 255)
                if (format != 30)
                  if (format != 31)
                    switch (format) {
                      case 10:
                        s = "Doc";
                        break;
                      case 11:
                        s = "Dot";
                        break;
                      case 12:
                        s = "DocPreWord60";
                        break;
                      case 20:
                        s = "Docx";
                        break;
                      case 21:
                        s = "Docm";
                        break;
                      case 22:
                        s = "Dotx";
                        break;
                      case 23:
                        s = "Dotm";
                        break;
                      case 24:
                        s = "FlatOpc";
                        break;
                      case 25:
                        s = "FlatOpcMacroEnabled";
                        break;
                      case 26:
                        s = "FlatOpcTemplate";
                        break;
                      case 27:
                        s = "FlatOpcTemplateMacroEnabled";
                        break;
                      case 50:
                        s = "Html";
                        break;
                      case 51:
                        s = "Mhtml";
                        break;
                      case 52:
                        s = "Mobi";
                        break;
                      case 53:
                        s = "Chm";
                        break;
                      case 54:
                        s = "Azw3";
                        break;
                      case 55:
                        s = "Epub";
                        break;
                      case 60:
                        s = "Odt";
                        break;
                      case 61:
                        s = "Ott";
                        break;
                      case 62:
                        s = "Text";
                        break;
                      case 63:
                        s = "Markdown";
                        break;
                      case 64:
                        s = "Pdf";
                        break;
                      case 65:
                        s = "Xml";
                        break;
                      default:
                        s = "Unknown LoadFormat value.";
                        break;
                    }
                  else
                    s = "WordML";
                else
                  s = "Rtf";
              else
                s = "Unknown";
            } else {
              s = "Auto";
            }
            throw new ReaderException("Unsupported file format: ".concat(s), 4);
          }
        }
      }
      // WordML
      RelationshipUtil wordOpenXmlUtil = OpenXmlShared.relationships;
      // The WordML reader receives the ditto, image and style helpers held in OpenXmlShared's
      // static fields.
      Object fontStyleHandler = WordMlReader.sharedHandler;
      ImageUtil imageUtil = OpenXmlShared.images;
      StyleUtil styleUtil = OpenXmlShared.styles;
      DittoUtil dittoUtil = OpenXmlShared.ditto;
      return new WordMlReader(source, document, loadOptions, false, dittoUtil, imageUtil, styleUtil);
    }
    // RTF
    Object sharedState = RtfReader.sharedState;
    // The tokenizer starts at depth 1 with empty text buffers and code page 1252, and its encoding
    // is set to match.
    RtfTokenizer tokenizer = new RtfTokenizer();
    tokenizer.groupText = new TextBuffer();
    tokenizer.fieldText = new TextBuffer();
    tokenizer.bytes = new ByteList();
    tokenizer.depth = 1;
    tokenizer.source = source;
    if (1252 != tokenizer.codePage) {
      tokenizer.encoding = Encoding.forCodePage(1252);
      tokenizer.codePage = 1252;
    }
    tokenizer.pendingText = new TextBuffer();
    RtfReader rtfReader = new RtfReader();
    rtfReader.buffer = new TextBuffer(4);
    rtfReader.tokenizer = tokenizer;
    // The context starts with empty lists, section 1, list level -1 and the default color mode.
    // Non-RTF load options are wrapped in a new RtfLoadOptions.
    RtfContext context = new RtfContext();
    context.groupLevels = new IntList(0);
    context.pendingItems = new ArrayList<>();
    context.currentText = "";
    context.styleName = "";
    context.documentData = new DocumentData();
    context.fontMap = new IntMap(1);
    context.tableLevels = new IntList(0);
    context.colorMode = ColorMode.DEFAULT;
    context.sectionIndex = 1;
    context.lastListLevel = -1;
    context.document = document;
    if ((context.loadOptions = loadOptions instanceof RtfLoadOptions ? (RtfLoadOptions) loadOptions : null) == null) {
      context.loadOptions = new RtfLoadOptions(loadOptions);
    }
    context.fieldState = new Holder(false);
    context.fonts = new LookupTable(false);
    context.colors = new LookupTable(9, (byte) 0);
    // The list reader is attached to the document and stored on the context.
    ListReader listReader = new ListReader();
    listReader.lists = new ArrayList<>();
    listReader.levelStack = new ObjectStack();
    listReader.overrideStack = new ObjectStack();
    listReader.overrides = new ArrayList<>();
    listReader.pictureBullets = new ArrayList<>();
    listReader.idMap = new IntObjectMap();
    listReader.context = context;
    listReader.attach(document);
    listReader.currentIndex = 0;
    context.listReader = listReader;
    // The destination stack is seeded with one destination for the rtf keyword, handled by a
    // KeywordHandler on the same context. That destination is both on the stack and in the
    // holder's second slot.
    Holder destinations = new Holder(27);
    Stack stack = new ObjectStack();
    destinations.third = stack;
    destinations.first = context;
    RtfDestination rtfDestination = new RtfDestination();
    rtfDestination.state = new DestinationState();
    rtfDestination.startIndex = -1;
    rtfDestination.endIndex = -1;
    rtfDestination.context = context;
    rtfDestination.keyword = (RtfKeyword) Lookup.get(RtfKeywords.table, "\\rtf");
    rtfDestination.handler = new KeywordHandler(context);
    destinations.second = rtfDestination;
    stack.push(rtfDestination);
    context.destinations = destinations;
    GroupState groupState = new GroupState('\0', 25);
    groupState.stack = new ObjectStack();
    groupState.reset();
    context.groupState = groupState;
    // Font and charset indexes start at -1, with code page 1252.
    CharsetState charsetState = new CharsetState();
    charsetState.fontIndex = -1;
    charsetState.charset = -1;
    charsetState.defaultFont = -1;
    charsetState.bidiFont = -1;
    charsetState.eastAsianFont = -1;
    charsetState.symbolFont = -1;
    charsetState.codePage = 1252;
    context.charsetState = charsetState;
    ListState listState = new ListState(4);
    listState.listMap = new IntObjectMap();
    listState.overrideMap = new IntObjectMap();
    listState.levelMap = new IntObjectMap();
    listState.listTable = document.listTable;
    listState.count = 0;
    context.listState = listState;
    context.nextStyleName = "";
    // Attributes 230, 240, 235 and 270 of the default run properties each get their own copy of
    // the defaults.
    RunProperties defaultRunProperties = new RunProperties();
    context.defaultRunProperties = defaultRunProperties;
    defaultRunProperties.set(230, PropertyValues.copy(RunProperties.defaults()));
    defaultRunProperties.set(240, PropertyValues.copy(RunProperties.defaults()));
    defaultRunProperties.set(235, PropertyValues.copy(RunProperties.defaults()));
    defaultRunProperties.set(270, PropertyValues.copy(RunProperties.defaults()));
    rtfReader.context = context;
    return rtfReader;
  }

    /// <summary>
    ///     Creates a run format from a font and the colors of a shape.
    /// </summary>
    public static FormatSpec createRunFormat(FontInfo font, Shape shape)
    {
        FormatValue value;
        // An empty font or an invisible shape gives null.
        if (font.isEmpty() || !shape.isVisible())
            return null;
        FormatSpec spec = FormatSpec.of(font);
        ColorValue foreground = shape.foregroundColor();
        // Unset colors fall back to the default palette color for the foreground and to AUTO for
        // the background.
        if (foreground.isUnset()) foreground = Palette.DEFAULT;
        ColorValue background = shape.backgroundColor();
        if (background.isUnset()) background = ColorValue.AUTO;
        int index = shape.fontCode();
        // With no foreground and font code 0xFFFF or 0, the spec has no value.
        if (shape.foregroundColor().isUnset() && (index == 0xFFFF || index == 0))
        {
            value = null;
        }
        else
        {
            // Known codes 0xE to 0x19 map to indexed formats, for example 0x10 to 0x14. Any other
            // code becomes 0 and takes the numeric path, scaling the two colors by a factor taken
            // from the font code.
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
                value = new IndexedFormat(index, background, foreground);
            }
            else
            {
                double hsize = FontMath.toDouble(shape.fontCode());
                value = new NumericFormat(FontMath.scale(background, foreground, hsize));
            }
        }
        spec.value = value;
        return spec;
    }

    /// <summary>
    ///     Computes starting offset for a run.
    /// </summary>
    public static int computeStartOffset(RunNode run)
    {
        // following ends as the first run after run that lies in a different section, or as null
        // when the chain reaches a non-run or the end.
        RunNode following = run;
        do
        {
            AreaNode next = following.getNext();
            following = next instanceof RunNode ? (RunNode) next : null;
        }
        while (following != null && run.getSection() == following.getSection());

        if (following != null)
        {
            run.getContent();
            following.getContent();
        }
        if (following != null)
        {
            run.getSection();
            following.getSection();
        }
        // Walk to the last run that follows in the same anchor.
        RunNode last = run;
        while (true)
        {
            AreaNode next = last.getNext();
            if (next == null || next.getKind() != 32)
                break;
            RunNode nextRun = (RunNode) next;
            if ((AnchorNode) nextRun.parent != (AnchorNode) run.parent)
                break;
            last = nextRun;
        }
        int ownOffset = last.ownOffset;
        // Integer.MIN_VALUE in ownOffset means "no own offset". Then base is last.y and the result
        // is just run.y. Otherwise, for example, run.y 100, last.y 160 and ownOffset 200 give
        // 100 - 160 + 200 = 140.
        int base = ownOffset == Integer.MIN_VALUE ? last.y : ownOffset;
        int offset = run.y - last.y + base;
        // The result never passes the end of the next run in another section. With
        // following.getEnd() 120, the 140 above becomes 120.
        if (following != null && following.getEnd() < offset)
            offset = following.getEnd();
        return offset;
    }

    public static void addWarningIfPresent(String head, String value, RtfWriter writer)
    {
        // The entry is written, with head as its keyword, only when value is not the empty string.
        if (!Messages.equalsText(value, ""))
            writer.writeEntry(0, head, value);
    }

    public static LayoutResult layoutLine(LayoutNode node)
    {
        LayoutNode startNode = node;
        // The active flag set here is cleared only just before the result is returned.
        AreaNode.setLayoutActive(node, true);
        // The old bounds, or EMPTY for a node not yet laid out, are kept to detect size changes at
        // the end.
        Bounds oldBounds = node.laidOut ? new Bounds(node.x, node.y, node.width, node.getHeight()) : Bounds.EMPTY;
        CellNode cell = (CellNode) ((SectionNode) node.parent).lastChild;
        // The width is the last cell's width plus its padding; x then comes from computeX.
        int cellWidth = LayoutUtil.paddingOf(cell);
        node.width = cell.getWidth() + cellWidth;
        node.x = computeX(node);
        AreaNode prev = findPrevNode(node);
        boolean retry = false;
        // A node with a previous node starts at that node's end.
        if (prev != null)
        {
            node.y = prev.getEnd();
        }
        else
        {
            SectionNode section = (SectionNode) node.parent;
            TableNode table = (TableNode) section.parent;
            if (!table.startsWithHeadings && node.getContent().getKind() == 2
                && !((TableStyle) table.style).isFloating()
                && !section.isContinued() && node.isSplit() && node.getContent().isSplit())
            {
                // The flag is set only when every row up to the table start is a heading row.
                SectionNode row = section;
                while (true)
                {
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
            // Anchored nodes start at 0 and others at the content's height. Table padding is added
            // unless the section repeats or the node is suppressed.
            int dy;
            if (getAnchorKind(node) != 0)
                dy = 0;
            else
                dy = node.getContent().getHeightOf();
            node.y = dy + (!section.isRepeated() && !node.suppressed ? table.getPadding() : 0);
        }
        // A continued first row clears startsWithHeadings again.
        if (node.isFirstRow() && ((SectionNode) node.parent).isContinued())
        {
            ((TableNode) ((SectionNode) node.parent).parent).startsWithHeadings = false;
        }
        // For the first row the vertical-merge links are rebuilt column by column, for every cell
        // except the last of the row, whose links are cleared.
        if (node.isFirstRow())
        {
            BoxBase nodeRow = (SectionNode) node.parent;
            for (CellNode topCell = (CellNode) nodeRow.firstChild; topCell != null; topCell = (CellNode) topCell.next)
            {
                if ((CellNode) topCell.next != null)
                {
                    int cellIdx = topCell.getColumnIndex();
                    CellNode span;
                    CellNode above;
                    // The loop climbs through merged cells in the same column with the same rowKey
                    // until it reaches the cell that starts the merge.
                    for (span = topCell; ((SpanStyle) span.style).isMerged; span = above)
                    {
                        SectionNode previousRow = (SectionNode) ((SectionNode) span.parent).previous;
                        if (previousRow == null)
                            break;
                        above = previousRow.findCell(cellIdx, true);
                        if (above == null || topCell.rowKey() != above.rowKey())
                            break;
                    }

                    // From that starting cell, the merged cells below it in the same column are
                    // chained through nextLink and prevLink, and the chain ends with nextLink
                    // null.
                    span.prevLink = null;
                    SectionNode scanRow = (SectionNode) ((SectionNode) span.parent).next;
                    while (scanRow != null)
                    {
                        CellNode mergedCell = scanRow.findCell(cellIdx, true);
                        if (mergedCell == null || topCell.rowKey() != mergedCell.rowKey() || !((SpanStyle) mergedCell.style).isMerged)
                            break;
                        if (mergedCell.rowKey() == span.rowKey())
                        {
                            mergedCell.getColumnIndex();
                            span.getColumnIndex();
                        }
                        span.nextLink = mergedCell;
                        if (span.rowKey() == mergedCell.rowKey())
                        {
                            span.getColumnIndex();
                            mergedCell.getColumnIndex();
                        }
                        mergedCell.prevLink = span;
                        scanRow = (SectionNode) scanRow.next;
                        span = mergedCell;
                    }

                    span.nextLink = null;
                }
                else
                {
                    topCell.prevLink = null;
                    topCell.nextLink = null;
                }
            }

            for (CellNode chainHead = (CellNode) nodeRow.firstChild; chainHead != null && (CellNode) chainHead.next != null;
                 chainHead = (CellNode) chainHead.next)
            {
                // For chains whose head has extent kind 1 and copyToMerged, every following cell
                // takes the head's shading and four paddings and loses its borders. Every cell in
                // the chain, head included, has its flags cleared.
                if (chainHead.getExtentKind() == 1 && ((SpanStyle) chainHead.style).copyToMerged)
                {
                    for (CellNode chained = chainHead; chained != null; chained = chained.nextLink)
                    {
                        chained.clearFlags();
                        if (chained.prevLink != null)
                        {
                            SpanStyle spanStyle = (SpanStyle) chained.style;
                            Shading solid = ((SpanStyle) chainHead.style).shading;
                            spanStyle.ensureWritable();
                            spanStyle.shading = solid;
                            SpanStyle spanStyle1 = (SpanStyle) chained.style;
                            int topPadding = ((SpanStyle) chainHead.style).topPadding;
                            spanStyle1.ensureWritable();
                            spanStyle1.topPadding = topPadding;
                            SpanStyle spanStyle2 = (SpanStyle) chained.style;
                            int leftPadding = ((SpanStyle) chainHead.style).leftPadding;
                            spanStyle2.ensureWritable();
                            spanStyle2.leftPadding = leftPadding;
                            SpanStyle spanStyle3 = (SpanStyle) chained.style;
                            int rightPadding = ((SpanStyle) chainHead.style).rightPadding;
                            spanStyle3.ensureWritable();
                            spanStyle3.rightPadding = rightPadding;
                            SpanStyle spanStyle4 = (SpanStyle) chained.style;
                            int bottomPadding = ((SpanStyle) chainHead.style).bottomPadding;
                            spanStyle4.ensureWritable();
                            spanStyle4.bottomPadding = bottomPadding;
                            SpanStyle spanStyle5 = (SpanStyle) chained.style;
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
        // The context width is the sum of all column widths. minLeft and maxRight bound where the
        // line may go.
        lineContext.width = sumRange(0, 0, lineContext.cell().getColumnWidths());
        lineContext.minLeft = node.getContent().getBaselineValue();
        lineContext.maxRight = node.getContent().getRightValue();
        // Pinned layout applies when the settings are enabled and the line is anchored.
        if (node.getSettings().isEnabled() && lineContext.isAnchored())
            lineContext.pinned = true;
        else
            lineContext.pinned = false;
        if (lineContext.pinned)
        {
            // Pinned lines use the nearest page-root ancestor as their anchor.
            while (!startNode.isPageRoot())
                startNode = (LayoutNode) startNode.getOuter();
            lineContext.anchor = startNode;
            BoxBase firstRow = (SectionNode) lineContext.cell().firstChild;
            // Both offsets are minus half a border width: from the left of the first row's first
            // cell and from the right of that row's second-to-last cell.
            int red = LayoutUtil.edgeOffset((CellNode) firstRow.firstChild, 1);
            int rbd = LayoutUtil.edgeOffset((CellNode) ((CellNode) firstRow.lastChild).previous, 2);
            lineContext.offset = 0;
            lineContext.leftOffset = -red / 2;
            lineContext.topOffset = -rbd / 2;
            // Example: x 1000 and table width 4000 give 1000 to 5000. A left edge of 20 and a
            // right edge of 30 widen this to 990 to 5015, which is then clamped to minLeft and
            // maxRight.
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
            // Unpinned lines anchor on themselves and use the full range.
            lineContext.anchor = node;
            CellNode edgeCell = (CellNode) ((SectionNode) lineContext.cell().firstChild).firstChild;
            lineContext.leftOffset = LayoutUtil.leftEdge(edgeCell, BoxNode.findAt(edgeCell.firstChild, true).isRightAligned());
            edgeCell = (CellNode) ((CellNode) ((SectionNode) node.parent).lastChild).previous;
            lineContext.topOffset = LayoutUtil.rightEdge(edgeCell, BoxNode.findAt(edgeCell.firstChild, true).isRightAligned());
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
        // gap is the node's y relative to the anchor after the extra padding. The limit is the
        // content height for anchored lines and 0x3FFFFFFF otherwise.
        lineContext.gap = node.y - (lineContext.node.y - lineContext.anchor.y + extra);
        lineContext.limit = lineContext.isAnchored() ? lineContext.node.getContent().getHeight()
            : 0x3FFFFFFF;
        // The node-set size before layout is compared with the size at the end to find nodes added
        // during layout.
        int numChoices;
        Nodes.NodeSet set;
        if (node.getContent().getKind() == 2 && (set = node.getNodes().findNodeSet(false)) != null)
            numChoices = set.view().items.size();
        else
            numChoices = 0;
        node.reset();
        while (true)
        {
            for (ItemNode item = (ItemNode) node.firstItem; item != null; item = (ItemNode) item.nextItem())
                LayoutUtil.refresh(item, false);
            node.laidOut = true;
            // The baseline grows by the row height on every pass.
            int baseline = computeRowHeight(node);
            node.setBaseline(node.getBaseline() + baseline);
            if (((TreeNode) node.parent).isLaidOut() && node.hasChildren())
            {
                TableNode table = (TableNode) ((SectionNode) node.parent).parent;
                // Auto-fit tables give each row's cells, up to the first laid-out one, a minimum
                // extent from their tallest type-25604 item: height 1000 divided by 50 adds 20 to
                // the padding. Growth of the extent posts a RowChange.
                if (((TableStyle) table.style).autoFit)
                {
                    for (SectionNode row = (SectionNode) table.firstChild; row != null; row = (SectionNode) row.next)
                    {
                        for (CellNode rowCell = (CellNode) row.firstChild; rowCell != null && !rowCell.isLaidOut();
                             rowCell = (CellNode) rowCell.next)
                        {
                            int maxSpan = 0;
                            for (ItemNode item = (ItemNode) rowCell.firstItem; item != null; item = (ItemNode) item.next)
                            {
                                Nodes.NodeSet itemSet = item.nodeSet(false);
                                if (itemSet != null)
                                {
                                    ArrayList setItems = itemSet.view().items;
                                    int setSize = setItems.size();
                                    int setIndex = 0;
                                    int tallestItem = 0;
                                    while (setIndex < setSize)
                                    {
                                        Object entry = setItems.get(setIndex);
                                        setIndex++;
                                        LayoutItem ln = (LayoutItem) entry;
                                        if (ln.getKind() == 25604)
                                            tallestItem = Math.max(tallestItem, ln.metrics(false).bounds.height);
                                    }
                                    maxSpan = Math.max(tallestItem, maxSpan);
                                }
                            }

                            if (maxSpan > 0)
                            {
                                int space = rowCell.getExtent().size;
                                int scaled = maxSpan / 50;
                                rowCell.getExtent();
                                int cellPadding = Math.max(0, scaled);
                                int minSize = rowCell.getPadding() + cellPadding;
                                rowCell.getExtent().setSize(Math.max(rowCell.getExtent().size, minSize));
                                rowCell.getExtent().limit = Math.max(rowCell.getExtent().limit, rowCell.getExtent().size);
                                if (space < rowCell.getExtent().size)
                                    table.postChange(table, new RowChange(table, 1, table.getRoot().stamp));
                            }
                        }
                    }
                }
            }
            LayoutNode lineNode = lineContext.node;
            if (lineNode.isRoot())
            {
                lineContext.cell().setFill(lineContext.minLeft, lineContext.maxRight);
            }
            else if (lineNode.isSplit())
            {
                lineContext.cell().fallback = lineContext.cell().preferred;
            }
            placement:
            {
                // Placement around floating content runs only for lines without a prevLink, in the
                // main story or in a frame story with content kind 16, and only when a node set
                // exists.
                if (lineNode.prevLink == null)
                {
                    Story story = lineNode.getStory();
                    if (!(story instanceof MainStory))
                    {
                        Story frameStory = lineNode.getStory();
                        if (!(frameStory instanceof FrameStory) || lineNode.getContent().getKind() != 16)
                            break placement;
                    }
                    lineContext.cell();
                    if (lineContext.getNodeSet() != null)
                    {
                        int rowHeight = computeRowHeight(lineNode);
                        int rowBaseline = lineNode.getBaseline() + rowHeight;
                        int rowTotal = lineNode.getDescent() + rowBaseline;
                        // bottom is the line's offset from the anchor, plus extra, plus its
                        // baseline, row height and descent.
                        int bottom = lineContext.node.y - lineContext.anchor.y + lineContext.extra + rowTotal;
                        int gap = lineContext.gap;
                        int startX = lineContext.startX;
                        int y = gap;
                        int x = startX;
                        boolean inLimit = true;
                        while (true)
                        {
                            // A placement position of 0x3FFFFFFF leaves y as it is. Any other
                            // placement runs the relayout check and adjust.
                            if ((lineContext.placement = lineContext.findPlacement(y, bottom)).position != 0x3FFFFFFF)
                            {
                                if (lineNode.isRoot())
                                {
                                    TableNode table = lineContext.cell();
                                    boolean relayout;
                                    // A root line whose table is wrapped, auto-fit, auto layout,
                                    // wrap mode 2 and not fixed resets and invalidates the table,
                                    // then leaves with retry set so the outer loop runs again.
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
                                        lineNode.getContent();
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
                                // While adjust moves y and the new y stays within the limit,
                                // placement is tried again at that y.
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
                                // A pinned line that does not fit under the limit, and is not a
                                // split single-column line starting above it, searches for a
                                // better y among the edges of floating shapes.
                                boolean fits = bottom + y <= lineContext.limit;
                                boolean singleColumn = lineNode.getContent().getKind() == 2
                                    && ((GridStyle) ((GridNode) ((TextRun) lineNode.getContent()).parent).style).columns.length == 1;
                                boolean splitFits = line.isSplit() && singleColumn && y < lineContext.limit;
                                if (!fits && !splitFits)
                                {
                                    Nodes.NodeSet shapeSet = lineContext.getNodeSet();
                                    AreaNode area = (PositionedArea) lineContext.node.getContent();
                                    long shift = lineContext.isAnchored() ? LongPair.pack(area.getOffsetX(), area.getOffsetY()) : 0L;
                                    int lowest = Math.min(y, lineContext.limit);
                                    int shiftY = (int) (shift >> 32);
                                    int from = gap + shiftY;
                                    int to = lowest + shiftY;
                                    // Stops are the tops and bottoms of visible floating shapes
                                    // lying strictly between gap and the lower of y and limit,
                                    // shifted by the content offset. They are then sorted,
                                    // deduplicated and shifted back.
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
                                    int lineBottom = lineNode.getContentHeight() + lineOffset;
                                    int needed = line.getFullHeight() + lineContext.extra;
                                    // For a root heading line, needed is the height of the
                                    // repeated rows before lineNode plus the full height of the row
                                    // where that walk stops.
                                    if (line.isRoot() && ((RowFormat) ((SectionNode) line.parent).style).isHeading)
                                    {
                                        LayoutNode walker = line;
                                        int headingHeight = 0;
                                        for (; walker != lineNode && ((SectionNode) walker.parent).isRepeated();
                                             walker = (LayoutNode) walker.getFollowing())
                                        {
                                            headingHeight += walker.getHeight();
                                        }
                                        needed = headingHeight + walker.getFullHeight();
                                        lineContext.cell().refreshRows();
                                    }
                                    // gap and the lowest position bracket the stops, which are
                                    // tried from the bottom up.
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
                                            // A stop that leaves room for the needed height is
                                            // taken with startX when findPlacement reports no
                                            // placement there, or with the adjusted x when adjust
                                            // keeps its y. When adjust moves y, the end index
                                            // shrinks and the limit drops to the stop at that
                                            // index.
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
                                        // When every stop has been tried, the last one tried is
                                        // used with startX.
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
                                // An unpinned anchored line past the limit returns to gap when it
                                // is the split last line.
                                TextRun contentRun = (TextRun) lineNode.getContent();
                                if (lineNode.isSplit() && contentRun.isLastLine())
                                    y = gap;
                            }
                            // Every line from the anchor through lineNode moves by the same dx and
                            // dy. lineNode must be reachable from the anchor through getFollowing.
                            int dx = x - startX;
                            int dy = y - gap;
                            boolean reached;
                            do
                            {
                                line.x += dx;
                                line.y += dy;
                                reached = line == lineNode;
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
            // After a retry request the width is taken again from the last cell before the next
            // pass.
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
                // Nodes added to the content's node set during layout are committed. hasNewNodes
                // reports whether the commit took any.
                if (node.getContent().getKind() == 2 && (currentSet = node.getNodes().findNodeSet(false)) != null)
                    newCount = currentSet.view().items.size();
                else
                    newCount = 0;
                boolean hasNewNodes;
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
                    // When the bounds changed and the parent is laid out, the first run of the
                    // next frame-bearing anchor after this node is invalidated with level 3.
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
                    // A height change in a repeated section clears the table's cached height.
                    if (heightChanged && ((SectionNode) node.parent).isRepeated())
                        ((TableNode) ((SectionNode) node.parent).parent).cachedHeight = Integer.MIN_VALUE;
                    limit = lineContext.limit;
                }
                else
                {
                    // With new nodes the limit is reported as 0x3FFFFFFF.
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
        if (fromHeader)
        {
            Messages.warn("Export of {0} is not supported into Rtf format by Aspose.Words", contextString);
            return;
        }
        Messages.warn("{0} is not supported in Rtf format.", contextString);
    }

    public static void writeDocumentSettings(ExportContext ctx) {
        DocumentBody doc = ctx.saveContext.document;
        DocumentProps docProps = doc.props;
        RtfWriter rtf = ctx.writer;

        // Math settings
        SaveContext saveContext = ctx.saveContext;
        MathSettings math = saveContext.document.props.mathSettings;
        // Math settings go into their own group. The math font is written as its index in the
        // document's font list.
        rtf.startGroup("\\mmathPr");
        rtf.writeIntProperty(math.breakBinary, "\\mbrkBin");
        rtf.writeIntProperty(math.breakBinarySubtraction, "\\mbrkBinSub");
        rtf.writeIntProperty(math.defaultJustification, "\\mdefJc");
        rtf.writeBoolProperty("\\mdispDef", math.displayDefaults);
        rtf.writeIntProperty(math.interSpacing, "\\minterSp");
        rtf.writeIntProperty(math.integralLimit, "\\mintLim");
        rtf.writeIntProperty(math.intraSpacing, "\\mintraSp");
        rtf.writeIntProperty(math.leftMargin, "\\mlMargin");
        rtf.writeIntProperty(saveContext.document.fonts.indexOf(math.mathFont), "\\mmathFont");
        rtf.writeIntProperty(math.naryLimit, "\\mnaryLim");
        rtf.writeIntProperty(math.postSpacing, "\\mpostSp");
        rtf.writeIntProperty(math.preSpacing, "\\mpreSp");
        rtf.writeIntProperty(math.rightMargin, "\\mrMargin");
        rtf.writeBoolProperty("\\msmallFrac", math.smallFraction);
        rtf.writeIntProperty(math.wrapIndent, "\\mwrapIndent");
        rtf.writeBoolProperty("\\mwrapRight", math.wrapRight);
        rtf.endGroup();

        // Document format
        rtf.writeFlagProperty("\\linkstyles", docProps.linkStyles);
        rtf.writeValueProperty("\\deftab", docProps.defaultTab, 720, false);
        HyphenationSettings hyphen = docProps.hyphenation;
        rtf.writeValueProperty("\\hyphhotz", hyphen.hotZone, 360, true);
        rtf.writeValueProperty("\\hyphconsec", hyphen.consecutiveLimit, 0, false);
        rtf.writeFlagProperty("\\hyphcaps0", !hyphen.hyphenateCaps);
        if (hyphen.autoHyphenation) {
            rtf.writeKeyword("\\hyphauto1");
        }
        rtf.writeFlagProperty("\\fracwidth", docProps.fracWidth);
        rtf.writeStringProperty(0, "\\*\\template", docProps.template);
        rtf.writeFlagProperty("\\psover", docProps.psOver);
        // The three default language keywords are written with fixed values, whatever the document
        // holds.
        rtf.writeKeyword("\\deflang1033");
        rtf.writeKeyword("\\deflangfe2052");
        rtf.writeKeyword("\\adeflang1025");
        rtf.writeValueProperty("\\doctype", docProps.docType, 0, false);
        rtf.writeFlagProperty("\\fromhtml", docProps.fromHtml);
        int value = docProps.language;
        rtf.writeKeyword(DocumentKeywords.languageKeywords.keyword(value));
        rtf.writeFlagProperty("\\showplaceholdtext", docProps.showPlaceholder);
        rtf.writeFlagProperty("\\showxmlerrors1", !docProps.hideXmlErrors);
        rtf.writeFlagProperty("\\validatexml1", docProps.validateXml);
        rtf.writeFlagProperty("\\ignoremixedcontent1", docProps.ignoreMixedContent);
        rtf.writeFlagProperty("\\saveinvalidxml1", docProps.saveInvalidXml);
        rtf.writeFlagProperty("\\usexform", docProps.useXform);
        rtf.writeStringProperty(0, "\\*\\xform", docProps.xform);
        rtf.writeFlagProperty("\\stylelockqfset", docProps.styleLockQfSet);
        rtf.writeFlagProperty("\\stylelocktheme", docProps.styleLockTheme);

        // \*\wgrffmtfilter is written only when it differs from the default
        int wgrfValue = docProps.wgrfFilter.value;
        if (wgrfValue != 0x5024) {
            rtf.startGroup("\\*\\wgrffmtfilter");
            short wgrfShort = (short) wgrfValue;
            rtf.writeShortProperty(wgrfShort);
            rtf.endGroup();
        }

        // Document TSD and CTS
        int sortMethod = StyleSortMethods.toRtfValue(docProps.styleSortMethod);
        rtf.writeValueProperty("\\stylesortmethod", sortMethod, 1, false);
        boolean relyOnVml = docProps.relyOnVml;
        if (relyOnVml) {
            rtf.writeBoolProperty("\\relyonvml", relyOnVml);
        }
        rtf.writeValueProperty("\\tsd", docProps.tsd, 12287, false);
        rtf.writeValueProperty("\\cts", docProps.cts, 0, false);
        rtf.writeFlagProperty("\\rempersonalinfo", docProps.removePersonalInfo);

        // Document view
        ViewSettings view = doc.props.viewSettings;
        rtf.writeValueProperty("\\viewkind", view.kind, 4, false);
        rtf.writeIntProperty(view.scale, "\\viewscale");
        rtf.writeValueProperty("\\viewzk", view.zoomKind, 0, false);
        rtf.writeFlagProperty("\\viewbksp1", view.displayBackground);
        rtf.writeFlagProperty("\\viewnobound1", view.noPageBoundaries);

        // Footnote mode
        int fetEnum;
        // fet is 0 when there are no endnotes, 2 with both endnotes and footnotes, and 1 with
        // endnotes only.
        if (ctx.endnoteCount <= 0) {
            fetEnum = 0;
        } else if (ctx.footnoteCount > 0) {
            fetEnum = 2;
        } else {
            fetEnum = 1;
        }
        rtf.writeIntProperty(fetEnum, "\\fet");

        // Footnote/endnote group content
        writeOptionalGroup(ctx, "\\*\\ftnsep", doc.notes.getSeparator(0));
        // Each separator group is skipped when the document has no separator in that slot.
        writeOptionalGroup(ctx, "\\*\\ftnsepc", doc.notes.getSeparator(1));
        writeOptionalGroup(ctx, "\\*\\ftncn", doc.notes.getSeparator(2));
        writeOptionalGroup(ctx, "\\*\\aftnsep", doc.notes.getSeparator(3));
        writeOptionalGroup(ctx, "\\*\\aftnsepc", doc.notes.getSeparator(4));
        writeOptionalGroup(ctx, "\\*\\aftncn", doc.notes.getSeparator(5));

        // Footnote/endnote properties
        PropertyList props = doc.props.propList;

        StyleQuery query = new StyleQuery(doc, 20, true);
        StyleIterator iter = new StyleIterator(query);
        boolean useEffective = true;
        Object ftnpIdValue = null;
        // If any style record of kind 0 exists, the footnote position is the direct value of
        // attribute 2500, and otherwise the effective value. A null value passes a null keyword.
        while (iter.hasNext()) {
            StyleRecord record = (StyleRecord) iter.next();
            if (record.kind == 0) {
                ftnpIdValue = props.getDirect(2500);
                useEffective = false;
                break;
            }
        }
        if (useEffective) {
            ftnpIdValue = props.getEffective(2500);
        }

        String ftnPos;
        if (ftnpIdValue != null) {
            int ftnVal = (Integer) ftnpIdValue;
            ftnPos = DocumentKeywords.footnotePositions.keyword(ftnVal);
        } else {
            ftnPos = null;
        }
        rtf.writeKeyword(ftnPos);

        Object aftnVal = props.get(2600);
        String aftnPos;
        if (aftnVal != null) {
            int aftnInt = (Integer) aftnVal;
            aftnPos = DocumentKeywords.endnotePositions.keyword(aftnInt);
        } else {
            aftnPos = null;
        }
        rtf.writeKeyword(aftnPos);

        Object startVal = props.get(2520);
        if (startVal != null) {
            int startInt = (Integer) startVal;
            rtf.writeValueProperty("\\ftnstart", startInt, 1, false);
        }

        Object aftnStartVal = props.getEffective(2620);
        if (aftnStartVal != null) {
            int aftnStartInt = (Integer) aftnStartVal;
            rtf.writeValueProperty("\\aftnstart", aftnStartInt, 1, false);
        }

        Object ftnNumVal = props.get(2510);
        String ftnNrcType;
        if (ftnNumVal != null) {
            int ftnNumInt = (Integer) ftnNumVal;
            ftnNrcType = DocumentKeywords.footnoteNumbering.keyword(ftnNumInt);
        } else {
            ftnNrcType = null;
        }
        rtf.writeKeyword(ftnNrcType);

        Object aftnNumVal = props.get(2610);
        String aftnNrcType;
        if (aftnNumVal != null) {
            int aftnNumInt = (Integer) aftnNumVal;
            aftnNrcType = DocumentKeywords.endnoteNumbering.keyword(aftnNumInt);
        } else {
            aftnNrcType = null;
        }
        rtf.writeKeyword(aftnNrcType);

        Object ftnRestartNumVal = props.get(2530);
        String ftnrcType;
        if (ftnRestartNumVal != null) {
            int ftnrcTypeInt = (Integer) ftnRestartNumVal;
            ftnrcType = DocumentKeywords.footnoteRestart.keyword(ftnrcTypeInt);
        } else {
            ftnrcType = null;
        }
        rtf.writeKeyword(ftnrcType);

        Object aftnRestartNumVal = props.get(2630);
        String aftnrcType;
        if (aftnRestartNumVal != null) {
            int aftnrcTypeInt = (Integer) aftnRestartNumVal;
            aftnrcType = DocumentKeywords.endnoteRestart.keyword(aftnrcTypeInt);
        } else {
            aftnrcType = null;
        }
        rtf.writeKeyword(aftnrcType);

        // Document props (continued)
        int gutterMode = docProps.gutterMode;
        // Gutter mode 1 writes margmirror, 2 twoonone, 3 bookfold and 4 bookfoldrev. Book-fold
        // sheets are written only for 3 and 4.
        boolean bookFold = gutterMode == 3;
        boolean bookFoldReversed = gutterMode == 4;
        rtf.writeFlagProperty("\\facingp", docProps.facingPages);
        rtf.writeFlagProperty("\\margmirror", docProps.gutterMode == 1);
        rtf.writeFlagProperty("\\gutterprl", docProps.gutterPrl);
        rtf.writeFlagProperty("\\widowctrl", docProps.widowControl);
        rtf.writeFlagProperty("\\twoonone", docProps.gutterMode == 2);
        rtf.writeFlagProperty("\\bookfold", bookFold);
        rtf.writeFlagProperty("\\bookfoldrev", bookFoldReversed);
        if (bookFold || bookFoldReversed) {
            rtf.writeIntProperty(docProps.bookFoldSheets, "\\bookfoldsheets");
        }
        // Compatibility flags
        ctx.getOptions();
        CompatFlags compat = docProps.compat;
        // Each compatibility option is written either as stored or negated, depending on the
        // keyword.
        rtf.writeFlagProperty("\\nocxsptable", !compat.isEnabled(0x35));
        rtf.writeFlagProperty("\\nospaceforul", !compat.isEnabled(0x14));
        rtf.writeFlagProperty("\\nolnhtadjtbl", !compat.isEnabled(0x23));
        rtf.writeFlagProperty("\\alntblind", !compat.isEnabled(0x26));
        rtf.writeFlagProperty("\\lyttblrtgr", !compat.isEnabled(0x28));
        rtf.writeFlagProperty("\\nogrowautofit", !compat.isEnabled(0x31));
        rtf.writeFlagProperty("\\oldas", compat.isEnabled(0x25));
        rtf.writeFlagProperty("\\dntblnsbdb", !compat.isEnabled(0xf));
        rtf.writeFlagProperty("\\otblrul", compat.isEnabled(8));
        rtf.writeFlagProperty("\\noxlattoyen", !compat.isEnabled(0xc));
        rtf.writeFlagProperty("\\wpjst", compat.isEnabled(0x1e));
        rtf.writeFlagProperty("\\notabind", compat.isEnabled(0));
        rtf.writeFlagProperty("\\noextrasprl", compat.isEnabled(1));
        rtf.writeFlagProperty("\\nolead", compat.isEnabled(0x13));
        rtf.writeFlagProperty("\\wrppunct", !compat.isEnabled(0x2e));
        rtf.writeFlagProperty("\\nocolbal", compat.isEnabled(5));
        rtf.writeFlagProperty("\\transmf", compat.isEnabled(9));
        rtf.writeFlagProperty("\\nobrkwrptbl", !compat.isEnabled(0x2a));
        rtf.writeFlagProperty("\\lytexcttp", compat.isEnabled(0x1b));
        rtf.writeFlagProperty("\\expshrtn", !compat.isEnabled(0xd));
        rtf.writeFlagProperty("\\snaptogridincell", !compat.isEnabled(0x2b));
        rtf.writeFlagProperty("\\asianbrkrule", !compat.isEnabled(0x2f));
        rtf.writeFlagProperty("\\htmautsp", !compat.isEnabled(0x22));
        rtf.writeFlagProperty("\\noultrlspc", !compat.isEnabled(0xe));
        rtf.writeFlagProperty("\\truncex", compat.isEnabled(0x11));
        rtf.writeFlagProperty("\\useltbaln", !compat.isEnabled(0x24));
        rtf.writeFlagProperty("\\splytwnine", !compat.isEnabled(0x20));
        rtf.writeFlagProperty("\\ftnlytwnine", !compat.isEnabled(0x21));
        rtf.writeFlagProperty("\\lytcalctblwd", !compat.isEnabled(0x27));
        rtf.writeFlagProperty("\\oldlinewrap", compat.isEnabled(0x19));
        rtf.writeFlagProperty("\\bdbfhdr", compat.isEnabled(0x12));
        rtf.writeFlagProperty("\\prcolbl", compat.isEnabled(4));
        rtf.writeFlagProperty("\\allowfieldendsel", !compat.isEnabled(0x2c));
        rtf.writeFlagProperty("\\wpsp", compat.isEnabled(0x1d));
        rtf.writeFlagProperty("\\brkfrm", compat.isEnabled(0xa));
        rtf.writeFlagProperty("\\subfontbysize", compat.isEnabled(0x18));
        rtf.writeFlagProperty("\\sprsbsp", compat.isEnabled(0x1c));
        rtf.writeFlagProperty("\\sprstsp", compat.isEnabled(7));
        rtf.writeFlagProperty("\\sprstsm", compat.isEnabled(0x10));
        rtf.writeFlagProperty("\\sprslnsp", compat.isEnabled(0x16));
        rtf.writeFlagProperty("\\sprsspbf", compat.isEnabled(2));
        rtf.writeFlagProperty("\\swpbdr", compat.isEnabled(0xb));
        rtf.writeFlagProperty("\\cvmme", compat.isEnabled(6));
        rtf.writeFlagProperty("\\truncatefontheight", compat.isEnabled(0x17));
        rtf.writeFlagProperty("\\msmcap", compat.isEnabled(0x15));
        rtf.writeFlagProperty("\\ApplyBrkRules", compat.isEnabled(0x2d));
        rtf.writeFlagProperty("\\lytprtmet", compat.isEnabled(0x1f));
        rtf.writeFlagProperty("\\newtblstyruls", !compat.isEnabled(0x30));
        rtf.writeFlagProperty("\\bdrrlswsix", compat.isEnabled(0x1a));
        rtf.writeFlagProperty("\\lnbrkrule", !compat.isEnabled(0x29));
        rtf.writeFlagProperty("\\wraptrsp", compat.isEnabled(3));
        rtf.writeFlagProperty("\\nouicompat", !compat.isEnabled(0x42));
        rtf.writeFlagProperty("\\nofeaturethrottle1", !compat.isEnabled(0x42));
        rtf.writeFlagProperty("\\spltpgpar", !compat.isEnabled(0x3b));
        rtf.writeFlagProperty("\\krnprsnet", !compat.isEnabled(0x3f));
        rtf.writeFlagProperty("\\noindnmbrts", !compat.isEnabled(0x33));
        rtf.writeFlagProperty("\\usenormstyforlist", !compat.isEnabled(0x32));
        rtf.writeFlagProperty("\\felnbrelev", !compat.isEnabled(0x34));
        rtf.writeFlagProperty("\\indrlsweleven", !compat.isEnabled(0x36));
        rtf.writeFlagProperty("\\noafcnsttbl", !compat.isEnabled(0x37));
        rtf.writeFlagProperty("\\afelev", !compat.isEnabled(0x38));
        rtf.writeFlagProperty("\\utinl", !compat.isEnabled(0x39));
        rtf.writeFlagProperty("\\hwelev", !compat.isEnabled(0x3a));
        rtf.writeFlagProperty("\\notcvasp", !compat.isEnabled(0x3c));
        rtf.writeFlagProperty("\\notbrkcnstfrctbl", !compat.isEnabled(0x3d));
        rtf.writeFlagProperty("\\notvatxbx", !compat.isEnabled(0x3e));
        rtf.writeFlagProperty("\\cachedcolbal", !compat.isEnabled(0x40));

        // Document formatting and protection
        rtf.writeFlagProperty("\\formshade", !docProps.formShade);
        rtf.writeFlagProperty("\\printdata", docProps.printData);
        boolean protectionWritten = false;
        ProtectionSettings prot = docProps.protection;
        int enforcementLevel = prot.getProtectionType();
        // Protection type -1 writes no protection keywords. Types 1 and 3 record that annotprot
        // was written, which the style-lock block checks.
        if (enforcementLevel != -1) {
            switch (prot.getProtectionType()) {
                case 0:
                    rtf.writeKeyword("\\revprot");
                    break;
                case 1:
                    rtf.writeKeyword("\\annotprot");
                    protectionWritten = true;
                    break;
                case 2:
                    rtf.writeKeyword("\\formprot");
                    break;
                case 3:
                    rtf.writeKeyword("\\annotprot");
                    rtf.writeKeyword("\\readprot");
                    protectionWritten = true;
                    break;
            }
            rtf.writeFlagProperty("\\enforceprot1", prot.enforced);
            int protVal = prot.getProtectionType();
            rtf.writeIntProperty(protVal, "\\protlevel");
        }
        if (prot.styleLockEnforced) {
            // annotprot is written here only when the protection block did not already write it.
            rtf.writeFlagProperty("\\annotprot", !protectionWritten);
            rtf.writeKeyword("\\stylelock");
            rtf.writeKeyword("\\stylelockenforced");
            rtf.writeKeyword("\\stylelockbackcomp");
            rtf.writeFlagProperty("\\autofmtoverride", docProps.protection.autoFormatOverride);
        }
        ReadOnlyInfo recommendedDoc = docProps.readOnly;
        rtf.writeFlagProperty("\\readonlyrecommended", recommendedDoc.recommended);
        // The reservation hash is updated before it is written as a binary picture.
        recommendedDoc.updateHash();
        writeBinaryPicture(rtf, "\\*\\writereservhash", recommendedDoc.reservationHash);

        // Track changes
        rtf.writeFlagProperty("\\revisions", docProps.revisions);
        if (docProps.revisions && docProps.trackFormatting) {
            rtf.writeIntProperty(0, "\\trackformatting");
        }

        // \donotembedsysfont is written once, when any entry carries flag 1 or 0
        ArrayList revisionItems = ctx.revisions.items;
        for (int revIter = 0, revSize = revisionItems.size(); revIter < revSize; revIter++) {
            RevisionEntry rev = (RevisionEntry) revisionItems.get(revIter);
            if (rev.hasFlag(1) || rev.hasFlag(0)) {
                boolean embedSysFont = saveContext.document.props.embedSysFont;
                // The value written is the negation of embedSysFont.
                rtf.writeToggleProperty("\\donotembedsysfont", !embedSysFont);
                break;
            }
        }

        // Drawing grid and page border settings
        rtf.writeFlagProperty("\\nojkernpunct", !docProps.noJKernPunct);
        rtf.writeValueProperty("\\dghspace", docProps.dgHSpace, 120, true);
        rtf.writeValueProperty("\\dgvspace", docProps.dgVSpace, 120, true);
        rtf.writeValueProperty("\\dghorigin", docProps.dgHOrigin, 1701, true);
        rtf.writeValueProperty("\\dgvorigin", docProps.dgVOrigin, 1984, true);
        rtf.writeValueProperty("\\dghshow", docProps.dgHShow, 3, false);
        rtf.writeValueProperty("\\dgvshow", docProps.dgVShow, 0, false);
        rtf.writeFlagProperty("\\dgmargin", docProps.dgMargin);
        rtf.writeFlagProperty("\\pgbrdrhead", !docProps.pgBrdrHead);
        rtf.writeFlagProperty("\\pgbrdrfoot", !docProps.pgBrdrFoot);
        rtf.writeFlagProperty("\\pgbrdrsnap", docProps.pgBrdrSnap);

        // RSID info
        ctx.getOptions();
        rtf.writeIntProperty(docProps.rsidRoot, "\\rsidroot");

        // Mail merge
        MailMerge merge = docProps.mailMerge;
        // The mail-merge group is written only when a main document type is set. Empty strings are
        // skipped by addWarningIfPresent, and data type -1 is left out.
        if (merge.mainDocumentType != 0) {
            rtf.startGroup("\\*\\mailmerge");
            String connectString = merge.connectString;
            addWarningIfPresent("\\*\\mmconnectstr", connectString, rtf);
            String dataSource = merge.dataSource;
            addWarningIfPresent("\\mmdatasource", dataSource, rtf);
            String mergeQuery = merge.query;
            addWarningIfPresent("\\mmquery", mergeQuery, rtf);
            String headerSource = merge.headerSource;
            addWarningIfPresent("\\mmheadersource", headerSource, rtf);
            String addinField = merge.addressFieldName;
            addWarningIfPresent("\\mmaddfieldname", addinField, rtf);
            String mailSubject = merge.mailSubject;
            addWarningIfPresent("\\mmmailsubject", mailSubject, rtf);
            int mailMergeType = merge.mainDocumentType;
            rtf.writeKeyword(MailMergeKeywords.mainDocumentTypes.keywordOrDefault(mailMergeType, null));
            int mailMergeFilter = merge.dataType;
            if (mailMergeFilter != -1) {
                rtf.writeKeyword(MailMergeKeywords.dataTypes.keywordOrDefault(mailMergeFilter, null));
            }
            int mailMergeDest = merge.destination;
            rtf.writeKeyword(MailMergeKeywords.destinations.keywordOrDefault(mailMergeDest, null));
            int mailMergeIReciCur = merge.activeRecord;
            rtf.writeIntProperty(mailMergeIReciCur, "\\mmreccur");
            int reportValidation = merge.checkErrors;
            rtf.writeIntProperty(reportValidation, "\\mmerrors");
            boolean allowHyperlink = merge.blankLinks;
            rtf.writeFlagProperty("\\mmblanklinks", allowHyperlink);
            boolean queryEditable = merge.linkToQuery;
            rtf.writeFlagProperty("\\mmlinktoquery", queryEditable);
            boolean sessionDispCaption = merge.attach;
            rtf.writeFlagProperty("\\mmattach", sessionDispCaption);
            boolean showDataNow = merge.showData;
            rtf.writeFlagProperty("\\mmshowdata", showDataNow);
            MergeSource jet4Source = merge.odso;
            if (jet4Source != null) {
                rtf.startGroup("\\*\\mmodso");
                String connectString2 = jet4Source.udl;
                addWarningIfPresent("\\*\\mmodsoudl", connectString2, rtf);
                String keyField = jet4Source.table;
                addWarningIfPresent("\\mmodsotable", keyField, rtf);
                String queryLObjName = jet4Source.source;
                addWarningIfPresent("\\mmodsosrc", queryLObjName, rtf);
                ArrayList mergeFieldArray = jet4Source.fieldMappings.items;
                for (int mergeIter = 0, mergeSize = mergeFieldArray.size(); mergeIter < mergeSize; ++mergeIter) {
                    FieldMapping mergeField = (FieldMapping) mergeFieldArray.get(mergeIter);
                    rtf.startGroup("\\*\\mmodsofldmpdata");
                    rtf.writeStringProperty(0, "\\mmodsoname", mergeField.name);
                    rtf.writeStringProperty(0, "\\mmodsomappedname", mergeField.mappedName);
                    boolean dynAddr = mergeField.dynamicAddress;
                    rtf.writeBoolProperty("\\mmodsodynaddr", dynAddr);
                    int mergeFieldType = mergeField.getType();
                    // Field type 0 writes the database-column keyword; any other type writes the
                    // null keyword.
                    rtf.writeKeyword(mergeFieldType != 0 ? "\\mmfttypenull" : "\\mmfttypedbcolumn");
                    int mergeColumn = mergeField.column;
                    rtf.writeIntProperty(mergeColumn, "\\mmodsofmcolumn");
                    int lid = mergeField.lid;
                    rtf.writeIntProperty(lid, "\\mmodsolid");
                    rtf.endGroup();
                }
                int columnDelimiter = jet4Source.columnDelimiter;
                rtf.writeIntProperty(columnDelimiter, "\\mmodsocoldelim");
                boolean firstHeaderRowIsParsed = jet4Source.firstRowHeader;
                rtf.writeBoolProperty("\\mmodsofhdr", firstHeaderRowIsParsed);
                int jet4SourceType = jet4Source.sourceType;
                rtf.writeIntProperty(jet4SourceType, "\\mmjdsotype");
                ArrayList recipientDataArray = jet4Source.recipients.items;
                for (int recipIter = 0, recipSize = recipientDataArray.size(); recipIter < recipSize; ++recipIter) {
                    RecipientData recipientData = (RecipientData) recipientDataArray.get(recipIter);
                    rtf.startGroup("\\*\\mmodsorecipdata");
                    boolean active = recipientData.active;
                    rtf.writeBoolProperty("\\mmodsoactive", active);
                    int hash = recipientData.hash;
                    rtf.writeValueProperty("\\mmodsohash", hash, 0, false);
                    int column = recipientData.column;
                    rtf.writeValueProperty("\\mmodsocolumn", column, 0, false);
                    byte[] tagBuf = recipientData.uniqueTag;
                    if (tagBuf != null) {
                        // The unique tag is decoded from bytes with code page 1200 before being
                        // written as a string.
                        int encoding = 1200;
                        String uniqueTagString = Charsets.forCodePage(encoding).decode(tagBuf);
                        rtf.writeStringProperty(0, "\\mmodsouniquetag", uniqueTagString);
                    }
                    rtf.endGroup();
                }
                rtf.endGroup();
            }
            rtf.endGroup();
        }

        // Warn about unsupported document features
        boolean removePersonalInfo = docProps.removePersonalInfo;
        // Document features that have no RTF keyword raise warnings. Theme Font Languages is
        // warned on every call.
        if (removePersonalInfo) {
            warnRtfUnsupported("Remove Personal Information", true);
        }

        if (docProps.proofStateSpelling != 0 || docProps.proofStateGrammar != 0) {
            warnRtfUnsupported("Proof State", false);
        }

        String begin = docProps.noLineBreaksBefore;
        if (!Strings.areEqual(begin, "")) {
            warnRtfUnsupported("No Line Breaks Before", false);
        }
        String end = docProps.noLineBreaksAfter;
        if (!Strings.areEqual(end, "")) {
            warnRtfUnsupported("No Line Breaks After", false);
        }

        int schemaCount = docProps.schemas.items.size();
        if (schemaCount > 0) {
            warnRtfUnsupported("Schemas", true);
        }

        boolean showMarkup = docProps.showMarkup;
        if (!showMarkup) {
            warnRtfUnsupported("Show Markup", true);
        }

        boolean showEnvelope = docProps.showEnvelope;
        if (showEnvelope) {
            warnRtfUnsupported("Show Envelope", false);
        }

        boolean strictFirstAndLastChars = docProps.strictFirstAndLastChars;
        if (strictFirstAndLastChars) {
            warnRtfUnsupported("Strict First And Last Chars", true);
        }

        String webOptions = docProps.webOptions;
        if (!Strings.areEqual(webOptions, "")) {
            warnRtfUnsupported("WebPageEncoding, OptimizeForBrowser, WebTarget, AllowPng, DoNotRelyOnCss, DoNotSaveWebPagesAsSingleFile, DoNotOrganizeInFolder, DoNotOrganizeInFolder, DoNotUseLongFileNames, PixelsPerInch, TargetScreenSize",
                    false);
        }

        boolean alwaysMergeEmptyNamespace = docProps.alwaysMergeEmptyNamespace;
        if (alwaysMergeEmptyNamespace) {
            warnRtfUnsupported("Always Merge Empty Namespace", false);
        }

        boolean saveXmlDataOnly = docProps.saveXmlDataOnly;
        if (saveXmlDataOnly) {
            warnRtfUnsupported("Save Xml Data Only", false);
        }

        boolean showXmlTags = docProps.showXmlTags;
        if (showXmlTags) {
            warnRtfUnsupported("Show Xml tags", false);
        }

        boolean removeSmartTagsWhenSaving = docProps.removeSmartTags;
        if (removeSmartTagsWhenSaving) {
            warnRtfUnsupported("Remove Smart Tags When Saving", false);
        }

        warnRtfUnsupported("Theme Font Languages", true);

        boolean hideSpellingErrors = docProps.hideSpellingErrors;
        if (hideSpellingErrors) {
            warnRtfUnsupported("Hide Spelling Errors", false);
        }

        boolean hideGrammaticalErrors = docProps.hideGrammaticalErrors;
        if (hideGrammaticalErrors) {
            warnRtfUnsupported("Hide Grammatical Errors", false);
        }
    }

    public static int computeTrimmedCellSize(LayoutNode layout) {
        // Top padding, row height and bottom padding add up: 10 + 200 + 10 = 220.
        int rowHeight = computeRowHeight(layout);
        int size = layout.getTopPadding() + rowHeight;
        return layout.getBottomPadding() + size;
    }

    public static void writeIfVisibleProperty(ExportContext ctx, String keyword, LayoutNodeProps props) {
        // The keyword and the border properties are written only for visible props.
        if (props.isVisible()) {
            ctx.writer.writeKeyword(keyword);
            writeIfVisible(ctx, props);
        }
    }

    public static Node resetChild(CompositeNode parent) {
        if (parent == null) {
            return null;
        }
        // The first child is reused, emptied, when it is a Document2. Clearing the parent
        // afterwards removes it too, so it is appended again as the only child.
        Node child = parent.getFirstChild();
        CompositeNode body = (Document2) (child instanceof Document2 ? child : null);
        if (body != null) {
            body.getChildNodes().clear();
        } else {
            body = new Document2(parent.getDocument());
        }
        parent.getChildNodes().clear();
        parent.appendChild(body);
        return body;
    }

    public static void writeOptionalGroup(ExportContext ctx, String groupName, Group group) {
        if (group == null) {
            return;
        }
        // The group is opened and closed even when the content is not a Document2. Only the body's
        // first node, when it is a Paragraph, is written between openStory and closeStory.
        ctx.writer.startGroup(groupName);
        Node content = group.getContent();
        Document2 body = (Document2) (content instanceof Document2 ? content : null);
        if (body != null) {
            ContentWriter cw = ctx.contentWriter;
            cw.openStory(body);
            Node first = body.firstNode;
            Paragraph paragraph = (Paragraph) (first instanceof Paragraph ? first : null);
            if (paragraph != null) {
                cw.writeLeadingParagraph(paragraph);
            }
            cw.closeStory(body);
        }
        ctx.writer.endGroup();
    }

    public static CellNode findMatchingAncestor(CellNode node) {
        // Standalone paragraphs have no matching previous cell.
        if (!((ParaFormat) node.format).isStandalone()) {
            TreeNode ancestor;
            // step out of enclosing nodes of type 16
            if (((TreeNode) node.parent).getNodeType() == 16) {
                BaseNode current;
                for (current = node; ((TreeNode) current.parent).getNodeType() == 16; current = (TreeNode) ((TreeNode) current.parent).parent) {}
                ancestor = (TreeNode) current.parent;
            } else {
                ancestor = node;
            }
            // The previous sibling of that ancestor, or the first cell of a previous table,
            // matches when both report the same in-table state.
            TreeNode previous = ancestor.previousSibling;
            if (previous != null) {
                CellNode prevCell;
                if (previous instanceof CellNode) {
                    prevCell = (CellNode) previous;
                } else {
                    prevCell = findCellAncestor((TableNode2) previous);
                }
                if (((ParaFormat) prevCell.format).isInTable(true) == ((ParaFormat) node.format).isInTable(true)) {
                    return prevCell;
                }
            }
        }
        return null;
    }

    public static void writeIfVisible(ExportContext ctx, LayoutNodeProps props) {
        if (props.isVisible()) {
            writeBorderProps(ctx, props);
        }
    }

    public static CellNode findMatchingNext(CellNode node) {
        TreeNode ancestor;
        // step out of enclosing nodes of type 16
        if (((TreeNode) node.parent).getNodeType() == 16) {
            BaseNode current;
            for (current = node; ((TreeNode) current.parent).getNodeType() == 16; current = (TreeNode) ((TreeNode) current.parent).parent) {}
            ancestor = (TreeNode) current.parent;
        } else {
            ancestor = node;
        }
        // Unlike findMatchingAncestor, the node itself may be standalone here, but the next cell
        // must not be.
        TreeNode next = ancestor.nextSibling;
        if (next != null) {
            CellNode nextCell;
            if (next instanceof CellNode) {
                nextCell = (CellNode) next;
            } else {
                nextCell = findCellAncestor((TableNode2) next);
            }
            if (((ParaFormat) nextCell.format).isInTable(true) == ((ParaFormat) node.format).isInTable(true)
                    && !((ParaFormat) nextCell.format).isStandalone()) {
                return nextCell;
            }
        }
        return null;
    }

    public static void writeProtectionEnd(ExportContext ctx, ContentRange range) {
        Node doc = range.getDocument();
        int pos = range.position;
        // A SectionEnd visitor looks for the paragraph properties at the range's position. Nothing
        // is written when it finds none.
        SectionEnd sectEnd = new SectionEnd(3, (byte) 0);
        sectEnd.target = pos;
        doc.accept(sectEnd);
        ParagraphProps props = sectEnd.found;
        RtfWriter rtf = ctx.writer;
        if (props != null) {
            rtf.beginGroup();
            rtf.writeKeyword("\\*\\protend");
            rtf.writeStringValue(0, buildControlHex(ctx, props));
            rtf.endGroup();
        }
    }

    // Bounding box of four packed points (x in the low 32 bits, y read by FloatMath.unpackY)
    public static Bounds computeBounds(long point1, long point2, long point3, long point4) {
        long points[] = {point1, point2, point3, point4};

        long min = points[0];
        for (int i = 0; i < 4; i++) {
            long candidate = points[i];
            int pickBits = (int) min, candidateBits = (int) candidate;
            float pickX = Float.intBitsToFloat(pickBits);
            float candidateX = Float.intBitsToFloat(candidateBits);
            // Picks the point with the smallest x. Two x values within 1e-10 count as equal, and
            // then the smaller y wins.
            if (pickX > candidateX || (FloatCompare.nearlyEqual(pickX, candidateX, 1.0E-10f)
                    && FloatMath.unpackY(min) > FloatMath.unpackY(candidate))) {
                min = candidate;
            }
        }

        // The max pick mirrors the min pick: the largest x, and on near-equal x the larger y.
        long max = points[0];
        for (int i = 0; i < 4; i++) {
            long candidate = points[i];
            int pickBits = (int) max, candidateBits = (int) candidate;
            float pickX = Float.intBitsToFloat(pickBits);
            float candidateX = Float.intBitsToFloat(candidateBits);
            if (pickX < candidateX || (FloatCompare.nearlyEqual(pickX, candidateX, 1.0E-10f)
                    && FloatMath.unpackY(max) < FloatMath.unpackY(candidate))) {
                max = candidate;
            }
        }

        // Width and height are the differences between those two points. For (0,5), (0,1), (4,0)
        // and (4,9) the result starts at (0,1) with width 4 and height 8.
        int maxBits = (int) max, minBits = (int) min;
        float w = Float.intBitsToFloat(maxBits) - Float.intBitsToFloat(minBits),
              h = FloatMath.unpackY(max) - FloatMath.unpackY(min);
        return new Bounds(Float.intBitsToFloat(minBits), FloatMath.unpackY(min), w, h);
    }

    public static void writeBookmark(RtfContext rtfcontext, ParagraphProps paragraphprops)
    {
        RtfWriter rtfwriter = rtfcontext.writer;
        rtfwriter.openGroup();
        rtfwriter.writeKeyword("\\*\\protstart");
        rtfwriter.writeText(0, buildControlHex(rtfcontext, paragraphprops));
        // When bit 15 of flags is set, bits 0 to 6 give the first column and bits 8 to 14 the
        // last: 0x8305 writes 5 and 3.
        if((paragraphprops.flags & 0x8000) == 32768)
        {
            rtfwriter.writeIntKeyword(paragraphprops.flags & 0x7f, "\\bkmkcolf");
            rtfwriter.writeIntKeyword((paragraphprops.flags & 0x7f00) >> 8, "\\bkmkcoll");
        }
        rtfwriter.closeGroup();
    }

    // Descends through first children until a node of kind 32 is reached.
    public static CellNode findCellAncestor(TableNode2 table) {
        TreeNode treenode = table;
        while(treenode != null)
        {
            // Each step goes from a table to its first row, that row's first block, and the
            // block's first child. A child that is not kind 32 must itself be a table for the walk
            // to continue.
            treenode = ((BlockNode)((BoxNode)((TableNode2)treenode).firstChild).firstChild).firstChild;
            if(treenode.getKind() == 32)
                return (CellNode)treenode;
        }
        return null;
    }

    public static void writeNumericPair(RtfContext rtfcontext, Shape shape, String scaleKeyword,
            String firstKeyword, String secondKeyword, String bareKeyword)
    {
        RtfWriter rtfwriter = rtfcontext.writer;
        switch(shape.readUnsignedShort())
        {
        // Case 0 writes secondKeyword before firstKeyword and omits scaleKeyword; case 1 writes
        // scaleKeyword as 10000 first. 65535 writes nothing.
        case 0: // '\0'
            // Both integers pass through the context's twips conversion before they are written.
            rtfwriter.writeKeywordValue(secondKeyword, rtfcontext.twips(shape.readInt2()), 0, false);
            rtfwriter.writeIntKeyword(rtfcontext.twips(shape.readInt1()), firstKeyword);
            break;

        case 1: // '\001'
            rtfwriter.writeIntKeyword(10000, scaleKeyword);
            rtfwriter.writeKeywordValue(firstKeyword, rtfcontext.twips(shape.readInt1()), 0, false);
            rtfwriter.writeIntKeyword(rtfcontext.twips(shape.readInt2()), secondKeyword);
            break;

        case 65535:
            break;

        default:
            // The default case reads a second unsigned value for the scale. bareKeyword, when
            // given, replaces the scaled keyword.
            double scale = TypedScale.convert(shape.readUnsignedShort());
            if(bareKeyword == null)
            {
                Rounding rounding = DefaultValues.rounding;
                rtfwriter.writeIntKeyword((int)(scale * 10000.0), scaleKeyword);
            } else
                rtfwriter.writeKeyword(bareKeyword);
            rtfwriter.writeIntKeyword(rtfcontext.twips(shape.readInt1()), firstKeyword);
            rtfwriter.writeIntKeyword(rtfcontext.twips(shape.readInt2()), secondKeyword);
            break;
        }
    }

    public static boolean isFloatingObject(LayoutNode layoutnode) {
        // Element kinds 2, 1024 and 16384 count as floating objects.
        int kind = layoutnode.getBox().getElementKind();
        return kind == 2 || kind == 1024 || kind == 16384;
    }

    public static void writeObject(RtfContext rtfcontext, ObjectData objectdata)
    {
        objectdata.prepare();
        stark.common.other.baidu.ai.OleObjectInfo info = objectdata.getInfo();
        RtfWriter rtfwriter = rtfcontext.writer;
        rtfwriter.openDestination("\\object");
        // An OLE control writes objocx. Otherwise linked objects write objautlink or objlink, and
        // the rest write objemb.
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
        // Object data is written as an embedded OLE object when a source exists and the object is
        // not embedded, or as a linked object with its presentation bytes. Otherwise no objdata is
        // written.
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
        // The result holds the result properties and a picture. The three closing calls end the
        // inner group, the result destination and the object destination, in that order.
        rtfwriter.openDestination("\\result");
        rtfwriter.openGroup();
        PropertySet propertyset = ObjectLayout.createResultProperties(objectdata, 0);
        rtfcontext.result.write(propertyset, true);
        ObjectResults.PictureWriter picturewriter = new ObjectResults.PictureWriter(rtfcontext, objectdata);
        picturewriter.writePicture(255, true, false);
        rtfwriter.closeGroup();
        rtfwriter.closeGroup();
        rtfwriter.closeGroup();
    }

    public static int computeOffset(LayoutNode layoutnode) {
        layoutnode.isCellLike();
        TableNode2 table = (TableNode2)((BoxNode)layoutnode.model).parent;
        int indentShift = 0;
        boolean vertical = table.getStyle().vertical;
        int remaining = 0;
        if(vertical)
        {
            // In vertical tables, remaining is the total column width minus the width of this box's
            // columns. With 1000 and 400, alignment 1 returns 300 plus span.
            int totalWidth = sumRange(0, 0, table.getColumns());
            BoxNode boxnode = (BoxNode)layoutnode.model;
            int columns[] = ((TableNode2)boxnode.parent).getColumns();
            int boxWidth = sumRange(boxnode.firstColumn, boxnode.lastColumn, columns);
            remaining = totalWidth - boxWidth;
        }
        // Alignment 0 and unknown values return table.width, and alignment 1 returns half the
        // remaining width plus span. Alignment 2 returns right plus the remaining width, plus, for
        // floating objects, the first line's left indent minus the table's first block's left
        // indent.
        switch(((BoxStyle)((BoxNode)layoutnode.model).data).align)
        {
        default:
            return table.width;

        case 0: // '\0'
            return table.width;

        case 1: // '\001'
            return remaining / 2 + table.span;

        case 2: // '\002'
            if(isFloatingObject(layoutnode))
            {
                int tableIndent = ((Indent)((BlockNode)((BoxNode)table.firstChild).firstChild).data).left;
                indentShift = ((Indent)((BlockNode)((LineBox)layoutnode.firstLine).model).data).left - tableIndent;
            }
            return table.right + indentShift + remaining;
        }
    }

    public static void writeFieldMove(RtfContext rtfcontext, FieldInfo fieldinfo, int direction)
    {
        RtfWriter rtfwriter = rtfcontext.writer;
        // Empty text writes nothing.
        if(!Strings.isNotEmpty(fieldinfo.text))
            return;
        rtfwriter.openGroup();
        // Direction 1 writes mvtof; any other direction writes mvfmf.
        rtfwriter.writeKeyword(direction != 1 ? "\\*\\mvfmf" : "\\*\\mvtof");
        if((fieldinfo.flags & 0x8000) == 32768)
        {
            rtfwriter.writeIntKeyword(fieldinfo.flags & 0x7f, "\\bkmkcolf");
            rtfwriter.writeIntKeyword((fieldinfo.flags & 0x7f00) >> 8, "\\bkmkcoll");
        }
        rtfwriter.writeText(0, fieldinfo.text);
        rtfwriter.beginHexBlock();
        short nameIndex = (short)rtfcontext.fonts.indexOf(fieldinfo.name);
        int value = DefaultValues.toIntValue(fieldinfo.value);
        // Six bytes are written least significant first: two from the font index of the field's
        // name and four from its value. Index 0x0102 becomes 02 01, and -1 becomes FF FF.
        byte bytes[] = new byte[6];
        for(int i = 0; i < 2; i++)
        {
            bytes[i] = (byte)nameIndex;
            nameIndex >>= 8;
        }

        for(int i = 0; i < 4; i++)
        {
            bytes[i + 2] = (byte)value;
            value >>= 8;
        }

        rtfwriter.writeText(0, Strings.toHex(0, bytes, bytes.length, false));
        rtfwriter.closeGroup();
    }

    /**
     * True only when point equals one of the rectangle's four corners.
     */
    public static boolean isCorner(long point, Rect rect) {
        long corners[] = Geometry.getCorners(rect);
        ArrayList cornerList = new ArrayList(4);
        for(int i = 0; i < 4; i++)
            cornerList.add(Long.valueOf(corners[i]));

        int size = cornerList.size();
        int i = 0;
        while(i < size)
        {
            Object corner = cornerList.get(i);
            i++;
            if(Points.equal((Long)corner, point))
                return true;
        }

        return false;
    }

    public static void writeFieldMoveLink(RtfContext rtfcontext, ContentRange contentrange, int direction)
    {
        ContentStore contentstore = contentrange.getContent();
        int rangeId = contentrange.id;
        FieldQuery fieldquery;
        try
        {
            // The query asks for at most one exact match on the range id. Any exception from it is
            // rethrown wrapped in a RuntimeException.
            fieldquery = new FieldQuery(3, (byte)0);
            fieldquery.rangeId = rangeId;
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
        String text = fieldinfo.text;
        RtfWriter rtfwriter = rtfcontext.writer;
        if(!Strings.isNotEmpty(text))
        {
            return;
        } else
        {
            rtfwriter.openGroup();
            // Direction 1 writes mvtol and any other direction mvfml, followed by the field text.
            rtfwriter.writeKeyword(direction != 1 ? "\\*\\mvfml" : "\\*\\mvtol");
            rtfwriter.writeText(0, text);
            rtfwriter.closeGroup();
            return;
        }
    }

    public static int hasOverlap(LayoutNode layoutnode, int limit)
    {
        // Returns 0 when the node ends at or above limit, 1 when something in it reaches below
        // limit, and -1 when nothing was found.
        if(layoutnode.getBottom() <= limit)
            return 0;
        // Fixed nodes use the bottom edge. Others use the greater of text bottom and top margin
        // plus top padding plus float offset. When that is past limit the line scan is skipped and
        // -1 results.
        int bottom = layoutnode.getBottomEdge();
        if(!layoutnode.isFixed())
        {
            int textBottom = layoutnode.getTextBottom();
            int floatOffset = maxFloatOffset(layoutnode, false);
            int floatBottom = layoutnode.getTopPadding() + floatOffset;
            bottom = Math.max(textBottom, layoutnode.getTopMargin() + floatBottom);
        }
        if(bottom <= limit)
        {
            boolean followed = isFollowedByText(layoutnode);
lines:
            for(LineBox linebox = (LineBox)layoutnode.firstLine; linebox != null && !linebox.isLast(); linebox = (LineBox)linebox.getNext())
            {
                int kind = ((BlockNode)linebox.model).getContentKind();
                ViewBox viewbox = null;
                int offset;
                LineBox start;
                // Content kind 0 checks the line itself. Kind 3 checks the start of its range,
                // offset by the top of the range's last box relative to this node. Other kinds are
                // skipped.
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
                    // When the start line spans several boxes and begins at position 0 of a
                    // kind-32 box, that box's parent is checked instead.
                    viewbox = (ViewBox)start.startBox;
                    if((ViewBox)start.endBox != viewbox && viewbox.getElementKind() == 32 && viewbox.getPosition() == 0)
                        viewbox = (ViewBox)viewbox.getParent();
                }
                if(viewbox != null)
                {
                    int boxPosition = viewbox.getPosition() + offset;
                    // A box starting below limit reports overlap when its end is at or above limit
                    // or the node is followed by text. A type-8 end box reports overlap when its
                    // mode is 0 or its own check finds some.
                    if(limit < layoutnode.getTopMargin() + boxPosition && viewbox.getParent() != null)
                    {
                        int endShift = ((ViewBox)start.endBox).top - start.getOwnHeight();
                        int endPosition = start.endBox.getPosition() + offset - endShift;
                        if(layoutnode.getTopMargin() + endPosition <= limit || followed)
                            return 1;
                        if(start.endBox.getElementKind() == 8)
                        {
                            LayoutNode inner = (LayoutNode)start.endBox;
                            // Converts limit into the inner node's coordinates before recursing,
                            // by removing its top and this node's top margin.
                            int innerLimit = limit - inner.top - layoutnode.getTopMargin();
                            if(((BoxStyle)((BoxNode)inner.model).data).mode == 0)
                                return 1;
                            if(hasOverlap(inner, innerLimit) > 0)
                                return 1;
                        }
                    }
                    // A line without an item group is done. Otherwise only a break out of the item
                    // scan reaches the return of 1 after it.
                    ItemGroup itemgroup = start.findGroup(false);
                    if(itemgroup == null)
                        continue;
                    ArrayList items = itemgroup.items;
                    int size = items.size();
                    int n = 0;
                    while(true)
                    {
                        if(n >= size)
                            continue lines;
                        Object item = items.get(n);
                        n++;
                        LayoutItem layoutitem = (LayoutItem)item;
                        // Items of type 25604 and items ending at or above limit are skipped. An
                        // item whose start is not fixed leaves the scan and reports overlap at the
                        // return below.
                        if(layoutitem.getType() != 25604 && layoutitem.getCell(false).rect.getBottom() > limit)
                        {
                            if(!layoutitem.start.isFixed())
                                break;
                            FloatItem floatitem = (FloatItem)layoutitem;
                            if(floatitem.isVisible())
                            {
                                LayoutRef layoutref = floatitem.start;
                                if(layoutref != floatitem.end && layoutref.getPosition() < limit)
                                    break;
                                LayoutNode anchored = (LayoutNode)floatitem.start;
                                if(hasOverlap(anchored, limit - anchored.top) > 0)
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

    public static void writeResultType(RtfWriter rtfwriter, int resultType)
    {
        // Result types 0 to 4 map to one keyword each; any other value writes nothing.
        switch(resultType)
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

    public static long nearestPoint(long point, long first, long second)
    {
        // The low 32 bits of each packed point hold the x coordinate as float bits. The distance
        // is Euclidean, and a tie returns second: from (0,0), both (3,4) and (5,0) are at distance
        // 5, so second wins.
        double dxFirstSq = Math.pow(Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)first), 2D);
        double toFirst = Math.sqrt(dxFirstSq + Math.pow(Points.getY(point) - Points.getY(first), 2D));
        double dxSecondSq = Math.pow(Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)second), 2D);
        double toSecond = Math.sqrt(dxSecondSq + Math.pow(Points.getY(point) - Points.getY(second), 2D));
        return toFirst < toSecond ? first : second;
    }

    public static void writeFontEntry(RtfWriter rtfwriter, int fontIndex, FontInfo fontinfo, int kind)
    {
        rtfwriter.openGroup();
        rtfwriter.writeKeyword(FontKeywords.INSTANCE.keywordFor(kind));
        rtfwriter.writeIntKeyword(fontIndex, "\\f");
        // Families 1 to 5 write their family keyword; 0 and unknown families write fnil.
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
        // The code page comes from the charset and falls back to 1252. Charset 0 is written for
        // regular names unless the code page is 932, and charset 2 or a symbol font writes 2.
        int codePage = CodePages.fromCharset(fontinfo.getCharset(), 1252);
        int charset = codePage != 932 && isRegularFontName(fontinfo.name) ? 0 : fontinfo.getCharset();
        int writtenCharset = fontinfo.getCharset() == 2 || FontNames.isSymbolFont(fontinfo.name) ? 2 : charset;
        rtfwriter.writeIntKeyword(writtenCharset, "\\fcharset");
        // Pitches 1 and 2 write fprq1 and fprq2; other pitches write nothing.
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
        // Embedded font data is written as two hex blocks, split at the first integer in the data
        // minus the second.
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
                            // Example: integers 300 and 100 give split 200, so bytes 0 to 199 go
                            // into the first block and the rest into the second.
                            int split = Bytes.readInt(0, data) - Bytes.readInt(4, data);
                            rtfwriter.beginDataBlock(true);
                            int end = Math.min(data.length, split);
                            for(int index = 0; index < end; index++)
                            {
                                rtfwriter.writeHexByte(data[index]);
                                rtfwriter.endDataLine();
                            }

                            int length = data.length;
                            rtfwriter.beginDataBlock(true);
                            // length + split is never below data.length while split is
                            // non-negative, so the second block runs from split to the end of the
                            // array.
                            end = Math.min(data.length, length + split);
                            while(split < end)
                            {
                                rtfwriter.writeHexByte(data[split]);
                                rtfwriter.endDataLine();
                                split++;
                            }
                        }
                    }
                }
            }

            rtfwriter.closeGroup();
        }
        String name = fontinfo.name;
        String altName = fontinfo.altName;
        // When only the alternate name is regular the two names swap, so the regular name becomes
        // the main one.
        if(!isRegularFontName(name) && isRegularFontName(fontinfo.altName))
        {
            name = fontinfo.altName;
            altName = fontinfo.name;
        }
        if(Strings.isNotEmpty(altName))
            rtfwriter.writeKeywordWithArg(1, "\\*\\falt", altName);
        // The writer's charset follows the font's code page before the name is written.
        rtfwriter.charset = Encodings.forCodePage(codePage);
        rtfwriter.writeText(3, name);
        rtfwriter.endFont();
        rtfwriter.closeGroup();
    }

    public static int minimumDistance(BoxNode boxnode)
    {
        // A root box gives 0. Otherwise the result is the smallest distance among this box and the
        // boxes after it, with an early stop at 0.
        if(boxnode.isRoot())
            return 0;
        int distance = boxnode.getDistance();
        for(BoxNode sibling = (BoxNode)boxnode.next; sibling != null; sibling = (BoxNode)sibling.next)
        {
            if(distance == 0)
                break;
            int siblingDistance = sibling.getDistance();
            distance = Math.min(distance, siblingDistance);
        }

        return distance;
    }

    public static void writeCharProperty(RtfWriter rtfwriter, String destination, char character)
    {
        // Character 0 writes an empty destination.
        String text = character == 0 ? "" : Character.toString(character);
        rtfwriter.openDestination(destination);
        rtfwriter.writeText(0, text);
        rtfwriter.closeGroup();
    }

    public static boolean isPositionFixed(LayoutNode layoutnode) {
        // True only for nodes without an anchor item in a mirrored table. computeX then mirrors
        // positions through computeOffsetWithMargin.
        return layoutnode.anchorItem == null && ((TableData)((TableNode2)((BoxNode)layoutnode.model).parent).data).mirrored;
    }

    public static void writeBinaryPicture(RtfWriter rtfwriter, String destination, PictureData picturedata)
    {
        // An empty picture writes nothing.
        if(picturedata.isEmpty())
            return;
        rtfwriter.openDestination(destination);
        rtfwriter.writeInt32(1);
        // The seven int fields and 12 zero bytes come to 40 when each field takes four bytes, so
        // this size covers everything written, header and data included.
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
        TableNode2 table = (TableNode2)((BoxNode)layoutnode.model).parent;
        // Cell-like nodes are aligned inside their box by the box style's alignment, then mirrored
        // when their position is fixed.
        if(layoutnode.isCellLike())
        {
            int x = layoutnode.getBox().getLeft();
            int right = layoutnode.getBox().getRight();
            x = computeAlignedPosition(layoutnode, ((BoxStyle)((BoxNode)layoutnode.model).data).align, true, x, right);
            if(isPositionFixed(layoutnode))
                x = computeOffsetWithMargin(layoutnode, x, layoutnode.getBox().getLeft(), layoutnode.getBox().getRight());
            return x;
        }
        // Row-like nodes without an anchor item and outside any type-2048 ancestor start at the
        // left of the first row's layout, or at its width minus indent in a mirrored table.
        if(layoutnode.getStyle().isRowLike() && layoutnode.anchorItem == null && layoutnode.findAncestor(2048) == null)
        {
            LayoutRef layoutref = (LayoutNode)((BoxNode)((TableNode2)((BoxNode)layoutnode.model).parent).firstChild).layout;
            if(((TableData)table.data).mirrored)
                return layoutref.getWidth() - layoutnode.indent;
            else
                return layoutref.left;
        }
        // Other nodes add computeOffset to the right or left origin, chosen by right alignment.
        // Fixed positions go through computeOffsetWithMargin, with the offset measured from the
        // box left.
        int offset = computeOffset(layoutnode);
        int origin = layoutnode.isRightAligned() ? table.rightOrigin : table.leftOrigin;
        if(!isPositionFixed(layoutnode))
            return origin + offset;
        else
            return computeOffsetWithMargin(layoutnode, (layoutnode.getBox().getLeft() - origin) + offset, layoutnode.getBox().getLeft(), layoutnode.getBox().getRight());
    }

    public static void writeDateTime(RtfWriter rtfwriter, String destination, DateTime datetime)
    {
        // EMPTY writes nothing. Fields 0, 2 and 3 give year, month and day. Seconds come from
        // ticks: 1,234,567,890,000 divided by 10,000,000 gives 123456, and modulo 60 gives 36.
        if(DateTime.same(datetime, DateTime.EMPTY))
            return;
        rtfwriter.openDestination(destination);
        rtfwriter.writeIntKeyword(datetime.get(0), "\\yr");
        rtfwriter.writeIntKeyword(datetime.get(2), "\\mo");
        rtfwriter.writeIntKeyword(datetime.get(3), "\\dy");
        rtfwriter.writeIntKeyword(datetime.getHour(), "\\hr");
        rtfwriter.writeIntKeyword(datetime.getMinute(), "\\min");
        rtfwriter.writeIntKeyword((int)(datetime.getTicks() / 10000000L % 60L), "\\sec");
        rtfwriter.closeGroup();
    }

    public static int computeLayoutMode(LayoutNode layoutnode, int limit, boolean flag) {
        boolean rowLike = layoutnode.getStyle().isRowLike();
        int fallback = 6;
        // Nodes that are neither fixed with flag set nor outside their box get 6 at once. A node
        // ending at or above limit gets 1.
        if(flag && layoutnode.isFixed() || !layoutnode.isBlockWithin(layoutnode.getBox()))
        {
            int bottom = layoutnode.getBottom();
            int pending = 1;
            // Returns 1 without touching the node when it already ends at or above limit.
            if(bottom <= limit)
                return 1;
            NodeData nodedata = ((BoxNode)layoutnode.model).data;
            int mode = ((BoxStyle)nodedata).mode;
            int result = 0;
            int exact = mode == 1 ? 1 : 0;
            // unbounded is set in three cases. No float is set, the node is not kind 2 with node
            // and box both fixed, and it is not a row-like node with a nonzero anchor kind. Or the
            // mode is exact (1). Or it is a non-row paragraph with alignment 3.
            int unbounded = (!((BoxStyle)nodedata).isFloatSet() && (layoutnode.getBox().getElementKind() != 2 || !layoutnode.isFixed() || !layoutnode.getBox().isFixed()) && (!rowLike || getAnchorKind(layoutnode) == 0) ? 1 : 0) | exact | (!rowLike && layoutnode.getParagraph().getAlignment() == 3 ? 1 : 0);
            int fixedFirst = flag && layoutnode.isFixed() ? 1 : 0;
            // split also turns on when the text reaches below limit for a node that is not
            // fixed-first, and when a fixed-first mode-0 node's content fits within limit.
            int split = unbounded | (layoutnode.getTextBottom() > limit && fixedFirst == 0 ? 1 : 0);
            int fits;
            if(fixedFirst != 0 && mode == 0)
            {
                int max = Math.max(layoutnode.getContentHeight(), maxFloatOffset(layoutnode, true));
                int total = layoutnode.getTopPadding() + max;
                fits = layoutnode.getTopMargin() + total <= limit ? 1 : 0;
            } else
            {
                fits = 0;
            }
            split = split | fits;
            // Overflow past the bottom edge forces split unless the node is row-like with flag
            // set. Overflow without split raises limit to the bottom edge before resizing.
            int overflow = layoutnode.getBottomEdge() > limit ? 1 : 0;
            if(overflow != 0 && (!rowLike || !flag))
                split = 1;
            if(overflow != 0 && split == 0)
                limit = layoutnode.getBottomEdge();
            // Without split the block is resized to limit, and a non-negative result gives 3. Any
            // other outcome takes the fallback: 3 for a fixed node with flag set or without
            // overflow in mode 0, 5 for a fixed node in a continued flow box, and 5 for any
            // non-fixed node.
            if(split == 0)
            {
                int resized = resizeBlock(layoutnode, limit);
                layoutnode.getBottomEdge();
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
                    // fallback stays 6 when a fixed node is neither eligible for 3 nor in a
                    // continued flow box.
                    if(flag || overflow == 0 && ((BoxStyle)((BoxNode)layoutnode.model).data).mode == 0)
                        fallback = 3;
                    else
                    if(((FlowBox)layoutnode.findAncestor(2)).isContinued())
                        fallback = 5;
                } else
                {
                    fallback = 5;
                }
                result = fallback;
            }
            // A non-row result of 3 becomes 8 when the owner is an anchored box that is not
            // pinned.
            if(!rowLike && result == 3)
            {
                ViewBox viewbox = layoutnode.getOwner();
                AnchoredBox anchoredbox = viewbox instanceof AnchoredBox ? (AnchoredBox)viewbox : null;
                if(anchoredbox != null && anchoredbox.isAnchored() && !ObjectLayout.isPinned(anchoredbox))
                    return 8;
            }
            return result;
        }
        return 6;
    }

    public static void writeObjectData(RtfWriter rtfwriter, OleObject oleobject)
    {
        rtfwriter.openDestination("\\*\\objdata");
        rtfwriter.beginHexBlock();
        // The object is serialized into an in-memory sink first, then written as one hex block
        // inside the objdata destination.
        ByteSink bytesink = new ByteSink(0);
        BinaryWriter binarywriter = new BinaryWriter(bytesink, 0);
        oleobject.writeTo(binarywriter);
        byte bytes[] = bytesink.toByteArray();
        rtfwriter.writeBytes(bytes);
        rtfwriter.closeGroup();
    }

    public static void layoutAt(LayoutNode layoutnode, int position)
    {
        LayoutItem layoutitem = layoutnode.anchorItem;
        int start;
        // start is the node's top, or, with an anchor item, the item's cell top plus the node's
        // top. That cell top is taken relative to the page content top unless the item is
        // absolute.
        if(layoutitem == null)
        {
            start = layoutnode.top;
        } else
        {
            int top = layoutitem.getCell(false).rect.top;
            start = (!layoutnode.anchorItem.isAbsolute() ? top - ((PageBox)layoutnode.getBox()).getContentTop() : top) + layoutnode.top;
        }
        int shift = position - start;
        // Cells of merge kinds 0 and 3 move before the height is set. The rest move at the end, by
        // the final height less the top margin.
        shiftChildren(layoutnode, shift - layoutnode.getTopMargin(), true);
        layoutnode.updateLayout();
        layoutnode.updateLayout();
        // available is shift less the bottom space, or 0x3fffffff when an anchor item exists.
        int available = shift - layoutnode.getBottomSpace();
        if(layoutnode.anchorItem != null)
            available = 0x3fffffff;
        BoxStyle boxstyle = (BoxStyle)((BoxNode)layoutnode.model).data;
        int height;
        // Mode 1 uses the fixed height, cut to available for non-row nodes. Before that cut, when
        // the box is not the root and a block in the previous box has no visible first border
        // side, the extra height is added to available once.
        if(boxstyle.mode == 1)
        {
            height = boxstyle.heightValue;
            if(!layoutnode.getStyle().isRowLike() && height > available)
            {
                if(!((BoxNode)layoutnode.model).isRoot())
                {
                    for(TreeNode treenode = (BlockNode)((BoxNode)((BoxNode)layoutnode.model).previous).firstChild; treenode != null; treenode = (BlockNode)treenode.next)
                    {
                        if(!((Indent)treenode.data).getBorders().sides[0].visible)
                        {
                            available += layoutnode.getExtraHeight();
                            break;
                        }
                    }

                }
                height = available;
            }
        } else
        {
            int topPadding = layoutnode.getTopPadding();
            // Other modes take the greater of content height and float offset, plus top padding.
            // Mode 0 raises that to top padding plus heightValue, itself capped at available.
            // Content 300, padding 20, heightValue 500 and available 400 give 400.
            height = Math.max(layoutnode.getContentHeight(), maxFloatOffset(layoutnode, true)) + topPadding;
            if(boxstyle.mode == 0)
            {
                int minHeight = layoutnode.getTopPadding() + boxstyle.heightValue;
clamp:
                {
                    // A row whose blocks all continue up to the last one keeps its minimum height unclamped.
                    if(layoutnode.getStyle().isRowLike())
                    {
                        BlockNode blocknode = (BlockNode)((BoxNode)layoutnode.model).firstChild;
                        while(true)
                        {
                            if(blocknode == (BlockNode)((BoxNode)layoutnode.model).lastChild)
                                break clamp;
                            if(blocknode.continuation == null)
                                break;
                            blocknode = (BlockNode)blocknode.next;
                        }
                    }
                    minHeight = Math.min(available, minHeight);
                }
                height = Math.max(height, minHeight);
            }
        }
        layoutnode.setContentHeight(height);
        LayoutItem anchor = layoutnode.anchorItem;
        FloatItem floatitem = anchor instanceof FloatItem ? (FloatItem)anchor : null;
        // A float anchor item updates its position once the new height is known.
        if(floatitem != null)
            floatitem.updatePosition();
        shiftChildren(layoutnode, layoutnode.getHeight() - layoutnode.getTopMargin(), false);
    }

    /**
     * Write the given properties as RTF.
     */
    public static void writeProperties(PropertyList properties, RtfWriter writer) {
        // Properties are written in list order; ids without a case are skipped.
        for (int i = 0; i < properties.getCount(); i++) {
            int id = properties.getId(i);
            Object value = properties.getValue(i);
            switch (id) {
                case 15010:
                    int mcjc = (Integer) value;
                    writer.writeJustification(mcjc, "\\mjc");
                    break;
                case 15030:
                case 15290:
                    int mpos = (Integer) value;
                    writer.writeString(0, "\\mpos", MathValueMap.positions.lookup(mpos, ""));
                    break;
                case 15040:
                case 15045:
                case 15280:
                    char mchr = (Character) value;
                    // Character properties with value 0 write an empty destination through
                    // writeCharProperty.
                    writeCharProperty(writer, "\\mchr", mchr);
                    break;
                case 15050:
                    writeBoolValue("\\mhideBot", (Boolean) value, writer);
                    break;
                case 15060:
                    writeBoolValue("\\mhideTop", (Boolean) value, writer);
                    break;
                case 15070:
                    writeBoolValue("\\mhideLeft", (Boolean) value, writer);
                    break;
                case 15080:
                    writeBoolValue("\\mhideRight", (Boolean) value, writer);
                    break;
                case 15090:
                    writeBoolValue("\\mstrikeBLTR", (Boolean) value, writer);
                    break;
                case 15100:
                    writeBoolValue("\\mstrikeH", (Boolean) value, writer);
                    break;
                case 15110:
                    writeBoolValue("\\mstrikeTLBR", (Boolean) value, writer);
                    break;
                case 15120:
                    writeBoolValue("\\mstrikeV", (Boolean) value, writer);
                    break;
                case 15130:
                    writeBoolValue("\\mopEmu", (Boolean) value, writer);
                    break;
                case 15140:
                    writer.writeBoolean("\\maln", (Boolean) value);
                    break;
                case 15150:
                    writer.writeInt(((BreakInfo) value).value, "\\mbrk");
                    break;
                case 15160:
                    writeBoolValue("\\mnoBreak", (Boolean) value, writer);
                    break;
                case 15170:
                    writeBoolValue("\\mdiff", (Boolean) value, writer);
                    break;
                case 15180:
                    mchr = (Character) value;
                    writeCharProperty(writer, "\\mbegChr", mchr);
                    break;
                case 15190:
                    mchr = (Character) value;
                    writeCharProperty(writer, "\\mendChr", mchr);
                    break;
                case 15200:
                    mchr = (Character) value;
                    writeCharProperty(writer, "\\msepChr", mchr);
                    break;
                case 15210:
                    writeBoolValue("\\mgrow", (Boolean) value, writer);
                    break;
                case 15220:
                    mcjc = (Integer) value;
                    writer.writeString(0, "\\mshp", MathValueMap.shapes.lookup(mcjc, ""));
                    break;
                case 15230:
                    int maljc = (Integer) value;
                    Justification j = DefaultValues.justification;
                    // Base justification 0 writes top; any other value writes bot.
                    writer.writeString(0, "\\mbaseJc", (maljc == 0) ? "top" : "bot");
                    break;
                case 15240:
                    writeBoolValue("\\mmaxDist", (Boolean) value, writer);
                    break;
                case 15250:
                    writeBoolValue("\\mobjDist", (Boolean) value, writer);
                    break;
                case 15260:
                    writer.writeInt((Integer) value, "\\mrSp");
                    break;
                case 15270:
                    writer.writeInt((Integer) value, "\\mrSpRule");
                    break;
                case 15300:
                    maljc = (Integer) value;
                    // Vertical justification 1 writes nothing.
                    if (maljc != 1) {
                        writer.writeString(0, "\\mvertJc", MathValueMap.verticalJustifications.lookup(maljc, ""));
                    }
                    break;
                case 15310:
                    writeBoolValue("\\mshow", (Boolean) value, writer);
                    break;
                case 15320:
                    writeBoolValue("\\mtransp", (Boolean) value, writer);
                    break;
                case 15330:
                    writeBoolValue("\\mzeroAsc", (Boolean) value, writer);
                    break;
                case 15340:
                    writeBoolValue("\\mzeroDesc", (Boolean) value, writer);
                    break;
                case 15450:
                    writeBoolValue("\\mzeroWid", (Boolean) value, writer);
                    break;
                case 15460:
                    int malc = (Integer) value;
                    writer.writeString(0, "\\mtype", MathValueMap.types.lookup(malc, ""));
                    break;
                case 15470:
                    writeBoolValue("\\mplcHide", (Boolean) value, writer);
                    break;
                case 15480:
                    writer.writeInt((Integer) value, "\\mcSp");
                    break;
                case 15490:
                    writer.writeInt((Integer) value, "\\mcGpRule");
                    break;
                case 15500:
                    writer.writeInt((Integer) value, "\\mcGp");
                    break;
                case 15510:
                    int limloc = (Integer) value;
                    writer.writeString(0, "\\mlimLoc", MathValueMap.limitLocations.lookup(limloc, ""));
                    break;
                case 15520:
                    writeBoolValue("\\msubHide", (Boolean) value, writer);
                    break;
                case 15530:
                    writeBoolValue("\\msupHide", (Boolean) value, writer);
                    break;
                case 15540:
                    writeBoolValue("\\mdegHide", (Boolean) value, writer);
                    break;
                case 15550:
                    writeBoolValue("\\malnScr", (Boolean) value, writer);
                    break;
            }
        }
    }
}
