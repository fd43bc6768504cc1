/* Stand-in for CameraView (com.otaliastudios.cameraview.CameraView): the camera is a device, so this
 * view shows a plain black preview. Its pictures are the image file named by the system property
 * "cameraview.picture" (read at the moment of the shot, so a run or a test can show the camera a
 * scene of its own) or, when that is unset, a light grey frame of the view's size (640x480 if the
 * view is not laid out). Events reach the listeners on the main thread. */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.size.Size;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {

    /** The system property naming the image file the camera "sees". */
    public static final String PICTURE_PROPERTY = "cameraview.picture";

    private static final int FRAME_COLOR = Color.LTGRAY;
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private Flash flash = Flash.OFF;
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Opens the camera; the listeners then get onCameraOpened with every flash mode supported. */
    public void open() {
        if (opened) {
            return;
        }
        opened = true;
        final CameraOptions options = new CameraOptions(EnumSet.allOf(Flash.class));
        mainHandler.post(() -> {
            for (CameraListener listener : listeners) {
                listener.onCameraOpened(options);
            }
        });
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        mainHandler.post(() -> {
            for (CameraListener listener : listeners) {
                listener.onCameraClosed();
            }
        });
    }

    /** Releases the camera for good: forgets the listeners and closes. */
    public void destroy() {
        listeners.clear();
        close();
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Flash getFlash() {
        return flash;
    }

    /**
     * Takes a picture if the camera is open: the listeners get onPictureTaken, or onCameraError
     * when the file named by "cameraview.picture" cannot be read as an image.
     */
    public void takePicture() {
        if (!opened) {
            return;
        }
        final String path = System.getProperty(PICTURE_PROPERTY);
        final boolean laidOut = getWidth() > 0 && getHeight() > 0;
        final int frameWidth = laidOut ? getWidth() : DEFAULT_WIDTH;
        final int frameHeight = laidOut ? getHeight() : DEFAULT_HEIGHT;
        new Thread(() -> {
            if (path == null || path.isEmpty()) {
                deliver(new PictureResult(new Size(frameWidth, frameHeight), null, FRAME_COLOR), null);
                return;
            }
            try {
                byte[] data = Files.readAllBytes(new File(path).toPath());
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    throw new IOException("Not an image: " + path);
                }
                deliver(new PictureResult(new Size(bounds.outWidth, bounds.outHeight), data, 0), null);
            } catch (IOException e) {
                deliver(null, new CameraException(e));
            }
        }, "CameraView-takePicture").start();
    }

    private void deliver(final PictureResult result, final CameraException error) {
        mainHandler.post(() -> {
            for (CameraListener listener : listeners) {
                if (error != null) {
                    listener.onCameraError(error);
                } else {
                    listener.onPictureTaken(result);
                }
            }
        });
    }
}
