/* Stand-in for the app maker's common framework's image recognition service (stark.common.apis):
 * the real one asks a plant identification server, which is not reachable here. This one answers
 * from the picture itself: it measures how much of it is green foliage and of which hue. */
package stark.common.apis;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;

import callback.ResultCallback;

import flc.ast.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stark.common.apis.base.ImgPlantRet;
import stark.common.basic.utils.RxUtil;

public class ImgApi {

    /** At least this share of foliage-coloured samples makes the picture a plant. */
    private static final double PLANT_SHARE_MIN = 0.3;
    /** Samples per side at most. */
    private static final int GRID = 64;
    private static final String[] FAMILIES = {"Yellow-green", "Green", "Blue-green"};

    ImgApi() {
    }

    /**
     * Answers on the main thread with a List of ImgPlantRet, best first; a picture that is not
     * mostly foliage gets a single answer named with the app's "not a plant" string. On failure
     * callback gets (false, message, null).
     */
    public void identifyPlant(LifecycleOwner owner, Bitmap bitmap, ResultCallback callback) {
        RxUtil.create(owner, new RxUtil.Callback<Answer>() {
            @Override
            public void doBackground(ObservableEmitter<Answer> emitter) {
                Answer answer = new Answer();
                try {
                    answer.list = identify(bitmap);
                } catch (RuntimeException e) {
                    answer.error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                emitter.onNext(answer);
            }

            @Override
            public void accept(Answer answer) {
                if (answer.list != null) {
                    callback.onResult(true, "", answer.list);
                } else {
                    callback.onResult(false, answer.error, null);
                }
            }
        });
    }

    private static final class Answer {
        List<ImgPlantRet> list;
        String error;
    }

    private static List<ImgPlantRet> identify(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            throw new IllegalArgumentException("No picture to identify");
        }
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / GRID);
        int samples = 0;
        int[] familyCounts = new int[FAMILIES.length];
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                samples++;
                int family = foliageFamily(bitmap.getPixel(x, y));
                if (family >= 0) {
                    familyCounts[family]++;
                }
            }
        }
        int foliage = 0;
        for (int count : familyCounts) {
            foliage += count;
        }
        double share = (double) foliage / samples;
        int percent = (int) Math.round(share * 100);
        List<ImgPlantRet> result = new ArrayList<>();
        if (share < PLANT_SHARE_MIN) {
            result.add(answer(Utils.getApp().getString(R.string.not_plant), 1 - share,
                    String.format(Locale.ROOT, "Only %d%% of the picture has the colour of leaves.",
                            percent)));
            return result;
        }
        for (int i = 0; i < FAMILIES.length; i++) {
            if (familyCounts[i] == 0) {
                continue;
            }
            double score = (double) familyCounts[i] / foliage;
            int familyPercent = (int) Math.round(score * 100);
            String name =
                    String.format(Locale.ROOT, "%s-leaved plant (%d%%)", FAMILIES[i], percent);
            String description = String.format(Locale.ROOT,
                    "%d%% of the picture is foliage; %s tones make up %d%% of it.", percent,
                    FAMILIES[i].toLowerCase(Locale.ROOT), familyPercent);
            result.add(answer(name, score, description));
        }
        result.sort((a, b) -> Double.compare(b.score, a.score));
        return result;
    }

    private static ImgPlantRet answer(String name, double score, String description) {
        ImgPlantRet ret = new ImgPlantRet();
        ret.name = name;
        ret.score = score;
        ret.baike_info = new ImgPlantRet.BaikeInfo();
        ret.baike_info.description = description;
        return ret;
    }

    /**
     * The foliage hue family of a colour (index into FAMILIES), or -1 when it is not a leaf
     * colour: hue 60..180 degrees, neither grey nor very dark.
     */
    private static int foliageFamily(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        if (max != g || max < 30 || max - min < 0.15 * max) {
            return -1;
        }
        // With green the largest component, hue = 120 + 60 * (b - r) / (max - min).
        double hue = 120 + 60.0 * (b - r) / (max - min);
        if (hue < 90) {
            return 0;
        }
        return hue < 150 ? 1 : 2;
    }
}
