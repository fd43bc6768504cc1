/* Stand-in for the app maker's common framework (stark.common.other.LanCode): the languages the
 * translation screen offers, automatic detection first. The constant names are the languages'
 * ISO 639-1 codes in upper case. */
package stark.common.other;

public enum LanCode {
    AUTO("Auto detect"),
    EN("English"),
    ZH("Chinese"),
    JA("Japanese"),
    KO("Korean"),
    FR("French"),
    DE("German"),
    ES("Spanish"),
    PT("Portuguese"),
    IT("Italian"),
    RU("Russian"),
    AR("Arabic");

    private final String name;

    LanCode(String name) {
        this.name = name;
    }

    /** The name shown to the user. */
    public String getName() {
        return name;
    }
}
