/*
 * A record whose only behaviour is reporting type 9.
 */
package layout;

public final class Placeholder extends BaseRecord {
    @Override
    public final int getType() {
        return 9;
    }
}
