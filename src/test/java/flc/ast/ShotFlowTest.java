/*
 * Walks the camera tools opened from the Home tab under Robolectric: file scan, certificates, text
 * recognition and photo translation. Each flow runs from the shutter through crop, save, share,
 * print, recognition and translation, using real bitmap pixels. The camera is given a PNG drawn by
 * page through the cameraview.picture property, and each following screen is built with next from
 * the intent the previous one started. Results cross screens through static fields on the
 * activities, which some tests set directly to start partway through a flow. Print calls are
 * captured by the PrintRecorder shadow, and asynchronous steps are awaited with AsyncWait.until
 * before asserting.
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
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.PathUtils;

import flc.ast.activity.DocumentScanResultActivity;
import flc.ast.activity.FileScanActivity;
import flc.ast.activity.HomeActivity;
import flc.ast.activity.IdentificationResultActivity;
import flc.ast.activity.SelectPicActivity;
import flc.ast.activity.ShotActivity;
import flc.ast.activity.ShotResultActivity;
import flc.ast.activity.TextIdentificationActivity;
import flc.ast.activity.TranslateActivity;
import flc.ast.databinding.ActivityShotBinding;
import flc.ast.databinding.ActivityTranslateBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The camera and scan jobs, from the Home tab's tool buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShotFlowTest.PrintRecorder.class, qualifiers = "w480dp-h800dp-xhdpi")
public class ShotFlowTest {

    /**
     * Drawn into the camera picture and expected back word for word from recognition, and again as
     * the translated text after a swap.
     */
    private static final String SENTENCE = "The cat is in the house.";

    /**
     * Application of the current test, used for permissions, strings, the clipboard and the
     * content resolver.
     */
    private Application app;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("external");
        // Android turns this on for apps that target SDK 24 or later; Robolectric does not.
        StrictMode.enableDeathOnFileUriExposure();
        TestMediaProvider.install();
        app = RuntimeEnvironment.getApplication();
        // Camera and media permissions are granted once for every test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // jobs is static and would otherwise still hold names recorded by an earlier test.
        PrintRecorder.jobs.clear();
    }

    @After
    public void tearDown() {
        // Cleared so a picture path from one test cannot feed the next.
        System.clearProperty("cameraview.picture");
    }

    /** Records the print jobs handed to Android (Robolectric has no print service). */
    @Implements(PrintManager.class)
    public static class PrintRecorder {
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // Only the job's name is kept; the adapter is never driven, and null is returned as
            // the PrintJob.
            jobs.add(name);
            return null;
        }
    }

    /** A picture of the text in big black letters on white; no text gives a blank page. */
    private static Bitmap page(String text) {
        // 1000×300 pixels, with the text at x 40 and its baseline at y 180 in 72-pixel type; the
        // album test checks the 1000 width on the picked bitmap.
        Bitmap bitmap = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        new Canvas(bitmap).drawText(text, 40, 180, paint);
        return bitmap;
    }

    private File pictureFile(String text) throws Exception {
        // Always the same camera.png in the external app-files directory, overwritten by each
        // call.
        File file = new File(PathUtils.getExternalAppFilesPath(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page(text).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The screen the activity started last, checked and built. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails plainly when nothing was started, before the component is read.
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the camera with a tool button of the Home tab. */
    private static ShotActivity openCamera(int buttonId, int type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The button must set the static shotType to the expected value before ShotActivity is
        // built from the intent.
        home.findViewById(buttonId).performClick();
        assertEquals(type, ShotActivity.shotType);
        ShotActivity shot = next(home, ShotActivity.class);
        // Lets work posted to the main thread, such as layout, run before the test touches the
        // camera screen.
        ShadowLooper.idleMainLooper();
        return shot;
    }

    /** Shows the camera the file, presses the shutter and waits until the shot is handled. */
    private static void shoot(ShotActivity shot, File file) {
        System.setProperty("cameraview.picture", file.getPath());
        shot.mDataBinding.shutterBtn.performClick();
        // Either outcome ends the wait: a started screen, or the confirm bar shown when the camera
        // keeps the shot for approval.
        AsyncWait.until(() -> shadowOf(shot).peekNextStartedActivity() != null
                || shot.mDataBinding.confirmBar.getVisibility() == View.VISIBLE);
    }

    /** From the camera: shoot, then crop and save at ShotResultActivity; returns that screen. */
    private ShotResultActivity shootAndSave(int buttonId, int type, String text) throws Exception {
        ShotActivity shot = openCamera(buttonId, type);
        shoot(shot, pictureFile(text));
        ShotResultActivity result = next(shot, ShotResultActivity.class);
        // Saving is pressed only once the crop view has its drawable.
        AsyncWait.until(() -> result.mDataBinding.cropImageView.getDrawable() != null);
        // tvShotResult saves the crop and starts the next screen; the wait covers that
        // asynchronous start.
        result.mDataBinding.tvShotResult.performClick();
        AsyncWait.until(() -> shadowOf(result).peekNextStartedActivity() != null);
        return result;
    }

    /** Clicks the outermost clickable view under root that shows the text (a list row). */
    private static void click(View root, String text) {
        View view = clickableWith(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    private static View clickableWith(View view, String text) {
        // A view is returned only if it has a click listener and shows the text somewhere inside
        // it; parents are checked before children, so the outermost match wins, e.g. a list row
        // rather than its label.
        if (view.hasOnClickListeners() && shows(view, text)) {
            return view;
        }
        // Otherwise children are searched depth-first in order; a view that is not a group ends
        // the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // The whole text must match exactly, with no trimming or case folding.
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the first row of a list. */
    private static void clickFirstRow(View list) {
        View view = list;
        // Follows first children down until one has a click listener; in a list that is the first
        // row.
        while (!view.hasOnClickListeners()) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        view.performClick();
    }

    private static void waitForTranslation() {
        // Translation shows a dialog while it runs, so the latest dialog being hidden marks its
        // end.
        AsyncWait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    /** Flash cycling, and the album's picked picture going on as a shot. */
    @Test
    public void cameraCyclesFlashAndPicksFromAlbum() throws Exception {
        // Static results are reset so the checks below prove that the album pick set them.
        ShotResultActivity.shotResultType = 0;
        ShotResultActivity.shotResultBitmap = null;
        ShotActivity shot = openCamera(R.id.fileScanBtn, 7);
        ActivityShotBinding binding = shot.mDataBinding;
        assertEquals(View.GONE, binding.modeList.getVisibility());
        List<String> flashes = new ArrayList<>();
        // The label is read before each of five presses, so after four distinct states the fifth
        // read has come back round to Flash off.
        for (int i = 0; i < 5; i++) {
            flashes.add(binding.flashBtn.getText().toString());
            binding.flashBtn.performClick();
        }
        assertEquals(Arrays.asList("Flash off", "Flash on", "Flash auto", "Torch", "Flash off"), flashes);

        File picture = pictureFile("SCAN");
        // The album file gets the bytes of the SCAN page, so its 1000-pixel width must show up on
        // the picked bitmap.
        TestMediaProvider.add(new File(PathUtils.getExternalAppFilesPath(), "album.png"), Files.readAllBytes(picture.toPath()), "image/png", 0);
        binding.albumBtn.performClick();
        // The album button passes the camera's type 7 on to the picker through a static field.
        assertEquals(7, SelectPicActivity.selectPicType);
        SelectPicActivity select = next(shot, SelectPicActivity.class);
        AsyncWait.until(() -> SelectPicActivity.getAdapter(select).getData().size() == 1);
        clickFirstRow(select.mDataBinding.recyclerView);
        // Picking a row starts ShotResultActivity and finishes the picker.
        next(select, ShotResultActivity.class);
        assertTrue(select.isFinishing());
        assertEquals(7, ShotResultActivity.shotResultType);
        assertEquals(1000, ShotResultActivity.shotResultBitmap.getWidth());
    }

    /** Turn, crop and save the shot, then save it to the pictures, share and print it. */
    @Test
    public void fileScanTurnsCropsSavesSharesAndPrints() throws Exception {
        ShotActivity shot = openCamera(R.id.fileScanBtn, 7);
        shoot(shot, pictureFile("SCAN"));
        ShotResultActivity result = next(shot, ShotResultActivity.class);
        AsyncWait.until(() -> result.mDataBinding.cropImageView.getDrawable() != null);
        // Two turns then one undo leave a single quarter turn, so the 1000×300 page is saved
        // taller than wide.
        result.mDataBinding.ivShotResultNext.performClick();
        result.mDataBinding.ivShotResultNext.performClick();
        result.mDataBinding.ivShotResultRevoke.performClick();
        result.mDataBinding.tvShotResult.performClick();
        AsyncWait.until(() -> shadowOf(result).peekNextStartedActivity() != null);
        FileScanActivity scan = next(result, FileScanActivity.class);
        File saved = new File(FileScanActivity.fileScanPath);
        // The saved picture goes under appScan in the external app-files directory, and its path
        // is left in the static fileScanPath.
        assertEquals(new File(PathUtils.getExternalAppFilesPath(), "appScan"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertTrue(png.getHeight() > png.getWidth());

        scan.mDataBinding.shareBtn.performClick();
        // Share starts a chooser; the SEND intent wrapped inside it must stream the saved file.
        Intent send = shadowOf(scan).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        scan.mDataBinding.printBtn.performClick();
        // Exactly one print job, named after the saved file.
        assertEquals(Arrays.asList(saved.getName()), PrintRecorder.jobs);

        // Saving to the pictures closes the scan screen and both screens before it, toasts
        // save_success and adds one image to the media provider installed in setUp.
        scan.mDataBinding.saveBtn.performClick();
        AsyncWait.until(scan::isFinishing);
        assertTrue(result.isFinishing() && shot.isFinishing());
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        try (Cursor rows = app.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    /** Each certificate kind, shown whole on a phone, shoots its pages; they are saved and printed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void certificatesShootTheirPagesSaveAndPrint() throws Exception {
        RuntimeEnvironment.setFontScale(1.15f); // the phone setting "Large" text
        ShotActivity shot = openCamera(R.id.certificateBtn, 10);
        ActivityShotBinding binding = shot.mDataBinding;
        File picture = pictureFile("CARD");
        // Pages per kind, by index: two for each of the three cards and one for the ID photo.
        String[] kinds = {"ID card", "Passport", "Driver licence", "ID photo"};
        int[] pages = {2, 2, 2, 1};
        int saved = 0;
        for (int kind = 0; kind < kinds.length; kind++) {
            // The label is found in the mode list by its text; its laid-out text height must fit
            // inside its visible rectangle, or the text is cut off at this screen size and font
            // scale.
            TextView label = (TextView) clickableWith(binding.modeList, kinds[kind]);
            Rect shown = new Rect();
            assertTrue(label.getGlobalVisibleRect(shown));
            assertTrue(kinds[kind] + " is cut", label.getLayout().getHeight() <= shown.height());
            label.performClick();
            for (int p = 0; p < pages[kind]; p++) {
                // Every page uses the same CARD picture; the shot shows for approval and useBtn
                // accepts it, and after the last page the result screen starts.
                shoot(shot, picture);
                assertEquals(View.VISIBLE, binding.shotImage.getVisibility());
                binding.useBtn.performClick();
            }
            DocumentScanResultActivity result = next(shot, DocumentScanResultActivity.class);
            // Result types run from 11 to 14 by kind, e.g. Passport at index 1 gives 12.
            assertEquals(11 + kind, DocumentScanResultActivity.documentScanResultType);
            saved += pages[kind];
            // Page files add up in appScan across kinds: 2, 4, 6, then 7.
            assertEquals(saved, new File(PathUtils.getExternalAppFilesPath(), "appScan").list().length);
            result.mDataBinding.tvDocPrint.performClick();
            AsyncWait.until(() -> !PrintRecorder.jobs.isEmpty());
            // The three cards print as a job whose name ends in .pdf, while the ID photo job ends
            // in ID photo.
            assertTrue(PrintRecorder.jobs.get(0), PrintRecorder.jobs.get(0).endsWith(kind < 3 ? ".pdf" : "ID photo"));
            // Cleared so the next kind's wait sees only its own job.
            PrintRecorder.jobs.clear();
        }
    }

    /** The text of the shot is recognised, shown, copied and handed to translation. */
    @Test
    public void textRecognitionShowsCopiesAndTranslates() throws Exception {
        ShotResultActivity result = shootAndSave(R.id.textRecognitionBtn, 8, SENTENCE);
        TextIdentificationActivity reading = next(result, TextIdentificationActivity.class);
        // The reading screen finishes itself after recognition and starts the result screen.
        AsyncWait.until(reading::isFinishing);
        IdentificationResultActivity text = next(reading, IdentificationResultActivity.class);
        assertEquals(SENTENCE, text.mDataBinding.contentText.getText().toString());
        text.mDataBinding.copyBtn.performClick();
        assertEquals(SENTENCE, clipboard());
        text.mDataBinding.translateBtn.performClick();
        TranslateActivity translate = next(text, TranslateActivity.class);
        assertEquals(SENTENCE, translate.mDataBinding.etTransInput.getText().toString());
    }

    /** A picture without text gives the recogniser's message and opens nothing. */
    @Test
    public void textRecognitionOfABlankPageGivesTheMessage() {
        // Static inputs are set directly, skipping the camera; page("") gives an all-white
        // picture.
        TextIdentificationActivity.textIdentificationBitmap = page("");
        TextIdentificationActivity.textIdentificationType = 8;
        TextIdentificationActivity reading = Robolectric.buildActivity(TextIdentificationActivity.class).setup().get();
        AsyncWait.until(reading::isFinishing);
        assertEquals("No text was found in the picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reading).getNextStartedActivity());
    }

    /** The recognised text is translated into the language picked; swap, copy. */
    @Test
    public void photoTranslationPicksLanguagesSwapsAndCopies() throws Exception {
        // With type 9 the reading screen goes straight to TranslateActivity instead of the result
        // screen.
        ShotResultActivity result = shootAndSave(R.id.photoTranslateBtn, 9, SENTENCE);
        TextIdentificationActivity reading = next(result, TextIdentificationActivity.class);
        AsyncWait.until(reading::isFinishing);
        TranslateActivity translate = next(reading, TranslateActivity.class);
        ActivityTranslateBinding binding = translate.mDataBinding;
        // The first translation runs as soon as the screen opens, with the recognised sentence as
        // input.
        waitForTranslation();
        assertEquals(SENTENCE, binding.etTransInput.getText().toString());

        binding.ivCurSelLan.performClick();
        // The language picker is a dialog, and its row is found by text inside the dialog's decor
        // view.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Spanish");
        waitForTranslation();
        assertEquals("Spanish", binding.ivCurSelLan.getText().toString());
        assertEquals("El gato es en la casa.", binding.tvTransResult.getText().toString());

        // Setting the source to English replaces the automatic source before the swap.
        binding.ivOriLan.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English");
        assertEquals("English", binding.ivOriLan.getText().toString());
        // Swap exchanges the two languages, moves the last result into the input and translates
        // again, so the Spanish turns back into the original sentence.
        binding.ivChangeTrans.performClick();
        waitForTranslation();
        assertEquals("Spanish", binding.ivOriLan.getText().toString());
        assertEquals("English", binding.ivCurSelLan.getText().toString());
        assertEquals("El gato es en la casa.", binding.etTransInput.getText().toString());
        assertEquals("The cat is in the house.", binding.tvTransResult.getText().toString());
        binding.ivCopy.performClick();
        assertEquals("The cat is in the house.", clipboard());
    }

    /** Swap is refused while the source is automatic; empty input gives the app's message. */
    @Test
    public void translateRefusesSwapFromAutoAndEmptyInput() {
        // The input comes from the static field, and the source starts as Auto detect.
        TranslateActivity.translateTargetContent = SENTENCE;
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        ActivityTranslateBinding binding = translate.mDataBinding;
        waitForTranslation();
        binding.ivChangeTrans.performClick();
        assertEquals(app.getString(R.string.translate_auto_swap_tip), ShadowToast.getTextOfLatestToast());
        // The refused swap leaves the source unchanged.
        assertEquals("Auto detect", binding.ivOriLan.getText().toString());
        binding.etTransInput.setText("");
        binding.tvTransTrans.performClick();
        assertEquals(app.getString(R.string.enter_content_tip), ShadowToast.getTextOfLatestToast());
        // The latest dialog, from the first translation, is not showing again, so the empty input
        // started no translation.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A PDF that cannot be made is reported, and nothing is printed. */
    @Test
    public void certificatePrintReportsAFailedPdf() throws Exception {
        // A plain file named MyTemporary is placed in the external app-files directory, and the
        // PDF step is expected to fail with it there.
        assertTrue(new File(PathUtils.getExternalAppFilesPath(), "MyTemporary").createNewFile());
        DocumentScanResultActivity.documentScanResultType = 11;
        // Type 11, the ID card kind in the certificate test, with two drawn pages.
        DocumentScanResultActivity.documentScanResultBitmapList = Arrays.asList(page("A"), page("B"));
        DocumentScanResultActivity result = Robolectric.buildActivity(DocumentScanResultActivity.class).setup().get();
        result.mDataBinding.tvDocPrint.performClick();
        AsyncWait.until(() -> app.getString(R.string.convert_pdf_fail).equals(ShadowToast.getTextOfLatestToast()));
        // No print job was recorded.
        assertTrue(PrintRecorder.jobs.isEmpty());
    }
}
