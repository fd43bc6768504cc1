/*
 * Lists media entries for the picture picker. It passes 3 to the base adapter and draws every row
 * with one provider built with 2.
 */
package flc.ast.adapter;

import app.adapter.provider.ContentItemProvider;

import com.valtaza.picselect.entity.SelectMediaEntity;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

/**
 * 选择图片.
 */
public class SelectPicAdapter extends StkProviderMultiAdapter<SelectMediaEntity> {

    public SelectPicAdapter() {
        super(3);
        addItemProvider(new ContentItemProvider(2));
    }
}
