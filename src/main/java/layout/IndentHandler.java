package layout;

/**
 * Shows the element as a block indented at its start.
 */
public final class IndentHandler extends TagStyleHandler {

    @Override
    public void addElementStyles(HtmlTag el, StyleDeclarations decl) {
        decl.add(new CssProperty("display", CssValue.BLOCK));
        // Indents the start side by 40, whatever the direction.
        decl.add(new CssProperty("-aw-margin-start", new CssLength(40.0d, 6)));
    }
}
