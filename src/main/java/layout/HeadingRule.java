/*
 * Gives an element bold text and a font size Length of 1.5 in unit 7 as defaults. Its style is
 * block display followed by the common ElementRule handling, with false passed as the flag.
 */
package layout;

public final class HeadingRule extends ElementRule {
    @Override
    public final void applyDefaults(HtmlElement element, StyleCascade cascader) {
        cascader.add(new Declaration("font-size", new Length(1.5D, 7)));
        cascader.add(new Declaration("font-weight", CssValues.BOLD));
    }

    @Override
    public final void applyStyle(HtmlElement element, StyleCascade caret) {
        caret.add(new Declaration("display", CssValues.BLOCK));
        ElementRule.applyCommon(element, caret, false);
    }
}
