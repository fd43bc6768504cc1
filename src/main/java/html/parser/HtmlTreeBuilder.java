/*
 * Maps an HTML start tag to a handler and returns the result that handler builds. The first
 * resolve call fills a name table from tag names to handler objects, creates the fallback handler
 * and puts an SVG handler into the SVG slot. Each call then makes a fresh builder, sends tags in
 * the SVG namespace to the SVG handler, looks up other tags by name, and returns the built result.
 * handlerFlags is passed as the mode to every handler, while elementFlags is copied into a few
 * handlers when the table is built.
 */
package html.parser;

import java.util.HashMap;

import layout.AbbrTagHandler;
import layout.AddressTagHandler;
import layout.AnchorTagHandler;
import layout.ArticleTagHandler;
import layout.AsideTagHandler;
import layout.BdoTagHandler;
import layout.BigTagHandler;
import layout.BlockquoteTagHandler;
import layout.BodyTagHandler;
import layout.BoldTagHandler;
import layout.CaptionRule;
import layout.CenterTagHandler;
import layout.CiteTagHandler;
import layout.CodeTagHandler;
import layout.ColTagHandler;
import layout.ColgroupTagHandler;
import layout.DefaultTagHandler;
import layout.DelTagHandler;
import layout.DfnTagHandler;
import layout.DirTagHandler;
import layout.DisplayDefaults;
import layout.DivTagHandler;
import layout.DtTagHandler;
import layout.EmbedTagHandler;
import layout.EmphasisTagHandler;
import layout.FigcaptionTagHandler;
import layout.FigureTagHandler;
import layout.FontTagHandler;
import layout.FooterTagHandler;
import layout.FormTagHandler;
import layout.H1TagHandler;
import layout.H3TagHandler;
import layout.H4TagHandler;
import layout.H5TagHandler;
import layout.H6TagHandler;
import layout.HeaderTagHandler;
import layout.HeadingRule;
import layout.HgroupTagHandler;
import layout.HorizontalRuleTagHandler;
import layout.HtmlTagHandler;
import layout.IframeTagHandler;
import layout.ImageTagHandler;
import layout.IndentHandler;
import layout.InsTagHandler;
import layout.ItalicTagHandler;
import layout.KbdTagHandler;
import layout.LegendTagHandler;
import layout.LineBreakTagHandler;
import layout.ListItemTagHandler;
import layout.ListingTagHandler;
import layout.MarkTagHandler;
import layout.MarqueeTagHandler;
import layout.MediaElementTagHandler;
import layout.MenuTagHandler;
import layout.NavTagHandler;
import layout.NowrapStyleRule;
import layout.OrderedListTagHandler;
import layout.ParagraphTagHandler;
import layout.PlaintextTagHandler;
import layout.STagHandler;
import layout.SampTagHandler;
import layout.SectionTagHandler;
import layout.SelectTagHandler;
import layout.SmallTagHandler;
import layout.StartTag;
import layout.StrikeTagHandler;
import layout.StrongTagHandler;
import layout.SummaryTagHandler;
import layout.SupTagHandler;
import layout.SvgTagHandler;
import layout.TableCellTagHandler;
import layout.TableRowTagHandler;
import layout.TableSectionTagHandler;
import layout.TableTagHandler;
import layout.TagHandler;
import layout.TagResult;
import layout.TagResultBuilder;
import layout.TeletypeTagHandler;
import layout.TextDefaults;
import layout.TextareaTagHandler;
import layout.UnderlineTagHandler;
import layout.UnorderedListTagHandler;
import layout.VarTagHandler;
import layout.VideoTagHandler;
import layout.XmpTagHandler;

import font.subset.MapLookup;
import font.subset.NameMap;
import font.subset.NameTable;

public final class HtmlTreeBuilder {
    /**
     * Fallback for tag names absent from the table. It stays null until the first resolve builds
     * the table.
     */
    public Object defaultHandler;
    /**
     * Tag-name table, held as Object and cast to NameTable wherever it is used. A null value is
     * what triggers the one-time setup in resolve.
     */
    public Object handlers;
    /**
     * Passed as the mode argument to whichever handler resolve picks. It is read on each call, so
     * a change applies to later calls.
     */
    public int handlerFlags;
    /**
     * Starts as an empty HashMap and is replaced by an SvgTagHandler during table setup. resolve
     * casts it to SvgTagHandler, which works because setup runs earlier in the same call.
     */
    public Object svgHandler;
    /**
     * Read once while the table is built and copied into the form, input, table, img, object, td
     * and th handlers. Changing it after the first resolve does not reach them.
     */
    public int elementFlags;

