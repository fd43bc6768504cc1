/*
 * Once permission is granted, stores 15 in ShotActivity's static shotType and then starts
 * ShotActivity from the plant recognition fragment. The static is always assigned before the
 * launch.
 */
package callbacks;

import flc.ast.activity.ShotActivity;
import flc.ast.fragment.PlantRecognitionFragment;

import stark.common.basic.utils.StkPermissionHelper;

public final class PlantShotPermissionCallback extends StkPermissionHelper.ACallback {

    public final PlantRecognitionFragment fragment;

    public PlantShotPermissionCallback(PlantRecognitionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        ShotActivity.shotType = 15;
        fragment.startActivity(ShotActivity.class);
    }
}
