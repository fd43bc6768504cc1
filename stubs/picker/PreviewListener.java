/* Stand-in for a renamed piece of a library the app shipped with (a picture picker's preview listener): only the members AdListenerAdapter uses. */
package picker;

public interface PreviewListener {

    void openPreview(int position, Object object);
}
