/*
 * Drives the plant-recognition tab and the picture gallery end to end under Robolectric. Each
 * screen is built from the intent the previous one started, and the test checks its data-bound
 * views, the lists stored through AppSpUtils and the files written. Every test opens a fresh
 * HomeActivity through openPlantPage or openGallery, which stores it in home. The helpers page,
 * next and scanPicked read that field, so one of those two openers must run first. Decoding,
 * scanning and saving are asynchronous and are awaited with AsyncWait.until before asserting,
 * while results that cross screens are read from static fields on the activities.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;

import flc.ast.activity.AddActivity;
import flc.ast.activity.GalleryActivity;
import flc.ast.activity.HomeActivity;
import flc.ast.activity.PlantResultActivity;
import flc.ast.activity.ScanImageActivity;
import flc.ast.activity.SeePicActivity;
import flc.ast.activity.SelectPicActivity;
import flc.ast.activity.ShotActivity;
import flc.ast.bean.GalleryBean;
import flc.ast.bean.PlantBean;
import flc.ast.dialog.CleanDialog;
import flc.ast.dialog.DeleteDialog;
import flc.ast.fragment.HomeFragment;
import flc.ast.fragment.PlantRecognitionFragment;
import flc.ast.util.AppSpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stark.common.apis.base.ImgPlantRet;

/**
 * Native graphics mode gives bitmaps real pixels, so the PNGs that picture writes can be encoded,
 * decoded and scanned like camera output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlantGalleryTest {

    /**
     * HomeActivity of the current test; replaced by every openPlantPage or openGallery call and
     * read by page, next and scanPicked for fragments and started intents.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Adds an external storage directory so the external app-files paths used below resolve.
        ShadowEnvironment.addExternalDir("external");
        TestMediaProvider.install();
        // Both stored lists are overwritten before each test so entries saved by another test
        // cannot appear; later checks that the plant list is still unset, or holds exactly one or
        // two entries, depend on this reset.
        AppSpUtils.spUtils.put("key_plant_list", "");
        AppSpUtils.spUtils.put("key_gallery_list", "");
    }

    @After
    public void tearDown() {
        // The picture path set for the camera is cleared so it cannot feed a later test.
        System.clearProperty("cameraview.picture");
    }

    @Test
    public void plantPageListsNewestFirstAndTapOpensPicture() {
        // Stored oldest first; the page must list them newest first, so row 0 is New and row 1 is
        // Old.
        AppSpUtils.spUtils.put("key_plant_list", GsonUtils.toJson(Arrays.asList(
                new PlantBean("/old.png", "Old", "first"), new PlantBean("/new.png", "New", "second"))));
        PlantRecognitionFragment page = openPlantPage();

        ViewGroup rows = rows(page.mDataBinding.contentView);
        assertEquals(View.GONE, page.mDataBinding.emptyView.getVisibility());
        assertEquals("New", ((TextView) rows.getChildAt(0).findViewById(R.id.tvPlantItemName)).getText().toString());
        assertEquals("Old", ((TextView) rows.getChildAt(1).findViewById(R.id.tvPlantItemName)).getText().toString());

        // The fragment's start request is recorded on its host activity, so the intent is taken
        // from home.
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SeePicActivity.class.getName(), intent.getComponent().getClassName());
        SeePicActivity see = Robolectric.buildActivity(SeePicActivity.class, intent).setup().get();
        assertEquals("New", see.mDataBinding.tvSeePicTitle.getText().toString());
        // seePicUrl is static and must hold the tapped row's path once the screen is built.
        assertEquals("/new.png", SeePicActivity.seePicUrl);
    }

    @Test
    public void shotOfPlantOpensResultAndSavesIt() throws Exception {
        // A solid green 120×90 PNG is handed to the camera through this property, in place of a
        // sensor frame.
        System.setProperty("cameraview.picture", picture("leaf.png", Color.rgb(40, 160, 40)).getPath());
        PlantRecognitionFragment page = openPlantPage();
        // Camera permission is granted just before the shot button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.mDataBinding.ivSelectPlantShot.performClick();

        ShotActivity shot = next(home, ShotActivity.class);
        shot.mDataBinding.shutterBtn.performClick();
        // The shutter is handled asynchronously, so the test waits until ShotActivity has started
        // something before taking it.
        AsyncWait.until(() -> shadowOf(shot).peekNextStartedActivity() != null);
        ScanImageActivity scan = next(shot, ScanImageActivity.class);
        // ScanImageActivity finishes itself once recognition is done; only then is its started
        // PlantResultActivity read.
        AsyncWait.until(scan::isFinishing);
        PlantResultActivity result = next(scan, PlantResultActivity.class);

        // The first entry of the static result list must be a real answer, not the not_plant text,
        // and its description is what the screen shows.
        ImgPlantRet best = PlantResultActivity.plantResultBean.get(0);
        assertFalse(best.name.equals(home.getString(R.string.not_plant)));
        assertEquals(best.baike_info.description, result.mDataBinding.tvPlantResultDesc.getText().toString());
        assertNotNull(result.mDataBinding.ivPlantResultImg.getDrawable());
        // Saving runs in the background, so the list stays unset until the write finishes.
        AsyncWait.until(() -> AppSpUtils.getPlantList() != null);
        List<PlantBean> saved = AppSpUtils.getPlantList();
        assertEquals(1, saved.size());
        assertEquals(best.name, saved.get(0).getName());
        // The saved copy lives under appPlant in the external app-files directory and must be an
        // actual file, not only a stored path.
        assertTrue(saved.get(0).getPath().startsWith(PathUtils.getExternalAppFilesPath() + "/appPlant/"));
        assertTrue(new File(saved.get(0).getPath()).isFile());
    }

    @Test
    public void cleanEmptiesHistoryThenOnlyTellsThereIsNothing() throws Exception {
        // An empty file is created under appPlant and listed in history, so the clean step's
        // removal of that folder can be checked.
        File photo = new File(PathUtils.getExternalAppFilesPath() + "/appPlant/a.png");
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());
        AppSpUtils.spUtils.put("key_plant_list", GsonUtils.toJson(Arrays.asList(new PlantBean(photo.getPath(), "A", "a"))));
        PlantRecognitionFragment page = openPlantPage();

        page.mDataBinding.ivItemClean.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CleanDialog);
        // secondText is CleanDialog's confirming button.
        dialog.findViewById(R.id.secondText).performClick();
        // The whole appPlant folder is gone, not just the listed photo.
        assertFalse(photo.getParentFile().exists());
        assertEquals(0, AppSpUtils.getPlantList().size());
        assertEquals(View.VISIBLE, page.mDataBinding.emptyView.getVisibility());
        assertEquals(View.GONE, page.mDataBinding.contentView.getVisibility());

        // With history now empty, a second clean only shows the no_dajing_temp_sub toast; the
        // latest dialog is still the first one, so no new dialog opened.
        page.mDataBinding.ivItemClean.performClick();
        assertEquals(home.getString(R.string.no_dajing_temp_sub), ShadowToast.getTextOfLatestToast());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void galleryAddNeedsNameAndPhotoAndStoresThem() throws Exception {
        File photo = picture("cat.png", Color.BLUE);
        // Registering the PNG with the test media provider is what makes it appear in
        // SelectPicActivity's grid.
        TestMediaProvider.add(photo, bytes(photo), "image/png", 0);
        GalleryActivity gallery = openGallery();
        assertEquals(View.VISIBLE, gallery.mDataBinding.emptyLayout.getVisibility());

        gallery.mDataBinding.addBtn.performClick();
        // AddActivity is started for a result; this intent is kept so the result can be delivered
        // back to the gallery at the end.
        Intent addIntent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        AddActivity add = Robolectric.buildActivity(AddActivity.class, addIntent).setup().get();
        // Validation order: with neither name nor photo, the name toast comes first; once a name
        // is set, the missing photo gives the second toast.
        add.mDataBinding.sureTv.performClick();
        assertEquals(add.getString(R.string.input_plunchline_name), ShadowToast.getTextOfLatestToast());
        add.mDataBinding.etAddName.setText("Cat");
        add.mDataBinding.sureTv.performClick();
        assertEquals(add.getString(R.string.please_select_photo), ShadowToast.getTextOfLatestToast());

        // Media read permissions are granted before sureTv1 opens the picker.
        grantMedia();
        add.mDataBinding.sureTv1.performClick();
        Intent pickIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectPicActivity pick = Robolectric.buildActivity(SelectPicActivity.class, pickIntent).setup().get();
        // The picker loads the album in the background, so the test waits until at least one row
        // is laid out.
        AsyncWait.until(() -> rows(pick.mDataBinding.recyclerView).getChildCount() > 0);
        // Cell 0 of the three-column grid is row 0, column 0: the only registered picture.
        item(rows(pick.mDataBinding.recyclerView), 0, 3).performClick();
        // Each activity here is built on its own, so the picker's result code and intent are
        // handed to AddActivity by hand, as onActivityResult would receive them.
        shadowOf(add).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        add.mDataBinding.sureTv.performClick();
        assertTrue(add.isFinishing());
        // AddActivity's result reaches the gallery the same way.
        shadowOf(gallery).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        assertEquals(View.VISIBLE, gallery.mDataBinding.recyclerView.getVisibility());
        List<GalleryBean> stored = AppSpUtils.getGalleryList();
        assertEquals(1, stored.size());
        assertEquals("Cat", stored.get(0).getName());
        // The stored path is the picked file's own path, not that of a copy.
        assertEquals(photo.getPath(), stored.get(0).getPath());
    }

    @Test
    public void galleryTapOpensPictureAndEditDeletesSelected() {
        AppSpUtils.spUtils.put("key_gallery_list", GsonUtils.toJson(Arrays.asList(
                new GalleryBean("One", "/one.png"), new GalleryBean("Two", "/two.png"))));
        GalleryActivity gallery = openGallery();
        ViewGroup grid = rows(gallery.mDataBinding.recyclerView);

        // Position 1 in the two-column grid is row 0, column 1, which holds Two.
        item(grid, 1, 2).performClick();
        Intent seeIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SeePicActivity.class.getName(), seeIntent.getComponent().getClassName());
        assertEquals("/two.png", SeePicActivity.seePicUrl);

        // The label beside the add button is its parent's second child; it must stop taking room
        // in edit mode and take room again afterwards.
        View addLabel = ((ViewGroup) gallery.mDataBinding.addBtn.getParent()).getChildAt(1);
        gallery.mDataBinding.tvGalleryEdit.performClick();
        assertEquals(View.GONE, gallery.mDataBinding.addBtn.getVisibility());
        assertFalse(takesRoom(addLabel));
        // In edit mode taps select cells instead of opening them; the earlier intent was already
        // taken, so a null next intent shows nothing new started.
        item(grid, 0, 2).performClick();
        item(grid, 1, 2).performClick();
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.mDataBinding.ivGalleryDelete.performClick();
        DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
        // Confirming with both cells selected deletes every entry and leaves edit mode: the bottom
        // bar hides, and the add button and its label come back.
        dialog.mDataBinding.secondText.performClick();

        assertEquals(0, AppSpUtils.getGalleryList().size());
        assertEquals(View.VISIBLE, gallery.mDataBinding.emptyLayout.getVisibility());
        assertEquals(View.GONE, gallery.mDataBinding.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, gallery.mDataBinding.addBtn.getVisibility());
        assertTrue(takesRoom(addLabel));
    }

    @Test
    public void pickedNonPlantOrUnreadablePictureGivesMessageAndCloses() throws Exception {
        File stone = picture("stone.png", Color.GRAY);
        // A flat grey picture must be rejected as not a plant.
        TestMediaProvider.add(stone, bytes(stone), "image/png", 0);
        PlantRecognitionFragment page = openPlantPage();
        grantMedia();

        ScanImageActivity scan = scanPicked(page, stone);
        // The scan closes with the scan_no_plant toast and starts no result screen.
        assertEquals(home.getString(R.string.scan_no_plant), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());

        File broken = new File(stone.getParent(), "broken.png");
        // Text bytes under a .png name give a picture that cannot be decoded.
        TestMediaProvider.add(broken, "not an image".getBytes(), "image/png", 0);
        // The toast text for an unreadable picture is not pinned down; only that exactly one more
        // toast was shown.
        int toasts = ShadowToast.shownToastCount();
        scan = scanPicked(page, broken);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(scan).getNextStartedActivity());
        // Neither failed scan saved anything, so the plant list is still unset from setUp.
        assertNull(AppSpUtils.getPlantList());
    }

    @Test
    public void resultShowsBestScoreAndAppendsItToHistory() {
        AppSpUtils.spUtils.put("key_plant_list", GsonUtils.toJson(Arrays.asList(new PlantBean("/old.png", "Old", "old"))));
        // Scores 0.2, 0.7, 0.7: B and C tie for highest, and B, the earlier of the two, is the one
        // shown and saved.
        PlantResultActivity.plantResultBean = Arrays.asList(answer("A", 0.2), answer("B", 0.7), answer("C", 0.7));
        PlantResultActivity.plantResultBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        PlantResultActivity result = Robolectric.buildActivity(PlantResultActivity.class).setup().get();

        assertEquals("B text", result.mDataBinding.tvPlantResultDesc.getText().toString());
        // The new entry is appended after Old, so the list grows from one to two with it at index
        // 1.
        AsyncWait.until(() -> AppSpUtils.getPlantList().size() == 2);
        PlantBean added = AppSpUtils.getPlantList().get(1);
        assertEquals("B", added.getName());
        assertEquals("B text", added.getDesc());
    }

    @Test
    public void galleryEditNeedsItemsAndDeleteNeedsSelection() {
        GalleryActivity gallery = openGallery();
        // Edit with no entries only toasts no_data, and the bottom bar stays hidden.
        gallery.mDataBinding.tvGalleryEdit.performClick();
        assertEquals(gallery.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gallery.mDataBinding.bottomLayout.getVisibility());

        AppSpUtils.spUtils.put("key_gallery_list", GsonUtils.toJson(Arrays.asList(
                new GalleryBean("One", "/one.png"), new GalleryBean("Two", "/two.png"))));
        gallery = openGallery();
        ViewGroup grid = rows(gallery.mDataBinding.recyclerView);
        gallery.mDataBinding.tvGalleryEdit.performClick();
        // Deleting in edit mode with nothing selected toasts and opens no dialog.
        gallery.mDataBinding.ivGalleryDelete.performClick();
        assertEquals(gallery.getString(R.string.please_select_delete_file), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Leaving and re-entering edit mode drops the selection, so delete again opens no dialog.
        item(grid, 0, 2).performClick();
        gallery.mDataBinding.tvGalleryEdit.performClick();
        gallery.mDataBinding.tvGalleryEdit.performClick();
        gallery.mDataBinding.ivGalleryDelete.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // With only One selected, confirming leaves Two; an entry remains, so the bottom bar stays
        // visible.
        item(grid, 0, 2).performClick();
        gallery.mDataBinding.ivGalleryDelete.performClick();
        ((DeleteDialog) ShadowDialog.getLatestDialog()).mDataBinding.secondText.performClick();
        assertEquals("Two", AppSpUtils.getGalleryList().get(0).getName());
        assertEquals(1, AppSpUtils.getGalleryList().size());
        assertEquals(View.VISIBLE, gallery.mDataBinding.bottomLayout.getVisibility());
    }

    private PlantRecognitionFragment openPlantPage() {
        // Each call builds a new HomeActivity and stores it in home for the page and next lookups
        // that follow.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The plant tab is clicked so its fragment is present before page looks it up.
        home.mDataBinding.plantTab.performClick();
        return page(PlantRecognitionFragment.class);
    }

    private GalleryActivity openGallery() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        page(HomeFragment.class).mDataBinding.galleryBtn.performClick();
        return next(home, GalleryActivity.class);
    }

    private <F extends Fragment> F page(Class<F> type) {
        // Searches home's framework fragment manager and returns the first fragment of the type;
        // if none matches, it throws an AssertionError naming the class.
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    /** Builds the screen that {@code from} started last, checking its class. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        // getNextStartedActivity consumes the intent, so a second call returns the one started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the file through the plant page's album button; waits for the scan screen to close. */
    private ScanImageActivity scanPicked(PlantRecognitionFragment page, File file) {
        page.mDataBinding.ivSelectPlantPic.performClick();
        SelectPicActivity pick = next(home, SelectPicActivity.class);
        AsyncWait.until(() -> SelectPicActivity.getAdapter(pick).getItemCount() > 0);
        // The position is searched by path because more than one picture may be registered, as in
        // the unreadable-picture test.
        int position = 0;
        while (!SelectPicActivity.getAdapter(pick).getItem(position).getPath().equals(file.getPath())) {
            position++;
        }
        // The picker grid has three columns.
        item(rows(pick.mDataBinding.recyclerView), position, 3).performClick();
        ScanImageActivity scan = next(pick, ScanImageActivity.class);
        // Returned only after the scan has closed, so its toast and started intents are final.
        AsyncWait.until(scan::isFinishing);
        return scan;
    }

    private static ImgPlantRet answer(String name, double score) {
        // Builds one answer whose description is the name plus " text", e.g. "B" gives "B text".
        ImgPlantRet ret = new ImgPlantRet();
        ret.name = name;
        ret.score = score;
        ret.baike_info = new ImgPlantRet.BaikeInfo();
        ret.baike_info.description = name + " text";
        return ret;
    }

    private static void grantMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** The row container inside the list. */
    private static ViewGroup rows(RecyclerView list) {
        return (ViewGroup) list.getChildAt(0);
    }

    /** Whether the view shows and has a size once its screen is laid out again. */
    private static boolean takesRoom(View view) {
        // Runs 100 ms of main-looper work so a pending layout pass sets the view's size before it
        // is measured.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** The grid cell at position, span cells per row. */
    private static View item(ViewGroup grid, int position, int span) {
        // Row is position / span and column is position % span; position 4 with span 3 is row 1,
        // column 1.
        return ((ViewGroup) grid.getChildAt(position / span)).getChildAt(position % span);
    }

    /** A PNG of one colour, drawn with real pixels. */
    private static File picture(String name, int color) throws Exception {
        // A 120×90 bitmap filled with one colour is written as PNG to the cache directory; PNG is
        // lossless, so the quality of 100 does not change the pixels.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] bytes(File file) throws Exception {
        // The whole file is read so the same bytes can be registered with the media provider.
        return Files.readAllBytes(file.toPath());
    }
}
