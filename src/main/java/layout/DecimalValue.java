package layout;

import font.subset.MathUtil;

public final class DecimalValue extends Value implements Cloneable
{
    public double value;
    
    @Override
    public final int getKind()
    {
        return 3;
    }
    
    @Override
    public final Value copy()
    {
        DecimalValue copy;
        try
        {
        	// A shallow clone is enough for value, because a primitive double is copied with the
        	// object.
        	copy = (DecimalValue)this.clone();
        } catch (CloneNotSupportedException e) {
        	throw new IllegalStateException(e);
        }

        return copy;
    }
    
    @Override
    public final boolean equals(Object other)
    {
        // Equal only when super.equals holds and the two values are within 1.0E-10 according to
        // nearlyEqual.
        return super.equals(other) && MathUtil.nearlyEqual(((DecimalValue)other).value, this.value, 1.0E-10D);
    }
    
    @Override
    public final int hashCode()
    {
        // The value is left out: equals allows a tolerance, so values it calls equal may differ.
        return 3;
    }
}
