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
    private LanCode mTargetLanCode;

    public static String translateTargetContent;

    /**
     * Type 1 opens the picker on mTargetLanCode and type 2 opens it on mCurSelLanCode. The type
     * goes on to TranslateActivityListener.
     */
    private void changeSpeech(int type) {
        TranslationDialog translationDialog = new TranslationDialog(mContext);
        translationDialog.setListener(new TranslateActivityListener(this, type, 7));
        if (type == 1) {
            translationDialog.setCurrentLanguage(mTargetLanCode.getName());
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

    public static LanCode getTargetLanCode(TranslateActivity activity) {
        return activity.mTargetLanCode;
    }

    public static void setCurSelLanCode(TranslateActivity activity, LanCode lanCode) {
        activity.mCurSelLanCode = lanCode;
    }

    public static void setTargetLanCode(TranslateActivity activity, LanCode lanCode) {
        activity.mTargetLanCode = lanCode;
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
        // startTranslate reads mTargetLanCode and mCurSelLanCode, which are assigned in initView.
        startTranslate();
    }

    @Override
    public void initView() {
        getStartEvent1(((ActivityTranslateBinding) mDataBinding).event1Container);
        ((ActivityTranslateBinding) mDataBinding).etTransInput.setText(translateTargetContent);
        // mTargetLanCode starts as AUTO and mCurSelLanCode starts as EN. The label text is kept in
        // step with each field.
        mTargetLanCode = LanCode.AUTO;
        ((ActivityTranslateBinding) mDataBinding).ivOriLan.setText(mTargetLanCode.getName());
        mCurSelLanCode = LanCode.EN;
        ((ActivityTranslateBinding) mDataBinding).ivCurSelLan.setText(mCurSelLanCode.getName());
        ((ActivityTranslateBinding) mDataBinding).ivBackTransRl.setOnClickListener(this);
        ((ActivityTranslateBinding) mDataBinding).ivOriLan.setOnClickListener(this);
        ((ActivityTranslateBinding) mDataBinding).ivCurSelLan.setOnClickListener(this);
        ((ActivityTranslateBinding) mDataBinding).ivChangeTrans.setOnClickListener(this);
        ((ActivityTranslateBinding) mDataBinding).tvTransTrans.setOnClickListener(this);
        ((ActivityTranslateBinding) mDataBinding).ivCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackTransRl:
                finish();
                break;
            case R.id.ivChangeTrans:
                // Swapping is refused while mTargetLanCode is AUTO, so this swap never moves AUTO
                // into mCurSelLanCode.
                if (mTargetLanCode == LanCode.AUTO) {
                    ToastUtils.showShort(R.string.translate_auto_swap_tip);
                    return;
                }
                final LanCode temp = mCurSelLanCode;
                mCurSelLanCode = mTargetLanCode;
                mTargetLanCode = temp;
                ((ActivityTranslateBinding) mDataBinding).ivOriLan.setText(mTargetLanCode.getName());
                ((ActivityTranslateBinding) mDataBinding).ivCurSelLan.setText(mCurSelLanCode.getName());
                // The texts are swapped as well: the previous result in tvTransResult becomes the
                // input in etTransInput, which is then translated again.
                String curContent = ((ActivityTranslateBinding) mDataBinding).tvTransResult.getText().toString();
                ((ActivityTranslateBinding) mDataBinding).tvTransResult.setText(((ActivityTranslateBinding) mDataBinding).etTransInput.getText().toString());
                ((ActivityTranslateBinding) mDataBinding).etTransInput.setText(curContent);
                startTranslate();
                break;
            case R.id.ivOriLan:
                changeSpeech(1);
                break;
            case R.id.ivCurSelLan:
                changeSpeech(2);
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
                if (TextUtils.isEmpty(((ActivityTranslateBinding) mDataBinding).etTransInput.getText().toString())) {
                    ToastUtils.showShort(R.string.enter_content_tip);
                    return;
                }
                startTranslate();
                break;
            case R.id.ivCopy:
                ClipboardUtils.copyText(((ActivityTranslateBinding) mDataBinding).tvTransResult.getText().toString());
                ToastUtils.showShort(R.string.copy_clip_board_success);
                break;
        }
    }

    private void startTranslate() {
        // The dialog opened here is dismissed by CallbackDispatcher's default branch on both
        // success and failure.
        showDialog(getString(R.string.translating));
        ResultCallback listener = new CallbackDispatcher(this, 6);
        // The argument order is the text, then mTargetLanCode, then mCurSelLanCode.
        TranslateApi.getInstance().translate(this, ((ActivityTranslateBinding) mDataBinding).etTransInput.getText().toString(), mTargetLanCode, mCurSelLanCode, listener);
    }

}
