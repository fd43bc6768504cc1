/*
 * Lists recent scans as HomeBean rows, and every row is drawn by one content item provider built
 * with 0.
 */
package flc.ast.adapter;

import app.adapter.provider.ContentItemProvider;

import flc.ast.bean.HomeBean;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

/**
 * 最近扫描.
 */
public class HomeAdapter extends StkProviderMultiAdapter<HomeBean> {

    public HomeAdapter() {
        super();
        addItemProvider(new ContentItemProvider(0));
    }
}
