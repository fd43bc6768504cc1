/*
 * One callback that gets the confirmed text, already trimmed and non-empty when RenameDialog sends
 * it.
 */
package listener;

/**
 * Told the text that RenameDialog confirms.
 */
public interface ConfirmListener {

    void onConfirm(String text);
}
