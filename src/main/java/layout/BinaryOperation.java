/*
 * Keeps a binary operation's two operand nodes and passes them as a pair to the composite base.
 */
package layout;

public final class BinaryOperation extends CompositeNode {
	public final ValueNode left;
	public final ValueNode right;

	public BinaryOperation(ValueNode left, ValueNode right) {
		super(new NodePair(left, right));
		this.left = left;
		this.right = right;
	}
}
