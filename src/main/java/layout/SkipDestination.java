/*
 * Swallows a group's content: keywords, values and finish do nothing, and nested groups of types
 * 256, 257 and 258 stay in this same destination.
 */
package layout;

public final class SkipDestination extends GroupDestination {
    public SkipDestination(RtfReader reader) {
        super(reader);
    }

    @Override
    public final Destination createDestination(DestinationKeyword keyword) {
        return switch (keyword.getType()) {
            case 256, 257, 258 -> this;
            default -> super.createDestination(keyword);
        };
    }

    @Override
    public final void applyKeyword(RtfToken token) {
    }

    @Override
    public final void applyValue(RtfToken token) {
    }

    @Override
    public final void resetProperty(RtfToken token) {
        // Property resets go to the base class only when the group on top of the stack is not of
        // type 256, 257 or 258.
        switch (reader.groupStack.peek().destination.getType()) {
            case 256, 257, 258:
                break;
            default:
                super.resetProperty(token);
                break;
        }
    }

    @Override
    public final void finish() {
    }
}
