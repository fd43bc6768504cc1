/*
 * When the requested permission is granted, marks the fragment's data as loaded and then starts
 * loading all of its size data, in that order.
 */
package callbacks;

import flc.ast.fragment.FileManageFragment;

import stark.common.basic.utils.StkPermissionHelper;

public final class FileManageGrantCallback extends StkPermissionHelper.ACallback {
    public final FileManageFragment fragment;

    public FileManageGrantCallback(FileManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        FileManageFragment.setDataLoaded(fragment);
        FileManageFragment.loadAllData(fragment);
    }
}
