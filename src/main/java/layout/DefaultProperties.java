/*
 * Builds one shared PropertyMap of default values keyed by small integers, filled once in the
 * static initializer when the class loads and published through DEFAULTS.
 */
package layout;

public final class DefaultProperties extends PropertyMap {
    /**
     * Assigned only after every set call below has run, so code reading it sees the complete map.
     */
    public static final DefaultProperties DEFAULTS;

    static {
        DefaultProperties defaultProperties = new DefaultProperties();
        defaultProperties.set(0, 0);
        // A single Boolean.FALSE reference serves all the false defaults; key 13 is the only one
        // defaulting to TRUE.
        Boolean bool = Boolean.FALSE;
        defaultProperties.set(1, bool);
        defaultProperties.set(2, Double.valueOf(0.0d));
        defaultProperties.set(3, "");
        defaultProperties.set(4, 0);
        defaultProperties.set(5, bool);
        defaultProperties.set(6, bool);
        defaultProperties.set(7, bool);
        // Keys 8, 15 and 17 each get a separate MeasureValue instance, 17 built with 1800 and the
        // others with the no-argument constructor.
        defaultProperties.set(8, new MeasureValue());
        defaultProperties.set(9, bool);
        defaultProperties.set(10, 0);
        defaultProperties.set(11, bool);
        defaultProperties.set(12, bool);
        defaultProperties.set(13, Boolean.TRUE);
        defaultProperties.set(14, Integer.MIN_VALUE);
        defaultProperties.set(15, new MeasureValue());
        defaultProperties.set(16, 0);
        defaultProperties.set(17, new MeasureValue(1800));
        defaultProperties.set(18, 0);
        // Keys 19, 21 to 27, 29 and 34 are set to null, while key 28 has no set call here.
        defaultProperties.set(19, null);
        defaultProperties.set(20, new ListValue());
        defaultProperties.set(21, null);
        defaultProperties.set(22, null);
        defaultProperties.set(23, null);
        defaultProperties.set(24, null);
        defaultProperties.set(25, null);
        defaultProperties.set(26, null);
        defaultProperties.set(27, null);
        defaultProperties.set(29, null);
        defaultProperties.set(30, bool);
        defaultProperties.set(31, new ListValue());
        defaultProperties.set(32, bool);
        defaultProperties.set(33, bool);
        defaultProperties.set(34, null);
        DEFAULTS = defaultProperties;
    }
}
