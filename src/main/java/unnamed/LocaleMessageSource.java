package unnamed;

import java.util.Locale;

/**
 * Looks up text for a given locale.
 */
public interface LocaleMessageSource {

    /**
     * The public modifier is redundant, because both interface methods are implicitly public and
     * abstract.
     */
    public String localizeMessage(Locale locale, String messageKey, String fallback);
    
	String localizeLabel(Locale locale, String messageKey, String fallback);
    
    
}
