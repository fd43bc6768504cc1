/*
 * Shows the bitmap in the static scanImageBitmap, posts two ScanImageRunnable steps, and sends the
 * bitmap to the plant identification API, with the reply handled by a CallbackDispatcher given
 * code 3.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.rsfkbd.aidevice.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityScanImageBinding;

import stark.common.apis.ApiManager;

public class ScanImageActivity extends BaseAc<ActivityScanImageBinding> {

    public static Bitmap scanImageBitmap;

    @Override
    public void initData() {
        // Step 1 runs 100 ms after initData on this thread's Handler.
        new Handler().postDelayed(new ScanImageRunnable(this, 1), 100);

        ApiManager.imgApi().identifyPlant(this, scanImageBitmap, new CallbackDispatcher(this, 3));
    }

    @Override
    public void initView() {
        mDataBinding.imageView.setImageBitmap(scanImageBitmap);
        // Step 0 is posted to cropView, so it runs after that view has been attached.
        mDataBinding.cropView.post(new ScanImageRunnable(this, 0));
        mDataBinding.imageView2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageView2) {
            finish();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_scan_image;
    }

}
