/*
 * Maps this module's inflated layouts to their binding classes in two steps: getLayoutId turns the
 * tag on a layout's root into a layout id, and getDataBinder turns that id and the root view into
 * a binding. It does this by finding each named view and passing it, cast to its widget class, to
 * the binding's constructor. Unknown tags and ids give 0 and null, so the merged mapper in
 * androidx.databinding can fall back on the library module's mapper listed by collectDependencies.
 * The tag map is built once when the class loads and only read afterwards.
 */
package flc.ast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.theartofdev.edmodo.cropper.CropImageView;

import flc.ast.databinding.ActivityAddBindingImpl;
import flc.ast.databinding.ActivityAppBindingImpl;
import flc.ast.databinding.ActivityDocumentScanResultBindingImpl;
import flc.ast.databinding.ActivityFileManageBindingImpl;
import flc.ast.databinding.ActivityFileScanBindingImpl;
import flc.ast.databinding.ActivityHomeBindingImpl;
import flc.ast.databinding.ActivityGalleryBindingImpl;
import flc.ast.databinding.ActivityIdentificationResultBindingImpl;
import flc.ast.databinding.ActivityPlantResultBindingImpl;
import flc.ast.databinding.ActivityScanImageBindingImpl;
import flc.ast.databinding.ActivitySeeAudioBindingImpl;
import flc.ast.databinding.ActivitySeePicBindingImpl;
import flc.ast.databinding.ActivitySeeVideoBindingImpl;
import flc.ast.databinding.ActivitySelectPicBindingImpl;
import flc.ast.databinding.ActivityShotBindingImpl;
import flc.ast.databinding.ActivityShotResultBindingImpl;
import flc.ast.databinding.ActivityTextIdentificationBindingImpl;
import flc.ast.databinding.ActivityTranslateBindingImpl;
import flc.ast.databinding.ActivityWordDetailsBindingImpl;
import flc.ast.databinding.DialogAttributeBindingImpl;
import flc.ast.databinding.DialogCleanBindingImpl;
import flc.ast.databinding.DialogDeleteBindingImpl;
import flc.ast.databinding.DialogMoreBindingImpl;
import flc.ast.databinding.DialogRenameBindingImpl;
import flc.ast.databinding.DialogTranslationBindingImpl;
import flc.ast.databinding.FragmentFileManageBindingImpl;
import flc.ast.databinding.FragmentHomeBindingImpl;
import flc.ast.databinding.FragmentPlantRecognitionBindingImpl;
import flc.ast.databinding.ItemShotBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stark.common.basic.view.CircularProgressView;
import stark.common.basic.view.CropScanImgView;
import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.StkEditText;
import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkFrameLayout;
import stark.common.basic.view.container.StkLinearLayout;

