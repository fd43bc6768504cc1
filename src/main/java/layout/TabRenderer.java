/*
 * Writes text runs as HTML spans while tracking the width written since reset, so that tab leaders
 * can be sized once the following text is known. A tab held in pendingTab with its tabContext is
 * resolved by flushTab, which appendWords and appendNbsp call first, and which fills the remaining
 * distance with repeated leader characters through writeLeader and writeTab. appendWords splits
 * text into ordinary characters and groups of adjacent spaces, writing the groups as non-breaking
 * spaces that HTML would not collapse. writeSpan adds round-trip, rotation and direction markup to
 * each span. Widths are measured only when a measurer is set.
 */
package layout;

import font.subset.Builders;
import font.subset.Doubles;
import font.subset.MathUtil;
import font.subset.StringIndex;
import font.subset.Strings;

public final class TabRenderer {

    /**
     * Returns the character used to fill a tab with the given leader type.
     */
    public static char leaderChar(int type, stark.common.other.baidu.ai.c context) {
        int charCode;

        // Leader codes map to characters: 1 dot, 2 hyphen, 3 and 4 underscore, 5 middle dot; any
        // other code starts as char 0.
        switch (type) {
            case 2:
                charCode = '-';
                break;
            case 5:
                charCode = '·';
                break;
            case 1:
                charCode = '.';
                break;
            case 3:
            case 4:
                charCode = '_';
                break;
            default:
                charCode = 0;
                break;
        }

        // Without a leader character, a space is used when the context asks for one.
        if (charCode == 0) {
            if (context.X() != 0 || AttributeUtil.hasAttribute((Attributable) context.b, 80))
                charCode = ' ';
        }

        // A result of char 0 makes writeLeader write an empty tab span of the full width.
        return (char) charCode;
    }
    /**
     * Appends an nbsp element simulating the character.
     */
    public void appendNbsp(int group, stark.common.other.baidu.ai.c context) {
        // Does nothing unless spaced is set. Flushing with the nbsp text returns early, so a
        // pending tab stays pending for later text. Import flag 1 marks the span as a non-breaking
        // space, and group becomes the bidi offset.
        if (spaced) {
            flushTab("&#xa0;", context);
            writeSpan(context, 3, true, group, 1, "&#xa0;", 1);
            if (measurer != null)
                pendingWidth = pendingWidth + measureWidth(TextChars.NO_BREAK_SPACE, context);
        }
    }

    /**
     * Calculates the width of the specified text using the font of the given context.
     */
    public double measureWidth(String text, stark.common.other.baidu.ai.c context) {
        // Requires measurer to be set; every caller checks it before measuring.
        return measurer.getRenderContext().getFontCache().getFont(context.E(), (float) context.N(), context.x0()).measureText(text);
    }

    /**
     * Writes the leader of the pending tab once the text that follows it is known.
     */
    public void flushTab(String text, stark.common.other.baidu.ai.c context) {
        if (pendingTab == null)
            return;

        // Non-empty blank text, or the nbsp entity, leaves the tab pending for later text, while
        // empty text resolves it with zero text width.
        if (Strings.isNotEmpty(text) && (Strings.isBlank(text) || "&#xa0;".equals(text)))
            return;

        double wText = 0.0d;

        // Width of the text that follows the leader.
        if (Strings.isNotEmpty(text))
            wText = measureWidth(text, context);

        // currentPos is where the next character would start, counted from originX.
        double currentPos = originX + pendingWidth;

        double wLeader = -1.0d;

        // Alignment 1 centers the text on the stop and 2 ends it there. A stop at 200 with
        // currentPos 80 and text 40 wide gives a leader of 100 for alignment 1 and 80 for
        // alignment 2. Other alignments keep -1, so no leader is written but the tab is still
        // cleared.
        switch (pendingTab.alignment) {
            case 1:
                wLeader = pendingTab.position - (wText / 2.0d) - currentPos;
                break;
            case 2:
                wLeader = pendingTab.position - wText - currentPos;
                break;
        }

        if (wLeader > 0.0d) {
            // The leader uses the context stored with the tab, not the one of the following text,
            // and its width is added so that later content starts after it.
            writeLeader(pendingTab, tabContext, wLeader);
            pendingWidth = pendingWidth + wLeader;
        }

        pendingTab = null;
    }

