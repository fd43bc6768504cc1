/* Stand-in for the app's translation service client (apis.TranslateApi): instead of an online
 * service, the text is handed to the local `apertium` command (Debian's apertium-eng-spa), which
 * translates English to Spanish and Spanish to English. With AUTO as the source, the language whose
 * dictionary knows more of the words is taken (English on a tie). Translating into the source's own
 * language gives the text back; any other pair is refused. Work runs off the main thread; the
 * answer comes on the main thread as a TranslateRet, or as a failure with a message. */
package apis;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import callback.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stark.common.other.LanCode;
import stark.common.other.bean.TranslateRet;

public final class TranslateApi {

    private static final String APERTIUM = "apertium";
    /** Apertium marks a word missing from its dictionary with a leading '*'. */
    private static final Pattern UNKNOWN_WORD = Pattern.compile("(^|\\s)\\*\\S");

    private static final TranslateApi INSTANCE = new TranslateApi();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TranslateApi() {
    }

    public static TranslateApi getInstance() {
        return INSTANCE;
    }

    /**
     * Translates text from one language to another and answers callback.onResult(true, null,
     * TranslateRet) or onResult(false, message, null); no answer comes once the owner is destroyed.
     */
    public void translate(final LifecycleOwner owner, final String text, final LanCode from, final LanCode to,
            final ResultCallback callback) {
        new Thread(() -> {
            TranslateRet ret = null;
            String message = null;
            try {
                ret = new TranslateRet(translate(text, from, to));
            } catch (IOException e) {
                message = e.getMessage();
            } catch (InterruptedException e) {
                message = "The translation was interrupted";
            }
            final TranslateRet result = ret;
            final String msg = message;
            mainHandler.post(() -> {
                if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                callback.onResult(result != null, msg, result);
            });
        }, "TranslateApi-translate").start();
    }

    private static String translate(String text, LanCode from, LanCode to) throws IOException, InterruptedException {
        if (text == null || text.trim().isEmpty()) {
            throw new IOException("There is no text to translate");
        }
        LanCode source = from == LanCode.AUTO ? detect(text) : from;
        if (source == to) {
            return text;
        }
        if (source == LanCode.EN && to == LanCode.ES) {
            return apertium(text, "eng-spa", false);
        }
        if (source == LanCode.ES && to == LanCode.EN) {
            return apertium(text, "spa-eng", false);
        }
        throw new IOException("Translation from " + source.getName() + " to " + to.getName()
                + " is not available");
    }

    /** English or Spanish: whichever dictionary leaves fewer words unknown (English on a tie). */
    private static LanCode detect(String text) throws IOException, InterruptedException {
        int unknownAsEnglish = countUnknown(apertium(text, "eng-spa", true));
        int unknownAsSpanish = countUnknown(apertium(text, "spa-eng", true));
        return unknownAsSpanish < unknownAsEnglish ? LanCode.ES : LanCode.EN;
    }

    private static int countUnknown(String marked) {
        int count = 0;
        Matcher matcher = UNKNOWN_WORD.matcher(marked);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /** Runs apertium with the language pair mode; markUnknown keeps its '*' marks. */
    private static String apertium(String text, String mode, boolean markUnknown)
            throws IOException, InterruptedException {
        ProcessBuilder builder = markUnknown
                ? new ProcessBuilder(APERTIUM, mode)
                : new ProcessBuilder(APERTIUM, "-u", mode);
        Process process = builder.redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        String output = readAll(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new IOException("apertium " + mode + " failed: " + output.trim());
        }
        return output;
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toString(StandardCharsets.UTF_8.name());
        }
    }
}
