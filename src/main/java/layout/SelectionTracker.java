/*
 * Tracks a pending range of nodes in a document's node list that edits have touched, and later
 * recomputes hidden and dirty state across it. insertAfter and advance widen start and end and
 * count changes in updateCount. rebuild walks from start to end, sets each node's hidden state by
 * its kind, removes hidden positionable nodes, and, when changes were counted, feeds the range to
 * a RangeBuilder inside an owner update. It clears the range in a finally block. Every method
 * moves the one shared nodes cursor, so each repositions it before reading. isBefore orders nodes
 * by index and then by order.
 */
package layout;

import app.security2.TypedHolder;
import font.subset.ListHelpers;
import font.subset.MapHelpers;
import font.subset.ObjectStack;
import java.util.ArrayList;
import java.util.HashMap;

public final class SelectionTracker
{
	/**
	 * Document whose node list, settings, mode, undo manager and update bracket these methods use.
	 */
	public final DocumentContext owner;
	/**
	 * Cursor over a copy of the owner's node list state, made in the constructor; all instance
	 * methods move it.
	 */
	public final OdfWriter nodes;

	/** The first node of the pending range. */
	public Node start;
	/** The last node of the pending range. */
	public Node end;

	/** Number of changes recorded since the range was last rebuilt. */
	public int updateCount;

	public SelectionTracker(DocumentContext owner)
	{
		this.owner = owner;
		this.nodes = owner.getNodeList().copyState();
	}

	/**
	 * Returns true only when begin sorts strictly before end: by index first, then by order when
	 * the indexes match. For example, indexes 3 and 5 give true, and indexes 4 and 4 with orders 2
	 * and 1 give false. The same node gives false. Two distinct nodes with equal index and order
	 * throw IllegalStateException.
	 */
	public static boolean isBefore(Node begin, Node end)
	{
		if (begin.getDocument() != null)
		{
			begin.getDocument();
			end.getDocument();
		}

		if (begin != end)
		{
			if (begin.getIndex() != end.getIndex())
			{
				if (begin.getIndex() < end.getIndex())
					return true;
				else
					return false;
			}
			else
			{
				if (begin.getOrder() != end.getOrder())
				{
					if (begin.getOrder() < end.getOrder())
						return true;
					else
						return false;
				}
				else
					throw new IllegalStateException("Linked list is in invalid state.");
			}
		}
		return false;
	}

	/**
	 * Unhides the paragraph and replaces its character format with a built copy in which flags 1
	 * and 2 are set to false. beginEdit is called before each flag change.
	 */
	public static void resetFormat(ParagraphNode para)
	{
		para.setHidden(false);

		CharFormat charFormat = CharFormat.copyOf(para.charFormat);
		charFormat.beginEdit();
		charFormat.setFlag(1, false);
		charFormat.beginEdit();
		charFormat.setFlag(2, false);

		para.setCharFormat(CharFormat.build(charFormat));
	}

	/**
	 * Unhides prior when it is hidden, has character flags and list level 0. This happens if
	 * prior's own paragraph format is marked, or else if the next paragraph's is.
	 */
	public static void applyLeadingFormat(ParagraphNode prior, ParagraphNode next)
	{
		if ((prior != null) && prior.isHidden() && (prior.charFormat.hasFlags())
			&& (prior.paraFormat.listLevel == 0))
		{
			if (prior.paraFormat.isMarked())
				resetFormat(prior);
			else
			{
				// With no next paragraph given, scans forward from prior for the first
				// paragraph-kind node. List paragraphs that carry character flags are passed over.
				if (next == null)
				{
					OdfWriter current = prior.getDocument().getNodeList().copyState();
					for (current.moveTo(prior); current.moveNext();)
					{
						Node node = (Node) current.advanceCursor();
						if (NodeKinds.isParagraphKind(node.getType()))
						{
							ParagraphNode nextPara = (ParagraphNode)node;
							// Paragraphs that are themselves hidden list items are skipped.
							if ((nextPara.paraFormat.listLevel != 0) && (nextPara.charFormat.hasFlags()))
								continue;
							next = nextPara;
							break;
						}
					}
				}
				if ((next != null) && (next.paraFormat.isMarked()))
					resetFormat(prior);
			}
		}
	}

