package app.log;

/**
 * A generic (adapter-style) interface for implementations that do logging.
 */
public interface AppLogger {

    /**
     * Log a message at the DEBUG level.
     *
     * @param msg the message string to be logged
     */
    void debug(String msg);

    /**
     * Log a message at the ERROR level.
     *
     * @param msg the message string to be logged
     */
    void error(String msg);

    /**
     * Log an exception at the ERROR level with an
     * accompanying message.
     *
     * @param msg the message accompanying the exception
     * @param t   the exception to log
     */
    void error(String msg, Exception t);

    /**
     * Return the name of this logger instance.
     * @return name of this logger instance
     */
    String getName();

    /**
     * Log a message at the INFO level.
     *
     * @param msg the message string to be logged
     */
    void info(String msg);

    /**
     * @return true if this logger is enabled for the DEBUG level
     */
    boolean isDebugEnabled();

    /**
     * @return true if this logger is enabled for the TRACE level
     */
    boolean isTraceEnabled();

    /**
     * @return true if this logger is enabled for the WARN level
     */
    boolean isWarnEnabled();

    /**
     * Log an exception with an accompanying message.
     *
     * @param msg the message accompanying the exception
     * @param t   the exception to log
     */
    void logThrowable(String msg, Exception t);

    /**
     * Log a message at the TRACE level.
     *
     * @param msg the message string to be logged
     */
    void trace(String msg);

    /**
     * Log a message at the WARN level.
     *
     * @param msg the message string to be logged
     */
    void warn(String msg);
}
