package layout;

import java.util.ArrayList;
import font.subset.Bounds;
import font.subset.Charsets;
import font.subset.FloatCompare;
import font.subset.FloatMath;
import font.subset.Strings;

public abstract class LayoutEngine {

    public static void writeDocumentSettings(ExportContext ctx) {
        DocumentBody doc = ctx.saveContext.document;
        DocumentProps docProps = doc.props;
        RtfWriter rtf = ctx.writer;

        // Math settings
        SaveContext saveContext = ctx.saveContext;
        MathSettings math = saveContext.document.props.mathSettings;
        rtf.startGroup("\\mmathPr");
        rtf.writeIntProperty(math.breakBinary, "\\mbrkBin");
        rtf.writeIntProperty(math.breakBinarySubtraction, "\\mbrkBinSub");
        rtf.writeIntProperty(math.defaultJustification, "\\mdefJc");
        rtf.writeBoolProperty("\\mdispDef", math.displayDefaults);
        rtf.writeIntProperty(math.interSpacing, "\\minterSp");
        rtf.writeIntProperty(math.integralLimit, "\\mintLim");
        rtf.writeIntProperty(math.intraSpacing, "\\mintraSp");
        rtf.writeIntProperty(math.leftMargin, "\\mlMargin");
        // The math font is written as its position in the document font list, so it refers to the
        // font table by index rather than by name.
        rtf.writeIntProperty(saveContext.document.fonts.indexOf(math.mathFont), "\\mmathFont");
        rtf.writeIntProperty(math.naryLimit, "\\mnaryLim");
        rtf.writeIntProperty(math.postSpacing, "\\mpostSp");
        rtf.writeIntProperty(math.preSpacing, "\\mpreSp");
        rtf.writeIntProperty(math.rightMargin, "\\mrMargin");
        rtf.writeBoolProperty("\\msmallFrac", math.smallFraction);
        rtf.writeIntProperty(math.wrapIndent, "\\mwrapIndent");
        rtf.writeBoolProperty("\\mwrapRight", math.wrapRight);
        rtf.endGroup();

        // Document format
        rtf.writeFlagProperty("\\linkstyles", docProps.linkStyles);
        rtf.writeValueProperty("\\deftab", docProps.defaultTab, 720, false);
        HyphenationSettings hyphen = docProps.hyphenation;
        rtf.writeValueProperty("\\hyphhotz", hyphen.hotZone, 360, true);
        rtf.writeValueProperty("\\hyphconsec", hyphen.consecutiveLimit, 0, false);
        // The keyword states that capitals are not hyphenated, so it is written when hyphenation
        // of caps is off.
        rtf.writeFlagProperty("\\hyphcaps0", !hyphen.hyphenateCaps);
        // Automatic hyphenation is written only when it is switched on; when it is off the keyword
        // is left out.
        if (hyphen.autoHyphenation) {
            rtf.writeKeyword("\\hyphauto1");
        }
        rtf.writeFlagProperty("\\fracwidth", docProps.fracWidth);
        rtf.writeStringProperty(0, "\\*\\template", docProps.template);
        rtf.writeFlagProperty("\\psover", docProps.psOver);
        // These default language keywords are fixed and written for every document. The document's
        // own language follows from the keyword table below.
        rtf.writeKeyword("\\deflang1033");
        rtf.writeKeyword("\\deflangfe2052");
        rtf.writeKeyword("\\adeflang1025");
        rtf.writeValueProperty("\\doctype", docProps.docType, 0, false);
        rtf.writeFlagProperty("\\fromhtml", docProps.fromHtml);
        int value = docProps.language;
        rtf.writeKeyword(DocumentKeywords.languageKeywords.keyword(value));
        rtf.writeFlagProperty("\\showplaceholdtext", docProps.showPlaceholder);
        rtf.writeFlagProperty("\\showxmlerrors1", !docProps.hideXmlErrors);
        rtf.writeFlagProperty("\\validatexml1", docProps.validateXml);
        rtf.writeFlagProperty("\\ignoremixedcontent1", docProps.ignoreMixedContent);
        rtf.writeFlagProperty("\\saveinvalidxml1", docProps.saveInvalidXml);
        rtf.writeFlagProperty("\\usexform", docProps.useXform);
        rtf.writeStringProperty(0, "\\*\\xform", docProps.xform);
        rtf.writeFlagProperty("\\stylelockqfset", docProps.styleLockQfSet);
        rtf.writeFlagProperty("\\stylelocktheme", docProps.styleLockTheme);

        // \*\wgrffmtfilter is written only when it differs from the default
        int wgrfValue = docProps.wgrfFilter.value;
        if (wgrfValue != 0x5024) {
            rtf.startGroup("\\*\\wgrffmtfilter");
            // The value is narrowed to 16 bits, so anything above 0x7FFF comes out negative; for
            // example, 0x8000 is written as -32768.
            short wgrfShort = (short) wgrfValue;
            rtf.writeShortProperty(wgrfShort);
            rtf.endGroup();
        }

        // Document TSD and CTS
        int sortMethod = StyleSortMethods.toRtfValue(docProps.styleSortMethod);
        rtf.writeValueProperty("\\stylesortmethod", sortMethod, 1, false);
        boolean relyOnVml = docProps.relyOnVml;
        // \relyonvml is emitted only when the setting is true.
        if (relyOnVml) {
            rtf.writeBoolProperty("\\relyonvml", relyOnVml);
        }
        rtf.writeValueProperty("\\tsd", docProps.tsd, 12287, false);
        rtf.writeValueProperty("\\cts", docProps.cts, 0, false);
        rtf.writeFlagProperty("\\rempersonalinfo", docProps.removePersonalInfo);

        // Document view
        ViewSettings view = doc.props.viewSettings;
        rtf.writeValueProperty("\\viewkind", view.kind, 4, false);
        rtf.writeIntProperty(view.scale, "\\viewscale");
        rtf.writeValueProperty("\\viewzk", view.zoomKind, 0, false);
        rtf.writeFlagProperty("\\viewbksp1", view.displayBackground);
        rtf.writeFlagProperty("\\viewnobound1", view.noPageBoundaries);

        // Footnote mode
        int fetEnum;
        // Mode 0 when there are no endnotes, even if footnotes exist. Mode 1 when there are only
        // endnotes, and mode 2 when both are present.
        if (ctx.endnoteCount <= 0) {
            fetEnum = 0;
        } else if (ctx.footnoteCount > 0) {
            fetEnum = 2;
        } else {
            fetEnum = 1;
        }
        rtf.writeIntProperty(fetEnum, "\\fet");

        // Footnote/endnote group content
        writeOptionalGroup(ctx, "\\*\\ftnsep", doc.notes.getSeparator(0));
        writeOptionalGroup(ctx, "\\*\\ftnsepc", doc.notes.getSeparator(1));
        writeOptionalGroup(ctx, "\\*\\ftncn", doc.notes.getSeparator(2));
        writeOptionalGroup(ctx, "\\*\\aftnsep", doc.notes.getSeparator(3));
        writeOptionalGroup(ctx, "\\*\\aftnsepc", doc.notes.getSeparator(4));
        writeOptionalGroup(ctx, "\\*\\aftncn", doc.notes.getSeparator(5));

        // Footnote/endnote properties
        PropertyList props = doc.props.propList;

        // If any style record of kind 0 is found, the footnote position comes from the value set
        // directly on the property list. Otherwise the inherited effective value is used. Only
        // this property and the endnote start number read effective values; the rest read with
        // get.
        StyleQuery query = new StyleQuery(doc, 20, true);
        StyleIterator iter = new StyleIterator(query);
        boolean useEffective = true;
        Object ftnpIdValue = null;
        while (iter.hasNext()) {
            StyleRecord record = (StyleRecord) iter.next();
            if (record.kind == 0) {
                ftnpIdValue = props.getDirect(2500);
                useEffective = false;
                break;
            }
        }
        if (useEffective) {
            ftnpIdValue = props.getEffective(2500);
        }

        String ftnPos;
        if (ftnpIdValue != null) {
            int ftnVal = (Integer) ftnpIdValue;
            ftnPos = DocumentKeywords.footnotePositions.keyword(ftnVal);
        } else {
            ftnPos = null;
        }
        rtf.writeKeyword(ftnPos);

        Object aftnVal = props.get(2600);
        String aftnPos;
        if (aftnVal != null) {
            int aftnInt = (Integer) aftnVal;
            aftnPos = DocumentKeywords.endnotePositions.keyword(aftnInt);
        } else {
            aftnPos = null;
        }
        rtf.writeKeyword(aftnPos);

        Object startVal = props.get(2520);
        if (startVal != null) {
            int startInt = (Integer) startVal;
            rtf.writeValueProperty("\\ftnstart", startInt, 1, false);
        }

        Object aftnStartVal = props.getEffective(2620);
        if (aftnStartVal != null) {
            int aftnStartInt = (Integer) aftnStartVal;
            rtf.writeValueProperty("\\aftnstart", aftnStartInt, 1, false);
        }

        Object ftnNumVal = props.get(2510);
        String ftnNrcType;
        if (ftnNumVal != null) {
            int ftnNumInt = (Integer) ftnNumVal;
            ftnNrcType = DocumentKeywords.footnoteNumbering.keyword(ftnNumInt);
        } else {
            ftnNrcType = null;
        }
        rtf.writeKeyword(ftnNrcType);

        Object aftnNumVal = props.get(2610);
        String aftnNrcType;
        if (aftnNumVal != null) {
            int aftnNumInt = (Integer) aftnNumVal;
            aftnNrcType = DocumentKeywords.endnoteNumbering.keyword(aftnNumInt);
        } else {
            aftnNrcType = null;
        }
        rtf.writeKeyword(aftnNrcType);

        Object ftnRestartNumVal = props.get(2530);
        String ftnrcType;
        if (ftnRestartNumVal != null) {
            int ftnrcTypeInt = (Integer) ftnRestartNumVal;
            ftnrcType = DocumentKeywords.footnoteRestart.keyword(ftnrcTypeInt);
        } else {
            ftnrcType = null;
        }
        rtf.writeKeyword(ftnrcType);

        Object aftnRestartNumVal = props.get(2630);
        String aftnrcType;
        if (aftnRestartNumVal != null) {
            int aftnrcTypeInt = (Integer) aftnRestartNumVal;
            aftnrcType = DocumentKeywords.endnoteRestart.keyword(aftnrcTypeInt);
        } else {
            aftnrcType = null;
        }
        rtf.writeKeyword(aftnrcType);

        // Document props (continued)
        int gutterMode = docProps.gutterMode;
        // gutterMode selects one layout: 1 is mirrored margins, 2 is two pages per sheet, 3 is
        // book fold and 4 is reversed book fold. At most one of these four flags is set.
        boolean bookFold = gutterMode == 3;
        boolean bookFoldReversed = gutterMode == 4;
        rtf.writeFlagProperty("\\facingp", docProps.facingPages);
        rtf.writeFlagProperty("\\margmirror", docProps.gutterMode == 1);
        rtf.writeFlagProperty("\\gutterprl", docProps.gutterPrl);
        rtf.writeFlagProperty("\\widowctrl", docProps.widowControl);
        rtf.writeFlagProperty("\\twoonone", docProps.gutterMode == 2);
        rtf.writeFlagProperty("\\bookfold", bookFold);
        rtf.writeFlagProperty("\\bookfoldrev", bookFoldReversed);
        // The sheet count only means something in a book fold layout, so it is left out otherwise.
        if (bookFold || bookFoldReversed) {
            rtf.writeIntProperty(docProps.bookFoldSheets, "\\bookfoldsheets");
        }
        // Compatibility flags
        ctx.getOptions();
        CompatFlags compat = docProps.compat;
        // Several keywords state the opposite of their compat option and are written when the
        // option is off, hence the negations. Keep each keyword paired with its index and its
        // polarity when editing this list.
        rtf.writeFlagProperty("\\nocxsptable", !compat.isEnabled(0x35));
        rtf.writeFlagProperty("\\nospaceforul", !compat.isEnabled(0x14));
        rtf.writeFlagProperty("\\nolnhtadjtbl", !compat.isEnabled(0x23));
        rtf.writeFlagProperty("\\alntblind", !compat.isEnabled(0x26));
        rtf.writeFlagProperty("\\lyttblrtgr", !compat.isEnabled(0x28));
        rtf.writeFlagProperty("\\nogrowautofit", !compat.isEnabled(0x31));
        rtf.writeFlagProperty("\\oldas", compat.isEnabled(0x25));
        rtf.writeFlagProperty("\\dntblnsbdb", !compat.isEnabled(0xf));
        rtf.writeFlagProperty("\\otblrul", compat.isEnabled(8));
        rtf.writeFlagProperty("\\noxlattoyen", !compat.isEnabled(0xc));
        rtf.writeFlagProperty("\\wpjst", compat.isEnabled(0x1e));
        rtf.writeFlagProperty("\\notabind", compat.isEnabled(0));
        rtf.writeFlagProperty("\\noextrasprl", compat.isEnabled(1));
        rtf.writeFlagProperty("\\nolead", compat.isEnabled(0x13));
        rtf.writeFlagProperty("\\wrppunct", !compat.isEnabled(0x2e));
        rtf.writeFlagProperty("\\nocolbal", compat.isEnabled(5));
        rtf.writeFlagProperty("\\transmf", compat.isEnabled(9));
        rtf.writeFlagProperty("\\nobrkwrptbl", !compat.isEnabled(0x2a));
        rtf.writeFlagProperty("\\lytexcttp", compat.isEnabled(0x1b));
        rtf.writeFlagProperty("\\expshrtn", !compat.isEnabled(0xd));
        rtf.writeFlagProperty("\\snaptogridincell", !compat.isEnabled(0x2b));
        rtf.writeFlagProperty("\\asianbrkrule", !compat.isEnabled(0x2f));
        rtf.writeFlagProperty("\\htmautsp", !compat.isEnabled(0x22));
        rtf.writeFlagProperty("\\noultrlspc", !compat.isEnabled(0xe));
        rtf.writeFlagProperty("\\truncex", compat.isEnabled(0x11));
        rtf.writeFlagProperty("\\useltbaln", !compat.isEnabled(0x24));
        rtf.writeFlagProperty("\\splytwnine", !compat.isEnabled(0x20));
        rtf.writeFlagProperty("\\ftnlytwnine", !compat.isEnabled(0x21));
        rtf.writeFlagProperty("\\lytcalctblwd", !compat.isEnabled(0x27));
        rtf.writeFlagProperty("\\oldlinewrap", compat.isEnabled(0x19));
        rtf.writeFlagProperty("\\bdbfhdr", compat.isEnabled(0x12));
        rtf.writeFlagProperty("\\prcolbl", compat.isEnabled(4));
        rtf.writeFlagProperty("\\allowfieldendsel", !compat.isEnabled(0x2c));
        rtf.writeFlagProperty("\\wpsp", compat.isEnabled(0x1d));
        rtf.writeFlagProperty("\\brkfrm", compat.isEnabled(0xa));
        rtf.writeFlagProperty("\\subfontbysize", compat.isEnabled(0x18));
        rtf.writeFlagProperty("\\sprsbsp", compat.isEnabled(0x1c));
        rtf.writeFlagProperty("\\sprstsp", compat.isEnabled(7));
        rtf.writeFlagProperty("\\sprstsm", compat.isEnabled(0x10));
        rtf.writeFlagProperty("\\sprslnsp", compat.isEnabled(0x16));
        rtf.writeFlagProperty("\\sprsspbf", compat.isEnabled(2));
        rtf.writeFlagProperty("\\swpbdr", compat.isEnabled(0xb));
        rtf.writeFlagProperty("\\cvmme", compat.isEnabled(6));
        rtf.writeFlagProperty("\\truncatefontheight", compat.isEnabled(0x17));
        rtf.writeFlagProperty("\\msmcap", compat.isEnabled(0x15));
        rtf.writeFlagProperty("\\ApplyBrkRules", compat.isEnabled(0x2d));
        rtf.writeFlagProperty("\\lytprtmet", compat.isEnabled(0x1f));
        rtf.writeFlagProperty("\\newtblstyruls", !compat.isEnabled(0x30));
        rtf.writeFlagProperty("\\bdrrlswsix", compat.isEnabled(0x1a));
        rtf.writeFlagProperty("\\lnbrkrule", !compat.isEnabled(0x29));
        rtf.writeFlagProperty("\\wraptrsp", compat.isEnabled(3));
        rtf.writeFlagProperty("\\nouicompat", !compat.isEnabled(0x42));
        rtf.writeFlagProperty("\\nofeaturethrottle1", !compat.isEnabled(0x42));
        rtf.writeFlagProperty("\\spltpgpar", !compat.isEnabled(0x3b));
        rtf.writeFlagProperty("\\krnprsnet", !compat.isEnabled(0x3f));
        rtf.writeFlagProperty("\\noindnmbrts", !compat.isEnabled(0x33));
        rtf.writeFlagProperty("\\usenormstyforlist", !compat.isEnabled(0x32));
        rtf.writeFlagProperty("\\felnbrelev", !compat.isEnabled(0x34));
        rtf.writeFlagProperty("\\indrlsweleven", !compat.isEnabled(0x36));
        rtf.writeFlagProperty("\\noafcnsttbl", !compat.isEnabled(0x37));
        rtf.writeFlagProperty("\\afelev", !compat.isEnabled(0x38));
        rtf.writeFlagProperty("\\utinl", !compat.isEnabled(0x39));
        rtf.writeFlagProperty("\\hwelev", !compat.isEnabled(0x3a));
        rtf.writeFlagProperty("\\notcvasp", !compat.isEnabled(0x3c));
        rtf.writeFlagProperty("\\notbrkcnstfrctbl", !compat.isEnabled(0x3d));
        rtf.writeFlagProperty("\\notvatxbx", !compat.isEnabled(0x3e));
        rtf.writeFlagProperty("\\cachedcolbal", !compat.isEnabled(0x40));

        // Document formatting and protection
        rtf.writeFlagProperty("\\formshade", !docProps.formShade);
        rtf.writeFlagProperty("\\printdata", docProps.printData);
        boolean protectionWritten = false;
        ProtectionSettings prot = docProps.protection;
        int enforcementLevel = prot.getProtectionType();
        // -1 means no protection and skips the whole block. A type outside 0 to 3 writes no
        // protection keyword but still writes \enforceprot1 and \protlevel.
        if (enforcementLevel != -1) {
            switch (prot.getProtectionType()) {
                case 0:
                    rtf.writeKeyword("\\revprot");
                    break;
                case 1:
                    rtf.writeKeyword("\\annotprot");
                    protectionWritten = true;
                    break;
                case 2:
                    rtf.writeKeyword("\\formprot");
                    break;
                case 3:
                    rtf.writeKeyword("\\annotprot");
                    rtf.writeKeyword("\\readprot");
                    protectionWritten = true;
                    break;
            }
            rtf.writeFlagProperty("\\enforceprot1", prot.enforced);
            int protVal = prot.getProtectionType();
            rtf.writeIntProperty(protVal, "\\protlevel");
        }
        if (prot.styleLockEnforced) {
            // Protection types 1 and 3 have already written \annotprot. The style lock adds it
            // only when no earlier case wrote it, so the keyword is not duplicated.
            rtf.writeFlagProperty("\\annotprot", !protectionWritten);
            rtf.writeKeyword("\\stylelock");
            rtf.writeKeyword("\\stylelockenforced");
            rtf.writeKeyword("\\stylelockbackcomp");
            rtf.writeFlagProperty("\\autofmtoverride", docProps.protection.autoFormatOverride);
        }
        ReadOnlyInfo recommendedDoc = docProps.readOnly;
        rtf.writeFlagProperty("\\readonlyrecommended", recommendedDoc.recommended);
        // The hash is refreshed before it is written, so the output matches the current read-only
        // settings. Writing first would emit the earlier value.
        recommendedDoc.updateHash();
        writeBinaryPicture(rtf, "\\*\\writereservhash", recommendedDoc.reservationHash);

        // Track changes
        rtf.writeFlagProperty("\\revisions", docProps.revisions);
        if (docProps.revisions && docProps.trackFormatting) {
            rtf.writeIntProperty(0, "\\trackformatting");
        }

        // \donotembedsysfont is written once, when any entry carries flag 1 or 0
        ArrayList revisionItems = ctx.revisions.items;
        for (int revIter = 0, revSize = revisionItems.size(); revIter < revSize; revIter++) {
            RevisionEntry rev = (RevisionEntry) revisionItems.get(revIter);
            // The loop stops at the first entry with flag 0 or 1. The keyword is written at most
            // once, and not at all for an empty revision list.
            if (rev.hasFlag(1) || rev.hasFlag(0)) {
                boolean embedSysFont = saveContext.document.props.embedSysFont;
                rtf.writeToggleProperty("\\donotembedsysfont", !embedSysFont);
                break;
            }
        }

        // Drawing grid and page border settings
        rtf.writeFlagProperty("\\nojkernpunct", !docProps.noJKernPunct);
        rtf.writeValueProperty("\\dghspace", docProps.dgHSpace, 120, true);
        rtf.writeValueProperty("\\dgvspace", docProps.dgVSpace, 120, true);
        rtf.writeValueProperty("\\dghorigin", docProps.dgHOrigin, 1701, true);
        rtf.writeValueProperty("\\dgvorigin", docProps.dgVOrigin, 1984, true);
        rtf.writeValueProperty("\\dghshow", docProps.dgHShow, 3, false);
        rtf.writeValueProperty("\\dgvshow", docProps.dgVShow, 0, false);
        rtf.writeFlagProperty("\\dgmargin", docProps.dgMargin);
        rtf.writeFlagProperty("\\pgbrdrhead", !docProps.pgBrdrHead);
        rtf.writeFlagProperty("\\pgbrdrfoot", !docProps.pgBrdrFoot);
        rtf.writeFlagProperty("\\pgbrdrsnap", docProps.pgBrdrSnap);

        // RSID info
        ctx.getOptions();
        rtf.writeIntProperty(docProps.rsidRoot, "\\rsidroot");

        // Mail merge
        MailMerge merge = docProps.mailMerge;
        // A main document type of 0 means no mail merge, and then no \*\mailmerge group is written
        // at all.
        if (merge.mainDocumentType != 0) {
            rtf.startGroup("\\*\\mailmerge");
            String connectString = merge.connectString;
            addWarningIfPresent("\\*\\mmconnectstr", connectString, rtf);
            String dataSource = merge.dataSource;
            addWarningIfPresent("\\mmdatasource", dataSource, rtf);
            String mergeQuery = merge.query;
            addWarningIfPresent("\\mmquery", mergeQuery, rtf);
            String headerSource = merge.headerSource;
            addWarningIfPresent("\\mmheadersource", headerSource, rtf);
            String addinField = merge.addressFieldName;
            addWarningIfPresent("\\mmaddfieldname", addinField, rtf);
            String mailSubject = merge.mailSubject;
            addWarningIfPresent("\\mmmailsubject", mailSubject, rtf);
            int mailMergeType = merge.mainDocumentType;
            rtf.writeKeyword(MailMergeKeywords.mainDocumentTypes.keywordOrDefault(mailMergeType, null));
            int mailMergeFilter = merge.dataType;
            // -1 marks an unset data type, and no keyword is written for it.
            if (mailMergeFilter != -1) {
                rtf.writeKeyword(MailMergeKeywords.dataTypes.keywordOrDefault(mailMergeFilter, null));
            }
            int mailMergeDest = merge.destination;
            rtf.writeKeyword(MailMergeKeywords.destinations.keywordOrDefault(mailMergeDest, null));
            int mailMergeIReciCur = merge.activeRecord;
            rtf.writeIntProperty(mailMergeIReciCur, "\\mmreccur");
            int reportValidation = merge.checkErrors;
            rtf.writeIntProperty(reportValidation, "\\mmerrors");
            boolean allowHyperlink = merge.blankLinks;
            rtf.writeFlagProperty("\\mmblanklinks", allowHyperlink);
            boolean queryEditable = merge.linkToQuery;
            rtf.writeFlagProperty("\\mmlinktoquery", queryEditable);
            boolean sessionDispCaption = merge.attach;
            rtf.writeFlagProperty("\\mmattach", sessionDispCaption);
            boolean showDataNow = merge.showData;
            rtf.writeFlagProperty("\\mmshowdata", showDataNow);
            MergeSource jet4Source = merge.odso;
            // The \*\mmodso group, with its field mappings and recipient entries, is nested inside
            // \*\mailmerge. It is written only when that source exists.
            if (jet4Source != null) {
                rtf.startGroup("\\*\\mmodso");
                String connectString2 = jet4Source.udl;
                addWarningIfPresent("\\*\\mmodsoudl", connectString2, rtf);
                String keyField = jet4Source.table;
                addWarningIfPresent("\\mmodsotable", keyField, rtf);
                String queryLObjName = jet4Source.source;
                addWarningIfPresent("\\mmodsosrc", queryLObjName, rtf);
                ArrayList mergeFieldArray = jet4Source.fieldMappings.items;
                for (int mergeIter = 0, mergeSize = mergeFieldArray.size(); mergeIter < mergeSize; ++mergeIter) {
                    FieldMapping mergeField = (FieldMapping) mergeFieldArray.get(mergeIter);
                    rtf.startGroup("\\*\\mmodsofldmpdata");
                    rtf.writeStringProperty(0, "\\mmodsoname", mergeField.name);
                    rtf.writeStringProperty(0, "\\mmodsomappedname", mergeField.mappedName);
                    boolean dynAddr = mergeField.dynamicAddress;
                    rtf.writeBoolProperty("\\mmodsodynaddr", dynAddr);
                    int mergeFieldType = mergeField.getType();
                    // Only type 0 maps to a database column; every other type is written as the
                    // null type.
                    rtf.writeKeyword(mergeFieldType != 0 ? "\\mmfttypenull" : "\\mmfttypedbcolumn");
                    int mergeColumn = mergeField.column;
                    rtf.writeIntProperty(mergeColumn, "\\mmodsofmcolumn");
                    int lid = mergeField.lid;
                    rtf.writeIntProperty(lid, "\\mmodsolid");
                    rtf.endGroup();
                }
                int columnDelimiter = jet4Source.columnDelimiter;
                rtf.writeIntProperty(columnDelimiter, "\\mmodsocoldelim");
                boolean firstHeaderRowIsParsed = jet4Source.firstRowHeader;
                rtf.writeBoolProperty("\\mmodsofhdr", firstHeaderRowIsParsed);
                int jet4SourceType = jet4Source.sourceType;
                rtf.writeIntProperty(jet4SourceType, "\\mmjdsotype");
                ArrayList recipientDataArray = jet4Source.recipients.items;
                for (int recipIter = 0, recipSize = recipientDataArray.size(); recipIter < recipSize; ++recipIter) {
                    RecipientData recipientData = (RecipientData) recipientDataArray.get(recipIter);
                    rtf.startGroup("\\*\\mmodsorecipdata");
                    boolean active = recipientData.active;
                    rtf.writeBoolProperty("\\mmodsoactive", active);
                    int hash = recipientData.hash;
                    rtf.writeValueProperty("\\mmodsohash", hash, 0, false);
                    int column = recipientData.column;
                    rtf.writeValueProperty("\\mmodsocolumn", column, 0, false);
                    byte[] tagBuf = recipientData.uniqueTag;
                    if (tagBuf != null) {
                        // The unique tag is stored as bytes and decoded with code page 1200 before
                        // being written as a string. Entries without a tag omit the keyword.
                        int encoding = 1200;
                        String uniqueTagString = Charsets.forCodePage(encoding).decode(tagBuf);
                        rtf.writeStringProperty(0, "\\mmodsouniquetag", uniqueTagString);
                    }
                    rtf.endGroup();
                }
                rtf.endGroup();
            }
            rtf.endGroup();
        }

        // Warn about unsupported document features
        boolean removePersonalInfo = docProps.removePersonalInfo;
        if (removePersonalInfo) {
            warnRtfUnsupported("Remove Personal Information", true);
        }

        if (docProps.proofStateSpelling != 0 || docProps.proofStateGrammar != 0) {
            warnRtfUnsupported("Proof State", false);
        }

        String begin = docProps.noLineBreaksBefore;
        if (!Strings.areEqual(begin, "")) {
            warnRtfUnsupported("No Line Breaks Before", false);
        }
        String end = docProps.noLineBreaksAfter;
        if (!Strings.areEqual(end, "")) {
            warnRtfUnsupported("No Line Breaks After", false);
        }

        int schemaCount = docProps.schemas.items.size();
        if (schemaCount > 0) {
            warnRtfUnsupported("Schemas", true);
        }

        boolean showMarkup = docProps.showMarkup;
        // Unlike the other checks, this one warns when the setting is off.
        if (!showMarkup) {
            warnRtfUnsupported("Show Markup", true);
        }

        boolean showEnvelope = docProps.showEnvelope;
        if (showEnvelope) {
            warnRtfUnsupported("Show Envelope", false);
        }

        boolean strictFirstAndLastChars = docProps.strictFirstAndLastChars;
        if (strictFirstAndLastChars) {
            warnRtfUnsupported("Strict First And Last Chars", true);
        }

        String webOptions = docProps.webOptions;
        if (!Strings.areEqual(webOptions, "")) {
            warnRtfUnsupported("WebPageEncoding, OptimizeForBrowser, WebTarget, AllowPng, DoNotRelyOnCss, DoNotSaveWebPagesAsSingleFile, DoNotOrganizeInFolder, DoNotOrganizeInFolder, DoNotUseLongFileNames, PixelsPerInch, TargetScreenSize",
                    false);
        }

        boolean alwaysMergeEmptyNamespace = docProps.alwaysMergeEmptyNamespace;
        if (alwaysMergeEmptyNamespace) {
            warnRtfUnsupported("Always Merge Empty Namespace", false);
        }

        boolean saveXmlDataOnly = docProps.saveXmlDataOnly;
        if (saveXmlDataOnly) {
            warnRtfUnsupported("Save Xml Data Only", false);
        }

        boolean showXmlTags = docProps.showXmlTags;
        if (showXmlTags) {
            warnRtfUnsupported("Show Xml tags", false);
        }

        boolean removeSmartTagsWhenSaving = docProps.removeSmartTags;
        if (removeSmartTagsWhenSaving) {
            warnRtfUnsupported("Remove Smart Tags When Saving", false);
        }

        // This warning is raised for every document, whatever its settings.
        warnRtfUnsupported("Theme Font Languages", true);

        boolean hideSpellingErrors = docProps.hideSpellingErrors;
        if (hideSpellingErrors) {
            warnRtfUnsupported("Hide Spelling Errors", false);
        }

        boolean hideGrammaticalErrors = docProps.hideGrammaticalErrors;
        if (hideGrammaticalErrors) {
            warnRtfUnsupported("Hide Grammatical Errors", false);
        }
    }

