/*
 * Adapter over FileManageBean items that uses the shared MultiItemProvider with 2nd argument 1.
 * The public mode and selectedIndex fields start at 0 and are never set in this class.
 */
package flc.ast.adapter;

import app.adapter.provider.MultiItemProvider;

import flc.ast.bean.FileManageBean;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

/**
 * 文件管理.
 */
public class FileManageAdapter extends StkProviderMultiAdapter<FileManageBean> {

    /** 模式. */
    public int mode;
    /** 选中item下标. */
    public int selectedIndex;

    public FileManageAdapter() {
        super();
        addItemProvider(new MultiItemProvider(this, 1));
    }
}
