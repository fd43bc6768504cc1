package layout;

/**
 * A node with type 1.
 */
public final class TypeOneNode extends TypedNode
{
    /**
     * Every instance reports type 1.
     */
    public final int getType()
    {
        return 1;
    }
}
