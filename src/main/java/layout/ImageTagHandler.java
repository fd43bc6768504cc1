/*
 * Adds default CSS declarations to an input element according to its type attribute. A hidden type
 * sets display none. An image type maps its align attribute to float or vertical-align, adds size,
 * spacing and hspace/vspace margins, and gets solid borders when its direct parent is an a element
 * and its border is positive. The font family is always sans-serif, and boxMode 2 adds border-box
 * sizing whatever the type.
 */
package layout;

import font.subset.StringIndex;
import font.subset.Strings;

/**
 * Adds the default styles of input elements.
 */
public final class ImageTagHandler extends TagStyleHandler {

    /**
     * Values of the align attribute of an image input.
     */
    public static final StringIndex ALIGNMENTS = new StringIndex(new String[]{"left", "right", "top", "baseline", "texttop", "center", "middle", "absmiddle", "abscenter", "bottom"});

    /**
     * Box mode of the element; mode 2 adds a box-sizing style.
     */
    public int boxMode;

    @Override
    public void addFontFamily(HtmlTag el, StyleDeclarations decl) {
        decl.add(new CssProperty("font-family", new FontFamilyValue(new StringKey("sans-serif")), false));
    }

    /**
     * Adds the styles of hidden and image inputs.
     */
    @Override
    public void addElementStyles(HtmlTag el, StyleDeclarations decl) {
        // The two type checks ignore case and run independently; any other type gets only the
        // box-sizing step at the end.
        if (Strings.equalsIgnoreCase(6, el.getAttributeOr("type", ""), "hidden"))
            decl.add(new CssProperty("display", CssValue.NONE));
        if (Strings.equalsIgnoreCase(6, el.getAttributeOr("type", ""), "image")) {
            String imgAlign = Strings.normalize(el.getAttributeOr("align", ""));

            // The normalized align value picks its position in ALIGNMENTS. For example "absmiddle"
            // is index 7 and shares vertical-align middle with center, middle and abscenter, while
            // a result matching no case adds no alignment style.
            switch (ALIGNMENTS.indexOf(imgAlign)) {
                case 0:
                    decl.add(new CssProperty("float", CssValue.LEFT));
                    break;
                case 1:
                    decl.add(new CssProperty("float", CssValue.RIGHT));
                    break;
                case 2:
                    decl.add(new CssProperty("vertical-align", CssValue.TOP));
                    break;
                case 3:
                    decl.add(new CssProperty("vertical-align", CssValue.BASELINE));
                    break;
                case 4:
                    decl.add(new CssProperty("vertical-align", CssValue.TEXT_TOP));
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    decl.add(new CssProperty("vertical-align", CssValue.MIDDLE));
                    break;
                case 9:
                    decl.add(new CssProperty("vertical-align", CssValue.BOTTOM));
                    break;
            }

            TagStyleHandler.addSizeStyles(el, decl);
            TagStyleHandler.addSpacingStyles(el, decl);

            // hspace sets both horizontal margins to one parsed length and vspace both vertical
            // ones; when parsing yields null nothing is added for that attribute.
            CssValue margHsp = CssValue.parseLength(el.getAttribute("hspace"));
            if (margHsp != null) {
                decl.add(new CssProperty("margin-left", margHsp));
                decl.add(new CssProperty("margin-right", margHsp));
            }

            CssValue margVsp = CssValue.parseLength(el.getAttribute("vspace"));
            if (margVsp != null) {
                decl.add(new CssProperty("margin-top", margVsp));
                decl.add(new CssProperty("margin-bottom", margVsp));
            }

            // Only the direct parent is checked, and only a border that parses above zero is
            // drawn: border="2" gives a width of 2 with unit code 6 and a solid style on all four
            // sides.
            TagNode fc = el.getParent();
            if (fc != null && "a".equals(fc.getName())) {
                int parsedInt = CssUtil.parseInt(el.getAttribute("border"));

                if (parsedInt > 0) {
                    CssLength px = new CssLength(parsedInt, 6);

                    decl.add(new CssProperty("border-top-width", px));
                    decl.add(new CssProperty("border-right-width", px));
                    decl.add(new CssProperty("border-bottom-width", px));
                    decl.add(new CssProperty("border-left-width", px));

                    StringKey pl = CssValue.SOLID;

                    decl.add(new CssProperty("border-top-style", pl));
                    decl.add(new CssProperty("border-right-style", pl));
                    decl.add(new CssProperty("border-bottom-style", pl));
                    decl.add(new CssProperty("border-left-style", pl));
                }
            }
        }
        if (boxMode == 2)
            decl.add(new CssProperty("box-sizing", CssValue.BORDER_BOX));
    }
}
