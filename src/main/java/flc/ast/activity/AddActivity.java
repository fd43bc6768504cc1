/*
 * Collects a name and one chosen image, then returns them to the starting screen as the extras
 * "plantName" and "plantPath" with RESULT_OK. Tapping sureTv1 asks for image access through
 * StkPermissionHelper. A selected path comes back through onActivityResult under request code 100,
 * where it is stored in mSelectPath and previewed. Tapping sureTv finishes only when both the name
 * and the path are non-empty.
 */
package flc.ast.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.databinding.ActivityAddBinding;

import stark.common.basic.utils.StkPermissionHelper;

import watcher.TitleTextWatcher;

public class AddActivity extends BaseAc<ActivityAddBinding> {

    /**
     * Empty until a result with request code 100 arrives; the confirm handler treats empty as "no
     * photo chosen".
     */
    private String mSelectPath;

    @Override
    public int onCreate() {
        return R.layout.activity_add;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        // Reset here so each new screen starts with no photo picked.
        mSelectPath = "";

        mDataBinding.ivAddBack.setOnClickListener(this);
        mDataBinding.sureTv1.setOnClickListener(this);
        mDataBinding.sureTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mDataBinding.etAddName.addTextChangedListener(new TitleTextWatcher(this, 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result that is not RESULT_OK, leaves the earlier path and
        // preview unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            mSelectPath = data.getStringExtra("selectPath");
            mDataBinding.rivAddImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mSelectPath).into(mDataBinding.rivAddImg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivAddBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        // The name is checked before the photo, so when both are missing only the name prompt is
        // shown.
        if (v.getId() == R.id.sureTv) {
            String plantName = mDataBinding.etAddName.getText().toString();
            if (TextUtils.isEmpty(plantName)) {
                ToastUtils.showShort(R.string.input_plunchline_name);
                return;
            }
            if (TextUtils.isEmpty(mSelectPath)) {
                ToastUtils.showShort(R.string.please_select_photo);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("plantName", plantName);
            intent.putExtra("plantPath", mSelectPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.sureTv1) {
            // Only the permission request happens here; the callback object receives this activity
            // so it can continue once permission is settled.
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.global_storage_desc_store))
                    .callback(new AddActivityPermissionCallback(this))
                    .request();
        }
    }
}
