/*
 * A plain mutable holder for a range, a size, a paint, list info and two flags.
 */
package layout;

public final class RenderState {

	public int start;
	public int end;

	public int width;
	public int height;

	public FillSpec paint;

	public ListInfo box;

	public boolean locked;
	public boolean selected;
}
