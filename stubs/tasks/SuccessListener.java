/* Stand-in for a renamed piece of a library the app shipped with (a task's success listener): only the members AdListenerAdapter uses. */
package tasks;

public interface SuccessListener {

    void onSuccess(Object result);
}
