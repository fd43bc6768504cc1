/*
 * Once permission is granted, sets SelectPicActivity's static selectPicType to 15 and then starts
 * that activity from the plant recognition fragment. The static field is set first so the value is
 * in place before the launch.
 */
package callbacks;

import flc.ast.activity.SelectPicActivity;
import flc.ast.fragment.PlantRecognitionFragment;

import stark.common.basic.utils.StkPermissionHelper;

public final class PlantSelectPicPermissionCallback extends StkPermissionHelper.ACallback {

    public final PlantRecognitionFragment fragment;

    public PlantSelectPicPermissionCallback(PlantRecognitionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        SelectPicActivity.selectPicType = 15;
        fragment.startActivity(SelectPicActivity.class);
    }
}