	/**
	 * Unhides a hidden, flagged prior paragraph when the next paragraph's style character format
	 * has flags, or prior sits in a ContainerNode and the paragraph after it is not selected. At
	 * list level 0 its format is reset; inside a list it is only unhidden and marked dirty.
	 */
	public static void updateFormat(boolean nextSelected, ParagraphNode prior, ParagraphNode next)
	{
		if ((prior != null) && prior.isHidden() && (prior.charFormat.hasFlags()))
		{
			prior.getType();

			boolean nextStyle = (next != null && next.paraFormat.getCharFormat(true).hasFlags());

			boolean changeStyle = (prior.properties.getContainer() instanceof ContainerNode) && !nextSelected;
			if (nextStyle || changeStyle)
			{
				if (prior.paraFormat.listLevel == 0)
					resetFormat(prior);
				else
				{
					prior.setHidden(false);
					prior.setDirty(true);
				}
			}
		}
	}

	/**
	 * Returns the partner only when one exists and this node's length is above zero; otherwise
	 * returns null.
	 */
	public static Node getNonEmptyParent(Node node)
	{
		if ((node.getPartner() != null) && (node.getLength() > 0))
			return node.getPartner();
		return null;
	}

	/**
	 * Climbs parents from a non-top-level node while each reached node has flag 64. It returns the
	 * last node reached, or the node itself once a parent is null.
	 */
	public static Node findOuterNode(Node node)
	{
		if (!node.isTopLevel())
		{
			do
			{
				ParentNode parent = node.parent;
				if (parent == null)
					return node;
				node = (Node)parent;
			} while (node.hasFlag((short)64));
		}
		return node;
	}

