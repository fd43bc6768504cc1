/*
 * Confirm listener for one file row. onConfirm starts a FileRenameCallback through RxUtil.create
 * with this listener and the entered text, which is used as the base name; the old extension is
 * added back.
 */
package flc.ast.activity;

import adapter.FileManageItem;

import listener.ConfirmListener;

import stark.common.basic.utils.RxUtil;

public final class FileManageItemCallback implements ConfirmListener {
    public final FileManageItem fileItem;

    public FileManageItemCallback(FileManageItem fileItem) {
        this.fileItem = fileItem;
    }

    /** Renames the row's file to the confirmed name. */
    @Override
    public void onConfirm(String text) {
        RxUtil.create(new FileRenameCallback(this, text));
    }
}
