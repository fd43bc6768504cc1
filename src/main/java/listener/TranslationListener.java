package listener;

/**
 * Where TranslationDialog hands the picked language.
 */
public interface TranslationListener {
}
