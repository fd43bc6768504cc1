/*
 * Supplies default inline text styling: baseline vertical alignment and normal line height during
 * layout, and the default font size in the font-size step.
 */
package layout;

public final class TextDefaults extends DefaultsBase {

	@Override
	public final void applyLayout(Target target, PropertySink style) {
		style.add(new Property("vertical-align", Keyword.BASELINE));
		style.add(new Property("line-height", Keyword.NORMAL));
	}

	@Override
	public final void applyFontSize(Target target, PropertySink style) {
		style.add(new Property("font-size", Keyword.DEFAULT_FONT_SIZE));
	}
}
