package flc.ast.activity;

import android.view.View;

import stark.common.basic.base.BaseNoModelActivity;

/**
 * type picks the action, and the activity must match it. 0 and 1 cast to SeeVideoActivity, and any
 * other value casts to SeePicActivity, so a mismatch throws ClassCastException.
 */
public final class VideoBackClickListener implements View.OnClickListener {
    public final int type;
    public final BaseNoModelActivity activity;

    public VideoBackClickListener(BaseNoModelActivity baseNoModelActivity, int n) {
        this.type = n;
        this.activity = baseNoModelActivity;
    }

    @Override
    public final void onClick(View view) {
        int n = this.type;
        BaseNoModelActivity baseNoModelActivity = this.activity;
        switch (n) {
            default: {
                ((SeePicActivity)baseNoModelActivity).finish();
                break;
            }
            case 1: {
                ((SeeVideoActivity)baseNoModelActivity).onBackPressed();
                break;
            }
            // Hands the tap to orientationUtils instead of closing the screen.
            case 0: {
                ((SeeVideoActivity)baseNoModelActivity).orientationUtils.resolveByClick();
            }
        }
    }
}
