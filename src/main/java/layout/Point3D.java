/*
 * A mutable 3D coordinate paired with a Transform. copy is a shallow clone, so the copy shares the
 * transform reference.
 */
package layout;

public final class Point3D implements Cloneable {

	public double coordX, coordY, coordZ;
	public Transform transform;

	public final Point3D copy() {
		try {
			return (Point3D) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
