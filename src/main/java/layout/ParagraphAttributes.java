/*
 * Reads and writes paragraph attributes for a document. Each attribute id is resolved first from
 * the document's own attribute map and then through a chain of paragraph styles. List-related
 * setters act on the level of the paragraph's ListInfo and throw when the paragraph has none.
 * buildProperties assembles a PropertySet from the document, with some ids excluded and list level
 * values added. getStyleCache builds its StyleEntry lazily on first use.
 */
package layout;

public final class ParagraphAttributes implements Attributable {
    public String[] names;
    public String[] values;
    public ValueTable handler;
    public String[] namesAlt;
    public String[] valuesAlt;
    public ValueTable handlerAlt;
    public stark.common.other.baidu.ai.StyleEntry styleCache;
    public text.Paragraph paragraph;
    public Document2 doc;

    @Override
    public final void clearListStyle()
    {

        ListInfo li = paragraph.getListInfo();
        // Clearing needs a list level, so a paragraph outside any list is rejected with an
        // exception rather than ignored.
        if (li == null)
        {
            throw new IllegalStateException("Cannot change direct attributes on a list label. Paragraph doesn't belong to a list.");
        }
        li.getLevel().clear();

    }

    @Override
    public final Object getAttribute(int id) {
        Document2 doc = this.doc;

        ListInfo s = null;
        // Ids 140, 80 and 300 always skip the document map. Ids 60 and 70 skip it only when the
        // paragraph's list has type 23, and s is assigned only in that branch because && and ||
        // stop early. Example: id 60 in a paragraph without a list is not stylable, so it is read
        // from doc.attributes.
        boolean stylable = (
                id == 140 ||
                id == 80 ||
                id == 300 ||
                (id == 60 || id == 70 ) &&
                        ((s = paragraph.getListInfo()) != null &&
                                s.getType() == 23)
        );

        Object val = stylable ? null : doc.attributes.get(id);
        if(val != null) {
            // A BoolExpression is resolved against the first paragraph's style. Modes 0 and 1
            // return the stored expression, 128 returns the style's value, 129 returns its
            // negation, and any other mode throws.
            if (val instanceof BoolExpression) {
                BoolExpression exp = (BoolExpression) val;
                stark.common.other.baidu.ai.StyleEntry styles = doc.getParagraphAt(0).getStyle();
                // Without its own style entry the first paragraph resolves through the named
                // paragraph style, then paragraph style 0, as below.
                if (styles == null) {
                    Element ps = doc.getParagraphAt(0).getParagraphStyle();
                    Element p = doc.getStyles().paragraphStyles.find(ps != null ? ps.name : "", true);
                    styles = (p != null && p.getStyle() != null ? p : doc.getStyles().paragraphStyles.get(0, true)).getStyle();
                }
                switch (exp.mode) {
                    case 0:
                    case 1:
                        break;
                    case 128:
                        val = (BoolExpression) AttributeLookup.lookup((Attributable) styles.attributes, id);
                        break;
                    case 129:
                        val = ((BoolExpression) AttributeLookup.lookup((Attributable) styles.attributes, id)).negate();
                        break;
                    default:
                        throw new IllegalStateException("Unknown boolex value.");
                }
            }
            return val;
        } else {

            // This branch is also taken for stylable ids, since their val is null. The first
            // paragraph's own style answers unless the id is 140. Otherwise the named paragraph
            // style is searched, and paragraph style 0 is used when that style is missing or has
            // no StyleEntry.
            if(doc.getParagraphAt(0).getStyle() != null && id != 140) {
                return AttributeLookup.lookup((Attributable) doc.getParagraphAt(0).getStyle().attributes, id);
            } else {
                Section sec = doc.getStyles().paragraphStyles;
                Element ps = doc.getParagraphAt(0).getParagraphStyle();
                String styleName = ps != null ? ps.name : "";
                Element p = sec.find(styleName, true);
                if(p != null && p.getStyle() != null) {
                    return AttributeLookup.lookup((Attributable) p.getStyle().attributes, id);
                } else {
                    return AttributeLookup.lookup((Attributable) doc.getStyles().paragraphStyles.get(0, true).getStyle().attributes, id);
                }
            }
        }
    }

    public final stark.common.other.baidu.ai.StyleEntry getStyleCache()
    {
        // Built once from this object and the document's styles, then reused. Setting styleCache
        // to null makes the next call build it again.
        if (styleCache == null)
            styleCache = new stark.common.other.baidu.ai.StyleEntry(this, doc.getStyles());
        return styleCache;
    }

    public final PropertySet buildProperties(int flags, boolean styles) {
        Document2 doc = this.doc;

        Element lprops;
        ListInfo li;
        PropertySet props = doc.createProperties(flags);
        // Ids 140, 130 and 370 are always excluded; 80 and 300 are excluded too when styles is
        // false.
        props.exclude(140);
        props.exclude(130);
        props.exclude(370);
        if (!styles) {
            props.exclude(80);
            props.exclude(300);
        }
        // The flag value 8 decides the boolean passed to getListInfo. Without a list, the set is
        // returned with only the exclusions above.
        li = doc.getListInfo((flags & 8) != 0);
        if (li != null) {
            int levelType = li.getType();
            // Type 23 is the same list type that makes getAttribute treat ids 60 and 70 as
            // stylable.
            if (levelType == 23) {
                props.exclude(70);
                props.exclude(60);
            }
            boolean hasListAttribute = li.getLevel().has(50);
            // When the level has id 50, the properties of paragraph style 0 are copied into the
            // set through copyTo with argument 190, provided that style exists.
            if (hasListAttribute) {
                lprops = doc.getStyles().paragraphStyles.get(0, false);
                if (lprops != null) {
                    lprops.properties.copyTo(props, 190);
                }
            }
            // The level's own values are applied last, and only when styles is true.
            if(styles) {
                li.getLevel().applyTo(props,null);
            }
            return props;
        } else {
            return props;
        }
    }

    public final void setNameTable(String[] names, String[] values, ValueTable valueTable, int doAlt) {
        // doAlt 0 fills the primary tables and any other value fills the alternate ones, so the
        // two sets are kept independent.
        if (doAlt == 0) {
            this.names = names;
            this.values = values;
            this.handler = valueTable;
            return;
        }

        this.namesAlt = names;
        this.valuesAlt = values;
        this.handlerAlt = valueTable;
    }

    @Override
    public final void setListAttribute(int id, Object val) {
        ListInfo li = paragraph.getListInfo();
        if (li == null)
            throw new IllegalStateException("Cannot change direct attributes on a list label. Paragraph doesn't belong to a list.");
        li.getLevel().set(id, val);
    }

    @Override
    public final Object getListAttribute(int id) {

        // Unlike the setters, reading a list attribute outside a list returns null instead of
        // throwing.
        ListInfo li = paragraph.getListInfo();
        if (li != null) {
            return li.getLevel().get(id);
        }
        else
        {
            return null;
        }
    }

    @Override
    public final void setListIndent(int indent) {
        ListInfo li = paragraph.getListInfo();
        if (li == null)
            throw new IllegalStateException("Cannot change direct attributes on a list label. Paragraph doesn't belong to a list.");
        li.getLevel().setIndent(indent);
    }
}
