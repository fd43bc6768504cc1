/*
 * Run formatter that sets font properties on one run of a run context, chosen by its mode. Modes 0
 * and 1 set the default font family directly. Mode 2 writes the run's properties through the
 * hyperlink writer and falls back to Times New Roman when the written element has no font-family.
 * Afterwards, any "-aw-font-weight" on the writer anchor's current element sets the run's bold
 * state and flag 250.
 */
package layout;

public final class FontStyleRun extends RunFormatter
{
    public final int mode;
    public final FontSource fontSource;
    public final HyperlinkField writer;
    public final String defaultFont;

    public FontStyleRun(RunReference src, int mode, FontSource fontSource, HyperlinkField writer,
                        String name, int pos, String defaultFont)
    {
        super(src, name);
        this.mode       = mode;
        this.fontSource = fontSource;
        this.writer     = writer;
        this.setFlags(0);
        this.setName(name);
        this.setRange(src.index, pos);
        this.defaultFont = defaultFont;
    }

    @Override
    public final boolean usesWriter()
    {
        return  this.mode
                == 2;
    }

    @Override
    public final void apply(RunContext context)
    {
        // The run is picked from the context by the source reference's index.
        int idx = ((RunReference) this.source).index;
        RunEntry run = context.runs[idx];
        HyperlinkField writer = this.writer;
        int mode = this.mode;

        switch (mode)         {
            case 0:
            case 1:
                run.target.font().setFamily(this.defaultFont);
                break;
            case 2:
                // Writing happens between moveTo(1) and moveTo(0). The font-family is then read
                // from the anchor's first child's second child.
                writer.moveTo(1, false);

                writer.writeWithProperties(run.target.properties(),
                                           this.fontSource.style().propertiesAt(0));
                writer.moveTo(0, false);

                FontFamilyValue ffValue = (FontFamilyValue) ((ElementNode) writer.anchor)
                        .getChild(0)
                        .getChild(1)
                        .style.getProperty("font-family");
                if (ffValue == null)
                {
                    run.target.font().setFamily("Times New Roman");
                }
                break;
        }

        PropertyValue boldVal = ((ElementNode) writer.anchor)
                .getCurrent().style.getProperty("-aw-font-weight");
        // Bold is changed only when the weight property exists, and its value is matched against
        // ValueNode.BOLD.
        if (boldVal != null)
        {
            boolean bold = boldVal.value.matches(ValueNode.BOLD);
            run.target.properties().setBold(bold);
            run.target.properties().setFlag(
                    250, bold);
        }
    }
}
