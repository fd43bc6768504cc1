/*
 * Bottom-anchored language picker. initView fills a list with LanguageHelper's language codes and
 * hands the adapter the name set through setCurrentLanguage as its selection. Tapping a row
 * records that language as selected, closes the dialog and passes the LanCode to the
 * TranslateActivity behind the listener. The listener's type decides whether the choice becomes
 * the source or the target language, and only a target change starts a translation.
 * setCurrentLanguage has to be called before initView, because initView copies the value once.
 */
package flc.ast.dialog;

import handler.TranslateActivityListener;

import listener.TranslationListener;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valtaza.translator.util.LanguageHelper;

import flc.ast.R;
import flc.ast.activity.TranslateActivity;
import flc.ast.adapter.LanguageAdapter;
import flc.ast.databinding.DialogTranslationBinding;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.other.LanCode;

public class TranslationDialog extends BaseSmartDialog<DialogTranslationBinding> implements View.OnClickListener, OnItemClickListener {

    private LanguageAdapter mLanguageAdapter;
    private TranslationListener listener;
    /**
     * Name of the language to mark as selected. It is copied into the adapter only in initView, so
     * later calls to setCurrentLanguage do not reach an already built list.
     */
    private String currentLanguage;

    public TranslationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_translation;
    }

    @Override
    public void initView(View view) {
        mDataBinding.iconView.setOnClickListener(this);
        mDataBinding.translationList.setLayoutManager(new LinearLayoutManager(getContext()));
        mLanguageAdapter = new LanguageAdapter();
        mDataBinding.translationList.setAdapter(mLanguageAdapter);
        mLanguageAdapter.selectedLanguage = currentLanguage;
        mLanguageAdapter.setList(LanguageHelper.getLanCodes());
        mLanguageAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iconView) {
            dismiss();
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        LanCode item = mLanguageAdapter.getItem(position);
        // Stores the new name and redraws every row, since the previously selected row can be
        // anywhere in the list.
        mLanguageAdapter.selectedLanguage = item.getName();
        mLanguageAdapter.notifyDataSetChanged();
        dismiss();
        if (listener != null) {
            // The casts require the listener to be a TranslateActivityListener whose target is a
            // TranslateActivity. Any other TranslationListener makes them throw
            // ClassCastException.
            TranslateActivityListener handler = (TranslateActivityListener) listener;
            TranslateActivity activity = (TranslateActivity) handler.target;
            // Type 1 picks the source language and returns without translating; any other type
            // sets the target language and then calls requestTranslate.
            if (handler.type == 1) {
                TranslateActivity.setSourceLanCode(activity, item);
                // The label is read back through getSourceLanCode, so it shows the value the
                // activity actually stored.
                activity.mDataBinding.ivOriLan.setText(TranslateActivity.getSourceLanCode(activity).getName());
                return;
            }
            TranslateActivity.setCurSelLanCode(activity, item);
            // The target label is updated before requestTranslate, so it already shows the new
            // language while the translation is requested.
            activity.mDataBinding.ivCurSelLan.setText(TranslateActivity.getCurSelLanCode(activity).getName());
            TranslateActivity.requestTranslate(activity);
        }
    }

    public void setListener(TranslationListener listener) {
        this.listener = listener;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }
}