    public void appendText(String text, stark.common.other.baidu.ai.c context) {
        if (!spaced)
            return;

        // The text is written escaped with role 3.
        appendWords(context, text, 3, true);
    }

    /**
     * Writes the specified text within a span element.
     */
    public void writeSpan(stark.common.other.baidu.ai.c context, int role, boolean shouldEscapeText, int bidiLevelOffset, int tabCharFlag, String text, int numberOfCharactersFromText) {
        InlineStyle spanStyle = new InlineStyle();

        // Marks how the span is read back on import.
        if (format.exportRoundTripInfo && tabCharFlag != 0) {
            StringKey importBehavior;
            switch (tabCharFlag) {
                case 1:
                    importBehavior = CssValue.IMPORT_NBSP;
                    break;
                case 2:
                    importBehavior = CssValue.IMPORT_SPACES;
                    break;
                default:
                    throw new IllegalStateException("Unknown element import behavior.");
            }
            spanStyle.add(new CssProperty("-aw-import", importBehavior));
        }

        // Keeps the characters upright when the run is rotated.
        if (frame != null) {
            // Rotation applies when the frame's boolean attribute is set. EPUB output uses its own
            // orientation properties. Other output rotates an inline-block by -90 degrees, keeps a
            // single character upright, and rotates longer text through the standard and prefixed
            // transforms as well.
            BooleanAttribute rotation = (BooleanAttribute) frame.attributes.getAttribute(780);
            if (rotation != null && rotation.value == true) {
                if (format.epubMode) {
                    spanStyle.setProperty("-epub-text-orientation", "upright");
                    spanStyle.setProperty( "-epub-text-combine-horizontal", "all");
                } else {
                    // A single character is kept upright.
                    if (numberOfCharactersFromText == 1) {
                        spanStyle.setProperty("text-orientation", "upright");
                        spanStyle.setProperty("-webkit-text-orientation", "upright");
                    }

                    spanStyle.setProperty("display", "inline-block");

                    CssValue[] rotationDegrees = {new RotateFunction(-90.0D)};

                    CssValueList rotationDegreesStyleValue = new CssValueList(rotationDegrees);
                    spanStyle.setValue("-moz-transform", rotationDegreesStyleValue);

                    if (numberOfCharactersFromText > 1) {
                        spanStyle.setValue("transform", rotationDegreesStyleValue);
                        spanStyle.setValue("-webkit-transform", rotationDegreesStyleValue);
                    }
                }
            }
        }

        renderer.writer.startElement(0, "span");
        renderer.styleWriter.o(context, role, bidiLevelOffset | flags, spanStyle);

        BidiState state = inlineState;

        // Markup is needed when isRtl holds, an embedding is open or a reset is pending. dir is
        // written when isRtl differs from whether an embedding exists, and an empty span carrying
        // the new dir is added when the direction flips from the last recorded one.
        if (context.m() || state.embedding != null || state.pendingReset) {
            boolean isRtl = context.m();
            boolean isCurrentlyRtl = state.embedding != null;

            String direction = isRtl ? "rtl" : "ltr";

            HtmlRenderer lnState = state.renderer;
            if (isRtl != isCurrentlyRtl)
                lnState.writer.writeAttribute("dir", direction);

            if (state.lastDirection != -1) {
                if (state.lastDirection == 1 != isRtl) {
                    lnState.writer.startElement(0, "span");
                    lnState.writer.writeAttribute("dir", direction);
                    ((HtmlElementNode) lnState.writer.current).kind = 1;
                    lnState.writer.endElement("span");
                }
            }

            // lastDirection records 1 for right-to-left and 0 otherwise; pendingReset stays set
            // only while isRtl holds and no embedding is open.
            state.lastDirection = (byte) (isRtl ? 1 : 0);
            state.pendingReset = !(!context.m() || state.embedding != null);
        }

        if (shouldEscapeText)
            renderer.writer.writeText(text, false);
        else
            renderer.writer.writeRaw(text);

        renderer.writer.endElement("span");
    }

