package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import flc.ast.activity.HomeActivity;
import flc.ast.databinding.ActivityHomeBinding;
import flc.ast.fragment.FileManageFragment;
import flc.ast.fragment.HomeFragment;
import flc.ast.fragment.PlantRecognitionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsHomeAndEachTabShowsItsPage() {
        ShadowEnvironment.addExternalDir("external");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ActivityHomeBinding binding = activity.mDataBinding;

        assertShown(activity, HomeFragment.class, binding.homeTab);
        binding.plantTab.performClick();
        assertShown(activity, PlantRecognitionFragment.class, binding.plantTab);
        binding.fileTab.performClick();
        assertShown(activity, FileManageFragment.class, binding.fileTab);
        binding.homeTab.performClick();
        assertShown(activity, HomeFragment.class, binding.homeTab);
    }

    /** Exactly the page of that class is visible, and only its tab is selected. */
    private static void assertShown(HomeActivity activity, Class<? extends Fragment> page, View tab) {
        int visible = 0;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                visible++;
                assertEquals(page, fragment.getClass());
                assertTrue(fragment.getView().isShown());
            }
        }
        assertEquals(1, visible);
        ViewGroup bar = (ViewGroup) tab.getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            assertEquals(bar.getChildAt(i) == tab, bar.getChildAt(i).isSelected());
        }
    }
}
