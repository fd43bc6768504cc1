/*
 * Plain mutable record of a box's position, size, spacing, margins, padding, border and
 * visibility. It has no behaviour, so callers set and read its fields directly.
 */
package layout;

import font.subset.Border;

public final class LayoutBox {
    public float left;
    public float top;
    public boolean wrap;
    public int columns;
    public float width;
    public float height;
    public float spacing;
    public boolean visible;
    public float scale;
    public int zIndex;
    public int rowCount;
    public float marginLeft;
    public float marginRight;
    public float padding;
    public Border border;
}
