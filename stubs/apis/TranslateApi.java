/* Stand-in for the app's translation service client (apis.TranslateApi): instead of an online
 * service, the text is handed to the local `apertium` command (Debian's apertium-eng-spa), which
 * translates English to Spanish and Spanish to English. With AUTO as the source, the language whose
 * dictionary knows more of the words is taken (English on a tie). Translating into the source's own
 * language gives the text back; any other pair is refused. Work runs off the main thread; the
 * answer comes on the main thread as a TranslateRet, or as a failure with a message. */
package apis;

import androidx.lifecycle.LifecycleOwner;

import callback.ResultCallback;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stark.common.basic.utils.RxUtil;
import stark.common.other.LanCode;
import stark.common.other.bean.TranslateRet;

public final class TranslateApi {

    private static final String APERTIUM = "apertium";
    /** Apertium marks a word missing from its dictionary with a leading '*'. */
    private static final Pattern UNKNOWN_WORD = Pattern.compile("(^|\\s)\\*\\S");

    private static final TranslateApi INSTANCE = new TranslateApi();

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
        RxUtil.create(owner, new RxUtil.Callback<Answer>() {
            @Override
            public void doBackground(ObservableEmitter<Answer> emitter) {
                Answer answer = new Answer();
                try {
                    answer.ret = new TranslateRet(translate(text, from, to));
                } catch (IOException e) {
                    answer.message = e.getMessage();
                } catch (InterruptedException e) {
                    answer.message = "The translation was interrupted";
                }
                emitter.onNext(answer);
            }

            @Override
            public void accept(Answer answer) {
                callback.onResult(answer.ret != null, answer.message, answer.ret);
            }
        });
    }

    /** The translation, or null and the reason. */
    private static final class Answer {
        TranslateRet ret;
        String message;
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
        String output;
        try (InputStream stdout = process.getInputStream()) {
            output = new String(stdout.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (process.waitFor() != 0) {
            throw new IOException("apertium " + mode + " failed: " + output.trim());
        }
        return output;
    }
}