/**
 * The app module's data-binding mapper: builds the binding of each bound layout from its inflated root,
 * handing every view to the binding's constructor in ascending id order. The provider item layouts
 * (item_app, item_grid, item_gallery, item_plant, ...) are bound through BaseViewHolder instead.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** "layout/<name>_0" root tags of the bound layouts, mapped to their layout ids. */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        // Each key must be exactly the tag the layout's root carries, and each layout id put here
        // needs a matching case in getDataBinder; a tag found here whose id has no case makes
        // getDataBinder return null.
        LAYOUT_IDS.put("layout/activity_add_0", R.layout.activity_add);
        LAYOUT_IDS.put("layout/activity_app_0", R.layout.activity_app);
        LAYOUT_IDS.put("layout/activity_document_scan_result_0", R.layout.activity_document_scan_result);
        LAYOUT_IDS.put("layout/activity_file_manage_0", R.layout.activity_file_manage);
        LAYOUT_IDS.put("layout/activity_file_scan_0", R.layout.activity_file_scan);
        LAYOUT_IDS.put("layout/activity_gallery_0", R.layout.activity_gallery);
        LAYOUT_IDS.put("layout/activity_identification_result_0", R.layout.activity_identification_result);
        LAYOUT_IDS.put("layout/activity_plant_result_0", R.layout.activity_plant_result);
        LAYOUT_IDS.put("layout/activity_scan_image_0", R.layout.activity_scan_image);
        LAYOUT_IDS.put("layout/activity_see_audio_0", R.layout.activity_see_audio);
        LAYOUT_IDS.put("layout/activity_see_pic_0", R.layout.activity_see_pic);
        LAYOUT_IDS.put("layout/activity_see_video_0", R.layout.activity_see_video);
        LAYOUT_IDS.put("layout/activity_shot_result_0", R.layout.activity_shot_result);
        LAYOUT_IDS.put("layout/activity_text_identification_0", R.layout.activity_text_identification);
        LAYOUT_IDS.put("layout/activity_translate_0", R.layout.activity_translate);
        LAYOUT_IDS.put("layout/activity_word_details_0", R.layout.activity_word_details);
        LAYOUT_IDS.put("layout/dialog_attribute_0", R.layout.dialog_attribute);
        LAYOUT_IDS.put("layout/dialog_clean_0", R.layout.dialog_clean);
        LAYOUT_IDS.put("layout/dialog_delete_0", R.layout.dialog_delete);
        LAYOUT_IDS.put("layout/dialog_more_0", R.layout.dialog_more);
        LAYOUT_IDS.put("layout/dialog_rename_0", R.layout.dialog_rename);
        LAYOUT_IDS.put("layout/dialog_translation_0", R.layout.dialog_translation);
        LAYOUT_IDS.put("layout/fragment_file_manage_0", R.layout.fragment_file_manage);
        LAYOUT_IDS.put("layout/fragment_plant_recognition_0", R.layout.fragment_plant_recognition);
        LAYOUT_IDS.put("layout/item_shot_0", R.layout.item_shot);
        // The home, select-picture and shot layouts follow item_shot; insertion order has no
        // effect, since a HashMap keeps none and every key is distinct.
        LAYOUT_IDS.put("layout/activity_home_0", R.layout.activity_home);
        LAYOUT_IDS.put("layout/fragment_home_0", R.layout.fragment_home);
        LAYOUT_IDS.put("layout/activity_select_pic_0", R.layout.activity_select_pic);
        LAYOUT_IDS.put("layout/activity_shot_0", R.layout.activity_shot);
    }

    /**
     * Creates a new binding on every call. findViewById searches the tree under the given root, so
     * ids shared by several layouts, such as event1Container or tvEmpty, resolve inside the layout
     * being bound. A missing id yields null, which the constructor receives as is, while a view of
     * another class than its cast throws ClassCastException here. Casts and argument order must
     * follow each binding class's constructor parameters, so adding a view to a layout means
     * changing its case too.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            // sureTv1 and sureTv differ only by a digit but are a StkFrameLayout and a TextView;
            // swapping them makes one of the casts fail when the screen is bound.
            case R.layout.activity_add:
                return new ActivityAddBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (StkEditText) view.findViewById(R.id.etAddName),
                        (StkFrameLayout) view.findViewById(R.id.sureTv1),
                        (ImageView) view.findViewById(R.id.ivAddBack),
                        (RoundImageView) view.findViewById(R.id.rivAddImg),
                        (TextView) view.findViewById(R.id.sureTv));
            // The edit control is the module's StkTextView; a plain TextView under this id in the
            // layout would fail the cast.
            case R.layout.activity_app:
                return new ActivityAppBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (FrameLayout) view.findViewById(R.id.flAppBottom),
                        (ImageView) view.findViewById(R.id.ivAppBack),
                        (StkTextView) view.findViewById(R.id.editTv),
                        (ImageView) view.findViewById(R.id.ivAppShare),
                        (RecyclerView) view.findViewById(R.id.rvAppList));
            // Eleven views: two event containers, three rounded images, the two LinearLayouts
            // holding the single and two-page previews, and three texts. The print text sits
            // between the two page labels in the argument list; moving it would hand a label where
            // the constructor expects the print view, with no error, since all three are
            // TextViews.
            case R.layout.activity_document_scan_result:
                return new ActivityDocumentScanResultBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (RelativeLayout) view.findViewById(R.id.event5Container),
                        (ImageView) view.findViewById(R.id.ivDocBack),
                        (RoundImageView) view.findViewById(R.id.rivDocSingle),
                        (RoundImageView) view.findViewById(R.id.rivDocFirst),
                        (RoundImageView) view.findViewById(R.id.rivDocSecond),
                        (LinearLayout) view.findViewById(R.id.llDocSingle),
                        (LinearLayout) view.findViewById(R.id.llDocPages),
                        (TextView) view.findViewById(R.id.tvDocFirstLabel),
                        (TextView) view.findViewById(R.id.tvDocPrint),
                        (TextView) view.findViewById(R.id.tvDocSecondLabel));
            // tvFileEdit must be a StkTextView while tvEmpty and tvFileTitle are plain TextViews;
            // swapping those two would still cast and go unnoticed.
            case R.layout.activity_file_manage:
                return new ActivityFileManageBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (FrameLayout) view.findViewById(R.id.flFileBottom),
                        (ImageView) view.findViewById(R.id.ivFileBack),
                        (ImageView) view.findViewById(R.id.ivFileDelete),
                        (StkTextView) view.findViewById(R.id.tvFileEdit),
                        (TextView) view.findViewById(R.id.tvEmpty),
                        (RecyclerView) view.findViewById(R.id.rvFileList),
                        (TextView) view.findViewById(R.id.tvFileTitle));
            // The print, save and share buttons are all TextViews in that order; swapping two
            // would still cast and only hand the constructor the wrong button.
            case R.layout.activity_file_scan:
                return new ActivityFileScanBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (ImageView) view.findViewById(R.id.ivScanBack),
                        (ImageView) view.findViewById(R.id.ivScanImg),
                        (TextView) view.findViewById(R.id.printBtn),
                        (TextView) view.findViewById(R.id.saveBtn),
                        (TextView) view.findViewById(R.id.shareBtn));
            // addBtn comes third despite its name, between the bottom bar and the back icon; it,
            // ivGalleryBack and ivGalleryDelete are all ImageViews, so an order error here raises
            // no exception.
            case R.layout.activity_gallery:
                return new ActivityGalleryBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (FrameLayout) view.findViewById(R.id.flGalleryBottom),
                        (ImageView) view.findViewById(R.id.addBtn),
                        (ImageView) view.findViewById(R.id.ivGalleryBack),
                        (ImageView) view.findViewById(R.id.ivGalleryDelete),
                        (StkTextView) view.findViewById(R.id.tvGalleryEdit),
                        (TextView) view.findViewById(R.id.tvEmpty),
                        (RecyclerView) view.findViewById(R.id.rvGalleryList));
            // The content and copy texts and translateBtn are three TextViews; only their order
            // tells the constructor which is which.
            case R.layout.activity_identification_result:
                return new ActivityIdentificationResultBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (ImageView) view.findViewById(R.id.ivIdentifyBack),
                        (ImageView) view.findViewById(R.id.ivIdentifyImg),
                        (TextView) view.findViewById(R.id.tvIdentifyContent),
                        (TextView) view.findViewById(R.id.tvIdentifyCopy),
                        (TextView) view.findViewById(R.id.translateBtn));
            // The image under the id imageView comes before the result image; both are ImageViews.
            case R.layout.activity_plant_result:
                return new ActivityPlantResultBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (ImageView) view.findViewById(R.id.imageView),
                        (ImageView) view.findViewById(R.id.ivPlantResultImg),
                        (TextView) view.findViewById(R.id.tvPlantResultDesc));
            // No event container is passed for this layout; the crop view comes first and must be
            // the module's CropScanImgView.
            case R.layout.activity_scan_image:
                return new ActivityScanImageBindingImpl(component, view,
                        (CropScanImgView) view.findViewById(R.id.cropScanView),
                        (ImageView) view.findViewById(R.id.ivScanImageImg),
                        (ImageView) view.findViewById(R.id.imageView2));
            // The SeekBar sits between the play button and the two time texts, and the current
            // time precedes the total.
            case R.layout.activity_see_audio:
                return new ActivitySeeAudioBindingImpl(component, view,
                        (TextView) view.findViewById(R.id.tvAudioName),
                        (ImageView) view.findViewById(R.id.playBtn),
                        (SeekBar) view.findViewById(R.id.sbAudio),
                        (TextView) view.findViewById(R.id.tvAudioCurrent),
                        (TextView) view.findViewById(R.id.tvAudioTotal));
            // The only case whose constructor takes the root view first and the component last;
            // copying the argument pattern of the other cases would not match
            // ActivitySeePicBindingImpl's constructor.
            case R.layout.activity_see_pic:
                return new ActivitySeePicBindingImpl(view,
                        (ImageView) view.findViewById(R.id.ivSeePic),
                        (TextView) view.findViewById(R.id.tvSeePicTitle),
                        component);
            // The whole player is one StandardGSYVideoPlayer view, the only view this binding
            // receives besides the root.
            case R.layout.activity_see_video:
                return new ActivitySeeVideoBindingImpl(component, view,
                        (StandardGSYVideoPlayer) view.findViewById(R.id.videoPlayer));
            // ivShotResultNext and ivShotResultRevoke are cast to TextView despite their prefix,
            // while ivShotReRl is an ImageView; the casts follow the views' classes in the layout,
            // not their names.
            case R.layout.activity_shot_result:
                return new ActivityShotResultBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (CropImageView) view.findViewById(R.id.cropImageView),
                        (ImageView) view.findViewById(R.id.ivShotReRl),
                        (TextView) view.findViewById(R.id.ivShotResultNext),
                        (TextView) view.findViewById(R.id.ivShotResultRevoke),
                        (TextView) view.findViewById(R.id.tvShotResult),
                        (TextView) view.findViewById(R.id.tvShotResultTitle));
            // ivResultBack is likewise a TextView, while the loading indicator and the picture are
            // image views.
            case R.layout.activity_text_identification:
                return new ActivityTextIdentificationBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (ImageView) view.findViewById(R.id.ivTextLoading),
                        (RoundImageView) view.findViewById(R.id.rivTextImg),
                        (TextView) view.findViewById(R.id.ivResultBack));
            // Nine views, five of them TextViews including ivCopy, ivCurSelLan and ivOriLan; a
            // reordering among these would go unnoticed at runtime.
            case R.layout.activity_translate:
                return new ActivityTranslateBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (StkEditText) view.findViewById(R.id.etTransInput),
                        (ImageView) view.findViewById(R.id.ivBackTransRl),
                        (ImageView) view.findViewById(R.id.ivChangeTrans),
                        (TextView) view.findViewById(R.id.ivCopy),
                        (TextView) view.findViewById(R.id.tvTransTrans),
                        (TextView) view.findViewById(R.id.tvTransResult),
                        (TextView) view.findViewById(R.id.ivCurSelLan),
                        (TextView) view.findViewById(R.id.ivOriLan));
            // flWordReader is the FrameLayout passed between the container and the back icon.
            case R.layout.activity_word_details:
                return new ActivityWordDetailsBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (FrameLayout) view.findViewById(R.id.flWordReader),
                        (ImageView) view.findViewById(R.id.ivBackWord),
                        (TextView) view.findViewById(R.id.tvWordTitle));
            // The duration row and its text come before the path and size texts.
            case R.layout.dialog_attribute:
                return new DialogAttributeBindingImpl(component, view,
                        (ImageView) view.findViewById(R.id.closeView),
                        (LinearLayout) view.findViewById(R.id.llAttrDuration),
                        (TextView) view.findViewById(R.id.tvAttrDuration),
                        (TextView) view.findViewById(R.id.tvAttrPath),
                        (TextView) view.findViewById(R.id.tvAttrSize));
            // dialog_clean and dialog_more reuse the ids firstText and secondText; each case reads
            // them from its own dialog root, and dialog_more adds thirdText.
            case R.layout.dialog_clean:
                return new DialogCleanBindingImpl(component, view,
                        (TextView) view.findViewById(R.id.firstText),
                        (TextView) view.findViewById(R.id.secondText));
            // Cancel comes before confirm; both are TextViews, so the order alone tells them
            // apart.
            case R.layout.dialog_delete:
                return new DialogDeleteBindingImpl(component, view,
                        (TextView) view.findViewById(R.id.tvDeleteCancel),
                        (TextView) view.findViewById(R.id.tvDeleteConfirm));
            case R.layout.dialog_more:
                return new DialogMoreBindingImpl(component, view,
                        (TextView) view.findViewById(R.id.firstText),
                        (TextView) view.findViewById(R.id.secondText),
                        (TextView) view.findViewById(R.id.thirdText));
            // The rename input is a StkEditText, followed by cancel and confirm.
            case R.layout.dialog_rename:
                return new DialogRenameBindingImpl(component, view,
                        (StkEditText) view.findViewById(R.id.etRename),
                        (TextView) view.findViewById(R.id.tvRenameCancel),
                        (TextView) view.findViewById(R.id.tvRenameConfirm));
            // The icon and the language list.
            case R.layout.dialog_translation:
                return new DialogTranslationBindingImpl(component, view,
                        (ImageView) view.findViewById(R.id.iconView),
                        (RecyclerView) view.findViewById(R.id.rvLanguageList));
            // The largest binding, nineteen views: two event containers, the storage
            // CircularProgressView, six StkLinearLayout entries, then ten texts of which only
            // tvPhoneName is a StkTextView. All the size and memory texts are TextViews, so
            // nothing checks their relative order at runtime.
            case R.layout.fragment_file_manage:
                return new FragmentFileManageBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (RelativeLayout) view.findViewById(R.id.event5Container),
                        (CircularProgressView) view.findViewById(R.id.cpvStorage),
                        (StkLinearLayout) view.findViewById(R.id.ivFileManageSetting),
                        (StkLinearLayout) view.findViewById(R.id.ivFmAudio),
                        (StkLinearLayout) view.findViewById(R.id.ivFmDocument),
                        (StkLinearLayout) view.findViewById(R.id.ivFmImage),
                        (StkLinearLayout) view.findViewById(R.id.ivFmVideo),
                        (StkLinearLayout) view.findViewById(R.id.ivFmZip),
                        (TextView) view.findViewById(R.id.tvAppSize),
                        (TextView) view.findViewById(R.id.tvAudioSize),
                        (TextView) view.findViewById(R.id.tvDocumentSize),
                        (TextView) view.findViewById(R.id.tvImageSize),
                        (TextView) view.findViewById(R.id.tvMemoryFree),
                        (TextView) view.findViewById(R.id.tvMemoryTotal),
                        (StkTextView) view.findViewById(R.id.tvPhoneName),
                        (TextView) view.findViewById(R.id.tvStoragePercent),
                        (TextView) view.findViewById(R.id.tvVideoSize),
                        (TextView) view.findViewById(R.id.tvZipSize));
            // clSelectPlantPic is cast to ImageView regardless of its prefix; tvSelectPlantPic is
            // a StkTextView, and the four other image views follow it.
            case R.layout.fragment_plant_recognition:
                return new FragmentPlantRecognitionBindingImpl(component, view,
                        (RelativeLayout) view.findViewById(R.id.event1Container),
                        (RelativeLayout) view.findViewById(R.id.event5Container),
                        (TextView) view.findViewById(R.id.tvEmpty),
                        (StkTextView) view.findViewById(R.id.tvSelectPlantPic),
                        (ImageView) view.findViewById(R.id.clSelectPlantPic),
                        (ImageView) view.findViewById(R.id.ivItemClean),
                        (ImageView) view.findViewById(R.id.ivSelectPlantNeedShot),
                        (ImageView) view.findViewById(R.id.ivSelectPlantPic),
                        (ImageView) view.findViewById(R.id.ivSelectPlantShot),
                        (RecyclerView) view.findViewById(R.id.rvPlantList));
            // The root of item_shot is itself the TextView, so it is cast directly with no lookup
            // and passed twice, as root and as that view; changing the root to another class makes
            // this cast throw.
            case R.layout.item_shot:
                return new ItemShotBindingImpl(component, view, (TextView) view);
            // container is the FrameLayout that HomeActivity's showPage adds its pages to,
            // followed by the home, plant and file tabs.
            case R.layout.activity_home:
                return new ActivityHomeBindingImpl(component, view,
                        (FrameLayout) view.findViewById(R.id.container),
                        (TextView) view.findViewById(R.id.homeTab),
                        (TextView) view.findViewById(R.id.plantTab),
                        (TextView) view.findViewById(R.id.fileTab));
            // Five feature buttons, the recent list and the empty text, in the order the binding's
            // constructor expects.
            case R.layout.fragment_home:
                return new FragmentHomeBindingImpl(component, view,
                        (TextView) view.findViewById(R.id.fileScanBtn),
                        (TextView) view.findViewById(R.id.textRecognitionBtn),
                        (TextView) view.findViewById(R.id.photoTranslateBtn),
                        (TextView) view.findViewById(R.id.certificateBtn),
                        (TextView) view.findViewById(R.id.galleryBtn),
                        (RecyclerView) view.findViewById(R.id.recentList),
                        (TextView) view.findViewById(R.id.emptyText));
            // The back button is a TextView here, and the grid that SelectPicActivity fills is the
            // RecyclerView.
            case R.layout.activity_select_pic:
                return new ActivitySelectPicBindingImpl(component, view,
                        (TextView) view.findViewById(R.id.backBtn),
                        (RecyclerView) view.findViewById(R.id.recyclerView));
            // Twelve views that ShotActivity switches between: the CameraView and shootBar for the
            // preview, shotImage and confirmBar for the taken shot, and modeList and pageText for
            // certificate kinds and pages.
            case R.layout.activity_shot:
                return new ActivityShotBindingImpl(component, view,
                        (TextView) view.findViewById(R.id.backBtn),
                        (TextView) view.findViewById(R.id.flashBtn),
                        (CameraView) view.findViewById(R.id.cameraView),
                        (ImageView) view.findViewById(R.id.shotImage),
                        (RecyclerView) view.findViewById(R.id.modeList),
                        (TextView) view.findViewById(R.id.pageText),
                        (LinearLayout) view.findViewById(R.id.shootBar),
                        (TextView) view.findViewById(R.id.albumBtn),
                        (TextView) view.findViewById(R.id.shutterBtn),
                        (LinearLayout) view.findViewById(R.id.confirmBar),
                        (TextView) view.findViewById(R.id.retakeBtn),
                        (TextView) view.findViewById(R.id.useBtn));
            // Any id not handled above returns null, so another mapper in the merged set can
            // answer.
            default:
                return null;
        }
    }

    /** No layout of this module is a merge layout. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Example: "layout/activity_add_0" gives R.layout.activity_add, while an unknown tag or null
     * gives 0. The result stays boxed until it has been checked, since unboxing a missing key
     * would throw NullPointerException.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /** The app's BR holds only _all (0). */
    @Override
    public String convertBrIdToString(int id) {
        // Every other id yields null.
        return id == 0 ? "_all" : null;
    }

    /** The library module's mapper, which lists its own dependencies in turn. */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns a new list and a new library mapper on each call; MergedDataBinderMapper
        // collects that mapper's own dependencies when it is added.
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.valtaza.docviewer.lib.DataBinderMapperImpl());
        return result;
    }
}
