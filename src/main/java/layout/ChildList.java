/*
 * Stores child records in its children list and addresses them by a one-based number, so getChild
 * returns null outside 1..size, and prepareLayout copies the child count into the header before
 * the base layout runs.
 */
package layout;

/**
 * Record holding a list of child records, numbered from 1.
 */
public final class ChildList extends ContainerRecord implements ChildContainer {

    public ChildList() {
        super(0xF001);
    }

    @Override
    public int appendChild(Record target) {
        ItemList list = this.children;
        // The number is the size before adding plus one, so with two children stored the new one
        // gets 3.
        int chIndex = 1 + list.items.size();

        list.add(target);

        return chIndex;
    }

    @Override
    public Record getChild(int chIndex) {
        int index = chIndex - 1;

        if (index >= 0 && index < this.children.items.size()) {
            return (Record) this.children.elementAt(index);
        }

        return null;
    }

    @Override
    public void prepareLayout(PrepareContext comp) {
        this.header.childCount = children.items.size();

        super.prepareLayout(comp);
    }
}
