/*
 * Lays children out one after another along a single axis picked by a direction parameter.
 * applyParams fills the shared LinearLayoutState. collectItems then builds a fresh LinearPass that
 * holds each child's main and cross sizes and running offsets. resolveFlex shrinks all items by
 * one common factor when the run is longer than the available main size, then pushes the sizes to
 * the children. positionItems places each item that is not skipped, using its scaled offset and
 * the cross-axis alignment. measure, hasOverflow, isEmpty, resolveFlex and positionItems all read
 * pass, so collectItems must run before any of them.
 */
package layout;

import java.util.ArrayList;

import linear.LinearLayoutState;
import util.LayoutParameters;
import util.Lists;
import util.LongRange;

/**
 * Layout algorithm that places its children one after another
 * along a linear direction.
 */
public final class LinearLayout2 extends LayoutAlgorithm {

    /**
     * Replaced by a new object on every collectItems call and read by the measuring, flex and
     * positioning methods.
     */
    public LinearPass pass;
    /**
     * Each new pass holds this same object as its state, so the direction and alignments set by
     * applyParams are the ones the pass uses.
     */
    public LinearLayoutState layoutState;

    @Override
    public final void applyParams(final LayoutParameters layoutParams) {
        LinearLayoutState state = this.layoutState;

        // Each keyed setting changes only when its key is present, so a missing key keeps the
        // value from an earlier call.
        if (layoutParams.indexOfKey("linDir") >= 0) {
            String dirName = (String) layoutParams.get("linDir");
            // The position of the name in LinearDirection.VALUES picks the direction class; a name
            // at any position other than the first four reaches the default case and throws.
            final int dir = LinearDirection.VALUES.indexOf(dirName);
            final LinearDirection algorithm;

            switch (dir) {
                case 0: {
                    algorithm = new FromLeftDirection();
                    break;
                }

                case 1: {
                    algorithm = new FromRightDirection();
                    break;
                }

                case 2: {
                    algorithm = new FromTopDirection();
                    break;
                }

                case 3: {
                    algorithm = new FromBottomDirection();
                    break;
                }

                default:
                    throw new IllegalStateException("Unexpected linear direction parameter.");
            }
            // The direction is stored only after a valid case, so the throw leaves the previous
            // direction in place.
            state.direction = algorithm;
        }

        if (layoutParams.indexOfKey("nodeHorzAlign") >= 0) {
            String expr = (String) layoutParams.get("nodeHorzAlign");
            state.horizontalAlign = ParamValues.HORIZONTAL_ALIGN.parse(0, expr);
        }
        if (layoutParams.indexOfKey("nodeVertAlign") >= 0) {
            String expr = (String) layoutParams.get("nodeVertAlign");
            state.verticalAlign = ParamValues.VERTICAL_ALIGN.parse(0, expr);
        }
        if (layoutParams.indexOfKey("fallback") >= 0) {
            String fallback = (String) layoutParams.get("fallback");
            ParamValues.FALLBACK.parse(0, fallback);
        }

        // Unlike the keyed settings above, the size rule is rebuilt on every call.
        state.sizeRule = SizeRule.fromParameters(layoutParams);
    }

    public @Override void computeSize(long maxSize) {
        // Resolves the size rule within the range 0 to maxSize and packs the result into a long.
        measuredSize = ((SizeRule) layoutState.sizeRule).resolve(element, new LongRange(0L, maxSize)).pack();
    }

    public @Override void onReset() {
        super.onReset();
        flags.set(30);
    }
    public @Override long measure() { return pass.totalSize(); }
    /**
     * The negated comparison reports overflow whenever the span is not at most the main-axis size.
     * An empty pass has a span of negative infinity and so never overflows.
     */
    public @Override boolean hasOverflow() { return !(pass.maxExtent - pass.minExtent <= ((LinearDirection) pass.state.direction).mainSize(this.availableSize)); }
    public @Override boolean isEmpty() { return pass.empty; }

    public @Override void resolveFlex() {
        pass.totalSize();

        pass.refresh();

        float currentSize = pass.maxExtent - pass.minExtent;
        float targetSize = ((LinearDirection) pass.state.direction).mainSize(this.availableSize);
        // For example, a span of 200 against a target of 150 gives a scale of 0.75. The extents
        // are scaled to match, so the span becomes 150. Without overflow the scale stays 1 from
        // collectItems.
        if (!(currentSize <= targetSize)) {
            // shrink every item so the run fits the available size
            final float scale = targetSize / currentSize;
            for (Object entry : pass.items) {
                ((LinearItem) entry).scale = scale;
            }
            pass.minExtent *= scale;
            pass.maxExtent *= scale;
        }

        LinearDirection direction = (LinearDirection) pass.state.direction;
        LayoutContext cross = pass.container;
        // Every item gets its scaled size here, including skipped items.
        for (Object entry : pass.items) {
            LinearItem item = (LinearItem) entry;
            direction.applySize(item.node, item.size * item.scale, cross);
        }
    }

    public @Override void collectItems() {
        LayoutContext context = composer.context;
        LinearPass created = new LinearPass();
        // Infinite starting bounds let the first item with a non-negative size set both bounds
        // through min and max.
        created.minExtent = Float.POSITIVE_INFINITY;
        created.maxExtent = Float.NEGATIVE_INFINITY;
        created.empty = true;
        created.items = new ArrayList<>();
        created.state = layoutState;
        created.container = context;
        this.pass = created;
        for (Object entry : children) {
            LayoutChild child = (LayoutChild) entry;
            LinearPass pass = this.pass;
            LinearDirection direction = (LinearDirection) pass.state.direction;
            LinearItem item = new LinearItem();
            item.node = child;
            float crossSize = direction.crossSize(child.preferredSize);
            float size = direction.mainSize(child.preferredSize);
            item.scale = 1.0F;
            item.size = size;
            float extent = 0.0F;
            // items with a negative size take no part in the run
            item.skipped = size < 0.0F || crossSize < 0.0F;
            if (size >= 0.0F) {
                extent = size;
            }
            item.extent = extent;
            item.crossSize = crossSize;
            float offset = pass.offset;
            item.offset = offset;
            pass.offset = extent + offset;
            if (size >= 0.0F) {
                pass.minExtent = Math.min(pass.minExtent, offset);
                pass.maxExtent = Math.max(pass.maxExtent, item.offset + extent);
                pass.empty = false;
            }
            Lists.add(pass.items, item);
        }
    }

    public @Override void positionItems() {
        LinearPass pass = this.pass;
        long size = pass.totalSize();
        pass.refresh();
        for (Object entry : pass.items) {
            LinearItem item = (LinearItem) entry;
            if (!item.skipped) {
                LinearLayoutState state = pass.state;
                float crossOffset = ((LinearDirection) state.direction).crossOffset(state.horizontalAlign, state.verticalAlign, item.crossSize, size);
                LinearDirection direction = (LinearDirection) state.direction;
                float offset = item.offset;
                float scale = item.scale;
                // Offset and extent are multiplied by the flex scale, so shrunk items are placed
                // in the shrunk run.
                long position = direction.place(offset * scale, scale * item.extent, crossOffset, size);
                item.node.position = position;
            }
        }
    }

    public @Override void applyPadding() {
        for (Object entry : children) {
            LayoutChild child = (LayoutChild) entry;
            ((LinearDirection) layoutState.direction).constrainChild(child, availableSize, composer.context);
        }
    }

    public LinearLayout2(final LayoutComposer composer) {
        super(composer);
    }

}
