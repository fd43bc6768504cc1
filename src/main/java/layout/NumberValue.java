/*
 * Numeric value list whose entries are boxed doubles, with optional parallel text entries used as
 * formats. The first entry is the value behind the numeric accessors and the display string.
 */
package layout;

import java.util.ArrayList;

public final class NumberValue extends ValueList {
	public ArrayList textValues;

	public NumberValue(int type, int size) {
		super(type, size);
	}

	public final double doubleValue() {
		// A missing first value reads as 0.0.
		return this.values.get(0) != null
		       ? (Double) this.values.get(0)
		       : 0.0D;
	}

	public final boolean hasFormat() {
		return Formats.isSpecified(this.getTextAt(0));
	}

	public final ValueItem getItem(int index) {
		int valueType = this.valueType;
		// An index out of range, or one holding a null value, yields a default item built from the
		// first value.
		return (ValueItem) (index >= 0 && index < this.values.size() && this.values.get(index) != null ? new NumberItem(
			((Double) this.values.get(index)).doubleValue(), valueType,
			this.getTextAt(index)) : new DefaultItem(valueType,
		                                                                                               this.doubleValue(), true));
	}

	public final float floatValue() {
		return (float) this.doubleValue();
	}

	public final String toDisplayString() {
		double value = this.doubleValue();
		return NumberItem.format(this.getTextAt(0), value, 1.0D);
	}

	public final String getTextAt(int index) {
		// Returns null when there are no text values or the index is at or past their size.
		return this.textValues != null
		       && this.textValues.size() > index
		       ? ((TextEntry) this.textValues.get(index)).text : null;
	}
}