	/**
	 * Runs three passes over the pending range and then, if updateCount is non-zero, builds the
	 * range. It always ends with start, end and updateCount cleared, even if building throws.
	 */
	public final void rebuild() {
		FileManageItem context = new FileManageItem();
		ArrayList pos = new ArrayList();

		// Places the cursor on start, or on its outer node if start is not in the list.
		normalize(this.start);

		boolean nextSelected = false;
		ParagraphNode prior = null;

		while ((nodes.cursor != null))
		{
			Node node = (Node) nodes.advanceCursor();
			node.refresh();

			owner.getSettings();
			boolean isField = node.charFormat.hasFlags();
			// Checked before the node is handled, so the loop stops after processing end.
			boolean isLastNode = end == nodes.advanceCursor();

			context.enter(node);
			if (node instanceof BlockNode)
			{
				boolean isAnchor = node instanceof AnchorNode;
				if (!isAnchor && !(node instanceof TableNode))
				{
					if (node instanceof SpanNode)
						node.setHidden(isField || context.evaluate((Node) context.root, ((ArrayList) context.stack).size(), true));
					else if (node instanceof PairedNode)
					{
						node.setHidden(node.getRangeKind() == 2 ? context.isActive() : ((PairedNode) node).getCounterpart().isHidden());
						node.getRangeKind();
						node.setDirty(true);
					}
					else if (node instanceof BookmarkNode)
					{
						// Remembered for the second pass below.
						OdfWriter iterator = nodes.copyState();
						while (iterator.moveNext())
						{
							Node following = (Node) iterator.advanceCursor();
							if (!(following instanceof MarkerNode))
							{
								if (following.getType() == 21788)
								{
									// Bookmarks followed, past any markers, by a node of type
									// 21788 are queued in pos for the pass after this loop.
									ListHelpers.add(pos, nodes.advanceCursor());
								}
								break;
							}
						}
					}
					else
					{
						node.setHidden(false);
						if (isField)
							node.setDirty(true);
					}
				}
				else
				{
					// Anchors take this value as their hidden state; tables take it as their dirty
					// state.
					boolean hidden = context.isActive() | isField;
					if (isAnchor)
						node.setHidden(hidden);
					else
						node.setDirty(hidden);
				}
			}
			else if (NodeKinds.isInlineKind(node.getType()))
			{
				node.setHidden((node.getType() == 25604) && (
					((ImageNode) node).properties.hasContent()
					) || isField || context.isActive());

				int type = node.getType();
				// Inline nodes of these two types that have a level above zero stay hidden
				// whatever the test above decided.
				if (((type == 21779) || (type == 21788)) && (node.getLevel() > 0))
					node.setHidden(true);
			}
			else
			{
				boolean selected = context.isActive();

				if ((node.getType() != 21537) && ((!NodeKinds.isHeadingKind(node.getType())) || (owner.getMode() == 2) || (owner.getMode() == 3)))
				{
					if (context.isActive())
						node.getType();
				}
				else
				{
					ParagraphNode para = (ParagraphNode) node;

					applyLeadingFormat(prior, para);
					updateFormat(nextSelected, prior, para);
					nextSelected = context.isActive();

					// A flagged paragraph that is not selected and is not the last node may still
					// become selected. In modes 2 to 4, a preceding BreakNode or TableNode skips
					// this check. Otherwise it compares this paragraph's level with the level of
					// the next non-block node.
					levelCheck:
					if (!selected && isField && (!nodes.isLast()))
					{
						int mode = owner.getMode();
						if ((mode == 2) || (mode == 3) || (mode == 4))
						{
							Element cursor = (Element) nodes.cursor;
							Node sensingNode = (Node) (cursor == null ? null : cursor.getPrevious());
							if ((sensingNode instanceof BreakNode) || (sensingNode instanceof TableNode))
								break levelCheck;
						}
						int level = para.getLevel();
						int nextLevel = 0;
						OdfWriter iterator = nodes.copyState();
						iterator.moveTo(para);
						while (iterator.moveNext())
						{
							Class<Node> nodeClass = Node.class;
							Element itemObj = iterator.advanceCursor();
							Node item = (Node) (nodeClass.isInstance(itemObj) ? itemObj : null);

							if (!(item instanceof BlockNode))
							{
								nextLevel = item.getLevel();
								break;
							}
						}
						selected = true;
						// When the next content is nested deeper, selection follows the nearest
						// visible, non-removed node behind the cursor. It is selected only if that
						// node is of content kind. In every other case reaching here, selected
						// stays true.
						if (level < nextLevel)
						{
							OdfWriter backIterator = nodes.copyState();
							while (backIterator.movePrevious())
							{
								Node nextNode = (Node) backIterator.advanceCursor();
								if (!nextNode.isHidden() && !nextNode.isRemoved())
								{
									selected = NodeKinds.isContentKind(nextNode.getType());
									break;
								}
							}
						}
					}
					prior = para;
				}
				node.setHidden(selected);
				if ((!selected) && isField)
					node.setDirty(true);
			}

			if (isLastNode)
				break;
			nodes.moveNext();
		}

		// Each queued bookmark is hidden, then unhidden when the first visible, non-removed node
		// after it that is not type 21788 is also not type 21537.
		if (pos.size() != 0)
		{
			OdfWriter cursor = nodes.copyState();
			for (Object entry : pos) {
				Element item = (Element) entry;
				cursor.moveTo(item);
				Node node = (Node) item;
				node.setHidden(true);
				while (cursor.moveNext())
				{
					Node nextNode = (Node) cursor.advanceCursor();
					if ((!nextNode.isHidden()) && (!nextNode.isRemoved()) && (nextNode.getType() != 21788))
					{
						if (nextNode.getType() != 21537)
							node.setHidden(false);
						break;
					}
				}
			}
		}

		// Finishes the last paragraph seen, which has no following paragraph.
		applyLeadingFormat(prior, null);
		updateFormat(nextSelected, prior, null);

		// Second walk: removes every positionable node left hidden, from start through end. After
		// end is reached, the walk continues until it has handled a node that was not hidden.
		normalize(this.start);

		boolean selected = false;
		while (nodes.cursor != null)
		{
			Node node = (Node) nodes.advanceCursor();
			selected |= node == end;

			boolean wasSelected = node.isHidden();
			if (node.isPositionable() && node.isHidden())
				node.remove();

			nodes.moveNext();
			if ((selected) && (!wasSelected))
			{
				break;
			}
		}

		// With no recorded changes there is no range to build, and the finally block below does
		// not run.
		if (this.updateCount == 0)
			return;

		this.owner.beginUpdate(1);
		try
		{
			TypedHolder holder = new TypedHolder(null, 10);
			TypedHolder bodyNode = new TypedHolder(null, 10);
			// holder receives a cell position and bodyNode the end node, or null once a closing
			// paragraph had to be placed.
			createRange(holder, bodyNode);
			CellNode firstCell = (CellNode) holder.value;
			Node lastNode = (Node) bodyNode.value;
			RangeBuilder builder = new RangeBuilder();
			builder.startOffset = -1;
			builder.endOffset = -1;
			builder.startPosition = firstCell;
			builder.endNode = lastNode;
			builder.nodeMap = new HashMap();
			Node itemObj;
			// Adds nodes to the builder moving backwards from the cursor until start has been
			// added or there is no previous node.
			while (true)
			{
				itemObj = (Node) nodes.advanceCursor();
				builder.add(itemObj);
				if (itemObj == this.start)
					break;
				if (itemObj != nodes.advanceCursor())
					nodes.moveTo(itemObj);
				if (!nodes.movePrevious())
					break;
			}
			nodes.moveTo(this.end);
			builder.finish(((Node) nodes.advanceCursor()).getPosition());
		}
		finally
		{
			DocumentContext documentContext = this.owner;
			Object defaultPattern = documentContext.getUndoManager().getCurrentEntry().state;
			documentContext.endUpdate();
			this.updateCount = 0;
			this.start = null;
			this.end = null;
		}
	}

