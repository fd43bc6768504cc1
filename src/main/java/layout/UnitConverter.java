/*
 * Converts measurement strings, made of a number and one of six two-letter unit suffixes, into
 * points, pixels, centimetres or twips, and writes widths into a property bag. Strings without a
 * recognized suffix convert to zero.
 */
package layout;

import font.subset.Convert;
import font.subset.KeywordTable;
import font.subset.MathUtil;
import font.subset.TextUtil;
import font.subset.UnitMath;

public abstract class UnitConverter {
	
	public static final KeywordTable UNIT_SUFFIXES = new KeywordTable(new String[] {
		"in", "pt", "cm", "pc", "px", "mm"
	});
	
	/**
	 * Needs at least three characters so that a number precedes the suffix: "pt" alone is
	 * rejected, while "1pt" is accepted.
	 */
	public static boolean isUnitString(String v) {
		if(TextUtil.isNotEmpty(v)
			&& v.length() >= 3) {
			String suff = v.substring(v.length() - 2, v.length());
			int index = UNIT_SUFFIXES.indexOf(suff);
			return index == 0 || index == 1 || index == 2 || index == 3 || index == 4 ||index == 5;
		}
		return false;
	}
	
	public static int toPixels(String v) {
		return UnitMath.pointsToPixels(toPoints(v));
	}
	
	public static double toPoints(String v) {
		if(!isUnitString(v)) {
			return 0d;
		}
		
		double n = Convert.toDouble(v.substring(0, v.length() - 2));
		final double PT_PER_IN = 72d;
		String suff = v.substring(v.length() - 2, v.length());
		int index = UNIT_SUFFIXES.indexOf(suff);
		
		switch(index) {
			// Example: "2in" gives 144 points; cm uses 72 / 2.54 points per unit and mm a tenth of
			// that.
			case 0: return n * PT_PER_IN;
			case 1: return n * 1d;
			default:
			case 2: return n * 28.34645669291339d;
			case 3: return n * 12d;
			/** PX has a scaling factor of 0.75 after being multiplied with 
			 *  points. */
			case 4: return n * 0.75d;
			case 5: return n * 2.834645669291339d;
		}
	}
	
	public static double toCentimeters(String v) {
		if(!isUnitString(v)) {
			return 0d;
		}
		final double CM_PER_IN = 2.54d;
		double n = Convert.toDouble(v.substring(0, v.length() - 2));
		String suff = v.substring(v.length() - 2, v.length());
		int index = UNIT_SUFFIXES.indexOf(suff);
		switch(index) {
			default:
			case -1: return n / 10d;
			case 0: return n * CM_PER_IN;
			// Example: "72pt" is one inch, so it gives 2.54 cm.
			case 1: return n * CM_PER_IN / 72d;
			case 2: return n;
			case 3: return n * CM_PER_IN / 72d * 12d;
			/*  PX has a scaling factor of 0.75 after being multiplied with 
			 *  points. */
			case 4: return n * CM_PER_IN / 72d * 0.75d;
			case 5: return n / 10d;
		}
	}
	
	public static int toTwips(String v) {
		if(!isUnitString(v)) {
			return 0;
		}
		
		double n = Convert.toDouble(v.substring(0, v.length() - 2));
		String suff = v.substring(v.length() - 2, v.length());
		int index = UNIT_SUFFIXES.indexOf(suff);
		switch(index) {
			default:
			case -1: return UnitMath.mmToTwips(n);
			// Example: "1in" gives 1440 twips.
			case 0: return MathUtil.round(n * 1440d);
			case 1: return UnitMath.pointsToTwips(n);
			case 2: return UnitMath.cmToTwips(n);
			case 3: return UnitMath.pointsToTwips(n * 12d);
			case 4: return UnitMath.pointsToTwips(n * 0.75d);
			case 5: return UnitMath.mmToTwips(n);
		}
	}
	
	public static void applyWidth(String v, WidthValue twWr, PropertyBag props, int wKey) {
		// Percentages are kept as a number without the sign, so "50%" gives 50.0, and nothing is
		// written to props.
		if(TextUtil.endsWith(5, v, "%")) {
			twWr.percent = Convert.toDouble(v.replace("%", ""));
		} else {
			int t;
			// A bare number is taken as points, so "12" becomes "12pt"; any other unrecognized
			// string converts to 0, which is still written under wKey.
			v = (Convert.isNumeric(v) ? TextUtil.format("{0}pt", v) : v);
			t = UnitMath.pointsToUnits(toPoints(v));
			props.setInt(wKey, t);
		}
	}
}
