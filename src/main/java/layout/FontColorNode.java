/*
 * A box node of kind 6 that stores a font name and a hex color string and turns them into a Color.
 * computeColor looks the lower-cased name up in a color-name table to pick a color value, and only
 * when that value equals Color.AUTO does it fall back to the hex string, made fully opaque, or
 * else to AUTO itself.
 */
package layout;

import util.Color;
import util.ColorNames;
import util.DefaultColors;
import util.HexUtil;
import util.NameTable;
import util.NamedColorValues;
import util.ObjectUtil;
import util.StringUtil;

public final class FontColorNode extends Box {
    public String fontName = "";
    public String hexColor;

    @Override
    public final boolean hasFontName() {
        return !StringUtil.hasChars(this.fontName);
    }

    @Override
    public final Box copy() {
        FontColorNode clone = new FontColorNode();
        clone.fontName = this.fontName;
        // Going through getHexColor gives the clone an empty string rather than null.
        clone.hexColor = getHexColor();
        copyTo(clone);
        return clone;
    }

    @Override
    public final boolean equals(Object obj) {
        // Beyond the base class only fontName is compared; hexColor plays no part in equality or
        // in hashCode.
        return super.equals(obj) && ObjectUtil.areEqual(((FontColorNode) obj).fontName, this.fontName);
    }

    @Override
    public final int getKind() {
        return 6;
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ this.fontName.hashCode();
    }

    @Override
    public final Color computeColor(RenderContext renderContext) {
        String fontName = this.fontName;
        Color empty = Color.EMPTY;
        NameTable names = ColorNames.TABLE;
        int color = DefaultColors.VALUE;
        // The name is lower-cased first, so the lookup ignores case; index 0 selects FIRST, index
        // 1 SECOND, and any other index keeps DefaultColors.VALUE.
        int index = ColorNames.TABLE.indexOf(StringUtil.toLowerInvariant(fontName));
        if (index != 0) {
            if (index == 1) {
                color = NamedColorValues.SECOND;
            }
        } else {
            color = NamedColorValues.FIRST;
        }
        Color namedColor = new Color(color);
        if (Color.areEqual(namedColor, Color.AUTO)) {
            if (getHexColor().length() > 0) {
                // OR-ing 255 << 24 sets the alpha byte to opaque: a parsed 0x00FF00 becomes
                // 0xFF00FF00.
                int argb = HexUtil.parseHex(getHexColor()) | (255 << 24);
                return new Color(argb);
            }
            return Color.AUTO;
        }
        return namedColor;
    }

    public final String getHexColor() {
        // Lazily replaces null with an empty string, so callers never receive null.
        if (this.hexColor == null) {
            this.hexColor = "";
        }
        return this.hexColor;
    }
}
