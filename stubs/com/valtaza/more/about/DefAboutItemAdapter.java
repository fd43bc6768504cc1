/* Stand-in for the "more" module's about list adapter (com.valtaza.more.about.DefAboutItemAdapter):
 * the rows of an about page. */
package com.valtaza.more.about;

import com.valtaza.more.entity.AboutItem;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

public class DefAboutItemAdapter extends StkProviderMultiAdapter<AboutItem> {

    /** The number of about rows. */
    public int getRealDataCount() {
        return getData().size();
    }
}
