/*
 * Wraps a property key so that equality and hashing follow it: equals requires an exact WrappedKey
 * and delegates to KeyBase.areEqual, and hashCode uses the key's hash, or 0 for a null key.
 */
package layout;

/**
 * Key that compares by the wrapped property key.
 */
public final class WrappedKey {
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (obj.getClass() != WrappedKey.class)
            return false;

        WrappedKey key = (WrappedKey) obj;

        if (this == key)
            return true;

        PropertyKey target = this.key;

        return KeyBase.areEqual(target, key.key, null);
    }

    @Override
    public int hashCode() {
        if (key != null) {
            return key.hashCode();
        } else {
            return 0;
        }
    }

    public PropertyKey key;
}
