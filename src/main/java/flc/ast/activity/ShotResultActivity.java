/*
 * Shows a captured photo so it can be cropped and rotated, then crops and saves it. The bitmap and
 * the shot type arrive through static fields, and the type only picks the title. Loading runs
 * through ShotResultBitmapCallback and saving through CropAndSaveCallback, both started with
 * RxUtil. currentAngle holds the rotation applied to cropImageView.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.databinding.ActivityShotResultBinding;

import stark.common.basic.utils.RxUtil;

public class ShotResultActivity extends BaseAc<ActivityShotResultBinding> {

    /**
     * Set by the caller before start; CallbackDispatcher copies ShotActivity.shotType into it.
     */
    public static int shotResultType;
    public static Bitmap shotResultBitmap;

    /**
     * Rotation in degrees applied to cropImageView; initView resets it to 0.
     */
    private int currentAngle;

    @Override
    public int onCreate() {
        return R.layout.activity_shot_result;
    }

    @Override
    public void initData() {
        // Types 7 to 10 each pick a label for tvShotResultTitle. Any other type keeps the text
        // from the layout.
        if (shotResultType == 7) {
            mDataBinding.tvShotResultTitle.setText(R.string.file_scan);
        } else if (shotResultType == 8) {
            mDataBinding.tvShotResultTitle.setText(R.string.text_recognition);
        } else if (shotResultType == 9) {
            mDataBinding.tvShotResultTitle.setText(R.string.shot_translate);
        } else if (shotResultType == 10) {
            mDataBinding.tvShotResultTitle.setText(R.string.document_scan);
        }
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        currentAngle = 0;
        RxUtil.create(new ShotResultBitmapCallback(this));
        mDataBinding.ivShotReRl.setOnClickListener(this);
        mDataBinding.ivShotResultRevoke.setOnClickListener(this);
        mDataBinding.tvShotResult.setOnClickListener(this);
        mDataBinding.ivShotResultNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShotReRl:
                finish();
                break;
            case R.id.ivShotResultRevoke:
                // Turns back by 90 degrees, and a result of 0 is stored as 360: 90 becomes 0 and
                // then 360.
                currentAngle = currentAngle - 90;
                if (currentAngle == 0) {
                    currentAngle = 360;
                }
                mDataBinding.cropImageView.setRotatedDegrees(currentAngle);
                break;
            case R.id.ivShotResultNext:
                // Turns forward by 90 degrees and wraps 360 to 0, so 270 becomes 0.
                currentAngle = currentAngle + 90;
                if (currentAngle == 360) {
                    currentAngle = 0;
                }
                mDataBinding.cropImageView.setRotatedDegrees(currentAngle);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        // onClick does not match tvShotResult, so that click goes to super.onClick; the save is
        // handled here, with the saving dialog shown before the crop-and-save task starts.
        if (v.getId() == R.id.tvShotResult) {
            showDialog(getString(R.string.saving));
            RxUtil.create(new CropAndSaveCallback(this));
        }
    }
}
