/*
 * A symbol table built on one shared static operator set holding four code mappings, each flagged
 * true, filled at class load.
 */
package font.subset;

public final class SymbolTable extends SymbolBase {
	public static final OperatorSet operators;

	static {
		operators = new OperatorSet(0);
		operators.map(61623, 0x2022, true);
		operators.map(0, 0x0020, true);
		operators.map(0x22c3, 0x222a, true);
		operators.map(0x22c5, 0x2219, true);
	}

	public SymbolTable(final OperatorSet source) {
		super(source);
	}
}
