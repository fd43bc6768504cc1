package flc.ast.activity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import adapter.FileManageItem;

import flc.ast.R;
import flc.ast.bean.FileManageBean;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;

import stark.common.basic.utils.RxUtil;

import text.StringConcat;

/**
 * Renames the file behind one list row. doBackground renames it on disk and emits a Boolean.
 * When it is true, accept writes the new name and path into the bean and redraws that row.
 */
public final class FileRenameCallback implements RxUtil.Callback {
    public final FileManageItemCallback item;
    public final String newName;

    public FileRenameCallback(FileManageItemCallback item, String newName) {
        this.item = item;
        this.newName = newName;
    }

    @Override
    public final void accept(Object o) {
        if (!(Boolean) o) {
            return;
        }
        String extension = FileUtils.getFileExtension(((FileManageBean) this.item.fileItem.bean).getPath());
        FileManageItem fileItem = this.item.fileItem;
        String oldPath = ((FileManageBean) fileItem.bean).getPath();
        // directory part of the old path, including the trailing separator
        String newPath = StringUtils.isSpace(oldPath) ? "" : oldPath.substring(0, oldPath.lastIndexOf(File.separator) + 1);
        // The new path is the old directory, then newName, then a dot, then the same suffix value
        // used for the bean name, so path and name stay in step.
        newPath = StringConcat.appendAll(new StringBuilder().append(newPath), this.newName, ".", extension);
        ((FileManageBean) fileItem.bean).setName(this.newName + "." + extension);
        ((FileManageBean) fileItem.bean).setPath(newPath);
        // Only this row is redrawn, so position must still index this bean in the adapter's list.
        FileManageActivity.getFileManageAdapter((FileManageActivity) fileItem.activity).notifyItemChanged(fileItem.position);
        ToastUtils.showShort(R.string.rename_success);
    }

    @Override
    public final void doBackground(ObservableEmitter observableEmitter) {
        String extension = FileUtils.getFileExtension(((FileManageBean) this.item.fileItem.bean).getPath());
        String path = ((FileManageBean) this.item.fileItem.bean).getPath();
        // Must be built exactly as in accept, or the stored path would not point at the renamed
        // file.
        String newFileName = StringConcat.appendAll(new StringBuilder(), this.newName, ".", extension);
        File file = FileUtils.getFileByPath(path);
        File target;
        // fails when the source is missing, the name is blank or the target already exists
        boolean renamed = file != null && file.exists() && !StringUtils.isSpace(newFileName) ? (!newFileName.equals(file.getName()) ? ((target = new File(StringConcat.appendAll(new StringBuilder().append(file.getParent()), File.separator, newFileName))).exists() || !file.renameTo(target) ? false : true) : true) : false;
        // Emits true when the name is unchanged, without touching the disk. renameTo reports
        // failure by returning false, not by throwing.
        observableEmitter.onNext(renamed);
    }
}
