/*
 * Click listener shared by the video and picture viewers, with the action chosen by type. 0 calls
 * resolveByClick on SeeVideoActivity's orientationUtils, 1 calls SeeVideoActivity.onBackPressed,
 * and any other value finishes a SeePicActivity.
 */
package flc.ast.activity;

import android.view.View;

import stark.common.basic.base.BaseNoModelActivity;

public final class VideoBackClickListener implements View.OnClickListener {
    public final int type;
    public final BaseNoModelActivity activity;

    public VideoBackClickListener(BaseNoModelActivity baseNoModelActivity, int type) {
        this.type = type;
        this.activity = baseNoModelActivity;
    }

    @Override
    public final void onClick(View view) {
        // The cast follows type. Types 0 and 1 need a SeeVideoActivity, and any other value needs
        // a SeePicActivity, or the cast throws ClassCastException.
        switch (this.type) {
            default: {
                ((SeePicActivity) this.activity).finish();
                break;
            }
            case 1: {
                ((SeeVideoActivity) this.activity).onBackPressed();
                break;
            }
            case 0: {
                ((SeeVideoActivity) this.activity).orientationUtils.resolveByClick();
            }
        }
    }
}
