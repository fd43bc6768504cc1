/*
 * Reads a keyed property list into named fields once, in the constructor, and uses the paragraph
 * format for text direction and style names. Values are stored cast to their expected type or
 * turned into strings, so a value of the wrong type for its key throws ClassCastException.
 * flagCount and propCount tally certain keys as they are read, and crop switches off the
 * default-flag handling.
 */
package layout;

import font.subset.Convert;

public final class TextPropertySet {
	public TextPropertySet(PropertyList knownProps, boolean crop, ParagraphFormat paragraph) {
		// Stays visible unless key 4350 says otherwise.
		visible = true;
	
		rightToLeft = paragraph.isRightToLeft();
		textDirection = paragraph.getTextDirection();
		
		for (int j = 0; j < knownProps.getCount(); j++) {
			int pKey = knownProps.getKey(j);
			Object pValue = knownProps.getValue(j);
			
			// Keys not listed are ignored; a repeated key overwrites the earlier value but is
			// counted again.
			switch (pKey) {
			case 4100:
				leftIndent = (Length) pValue;
				flagCount++;
				break;
			case 4090:
				rightIndent = (Length) pValue;
				flagCount++;
				break;
			case 4080:
				firstIndent = (Length) pValue;
				flagCount++;
				break;
			case 4070:
				hanging = (Length) pValue;
				flagCount++;
				break;
			case 4060:
				spacingBefore = (Length) pValue;
				flagCount++;
				break;
			case 4050:
				spacingAfter = (Length) pValue;
				flagCount++;
				break;
			case 4040:
				bidi = (Boolean) pValue;
				propCount++;
				break;
			case 4020:
				color = Color.fromInt((Integer) pValue);
				flagCount++;
				break;
			case 4010: {
				int jc = (Integer) pValue;
				int direction = paragraph.getTextDirection();
				// The right-to-left words start and end are used only when the paragraph is
				// right-to-left and its direction is 2; jc 1 gives center either way.
				boolean rtljc = rightToLeft
				&& direction == 2;
				String value = "";
				if (jc == 0) {
					value = rtljc ? "start" : "left";
				} else if (jc == 1) {
					value = "center";
				} else if (jc == 2) {
					value = rtljc ? "end" : "right";
				}
				alignment = value;
				
				propCount++;
				flagCount++;
				
				break;
			}
			case 4005:
				Integer istd = (Integer) pValue;
				// Index 0 leaves styleName null.
				if (istd.intValue() != 0) {
					styleName = paragraph.getStyleName(istd);
				}
				break;
			case 4240:
				// Ignored while cropping; once set, the final check below no longer reads the
				// list's own default flag.
				if (!crop) {
					defaultFlag = pValue;
					flagCount++;
				}
				break;
			case 4210:
				lineSpacing = Integer.toString((Integer) pValue);
				break;
			case 4220:
				lineSpacingRule = Integer.toString((Integer) pValue);
				break;
			case 4230:
				shading = (Color) pValue;
				// Shading counts towards flagCount only for right-to-left paragraphs.
				if (rightToLeft) {
					flagCount++;
				}
				break;
			case 4120:
				propCount++;
				// The value stored here comes from the list's spacing value, not from pValue.
				int nIndentStyle = knownProps.getSpacingValue();
				indentation = Integer.toString(nIndentStyle);
				
				int nIndentRule = knownProps.getSpacingRule();
				// Rule 1 gives exact and rule 2 gives auto; other nonzero values give an empty
				// string, and 0 leaves indentationRule null.
				if (nIndentRule != 0) {
					boolean rtlRTL = rightToLeft;
					String rule = "";
					switch (nIndentRule) {
					case 0:
						rule = rtlRTL ? "atLeast" : "at-least";
						break;
					case 1:
						rule = "exact";
						break;
					case 2:
						rule = "auto";
						break;
					default:
						break;
					}
					indentationRule = rule;
				}
				break;
			case 4250:
				spaceAfter = (Integer) pValue;
				// Only positive values are counted.
				if (spaceAfter > 0)
					propCount++;
				break;
			case 4260:
				spaceBefore = (Integer) pValue;
				if (spaceBefore > 0)
					propCount++;
				break;
			case 5000:
				title = (String) pValue;
				break;
			case 5010:
				description = (String) pValue;
				break;
			case 5015:
				styleId = Integer.toString((Integer) pValue);
				propCount++;
				break;
			case 4140:
				// The code is XORed with 0x0600 before formatting.
				fontName = Convert.formatCode((Integer) pValue ^ 0x0600);
				flagCount++;
				break;
			case 4510:
				indentRight = Integer.toString((Integer) pValue);
				break;
			case 4500:
				indentLeft = Integer.toString((Integer) pValue);
				break;
			case 4320:
				bottomBorder = Color.fromInt((Integer) pValue);
				flagCount++;
				break;
			case 4310:
				rightBorder = Color.fromInt((Integer) pValue);
				flagCount++;
				break;
			case 4300:
				leftBorder = Color.fromInt((Integer) pValue);
				flagCount++;
				break;
			case 4290:
				topBorder = Color.fromInt((Integer) pValue);
				propCount++;
				flagCount++;
				break;
			case 4340:
				cellBorder = Color.fromInt((Integer) pValue);
				flagCount++;
				break;
			case 4330:
				shape = (Shape) pValue;
				flagCount++;
				break;
			case 4280:
				firstLine = Integer.toString((Integer) pValue);
				break;
			case 4270:
				hangingIndent = Integer.toString((Integer) pValue);
				break;
			case 4200:
				int brc_style = (Integer) pValue;
				// Zero leaves the field null, and values missing from the table give an empty
				// string; the two tab cases below work the same way.
				if (brc_style != 0) {
					borderStyle = Enums.borderStyles.getName(brc_style, "");
				}
				break;
			case 4180:
				int tl_leader_style = (Integer) pValue;
				if(tl_leader_style != 0) {
					tabLeader = Enums.tabLeaders.getName(tl_leader_style, "");
				}
				break;
			case 4160:
				int tl_style = (Integer) pValue;
				if(tl_style != 0) {
					tabType = Enums.tabTypes.getName(tl_style, "");
				}
				break;
			case 4150:
				int jc_tab = (Integer) pValue;
				// Here 2, not zero, leaves tabAlignment null.
				if(jc_tab != 2) {
					tabAlignment = Enums.tabAlignments.getName(jc_tab, "");
				}
				break;
			case 4190:
				int i_up = (Integer) pValue;
				// Stored one higher than given, so 0 becomes "1"; the list level below does the
				// same.
				listStart = Integer.toString(++i_up);
				break;
			case 4170:
				int i_off = (Integer) pValue;
				listLevel = Integer.toString(++i_off);
				break;
			case 4350:
				this.visible = (Boolean) pValue;
				break;
			case 4380:
				keepNext = (Boolean) pValue;
				break;
			case 4360:
				widowControl = (Boolean) pValue;
				propCount++;
				break;
			case 4520:
				// The value is ignored: keepLines becomes true only for right-to-left paragraphs.
				if(paragraph.isRightToLeft()) {
					keepLines = true;
					propCount++;
				}
				break;
			case 4400:
				outlineLevel = OutlineLevels.toText((Integer)pValue);
				break;
			case 5104:
				cellPadding = (Integer)pValue;
				break;
			case 5105:
				cellSpacing = (Integer)pValue;
				break;
			default:
				break;
			}
		}
		// Without crop, the flag comes from key 4240 or from the list's default and counts once,
		// then a true flag takes that count back. So true adds nothing to flagCount and false adds
		// one. The flag must then be a non-null Boolean.
		if (!crop) {
			if (defaultFlag == null) {
				defaultFlag = knownProps.getDefaultFlag();
				flagCount++;
			}
			boolean hasDefaults = (Boolean) defaultFlag;
			if (hasDefaults) {
				flagCount--;
			}
		}
	}
	
