/*
 * Releases a span's renderer by detaching it, then clears the span's reference to it.
 */
package layout;

import font.subset.Disposable;
import font.subset.TextConfig;

public final class SpanDisposer implements Disposable
{
    public Span owner;
    @Override
    public final void dispose() {
        Renderer r = owner.renderer;
        if (r != null) {
            Fragment fragment = owner.fragment;
            TextConfig config = TextDefaults.CONFIG;
            // Mode 1 applies only to a type 8 fragment whose options hold a "\\c" entry above 0;
            // every other fragment gets 2.
            int t = fragment.getType() != 8 || !((TextElement)fragment).getOptions().has("\\c") || ((TextElement)fragment).getOptions().get("\\c").value <= 0 ? 2 : 1;
            r.detach(t);
        }
        if (owner.renderer != null) {
            owner.renderer = null;
        }


    }

}