    public void appendWords(stark.common.other.baidu.ai.c context, String text, int role, boolean shouldEscapeText) {
        // Any pending tab is resolved against this text before it is written.
        flushTab(text, context);

        String textWithoutLigatures = text;
        // Only unescaped text is converted through the font's text converter; escaped text is
        // split as given.
        if (!shouldEscapeText) {
            // Converts the text with the font of the run.
            FontCache family = style.getFontCache();
            String style = context.u(role);

            String familyName = context.x0();

            textWithoutLigatures = family.getTextConverter(familyName, style).convert(text);
        }

        // Decides whether the content before the text ends in whitespace. It is true for an empty
        // current element, for a last child of kind 6, or for a last child element whose only text
        // ends with a space, and false with no current element.
        boolean lastContentTabbedAlready = false;

        HtmlElementNode curBug = (HtmlElementNode) renderer.writer.current;
        if (curBug == null) {
            lastContentTabbedAlready = false;
        } else {
            if (curBug.children.getCount() != 0) {
                HtmlNode lastNode = curBug.children.get(curBug.children.getCount() - 1);
                HtmlElementNode lastContent = ((lastNode instanceof HtmlElementNode) ? (HtmlElementNode) lastNode : null);

                // A preceding tab span, or a preceding span whose text ends with a space, counts as whitespace.
                if (lastContent != null && lastContent.kind == 6) {
                    lastContentTabbedAlready = true;
                } else if (lastContent != null && lastContent.children.getCount() == 1) {
                    HtmlNode onlyChild = lastContent.children.get(0);
                    String txt = "";
                    if (onlyChild instanceof TextNode)
                        txt = ((TextNode) onlyChild).text;
                    else if (onlyChild instanceof RawTextNode)
                        txt = ((RawTextNode) onlyChild).text;

                    lastContentTabbedAlready = Strings.endsWith(5, txt, " ");
                }
            } else {
                lastContentTabbedAlready = true;
            }
        }

        // Splits the text into alternating groups of grouped spaces and other characters, so "a
        // b" gives "a", the two spaces and "b".
        for (int charIndex = 0; charIndex < textWithoutLigatures.length(); ) {
            int spaceGroupStartIndex;
            int spaceGroupEndIndex;
            int indentType;

            spaceGroupStartIndex = charIndex;

            // A space belongs to a space group when it is next to another space; at the start of the text
            // it does so when the preceding content ends with whitespace.
            boolean startsWithSpace = textWithoutLigatures.charAt(charIndex) == ' ' &&
                    (charIndex + 1 < textWithoutLigatures.length() && textWithoutLigatures.charAt(charIndex + 1) == ' ' ||
                    (charIndex - 1 < 0 ? lastContentTabbedAlready : textWithoutLigatures.charAt(charIndex - 1) == ' '));

            // The group grows while the next character has the same grouped status as its first
            // character.
            for (spaceGroupEndIndex = charIndex; spaceGroupEndIndex + 1 < textWithoutLigatures.length(); ) {
                boolean isWhiteSpace = textWithoutLigatures.charAt(spaceGroupEndIndex + 1) == ' ' &&
                        (spaceGroupEndIndex + 2 < textWithoutLigatures.length() && textWithoutLigatures.charAt(spaceGroupEndIndex + 2) == ' ' ||
                        (spaceGroupEndIndex < 0 ? lastContentTabbedAlready : textWithoutLigatures.charAt(spaceGroupEndIndex) == ' '));
                if (isWhiteSpace == startsWithSpace)
                    spaceGroupEndIndex++;
                else
                    break;
            }

            spaceGroupEndIndex++;
            String sequentialText = TextUtil.slice(spaceGroupEndIndex, spaceGroupStartIndex, spaceGroupStartIndex, spaceGroupStartIndex, textWithoutLigatures);

            boolean escapeSequentialWords = true;
            int sequentialCount = sequentialText.length();

            // A grouped run of n spaces becomes n - 1 nbsp entities plus one real space, so two
            // spaces give "&#xa0; ". A single grouped space, which occurs only at the start after
            // whitespace, becomes one entity. Groups use import flag 2; other text uses flag 0
            // with the caller's escaping.
            if (startsWithSpace) {
                indentType = 2;
                if (sequentialCount == 1) {
                    sequentialText = "&#xa0;";
                    escapeSequentialWords = true;
                } else {
                    StringBuilder builder = new StringBuilder(6 * sequentialCount);
                    for (int i = 0; i < sequentialCount - 1; i++)
                        builder.append("&#xa0;");
                    builder.append(' ');
                    sequentialText = builder.toString();
                }
            } else {
                escapeSequentialWords = shouldEscapeText;
                indentType = 0;
            }

            // sequentialCount is the original character count, used by the rotation rules, not the
            // length of the entity text.
            writeSpan(context, role, escapeSequentialWords, 0, indentType, sequentialText, sequentialCount);

            charIndex = spaceGroupEndIndex;
        }

        // Non-breaking space entities are measured as the character itself.
        if (text.contains("&#xa0;"))
            text = text.replace("&#xa0;", TextChars.NO_BREAK_SPACE);

        // The width is measured from the text as passed in, not the converted or split form.
        if (measurer != null)
            pendingWidth += measureWidth(text, context);
    }

