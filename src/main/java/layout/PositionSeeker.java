/*
 * Places the lines of a flow box around floating items. layoutLineAt takes a vertical limit and
 * picks the line element there, from a log of float bottoms or by walking and possibly splitting
 * lines. It then stores an insertion point from the container's line metrics and moves the first
 * item of the leading and trailing float lists that lies inside the chosen block to the bag's
 * insertion point. The chosen line stays cached until invalidateLayout clears it.
 */
package layout;

import java.util.ArrayList;
import font.subset.Converters;
import font.subset.Lists;
import font.subset.PaintInfo;
import font.subset.PaintInfoEntry;
import font.subset.Values;
import position.InsertionPoint;

/**
 * Layout box that places its lines around floating objects.
 */
public final class PositionSeeker extends LayoutBox {

    /**
     * Line chosen by the last layoutLineAt call, possibly null; invalidateLayout clears it,
     * clearCache does not.
     */
    public LayoutElement cachedLine;

    /**
     * Finds the line at the given height, sets the insertion point and moves the floating items
     * so that they start at that line.
     */
    public void layoutLineAt(int wLimit) {
        LineMetrics boundsF = (LineMetrics) ((FlowContainer) getContainer()).getLayout().metrics;
        int lineWidth = ((LineMetrics) ((FlowContainer) getContainer()).getLayout().metrics).width;
        // right is the left indent in right-to-left flow and the right indent otherwise. In
        // left-to-right flow the insertion point is lineWidth - min(limit, offset) - right, so
        // width 500, indent 10, limit 120 and offset 100 give 390.
        int right = ((FlowContainer) getContainer()).isRightToLeft() ? boundsF.leftIndent : boundsF.rightIndent;
        int adjLimit = wLimit + right;
        LayoutElement target = null;

        // Floating objects may move the target to the first float below the limit.
        if (!getSettings().isFastMode()) {

            // Log of bottoms: a plain element records its top, and a float records the last logged
            // top plus the summed height of its elements. Floats before the first plain element
            // are not logged.
            ArrayList<ElevationEntry> yLog = new ArrayList<ElevationEntry>();
            LayoutElement floater = this.head;
            int elevation = -1;

            while (floater != null) {
                LayoutItem floatingContent = LayoutItem.forElement(floater);

                if (floatingContent == null) {
                    elevation = floater.getTop();
                    Lists.add(yLog, new ElevationEntry(floater, elevation, false));

                    floater = floater.getNext();
                    continue;
                }

                if (elevation >= 0) {
                    // Logs the float with the height of all its elements.
                    int elHeight = 0;
                    LayoutElement element = floatingContent.first;
                    while (true) {
                        elHeight += element.getHeight();
                        if (element == floatingContent.last) break;
                        element = element.getNext();
                    }

                    Lists.add(yLog, new ElevationEntry(floatingContent.first, elevation + elHeight, true));
                }

                // Jumps past the whole float, so its inner elements are never logged as plain
                // elements.
                floater = floatingContent.last.getNext();
            }

            boolean floatingObjectExists = false;

            // The first entry whose bottom passes the limit wins. For plain tops 0 and 40 with a
            // float of height 30 between them, the float logs 30, so a limit of 20 selects the
            // float's first element.
            for (int i = 0, l = yLog.size(); i < l; i++) {
                ElevationEntry flog = yLog.get(i);
                floatingObjectExists = floatingObjectExists || flog.floating;
                if (flog.bottom > wLimit) {
                    target = flog.element;
                    break;
                }
            }

            // When no float entry was seen up to the break point, the choice is dropped and the
            // line walk below decides.
            if (!floatingObjectExists)
                target = null;
        }

        if (target == null) {
            // Nothing to do unless the current line offset lies below the limit.
            if (lineOffset <= wLimit)
                return;

            // Walks down from the first line to the limit.
            target = getFirstLine();
            // lineOffset ends as the top of the last line at or above the limit, and target as the
            // line after it, or null when every line lies above. embed stays true only when the
            // first line already starts below the limit.
            lineOffset = target.getTop();

            boolean embed = true;

            while (target != null) {

                if (target.getTop() > wLimit)
                    break;
                lineOffset = target.getTop();
                target = nextLine(target);
                embed = false;
            }

            if (!embed) {
                // Splits the node crossing the limit and continues at its remainder.
                LayoutNode resizable = (LayoutNode) (target instanceof LayoutNode ? target : null);
                if (resizable != null) {
                    // impact is the room left above the limit, so limit 120 and offset 100 give
                    // 20. A keep-together node is resized only when its minimum height fits in
                    // that room, unless fast mode is on.
                    int impact = wLimit - lineOffset;
                    int minWidth = -1;

                    if (getSettings().isFastMode() || !resizable.isKeepTogether() || resizable.getMinHeight() <= impact) {
                        this.splitting = true;
                        minWidth = LayoutEngine.resizeBlock(resizable, impact);
                        this.splitting = false;
                    }

                    // A positive result is added to the offset and layout continues at the
                    // continuation, which is marked first. A zero result, or no resize, keeps the
                    // unsplit node as target.
                    if (minWidth > 0) {
                        lineOffset = lineOffset + minWidth;
                        LayoutEngine.markRecursively((LayoutNode) resizable.continuation);

                        target = (LayoutNode) resizable.continuation;
                    }
                }
            } else {
                // When the first line starts below the limit, an anchored head restarts at offset
                // 0. An unanchored head of type code 8 moves on to its next element and pulls the
                // limit up to the offset, or leaves no target in fast mode.
                if (LayoutEngine.isAnchored(this.head)) {
                    lineOffset = 0;
                    target = getFirstLine();
                } else {
                    if (this.head.getTypeCode() == 8)
                    {
                        if (getSettings().isFastMode() == false) {
                            this.head.getTop();
                            wLimit = lineOffset;
                            target = this.head.getNext();
                        } else
                            target = null;
                    }
                }
            }
        }

        // Absolute insertion point, taking the indent into account.
        this.insertionPoint = ((FlowContainer) getContainer()).isRightToLeft() ? Math.min(adjLimit, right) : lineWidth - Math.min(wLimit, lineOffset) - right;

        if (target != null) {
            ItemList[] lists = new ItemList[2];
            FloatBag bag = getBag();

            // The leading and trailing lists move their matching item to the same insertion hint;
            // an absent list is skipped.
            InsertionPoint ownHint = bag.getInsertionPoint(false);
            lists[0] = bag.getLeadingItems(false);
            lists[1] = bag.getTrailingItems(false);

            for (int l = 0; l < lists.length; l++) {
                ItemList shifted = lists[l];

                if (shifted != null) {
                    LayoutBlock targetBlock = (LayoutBlock) target;
                    int index = 0;
                    LayoutElement lastConfig = null;
                    // Finds the first item whose element lies inside the target.

                    for (; index < shifted.items.size(); index++) {
                        LayoutItem lit = (LayoutItem) shifted.items.get(index);

                        LayoutElement config = lit.first;
                        config.ensureLayout();

                        if (lit.getKind() == 25604)
                            config = config.getOwner();

                        LayoutElement endConfig = config;
                        // Climbs from the element towards the root until it meets the target
                        // block; meeting the previous item's element first counts as no match.
                        while (endConfig != null && endConfig != lastConfig) {
                            if (endConfig == targetBlock)
                                break;
                            endConfig = endConfig.getParent();
                        }

                        if (endConfig != null && endConfig != lastConfig)
                            break;

                        lastConfig = config;
                    }

                    // Only the first matching item is moved and the items before it are refreshed;
                    // when none matches, every item is refreshed and nothing moves.
                    if (index < shifted.items.size())
                        shifted.move(shifted.entryAt(index).item, ownHint, false);

                    for (int i = 0; i < index; i++)
                        shifted.entryAt(i).refresh();
                }
            }
        }

        cachedLine = target;
    }

