/*
 * Exercises the file manager tab end to end under Robolectric. Files are written to disk and
 * registered through TestMediaProvider, and apps are installed into the shadow package manager.
 * The home screen is then started and its page and screens are driven by clicks. Robolectric
 * records intents instead of starting screens, so each helper reads the next started intent and
 * builds the target activity from it. Background scans are awaited through AsyncWait, either on a
 * condition or on the loading dialog closing. setUp fixes the time zone, storage and media
 * provider for every test, and tearDown restores the zone.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtaza.novelreader.read.ReadActivity;

import flc.ast.activity.AppActivity;
import flc.ast.activity.FileManageActivity;
import flc.ast.activity.HomeActivity;
import flc.ast.activity.SeeAudioActivity;
import flc.ast.activity.SeePicActivity;
import flc.ast.activity.SeeVideoActivity;
import flc.ast.activity.WordDetailsActivity;
import flc.ast.databinding.FragmentFileManageBinding;
import flc.ast.dialog.AttributeDialog;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.MoreDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.fragment.FileManageFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The file manager page and its screens: sizes, lists, viewers, delete, rename, attributes, apps. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private Application app;
    private File root;
    /**
     * Set only by openFilesPage, so a test must call that before reading intents that home
     * started.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> homeController;
    /**
     * Read when the test instance is built, before setUp changes the default, so tearDown can put
     * the original zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // A zone half an hour off the hour: durations must not move with it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Gives Robolectric an external storage directory, so getExternalFilesDir used for root
        // resolves to a folder.
        ShadowEnvironment.addExternalDir("external");
        // Android turns this on for apps that target SDK 24 or later; Robolectric does not.
        StrictMode.enableDeathOnFileUriExposure();
        // Installed before any activity starts, so queries made by the page reach it.
        TestMediaProvider.install();
        app = RuntimeEnvironment.getApplication();
        // All test files and fake APKs go under this folder inside the app's external files
        // directory.
        root = new File(app.getExternalFilesDir(null), "files");
    }

    @After
    public void tearDown() {
        // The default zone is shared by the whole JVM, so leaving it changed would leak into later
        // tests.
        TimeZone.setDefault(zone);
    }

    /**
     * Writes that many zero bytes under root and registers them with the MIME type and duration;
     * the returned path is what tests compare with shown paths and check on disk.
     */
    private String add(String name, int bytes, String mime, long durationMs) throws Exception {
        return TestMediaProvider.add(new File(root, name), new byte[bytes], mime, durationMs);
    }

    /** Installs a launchable app whose APK is a file of the given size. */
    private File installApp(String pkg, String label, int apkBytes) throws Exception {
        File apk = new File(root, pkg + ".apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[apkBytes]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // sourceDir points at the real file, so a size read from it is exactly apkBytes.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A main activity with a MAIN and LAUNCHER filter is what the app list tests expect a
        // launchable package to have.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return apk;
    }

    /** Sets the all-files access that Android's settings screen grants. */
    private void allFilesAccess(int mode) {
        // Environment.isExternalStorageManager, which openFilesPage checks, depends on this op for
        // the app's own uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private static void waitLoaded() {
        // The screens show a loading dialog while they scan; this returns once the latest dialog
        // stops showing, so it must run after that dialog has appeared.
        AsyncWait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Starts the app and opens the Files tab, waiting for the size scan. */
    private FileManageFragment openFilesPage() {
        // setup runs create, start and resume, so the home screen is fully shown before the tab is
        // tapped.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        // Tapping the tab adds the page to the fragment manager; it is found by type because the
        // other pages share that manager.
        home.mDataBinding.fileTab.performClick();
        FileManageFragment page = (FileManageFragment) home.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FileManageFragment).findFirst().get();
        // Without all-files access the page asks for it instead of scanning, so no loading dialog
        // appears to wait on.
        if (Environment.isExternalStorageManager()) {
            waitLoaded();
        }
        return page;
    }

    /** Taps a tile of the page and builds the screen it starts. */
    private <T extends Activity> T openTile(FileManageFragment page, int tileId, Class<T> screen) {
        // The tap only records an intent; its target is checked against the expected class, and
        // the screen is then built by hand from that same intent so it keeps its extras.
        page.getView().findViewById(tileId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Every tile screen loads its list behind a dialog, so the list is complete once
        // waitLoaded returns.
        waitLoaded();
        return activity;
    }

    /**
     * Starts a fresh home screen each time, so a test can add files between opening categories and
     * see them counted.
     */
    private FileManageActivity openCategory(int tileId) {
        return openTile(openFilesPage(), tileId, FileManageActivity.class);
    }

    /** Adds the views with that id under the view to found, in screen order. */
    private static List<View> find(View view, int id, List<View> found) {
        // Depth-first, with parent before children, which gives top-to-bottom order for list rows;
        // matches nested inside a match are collected too.
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<View> rows(FileManageActivity activity) {
        // Each list row is found by its cbFile view, and the row's other fields are then looked up
        // inside it.
        return find(activity.mDataBinding.recyclerView, R.id.cbFile, new ArrayList<>());
    }

    /**
     * Returns null when the tap started nothing, which the edit-mode tests use to tell selecting
     * apart from opening.
     */
    private static Intent tapRow(FileManageActivity activity, int index) {
        rows(activity).get(index).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The app list's tile with that label. */
    private static View appTile(AppActivity apps, String label) {
        for (View name : find(apps.mDataBinding.rvAppList, R.id.tvAppItemName, new ArrayList<>())) {
            if (text(name).equals(label)) {
                // The tile is the name label's parent, the view the tests click.
                return (View) name.getParent();
            }
        }
        throw new AssertionError(label + " is not listed");
    }

    private static <D extends Dialog> D latestDialog(Class<D> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the most recent dialog is of the wanted type and still showing, so a dialog
        // an earlier step closed cannot pass.
        assertTrue(type.getSimpleName() + " expected, found " + dialog, type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    /** Opens More on a row and taps one of its items. */
    private static void more(FileManageActivity list, int row, int item) {
        // ivMore opens the row's MoreDialog; in these tests firstText opens attributes and
        // thirdText opens rename.
        rows(list).get(row).findViewById(R.id.ivMore).performClick();
        latestDialog(MoreDialog.class).findViewById(item).performClick();
    }

    private static RenameDialog rename(FileManageActivity list, int row, String name) {
        more(list, row, R.id.thirdText);
        RenameDialog dialog = latestDialog(RenameDialog.class);
        // secondText confirms; the dialog is returned so a test can check whether a refused name
        // left it open.
        dialog.mDataBinding.editText.setText(name);
        dialog.mDataBinding.secondText.performClick();
        return dialog;
    }

    private String size(long bytes) {
        // Uses the app's own context so the expected text has the same locale and units as the
        // page.
        return Formatter.formatFileSize(app, bytes);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void filesPageShowsDeviceStorageAndTheSizeOfEachCategory() throws Exception {
        // Each category gets a different size, so a mix-up between categories shows up as a wrong
        // number.
        add("a.jpg", 1000, "image/jpeg", 0);
        add("b.mp4", 2000, "video/mp4", 5000);
        add("c.mp3", 3000, "audio/mpeg", 7000);
        add("d.pdf", 4000, "application/pdf", 0);
        add("e.zip", 5000, "application/zip", 0);
        installApp("com.example.notes", "Notes", 6000);
        // registerStats takes total, free and available block counts; with Robolectric's 4096-byte
        // blocks, total is 1000 blocks and free shows 250.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);

        FragmentFileManageBinding page = openFilesPage().mDataBinding;

        assertEquals(android.os.Build.DEVICE, text(page.tvPhoneName));
        assertEquals(size(1000 * 4096L), text(page.tvMemoryTotal));
        assertEquals(size(250 * 4096L), text(page.tvMemoryFree));
        // The expected 25% is 250 available blocks out of 1000, so the percentage comes from
        // available blocks, not the 300 free ones.
        assertEquals("25%", text(page.tvStoragePercent));
        assertEquals(size(1000), text(page.tvImageSize));
        assertEquals(size(2000), text(page.tvVideoSize));
        assertEquals(size(3000), text(page.tvAudioSize));
        assertEquals(size(4000), text(page.tvDocumentSize));
        assertEquals(size(5000), text(page.tvZipSize));
        // The app count includes this app's own APK beside the installed one, so its length is
        // added to the 6000 bytes.
        long ownApk = new File(app.getApplicationInfo().sourceDir).length();
        assertEquals(size(6000 + ownApk), text(page.tvAppSize));
    }

    @Test
    public void eachTileListsItsCategoryAndTheAppsTileListsLaunchableApps() throws Exception {
        add("a.jpg", 1000, "image/jpeg", 0);
        // A 65,000 ms duration is 65 seconds, which the video row shows as 01:05 in minutes and
        // seconds.
        add("b.mp4", 2000, "video/mp4", 65_000);
        add("c.mp3", 3000, "audio/mpeg", 7000);
        add("d.pdf", 4000, "application/pdf", 0);
        add("e.zip", 5000, "application/zip", 0);
        installApp("com.example.notes", "Notes", 10);
        FileManageFragment page = openFilesPage();
        // Tiles and names pair up by index, with one file per category, so each list must hold
        // exactly its own file.
        int[] tiles = {R.id.ivFmImage, R.id.ivFmVideo, R.id.ivFmAudio, R.id.ivFmDocument, R.id.ivFmZip};
        String[] names = {"a.jpg", "b.mp4", "c.mp3", "d.pdf", "e.zip"};
        for (int i = 0; i < tiles.length; i++) {
            FileManageActivity list = openTile(page, tiles[i], FileManageActivity.class);
            List<View> rows = rows(list);
            assertEquals(1, rows.size());
            assertEquals(names[i], text(rows.get(0), R.id.tvGridItemName));
            // Only the shape of the date is checked, because the file time depends on when the
            // test runs.
            assertTrue(text(rows.get(0), R.id.tvGridItemDate).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertFalse(text(rows.get(0), R.id.tvGridItemSize).isEmpty());
            // Index 1 is the video tile, the only row here whose duration is checked.
            if (i == 1) {
                assertEquals("01:05", text(rows.get(0), R.id.tvGridItemAudioTime));
            }
        }
        // appTile fails if Notes is not listed, which is the check here.
        appTile(openTile(page, R.id.ivFileManageSetting, AppActivity.class), "Notes");
    }

    @Test
    public void tappingAFileOpensItInItsViewer() throws Exception {
        // A real PNG is needed because the viewer is expected to decode it into a BitmapDrawable.
        String picture = TestMediaProvider.add(new File(root, "p.png"), png(), "image/png", 0);
        FileManageActivity pictures = openCategory(R.id.ivFmImage);
        // tapRow gives the intent the row started, and building the viewer from it runs the screen
        // as the tap would.
        SeePicActivity seePic = Robolectric.buildActivity(SeePicActivity.class, tapRow(pictures, 0)).setup().get();
        assertEquals("p.png", text(seePic.mDataBinding.tvSeePicTitle));
        assertTrue(seePic.mDataBinding.ivSeePic.getDrawable() instanceof BitmapDrawable);
        // seePicUrl is static on the viewer, so it holds the path of the last picture opened.
        assertEquals(picture, SeePicActivity.seePicUrl);

        String song = add("s.mp3", 100, "audio/mpeg", 7000);
        // ShadowMediaPlayer plays a source only if it has media info for it; this gives the song
        // 7000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(7000, 0));
        FileManageActivity audio = openCategory(R.id.ivFmAudio);
        SeeAudioActivity player = Robolectric.buildActivity(SeeAudioActivity.class, tapRow(audio, 0)).setup().get();
        // After 3.2 seconds of looper time playback is at 3 s: the text shows 00:03, and the seek
        // bar counts whole seconds up to 7.
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS);
        assertEquals("s.mp3", text(player.mDataBinding.audioNameText));
        assertEquals("00:03", text(player.mDataBinding.currentTimeText));
        assertEquals("00:07", text(player.mDataBinding.totalTimeText));
        assertEquals(3, player.mDataBinding.seekBar.getProgress());
        assertEquals(7, player.mDataBinding.seekBar.getMax());
        // The first press pauses, so two more seconds leave the time at 00:03; the second press
        // resumes and the time moves on.
        player.mDataBinding.playButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:03", text(player.mDataBinding.currentTimeText));
        player.mDataBinding.playButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(text(player.mDataBinding.currentTimeText).equals("00:03"));

        add("v.mp4", 100, "video/mp4", 4000);
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        // An accelerometer must exist for the video screen to register a listener; the listener
        // count then shows the listener is removed when the screen is destroyed.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        FileManageActivity videos = openCategory(R.id.ivFmVideo);
        ActivityController<SeeVideoActivity> video = Robolectric.buildActivity(SeeVideoActivity.class, tapRow(videos, 0)).setup();
        assertEquals("v.mp4", text(video.get().mDataBinding.videoPlayer.getTitleTextView()));
        assertFalse(sensors.getListeners().isEmpty());
        video.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());

        add("n.txt", 100, "text/plain", 0);
        add("r.pdf", 100, "application/pdf", 0);
        FileManageActivity documents = openCategory(R.id.ivFmDocument);
        // The two documents may come back in either order, so the row index of the text file is
        // found by name.
        int txt = text(rows(documents).get(0), R.id.tvGridItemName).equals("n.txt") ? 0 : 1;
        Activity reader = Robolectric.buildActivity(ReadActivity.class, tapRow(documents, txt)).setup().get();
        // The reader's title is the file name without its extension.
        assertEquals("n", reader.getTitle().toString());
        Intent doc = tapRow(documents, 1 - txt);
        // A PDF goes to WordDetailsActivity instead of the reader.
        assertEquals(WordDetailsActivity.class.getName(), doc.getComponent().getClassName());
        WordDetailsActivity word = Robolectric.buildActivity(WordDetailsActivity.class, doc).setup().get();
        assertEquals("r.pdf", text(word.mDataBinding.tvWordTitle));
    }

    @Test
    public void selectedFilesAreDeletedAndThePageCountsAgain() throws Exception {
        String first = add("a.jpg", 1000, "image/jpeg", 0);
        String second = add("b.jpg", 2000, "image/jpeg", 0);
        FileManageFragment page = openFilesPage();
        assertEquals(size(3000), text(page.mDataBinding.tvImageSize));
        FileManageActivity list = openTile(page, R.id.ivFmImage, FileManageActivity.class);

        // Edit mode shows the bottom bar and turns taps into selection, so tapRow starts nothing.
        list.mDataBinding.editBtn.performClick();
        assertEquals(View.VISIBLE, list.mDataBinding.bottomLayout.getVisibility());
        assertNull(tapRow(list, 0));
        assertNull(tapRow(list, 1));
        list.mDataBinding.ivFileDelete.performClick();
        // Deleting goes through DeleteDialog and only happens on confirm.
        latestDialog(DeleteDialog.class).findViewById(R.id.tvDeleteConfirm).performClick();

        assertFalse(new File(first).exists());
        assertFalse(new File(second).exists());
        assertEquals(0, rows(list).size());
        // After deletion the list is empty, the empty view shows, edit mode ends and a success
        // toast appears.
        assertEquals(View.VISIBLE, list.mDataBinding.emptyView.getVisibility());
        assertEquals(View.GONE, list.mDataBinding.bottomLayout.getVisibility());
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

        // The tile was opened for a result; finishing the list and handing its result back to home
        // should make the page count again.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        list.finish();
        shadowOf(home).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Counting runs in the background, so the test waits for the image size to reach zero
        // bytes.
        AsyncWait.until(() -> text(page.mDataBinding.tvImageSize).equals(size(0)));
    }

    @Test
    public void moreShowsAttributesAndRenamesTheFile() throws Exception {
        String path = add("c.mp3", 3000, "audio/mpeg", 65_000);
        FileManageActivity list = openCategory(R.id.ivFmAudio);

        more(list, 0, R.id.firstText);
        AttributeDialog attributes = latestDialog(AttributeDialog.class);
        assertEquals(path, text(attributes.mDataBinding.pathText));
        // The attribute size must match the size text on the row, whatever its format.
        assertEquals(text(rows(list).get(0), R.id.tvGridItemSize), text(attributes.mDataBinding.sizeText));
        assertEquals("01:05", text(attributes.mDataBinding.durationText));
        attributes.mDataBinding.closeView.performClick();
        assertFalse(attributes.isShowing());

        // A name of only spaces is refused with a toast, and the dialog stays open for another
        // try.
        RenameDialog rename = rename(list, 0, "  ");
        assertEquals(app.getString(R.string.input_plunchline_name), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        rename.mDataBinding.editText.setText("song");
        rename.mDataBinding.secondText.performClick();
        // Renaming runs in the background and keeps the extension, so the input song becomes
        // song.mp3.
        AsyncWait.until(() -> text(rows(list).get(0), R.id.tvGridItemName).equals("song.mp3"));
        assertFalse(new File(path).exists());
        assertTrue(new File(root, "song.mp3").exists());
        assertEquals(app.getString(R.string.rename_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsLaunchAndShareTheApkOfExactlyOneSelectedApp() throws Exception {
        // Both apps get small APKs; only the Notes file is checked when shared.
        File notesApk = installApp("com.example.notes", "Notes", 10);
        installApp("com.example.maps", "Maps", 10);
        AppActivity apps = openTile(openFilesPage(), R.id.ivFileManageSetting, AppActivity.class);
        View notes = appTile(apps, "Notes");
        View maps = appTile(apps, "Maps");

        notes.performClick();
        // Outside edit mode a tap launches the app by its package.
        assertEquals("com.example.notes", shadowOf(apps).getNextStartedActivity().getComponent().getPackageName());

        apps.mDataBinding.editTv.performClick();
        assertEquals(View.VISIBLE, apps.mDataBinding.flAppBottom.getVisibility());
        apps.mDataBinding.ivAppShare.performClick();
        // Sharing with nothing selected gives a toast and starts nothing.
        assertEquals(app.getString(R.string.please_choice_app), ShadowToast.getTextOfLatestToast());
        notes.performClick();
        maps.performClick();
        // In edit mode taps only select, so no app is launched.
        assertNull(shadowOf(apps).getNextStartedActivity());
        apps.mDataBinding.ivAppShare.performClick();
        // Two selections are refused; tapping Maps again deselects it and leaves Notes alone.
        assertEquals(app.getString(R.string.please_choice_single_app), ShadowToast.getTextOfLatestToast());
        maps.performClick();
        apps.mDataBinding.ivAppShare.performClick();
        // Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND, with the APK as its
        // EXTRA_STREAM; the uri path must be the APK path.
        Intent send = shadowOf(apps).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(notesApk.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void withoutAllFilesAccessThePageAsksAndCountsOnceGranted() throws Exception {
        // MODE_ERRORED denies all-files access, so the page asks for it on open and again on a
        // tile tap, and shows -- in place of sizes.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        add("a.jpg", 1000, "image/jpeg", 0);
        FileManageFragment page = openFilesPage();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(home).getNextStartedActivity().getAction());
        page.getView().findViewById(R.id.ivFmImage).performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(home).getNextStartedActivity().getAction());
        assertEquals("--", text(page.mDataBinding.tvImageSize));

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming the home screen gives the page a chance to check access again and,
        // now that it is granted, count.
        homeController.pause().resume();
        AsyncWait.until(() -> text(page.mDataBinding.tvImageSize).equals(size(1000)));
    }

    @Test
    public void filesGoneFromStorageAreNeitherCountedNorListed() throws Exception {
        add("a.jpg", 1000, "image/jpeg", 0);
        // gone.jpg is added and then removed from disk; the 1000 bytes and the single row show it
        // is skipped.
        assertTrue(new File(add("gone.jpg", 2000, "image/jpeg", 0)).delete());
        FileManageFragment page = openFilesPage();
        assertEquals(size(1000), text(page.mDataBinding.tvImageSize));
        List<View> rows = rows(openTile(page, R.id.ivFmImage, FileManageActivity.class));
        assertEquals(1, rows.size());
        assertEquals("a.jpg", text(rows.get(0), R.id.tvGridItemName));
    }

    @Test
    public void editModeSelectsInsteadOfOpeningAndDeletesOnlyTheSelected() throws Exception {
        // No audio files exist, so the audio list opens empty.
        FileManageActivity empty = openCategory(R.id.ivFmAudio);
        assertEquals(View.VISIBLE, empty.mDataBinding.emptyView.getVisibility());
        empty.mDataBinding.editBtn.performClick();
        // With nothing listed, edit mode is refused with a toast and the bottom bar stays hidden.
        assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, empty.mDataBinding.bottomLayout.getVisibility());

        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths.add(add("p" + i + ".jpg", 100, "image/jpeg", 0));
        }
        FileManageActivity list = openCategory(R.id.ivFmImage);
        list.mDataBinding.editBtn.performClick();
        list.mDataBinding.ivFileDelete.performClick();
        // Deleting with nothing selected gives a toast and opens no dialog.
        assertEquals(app.getString(R.string.please_select_delete_file), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DeleteDialog);
        // Rows 0 and 2 are selected and the middle one is kept; its name is read now because the
        // test does not fix the row order.
        String kept = text(rows(list).get(1), R.id.tvGridItemName);
        assertNull(tapRow(list, 0));
        assertNull(tapRow(list, 2));
        assertTrue(rows(list).get(2).findViewById(R.id.ivGridItemSelect).isSelected());
        list.mDataBinding.ivFileDelete.performClick();
        // Cancel deletes nothing, so all three rows remain.
        latestDialog(DeleteDialog.class).findViewById(R.id.tvDeleteCancel).performClick();
        assertEquals(3, rows(list).size());
        list.mDataBinding.ivFileDelete.performClick();
        latestDialog(DeleteDialog.class).findViewById(R.id.tvDeleteConfirm).performClick();

        List<View> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals(kept, text(rows.get(0), R.id.tvGridItemName));
        for (String path : paths) {
            // Only the path ending with the kept name may still exist.
            assertEquals(path.endsWith(kept), new File(path).exists());
        }
        // Leaving edit mode hides the bar, and taps open the viewer again.
        list.mDataBinding.editBtn.performClick();
        assertEquals(View.GONE, list.mDataBinding.bottomLayout.getVisibility());
        assertEquals(SeePicActivity.class.getName(), tapRow(list, 0).getComponent().getClassName());
    }

    @Test
    public void renamingOntoATakenNameChangesNeitherTheFilesNorTheList() throws Exception {
        String taken = add("a.mp3", 100, "audio/mpeg", 1000);
        String path = add("b.mp3", 200, "audio/mpeg", 1000);
        FileManageActivity list = openCategory(R.id.ivFmAudio);
        // Row order is not fixed, so the row holding b.mp3 is found by name.
        int row = text(rows(list).get(0), R.id.tvGridItemName).equals("b.mp3") ? 0 : 1;
        // a.mp3 is taken, so this rename must be refused.
        rename(list, row, "a");
        // Then to a free name: whichever runs first, the refused rename must change nothing.
        rename(list, row, "c");
        AsyncWait.until(() -> text(rows(list).get(row), R.id.tvGridItemName).equals("c.mp3"));
        // a.mp3 still has its 100 bytes and c.mp3 has b's 200, so nothing was overwritten.
        assertEquals(100, new File(taken).length());
        assertFalse(new File(path).exists());
        assertEquals(200, new File(root, "c.mp3").length());
        assertEquals("a.mp3", text(rows(list).get(1 - row), R.id.tvGridItemName));
    }

    @Test
    public void aPictureHasNoDurationRowAndItsTitleLeavesTheViewer() throws Exception {
        add("a.jpg", 1000, "image/jpeg", 0);
        FileManageActivity list = openCategory(R.id.ivFmImage);
        more(list, 0, R.id.firstText);
        // The attributes dialog hides the duration row for a picture.
        assertEquals(View.GONE, latestDialog(AttributeDialog.class).mDataBinding.durationLayout.getVisibility());
        SeePicActivity seePic = Robolectric.buildActivity(SeePicActivity.class, tapRow(list, 0)).setup().get();
        // Tapping the title finishes the viewer.
        seePic.mDataBinding.tvSeePicTitle.performClick();
        assertTrue(seePic.isFinishing());
    }

    /**
     * Builds a small 4x4 PNG that can still be decoded, so the viewer gets a real bitmap.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
