/*
 * Node type whose only own member reports a fixed priority of 3.
 */
package layout;

public final class SequenceNode extends AbstractNode {

    public @Override int getPriority() { return 3; }

}
