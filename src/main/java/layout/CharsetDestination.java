/*
 * Handles keywords and nested groups at the level of the RTF document header. createDestination
 * turns a destination keyword's numeric type into the object that will receive that group, or
 * keeps this instance for the group types whose text it handles itself. applyKeyword writes code
 * page, default font, language and theme-language settings into the reader. applyValue,
 * resetProperty and finish act on group text according to the type of the current destination. The
 * state map is passed to both the list-table and list-override destinations, so ids recorded by
 * one are visible to the other.
 */
package layout;

public final class CharsetDestination extends GroupDestination {
    public final RtfReader parser;
    /**
     * applyKeyword switches on each keyword's index in this array, so the order is part of the
     * contract: "\\ansicpg" is index 4 and "\\themelangcs" is index 16. Inserting or moving an
     * entry shifts every later case.
     */
    public static final font.subset.KeywordIndex charsetKeywords = new font.subset.KeywordIndex(new String[]{
            "\\ansi",
            "\\mac",
            "\\pc",
            "\\pca",
            "\\ansicpg",
            "\\deff",
            "\\adeff",
            "\\deflang",
            "\\adeflang",
            "\\deflangfe",
            "\\stshfloch",
            "\\stshfdbch",
            "\\stshfhich",
            "\\stshfbi",
            "\\themelang",
            "\\themelangfe",
            "\\themelangcs"
    });

    /**
     * Created empty once per instance and handed by reference to every list table and list
     * override built below, so they share one id map.
     */
    public final font.subset.IntMap state;
    /**
     * Filled by applyValue while the current destination type is 27, and stored as a pair by
     * finish.
     */
    public String propName;
    public String propValue;

    public CharsetDestination(RtfReader reader) {
        super(reader);
        this.state = new font.subset.IntMap(0);
        this.parser = reader;
    }

    @Override
    public final Destination createDestination(DestinationKeyword keyword) {
        int type = keyword.getType();
        RtfReader r = this.reader;
        // Types 88, 105, 25, 26, 27, 114 and 115 return this instance, so their text reaches
        // applyValue below, which branches on the same numbers. Type 105 has no branch there and
        // goes to the base class.
        switch (type) {
            case 1:
                return new FontTableDestination(r, 0);
            case 2:
                ColorTableDestination colors = new ColorTableDestination(r, 0);
                // The color table starts with a current entry already set to -1 and with count and
                // component at zero, before any color keyword arrives.
                ColorEntry entry = colors.current = new ColorEntry();
                colors.count = 0;
                entry.setValue(-1);
                colors.component = 0;
                return colors;
            case 61:
                ListTableDestination listTable = new ListTableDestination(r, 0);
                // Only the list table gets a fresh local map in addition to the shared one; the
                // override below receives just the shared map.
                listTable.sharedIds = this.state;
                listTable.localIds = new font.subset.IntMap(0);
                return listTable;
            case 68:
                ListOverrideDestination listOverride = new ListOverrideDestination(r, 0);
                listOverride.sharedIds = this.state;
                return listOverride;
            case 79:
                TextDestination collected = new TextDestination(r, 1);
                // The collector is built around the destination it is attached to, so collected
                // text flows back into that destination.
                collected.target = new TextCollector(r, collected);
                return collected;
            case 88:
            case 105:
            case 25:
            case 26:
            case 27:
            case 114:
            case 115:
                return this;
            case 121:
                return new RevisionDestination(r, 0);
            case 135:
                return new StyleSheetDestination(r, 0);
            case 265:
                AnnotationDestination annotation = new AnnotationDestination(r, 0);
                annotation.paragraphs = new ParagraphBuilder(r, annotation);
                annotation.formatter = new CharacterFormatter(r, 1);
                return annotation;
            case 267:
                TextDestination text = new TextDestination(r, 0);
                // Plain text in this group is sent straight to the reader.
                text.target = r;
                return text;
            case 268:
                return new ShapeDestination(r, 0);
            case 6:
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
            case 112:
            case 113:
                // Every type in this list gets an IgnoredDestination.
                return new IgnoredDestination(r, 0);
            case 7:
                return new FileTableDestination(r, 0);
            case 21:
                return new PictureDestination(r, 0);
            case 28:
                // Each body group gets its own new stack, collector, builders, formatter and
                // pending content; nothing here is shared between body groups.
                BodyDestination body = new BodyDestination(r, 0);
                body.stack = new font.subset.NodeStack();
                body.collector = new TextCollector(r, body);
                body.paragraphs = new ParagraphBuilder(r, body);
                body.tables = new TableBuilder(r);
                body.fields = new FieldBuilder(r);
                body.formatter = new CharacterFormatter(r, 1);
                body.pending = new builders.PendingContent();
                return body;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                return new HeaderFooterDestination(r);
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
                return new InfoDestination(r);
            case 116:
                return new ObjectDestination(r);
            default:
                // Types not listed here are left to GroupDestination.
                return super.createDestination(keyword);
        }
    }

