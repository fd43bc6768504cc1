/*
 * Sets a caption element's default style to table-caption display with centred text, and uses its
 * align attribute to choose the caption side.
 */
package layout;

import font.subset.StringIndex;
import font.subset.TextUtil;

public final class CaptionRule extends ElementRule {
    public static final StringIndex SIDES = new StringIndex(new String[]{"top", "left", "right", "bottom"});

    @Override
    public final void applyStyle(HtmlElement element, StyleCascade cascader) {
        cascader.add(new Declaration("display", CssValues.TABLE_CAPTION));
        cascader.add(new Declaration("text-align", CssValues.CENTER));
        String align = TextUtil.normalize(element.getAttributeOrDefault("align", ""));
        // The align value is normalized and then looked up in SIDES. "top", "left" and "right" all
        // give a top caption and "bottom" gives a bottom one; any value not in SIDES adds no
        // caption-side declaration.
        switch(SIDES.indexOf(align)) {
            case 0:
            case 1:
            case 2:
                cascader.add(new Declaration("caption-side", CssValues.TOP));
                break;
            case 3:
                cascader.add(new Declaration("caption-side", CssValues.BOTTOM));
        }
    }
}
