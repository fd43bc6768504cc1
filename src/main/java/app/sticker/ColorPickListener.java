/*
 * Reports either a chosen color with its colorBmpPos or an onMoreSelected event with colorBmpPos
 * alone.
 */
package app.sticker;

public interface ColorPickListener {

    void onColorSelected(int color, int colorBmpPos);

    void onMoreSelected(int colorBmpPos);
}
