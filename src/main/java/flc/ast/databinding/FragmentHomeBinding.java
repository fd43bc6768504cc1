/*
 * Declares the home page's views: five TextView buttons, the recent-scan list and the empty-list
 * text. FragmentHomeBindingImpl extends it with the id table and the dirty flag, while this class
 * only stores the views its constructor receives.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The home page: the shot tools, the gallery and the recent scans.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {

    /**
     * Hands component and root to ViewDataBinding with no observable fields, then keeps each view;
     * six parameters share the TextView type, so their order must match the fields.
     */
    public FragmentHomeBinding(DataBindingComponent component, View root, TextView fileScanBtn, TextView textRecognitionBtn, TextView photoTranslateBtn, TextView certificateBtn, TextView galleryBtn, RecyclerView recentList, TextView emptyText) {
        super((Object) component, root, 0);
        this.fileScanBtn = fileScanBtn;
        this.textRecognitionBtn = textRecognitionBtn;
        this.photoTranslateBtn = photoTranslateBtn;
        this.certificateBtn = certificateBtn;
        this.galleryBtn = galleryBtn;
        this.recentList = recentList;
        this.emptyText = emptyText;
    }

    public final TextView fileScanBtn;
    public final TextView textRecognitionBtn;
    public final TextView photoTranslateBtn;
    public final TextView certificateBtn;
    public final TextView galleryBtn;
    public final RecyclerView recentList;
    public final TextView emptyText;
}
