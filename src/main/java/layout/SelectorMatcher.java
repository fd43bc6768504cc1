/*
 * Matches a candidate when valueMatcher accepts its value, or, for a non-root candidate, when
 * nameMatcher accepts its name. Each match increments the inherited count. The matcher reports
 * priority 1 and type 3.
 */
package layout;

import font.subset.Justification;
import matching.Candidate;

public final class SelectorMatcher extends MatcherBase {

	public Justification nameMatcher;
	public Justification valueMatcher;

	@Override
	public final boolean matches(Candidate candidate) {

		// value is cast to String, so a candidate holding another value type throws
		// ClassCastException.
		String value = (String) candidate.value;

		// The value matcher tests candidate.value; the name matcher, tried only for non-root
		// candidates, tests candidate.name.
		if (valueMatcher.matches(value)) {
			count++;
			return true;
		} else {
			if (!candidate.isRoot()) {
				String name = (String) candidate.name;
				if (nameMatcher.matches(name)) {
					count++;
					return true;
				} else
					return false;
			} else
				return false;
		}
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	@Override
	public final int getType() {
		return 3;
	}
}
