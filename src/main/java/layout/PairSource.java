/*
 * Declares a primary and a secondary Span for implementers to supply.
 */
package layout;

public interface PairSource {

	Span getPrimary();

	Span getSecondary();
}
