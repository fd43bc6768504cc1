/* Stand-in for the app maker's common framework (stark.common.other.bean.TranslateRet): the answer
 * of the translation service. */
package stark.common.other.bean;

public class TranslateRet {

    private final String result;

    public TranslateRet(String result) {
        this.result = result;
    }

    /** The translated text. */
    public String getResult() {
        return result;
    }
}