	/**
	 * Inserts node after relative, or at the front of the list when relative is null, and widens
	 * the pending range to cover it. If node opens (kind 2) or closes (kind 3) a range whose
	 * partner is non-empty, it also re-anchors every node up to the closing node and widens again.
	 * Each call adds one or two to updateCount.
	 */
	public final void insertAfter(Node relative, Node node) {
		node.document = this.owner;
		if (relative != null)
		{
			// A node placed right after an opening node with a non-empty partner other than itself
			// is anchored to that opener; otherwise it shares relative's anchor.
			if ((relative.getRangeKind() == 2) && (getNonEmptyParent(relative) != null) && (getNonEmptyParent(relative) != node))
				node.setAnchor(relative);
			else
				node.setAnchor(relative.getAnchor());
		}
		if (relative == null)
		{
			nodes.moveFirst();
			nodes.insertBefore(node);
			nodes.movePrevious();
			nodes.advanceCursor();
		}
		else
		{
			nodes.moveTo(relative);
			nodes.insertAfter(node);
			nodes.moveNext();
			nodes.advanceCursor();
		}

		// The first change sets start and end to the node. Later changes only push start earlier
		// or end later, so the range never shrinks here.
		if (this.updateCount == 0)
			this.start = (end = node);
		else if (relative == null)
		{
			this.start = node;
		}
		else
		{
			if (relative == this.end)
			{
				this.end = node;
			}
			else
			{
				if ((this.end != null) && (isBeforeEnd(node)))
					this.end = node;

				if ((this.start != null) && (isAfterStart(node)))
					this.start = node;
			}
		}
		this.updateCount += 1;
		Node outerParent = getNonEmptyParent(node);
		// Only a node with a non-empty partner that opens or closes a range continues; all others
		// return here.
		if ((outerParent == null) || ((2 != node.getRangeKind()) && (3 != node.getRangeKind())))
		{
			return;
		}
		// Re-anchor every node between the opening and the closing node of the range.
		Node last = node.getRangeKind() == 3 ? node : node.getPartner();
		Node first = node.getRangeKind() == 2 ? node : node.getPartner();
		// outerParents maps each opening node still open in the scan to its partner. parents
		// stacks openers so the innermost still-open one can be found.
		HashMap outerParents = new HashMap();
		HashMap closedInside = new HashMap();
		ObjectStack parents = new ObjectStack();
		nodes.moveTo(first);
		while (nodes.moveNext()) {
			Node item = (Node) nodes.advanceCursor();
			Node outer = getNonEmptyParent(item);
			if (3 == item.getRangeKind())
			{
				if (!closedInside.containsKey(item))
					MapHelpers.put(closedInside, item, Boolean.FALSE);

				if ((outer != null) && (outerParents.containsKey(outer)))
					MapHelpers.remove(outerParents, outer);

			}

			Node firstInParent = null;
			// Pops openers whose range has already closed, so the top of the stack is the
			// innermost open opener. If nothing is open, items are anchored to first.
			if (outerParents.size() > 0)
				while (parents.size() > 0)
				{
					Node top = (Node)parents.peek();
					if (outerParents.containsKey(top))
					{
						firstInParent = top;
						break;
					}
					parents.pop();
				}
			if (item != last)
			{
				// For example, inside first, an opener B and its items are anchored to first.
				// Items between B and its closer are anchored to B, and B's closer, having removed
				// B from the map, is anchored to first again.
				item.setAnchor(firstInParent == null ? first : firstInParent);
				if ((outer != null) && (2 == item.getRangeKind()))
				{
					parents.push(item);
					MapHelpers.put(outerParents, item, outer);
				}
			}
			else
			{
				// The closing node takes the nearest anchor above first whose partner did not
				// close inside this scan.
				if (firstInParent == null)
					for (firstInParent = first.getAnchor(); (firstInParent != null) && (closedInside.containsKey(firstInParent.getPartner())); firstInParent = firstInParent.getAnchor())
					{
					}
				item.setAnchor(firstInParent);
				break;
			}
		}

		if (this.updateCount == 0)
		{
			this.start = first;
			this.end = last;
		}
		else
		{
			if ((this.start != null) && (isAfterStart(first)))
			{
				this.start = first;
			}

			if (last == null)
				this.end = null;
			else if ((this.end != null) && (isBeforeEnd(last))) {
				this.end = last;
			}
		}

		if ((this.start != null) && (this.end != null))
			isBefore(this.start, this.end);

		this.updateCount += 1;
	}

