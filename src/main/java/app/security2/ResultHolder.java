/*
 * Bundles many small callbacks and helpers into one class whose value field is cast to whatever
 * each method needs, so an instance only works with the methods that match what it was built with.
 * The float-array constructor and the matrix methods treat value as a 3x3 matrix. peekId3Metadata
 * needs the 10-byte scratch made for type 11, the two load callbacks need a TimeOffsetResolver,
 * and convert needs a StringConverterFactory. onResult is the only method that reads type: type 4
 * maps a pay-switch reply to a boolean, any other type maps a weather reply, and both pass the
 * result to a callback held in value.
 */
package app.security2;

import android.text.TextUtils;
import android.view.WindowManager;

import api.ApiResultCallback;

import collection.MapWrapper;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.h_2;
import com.blankj.utilcode.util.u_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.valtaza.imgocr.ImgOcrTakePicActivity;

import converter.StringConverterFactory;

import dash.DashSource;
import dash.TimeOffsetResolver;

import extractor.PeekableInput;

import id3.Id3Decoder;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;

import loader.LoadCallback;
import loader.Loadable;
import loader.Loader;

import loaderror.LoadErrorAction;

import okhttp3.ResponseBody;

import okio.Okio;

import playback.DisplayListener;
import playback.FrameFilter;

import retrofit2.Converter;

import stark.common.apis.base.Weather;
import stark.common.apis.stk.AppSwitchApi;
import stark.common.apis.stk.bean.AppSwitchBean;
import stark.common.basic.retrofit.IReqRetCallback;
import stark.common.bean.StkWeather;

import util.ParsableBytes;
import util.TimeSync;

import video.DisplayHelper;

import zoom.ZoomHandler;

public final class ResultHolder implements IReqRetCallback, u_2, ApiResultCallback, LoadCallback, DisplayHelper, Converter {
    /**
     * Untyped payload that each method casts to its own type, so calling a method that does not
     * match it throws ClassCastException.
     */
    public Object value;
    /**
     * Read by onResult to pick a branch; the matrix constructor sets 1 and the map constructor
     * sets 3.
     */
    public final int type;

    public ResultHolder(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    /**
     * Copies values into a fresh 9-element array, so later changes to the caller's array do not
     * reach this holder; fewer than 9 inputs leave the rest 0, and more than 9 throw
     * ArrayIndexOutOfBoundsException.
     */
    public ResultHolder(float[] values) {
        this.type = 1;
        this.value = new float[9];
        for (int i = 0; i < values.length; ++i) {
            ((float[]) this.value)[i] = values[i];
        }

    }

    public ResultHolder(int type) {
        this.type = type;
        switch (type) {
            case 11:
                // Ten bytes is one ID3 header, the most peekId3Metadata reads into this scratch at
                // once; every other type leaves value null.
                this.value = new ParsableBytes(10);
                break;
            default:
                break;
        }
    }

    public ResultHolder(MapWrapper source) {
        this.type = 3;
        // Takes a LinkedHashMap copy of the wrapped map in the source's iteration order, so later
        // additions or removals in the source do not show here.
        this.value = new LinkedHashMap(source.map);
    }

    @Override
    public void configureDisplay(DisplayListener listener) {
        listener.onDisplayChanged(((WindowManager) value).getDefaultDisplay());
    }

    @Override
    public void onStart() {
    }

    @Override
    public LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        // Failing to resolve the time offset is logged and answered by refreshing the manifest;
        // DONT_RETRY stops the loader from retrying, whatever errorCount is.
        DashSource source = ((TimeOffsetResolver) this.value).source;
        TimeSync.logError("DashMediaSource", "Failed to resolve time offset.", error);
        source.refreshManifest(true);
        return Loader.DONT_RETRY;
    }

    @Override
    public Object convert(Object body) throws IOException {
        // Reads the whole body into one string with the factory's charsetName; an unknown or
        // unsupported name makes Charset.forName throw.
        return Okio.buffer(((ResponseBody)body).source()).readString(Charset.forName(((StringConverterFactory)value).charsetName));
    }

    /**
     * Returns a copy, so callers can edit the result without changing this matrix; value must hold
     * at least 9 floats.
     */
    public float[] getMatrixValues() {
        float[] values = new float[9];
        System.arraycopy((float[]) this.value, 0, values, 0, 9);
        return values;
    }

    /**
     * Inverts the matrix as if it held only scale at indices 0 and 4 and translation at 2 and 5,
     * and zeroes the other entries. Example: scaleX 2 with translateX 10 gives 0.5 and -10 / 2 =
     * -5, which maps x=10 back to 0. A zero scale gives infinite entries, not an exception.
     */
    public ResultHolder invert() {
        float[] values = (new ResultHolder(this.getMatrixValues())).getMatrixValues();
        float scaleX = values[0];
        float scaleY = values[4];
        values[0] = 1.0F / scaleX;
        values[1] = 0.0F;
        values[2] = ((float[])this.value)[2] / scaleX * -1.0F;
        values[3] = 0.0F;
        values[4] = 1.0F / scaleY;
        values[5] = ((float[])this.value)[5] / scaleY * -1.0F;
        values[6] = 0.0F;
        values[7] = 0.0F;
        values[8] = 1.0F;
        return new ResultHolder(values);
    }

