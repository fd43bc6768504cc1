/*
 * A property of type 10 that holds an optional fill Box. copy makes a shallow clone and then
 * replaces the clone's fill with fill.copy(). Both hashCode and equals take the fill into account.
 */
package layout;

import font.subset.Equality;

public final class EffectProperty extends PropertyBase {

	public Box fill;

	@Override
	public final int getType() {
		return 10;
	}

	@Override
	public final PropertyBase copy() {

		EffectProperty copy = (EffectProperty) copyObject();
		if (fill != null)
			copy.fill = fill.copy();

		return copy;
	}

	@Override
	public final Object copyObject() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final int hashCode() {

		int hash = getType();
		// A null fill leaves the hash at the type code, 10.
		if (fill != null) hash ^= fill.hashCode();

		return hash;
	}

	@Override
	public final boolean equals(Object obj) {

		if (!super.equals(obj))
			return false;

		EffectProperty other = (EffectProperty) obj;
		return Equality.same(other.fill, fill);
	}
}
