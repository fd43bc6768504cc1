/*
 * Adapter over PackageInfo items that registers one MultiItemProvider, given this adapter and 2nd
 * argument 0. The public editable and selectedIndex fields start at false and 0 and are not set
 * here.
 */
package flc.ast.adapter;

import app.adapter.provider.MultiItemProvider;

import android.content.pm.PackageInfo;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

/**
 * 本地应用.
 */
public class AppAdapter extends StkProviderMultiAdapter<PackageInfo> {

    /** 是否可编辑. */
    public boolean editable;
    /** 选择的item下标. */
    public int selectedIndex;

    public AppAdapter() {
        super(4);
        addItemProvider(new MultiItemProvider(this, 0));
    }
}
