/*
 * Declares a start and an end Bound for implementers to supply.
 */
package layout;

public interface BoundsProvider {

	Bound getStart();

	Bound getEnd();
}
