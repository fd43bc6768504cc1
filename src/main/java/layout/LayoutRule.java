/*
 * Decides whether layout items may be merged with, moved toward or inserted next to their sibling,
 * using integer type codes (8 for block items, 32 for cell items). In mode 0 it applies its own
 * rules. In other modes it defers to the base class or to a cell-only path. The static helpers
 * climb to an item's enclosing element and test whether items are traversable. canMoveTo and
 * handleInsert combine them with resolveTarget to choose a base item, then pass it and a
 * destination to moveFrom.
 */
package layout;

public final class LayoutRule extends LayoutPart {

	/**
	 * A value of 0 selects the specific rules in every switch below; any other value takes the
	 * default branch.
	 */
	public final int mode;

	public LayoutRule(int mode) {
		this.mode = mode;
	}

	public static LayoutItem findParentElement(LayoutItem part) {

		// A block item with no container falls back to the container of its box's parent table
		// node.
		TreeNode container = ((TreeNode) part.node).container;
		if (container == null && part.getType() == 8)
			container = ((TableNode2) ((BoxNode) ((BlockItem) part).node).parent).container;

		if (container == null)
			return null;

		// A kind-4 container yields the lead item of its first box, and kinds 8 and 32 yield their
		// element. Any other kind throws.
		int kind = container.getKind();
		if (kind != 4) {
			if (kind != 8 && kind != 32)
				throw new IllegalStateException("Unexpected layout type.");
			return (LayoutItem) container.getElement();
		}
		return (LayoutItem) ((BoxNode) ((TableNode2) container).firstBox).leadItem;
	}

	/**
	 * True only when part is traversable, a cell part has content, the sibling exists and is not
	 * blocked, and a cell sibling is not both fixed and non-traversable.
	 */
	public static boolean canMergeWith(LayoutItem part, LayoutItem sibling) {

		if (isTraversable(part, part.getOwner()) && (part.getType() != 32 || part.hasContent()) && sibling != null) {

			if (sibling.getType() == 32) {
				boolean isFixed = ((CellNode) sibling.node).isFixed();
				if (!isTraversable(sibling, sibling.getOwner()) && isFixed)
					return false;
			}

			if (!sibling.isBlocked(null))
				return true;
		}

		return false;
	}

	public static boolean isTraversable(LayoutItem target, Holder container) {

		int type = target.getType();
		// Only block and cell items are accepted; any other type throws.
		if (type != 8) {
			if (type != 32)
				throw new IllegalStateException("Unexpected part type.");

			CellItem cell = (CellItem) target;
			// A cell needs bit 8 of its paragraph flags and must not be inline-only to be
			// traversable.
			if ((((Paragraph) ((CellNode) cell.node).format).flags & 8) == 0)
				return false;
			if (!isInlineOnly(cell))
				return true;
		} else {

			BlockItem block = (BlockItem) target;
			// A block with its table format set is not traversable when its container is type 16,
			// or is type 2 around a table that is not a row.
			if (!((TableFormat) ((TableNode2) ((BoxNode) block.node).parent).format).isSet()
					|| container.getType() != 16
					&& (((TableNode2) ((BoxNode) block.node).parent).isTableRow() || container.getType() != 2)) {

				BoxNode box = (BoxNode) block.node;
				BlockItem item = (BlockItem) box.firstItem;
				// For an incomplete box, the item chain is followed until it reaches the item on
				// this block's segment.
				if (!box.isComplete()) {
					Segment segment = block.getSegment();
					while (item.getSegment() != segment)
						item = (BlockItem) item.next;
				}

				// first non-empty row below the matching item
				Row row;
				for (row = (Row) item.firstChild; row != null && row.isEmpty(); row = (Row) row.getNextRow()) {}
				// The result is that of the row's first child, checked recursively. With no
				// non-empty row the block is not traversable.
				if (row != null)
					return isTraversable((LayoutItem) row.firstChild, container);
			}
		}

		return false;
	}

	@Override
	public boolean isEmptyLeaf(LayoutItem part) {
		switch (mode) {
			case 0:

				// A non-empty, non-last block in a type-2 owner, whose format is set and whose
				// table has the row flag, is normalized. If its container style is visible,
				// emptiness is then taken from the first item of the table's last box.
				if (part.getType() == 8 && part.getOwner().getType() == 2) {

					BlockItem layout = (BlockItem) part;
					if (layout.getFormat().isSet() && ((TableNode2) ((BoxNode) layout.node).parent).isRowFlag()
							&& !layout.isEmpty() && !layout.isLastChild()) {

						layout.normalize();

						BoxNode box = (BoxNode) layout.node;
						if (((BoxStyle) ((BoxNode) box.container).format).visible)
							return ((BlockItem) ((BoxNode) ((TableNode2) box.parent).lastBox).firstItem).isEmpty();
					}
				}

				return part.isEmpty();
			default:
				return super.isEmptyLeaf(part);
		}
	}

