/*
 * Delimited reader with tab as the separator. Its tab counters start at zero with a default tab
 * stop of 3. A cell ends when reading it gives an empty value.
 */
package layout;

import cells.Cell;

/**
 * Reader for tab-separated values.
 */
public final class TabSeparatedReader extends DelimitedReader {
	public int tabCount;
	public int defaultTabStop;
	public int tabIndex;

	public TabSeparatedReader(LayoutInput input, PropertySet properties) {
		super(input, '\t', properties);
		this.tabCount = 0;
		this.defaultTabStop = 3;
		this.tabIndex = 0;
	}

	public final boolean isCellEnd(Cell startCell) {
		return CellValues.isEmpty(startCell.read(this));
	}
}