	/**
	 * Fills begin and end with where the built range starts and ends. If the end node is not
	 * positionable, it makes sure the list ends with a closing paragraph of type 21639 and returns
	 * that paragraph's position in begin with a null end.
	 */
	public final void createRange(TypedHolder begin, TypedHolder end) {
		// An unset start defaults to the first node in the list.
		if (this.start == null)
		{
			nodes.moveFirst();
			this.start = ((Node) nodes.advanceCursor());
		}

		Node obj = this.end = normalize(this.end);
		// Moves forward from end to the first positionable node, stopping at the last node.
		if ((!this.end.isPositionable()) && (!nodes.isLast()))
		{
			OdfWriter iterator = nodes.copyState();
			for (obj = this.end;
				(!obj.isPositionable()) && (!iterator.isLast()); obj = (Node) iterator.advanceCursor()) {
				iterator.advanceCursor();
				iterator.moveNext();
			}
			if (!obj.isPositionable())
			{
				iterator.isLast();
			}
		}

		end.value = obj;

		boolean cleared = obj.isHidden();
		if (cleared)
		{
			boolean deleteComments = this.owner instanceof EditorContext;
		}

		if (((Node) end.value).isPositionable())
		{
			begin.value = ((Node) end.value).getPosition();
			return;
		}

		nodes.moveLast();
		insertion:
		if (nodes.isLast())
		{
			Node lastNode = (Node) nodes.advanceCursor();
			// No paragraph is added when the list already ends in type 21639. None is added after
			// a heading in modes 2 to 4 or 12 to 17.
			if (21639 != lastNode.getType())
			{
				if (NodeKinds.isHeadingKind(lastNode.getType()))
				{
					int mode = this.owner.getMode();
					if ((mode == 2) || (mode == 3) || (mode == 4))
						break insertion;
					switch (mode)
					{
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
						break insertion;
					default:
						break;
					}
				}
				ParagraphNode paragraph;

				OdfWriter iterator = nodes.copyState();
				iterator.moveLast();
				Class<Node> nodeClass = Node.class;
				Element lastObj = iterator.advanceCursor();
				((Node) (nodeClass.isInstance(lastObj) ? lastObj : null)).getType();
				// Searches backwards for an existing terminal-kind paragraph. If one is found it
				// is moved to the end; if none is found, a new one with default formats is
				// appended.
				do
				{
					if (!iterator.movePrevious())
					{
						// No closing paragraph exists yet: append a new one.
						paragraph = new ParagraphNode(21639, null);
						paragraph.setStyleIndex(0);
						FontSource fontSource = this.owner.fontSource;
						CharFormat charFormat = new CharFormat(fontSource.getStyleSheet(), fontSource.defaults.getCharDefaults());
						charFormat.setFontName("Times New Roman");
						charFormat.beginEdit();
						charFormat.variant = 0;
						paragraph.setCharFormat(CharFormat.build(charFormat));

						ParaFormat paraFormat = new ParaFormat(fontSource.getStyleSheet());
						paraFormat.beginEdit();
						paraFormat.lineSpacingRule = 2;
						paraFormat.beginEdit();
						paraFormat.lineSpacing = 1;
						paragraph.paraFormat = ParaFormat.build(paraFormat);

						insertAfter(lastNode, paragraph);
						nodes.advanceCursor();
						break insertion;
					}
					Class<ParagraphNode> paragraphClass = ParagraphNode.class;
					Element itemObj = iterator.advanceCursor();
					paragraph = (ParagraphNode) (paragraphClass.isInstance(itemObj) ? itemObj : null);
				} while ((paragraph == null) || (!NodeKinds.isTerminalKind(paragraph.getType())));

				iterator.removeCurrent();

				insertAfter(lastNode, paragraph);

				nodes.advanceCursor();
			}
		}
		ParagraphNode endParagraph = (ParagraphNode) this.end;

		nodes.advanceCursor();
		nodes.isLast();

		// This cast needs end to be a ParagraphNode at this point.
		begin.value = this.owner.getPositionOf(endParagraph);
		end.value = null;
	}

