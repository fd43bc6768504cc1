/*
 * Checks the home screen's tab switching and its list of recent scans under Robolectric. Tabs are
 * driven by clicks and checked through assertShown, which counts the visible fragments and the
 * selected tabs, also after the screen is recreated. Scans are real PNG files written under
 * appScan in the app's external files path with chosen modification times. The list built from
 * them is then read back row by row, and a tap is followed to the viewer.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PathUtils;

import callbacks.SortComparator;

import flc.ast.activity.HomeActivity;
import flc.ast.activity.SeePicActivity;
import flc.ast.bean.HomeBean;
import flc.ast.databinding.ActivityHomeBinding;
import flc.ast.fragment.FileManageFragment;
import flc.ast.fragment.HomeFragment;
import flc.ast.fragment.PlantRecognitionFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Native graphics and a fixed small screen give real text measurement and layout, which the button
 * alignment check needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeActivityTest {

    @Before
    public void setUp() {
        // Gives Robolectric external storage for the home screen and the scan paths to use.
        ShadowEnvironment.addExternalDir("external");
    }

    @Test
    public void startShowsHomeAndEachTabShowsItsPage() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        ActivityHomeBinding binding = activity.mDataBinding;

        assertShown(activity, HomeFragment.class, binding.homeTab);
        // The second row of tool buttons lines up, whether their words take one line or two.
        int top = activity.findViewById(R.id.galleryBtn).getTop();
        assertEquals(top, activity.findViewById(R.id.photoTranslateBtn).getTop());
        assertEquals(top, activity.findViewById(R.id.certificateBtn).getTop());
        binding.plantTab.performClick();
        assertShown(activity, PlantRecognitionFragment.class, binding.plantTab);
        binding.fileTab.performClick();
        assertShown(activity, FileManageFragment.class, binding.fileTab);
        binding.homeTab.performClick();
        assertShown(activity, HomeFragment.class, binding.homeTab);

        // Turning the device makes the screen again: the open page and its tab stay, alone.
        binding.plantTab.performClick();
        // recreate tears the screen down and builds it again from its saved state.
        activity = controller.recreate().get();
        assertShown(activity, PlantRecognitionFragment.class, activity.mDataBinding.plantTab);
    }

    @Test
    public void recentScansListNewestFirstAndATapOpensThePicture() throws Exception {
        // Rounded down to a whole second, because file modification times may keep only seconds
        // and the two newest scans must tie.
        long now = System.currentTimeMillis() / 1000 * 1000;
        scan("old.png", now - 60_000);
        scan("new.png", now);
        scan("same.png", now);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recentList);
        // The rows sit inside the list's first child.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);

        // Three rows with the oldest last means newest first.
        assertEquals(3, rows.getChildCount());
        assertEquals("old.png", name(rows.getChildAt(2)));
        // Scans of the same second are equally new.
        String time = "2026/12/16 10:00:00";
        assertEquals(0, new SortComparator(0).compare(new HomeBean("/new.png", "new.png", time, ""),
                new HomeBean("/same.png", "same.png", time, "")));

        // Tapping the oldest row opens the viewer and sets its static path to that file.
        rows.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeePicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(PathUtils.getExternalAppFilesPath(), "appScan/old.png").getPath(), SeePicActivity.seePicUrl);
    }

    private static void scan(String name, long time) throws Exception {
        File file = new File(PathUtils.getExternalAppFilesPath(), "appScan/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified returns false on failure, which would leave the file with the current
        // time and spoil the ordering.
        assertTrue(file.setLastModified(time));
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvGridItemName)).getText().toString();
    }

    /** Exactly the page of that class is visible, and only its tab is selected. */
    private static void assertShown(HomeActivity activity, Class<? extends Fragment> page, View tab) {
        // Hidden fragments stay in the manager, so only non-hidden ones are counted; exactly one
        // must be visible, of the given class, with its view on screen.
        int visible = 0;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                visible++;
                assertEquals(page, fragment.getClass());
                assertTrue(fragment.getView().isShown());
            }
        }
        assertEquals(1, visible);
        // Every sibling of the tab in its bar is checked, so only the given tab may be selected.
        ViewGroup bar = (ViewGroup) tab.getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            assertEquals(bar.getChildAt(i) == tab, bar.getChildAt(i).isSelected());
        }
    }
}
