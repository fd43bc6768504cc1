/*
 * A BaseAttribute whose code is always 44, carrying a public count and flag.
 */
package layout;

public final class FlagAttribute extends BaseAttribute {
    public int count;
    public boolean flagged;
    @Override
    public final int getCode()
    {
        return 44;
    }
}
