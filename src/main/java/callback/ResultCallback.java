/*
 * Single-method callback: implementers receive the outcome flag, message and payload together.
 */
package callback;

/**
 * The answer of a remote service: success, a message, and the result object.
 */
public interface ResultCallback {

    void onResult(boolean success, String msg, Object obj);
}
