/*
 * An immutable integer point compared by its coordinates. equals accepts only exact IntPoint
 * instances, and the hash is x*397 XOR y, so (1, 2) gives 399.
 */
package layout;

public final class IntPoint {

	public final int x, y;

	public IntPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final boolean sameAs(IntPoint other) {
		return x == other.x && y == other.y;
	}

	@Override
	public final int hashCode() {
		return x * 397 ^ y;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null || IntPoint.class != obj.getClass())
			return false;

		return sameAs((IntPoint) obj);
	}

	/**
	 * Marks an unset point by putting both coordinates at Integer.MIN_VALUE.
	 */
	public static final IntPoint UNSET =
			new IntPoint(Integer.MIN_VALUE, Integer.MIN_VALUE);
}
