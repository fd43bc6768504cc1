/*
 * Holds one value whose meaning depends on the constructor, and each method casts value to the
 * type it needs. Built from an EncodableSet, it indexes attributes by type in a Hashtable for
 * lookup. Built from an AudioAttributesConfig, it holds platform AudioAttributes. Built from
 * Resources, it composes localized track labels from a format's language and role flags. As a
 * splash-ad loader it forwards to a wrapped loader only when app config and device checks allow,
 * and as an API callback it turns joke beans into JokeBean results.
 */
package app.security2;

import android.content.res.Resources;
import android.media.AudioAttributes;
import android.text.TextUtils;
import android.widget.FrameLayout;

import ads.SplashAdLoader;

import api.ApiResultCallback;

import attribute.Attribute;

import audio.AudioAttributesConfig;
import audio.CapturePolicyHelper;
import audio.SpatializationHelper;

import com.blankj.utilcode.util.GsonUtils;

import encoding.EncodableSet;
import encoding.EncodableVector;
import encoding.Identifier;

import events.EventDispatcher;

import factory.IndexedSupplier;

import format.MediaConstants;
import format.TrackFormat;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.flow.f_2;

import session.SessionHandle;

import sessiondata.SessionDelegate;

import stark.common.apis.base.JokeBean;
import stark.common.basic.device.DeviceCheckUtil;
import stark.common.basic.retrofit.IReqRetCallback;
import stark.common.bean.StkJokeBean;
import stark.common.core.appconfig.AppConfigManager;
import stark.common.core.splash.ADBaseSplashActivity;

import util.Util;

public final class TypedHolder implements SessionHandle, ApiResultCallback, SplashAdLoader {

    /**
     * Cast per method; a mismatch with the constructor used throws ClassCastException.
     */
    public Object value;

    /**
     * Picks the initial value in the int constructor and decides whether toString delegates to
     * value.
     */
    public final int type;

    /**
     * Type 4 starts an empty CopyOnWriteArrayList, type 9 leaves value null, and every other type
     * wraps IndexedSupplier(28) in a LazyHolder.
     */
    public TypedHolder(int type) {
        this.type = type;
        switch (type) {
            case 4:
                this.value = new CopyOnWriteArrayList();
                break;
            case 9:
                break;
            default:
                this.value = new LazyHolder(new IndexedSupplier(28));
                break;
        }

    }

    public TypedHolder(EncodableSet set) {
        this.type = 1;
        this.value = new Hashtable<>();

        // attributes sharing a type are collected in a Vector
        for (int i = 0; i != set.elements.length; ++i) {
            Attribute attribute = Attribute.fromEncodable(set.elements[i]);
            Identifier attrType = attribute.type;
            Hashtable attributes = (Hashtable) this.value;
            Object existing = attributes.get(attrType);
            // The first attribute of a type is stored bare; a second turns the entry into a Vector
            // of both, and later ones are appended. So three attributes of one type end as a
            // Vector of three in set order.
            if (existing == null) {
                attributes.put(attrType, attribute);
            } else if (existing instanceof Attribute) {
                Vector vector = new Vector();
                vector.addElement(existing);
                vector.addElement(attribute);
                attributes.put(attrType, vector);
            } else {
                Vector vector = (Vector) existing;
                vector.addElement(attribute);
                attributes.put(attrType, vector);
            }
        }

    }

    public TypedHolder(AudioAttributesConfig config) {
        this.type = 5;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(config.contentType).setFlags(config.flags).setUsage(config.usage);
        // The builder's capture-policy setter exists from API 29 and spatialization behavior from
        // API 32, so older devices skip those config fields.
        if (Util.SDK_INT >= 29) {
            CapturePolicyHelper.setAllowedCapturePolicy(builder, config.allowedCapturePolicy);
        }

        if (Util.SDK_INT >= 32) {
            SpatializationHelper.setSpatializationBehavior(builder, config.spatializationBehavior);
        }

        this.value = builder.build();
    }

