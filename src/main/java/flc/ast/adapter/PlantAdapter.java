/*
 * Lists PlantBean items with a ContentItemProvider built with 1, where the App, FileManage,
 * Gallery and Language adapters use MultiItemProvider.
 */
package flc.ast.adapter;

import app.adapter.provider.ContentItemProvider;

import flc.ast.bean.PlantBean;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

/**
 * 植物.
 */
public class PlantAdapter extends StkProviderMultiAdapter<PlantBean> {

    public PlantAdapter() {
        super();
        addItemProvider(new ContentItemProvider(1));
    }
}
