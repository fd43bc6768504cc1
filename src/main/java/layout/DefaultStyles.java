/*
 * A style table that shares one static NodeTable of eighteen predefined StyleEntry values, keyed
 * by integers in six runs of three. The constructor only forwards its Settings to StyleTable. The
 * table is built once at class load and is the same for every instance.
 */
package layout;

public final class DefaultStyles extends StyleTable {
    public static final NodeTable table;
	public DefaultStyles(Settings settings) {
		super(settings);
	}
	static {
		table = new NodeTable(19);
		// Keys 1 to 3 share a FillSpec with code 12 and no LineSpec. Within the run only the last
		// FileManageItem argument changes: 25 points, then 5 points, then a DASH item at 25
		// percent, which is the only percent measure in the table.
		table.put(1, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(12, (Measure) null), new files.FileManageItem(0, 0, Units.points(25.0)), null));
		table.put(2, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(12, (Measure) null), new files.FileManageItem(0, 0, Units.points(5.0)), null));
		table.put(3, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(12, (Measure) null), new files.FileManageItem(0, Units.DASH, Units.percent(25.0)), null));
		// Keys 9 to 11 repeat the first run with LineSpec(0) added. Key 11 uses 25 points where
		// key 3 uses 25 percent.
		table.put(9, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(12, (Measure) null), new files.FileManageItem(0, 0, Units.points(25.0)), new LineSpec(0)));
		table.put(10, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(12, (Measure) null), new files.FileManageItem(0, 0, Units.points(5.0)), new LineSpec(0)));
		table.put(11, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(12, (Measure) null), new files.FileManageItem(0, Units.DASH, Units.points(25.0)), new LineSpec(0)));
		// Keys 17 to 19 and 25 to 27 have no FillSpec and start each FileManageItem with 2. The
		// two runs differ only in their LineSpec, 1 versus 2.
		table.put(17, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, 0, Units.points(25.0)), new LineSpec(1)));
		table.put(18, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, 0, Units.points(5.0)), new LineSpec(1)));
		table.put(19, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, Units.DASH, Units.points(25.0)), new LineSpec(1)));
		table.put(25, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, 0, Units.points(25.0)), new LineSpec(2)));
		table.put(26, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, 0, Units.points(5.0)), new LineSpec(2)));
		table.put(27, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, Units.DASH, Units.points(25.0)), new LineSpec(2)));
		// Keys 33 to 35 keep a FillSpec but give every FileManageItem the arguments 0, 1 and no
		// measure. Only key 35 moves the DASH and 25-point measure into its FillSpec instead.
		table.put(33, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(0, (Measure) null), new files.FileManageItem(0, 1, null), null));
		table.put(34, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(0, (Measure) null), new files.FileManageItem(0, 1, null), null));
		table.put(35, new stark.common.other.baidu.ai.StyleEntry(14, new FillSpec(Units.DASH, Units.points(25.0)), new files.FileManageItem(0, 1, null), null));
		// Keys 41 to 43 match keys 25 to 27, except that key 42 takes the 1-and-no-measure
		// FileManageItem form from the run above.
		table.put(41, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, 0, Units.points(25.0)), new LineSpec(2)));
		table.put(42, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, 1, null), new LineSpec(2)));
		table.put(43, new stark.common.other.baidu.ai.StyleEntry(14, null, new files.FileManageItem(2, Units.DASH, Units.points(25.0)), new LineSpec(2)));

	}
}