    @Override
    public void clearCache() {
        // noop
    }

    @Override
    public boolean invalidateLayout(int plotId) {
        // When the base class reports true, the cached line and the bag are left untouched; bit 2
        // of plotId also invalidates the bag.
        if (super.invalidateLayout(plotId))
            return true;

        cachedLine = null;

        if ((plotId & 2) != 0)
            getBag().invalidateLayout(plotId);

        return false;
    }

    /**
     * Handles the commands that add or regenerate floating items.
     */
    @Override
    public void handleCommand(LayoutCommand cmd) {
        // Commands are ignored while detached, and types other than 4, 5 and 6 do nothing.
        if (!isAttached())
            return;

        int type = cmd.type;
        Object[] data = cmd.args;

        if (type == 4) {
            LayoutItem added = (LayoutItem) data[0];

            insertRange(LayoutItem.createRange(added, added.first), getBag().getInsertionPoint(true), 1024);
        } else if (type == 5) {
            insertItems((ArrayList) data[0], getBag().getInsertionPoint(true));
        } else if (type == 6) {
            Regenerator.regenerate((FloatBag) getOwner());
        }
    }

    @Override
    public int getTypeCode() {
        return 1024;
    }

    /**
     * Creates the paint info on first use.
     */
    @Override
    public PaintInfo getPaintInfo() {
        // The line key uses lineOffset at the first call; later offset changes do not rebuild the
        // paint info.
        if (paintInfo == null) {
            PaintInfoEntry cachePoint = LayoutCache.createEntry(this, false);
            cachePoint.value = Converters.convert(Values.wrap(LayoutCache.getLineKey(this, lineOffset)));

            paintInfo = cachePoint;
        }

        return paintInfo;
    }

    @Override
    public OwnerElement getOwner() {
        OwnerElement parent = super.getOwner();

        // Falls back to the owner of the container.
        if (parent == null) {
            OwnerLink link = (OwnerLink) this.ownerLink;
            parent = ((FlowContainer) getContainer()).owner;
        }

        return parent;
    }


    @Override
    public boolean supportsRanges() {
        return false;
    }
}
