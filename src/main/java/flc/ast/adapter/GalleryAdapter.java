/*
 * Adapter over GalleryBean items that uses the shared MultiItemProvider with 2nd argument 2.
 */
package flc.ast.adapter;

import app.adapter.provider.MultiItemProvider;

import flc.ast.bean.GalleryBean;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

/**
 * 图库.
 */
public class GalleryAdapter extends StkProviderMultiAdapter<GalleryBean> {

    /**
     * Public and not assigned here, so it reads 0 until a caller sets it.
     */
    public int selectedIndex;

    public GalleryAdapter() {
        super(2);
        addItemProvider(new MultiItemProvider(this, 2));
    }
}
