/*
 * A spacing whose every index yields the same public value, with no shape effect and zero minimum.
 */
package font.subset;

public final class ConstantSpacing extends SpacingBase {
	public ConstantSpacing() { }

	@Override
	public int valueAt(final int ix) {
		return this.value;
	}

	@Override
	public void applyTo(final ShapeHolder shape) {
	}

	@Override
	public int getMinimum() {
		return 0;
	}

	public int value;
}
