/*
 * Represents a HYPERLINK field: parse reads the target argument and the \l, \n, \o, \t, \s and \h
 * switches from field code, and toFieldCode writes them back. The same five Object fields are also
 * cast to other types by the remaining methods, such as maps during node cloning, a field node
 * during range copying, and an element stack, style writer and document during styled output. Each
 * method therefore works only once its fields hold the objects it casts to, and the writer methods
 * all read a WriterContext from anchor.
 */
package layout;

import java.util.HashMap;
import layout.Triple;
import util.Color;
import util.MathUtil;
import util.NullableInt;
import util.StringBuilderUtil;
import util.StringUtil;

public final class HyperlinkField implements NodeCloningListener {
    /**
     * Holds the \s source string in the field-code methods, but updateRange casts it to a
     * FieldNode and writeContent to an ElementBase.
     */
    public Object sourcePath;
    /**
     * Holds the target string in the field-code methods; addMapping casts it to a HashMap,
     * writeWithProperties to a Document, and buildStyleSheet reads it as the document name.
     */
    public Object target;
    /**
     * Holds the \l anchor string in the field-code methods; addMapping, buildStyleSheet and the
     * writer methods cast it to a HashMap, StyleSheetOptions or WriterContext respectively.
     */
    public Object anchor;
    /**
     * The \o tooltip string, or the ElementStack that writeProperties and writeContent read from.
     */
    public Object tooltip;
    /**
     * The \t frame string, or the RunStyleWriter used by writeProperties.
     */
    public Object frameTarget;
    /**
     * Set by the \h switch; in writeWithProperties it routes properties through a separate
     * attribute collection first, and updateRange clears it.
     */
    public boolean htmlLink;

    /**
     * Every string field starts empty, so toFieldCode emits no switch until a value is set.
     */
    public HyperlinkField() {
        this.target = "";
        this.anchor = "";
        this.tooltip = "";
        this.frameTarget = "";
        this.sourcePath = "";
    }

    /**
     * target must not be null. Its double quotes become %22 so they cannot end the quoted argument
     * in the field code. Null anchor, tooltip, frame or source become empty strings.
     */
    public HyperlinkField(String target, String anchor, String tooltip, String frame, String source, boolean html) {
        this.target = "";
        this.anchor = "";
        this.tooltip = "";
        this.frameTarget = "";
        this.sourcePath = "";
        String escaped = target.replace("\"", "%22");
        if (escaped == null) {
            escaped = "";
        }
        this.target = escaped;
        setAnchor(anchor);
        this.tooltip = tooltip != null ? tooltip : "";
        this.frameTarget = frame != null ? frame : "";
        this.sourcePath = source != null ? source : "";
        this.htmlLink = html;
    }

    /**
     * Leaves all five Object fields null, unlike the no-argument constructor, so each field must
     * be assigned before a method casts or reads it.
     */
    public HyperlinkField(int kind) {
    }

    public static HyperlinkField parse(String code) {
        HyperlinkField hyperlinkField = new HyperlinkField();
        FieldCodeParser parser = new FieldCodeParser(code, new FieldCodeOptions());
        String value = parser.getArgument(0, true, true);
        hyperlinkField.target = value != null ? value : "";
        // A missing \l switch yields null, which setAnchor turns into an empty anchor.
        hyperlinkField.setAnchor(parser.getSwitchValue("\\l", true));
        // Because \t is read afterwards, an explicit frame wins over \n: \n together with \t "top"
        // leaves frameTarget as top.
        if (parser.hasSwitch("\\n")) {
            hyperlinkField.frameTarget = "_blank";
        }
        String tooltipValue = parser.getSwitchValue("\\o", true);
        hyperlinkField.tooltip = tooltipValue != null ? tooltipValue : "";
        String frameValue = parser.getSwitchValue("\\t", true);
        if (frameValue != null) {
            hyperlinkField.frameTarget = frameValue;
        }
        String sourceValue = parser.getSwitchValue("\\s", true);
        hyperlinkField.sourcePath = sourceValue != null ? sourceValue : "";
        // \h takes no argument; its presence alone sets htmlLink.
        hyperlinkField.htmlLink = parser.hasSwitch("\\h");
        return hyperlinkField;
    }

