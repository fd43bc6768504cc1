/*
 * Shows one picture with a title; both come from static fields that must be set before the
 * activity starts.
 */
package flc.ast.activity;

import com.bumptech.glide.Glide;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.databinding.ActivitySeePicBinding;

public class SeePicActivity extends BaseAc<ActivitySeePicBinding> {

    public static String seePicTitle;
    public static String seePicUrl;

    @Override
    public int onCreate() {
        return R.layout.activity_see_pic;
    }

    @Override
    public void initData() {
        // Taps on the title are handled by VideoBackClickListener with type 2.
        mDataBinding.tvSeePicTitle.setOnClickListener(new VideoBackClickListener(this, 2));
    }

    @Override
    public void initView() {
        mDataBinding.tvSeePicTitle.setText(seePicTitle);
        // Glide loads seePicUrl into ivSeePic.
        Glide.with(mContext).load(seePicUrl).into(mDataBinding.ivSeePic);
    }

}