	public LayoutItem resolveTarget(LayoutItem part, Container container) {

		LayoutItem iterLayout = part;

		while (true) {

			int type = iterLayout.getType();
			boolean otherOwner = true;
			int index = 0;

			// Any item that is not a cell is handled as a block item.
			if (type == 32) {

				CellItem cellItem = (CellItem) iterLayout;
				// Leaving this block, by break or by falling through, moves iterLayout to the cell
				// node's head item. If that head is in another owner, it moves to the container's
				// first child instead.
				check: {
					if (cellItem.getFormat().isSet()) {

						CellNode currentNode = (CellNode) cellItem.node;
						currentNode.prepare();
						ItemBase head = currentNode.head;

						if (head != currentNode.tail) {

							// When head and tail are in different owners and the parent section of
							// this rule's own container is locked, the early returns are skipped.
							if (head.getOwner() != currentNode.tail.getOwner()) {
								Container owner = (Container) this.container;
								Section s = owner instanceof Section ? (Section) owner : null;
								if (((Section) s.parentSection).locked)
									break check;
							}

							// A node without no-break or page-break returns the cell at once. A
							// page-break node returns it only when more than three chained items
							// share the node: the fourth item makes index 4 and returns, while
							// three items fall through.
							if (!((Paragraph) currentNode.format).isNoBreak()) {
								if (!((Paragraph) currentNode.format).isPageBreak())
									return cellItem;

								for (CellItem child = currentNode.head; child != null && (TreeNode) child.node == currentNode; child = (CellItem) child.next) {
									if (++index > 3)
										return cellItem;
								}
							}
						}
					}
				}

				iterLayout = ((CellNode) cellItem.node).head;
				if (iterLayout.getOwner() != container)
					iterLayout = (LayoutItem) container.firstChild;
			} else {

				BlockItem node = (BlockItem) iterLayout;
				if (node.getParentNode().getFormat().isSet() && container.getType() == 2) {

					// otherOwner stays true only for a last child whose table's first lead item is
					// in another owner. Such a node, or a node without content, is returned.
					if (!node.isLastChild() || ((BoxNode) ((TableNode2) ((BoxNode) node.node).parent).firstBox).leadItem.getOwner() == container)
						otherOwner = false;
					if (!node.hasContent() || otherOwner)
						return node;
				}
			}

			// The walk climbs while the enclosing element exists, shares the container and is
			// traversable. The first step that fails returns the current item.
			LayoutItem parent = findParentElement(iterLayout);
			if (parent == null || parent.getOwner() != container || !isTraversable(parent, parent.getOwner()))
				return iterLayout;
			iterLayout = parent;
		}
	}

	@Override
	public boolean isPreferred(LayoutItem part, boolean index) {
		switch (mode) {
			case 0:
				return (isTraversable(part, part.getOwner())) ? canMoveTo(part, index) : super.isPreferred(part, index);
			default:
				return super.isPreferred(part, index);
		}
	}

