package flc.ast.activity;

import adapter.FileManageItem;

import listener.ConfirmListener;

/**
 * Holds the list row that a confirm action works on. FileRenameCallback reads its fileItem.
 */
public final class FileManageItemCallback implements ConfirmListener {
    public final FileManageItem fileItem;

    public FileManageItemCallback(FileManageItem fileItem) {
        this.fileItem = fileItem;
    }
}
