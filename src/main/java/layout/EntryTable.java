/*
 * Command holding a list of table entries, with lookup by key index and a copy that duplicates
 * every entry.
 */
package layout;

import common.TargetRef;
import java.util.ArrayList;
import java.util.Iterator;

public final class EntryTable extends Command implements Cloneable {
	public ArrayList entries;
	public int count;

	public final TableEntry findEntryByIndex(int index) {
		Iterator iterator = this.entries.iterator();

		while (iterator.hasNext()) {
			TableEntry e = (TableEntry) iterator.next();
			// Entries with a null key are skipped. The first match wins, and null means no entry
			// has that index.
			if (e.key != null && e.key.index == index) {
				return e;
			}
		}

		return null;
	}

	public final EntryTable copy() {
		EntryTable clone;
		try {
			Object obj = this.clone();
			clone = (EntryTable) obj;
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}

		// The copy gets a new list filled with per-entry copies and its own copied target, so its
		// entries are not those of this table.
		clone.entries = new ArrayList();
		Iterator iterator = this.entries.iterator();

		while (iterator.hasNext()) {
			TableEntry entry = (TableEntry) iterator.next();
			clone.entries.add(entry.copy());
		}

		clone.target = Command.copyTarget((TargetRef) this.target);
		return clone;
	}
}
