/*
 * Once the permission request succeeds, this sets the picker mode and opens SelectPicActivity from
 * the wrapped AddActivity, which expects a result under request code 100.
 */
package flc.ast.activity;

import android.content.Intent;

import stark.common.basic.utils.StkPermissionHelper;

public final class AddActivityPermissionCallback extends StkPermissionHelper.ACallback {

    public final AddActivity addActivity;

    public AddActivityPermissionCallback(AddActivity addActivity) {
        this.addActivity = addActivity;
    }

    @Override
    public final void onGranted() {
        SelectPicActivity.selectPicType = 16;
        addActivity.startActivityForResult(new Intent(
                this.addActivity.mContext, SelectPicActivity.class), 100);
    }
}
