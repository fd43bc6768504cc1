/*
 * Base class for drawable nodes that derives its stroke and fill answers from two optional boxes
 * supplied by subclasses through getStrokeBox and getFillBox. Width getters read the box's Measure
 * and fall back to 1.0. Colour getters resolve the box's colour in the owner's context and fall
 * back to Color.DEFAULT. applyPaint pushes resolved paints from DynamicBox instances back through
 * the onStroke and onFill hooks. Equality and hashing depend only on the concrete class and
 * getKind2.
 */
package layout;

import font.subset.Color;
import font.subset.ListUtil;
import font.subset.ObjectUtil;
import font.subset.StyleInfo;

public abstract class Node implements Drawable, Duplicable {
	public Parent owner;
	@Override
	public final boolean isHidden()
    {
        return false;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    public StyleInfo getStyle(Context2 context) {
		return StyleInfo.empty();

	}

	@Override
	public byte[] getData() {
		return null;
	}

	@Override
	public final void setData(byte[] data) {
		// Only a node of kind 0 takes the data, and it must then be a PathNode or the cast fails.
		// Nodes of other kinds ignore the call.
		if (getKind2() == 0) {
			PathNode pathNode = (PathNode)this;
			PointList pointList = pathNode.getPoints();
			pointList.data = data;
		}
	}

	public Box getFillBox() {
		return null;
	}


	public Box getStrokeBox() {
		return null;
	}
	@Override
	public double getOffset() {
		return 0.0;
	}

	@Override
	public double getStrokeWidth() {
		if (getStrokeBox() != null) {
			Measure stroke = getStrokeBox().getMeasure();
			if (stroke != null) {
				return stroke.value;
			}
		}
		return 1.0;
	}

	@Override
	public final Color getStrokeColor() {
		if (getStrokeBox() != null) {
			Box box = getStrokeBox();
			Parent parent = owner;
			// With no owner, the colour is resolved with a null context.
			Context2 context = parent != null ? parent.getContext() : null;
			return box.getColor(context, null);
		}
		return Color.DEFAULT;
	}

	@Override
	public final double getFillWidth() {
		if (getFillBox() != null) {
			Measure fill = getFillBox().getMeasure();
			if (fill != null) {
				return fill.value;
			}
		}
		return 1.0;
	}

	@Override
	public final Color getFillColor() {
		if (getFillBox() != null) {
			Box box = getFillBox();
			Parent parent = owner;
			Context2 context = parent != null ? parent.getContext() : null;
			return box.getColor(context, null);
		}
		return Color.DEFAULT;
	}

	@Override
	public final double getOpacity() {
		return 0.0;
	}

	@Override
	public final double getAngle() {
		return 0.0;
	}

	@Override
	public final int getBlend() {
		return 0;
	}

	@Override
	public Effect[] getEffects() {
		return null;
	}

	@Override
	public void setWidth(double width) {
		// Without a stroke box the width is dropped. A box without a Measure first gets a new
		// BasicMeasure added to its measures, and the value is then written into it.
		if (getStrokeBox() != null) {
			Box box = getStrokeBox();
			Measure measure = box.getMeasure();
			if (measure == null) {
				measure = new BasicMeasure();
				ListUtil.add(box.getMeasures(), measure);
			}
			measure.value = width;
		}
	}

	@Override
	public final void setPaint(Color paint) {
        // A colour passed to setPaint is applied as a stroke paint only; the fill is left
        // unchanged.
        onStroke(Paint.of(paint));
	}
	public void onBox(Box box) {
	}

	public void onStroke(Paint stroke) {
	}
	public void onFill(Paint fill) {
	}

	@Override
	public final void setFlags(int flags) {
	}

	@Override
	public final boolean isClipped() {
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			return;
		}
		// Disabling adds a new Placeholder to the owner, so setOwner must have been called first.
		// Enabling returns without doing anything.
		Parent parent = owner;
		Placeholder marker = new Placeholder();
		parent.add(marker);
	}
	
	@Override
	public final void setOwner(Container owner)
    {
        this.owner = owner;
    }


	@Override
	public boolean isSelectable() {
		// Placeholder instances, such as those added by setEnabled, report themselves as not
		// selectable.
		Class<Placeholder> p = Placeholder.class;
		boolean isPlaceholder = p.isInstance(this);
		return !isPlaceholder;
	}

	public void applyPaint(RenderContext context) {
		// Only a DynamicBox is re-resolved. The resolved paint is stored on the box and also
		// passed to the matching hook, so the box and the subclass see the same paint. Other box
		// types are left alone.
		Box box = getStrokeBox();
		Class<DynamicBox> strokeType = DynamicBox.class;
		Object obj = strokeType.isInstance(box) ? box : null;
		DynamicBox dynamicBox;
		if (obj != null) {
			dynamicBox = (DynamicBox)obj;
			Paint p = Paint.of(dynamicBox.resolve(context));
			dynamicBox.setPaint(p);
			onStroke(p);
		}

		Box fillBox = getFillBox();
		Class<DynamicBox> fillType = DynamicBox.class;
		obj = fillType.isInstance(fillBox) ? fillBox : null;
		if (obj != null) {
			dynamicBox = (DynamicBox)obj;
			Paint fillPaint = Paint.of(dynamicBox.resolve(context));
			dynamicBox.setPaint(fillPaint);
			onFill(fillPaint);
		}
	}

	@Override
	public final Duplicable toGC() {
		return duplicate();
	}

    @Override
    public boolean equals(Object other) {
        // Two nodes are equal when they have the same class and the same getKind2, whatever their
        // other state. hashCode uses getKind2, so equal nodes hash alike.
        return other == this || ObjectUtil.sameClass(this, other) && ((Node) other).getKind2() == getKind2();
    }

    @Override
    public int hashCode() {
        return this.getKind2();
    }

    public abstract int getKind2();
	@Override
	public abstract Shape createNode(Context2 context);

	public abstract Node duplicate();
	public abstract Color getStyleFor(Context2 context);

}
