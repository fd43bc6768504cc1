/*
 * On permission grant, copies the type given at construction into ShotActivity's static shotType
 * and then starts ShotActivity from the home fragment. Each instance therefore launches with its
 * own type.
 */
package callbacks;

import flc.ast.activity.ShotActivity;
import flc.ast.fragment.HomeFragment;

import stark.common.basic.utils.StkPermissionHelper;

public final class ShotPermissionCallback extends StkPermissionHelper.ACallback {
    public final HomeFragment fragment;
    public final int type;

    public ShotPermissionCallback(HomeFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onGranted() {
        ShotActivity.shotType = type;
        fragment.startActivity(ShotActivity.class);
    }
}
