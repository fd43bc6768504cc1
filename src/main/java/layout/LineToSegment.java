/*
 * A path command that draws a straight line to the point described by its matrix. writeTo emits it
 * as an a:lnTo element. advance converts the matrix to a point through the state, draws from the
 * state's current point, then makes the new point current.
 */
package layout;

import font.subset.PathBuilder;

public final class LineToSegment implements PathCommand, Cloneable
{
    public Matrix matrix;

    @Override
    public final void writeTo(PathWriter writer) {
        writer.beginElement("a:lnTo");
        writer.writeMatrix(this.matrix);
        writer.endElement(false);
    }
    @Override
    public final void advance(PathState state, PathBuilder output) {
        long point = state.toPoint(this.matrix);
        output.lineTo(state.current, point);
        // Updating current afterwards lets the next command start where this line ended.
        state.current = point;
    }

    @Override
    public final PathCommand copy()
    {
        LineToSegment copy;
        try
        {
        	copy = (LineToSegment)this.clone();
        } catch (CloneNotSupportedException e) {
        	throw new IllegalStateException(e);
        }
        
        // clone copies only the reference, so the matrix is copied separately to keep the two
        // segments from sharing it. The no-arg constructor leaves matrix null, hence the check.
        if (this.matrix != null)
        	copy.matrix = this.matrix.copy();

        return copy;
    }

    public LineToSegment()
    {
    }

    public LineToSegment(Matrix matrix)
    {
        this.matrix = matrix;
    }
}