    /**
     * Cell height is top padding plus row height plus bottom padding; for example, 10 + 200 + 15 =
     * 225.
     */
    public static int computeTrimmedCellSize(LayoutNode layout) {
        int rowHeight = computeRowHeight(layout);
        int size = layout.getTopPadding() + rowHeight;
        return layout.getBottomPadding() + size;
    }

    /**
     * The keyword is written only for visible props, and the border properties follow it.
     */
    public static void writeIfVisibleProperty(ExportContext ctx, String keyword, LayoutNodeProps props) {
        if (props.isVisible()) {
            ctx.writer.writeKeyword(keyword);
            writeIfVisible(ctx, props);
        }
    }

    /**
     * Reuses the first child when it is a Document2, emptying it, or else creates a new one.
     * Either way the parent ends with that body as its only child. The first child is read before
     * the parent is cleared, because clearing would drop it. Returns null for a null parent.
     */
    public static Node resetChild(CompositeNode parent) {
        if (parent == null) {
            return null;
        }
        Node child = parent.getFirstChild();
        CompositeNode body = (Document2) (child instanceof Document2 ? child : null);
        if (body != null) {
            body.getChildNodes().clear();
        } else {
            body = new Document2(parent.getDocument());
        }
        parent.getChildNodes().clear();
        parent.appendChild(body);
        return body;
    }

