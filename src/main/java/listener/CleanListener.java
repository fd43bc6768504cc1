/*
 * One callback with no arguments; the confirming dialog passes no data with it.
 */
package listener;

/**
 * Told when CleanDialog's clearing is confirmed.
 */
public interface CleanListener {

    void clearPlantData();
}
