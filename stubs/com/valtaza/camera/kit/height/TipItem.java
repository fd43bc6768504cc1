/* Stand-in for the camera kit's tip row (com.valtaza.camera.kit.height.TipItem): a tip's title and
 * the drawable shown beside it. */
package com.valtaza.camera.kit.height;

public class TipItem {

    public String title;
    public int iconRes;
}
