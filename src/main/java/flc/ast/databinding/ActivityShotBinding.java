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
 * The camera: t the preview, n the certificate page just shot, r the shoot bar and q the bar that uses or retakes that page.
 */
public abstract class ActivityShotBinding extends ViewDataBinding {

    public ActivityShotBinding(DataBindingComponent component, View root, TextView backBtn, TextView flashBtn, CameraView t, ImageView n, RecyclerView modeList, TextView pageText, LinearLayout r, TextView albumBtn, TextView shutterBtn, LinearLayout q, TextView retakeBtn, TextView useBtn) {
        super((Object) component, root, 0);
        this.backBtn = backBtn;
        this.flashBtn = flashBtn;
        this.t = t;
        this.n = n;
        this.modeList = modeList;
        this.pageText = pageText;
        this.r = r;
        this.albumBtn = albumBtn;
        this.shutterBtn = shutterBtn;
        this.q = q;
        this.retakeBtn = retakeBtn;
        this.useBtn = useBtn;
    }

    public final TextView backBtn;
    public final TextView flashBtn;
    public final CameraView t;
    public final ImageView n;
    public final RecyclerView modeList;
    public final TextView pageText;
    public final LinearLayout r;
    public final TextView albumBtn;
    public final TextView shutterBtn;
    public final LinearLayout q;
    public final TextView retakeBtn;
    public final TextView useBtn;
}