    /** Appends a switch followed by its quoted argument, unless the argument is empty. */
    public static void appendSwitch(StringBuilder builder, String name, String value) {
        // Null or empty values write nothing, so absent switches leave no trace in the code.
        if (StringUtil.isNullOrEmpty(value)) {
            return;
        }
        int[] table = FieldQuoting.TABLE;
        // Name \l with value sec gives \l "sec" followed by a trailing space.
        StringBuilderUtil.appendFormat(builder, "{0} {1} ", name, StringUtil.format("\"{0}\"", value));
    }

    public void setAnchor(String value) {
        if (value == null) {
            value = "";
        }
        this.anchor = value;
    }

    /**
     * As cloning listener, records each node pair both ways, target as server-to-clone map and
     * anchor as clone-to-server map; the casts need both fields to hold HashMaps whenever this is
     * called.
     */
    @Override
    public void addMapping(Node serverNode, Node cloneNode) {
        ((HashMap) this.target).put(serverNode, cloneNode);
        ((HashMap) this.anchor).put(cloneNode, serverNode);
    }

    public void updateRange(NodeRange range) {
        this.htmlLink = false;
        // Each boundary is resolved to its nearest ancestor of kind 35 and from there to that
        // ancestor's owner block.
        CompositeNode startAncestor = range.start.node.getAncestor(35);
        BlockNode block = null;
        BlockNode startBlock = startAncestor == null ? null : ((BlockNode) startAncestor).getOwnerBlock();
        RangeBoundary end = range.end;
        CompositeNode endAncestor = end.node.getAncestor(35);
        // block stays null unless both boundaries share one owner block; when neither has such an
        // ancestor both sides are null, and block is still null.
        if (startBlock == (endAncestor == null ? null : ((BlockNode) endAncestor).getOwnerBlock())) {
            block = startBlock;
        }
        // Copied content is placed relative to this node, so sourcePath must hold a FieldNode
        // while this runs.
        Node fieldNode = (FieldNode) this.sourcePath;
        if (block != null) {
            RangeBoundary start = range.start;
            CompositeNode startParent = start.node.getParentNode();
            // The nested copy is built only when start and end sit under the same parent;
            // otherwise control drops to the plain copy at the end.
            if (NodeUtil.isSameNode(end.node.getParentNode(), startParent)) {
                Node startNode = start.node;
                CompositeNode current = startNode.getParentNode();
                Node copyRoot = null;
                CompositeNode previous = null;
                // Walks up from the start node's parent to block, cloning each ancestor without
                // children and nesting the previous clone inside the next, so the chain mirrors
                // the path from block down to the start node.
                while (true) {
                    CompositeNode newNode = (CompositeNode)
                            current.cloneNode(false, this);
                    if (copyRoot == null) {
                        // On the first pass only, a childless copy of the start node goes into the
                        // innermost clone and becomes copyRoot.
                        Node paragraph = startNode.copy(false);
                        copyRoot = paragraph;
                        newNode.appendChild(paragraph);
                    }
                    if (previous != null) {
                        newNode.appendChild(previous);
                    }
                    if (current == block) {
                        // The outermost clone, the copy of block itself, is inserted right after
                        // the field node.
                        fieldNode.getParentNode().insertAfter(newNode, fieldNode, false);
                        // copyRange gets copyRoot as its reference node, and copyRoot is removed
                        // afterwards so it does not stay in the tree as an extra node.
                        RangeCopier.copyRange(range, copyRoot, null, this, 6);
                        copyRoot.remove();
                        return;
                    } else {
                        current = current.getParentNode();
                        previous = newNode;
                    }
                }
            }
        }
        // Boundaries in different blocks or under different parents are copied with the field node
        // itself as reference.
        RangeCopier.copyRange(range, fieldNode, null, this, 6);
    }