    @Override
    public final void applyKeyword(RtfToken token) {
        String keyword = token.getKeyword();
        // An index without a case here, including that of any keyword missing from the array,
        // falls to super.applyKeyword.
        switch (charsetKeywords.indexOf(keyword)) {
            case 0:
                // The four fixed charset keywords map to fixed code pages: \ansi 1252, \mac 10000,
                // \pc 437, \pca 850.
                this.reader.charset.codePage = 1252;
                break;
            case 1:
                this.reader.charset.codePage = 10000;
                break;
            case 2:
                this.reader.charset.codePage = 437;
                break;
            case 3:
                this.reader.charset.codePage = 850;
                break;
            case 4:
                int codePage = token.getParameter();
                // A parameter outside 0 to 65535 falls back to 1252. For example, -5 and 70000
                // both become 1252, while 0 and 65535 are kept.
                if (codePage < 0 || codePage > 65535) {
                    codePage = 1252;
                }
                this.reader.charset.codePage = codePage;
                break;
            case 5:
                this.reader.charset.defaultFont = token.getParameter();
                // A \deff parameter of -1 puts 0 into the font defaults; any other value is copied
                // as is. The charset keeps the raw value, including -1.
                this.reader.fontDefaults.fontIndex = this.reader.charset.defaultFont == -1 ? 0 : this.reader.charset.defaultFont;
                break;
            case 6:
                // The \adeff parameter is read and discarded.
                token.getParameter();
                break;
            case 7:
                // \deflang, \adeflang and \deflangfe all write the same defaultLanguage field, so
                // the last one read wins. \deflang and \deflangfe only apply when
                // LanguageCodes.isSupported accepts the code, while \adeflang applies
                // unconditionally.
                int language = token.getParameter();
                if (LanguageCodes.isSupported(language)) {
                    this.reader.charset.defaultLanguage = language;
                }
                break;
            case 8:
                this.reader.charset.defaultLanguage = token.getParameter();
                break;
            case 9:
                int eastAsianLanguage = token.getParameter();
                if (LanguageCodes.isSupported(eastAsianLanguage)) {
                    this.reader.charset.defaultLanguage = eastAsianLanguage;
                }
                break;
            case 10:
                // The four \stshf keywords set, in order, the ascii, east-asian, high-ansi and
                // complex fonts of the charset.
                this.reader.charset.asciiFont = token.getParameter();
                break;
            case 11:
                this.reader.charset.eastAsianFont = token.getParameter();
                break;
            case 12:
                this.reader.charset.highAnsiFont = token.getParameter();
                break;
            case 13:
                this.reader.charset.complexFont = token.getParameter();
                break;
            case 14:
                // The theme languages are stored in the document info, not in the charset.
                this.reader.document.info.themeLanguages.latin = token.getParameter();
                break;
            case 15:
                this.reader.document.info.themeLanguages.eastAsian = token.getParameter();
                break;
            case 16:
                this.reader.document.info.themeLanguages.complexScript = token.getParameter();
                break;
            default:
                super.applyKeyword(token);
        }
    }

    @Override
    public final void applyValue(RtfToken symbol) {
        // The branch depends on the type of the current group's destination, not on the token.
        // Type 0 takes the same path as default.
        int type = this.getDestinationType().destination.getType();
        RtfReader context = this.reader;
        switch (type) {
            case 0:
                super.applyValue(symbol);
                break;
            case 88:
                // For type 88 the raw token data, not its text, goes to the reader's data sink.
                context.dataSink.accept(symbol.getData());
                break;
            case 114:
                // For type 114 the text is split into the keyword entries of the document info.
                NodeUtils.splitInto(symbol.text.toString(), context.document.info.keywordInfo.entries);
                break;
            case 115:
                // For type 115 the text is parsed through a TextValue built with 3, and the result
                // becomes the document version value.
                TextValue value = new TextValue(symbol.text.toString(), 3);
                context.document.info.version.value = value.parse();
                break;
            case 25:
                context.document.info.title = symbol.text.toString();
                break;
            case 26:
                context.document.info.subject = symbol.text.toString();
                break;
            case 27:
                // For type 27 the first text becomes the property name and every later text
                // becomes the value. A third piece of text overwrites the second.
                if (this.propName == null) {
                    this.propName = symbol.text.toString();
                } else {
                    this.propValue = symbol.text.toString();
                }
                break;
            default:
                super.applyValue(symbol);
        }
    }

    @Override
    public final void resetProperty(RtfToken token) {
        if (this.getDestinationType().destination.getType() != 27) {
            super.resetProperty(token);
        } else {
            // Clearing both fields here means the next text in a type-27 group is read as a new
            // name.
            this.propName = null;
            this.propValue = null;
        }
    }

    @Override
    public final void finish() {
        if (this.getDestinationType().destination.getType() != 27) {
            super.finish();
        } else {
            // If no text arrived in the group, both fields are still null when put is called.
            reader.document.userProperties.put(this.propName, this.propValue);
        }
    }

    @Override
    public final void adjustCount() {
        // Removes the single pending group once the group stack has unwound below its depth. count
        // > 0 && count <= 1 means exactly one is pending. For example, with count 1, top depth 4
        // and stack size 3, count drops to 0; with top depth 3 nothing changes.
        FileManageItem.ItemStack stack = this.parser.pendingGroups;
        int size = ((font.subset.ObjectList) this.parser.groupStack.groups).size();
        int count = stack.count;
        if (count > 0 && count <= 1 && ((PendingGroup) stack.top).depth > size) {
            stack.count = count - 1;
        }
    }
}
