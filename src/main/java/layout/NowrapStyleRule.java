/*
 * Styles an element as a monospace block that keeps whitespace. A wrap attribute, whatever its
 * value, adds a second white-space declaration of pre-wrap after the pre one.
 */
package layout;

public final class NowrapStyleRule extends ElementRule {
    @Override
    public final void applyStyle(HtmlElement element, StyleCascade cascader) {
        cascader.add(new Declaration("display", CssValues.BLOCK));
        cascader.add(new Declaration("font-family", new ValueList(CssValues.MONOSPACE), false));
        cascader.add(new Declaration("white-space", CssValues.PRE));
        if(element.getAttribute("wrap") != null)
            cascader.add(new Declaration("white-space", CssValues.PRE_WRAP));
    }
}
