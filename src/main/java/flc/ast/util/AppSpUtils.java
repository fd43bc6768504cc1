package flc.ast.util;

import com.blankj.utilcode.util.l_2;
import com.blankj.utilcode.util.y;

import com.google.gson.reflect.TypeToken;

import flc.ast.bean.GalleryBean;
import flc.ast.bean.PlantBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Lists are stored as JSON strings in the "appFileSp" preferences file and parsed on every call.
 */
public abstract class AppSpUtils {

    /**
     * 定义一个 SP 操作对象
     */
    public static final y spUtils = y.a(0, "appFileSp");

    /**
     * 拿到相册列表
     */
    public static List<GalleryBean> getGalleryList() {
        String json = spUtils.b("key_gallery_list");
        // The anonymous TypeToken keeps the list's element type, which erasure would otherwise
        // lose.
        Type type = new TypeToken<List<GalleryBean>>() {}.getType();
        return l_2.b(json, type);
    }

    /**
     * 拿到植物列表
     */
    public static List<PlantBean> getPlantList() {
        String json = spUtils.b("key_plant_list");
        Type type = new TypeToken<List<PlantBean>>() {}.getType();
        return l_2.b(json, type);
    }
}
