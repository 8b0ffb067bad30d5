/*
 * Receives the locale code of the language chosen in LanguageAdapter.
 */
package unnamed;

public interface LanguageListener {
    void onLanguageSelected(String languageCode);
}