    public String buildStyleSheet(String[] rules, boolean separateLines, boolean addHeader) {
        StringBuilder builder = new StringBuilder();
        StyleSheetOptions options = (StyleSheetOptions) this.anchor;
        String separator = "";
        if (addHeader) {
            String name = (String) this.target;
            // A name with no characters falls back to the fixed text document saved to a stream.
            String documentName = !StringUtil.hasChars(name) ? "document saved to a stream" : name;
            Object[] args = new Object[1];
            String title = StringUtil.format("Styles for {0}", documentName);
            args[0] = title;
            // getClass throws NullPointerException if anchor is null, so the options object must
            // be present although none of its members is read.
            options.getClass();
            String generator = StringUtil.format("Generated by {0}", "Aspose.Words for Android via Java 22.6.0");
            // Rows fit the longer line: top and bottom are width + 4 stars between slashes and
            // text rows are padded to width, so every row is width + 6 characters; a 20-character
            // title beside a 50-character generator gets 30 spaces.
            int width = Math.max(title.length(), generator.length());
            int border = width + 4;
            builder.append('/');
            StringBuilderUtil.appendRepeated('*', border, builder);
            StringBuilderUtil.appendFormat(builder, "/\r\n/* {0}", args);
            StringBuilderUtil.appendRepeated(' ', width - title.length(), builder);
            if (!StringUtil.equals(generator, "")) {
                StringBuilderUtil.appendFormat(builder, " */\r\n/* {0}", generator);
                StringBuilderUtil.appendRepeated(' ', width - generator.length(), builder);
            }
            builder.append(" */\r\n/");
            StringBuilderUtil.appendRepeated('*', border, builder);
            builder.append("/\r\n");
        }
        // Without separateLines the separator stays empty and rules are joined directly; with it,
        // CRLF goes between them.
        if (!separateLines) {
            options.getClass();
        } else {
            separator = "\r\n";
        }
        for (String rule : rules) {
            // The separator is skipped only while the builder is empty, so after a header the
            // first rule is preceded by it too.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            StringBuilderUtil.append(rule, builder);
        }
        return builder.toString();
    }

    public void writeProperties(stark.common.other.baidu.ai.FormatBuilder font) {
        // Stack position 2 becomes the builder's current element, switched only when it differs.
        Element el = ((ElementStack) this.tooltip).get(2);
        if (el != null && font.getCurrentElement() != el) {
            font.setCurrentElement(el);
        }
        RunStyleWriter writer = (RunStyleWriter) this.frameTarget;
        writer.getClass();
        WriterContext context = (WriterContext) this.anchor;
        RunStyleWriter.applyStyle(font, context.getStyle());
        FormatScope scope = (FormatScope) context.scopes.peek();
        if (!scope.applied) {
            scope.apply(font.getFontFormat());
        }
        LineHeightEntry lineHeight = (LineHeightEntry) context.lineHeights.items.peek();
        CssValue lineHeightValue = lineHeight.value;
        // Starts true and is cleared whenever no usable background color is found below.
        boolean hasShading = true;
        if (lineHeightValue != null) {
            lineHeightValue.resolve();
            CssPrimitive primitive = lineHeight.value.getPrimitive();
            // A nonzero kind is converted to points, with NaN results ignored; kind 0 is a keyword
            // mapped to rule 2 for multiple, 1 for exact or 0 for at least, and any other keyword
            // changes nothing.
            if (primitive.kind != 0) {
                double spacing = CssUnits.toPoints(primitive);
                if (!MathUtil.isNaN(spacing)) {
                    font.setLineSpacing(spacing);
                }
            } else if (primitive.is(CssPrimitive.RULE_MULTIPLE)) {
                font.setLineSpacingRule(2);
            } else if (primitive.is(CssPrimitive.RULE_EXACT)) {
                font.setLineSpacingRule(1);
            } else if (primitive.is(CssPrimitive.RULE_AT_LEAST)) {
                font.setLineSpacingRule(0);
            }
        }
        ColorState colors = context.colorStack.top();
        CssProperty background = colors.backgroundColor;
        Color backgroundColor = null;
        if (background != null) {
            CssProperty color = colors.color;
            // A background equal to the text color is not written.
            if (color != null && color.value.sameAs(background.value)) {
                background = null;
            }
        }
        if (background != null) {
            CssValue backgroundValue = background.value;
            backgroundValue.resolve();
            CssPrimitive primitive = backgroundValue.getPrimitive();
            // Only kind 2, which the cast treats as a CssColor, yields a color; any other kind
            // turns shading off.
            if (primitive.kind == 2) {
                backgroundColor = ((CssColor) primitive).color;
            } else {
                hasShading = false;
            }
        } else {
            hasShading = false;
        }
        Shape shape = font.getShape();
        if (hasShading) {
            // Texture 0 and the background color are set only when a color was found.
            shape.setTexture(0);
            shape.setBackgroundColor(backgroundColor);
        }
        Triple limits = context.sizeLimits;
        NullableInt first = (NullableInt) limits.first;
        // Each of the three limits falls back to 1024 when unset; an unset first limit stores 1024
        // under key 380, and the second and third go to keys 340 and 390.
        Integer size = first.hasValue != 0 ? first.getValue() : 1024;
        Attributable attributes = (Attributable) font.attributes;
        attributes.set(380, size);
        NullableInt second = (NullableInt) limits.second;
        Integer secondSize = second.hasValue != 0 ? second.getValue() : 1024;
        ((Attributable) font.attributes).set(340, secondSize);
        NullableInt third = (NullableInt) limits.third;
        attributes.set(390, third.hasValue != 0 ? third.getValue() : 1024);
        // The style writer finishes only after every property above has been set.
        writer.complete(font, context);
    }

