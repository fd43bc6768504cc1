/*
 * An abstract node that takes a visitor and reports a level. copyNode makes a shallow clone
 * through Object.clone and rethrows CloneNotSupportedException as IllegalStateException.
 */
package layout;

import visit.Visitor;

public abstract class LayoutNode extends LayoutPart implements Cloneable {

	public abstract void applyTo(Visitor visitor);

	public abstract int getLevel();

	public LayoutNode copyNode() {
		return (LayoutNode) copyObject();
	}

	public Object copyObject() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
