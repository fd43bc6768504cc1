/*
 * Routes the XML element the reader is positioned on to a handler chosen by its local name, and
 * walks into elements without a handler. dispatch and skipUnknown call each other. An unhandled
 * element has each of its children dispatched in turn, so recognised markup nested inside unknown
 * wrappers is still read.
 */
package layout;

public abstract class ElementDispatcher
{
	/**
	 * The case labels in dispatch line up with positions in this array, for example tblPrEx at 3
	 * and customXml at 25.
	 */
	public static final util.StringIndexMap ignoredElements = new util.StringIndexMap(new String[] {
			"rsidTr",
			"paraId",
			"textId",
			"tblPrEx",
			"trPr",
			"tc",
			"bookmarkStart",
			"bookmarkEnd",
			"commentRangeStart",
			"commentRangeEnd",
			"permStart",
			"permEnd",
			"moveFromRangeStart",
			"moveFromRangeEnd",
			"moveToRangeStart",
			"moveToRangeEnd",
			"customXmlDelRangeStart",
			"customXmlInsRangeStart",
			"customXmlMoveFromRangeStart",
			"customXmlMoveToRangeStart",
			"customXmlDelRangeEnd",
			"customXmlInsRangeEnd",
			"customXmlMoveFromRangeEnd",
			"customXmlMoveToRangeEnd",
			"sdt",
			"customXml"
	});

	public static void dispatch(ParentNode node, DocxReader reader) {
		String localName = ((util.QualifiedName) reader.getXmlReader().name).getLocalName();

		switch (ignoredElements.indexOf(localName)) {
			case 3: {
				// Each child found inside tblPrEx is handed to readTablePropertyExceptions until
				// the element has no more children.
				xml.ElementReader xmlReader = reader.getXmlReader();
				while (xmlReader.readChild(0, "tblPrEx"))
					TablePropertyExceptionReader.readTablePropertyExceptions(node, reader);
				break;
			}
			case 4:
				RowPropertiesReader.readRowProperties(node, reader);
				break;
			case 5:
				TableRowReader.cellReader.readCell(reader);
				break;
			case 6:
				BookmarkReader.readBookmarkStart(reader);
				break;
			case 7:
				BookmarkReader.readBookmarkEnd(reader);
				break;
			case 8:
				CommentRangeReader.readCommentRangeStart(reader);
				break;
			case 9:
				CommentRangeReader.readCommentRangeEnd(reader);
				break;
			case 10:
				ElementBase.readPermStart(reader);
				break;
			case 11:
				ElementBase.readPermEnd(reader);
				break;
			// The boolean is true for the moveFrom markers at 12 and 13, and false for the moveTo
			// markers at 14 and 15, matching the array order.
			case 12:
				MarkupRangeReader.readMoveRangeStart(reader, true);
				break;
			case 13:
				MarkupRangeReader.readMoveRangeEnd(reader, true);
				break;
			case 14:
				MarkupRangeReader.readMoveRangeStart(reader, false);
				break;
			case 15:
				MarkupRangeReader.readMoveRangeEnd(reader, false);
				break;
			// Deletion and insertion starts share one handler, as do the two move starts below.
			case 16:
			case 17:
				MarkupRangeReader.readCustomXmlChangeStart(reader);
				break;
			case 18:
			case 19:
				MarkupRangeReader.readCustomXmlMoveStart(reader);
				break;
			// Every custom XML range end only clears the reader's current range, whatever kind of
			// start opened it.
			case 20:
			case 21:
			case 22:
			case 23:
				reader.customXmlRange = null;
				break;
			case 24:
				new StructuredDocumentTagReader(TableRowReader.sdtContext, 4, node).readStructuredDocumentTag(reader);
				break;
			case 25:
				new CustomXmlReader(TableRowReader.sdtContext, 4, node).readCustomXml(reader);
				break;
			// Names missing from the array, and rsidTr, paraId and textId, which have no case of
			// their own, all land here.
			default:
				ElementDispatcher.skipUnknown(node, reader);
				break;
		}
	}

	/**
	 * moveToElement puts the reader back on the element itself, so its local name can bound the
	 * child loop. Each child goes back through dispatch, so a recognised child is handled and an
	 * unrecognised one is descended into again.
	 */
	public static void skipUnknown(ParentNode node, DocxReader reader) {
		xml.ElementReader xmlReader = reader.getXmlReader();
		xmlReader.moveToElement();
		String name = ((util.QualifiedName) xmlReader.name).getLocalName();

		while (xmlReader.readChild(0, name))
			ElementDispatcher.dispatch(node, reader);
	}
}
