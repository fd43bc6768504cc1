/* Stand-in for the app maker's common framework (stark.common.apis.base.ImgPlantRet): one answer
 * of the plant identification service. */
package stark.common.apis.base;

public class ImgPlantRet {

    public String name;
    /** How well the answer fits, 0..1; higher is better. */
    public double score;
    public BaikeInfo baike_info;

    /** The encyclopedia entry of the answer. */
    public static class BaikeInfo {
        public String description;
    }
}