    /**
     * Adds a span of the given width that represents a tab stop.
     */
    public void writeTab(TabStop yStop, double yWidth, String yFont, stark.common.other.baidu.ai.c font, stark.common.other.baidu.ai.c context) {
        renderer.writer.startElement(0, "span");

        // The font family is written only when it differs from the one of the surrounding context.
        String fontName;
        // fontName comes from context only when its family differs from the family of font; a null
        // context gives an empty name, which is written only as round-trip data.
        if (context != null && !Strings.areEqual(context.E(), font.E()))
            fontName = context.E();
        else
            fontName = "";

        // Font styles are written from font only when yFont, which becomes the span text, is
        // non-empty.
        stark.common.other.baidu.ai.c fontFamily = !Strings.areEqual(yFont, "") ? font : null;

        com.blankj.utilcode.util.w_2 styleWriter = renderer.styleWriter;
        InlineStyle spanStyle = new InlineStyle();
        SaveOptions options = (SaveOptions) styleWriter.b;
        if (fontFamily != null) {
            boolean exportRoundTripInfo = options.exportRoundTripInfo;
            FontStyleWriter.writeFont(spanStyle, fontFamily, 3, 0, (StyleContext) styleWriter.d, null, exportRoundTripInfo);
        }
        // The tab is an inline-block of width yWidth with zero text indent; both lengths use unit
        // code 4.
        spanStyle.setProperty("display", "inline-block");
        spanStyle.setLength(yWidth, 4, "width");
        spanStyle.setLength(0.0d, 4, "text-indent");

        // Implicit stops carry no round-trip data. Alignment codes without a name, such as 5, give
        // an empty value, and a zero leader adds no leader property.
        if (options.exportRoundTripInfo && !yStop.implicit) {
            StringIndex alignments = CssUtil.TAB_ALIGNMENTS;
            String alignment;
            switch (yStop.alignment) {
                case 0:
                    alignment = "left";
                    break;
                case 1:
                    alignment = "center";
                    break;
                case 2:
                    alignment = "right";
                    break;
                case 3:
                    alignment = "decimal";
                    break;
                case 4:
                    alignment = "bar";
                    break;
                case 6:
                    alignment = "list";
                    break;
                case 7:
                    alignment = "clear";
                    break;
                default:
                    alignment = "";
                    break;
            }
            spanStyle.setProperty("-aw-tabstop-align", alignment);
            spanStyle.setLength(yStop.position, 4, "-aw-tabstop-pos");

            int leader = yStop.leader;
            if (leader != 0) {
                String leaderName;
                switch (leader) {
                    case 0:
                        leaderName = "none";
                        break;
                    case 1:
                        leaderName = "dots";
                        break;
                    case 2:
                        leaderName = "dashes";
                        break;
                    case 3:
                        leaderName = "line";
                        break;
                    case 4:
                        leaderName = "heavy";
                        break;
                    case 5:
                        leaderName = "middledot";
                        break;
                    default:
                        leaderName = "";
                        break;
                }
                spanStyle.setProperty("-aw-tabstop-leader", leaderName);
            }
        }

        if (options.exportRoundTripInfo && Strings.isNotEmpty(fontName))
            spanStyle.setString("-aw-font-family", fontName);

        styleWriter.l(spanStyle);
        // An empty yFont writes the nbsp entity instead.
        renderer.writer.writeText(Strings.areEqual(yFont, "") ? "&#xa0;" : yFont, false);
        renderer.writer.endElement("span");
    }

