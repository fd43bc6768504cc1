/*
 * One callback with no arguments; DeleteDialog calls it only after it has dismissed itself.
 */
package listener;

/**
 * Told when DeleteDialog's delete is confirmed.
 */
public interface DeleteConfirmListener {

    void deleteSelectedItems();
}