	/**
	 * Records a cursor move relative to current, widening the range to cover the cursor node and
	 * the node before it. An empty list clears the range and the count instead.
	 */
	public final void advance(Node current) {
		if (this.nodes.isEmpty())
		{
			this.start = (end = null);
			this.updateCount = 0;
			return;
		}
		// With no current node but a non-empty buffer, end is cleared and start may become the
		// last node.
		if ((this.nodes.cursor == null) && (this.nodes.buffer != null))
		{
			this.end = null;
			if ((this.start == current) || ((this.updateCount == 0) && (nodes.moveLast())))
			{
				this.start = ((Node) nodes.advanceCursor());
			}
			if ((this.updateCount == 0) && (nodes.isLast()) && (this.start == nodes.advanceCursor()))
			{
				this.start.getType();
			}
		}
		else
		{
			Node obj = (Node) nodes.advanceCursor();
			// end moves to the cursor node on the first change, when end was current, or when the
			// cursor node lies beyond end.
			if ((this.updateCount == 0) || (this.end == current) || ((this.end != null) && (isBeforeEnd(obj))))
				this.end = obj;

			if (((this.start != null) || (this.updateCount == 0)))
			{
				if (nodes.cursor == null)
					throw new IllegalStateException("There is no current object.");
				else if (nodes.cursor == ((FileManageItem) nodes.model).root)
					this.start = null;
				else if ((this.updateCount == 0) || (this.start == current) || (isAfterStart(obj)))
				{
					nodes.movePrevious();
					this.start = ((Node) nodes.advanceCursor());
				}
			}

		}

		this.updateCount += 1;
	}

	/**
	 * Moves the cursor to previous, or to the last node when previous is null. If previous cannot
	 * be reached, its outer node is used instead. Returns that node, or the node at the cursor
	 * when previous is null.
	 */
	public final Node normalize(Node previous)
	{
		boolean containsPos = previous == null ? !this.nodes.moveLast() : !this.nodes.tryMoveTo(previous);
		if (containsPos && (previous != null))
		{
			previous.isTopLevel();
			previous = findOuterNode(previous);
			this.nodes.tryMoveTo(previous);
		}
		if (previous != null)
			return previous;

		return (Node) this.nodes.advanceCursor();
	}

	/**
	 * True when current lies before start, after lifting start to its outer node; this call
	 * changes the start field.
	 */
	public final boolean isAfterStart(Node current)
	{
		if (!this.start.isTopLevel())
			this.start = findOuterNode(this.start);
		return isBefore(current, this.start);
	}

	/**
	 * True when current lies after end, after lifting end to its outer node; this call changes the
	 * end field.
	 */
	public final boolean isBeforeEnd(Node current)
	{
		if (!this.end.isTopLevel())
			this.end = findOuterNode(this.end);
		return isBefore(this.end, current);
	}
}
