/*
 * Reads lists saved as JSON strings in the private preferences file appFileSp and uses Gson to
 * turn them back into typed lists.
 */
package flc.ast.util;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import flc.ast.bean.GalleryBean;
import flc.ast.bean.PlantBean;

import java.lang.reflect.Type;
import java.util.List;

public abstract class AppSpUtils {

    /**
     * 定义一个 SP 操作对象
     */
    public static final SPUtils spUtils = SPUtils.getInstance("appFileSp", Context.MODE_PRIVATE);

    /**
     * 拿到相册列表
     */
    public static List<GalleryBean> getGalleryList() {
        String json = spUtils.getString("key_gallery_list");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // GalleryBean objects rather than untyped maps.
        Type type = new TypeToken<List<GalleryBean>>() {}.getType();
        return GsonUtils.fromJson(json, type);
    }

    /**
     * 拿到植物列表
     */
    public static List<PlantBean> getPlantList() {
        String json = spUtils.getString("key_plant_list");
        Type type = new TypeToken<List<PlantBean>>() {}.getType();
        // The result can be null, which PlantRecognitionFragment checks before it uses the list.
        return GsonUtils.fromJson(json, type);
    }
}
