package layout;

/**
 * Span descriptor carrying an extra flag.
 */
public final class FlaggedSpan extends SpanInfo {

    public FlaggedSpan(int inx, int pf, int of) {
        super(inx, pf, of);
    }

    /**
     * Set by callers; false by default.
     */
    public boolean floating;
}
