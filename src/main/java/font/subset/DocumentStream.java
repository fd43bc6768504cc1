/*
 * Collects start and end stream nodes into a tree of segments: a pending segment holds an optional
 * state-change wrapper and then start segments, and each start segment holds its start nodes and
 * then end segments. It listens on both the layout owner and the node source. setState or reset
 * opens a new pending segment, and start and end segments are created lazily on the first write
 * that needs them.
 */
package font.subset;

import java.util.ArrayList;

import layout.LayoutState;

public final class DocumentStream implements DocumentPart {
	public final LayoutState owner;
	public final StreamContext context;
	public final NodeSource source;

	public StreamSegment startNode;
	public StreamSegment endNode;
	public StreamSegment pendingNode;

	public DocumentStream(final StreamContext context, final LayoutState owner, final NodeSource source) {
		this.context = context;
		this.owner = owner;

		((ArrayList) owner.listeners).add(this);

		this.source = source;
		source.listeners.add(this);

		this.pendingNode = new StreamSegment();
	}

	@Override
	public void reset() {
		this.setState(StreamState.NONE);
	}

	@Override
	public void writeEnd(final StreamNode source) {
		if (source == null) {
			return;
		}

		// Writes are dropped while a current frame exists but has no items; a null frame does not
		// suppress them.
		if ((this.owner.currentFrame() != null) && (this.owner.currentFrame().items.size() == 0)) {
			return;
		}

		this.ensureStart();

		if (this.endNode == null) {
			this.endNode = new StreamSegment();
			// The end segment is anchored at the source's current position taken when the first
			// end node arrives; later end nodes reuse this segment.
			this.endNode.anchor = this.source.current().copy();
			this.startNode.append(this.endNode);
		}

		source.parent = this.endNode;
		NodeLists.add(this.endNode.children, source);
	}

	@Override
	public void writeStart(final StreamNode source) {
		if ((this.owner.currentFrame() != null) && (this.owner.currentFrame().items.size() == 0)) {
			return;
		}

		// Clearing endNode makes the next writeEnd open a new end segment after this start node
		// instead of joining the earlier one.
		this.endNode = null;

		this.ensureStart();

		source.parent = this.startNode;
		NodeLists.add(this.startNode.children, source);
	}

	public void setState(final StreamState state) {
		this.pendingNode = new StreamSegment();

		if (!StreamState.isSame(state, StreamState.NONE)) {
			final WrapperNode wrapper = WrapperNode.create(this.context);
			wrapper.change = new StateChange(state);

			wrapper.parent = this.pendingNode;
			NodeLists.add(this.pendingNode.children, wrapper);
		}

		// startNode is cleared so the next write opens a fresh start segment inside the new
		// pending segment.
		this.startNode = null;
	}

	/**
	 * A new start segment is tagged with the current frame and appended to the pending segment,
	 * and endNode is discarded so that later end nodes go under it.
	 */
	public void ensureStart() {
		if (this.startNode == null) {
			this.startNode = new StreamSegment();
			this.startNode.frame = this.owner.currentFrame();

			this.pendingNode.append(this.startNode);

			this.endNode = null;
		}
	}
}
