/*
 * An empty region shared as one instance: transforms leave it unchanged, and its shape is an empty
 * rectangle.
 */
package font.subset;

public final class EmptyRegion extends RegionBase {
	public static final EmptyRegion EMPTY = new EmptyRegion();

	@Override
	public RegionBase transform(final Transform transform) {
		return this;
	}

	@Override
	public void toShape(final ShapeHolder shape) {
		final ShapeArea area = new ShapeArea();
		shape.area = area;
		area.rect.setEmpty();
	}
}
