package callbacks;

import flc.ast.fragment.FileManageFragment;

import stark.common.basic.utils.StkPermissionHelper;

/**
 * Runs when permission is granted on the file manager screen.
 */
public final class FileManageGrantCallback extends StkPermissionHelper.ACallback {
    public final FileManageFragment fragment;

    public FileManageGrantCallback(FileManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        FileManageFragment f_g = fragment;
        // Marks data as loaded first, then starts loading all categories.
        FileManageFragment.setDataLoaded(f_g);
        FileManageFragment.loadAllData(f_g);
    }
}
