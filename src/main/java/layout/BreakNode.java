/*
 * Leaf element node that differs only in reporting element type 9.
 */
package layout;

public final class BreakNode extends ElementBase2 {
  @Override
  public final int getElementType() {
    return 9;
  }
}
