/*
 * Adds a single display property, set to the default display keyword, as layout styling.
 */
package layout;

public final class DisplayDefaults extends DefaultsBase {

	@Override
	public final void applyLayout(Target target, PropertySink style) {
		style.add(new Property("display", Keyword.DEFAULT_DISPLAY));
	}
}
