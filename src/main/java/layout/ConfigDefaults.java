/*
 * Holds one shared Config, built by a fresh ConfigBuilder with no setter calls.
 */
package layout;

public abstract class ConfigDefaults
{
    public static final Config DEFAULT = new ConfigBuilder().build();
}
