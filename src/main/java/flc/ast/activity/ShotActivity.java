/*
 * Runs the camera preview between onResume and onPause and drives the screen from its buttons and
 * the certificate-kind strip. When the camera opens, handleCameraOpened fills mFlashList, which
 * the flash button then cycles through. A shutter picture is delivered to the listener added in
 * initView, and handleShotBitmap keeps a certificate page in mShotBitmap. For certificates, each
 * accepted shot is appended to mPages until the kind in mCertificate is complete, and the finished
 * set is handed on through static fields of the next screen.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import callbacks.SortComparator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.controls.Flash;
import com.valtaza.camera.kit.base.CameraEventRouter;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.adapter.ShotAdapter;
import flc.ast.databinding.ActivityShotBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stark.common.basic.utils.StkPermissionHelper;

/**
 * The camera. The static shotType, set before launch, says what the shot is for: 7 file scan,
 * 8 text recognition, 9 photo translation, 15 plant identification, each going on to its screen,
 * or 10 certificates, whose pages are shot here one after the other (the kind picked in the mode
 * strip) and then shown by DocumentScanResultActivity.
 */
public class ShotActivity extends BaseAc<ActivityShotBinding> {

    public static int shotType;
    /** The certificate kinds; kind k gives DocumentScanResultActivity type 11 + k. */
    private static final int[] CERTIFICATE_NAMES = {R.string.id_card, R.string.passport, R.string.driver_license,
            R.string.id_photo};
    /**
     * Parallel to CERTIFICATE_NAMES: row k lists the pages of kind k, and its length is how many
     * shots complete that kind, so the id photo needs one and the others two.
     */
    private static final int[][] PAGE_NAMES = {{R.string.front, R.string.back},
            {R.string.passport_proto_page, R.string.passport_content_page},
            {R.string.driver_license_main_page, R.string.driver_license_second_page}, {R.string.id_photo}};
    private final List<Flash> mFlashList = new ArrayList<>();
    /**
     * Certificate pages already accepted for the current kind; its size is the index of the next
     * page name, so it must stay below that kind's page count.
     */
    private final List<Bitmap> mPages = new ArrayList<>();
    /**
     * The position picked in the mode strip, which equals the index into both name tables because
     * the strip lists CERTIFICATE_NAMES in order; starts at 0.
     */
    private int mCertificate;
    private Bitmap mShotBitmap;

    /** Offers the flash modes the camera has, in their order. */
    public static void handleCameraOpened(ShotActivity activity, CameraOptions cameraOptions) {
        activity.mFlashList.clear();
        activity.mFlashList.addAll(cameraOptions.getSupportedFlash());
        // Sorted with SortComparator(1), which fixes the order the flash button cycles through;
        // the button is hidden when there is at most one mode.
        Collections.sort(activity.mFlashList, new SortComparator(1));
        activity.mDataBinding.flashBtn.setVisibility(activity.mFlashList.size() > 1 ? View.VISIBLE : View.GONE);
        activity.showFlash();
    }

    /** Keeps the certificate page just shot until it is used or shot again. */
    public static void handleShotBitmap(ShotActivity activity, Bitmap bitmap) {
        activity.mShotBitmap = bitmap;
    }

    @Override
    public int onCreate() {
        return R.layout.activity_shot;
    }

    @Override
    public void initView() {
        mDataBinding.cameraView.addCameraListener(new CameraEventRouter(this, 2));
        mDataBinding.backBtn.setOnClickListener(this);
        mDataBinding.flashBtn.setOnClickListener(this);
        mDataBinding.albumBtn.setOnClickListener(this);
        mDataBinding.shutterBtn.setOnClickListener(this);
        mDataBinding.retakeBtn.setOnClickListener(this);
        mDataBinding.useBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (shotType != 10) {
            mDataBinding.modeList.setVisibility(View.GONE);
            mDataBinding.pageText.setVisibility(View.GONE);
            return;
        }
        List<String> names = new ArrayList<>();
        for (int name : CERTIFICATE_NAMES) {
            names.add(getString(name));
        }
        ShotAdapter shotAdapter = new ShotAdapter();
        mDataBinding.modeList.setLayoutManager(new GridLayoutManager(mContext, names.size()));
        mDataBinding.modeList.setAdapter(shotAdapter);
        shotAdapter.setList(names);
        shotAdapter.setOnItemClickListener(this);
        showCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the screen is in the foreground: it is closed before the
        // pause is passed on, and onDestroy releases it for good.
        mDataBinding.cameraView.open();
    }

    @Override
    protected void onPause() {
        mDataBinding.cameraView.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDataBinding.cameraView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.flashBtn) {
            // Steps to the next supported mode and wraps round: with [OFF, ON, AUTO] and ON
            // current, 1 + 1 = 2 gives AUTO, and from AUTO 3 % 3 = 0 gives OFF; a current mode
            // missing from the list (index -1) gives the first.
            Flash next = mFlashList.get((mFlashList.indexOf(mDataBinding.cameraView.getFlash()) + 1) % mFlashList.size());
            mDataBinding.cameraView.setFlash(next);
            showFlash();
        } else if (id == R.id.albumBtn) {
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.permission_select_pic))
                    .callback(new ShotPermissionCallback(this))
                    .request();
        } else if (id == R.id.shutterBtn) {
            mDataBinding.cameraView.takePicture();
        } else if (id == R.id.retakeBtn) {
            showCamera();
        } else if (id == R.id.useBtn) {
            // Example for the id card (kind 0, two pages): the first use leaves one page and names
            // the back, and the second makes two, equal to the page count, so type 11 and both
            // pages go on. The copy lets mPages be cleared without emptying the handed list, and
            // clearing before showCamera keeps its index inside the row.
            mPages.add(mShotBitmap);
            if (mPages.size() == PAGE_NAMES[mCertificate].length) {
                DocumentScanResultActivity.documentScanResultType = 11 + mCertificate;
                DocumentScanResultActivity.documentScanResultBitmapList = new ArrayList<>(mPages);
                mPages.clear();
                startActivity(DocumentScanResultActivity.class);
            }
            showCamera();
        }
    }

    /** Picking a certificate kind starts its pages again. */
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // mPages is cleared because pages of the previous kind would not fit the new kind's page
        // count.
        mCertificate = position;
        mPages.clear();
        showCamera();
    }

    /** Back to the preview, naming the certificate page to shoot next. */
    private void showCamera() {
        mDataBinding.cameraView.setVisibility(View.VISIBLE);
        mDataBinding.shootBar.setVisibility(View.VISIBLE);
        mDataBinding.shotImage.setVisibility(View.INVISIBLE);
        mDataBinding.confirmBar.setVisibility(View.INVISIBLE);
        mDataBinding.pageText.setText(PAGE_NAMES[mCertificate][mPages.size()]);
    }

    private void showFlash() {
        // FLASH_CASES maps the enum ordinal to a case number; a mode with no case from 1 to 4
        // leaves the label as it was.
        switch (FlashSwitchMap.FLASH_CASES[mDataBinding.cameraView.getFlash().ordinal()]) {
            case 1:
                mDataBinding.flashBtn.setText(R.string.flash_off);
                break;
            case 2:
                mDataBinding.flashBtn.setText(R.string.flash_on);
                break;
            case 3:
                mDataBinding.flashBtn.setText(R.string.flash_auto);
                break;
            case 4:
                mDataBinding.flashBtn.setText(R.string.flash_torch);
                break;
        }
    }
}