    public void writeWithProperties(stark.common.other.baidu.ai.FormatBuilder font, Element field) {
        WriterContext context = (WriterContext) this.anchor;
        // A suppressed context writes nothing and ends no run.
        if (context.isSuppressed()) return;
        // A span is considered only when none is open and entry 0 already holds a non-empty run.
        if (!context.spanOpen && !context.getEntry(0).run.isEmpty()) {
            TagInfo tag = context.getCurrentTag();
            // Tag kinds at indexes 0 to 26 get a span only when canWrapInSpan allows it; any other
            // index always gets one.
            switch (WriterContext.TagKinds.indexOf(tag.getKind())) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    if (!context.canWrapInSpan()) break;
                    // falls through: these tags only get a span when wrapping is allowed
                default:
                    // Opening a span starts it with no style and depth 0.
                    context.pushElement(new HtmlElement("span", true), false);
                    context.spanOpen = true;
                    context.spanStyle = null;
                    context.spanDepth = 0;
                    break;
            }
        }
        if (this.htmlLink) {
            // With htmlLink set, properties are first written into this separate collection
            // through a temporary builder that uses target as its Document.
            AttributeCollection fs = new AttributeCollection();
            stark.common.other.baidu.ai.FormatBuilder fontWrapper = new stark.common.other.baidu.ai.FormatBuilder(fs, (Document) this.target);
            Element cursor = font.getCurrentElement();
            // Unless the current element has type 65, its index is stored under key 50 in the
            // temporary builder.
            if (cursor.type != 65) {
                Integer parentId = cursor.index;
                ((Attributable) fontWrapper.attributes).set(50, parentId);
            }
            writeProperties(fontWrapper);
            AttributeCollection fl = field.getAttributes(1);
            fontWrapper.getCurrentElement().setAttributes(0, fl);
            int i = 0;
            while (i < fs.getCount()) {
                int elemKey = fs.getKeyAt(i);
                Object existingValue = fl.getDirect(elemKey);
                Object newValue = fs.getValue(elemKey);
                // Only keys that are new or differ from the field's attributes reach the real
                // builder, plus key 50 always; if both collections hold 1024 for key 380, that key
                // is skipped.
                if (elemKey == 50 || existingValue == null || !newValue.equals(existingValue)) {
                    ((Attributable) font.attributes).set(elemKey, newValue);
                }
                i++;
            }
        } else {
            writeProperties(font);
        }
        // The run is ended on both paths, after the properties are written.
        context.endRun();
    }

    public void addRun(InlineRun run, boolean allowEmpty) {
        WriterContext context = (WriterContext) this.anchor;
        context.addRun(run, allowEmpty);
    }

    public void writeContent(stark.common.other.baidu.ai.FormatBuilder font) {
        // Uses stack position 1, whereas writeProperties uses position 2.
        Element el = ((ElementStack) this.tooltip).get(1);
        if (el != null && font.getCurrentElement() != el) {
            font.setCurrentElement(el);
        }
        ElementBase base = (ElementBase) this.sourcePath;
        base.getClass();
        WriterContext context = (WriterContext) this.anchor;
        // State 0 leaves flag 1560 untouched; state 2 sets it to true and any other nonzero state
        // to false.
        if (context.getEntry(0).state != 0) {
            Boolean it = context.getEntry(0).state == 2;
            ((AttributeStore) font.attributes).setFlag(1560, it);
        }
        CssStyle paraStyle = context.getStyle();
        StyleConverter.applyFont(font, paraStyle);
        StyleConverter.applyParagraph(paraStyle, font.getParagraphFormat(), font);
        ElementBase.applyBorders(font, paraStyle);
        boolean hasShading = true;
        ColorState colors = context.colorStack.top();
        // Unlike writeProperties, a background equal to the text color is kept here.
        CssProperty background = colors.getBackground();
        Color backgroundColor;
        if (background != null) {
            CssValue backgroundValue = background.value;
            backgroundValue.resolve();
            CssPrimitive primitive = backgroundValue.getPrimitive();
            if (primitive.kind == 2) {
                backgroundColor = ((CssColor) primitive).color;
            } else {
                backgroundColor = null;
                hasShading = false;
            }
        } else {
            backgroundColor = null;
            hasShading = false;
        }
        Shape shape = font.getShape();
        if (hasShading) {
            shape.setTexture(0);
            shape.setBackgroundColor(backgroundColor);
        }
        // Defaults come after the style, borders and shading, and the element completes last.
        ElementBase.applyDefaults(font);
        base.complete(font, context);
    }

    public String toFieldCode() {
        StringBuilder code = android.support.v4.media.a_2.r(" HYPERLINK ");
        // An empty target writes no argument, so any switches follow the field name directly.
        if (!StringUtil.isNullOrEmpty((String) this.target)) {
            StringBuilderUtil.appendFormat(code, "{0} ", FieldQuoting.quote((String) this.target));
        }
        // The \n switch is never written; a parsed \n comes back as \t with _blank, since parse
        // stores it as the frame.
        appendSwitch(code, "\\l", (String) this.anchor);
        appendSwitch(code, "\\o", (String) this.tooltip);
        appendSwitch(code, "\\t", (String) this.frameTarget);
        appendSwitch(code, "\\s", (String) this.sourcePath);
        // With anchor a and htmlLink set, the switch part reads \l "a" then \h with two spaces
        // between, as appendSwitch leaves a trailing space and \h is padded on both sides.
        if (this.htmlLink) {
            StringBuilderUtil.appendFormat(code, " {0} ", "\\h");
        }
        return code.toString();
    }

    public String getText() {
        WriterContext context = (WriterContext) this.anchor;
        TextNodeList nodes = context.getEntry(0).getNodes();
        // Without a node list the text is empty.
        if (nodes != null) {
            // The collector takes its run from entry 1 and its options from the context, and each
            // node appends its text to the shared builder.
            InlineRun run = context.getEntry(1).run;
            TextCollector collector = new TextCollector();
            collector.run = run;
            collector.options = context.options;
            collector.builder = new StringBuilder();
            for (TextNode node : nodes.items) {
                node.collectText(collector);
            }
            return ((StringBuilder) collector.builder).toString();
        }
        return "";
    }

    public boolean isStartOfNode() {
        int position = ((WriterContext) this.anchor).getPosition();
        // Only positions 1, 3, 5 and 7 count; 0, 2 or 8 return false.
        return position == 1 || position == 3 || position == 5 || position == 7;
    }

    public void moveTo(int phase, boolean forward) {
        WriterContext context = (WriterContext) this.anchor;
        context.moveTo(phase, forward);
    }

    public void reset() {
        WriterContext context = (WriterContext) this.anchor;
        context.clearState();
        context.moveTo(0, false);
        context.restoreState();
    }

    public boolean isWhitespacePreserved() {
        CssProperty whiteSpace = ((WriterContext) this.anchor).getStyle().properties.get("white-space");
        // A missing white-space property counts as not preserved; otherwise its value must match
        // PRE.
        return whiteSpace != null && whiteSpace.value.matches(CssPrimitive.PRE);
    }
}