    /**
     * A null group writes nothing, not even an empty group. Content that is not a Document2
     * produces an empty group.
     */
    public static void writeOptionalGroup(ExportContext ctx, String groupName, Group group) {
        if (group == null) {
            return;
        }
        ctx.writer.startGroup(groupName);
        Node content = group.getContent();
        Document2 body = (Document2) (content instanceof Document2 ? content : null);
        if (body != null) {
            ContentWriter cw = ctx.contentWriter;
            cw.openStory(body);
            // Only the first node of the story is written, and only when it is a paragraph.
            // openStory and closeStory bracket it either way.
            Node first = body.firstNode;
            Paragraph paragraph = (Paragraph) (first instanceof Paragraph ? first : null);
            if (paragraph != null) {
                cw.writeLeadingParagraph(paragraph);
            }
            cw.closeStory(body);
        }
        ctx.writer.endGroup();
    }

    /**
     * Returns the cell just before this one, at the level above any enclosing type 16 nodes, when
     * both cells agree on being in a table. A standalone node never matches.
     */
    public static CellNode findMatchingAncestor(CellNode node) {
        if (!((ParaFormat) node.format).isStandalone()) {
            TreeNode ancestor;
            // step out of enclosing nodes of type 16
            if (((TreeNode) node.parent).getNodeType() == 16) {
                BaseNode current;
                // Moves up two levels per step while the parent is of type 16. The search then
                // starts from the first parent that is not of that type.
                for (current = node; ((TreeNode) current.parent).getNodeType() == 16; current = (TreeNode) ((TreeNode) current.parent).parent) {}
                ancestor = (TreeNode) current.parent;
            } else {
                ancestor = node;
            }
            TreeNode previous = ancestor.previousSibling;
            if (previous != null) {
                CellNode prevCell;
                if (previous instanceof CellNode) {
                    prevCell = (CellNode) previous;
                } else {
                    // A sibling that is not a CellNode is treated as a TableNode2, and its cell is
                    // looked up from it. Any other type fails the cast.
                    prevCell = findCellAncestor((TableNode2) previous);
                }
                if (((ParaFormat) prevCell.format).isInTable(true) == ((ParaFormat) node.format).isInTable(true)) {
                    return prevCell;
                }
            }
        }
        return null;
    }

