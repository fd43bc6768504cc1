/*
 * Line rule that scores emphasis markers in a text line. It walks the characters and toggles an
 * open state for asterisk, underscore, backtick and tilde. Each time a marker closes, it adds to
 * the inherited score. Open state lives in fields across calls, so emphasis can span lines, and it
 * is reset when a new block starts. The line matches once the score is positive.
 */
package layout;

import text.TextLine;

public final class EmphasisChecker extends LineRule {
	public boolean inAsterisk;
	public boolean inUnderscore;
	public boolean inBacktick;
	public boolean inTilde;

	public final boolean matches(TextLine line) {
		if (line.isNewBlock()) {
			this.inAsterisk = false;
			this.inUnderscore = false;
			this.inBacktick = false;
			this.inTilde = false;
		}

		char prevChar = 0;

		for (int i = 0; i < ((String) line.content).length(); ++i) {
			char c = ((String) line.content).charAt(i);
			// A run of repeated characters is handled only at its first character, because
			// prevChar then equals c.
			if (c != prevChar) {
				switch (c) {
					case '*': {
						// "\*." and "/*." are not emphasis markers
						if ((prevChar == '\\' || prevChar == '/') && i + 1 < ((String) line.content).length() && ((String) line.content).charAt(i + 1) == '.') {
							break;
						}

						if (this.inAsterisk) {
							int j = i;

							while (j < ((String) line.content).length() && ((String) line.content).charAt(j) == '*') {
								++j;
							}

							// A closing run of one or two asterisks adds 1 and a longer run adds
							// 2. For example, "***" gives j - i = 3 and adds 2.
							this.score += j - i <= 2 ? 1 : 2;
						}

						this.inAsterisk = !this.inAsterisk;
						break;
					}
					case '_': {
						int nextNonUnderscorePos = -1;
						int j;
						if (line.content != null) {
							for (j = i + 1; j < ((String) line.content).length(); ++j) {
								if (((String) line.content).charAt(j) != '_') {
									nextNonUnderscorePos = j;
									break;
								}
							}
						}

						char nextNonUnderscore = nextNonUnderscorePos == -1 ? 0 : ((String) line.content).charAt(nextNonUnderscorePos);
						// underscores inside a word are not emphasis markers
						if (!Character.isLetterOrDigit(prevChar) || !Character.isLetterOrDigit(nextNonUnderscore)) {
							if (this.inUnderscore) {
								if (nextNonUnderscorePos == -1) {
									nextNonUnderscorePos = ((String) line.content).length();
								}

								// The run length is measured up to the next other character or the
								// line end. For example, "__" closing at the end of a line gives 2
								// and adds 1.
								this.score += nextNonUnderscorePos - i <= 2 ? 1 : 2;
							}

							this.inUnderscore = !this.inUnderscore;
						}
						break;
					}
					case '`': {
						if (this.inBacktick) {
							++this.score;
						}

						this.inBacktick = !this.inBacktick;
						break;
					}
					case '~': {
						if (this.inTilde) {
							++this.score;
						}

						this.inTilde = !this.inTilde;
					}
				}

				prevChar = c;
			}
		}

		return this.score > 0;
	}

	public final int getPriority() {
		return 1;
	}

	public final int getType() {
		return 2;
	}
}