    public TypedHolder(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    public TypedHolder(Resources resources) {
        this.type = 3;
        this.value = resources;
    }

    public void onAttach(EventDispatcher dispatcher) {
    }

    public void onDetach(EventDispatcher dispatcher) {
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 10:
                // Type 10 shows the held value's text; a null value here throws
                // NullPointerException.
                return this.value.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void showSplashAd(ADBaseSplashActivity activity, FrameLayout container, String placementId, f_2 callback) {
        AppConfigManager config = AppConfigManager.getInstance();
        // The wrapped loader runs only if ads are not blocked for this activity, ads are enabled
        // and the device passes the real-user check; otherwise callback.g() is called instead.
        if (!config.isAdBlocked(activity) && config.isAdEnabled() && DeviceCheckUtil.isRealUserDevice()) {
            ((SplashAdLoader) this.value).showSplashAd(activity, container, placementId, callback);
        } else {
            callback.g();
        }

    }

    @Override
    public boolean isAvailable() {
        return ((SplashAdLoader) this.value).isAvailable();
    }

    public Attribute getFirstEntry(Identifier attrType) {
        // Returns the first attribute added for the type, or null when the type is absent.
        Object entry = ((Hashtable) this.value).get(attrType);
        if (entry instanceof Vector) {
            return (Attribute) ((Vector) entry).elementAt(0);
        } else {
            return (Attribute) entry;
        }
    }

    /**
     * Returns every attribute of the type in insertion order, or an empty vector when there is
     * none.
     */
    public EncodableVector getAllEntries(Identifier attrType) {
        EncodableVector entries = new EncodableVector();
        Object entry = ((Hashtable) this.value).get(attrType);
        if (entry instanceof Vector) {
            for (Enumeration elements = ((Vector) entry).elements(); elements.hasMoreElements(); entries.add((Attribute) elements.nextElement())) {
            }
        } else if (entry != null) {
            entries.add((Attribute) entry);
        }

        return entries;
    }

    public SessionDelegate getDelegate() {
        return (SessionDelegate) this.value;
    }

    public UUID getUuid() {
        return MediaConstants.DEFAULT_UUID;
    }

    public int getTrackType() {
        return 1;
    }

    /**
     * Empty parts are skipped. The first non-empty part starts the result, and each later one is
     * merged with it through a two-argument format string resource. Example: ("", "A", "B") gives
     * that format applied to A and B. A null part throws NullPointerException.
     */
    public String joinNonEmpty(String... parts) {
        String joined = "";

        for (String part : parts) {
            if (part.length() > 0) {
                if (TextUtils.isEmpty(joined)) {
                    joined = part;
                } else {
                    joined = ((Resources) this.value).getString(2131886373, new Object[]{joined, part});
                }
            }
        }

        return joined;
    }

    public String getRoleLabel(TrackFormat format) {
        int roleFlags = format.roleFlags;
        Resources resources = (Resources) this.value;
        // Each set bit adds its string in order: bit 2 seeds the label, then bits 4, 8 and either
        // bit of mask 1088 are joined on. Example: flags 6 gives the bit-2 string joined with the
        // bit-4 string; flags 0 gives an empty label.
        String label = ((roleFlags & 2) != 0 ? resources.getString(2131886377) : "");
        if ((roleFlags & 4) != 0) {
            label = joinNonEmpty(label, resources.getString(2131886380));
        }

        if ((roleFlags & 8) != 0) {
            label = this.joinNonEmpty(label, resources.getString(2131886379));
        }

        if ((roleFlags & 1088) != 0) {
            label = this.joinNonEmpty(label, resources.getString(2131886378));
        }

        return label;
    }

    public String getLanguageLabel(TrackFormat format) {
        String languageName;
        // A missing language or the undetermined code "und" gives no language name.
        if (!TextUtils.isEmpty(format.language) && !"und".equals(format.language)) {
            int sdkInt = Util.SDK_INT;
            // Locale.forLanguageTag parses BCP 47 tags from API 21; earlier devices fall back to
            // the plain Locale constructor.
            Locale locale = sdkInt >= 21 ? Locale.forLanguageTag(format.language) : new Locale(format.language);
            Locale displayLocale;
            if (sdkInt >= 24) {
                displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                displayLocale = Locale.getDefault();
            }

            String displayName = locale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(displayName)) {
                // capitalize the first code point
                try {
                    // Splitting by code point keeps a surrogate pair intact; in a Spanish display
                    // locale, "es" reads "español" and becomes "Español".
                    int firstEnd = displayName.offsetByCodePoints(0, 1);
                    displayName = displayName.substring(0, firstEnd).toUpperCase(displayLocale) + displayName.substring(firstEnd);
                } catch (IndexOutOfBoundsException ignored) {
                }

                languageName = displayName;
            } else {
                languageName = "";
            }
        } else {
            languageName = "";
        }

        // Language and roles are joined; only when both are empty does the format's own label, or
        // an empty string, take over.
        String label = this.joinNonEmpty(languageName, this.getRoleLabel(format));
        if (TextUtils.isEmpty(label)) {
            String formatLabel = format.label;
            if (!TextUtils.isEmpty(formatLabel)) {
                label = formatLabel;
            } else {
                label = "";
            }
        }

        return label;
    }

    @Override
    public void onResult(boolean success, String message, Object data) {
        List<StkJokeBean> jokes = (List<StkJokeBean>) data;
        ArrayList results;
        // A null or empty list gives null, not an empty list.
        if (jokes != null && jokes.size() > 0) {
            results = new ArrayList();

            for (StkJokeBean joke : jokes) {
                if (!TextUtils.isEmpty(joke.getContent())) {
                    // Each bean's content is edited in place before conversion, so the caller's
                    // list also loses the "&nbsp;" text.
                    joke.setContent(joke.getContent().replace("&nbsp;", ""));
                }

                // A JSON round trip copies StkJokeBean into JokeBean by matching field names.
                results.add((JokeBean) GsonUtils.fromJson(GsonUtils.toJson(joke), JokeBean.class));
            }
        } else {
            results = null;
        }

        IReqRetCallback callback = (ApiResultCallback) this.value;
        if (callback != null) {
            callback.onResult(success, message, results);
        }

    }
}
