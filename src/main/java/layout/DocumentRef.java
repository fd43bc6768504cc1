/*
 * Wraps a Document as an item whose copy holds the same Document reference.
 */
package layout;

public final class DocumentRef extends ItemBase
{
	public Document _document;

	public DocumentRef(Document document) {
		super(1);
		_document = document;
	}

	@Override
	public final ItemBase copy() {
		return new DocumentRef(this._document);
	}
}
