/*
 * Callback type that is handed a ChangeEvent through onChange.
 */
package layout;

import font.subset.ChangeEvent;

public interface ChangeListener {
    void onChange(ChangeEvent event);
}
