/*
 * Plain holder of a range's start and end points, their units and a scale.
 */
package layout;

public final class RangeSpec
{
    public RangePoint startPoint;
    public RangePoint endPoint;

    public RangeUnit startUnit;
    public RangeUnit endUnit;

    public double scale;
}
