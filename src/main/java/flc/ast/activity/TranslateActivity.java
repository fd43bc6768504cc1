package flc.ast.activity;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import apis.TranslateApi;

import callback.ResultCallback;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.databinding.ActivityTranslateBinding;
import flc.ast.dialog.TranslationDialog;

import handler.TranslateActivityListener;

import stark.common.other.LanCode;

/**
 * Translates the text in etTransInput and writes the result into tvTransResult, using two LanCode
 * fields that are shown in labels ivOriLan and ivCurSelLan.
 */
public class TranslateActivity extends BaseAc<ActivityTranslateBinding> {

    private LanCode mCurSelLanCode;
    private LanCode mSourceLanCode;

    public static String translateTargetContent;

    /**
     * Type 1 opens the picker on mSourceLanCode and type 2 opens it on mCurSelLanCode. The type
     * goes on to TranslateActivityListener.
     */
    private void showLanguagePicker(int type) {
        TranslationDialog translationDialog = new TranslationDialog(mContext);
        translationDialog.setListener(new TranslateActivityListener(this, type, 7));
        if (type == 1) {
            translationDialog.setCurrentLanguage(mSourceLanCode.getName());
        } else {
            translationDialog.setCurrentLanguage(mCurSelLanCode.getName());
        }
        translationDialog.show();
    }

    /**
     * These static accessors let listener and dispatcher classes read and replace the private
     * language fields and start a new translation.
     */
    public static LanCode getCurSelLanCode(TranslateActivity activity) {
        return activity.mCurSelLanCode;
    }

    public static LanCode getSourceLanCode(TranslateActivity activity) {
        return activity.mSourceLanCode;
    }

    public static void setCurSelLanCode(TranslateActivity activity, LanCode lanCode) {
        activity.mCurSelLanCode = lanCode;
    }

    public static void setSourceLanCode(TranslateActivity activity, LanCode lanCode) {
        activity.mSourceLanCode = lanCode;
    }

    public static void requestTranslate(TranslateActivity activity) {
        activity.startTranslate();
    }

    @Override
    public int onCreate() {
        return R.layout.activity_translate;
    }

    @Override
    public void initData() {
        // startTranslate reads mSourceLanCode and mCurSelLanCode, which are assigned in initView.
        startTranslate();
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        mDataBinding.etTransInput.setText(translateTargetContent);
        // mSourceLanCode starts as AUTO and mCurSelLanCode starts as EN. The label text is kept in
        // step with each field.
        mSourceLanCode = LanCode.AUTO;
        mDataBinding.ivOriLan.setText(mSourceLanCode.getName());
        mCurSelLanCode = LanCode.EN;
        mDataBinding.ivCurSelLan.setText(mCurSelLanCode.getName());
        mDataBinding.ivBackTransRl.setOnClickListener(this);
        mDataBinding.ivOriLan.setOnClickListener(this);
        mDataBinding.ivCurSelLan.setOnClickListener(this);
        mDataBinding.ivChangeTrans.setOnClickListener(this);
        mDataBinding.tvTransTrans.setOnClickListener(this);
        mDataBinding.ivCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackTransRl:
                finish();
                break;
            case R.id.ivChangeTrans:
                // Swapping is refused while mSourceLanCode is AUTO, so this swap never moves AUTO
                // into mCurSelLanCode.
                if (mSourceLanCode == LanCode.AUTO) {
                    ToastUtils.showShort(R.string.translate_auto_swap_tip);
                    return;
                }
                final LanCode temp = mCurSelLanCode;
                mCurSelLanCode = mSourceLanCode;
                mSourceLanCode = temp;
                mDataBinding.ivOriLan.setText(mSourceLanCode.getName());
                mDataBinding.ivCurSelLan.setText(mCurSelLanCode.getName());
                // The texts are swapped as well: the previous result in tvTransResult becomes the
                // input in etTransInput, which is then translated again.
                String curContent = mDataBinding.tvTransResult.getText().toString();
                mDataBinding.tvTransResult.setText(mDataBinding.etTransInput.getText().toString());
                mDataBinding.etTransInput.setText(curContent);
                startTranslate();
                break;
            case R.id.ivOriLan:
                showLanguagePicker(1);
                break;
            case R.id.ivCurSelLan:
                showLanguagePicker(2);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tvTransTrans:
                // Empty input shows a message and sends no request.
                if (TextUtils.isEmpty(mDataBinding.etTransInput.getText().toString())) {
                    ToastUtils.showShort(R.string.enter_content_tip);
                    return;
                }
                startTranslate();
                break;
            case R.id.ivCopy:
                ClipboardUtils.copyText(mDataBinding.tvTransResult.getText().toString());
                ToastUtils.showShort(R.string.copy_clip_board_success);
                break;
        }
    }

    private void startTranslate() {
        // The dialog opened here is dismissed by CallbackDispatcher's default branch on both
        // success and failure.
        showDialog(getString(R.string.translating));
        ResultCallback listener = new CallbackDispatcher(this, 6);
        // The argument order is the text, then mSourceLanCode, then mCurSelLanCode.
        TranslateApi.getInstance().translate(this, mDataBinding.etTransInput.getText().toString(), mSourceLanCode, mCurSelLanCode, listener);
    }

}