    /**
     * Reads consecutive ID3 tags at the current peek position, decoding only the first and
     * skipping the rest. It then leaves the peek position just past all of them; returns null when
     * no tag header is found.
     */
    public Metadata peekId3Metadata(PeekableInput input, FrameFilter frameFilter) {
        ParsableBytes scratch = (ParsableBytes) this.value;
        Metadata metadata = null;
        int peekedLength = 0;
        while (true) {
            try {
                // lets the EOFException below be caught
                if (false) {
                    throw (EOFException) null;
                }
                input.peekFully(0, scratch.data, 10, false);
            } catch (EOFException e) {
                break;
            }
            scratch.setPosition(0);
            // 0x494433 is "ID3"
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            // Skips the version and flags bytes, so the next four bytes are the synchsafe tag
            // size, which excludes the 10-byte header.
            scratch.skipBytes(3);
            int tagLength = scratch.readSynchSafeInt();
            // Example: a size of 1000 gives a frame of 1010 bytes, header included.
            int frameLength = tagLength + 10;
            if (metadata == null) {
                byte[] tag = new byte[frameLength];
                System.arraycopy(scratch.data, 0, tag, 0, 10);
                // The header is already in tag, so only the remaining tagLength bytes are peeked,
                // landing after it at offset 10.
                input.peekFully(10, tag, tagLength, false);
                metadata = new Id3Decoder(frameFilter).decode(frameLength, tag);
            } else {
                input.advancePeekPosition(tagLength, false);
            }
            peekedLength += frameLength;
        }
        // Peeking stopped partway into a non-ID3 header or at end of input, so the position is
        // rewound to 0 and moved forward by exactly the tag bytes consumed.
        input.peekPosition = 0;
        input.advancePeekPosition(peekedLength, false);
        return metadata;
    }

    @Override
    public void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        TimeOffsetResolver resolver = (TimeOffsetResolver)this.value;
        boolean initialized;
        // The flag is read under TimeSync.lock so that a value written by another thread is seen.
        synchronized (TimeSync.lock) {
            initialized = TimeSync.initialized;
        }

        // Completing without an initialized TimeSync is handled like a load error: a synthetic
        // IOException is logged and the manifest refreshed instead of resolving.
        if (!initialized) {
            IOException error = new IOException(new ConcurrentModificationException());
            DashSource source = resolver.source;
            TimeSync.logError("DashMediaSource", "Failed to resolve time offset.", error);
            source.refreshManifest(true);
            return;
        }
        resolver.onResolved();

    }

    @Override
    public void onDenied() {
        ToastUtils.showShort(2131887081);
        ((ImgOcrTakePicActivity)value).finish();
    }

    public void zoomAt(float scale, float focusX, float focusY) {
        ZoomHandler handler = (ZoomHandler) this.value;
        float currentScale = handler.getScale();
        // Zooming out is always applied, and zooming in only while the current scale is below
        // maxScale. Example: at scale 3 with maxScale 3, a factor of 1.2 is ignored while 0.8 is
        // applied around the focus point.
        if (currentScale < handler.maxScale || scale < 1.0F) {
            handler.matrix.postScale(scale, scale, focusX, focusY);
            handler.applyMatrix();
        }

    }

    @Override
    public void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
    }

    @Override
    public void onGranted() {
        ((ImgOcrTakePicActivity)value).handleAfterGrantedPermission();
    }

    @Override
    public void onResult(boolean success, String message, Object data) {
        // Only type 4 is special; every other type takes the weather branch.
        switch (this.type) {
            case 4: {
                AppSwitchBean bean = (AppSwitchBean) data;
                String key = AppSwitchApi.getCacheKey("getPaySwitch");
                boolean switchOn = false;
                boolean payEnabled = true;
                // A reply bean is passed to h_2.T as JSON under the switch key and decides the
                // result: value 0 means false, anything else true.
                if (bean != null) {
                    h_2.T(key, GsonUtils.toJson(bean));
                    if (bean.value != 0) {
                        switchOn = true;
                    }
                    payEnabled = switchOn;
                } else {
                    // fall back to the last cached switch value
                    String cached = h_2.H(key);
                    // Without a reply, a non-empty string from h_2.H for the same key is parsed
                    // the same way; if that is empty too, payEnabled stays true.
                    if (!TextUtils.isEmpty(cached)) {
                        if (GsonUtils.fromJson(cached, AppSwitchBean.class).value != 0) {
                            switchOn = true;
                        }
                        payEnabled = switchOn;
                    }
                }

                IReqRetCallback callback = (IReqRetCallback) this.value;
                if (callback != null) {
                    // The boolean is boxed for the callback; a null callback drops the result.
                    callback.onResult(success, message, payEnabled);
                }
                return;
            }
            default: {
                StkWeather weather = (StkWeather) data;
                // A JSON round trip copies StkWeather into Weather by matching field names; a null
                // reply stays null.
                Weather result = weather != null ? GsonUtils.fromJson(GsonUtils.toJson(weather), Weather.class) : null;
                IReqRetCallback callback = (ApiResultCallback) this.value;
                if (callback != null) {
                    callback.onResult(success, message, result);
                }
                return;
            }
        }
    }
}
