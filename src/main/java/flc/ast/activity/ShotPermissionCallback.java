/*
 * Runs once the permission request is granted. It copies ShotActivity.shotType into
 * SelectPicActivity.selectPicType before starting SelectPicActivity, so the new screen sees the
 * type when it opens.
 */
package flc.ast.activity;

import stark.common.basic.utils.StkPermissionHelper;

public final class ShotPermissionCallback extends StkPermissionHelper.ACallback {
    public final ShotActivity activity;

    public ShotPermissionCallback(ShotActivity shotActivity) {
        this.activity = shotActivity;
    }

    @Override
    public final void onGranted() {
        SelectPicActivity.selectPicType = ShotActivity.shotType;
        this.activity.startActivity(SelectPicActivity.class);
    }
}
