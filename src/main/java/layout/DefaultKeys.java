package layout;

public final class DefaultKeys extends PropertyList
{

    /**
     * Built once at class load, and getDefaults returns it for every instance, so any change
     * reaches all users. Key 31505 is stored as null.
     */
    public static final DefaultKeys instance0;
    static
    {
        instance0 = new DefaultKeys();
        instance0.put(31010, 746588187);
        instance0.put(31205, 4);
        instance0.put(31290, 0);
        instance0.put(31280, 0);
        instance0.put(31075, 0);
        instance0.put(31160, 0);
        instance0.put(31165, 0);
        instance0.put(31170, 0);
        instance0.put(31015, "");
        instance0.put(31030, "");
        instance0.put(31505, null);
    }
    @Override
    public final PropertyList getDefaults()
    {
        return instance0;
    }
}