    public static void writeIfVisible(ExportContext ctx, LayoutNodeProps props) {
        if (props.isVisible()) {
            writeBorderProps(ctx, props);
        }
    }

    /**
     * Same search as findMatchingAncestor but forward. Here the standalone check applies to the
     * next cell instead of to this one.
     */
    public static CellNode findMatchingNext(CellNode node) {
        TreeNode ancestor;
        // step out of enclosing nodes of type 16
        if (((TreeNode) node.parent).getNodeType() == 16) {
            BaseNode current;
            for (current = node; ((TreeNode) current.parent).getNodeType() == 16; current = (TreeNode) ((TreeNode) current.parent).parent) {}
            ancestor = (TreeNode) current.parent;
        } else {
            ancestor = node;
        }
        TreeNode next = ancestor.nextSibling;
        if (next != null) {
            CellNode nextCell;
            if (next instanceof CellNode) {
                nextCell = (CellNode) next;
            } else {
                nextCell = findCellAncestor((TableNode2) next);
            }
            if (((ParaFormat) nextCell.format).isInTable(true) == ((ParaFormat) node.format).isInTable(true)
                    && !((ParaFormat) nextCell.format).isStandalone()) {
                return nextCell;
            }
        }
        return null;
    }

    /**
     * Looks up the paragraph properties at the range position. When none are found nothing is
     * written; otherwise a \*\protend group carries the hex control string built from them.
     */
    public static void writeProtectionEnd(ExportContext ctx, ContentRange range) {
        Node doc = range.getDocument();
        int pos = range.position;
        SectionEnd sectEnd = new SectionEnd(3, (byte) 0);
        sectEnd.target = pos;
        doc.accept(sectEnd);
        ParagraphProps props = sectEnd.found;
        RtfWriter rtf = ctx.writer;
        if (props != null) {
            rtf.beginGroup();
            rtf.writeKeyword("\\*\\protend");
            rtf.writeStringValue(0, buildControlHex(ctx, props));
            rtf.endGroup();
        }
    }

