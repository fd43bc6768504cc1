/*
 * Maps a name to an integer index through lookupIndex.
 */
package layout;

public interface NameResolver
{
    int lookupIndex(String name);
}