	@Override
	public final boolean canMoveTo(LayoutItem part, boolean index) {
		switch (mode) {
			case 0: {

				LayoutItem rightSide = part.getSibling();
				if (canMergeWith(part, rightSide)) {

					// The base item is resolved within the part's slot-2 section. If the base's
					// format is set, none of the refusals below apply.
					LayoutItem basePart = resolveTarget(part, (Section) part.getSlot(2));

					if (!basePart.getFormat().isSet()) {
						if (basePart.getType() == 32) {

							if (rightSide.getType() == 32 && ((CellItem) rightSide).split)
								return false;
						} else {

							TreeNode sourceLeft;
							// When both sides are blocks and the base belongs to neither side's
							// parent, the outcome depends on the section head. If that head is
							// traversable, the move goes ahead only if the climb finds a
							// non-traversable complete block or cell ancestor inside the same
							// section.
							if (rightSide.getType() == 8 && part.getType() == 8
									&& (sourceLeft = ((TreeNode) basePart.node).parent) != ((TreeNode) rightSide.node).parent
									&& sourceLeft != ((TreeNode) part.node).parent) {

								BlockItem layoutLeft = (BlockItem) basePart;
								layoutLeft.getOwner();
								Holder section = (Section) layoutLeft.getOwner();
								LayoutItem head = (LayoutItem) section.firstChild;

								if (isTraversable(head, head.getOwner())) {

									LayoutItem nestedTable = findParentElement(layoutLeft);
									if (nestedTable == null)
										return false;

									for (; nestedTable != null && nestedTable.getOwner() == section; nestedTable = findParentElement(nestedTable)) {
										if (!isTraversable(nestedTable, nestedTable.getOwner())) {
											int nestedType = nestedTable.getType();
											if (nestedType != 8 ? nestedType == 32 : ((TreeNode) nestedTable.node).isComplete())
												return moveFrom(basePart, rightSide, index);
										}
									}
									return false;
								}
							} else if (rightSide.getType() != 8) {

								// A non-block sibling is refused when the base's table is the
								// anchor node of its owner's first child, that table's lead item
								// is inline and the section is hidden.
								BlockItem node = (BlockItem) basePart;
								GroupNode table = (TableNode2) ((BoxNode) node.node).parent;
								TreeNode ownerNode = (TreeNode) node.getOwner().firstChild.getAnchor().node;
								Section section = (Section) node.getSlot(2);
								if (table == ownerNode && ((BlockItem) ((BoxNode) table.firstBox).leadItem).isInline() && section.isHidden())
									return false;
							}
						}
					}

					return moveFrom(basePart, rightSide, index);
				}

				return false;
			}
			default: {

				// Other modes act only on a cell that has no content, is not inline-only and has a
				// no-break paragraph.
				boolean isCell = CellItem.class.isInstance(part);
				CellItem newRow = null;
				ItemBase copyOfRow = null;
				CellItem rightRow = (CellItem) (!isCell ? null : part);

				if (rightRow != null) {

					if (!rightRow.hasContent() && !isInlineOnly(rightRow)) {

						CellNode cellNode = (CellNode) rightRow.node;
						if (((Paragraph) cellNode.format).isNoBreak()) {

							// The node's head is used if it shares the part's owner. Otherwise the
							// owner's first child is used, and only if it is a cell.
							newRow = cellNode.head;
							if (newRow.getOwner() == rightRow.getOwner())
								copyOfRow = newRow;
							else {
								ItemBase first = rightRow.getOwner().firstChild;
								if (CellItem.class.isInstance(first))
									copyOfRow = first;
								newRow = (CellItem) copyOfRow;
								copyOfRow = newRow;
							}
						}
					}

					if (copyOfRow != null) {

						LayoutItem nextRow = (CellItem) rightRow.next;
						// An empty source with index set, whose next item has a type-16 owner,
						// moves to the block owning that row instead of to the next item.
						return moveFrom(newRow, copyOfRow.isEmpty() && index && nextRow.getOwner().getType() == 16
								? (BlockItem) ((Row) nextRow.getOwner()).getOwner() : nextRow, index);
					}
				}

				return false;
			}
		}
	}

	@Override
	public final boolean handleInsert(Row part, LayoutItem row, boolean index) {
		switch (mode) {
			case 0: {

				LayoutItem rightSide = row.getSibling();
				boolean result;

				// The cast to CellItem happens only after canMergeWith passes. A single border
				// style then refuses the insert.
				if (!canMergeWith(row, rightSide) || LayoutEngine.isSingleBorderStyle(((CellItem) row).getCellFormat().getBorderStyle())) {
					result = false;
				} else {
					LayoutItem target = resolveTarget(row, part);
					if (target.getType() == 8)
						target = ((BlockItem) target).getStart();
					// A block target is replaced by its start. An empty target with index set
					// moves toward the block owning the row after part.
					result = moveFrom(target, target.isEmpty() && index ? (BlockItem) ((Row) part.next).getOwner() : rightSide, index);
				}

				return result;
			}
			default:
				return canMoveTo(row, index);
		}
	}

	@Override
	public final boolean acceptsParent(Container parent) {
		switch (mode) {
			case 0:
				return parent.getType() == 2;
			default: {
				int type = parent.getType();
				// Other modes also accept type 16384 when the model format of its slot-2 section
				// has exactly one value.
				return type == 2 || type == 16384 && ((ModelFormat) ((Model) ((Section) parent.getSlot(2)).node).format).values.length == 1;
			}
		}
	}

	@Override
	public boolean isAllowedIn(BlockItem source, boolean index) {
		switch (mode) {
			case 0:
				return (source.hasContent()) ? false : super.isAllowedIn(source, index);
			default:
				return super.isAllowedIn(source, index);
		}
	}
}
