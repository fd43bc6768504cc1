/*
 * Item group that can be filled from the from-to slice of a source list, together with an enabled
 * flag.
 */
package layout;

import common.Lists;
import java.util.ArrayList;

public final class ListBackedEntry extends ItemGroup
{
    public boolean enabled;

    public ListBackedEntry(ArrayList source, int from, int to, boolean b, boolean enabled)
    {
        super(b);

        ArrayList list = Lists.subList(source, from, to);
        Lists.addAll(this.items, list);

        this.enabled = enabled;
    }

    public ListBackedEntry(boolean b)
    {
        super(b);
    }
}
