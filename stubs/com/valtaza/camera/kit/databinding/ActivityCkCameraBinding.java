/* Stand-in for the camera kit's generated binding (com.valtaza.camera.kit.databinding.
 * ActivityCkCameraBinding): the views of its camera screen that a camera listener touches, with the
 * two included layouts as small holders of their views. */
package com.valtaza.camera.kit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityCkCameraBinding extends ViewDataBinding {

    /** The included record bar. */
    public static final class IncludeRecord {
        public final ImageView ivRecord;

        public IncludeRecord(ImageView ivRecord) {
            this.ivRecord = ivRecord;
        }
    }

    /** The included top bar. */
    public static final class IncludeTop {
        public final View toolsLayout;

        public IncludeTop(View toolsLayout) {
            this.toolsLayout = toolsLayout;
        }
    }

    public final View cameraContainer;
    public final IncludeRecord includeRecord;
    public final IncludeTop includeTop;
    public final View optionsLayout;
    public final TextView tvRecordTime;
    public final View watermarkView;

    protected ActivityCkCameraBinding(Object bindingComponent, View root, int localFieldCount,
            View cameraContainer, IncludeRecord includeRecord, IncludeTop includeTop, View optionsLayout,
            TextView tvRecordTime, View watermarkView) {
        super(bindingComponent, root, localFieldCount);
        this.cameraContainer = cameraContainer;
        this.includeRecord = includeRecord;
        this.includeTop = includeTop;
        this.optionsLayout = optionsLayout;
        this.tvRecordTime = tvRecordTime;
        this.watermarkView = watermarkView;
    }
}
