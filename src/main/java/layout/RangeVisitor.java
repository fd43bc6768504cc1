/*
 * Walks a range element tree and passes every run and character to writer, each tagged with count,
 * the number of parent elements whose children have been fully visited. Leaving a range stores its
 * item count in size, which accompanies each character.
 */
package layout;

public final class RangeVisitor extends font.subset.TreeVisitor implements font.subset.ElementVisitor {
    public int size;
    public int count;
    public RunWriter writer;

    public RangeVisitor(int capacity) {
        super(capacity);
    }

    @Override
    public final boolean enter(font.subset.RangeElement range) {
        return true;
    }

    @Override
    public final void leave(font.subset.RangeElement range) {
        this.size = range.items.size();
    }

    @Override
    public final void visitParent(font.subset.ParentElement parent) {
        parent.children.accept(this);
        // count rises only after a parent's children are visited, so those children still see the
        // previous count.
        ++this.count;
    }

    @Override
    public final boolean visitRun(font.subset.RunElement run) {
        this.writer.writeRun(this.count, run);
        return true;
    }

    @Override
    public final boolean visitChar(font.subset.CharElement ch) {
        this.writer.writeChar(this.count, ch, this.size);
        return true;
    }
}
