/* Stand-in for a renamed piece of a library the app shipped with (a task's failure listener): only the members AdListenerAdapter uses. */
package tasks;

public interface FailureListener {

    void onFailure(Exception e);
}