    /**
     * Writes a series of leader characters that fill up the given width.
     */
    public void writeLeader(TabStop stop, stark.common.other.baidu.ai.c context, double width) {
        // Char 0 gives no simulating character and an empty full-width span; a space becomes the
        // nbsp entity, and any other character is used once as its own string.
        char leaderChar = leaderChar(stop.leader, context);

        String simulatingCharacter;
        switch (leaderChar) {
            case 0:
                simulatingCharacter = "";
                break;
            case ' ':
                simulatingCharacter = "&#xa0;";
                break;
            default:
                simulatingCharacter = Strings.repeat(leaderChar, 1);
                break;
        }

        if (Strings.areEqual(simulatingCharacter, "")) {
            writeTab(stop, width, "", context, null);
        } else {
            // Width is measured with a context built from the run's attributes and document but
            // with a fixed font family; that context is passed to writeTab as the font.
            TextRun tp = (TextRun) (Attributable) context.b;
            PropertySet tpAttrs = (PropertySet) tp.attributes.copy();
            stark.common.other.baidu.ai.c trackerContext = new stark.common.other.baidu.ai.c(tpAttrs, tp.getDocument());
            trackerContext.h0("Lucida Console");

            double characterWidth = measureWidth(Strings.repeat(leaderChar, 1), trackerContext);

            String leaderText;
            if (Doubles.isZero(characterWidth)) {
                leaderText = "";
            } else {
                // Create a string full of characters to fill up the specified width.
                int characterCount = (int) MathUtil.floor(width / characterWidth);
                leaderText = Builders.appendRepeated(new StringBuilder(), simulatingCharacter, characterCount).toString();
            }
            writeTab(stop, width, leaderText, trackerContext, context);
        }
    }

    /**
     * Resets the measured width and the pending tab.
     */
    public void reset() {
        pendingWidth = 0.0d;
        pendingTab = null;
        tabContext = null;

        // Without a measurer, measured and originX keep their earlier values.
        if (measurer != null) {
            measured = false;
            originX = measurer.getPosition().getX();
        }
    }

    /**
     * Object used to render the final HTML to.
     */
    public HtmlRenderer renderer;
    /**
     * Options describing how the output will look.
     */
    public SaveOptions format;
    /**
     * Bidirectional state of the inline content.
     */
    public BidiState inlineState;

    public boolean measured;

    /**
     * Horizontal position where measuring starts.
     */
    public double originX;

    /**
     * Width of the content written since the last reset.
     */
    public double pendingWidth;

    /**
     * Tab stop whose leader is written once the width of the text that follows it is known.
     */
    public TabStop pendingTab;

    /**
     * Context of the pending tab.
     */
    public stark.common.other.baidu.ai.c tabContext;

    /**
     * spaced gates appendNbsp and appendText; when false both write nothing.
     */
    public boolean spaced;
    /**
     * Supplies the font cache for text conversion in appendWords.
     */
    public RenderContext style;
    /**
     * Run whose boolean attribute turns on rotated spans; null skips rotation.
     */
    public TextRun frame;

    /**
     * Supplies fonts and the origin position; when null, no width is measured.
     */
    public Document2 measurer;

    public TabStop[] tabStops;

    /**
     * Flags combined into the style flags of every span.
     */
    public int flags;
}
