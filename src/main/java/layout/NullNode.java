/*
 * A node that draws nothing: its stroke width is zero, setWidth is ignored, it has no stroke box
 * and it cannot be selected. createNode, getStyle and getStyleFor defer to the parent of ctx.root.
 * With no parent they return null, StyleSpec.defaults() or PaintSpec.NONE. onStroke pushes a
 * StyleCommand built from the paint onto owner, while setEnabled pushes an empty StyleCommand only
 * when enable is true. duplicate returns a fresh instance.
 */
package layout;

import font.subset.PaintSpec;
import font.subset.StyleSpec;

public final class NullNode extends Node {

	@Override
	public final void onStroke(Paint s) {
		StyleCommand command = new StyleCommand(s);
		owner.push(command);
	}

	@Override
	public final void setWidth(double width) {
		//Do nothing
	}

	@Override
	public final double getStrokeWidth() {
		return 0;
	}

	@Override
	public final Shape createNode(Context2 ctx) {
		Node parent = ctx.root.getParent();
		if (parent != null)
			return parent.createNode(ctx);
		return null;
	}

	@Override
	public final Node duplicate() {
		return new NullNode();
	}

	@Override
	public final Box getStrokeBox() {
		return null;
	}

	@Override
	public final int getKind2() {
		return 2;
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}

	@Override
	public final StyleSpec getStyle(Context2 ctx) {
		Node parent = ctx.root.getParent();
		if (parent == null)
			return StyleSpec.defaults();
		return parent.getStyle(ctx);
	}

	@Override
	public final PaintSpec getStyleFor(Context2 ctx) {
		Node parent = ctx.root.getParent();
		if (parent == null)
			return PaintSpec.NONE;
		return parent.getStyleFor(ctx);
	}

	@Override
	public final void setEnabled(boolean enable) {
		if (enable) {
			StyleCommand command = new StyleCommand();
			owner.push(command);
		}
	}
}
