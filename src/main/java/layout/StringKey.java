/*
 * String value node that keeps the raw text for its value and output. It hashes and compares by a
 * normalized form of that text, so texts with equal normalized forms count as equal.
 */
package layout;

import common.Strings;
import common.TextWriter;

public final class StringKey extends ValueNode {
	public final String rawText;
	public final String normalizedText;

	public StringKey(String text) {
		super(0, text);
		this.rawText = text;
		this.normalizedText = Strings.normalize(this.rawText);
	}

	public final Object getValue() {
		return this.rawText;
	}

	public final void appendTo(StringBuilder builder) {
		TextWriter.append(Escaper.escape(this.rawText), builder);
	}

	public final int hashCode() {
		// The hash mixes the normalized text with the node kind, which stays consistent with
		// equality by normalized text.
		return this.normalizedText.hashCode() * 397
		       ^ this.kind;
	}

	public final boolean equalsNode(ValueNode other) {
		// other must be a StringKey, since any other node type fails this cast.
		StringKey otherStrExpr = (StringKey) other;
		return Strings.areEqual(this.normalizedText,
		                           otherStrExpr.normalizedText);
	}
}
