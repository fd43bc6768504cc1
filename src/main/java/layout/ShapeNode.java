/*
 * A BaseShape that always reports itself visible and returns type 7 unless a subclass overrides
 * getType.
 */
package layout;

public class ShapeNode extends BaseShape {
    @Override
    public final boolean isVisible()
    {
    	return true;
    }

	@Override
	public int getType() {
		return 7;
	}
}
