/*
 * Declares callbacks for entering and for leaving a visit target.
 */
package layout;

public interface NodeVisitor {
    void visitEnter(final VisitTarget o, final VisitContext v);
    void visitExit(final VisitTarget o, final VisitContext v);
}
