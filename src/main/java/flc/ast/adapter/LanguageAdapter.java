/*
 * Lists LanCode entries through the shared MultiItemProvider with 2nd argument 3. selectedLanguage
 * stays null until a caller assigns it.
 */
package flc.ast.adapter;

import app.adapter.provider.MultiItemProvider;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.other.LanCode;

public class LanguageAdapter extends StkProviderMultiAdapter<LanCode> {

    /** 选中的语言. */
    public String selectedLanguage;

    public LanguageAdapter() {
        super();
        addItemProvider(new MultiItemProvider(this, 3));
    }
}
