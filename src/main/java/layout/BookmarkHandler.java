/*
 * Command that puts a named bookmark into the target fragment. It first removes any bookmark
 * already using that name. It then inserts the bookmark's content, either as plain text or as a
 * copied node. Finally it places a start mark and an end reference at the current range. Nothing
 * happens when the name has no text or no bookmark source is set.
 */
package layout;

import common.Strings;

public final class BookmarkHandler extends Command
{
    public String bookmarkName;
    public BookmarkSource bookmark;

    public BookmarkHandler(Object ctx)
    {
        super(ctx);
    }

    @Override
    public final void execute()
    {
        String name = this.bookmarkName;

        if (Strings.hasText(name))
        {
            BookmarkSource bm = this.bookmark;
            if (bm != null)
            {
                Fragment doc = (Fragment) this.target;
                // Deleting the existing entry first keeps the name unique: both its first element
                // and its bookmark node are removed.
                BookmarkEntry existing = BookmarkLookup.find(doc, name);
                if (existing != null)
                {
                    existing.first().remove();
                    ((BookmarkNode) existing.node).remove();
                }

                ContentNode node = bm.getNode();
                // Without a node, only the source's info text is inserted.
                if (node == null)
                {
                    String text = bm.getInfo().getText();
                    TextInserter inserter = new TextInserter(doc, text, false);
                    inserter.run();
                }
                else
                {
                    // Before node content is copied into the parent container, the fragment's mode
                    // is set and it is flagged as modified.
                    doc.setMode(1);
                    doc.setModified(true);
                    NodeCopier.copy(node, (MarkContainer) doc.context.parent,
                                       new CopyOptions(node, true, true), null, 7);
                }

                // The start mark is taken at the current range after the content is inserted and
                // goes into the owner's mark list. The end reference below goes into the parent
                // container's list instead.
                BookmarkNode startMark = new BookmarkNode(((DocumentModel) ((Fragment) this.target)
                                               .context.document).currentRange(),
                                          name, 0);
                doc.getOwner().getMarks().insert(startMark, doc.getOwner(), true);

                BookmarkRef endMark = new BookmarkRef(name,
                                             ((DocumentModel) ((Fragment) this.target)
                                                     .context.document).currentRange());
                ((MarkContainer) doc.context.parent).getMarks().insert(endMark,
                                                          (MarkContainer) doc.context.parent, false);
            }
        }
    }
}
