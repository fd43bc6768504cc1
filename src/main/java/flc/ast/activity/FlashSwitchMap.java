/*
 * Maps each Flash constant's ordinal to a case number (OFF 1, ON 2, AUTO 3, TORCH 4), read as
 * FLASH_CASES[flash.ordinal()]. Slots that are never set stay 0.
 */
package flc.ast.activity;

import com.otaliastudios.cameraview.controls.Flash;

// ordinal lookup table for switches over the camera flash mode
public abstract class FlashSwitchMap {
    public static final int[] FLASH_CASES = new int[Flash.values().length];

    static {
        // Each assignment has its own try, so a constant absent at run time throws
        // NoSuchFieldError for that slot only, and the other slots are still filled.
        try {
            FLASH_CASES[Flash.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            FLASH_CASES[Flash.ON.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            FLASH_CASES[Flash.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {}
        try {
            FLASH_CASES[Flash.TORCH.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {}
    }
}
