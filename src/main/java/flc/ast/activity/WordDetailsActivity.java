/*
 * Displays a local document in a TbsReaderView. initView builds the reader and adds it to
 * flWordReader, and initData pre-opens the file type and then opens the file. onDestroy stops the
 * reader. The path and the shown name come from static fields set before start.
 */
package flc.ast.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.databinding.ActivityWordDetailsBinding;

/**
 * Opens the document at wordDetailsPath inside a TbsReaderView that is added to flWordReader.
 */
public class WordDetailsActivity extends BaseAc<ActivityWordDetailsBinding> {

    public static String wordDetailsPath;
    public static String wordDetailsName;

    /**
     * Created in initView and used by initData, so initView has to run first.
     */
    private TbsReaderView mTbsReaderView;

    @Override
    public int onCreate() {
        return R.layout.activity_word_details;
    }

    @Override
    public void initData() {
        // The temp folder is the app's external files path plus tbs/TbsReaderTemp/, with a slash
        // added only if missing; /a/files gives /a/files/tbs/TbsReaderTemp/.
        String tbsReaderTemp = PathUtils.getExternalAppFilesPath();
        if (!tbsReaderTemp.endsWith("/")) {
            tbsReaderTemp += "/";
        }
        tbsReaderTemp += "tbs/TbsReaderTemp/";
        Bundle bundle = new Bundle();
        bundle.putString("filePath", wordDetailsPath);
        bundle.putString("tempPath", tbsReaderTemp);
        // preOpen gets the extension taken from the path. The file is opened only if it returns
        // true, and the result is logged either way.
        boolean result = mTbsReaderView.preOpen(FileUtils.getFileExtension(wordDetailsPath), false);
        Log.e("WordDetailsActivity", "ret:" + result);
        if (result) {
            mTbsReaderView.openFile(bundle);
        }
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        mDataBinding.tvWordTitle.setText(wordDetailsName);
        mTbsReaderView = new TbsReaderView(mContext, new NoOpReaderCallback());
        mTbsReaderView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDataBinding.flWordReader.addView(mTbsReaderView);
        mDataBinding.ivBackWord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackWord) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the reader.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

}
