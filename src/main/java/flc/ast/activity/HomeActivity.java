/*
 * Keeps one instance of each page in mPages and the matching tab views in mTabs, linked by index,
 * so tab i shows page i. initView wires the tabs, and initData adopts any pages the fragment
 * manager already holds and shows one. Every tab click runs showPage, which adds a page to the
 * container on its first show and afterwards only toggles visibility.
 */
package flc.ast.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.databinding.ActivityHomeBinding;
import flc.ast.fragment.FileManageFragment;
import flc.ast.fragment.HomeFragment;
import flc.ast.fragment.PlantRecognitionFragment;

/**
 * The app's start: hosts the home, plant identification and file manager pages, each shown by
 * its tab.
 */
public class HomeActivity extends BaseAc<ActivityHomeBinding> {

    /**
     * The order must match mTabs in initView; initData replaces these instances with restored
     * pages of the same class.
     */
    private final Fragment[] mPages = {new HomeFragment(), new PlantRecognitionFragment(), new FileManageFragment()};
    private View[] mTabs;

    @Override
    public int onCreate() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        mTabs = new View[]{mDataBinding.homeTab, mDataBinding.plantTab, mDataBinding.fileTab};
        for (View tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    /**
     * Shows the home page; after a restore, takes back the pages Android kept and shows the one
     * that was shown.
     */
    @Override
    public void initData() {
        int shown = 0;
        // Pages are matched by exact class, so a restored page takes the slot of the fresh one
        // instead of the fresh one being added beside it; if several are visible the last found
        // wins, and with none visible index 0 is shown.
        for (Fragment page : getFragmentManager().getFragments()) {
            for (int i = 0; i < mPages.length; i++) {
                if (mPages[i].getClass() == page.getClass()) {
                    mPages[i] = page;
                    if (!page.isHidden()) {
                        shown = i;
                    }
                }
            }
        }
        showPage(shown);
    }

    @Override
    public void onClickCallback(View view) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == view) {
                showPage(i);
            }
        }
    }

    /** Shows one page and hides the others, which keep their state. */
    private void showPage(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < mPages.length; i++) {
            mTabs[i].setSelected(i == index);
            if (i == index) {
                if (!mPages[i].isAdded()) {
                    transaction.add(R.id.container, mPages[i]);
                }
                transaction.show(mPages[i]);
            } else if (mPages[i].isAdded()) {
                transaction.hide(mPages[i]);
            }
        }
        // commitNow applies the change before returning, so isAdded already reflects it on the
        // next click.
        transaction.commitNow();
    }
}