	/**
	 * Horizontal alignment: left, start, center, right or end; empty for
	 *  other values.
	 */
	public String alignment;
	
	public Color bottomBorder;
	
	public String borderStyle;
	
	public Color shading;
	
	public Color cellBorder;
	
	public int cellPadding;
	
	public int cellSpacing;
	
	public Color leftBorder;
	
	public String tabAlignment;
	
	public int flagCount;
	
	public Color color;
	
	public boolean keepLines;
	
	public Object defaultFlag;
	
	public String description;
	
	public String fontName;
	
	public String lineSpacing;
	
	public String lineSpacingRule;
	
	public Boolean bidi;
	
	public String hangingIndent;
	
	public String firstLine;
	
	public String indentLeft;
	
	public String indentRight;
	
	public int spaceAfter;
	
	public int spaceBefore;
	
	public final boolean rightToLeft;
	
	public final int textDirection;
	
	public String indentation;
	
	public String indentationRule;
	
	public String title;
	
	public String styleId;
	
	public String outlineLevel;
	
	public int propCount;
	
	/**
	 * Name of the style whose index was given in the properties.
	 */
	public String styleName;
	
	public boolean keepNext;
	
	public Shape shape;
	
	public String listLevel;
	
	public String tabType;
	
	public String tabLeader;
	
	public String listStart;
	
	public Length spacingAfter;
	
	public Length spacingBefore;
	
	public Length firstIndent;
	
	public Length hanging;
	
	public Length rightIndent;
	
	public Length leftIndent;
	
	public Color rightBorder;
	
	public Color topBorder;
	
	public Boolean widowControl;
	
	public boolean visible;
}
