package listener;

/**
 * What MoreDialog's actions work on.
 */
public interface MoreListener {
}
