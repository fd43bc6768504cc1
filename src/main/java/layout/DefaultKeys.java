/*
 * A PropertyList whose getDefaults returns the shared DEFAULTS instance, which holds fixed values
 * for eleven numeric keys.
 */
package layout;

public final class DefaultKeys extends PropertyList
{

    public static final DefaultKeys DEFAULTS;
    /**
     * Runs once at class load, so DEFAULTS is complete before any caller can read it.
     */
    static
    {
        DEFAULTS = new DefaultKeys();
        DEFAULTS.put(31010, 746588187);
        DEFAULTS.put(31205, 4);
        DEFAULTS.put(31290, 0);
        DEFAULTS.put(31280, 0);
        DEFAULTS.put(31075, 0);
        DEFAULTS.put(31160, 0);
        DEFAULTS.put(31165, 0);
        DEFAULTS.put(31170, 0);
        DEFAULTS.put(31015, "");
        DEFAULTS.put(31030, "");
        DEFAULTS.put(31505, null);
    }
    @Override
    public final PropertyList getDefaults()
    {
        return DEFAULTS;
    }
}
