/*
 * A labelled 2D point. copy makes a field-by-field clone, so the label reference is shared while
 * the coordinates are copied.
 */
package layout;

public final class Vector2 implements Cloneable {
    public String label;
    public double x;
    public double y;
    
    public final Vector2 copy()
    {
        Vector2 copy;
        try {
        	copy = (Vector2)this.clone();
        } catch (CloneNotSupportedException e) {
        	throw new IllegalStateException(e);
        }
    	
        return copy;
    }
}
