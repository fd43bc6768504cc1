/* Stand-in for a renamed piece of a library the app shipped with (a task's cancel listener): only the members AdListenerAdapter uses. */
package tasks;

public interface CanceledListener {

    void onCanceled();
}
