/*
 * A stream node carrying a key, a value and a position that dispatches to visitNamedValue.
 */
package font.subset;

public final class NamedValue extends StreamNode {
	public long position;
	public String key;
	public String value;

	@Override
	public void accept(final NodeVisitor visitor) {
		visitor.visitNamedValue(this);
	}
}