    /**
     * Starts both flag sets at 0 and the SVG slot as a placeholder map. The handler table stays
     * null until resolve.
     */
    public HtmlTreeBuilder() {
        handlerFlags = 0;
        svgHandler = new HashMap<>();
        elementFlags = 0;
    }

    /**
     * The first call also builds the table, so it costs more than later calls. The table is never
     * rebuilt after that.
     */
    public TagResult resolve(StartTag tag) {
        // Builds the tag handler table on first use
        if (this.handlers == null) {
            NameMap table = new NameTable(false);
            // The field is assigned before any put, so it is already non-null from here on and
            // later calls skip setup.
            this.handlers = table;
            // Every put creates a new handler instance, even where names share a type. For
            // example, applet and embed each get an EmbedTagHandler, img and object a
            // MediaElementTagHandler, td and th a TableCellTagHandler, and tbody, thead and tfoot
            // a TableSectionTagHandler.
            table.put("a", new AnchorTagHandler());
            ((NameTable) this.handlers).put("abbr", new AbbrTagHandler());
            ((NameTable) this.handlers).put("address", new AddressTagHandler());
            ((NameTable) this.handlers).put("article", new ArticleTagHandler());
            ((NameTable) this.handlers).put("aside", new AsideTagHandler());
            ((NameTable) this.handlers).put("applet", new EmbedTagHandler());
            ((NameTable) this.handlers).put("b", new BoldTagHandler());
            ((NameTable) this.handlers).put("big", new BigTagHandler());
            ((NameTable) this.handlers).put("bdo", new BdoTagHandler());
            ((NameTable) this.handlers).put("blockquote", new BlockquoteTagHandler());
            ((NameTable) this.handlers).put("body", new BodyTagHandler());
            ((NameTable) this.handlers).put("br", new LineBreakTagHandler());
            ((NameTable) this.handlers).put("caption", new CaptionRule());
            ((NameTable) this.handlers).put("center", new CenterTagHandler());
            ((NameTable) this.handlers).put("cite", new CiteTagHandler());
            ((NameTable) this.handlers).put("code", new CodeTagHandler());
            ((NameTable) this.handlers).put("col", new ColTagHandler());
            ((NameTable) this.handlers).put("colgroup", new ColgroupTagHandler());
            ((NameTable) this.handlers).put("del", new DelTagHandler());
            ((NameTable) this.handlers).put("dfn", new DfnTagHandler());
            ((NameTable) this.handlers).put("dir", new DirTagHandler());
            ((NameTable) this.handlers).put("div", new DivTagHandler());
            ((NameTable) this.handlers).put("dd", new IndentHandler());
            ((NameTable) this.handlers).put("dl", new DisplayDefaults());
            ((NameTable) this.handlers).put("dt", new DtTagHandler());
            ((NameTable) this.handlers).put("em", new EmphasisTagHandler());
            ((NameTable) this.handlers).put("embed", new EmbedTagHandler());
            ((NameTable) this.handlers).put("figcaption", new FigcaptionTagHandler());
            ((NameTable) this.handlers).put("figure", new FigureTagHandler());
            ((NameTable) this.handlers).put("font", new FontTagHandler());
            ((NameTable) this.handlers).put("footer", new FooterTagHandler());
            // The form, input and table handlers receive elementFlags through their flags field
            // after construction. The img, object, td and th handlers receive the same value
            // through their constructors.
            NameMap formTable = (NameTable) this.handlers;
            FormTagHandler formHandler = new FormTagHandler();
            // elementFlags is read once into this local and reused for every flag-taking handler
            // below, so all of them see the same value.
            int flags = this.elementFlags;
            formHandler.flags = flags;
            formTable.put("form", formHandler);
            ((NameTable) this.handlers).put("h1", new H1TagHandler());
            ((NameTable) this.handlers).put("h2", new HeadingRule());
            ((NameTable) this.handlers).put("h3", new H3TagHandler());
            ((NameTable) this.handlers).put("h4", new H4TagHandler());
            ((NameTable) this.handlers).put("h5", new H5TagHandler());
            ((NameTable) this.handlers).put("h6", new H6TagHandler());
            ((NameTable) this.handlers).put("header", new HeaderTagHandler());
            ((NameTable) this.handlers).put("hgroup", new HgroupTagHandler());
            ((NameTable) this.handlers).put("hr", new HorizontalRuleTagHandler());
            ((NameTable) this.handlers).put("html", new HtmlTagHandler());
            ((NameTable) this.handlers).put("i", new ItalicTagHandler());
            ((NameTable) this.handlers).put("iframe", new IframeTagHandler());
            ((NameTable) this.handlers).put("img", new MediaElementTagHandler(flags));
            // The input tag gets an ImageTagHandler, and its flags are set before it goes into the
            // table.
            NameMap inputTable = (NameTable) this.handlers;
            ImageTagHandler inputHandler = new ImageTagHandler();
            inputHandler.flags = flags;
            inputTable.put("input", inputHandler);
            ((NameTable) this.handlers).put("ins", new InsTagHandler());
            ((NameTable) this.handlers).put("kbd", new KbdTagHandler());
            ((NameTable) this.handlers).put("legend", new LegendTagHandler());
            ((NameTable) this.handlers).put("li", new ListItemTagHandler());
            ((NameTable) this.handlers).put("listing", new ListingTagHandler());
            ((NameTable) this.handlers).put("mark", new MarkTagHandler());
            ((NameTable) this.handlers).put("marquee", new MarqueeTagHandler());
            ((NameTable) this.handlers).put("menu", new MenuTagHandler());
            ((NameTable) this.handlers).put("nav", new NavTagHandler());
            ((NameTable) this.handlers).put("object", new MediaElementTagHandler(flags));
            ((NameTable) this.handlers).put("ol", new OrderedListTagHandler());
            ((NameTable) this.handlers).put("p", new ParagraphTagHandler());
            ((NameTable) this.handlers).put("plaintext", new PlaintextTagHandler());
            ((NameTable) this.handlers).put("pre", new NowrapStyleRule());
            ((NameTable) this.handlers).put("s", new STagHandler());
            ((NameTable) this.handlers).put("samp", new SampTagHandler());
            ((NameTable) this.handlers).put("section", new SectionTagHandler());
            ((NameTable) this.handlers).put("select", new SelectTagHandler());
            ((NameTable) this.handlers).put("small", new SmallTagHandler());
            ((NameTable) this.handlers).put("strike", new StrikeTagHandler());
            ((NameTable) this.handlers).put("strong", new StrongTagHandler());
            ((NameTable) this.handlers).put("sub", new TextDefaults());
            ((NameTable) this.handlers).put("summary", new SummaryTagHandler());
            ((NameTable) this.handlers).put("sup", new SupTagHandler());
            NameMap tableTable = (NameTable) this.handlers;
            TableTagHandler tableHandler = new TableTagHandler();
            tableHandler.flags = flags;
            tableTable.put("table", tableHandler);
            ((NameTable) this.handlers).put("tbody", new TableSectionTagHandler());
            ((NameTable) this.handlers).put("td", new TableCellTagHandler(flags));
            ((NameTable) this.handlers).put("textarea", new TextareaTagHandler());
            ((NameTable) this.handlers).put("tfoot", new TableSectionTagHandler());
            ((NameTable) this.handlers).put("th", new TableCellTagHandler(flags));
            ((NameTable) this.handlers).put("thead", new TableSectionTagHandler());
            ((NameTable) this.handlers).put("tr", new TableRowTagHandler());
            ((NameTable) this.handlers).put("tt", new TeletypeTagHandler());
            ((NameTable) this.handlers).put("u", new UnderlineTagHandler());
            ((NameTable) this.handlers).put("ul", new UnorderedListTagHandler());
            ((NameTable) this.handlers).put("var", new VarTagHandler());
            ((NameTable) this.handlers).put("video", new VideoTagHandler());
            ((NameTable) this.handlers).put("xmp", new XmpTagHandler());
            // The fallback and SVG handlers are created last, so they exist only once the table is
            // filled.
            this.defaultHandler = new DefaultTagHandler();
            // Replaces the constructor's placeholder map. The SvgTagHandler cast in the branch
            // below depends on this assignment.
            svgHandler = new SvgTagHandler();
        }
        // A new builder on each call keeps results from different tags apart; the chosen handler
        // fills it, and build produces the returned result.
        TagResultBuilder builder = new TagResultBuilder();
        // Only an exact match on the SVG namespace URI counts. A null namespace compares false, so
        // such tags go to the name lookup.
        boolean isSvg = "http://www.w3.org/2000/svg".equals(tag.getNamespace());
        // Read into a local so the same mode goes to whichever handler is chosen.
        int mode = handlerFlags;
        // SVG elements go to the SVG handler; unknown tags fall back to the default handler
        if (isSvg) {
            ((SvgTagHandler) svgHandler).handle(tag, builder, mode);
        } else {
            // Lookup by tag name: for example, "div" finds the DivTagHandler put above. A null
            // result falls through to the default handler on the next line.
            TagHandler handler = (TagHandler) MapLookup.get((NameTable) this.handlers, tag.getTagName());
            (handler == null ? (DefaultTagHandler) this.defaultHandler : handler).handle(tag, builder, mode);
        }
        return builder.build();
    }

    /**
     * This constructor sets no fields, so both flag sets start at 0 and the SVG slot stays null
     * until resolve's setup assigns the SVG handler.
     */
    public HtmlTreeBuilder(int i) {}
}
