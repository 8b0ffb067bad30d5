package unnamed;

/**
 * One row of the language list: the English name, the name in its own script and the locale code
 * that is saved when the row is chosen.
 */
public class LanguageItem {
    private final String name;
    private final String nativeName;
    private final String code;

    public LanguageItem(String name, String nativeName, String code) {
        this.name = name;
        this.nativeName = nativeName;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getCode() {
        return code;
    }
}