    // Bounding box of four packed points (x in the low 32 bits, y read by FloatMath.unpackY)
    public static Bounds computeBounds(long topLeft, long bottomRight, long origin, long size) {
        // Each long packs one point: the low 32 bits hold the float bits of x, and
        // FloatMath.unpackY reads y. Only the two points with the extreme x values decide the
        // result. For (0,0), (10,5), (2,8) and (4,1) it returns x 0, y 0, width 10, height 5.
        long r[] = {topLeft, bottomRight, origin, size};

        long min = r[0];
        for (int i = 0; i < 4; i++) {
            long rr = r[i];
            int x1 = (int) min, y1 = (int) rr;
            float fx1 = Float.intBitsToFloat(x1);
            float fy1 = Float.intBitsToFloat(y1);
            // Picks the point with the smallest x. Two x values within 1e-10 count as equal, and
            // then the smaller y wins. Both x1 and y1 hold x coordinates: x1 is the current pick's
            // and y1 is the candidate's.
            if (fx1 > fy1 || (FloatCompare.nearlyEqual(fx1, fy1, 1.0E-10f)
                    && FloatMath.unpackY(min) > FloatMath.unpackY(rr))) {
                min = rr;
            }
        }

        long max = r[0];
        for (int i = 0; i < 4; i++) {
            long rr = r[i];
            int x1 = (int) max, y1 = (int) rr;
            float fx1 = Float.intBitsToFloat(x1);
            float fy1 = Float.intBitsToFloat(y1);
            // Mirror of the first pass: picks the largest x, and on a tie the larger y wins.
            if (fx1 < fy1 || (FloatCompare.nearlyEqual(fx1, fy1, 1.0E-10f)
                    && FloatMath.unpackY(max) < FloatMath.unpackY(rr))) {
                max = rr;
            }
        }

        int x1 = (int) max, x2 = (int) min;
        // Width and height are measured between the two picked points only. Height is the y
        // difference of those two points, not the spread of all four.
        float w = Float.intBitsToFloat(x1) - Float.intBitsToFloat(x2),
              h = FloatMath.unpackY(max) - FloatMath.unpackY(min);
        return new Bounds(Float.intBitsToFloat(x2), FloatMath.unpackY(min), w, h);
    }

}
