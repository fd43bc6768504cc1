/*
 * Sums the on-disk size of installed apps' package files and shows the total in the fragment's
 * app-size view. doBackground lists the packages that have a launch intent and emits them. accept
 * then looks up each package's path, adds the length of each file that exists, writes the
 * formatted total and dismisses the fragment's dialog.
 */
package callbacks;

import android.content.pm.PackageInfo;
import android.text.format.Formatter;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;

import flc.ast.fragment.FileManageFragment;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.List;

import stark.common.basic.utils.AppUtil;
import stark.common.basic.utils.RxUtil;

public final class AppSizeCallback implements RxUtil.Callback<List<PackageInfo>> {

    public final FileManageFragment fragment;

    public AppSizeCallback(FileManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List<PackageInfo> appPackageList) {
        // A null or empty list leaves the total at 0, so the view still gets updated with a zero
        // size instead of being skipped.
        long totalOfAllApps = 0;
        if (appPackageList != null && appPackageList.size() != 0) {
            for (PackageInfo packageInfo : appPackageList) {
                String apkPath = AppUtils.getAppInfo(packageInfo.packageName).getPackagePath();
                // Only paths passing FileUtils.isFileExists add to the total; other packages add nothing.
                if (FileUtils.isFileExists(apkPath)) {
                    File apkFile = new File(apkPath);
                    totalOfAllApps += apkFile.length();
                }
            }
        }
        fragment.mDataBinding.tvAppSize.setText(Formatter.formatFileSize(fragment.mContext, totalOfAllApps));
        // The dialog is dismissed only after the text is set. Unlike the other size callbacks,
        // this accept does not start another load.
        fragment.dismissDialog();
    }

    @Override
    public void doBackground(ObservableEmitter<List<PackageInfo>> emitter) {
        List<PackageInfo> allAppPackageList = AppUtil.getPackagesWithLaunchIntent();
        emitter.onNext(allAppPackageList);
    }
}
