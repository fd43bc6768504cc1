/*
 * Exposes the camera screen's views as final fields: the live preview and the image of the page
 * just shot, a mode list and page label, a shoot bar with album and shutter, and a confirm bar
 * with retake and use. Screen code swaps which bar and which image are visible through these
 * fields. The root and binding component go to ViewDataBinding before the views are stored.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;

/**
 * The camera: the preview, the certificate page just shot, the shoot bar and the bar that uses or retakes that page.
 */
public abstract class ActivityShotBinding extends ViewDataBinding {

    /**
     * Arguments bind only by position. Back and flash, album and shutter, and retake and use are
     * TextView pairs, and the two bars are both LinearLayout, so swapping within a pair would
     * compile but wire the wrong control.
     */
    public ActivityShotBinding(DataBindingComponent component, View root, TextView backBtn, TextView flashBtn, CameraView cameraView, ImageView shotImage, RecyclerView modeList, TextView pageText, LinearLayout shootBar, TextView albumBtn, TextView shutterBtn, LinearLayout confirmBar, TextView retakeBtn, TextView useBtn) {
        super((Object) component, root, 0);
        this.backBtn = backBtn;
        this.flashBtn = flashBtn;
        this.cameraView = cameraView;
        this.shotImage = shotImage;
        this.modeList = modeList;
        this.pageText = pageText;
        this.shootBar = shootBar;
        this.albumBtn = albumBtn;
        this.shutterBtn = shutterBtn;
        this.confirmBar = confirmBar;
        this.retakeBtn = retakeBtn;
        this.useBtn = useBtn;
    }

    public final TextView backBtn;
    public final TextView flashBtn;
    public final CameraView cameraView;
    public final ImageView shotImage;
    public final RecyclerView modeList;
    public final TextView pageText;
    public final LinearLayout shootBar;
    public final TextView albumBtn;
    public final TextView shutterBtn;
    public final LinearLayout confirmBar;
    public final TextView retakeBtn;
    public final TextView useBtn;
}
