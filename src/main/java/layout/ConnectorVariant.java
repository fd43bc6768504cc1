/*
 * Variant of kind 5, with a flag recording whether it is selected.
 */
package layout;

public final class ConnectorVariant extends Variant {
	public boolean selected;

	@Override
	public final int getKind() {
		return 5;
	}
}
