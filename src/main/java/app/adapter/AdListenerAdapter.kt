/*
 * Acts as one multi-role callback object: a single class implements ad SDK listeners, task
 * listeners, media loader and subtitle interfaces, an XML manifest parser and several app UI
 * callbacks, and each instance serves only the role matching what is stored in target. The type
 * field picks the branch in methods that several roles share, such as onADClicked or onNoAD, while
 * target holds the delegate that branch casts to and forwards to. Every method casts target
 * without checking, so a caller must build the instance with the constructor and type that fit the
 * interface it is then registered as; a mismatch throws ClassCastException at the first callback.
 * Ad events reach the app as SparseArray bundles keyed by numeric codes, sent to the listener or
 * mediation ad reachable from target.
 */
package app.adapter

import adlog.AdLog

import algorithm.SignatureAlgorithm

import android.net.Uri
import android.util.SparseArray
import android.view.View

import base.ParserError

import callback.Callback

import listener.CleanListener

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge
import com.bytedance.msdk.adapter.gdt.base.utils.MediationApiLog
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.valtaza.camera.kit.height.AltimeterDefActivity
import com.valtaza.camera.kit.height.AltimeterStep
import com.valtaza.camera.kit.height.OnStepListener
import com.valtaza.picselect.activity.PictureSelectActivity
import com.valtaza.picselect.entity.SelectMediaEntity
import com.valtaza.picselect.fragment.SelectAllFragment

import config.ConverterConfig
import config.ConverterOption
import config.Validation

import convert.Converter
import convert.DefaultConverter

import errors.ErrorUtils

import escher.EscherRecord

import flc.ast.R
import flc.ast.bean.PlantBean
import flc.ast.fragment.PlantRecognitionFragment
import flc.ast.util.AppSpUtils

import gdtad.AdErrorInfo
import gdtad.BannerAd
import gdtad.BannerAdData
import gdtad.DrawAd
import gdtad.FeedAd
import gdtad.InterstitialAd
import gdtad.InterstitialAdData
import gdtad.NativeAd
import gdtad.RewardVideoAd
import gdtad.RewardVideoAdData

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.security.PublicKey
import java.security.Signature
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

import logging.LogUtil

import manifest.Manifest
import manifest.ManifestParser

import mediation.AdEventBundle
import mediation.BannerAdBridge
import mediation.BannerLoader
import mediation.FullVideoAdBridge

import okhttp3.Call
import okhttp3.EventListener

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

import picker.PreviewListener

import producer.Producer

import shared.SharedHandler

import signature.SignatureFactory

import source.SequenceableLoader

import storage.BigBlockSize

import tasks.CanceledListener
import tasks.FailureListener
import tasks.SuccessListener

import text.Subtitle

import upstream.DataSourceInputStream
import upstream.Parser

/**
 * The primary constructor only records type. target starts null and is filled either by a
 * secondary constructor or later by the caller before any callback arrives.
 */
class AdListenerAdapter(val type: Int, flag: Boolean) : CanceledListener,
    FailureListener, SuccessListener, Callback, EventListener.Factory, PreviewListener, FlowableOnSubscribe<Any>,
    CleanListener, SequenceableLoader, UnifiedBannerADListener, UnifiedInterstitialMediaListener,
    NativeADEventListener, UnifiedInterstitialADListener, RewardVideoADListener, OnStepListener,
    Parser,
    Subtitle {
    /**
     * Delegate for the current role. Its runtime class must match the cast in whichever method is
     * called: a CountDownLatch for onSuccess, onFailure and onCanceled, an
     * Array<SequenceableLoader> for the loader methods, a List for getCues, and so on.
     */
    var target: Any? = null

    /**
     * Used when the caller already has the delegate, for example an ad object or a fragment. The
     * type passed here then selects the when-branches in the shared ad callbacks.
     */
    constructor(target: Any?, type: Int) : this(type, false) {
        this.target = target
    }

    constructor(type: Int) : this(type, false) {
        // Picks a default delegate from type: 20 gets a list that toString prints, 25 gets the XML
        // factory used by parseXml, 29 gets the SignatureFactory that createVerifier needs, and
        // any other type gets a latch.
        when (type) {
            20 -> this.target = ArrayList<Any?>()
            25 -> try {
                // newInstance declares the checked XmlPullParserException, so it is wrapped in an
                // unchecked RuntimeException and the constructor needs no throws clause.
                this.target = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
            }
            29 -> this.target = SignatureFactory(SharedHandler(28))
            else -> this.target = CountDownLatch(1)
        }
    }

    /**
     * Builds one claim flag per big block, using a ceiling division. With a block size of 512 and
     * a length of 1300: 1300 / 512 = 2 with remainder 276, so there are 3 flags. A length of 1024
     * gives exactly 2, and a length of 0 gives none, so claimBlock then ignores every index.
     */
    constructor(blockSize: BigBlockSize, length: Long) : this(26, false) {
        val size = blockSize.getBigBlockSize().toLong()
        val count = (length / size).toInt()
        this.target = BooleanArray(if (length % size != 0L) count + 1 else count)
    }

    companion object {
        /**
         * Volatile so that the double-checked locking in getInstance never hands another thread a
         * reference before its target has been set.
         */
        @JvmField
        @Volatile
        var instance: AdListenerAdapter? = null

        /** Packs eight 4-bit values into one int, lowest nibble first. */
        @JvmStatic
        fun packNibbles(n1: Int, n2: Int, n3: Int, n4: Int, n5: Int, n6: Int, n7: Int, n8: Int): Int {
            // Assumes every input is in 0..15; nothing masks them, so a larger value spills into
            // the next field. For example, packNibbles(1,2,3,4,5,6,7,8) gives 0x87654321. Because
            // n8 lands in the top four bits, any n8 of 8 or more makes the result negative.
            return n1 or (n2 shl 4) or (((n4 shl 4) or n3) shl 8) or
                    (((((n8 shl 4) or n7) shl 8) or ((n6 shl 4) or n5)) shl 16)
        }

        /**
         * Requires an adapter built with type 29, so that target is a SignatureFactory. It returns
         * null when the factory has no Signature for the algorithm, or when create or initVerify
         * throws, for example on a key of the wrong kind. Otherwise the Signature it returns is
         * already initialised for verification.
         */
        @JvmStatic
        fun createVerifier(adapter: AdListenerAdapter, algorithm: SignatureAlgorithm, publicKey: PublicKey?): Signature? {
            return try {
                val signature = (adapter.target as SignatureFactory).create(algorithm)
                if (signature != null) {
                    signature.initVerify(publicKey)
                }
                signature
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun getInstance(): AdListenerAdapter? {
            if (instance == null) {
                synchronized(AdListenerAdapter::class.java) {
                    if (instance == null) {
                        // Type 0 with the primary constructor leaves target null, so the cache
                        // assigned on the next lines is the only delegate this instance has.
                        val adapter = AdListenerAdapter(0, false)
                        // The cache size is one eighth of Runtime.maxMemory(). For a 256 MiB heap
                        // that is 33554432.
                        val maxSize = (Runtime.getRuntime().maxMemory() / 8L).toInt()
                        adapter.target = MemoryCache(maxSize)
                        instance = adapter
                    }
                }
            }
            return instance
        }
    }

    private fun ignoreAdError(adError: AdError?) {
    }

    private fun ignoreOpened() {
    }

    private fun ignoreRenderFail() {
    }

    private fun ignoreRenderSuccess() {
    }

    private fun ignoreStatusChange() {
    }

    private fun ignoreLoadError(adError: AdError?) {
    }

    private fun ignoreVideoError(adError: AdError?) {
    }

    /**
     * The subtitle role exposes exactly one event, at time 0 (see getEventTime). getCues returns
     * the whole target list whatever time is asked.
     */
    override fun getEventTimeCount(): Int {
        return 1
    }

    /**
     * target must be the altimeter activity. Each matched step returns early after setting its
     * drawable, and any other step leaves the current image unchanged.
     */
    fun setStepImage(step: AltimeterStep) {
        val activity = this.target as AltimeterDefActivity
        if (step == AltimeterStep.GROUND) {
            activity.mDataBinding.ivStep.setImageResource(R.drawable.ck_ic_altimeter_ground)
            return
        }
        if (step == AltimeterStep.BOTTOM) {
            activity.mDataBinding.ivStep.setImageResource(R.drawable.ck_ic_altimeter_bottom)
            return
        }
        if (step == AltimeterStep.TOP) {
            activity.mDataBinding.ivStep.setImageResource(R.drawable.ck_ic_altimeter_top)
        }
    }

    override fun clearPlantData() {
        // Deletes the stored plant files first, then empties the adapter's in-memory list.
        FileUtils.delete(PathUtils.getExternalAppFilesPath() + "/appPlant")
        val fragment = this.target as PlantRecognitionFragment
        PlantRecognitionFragment.getPlantAdapter(fragment).getData().clear()
        // The list is read again after clear(), so the JSON written to preferences is an empty
        // array. This keeps the saved list in step with what the screen shows.
        val data: List<PlantBean> = PlantRecognitionFragment.getPlantAdapter(fragment).getData()
        val json = GsonUtils.toJson(data)
        AppSpUtils.spUtils.put("key_plant_list", json)
        ToastUtils.showShort(R.string.clean_success)
        // Shows the empty view and hides the content, since no plants remain after the clear.
        fragment.mDataBinding.emptyView.setVisibility(View.VISIBLE)
        fragment.mDataBinding.contentView.setVisibility(View.GONE)
    }

    override fun onCanceled() {
        (this.target as CountDownLatch).countDown()
    }

    /**
     * Hands every Call the same EventListener taken from target, so all calls share that one
     * listener and its state.
     */
    override fun create(call: Call): EventListener {
        return this.target as EventListener
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        return -1
    }

    @Throws(IOException::class)
    override fun parseXml(uri: Uri, inputStream: DataSourceInputStream): Any? {
        try {
            val parser: XmlPullParser =
                (this.target as XmlPullParserFactory).newPullParser()
            // A null encoding lets the pull parser work out the input encoding itself.
            parser.setInput(inputStream, null)
            return ManifestParser(uri.toString()).parse(parser) as Manifest
        } catch (e: XmlPullParserException) {
            // Parse errors are rethrown through ParserError.createMalformed with the original
            // exception as the cause. The result of a successful parse is cast to Manifest.
            throw ParserError.createMalformed(null, e)
        }
    }

    /**
     * Returns the earliest next load position among loaders that are not finished, where
     * Long.MIN_VALUE marks a finished loader. For positions [5000, MIN_VALUE, 3000] the result is
     * 3000. If every loader is finished, or the array is empty, the result is Long.MIN_VALUE.
     */
    override fun getNextLoadPositionUs(): Long {
        var minPosition = Long.MAX_VALUE
        for (loader in (this.target as Array<SequenceableLoader>)) {
            val position = loader.getNextLoadPositionUs()
            if (position != Long.MIN_VALUE) {
                minPosition = Math.min(minPosition, position)
            }
        }
        if (minPosition == Long.MAX_VALUE) {
            return Long.MIN_VALUE
        }
        return minPosition
    }

    override fun isLoading(): Boolean {
        // True as soon as any one loader is still loading.
        for (loader in (this.target as Array<SequenceableLoader>)) {
            if (loader.isLoading()) {
                return true
            }
        }
        return false
    }

    override fun onFailure(e: Exception) {
        (this.target as CountDownLatch).countDown()
    }

    /**
     * timeUs is ignored, so the same cue list is returned for any time.
     */
    override fun getCues(timeUs: Long): List<*> {
        return this.target as List<*>
    }

    /**
     * Marks a block as visited while a chain of blocks is followed. An index past the end of the
     * array is silently ignored, and claiming the same index twice throws. With 3 flags, claiming
     * 0 and then 2 succeeds, claiming 2 again throws, and claiming 5 does nothing.
     */
    fun claimBlock(index: Int) {
        val claimed = this.target as BooleanArray
        if (index >= claimed.size) {
            return
        }
        if (claimed[index]) {
            throw IllegalStateException(
                "Potential loop detected - Block $index was already claimed but was just requested again"
            )
        }
        claimed[index] = true
    }

    /**
     * Reward-video click. It is forwarded only once ad data with a listener exists, and putEvent
     * fills the bundle with event 60004 under the same two keys that onADLoad fills by hand.
     */
    override fun onADClick() {
        AdLog.log("adn onADClick")
        val adData: RewardVideoAdData? = (this.target as RewardVideoAd).adData
        if (adData != null && adData.listener != null) {
            val bundle = SparseArray<Any?>()
            AdEventBundle.putEvent(60004, bundle, -99999987, -99999985, Void::class.java)
            adData.listener.apply(bundle)
        }
    }

    override fun onADClicked() {
        // Dispatches on type. 12 sends a mediation banner event to the bridge's mGMAd, 14 goes to
        // a banner's ad-data listener, 15 and 16 call notifyClicked on the feed or draw ad, and 17
        // goes to an interstitial. Every other type is cast to NativeAd.
        when (this.type) {
            12 -> {
                val bridge: MediationBaseAdBridge = this.target as BannerAdBridge
                if (bridge.mGMAd != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(1009, bundle, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(bundle)
                }
            }
            14 -> {
                AdLog.log("onADClicked ")
                val adData: BannerAdData? = (this.target as BannerAd).adData
                if (adData != null && adData.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60004, bundle, -99999987, -99999985, Void::class.java)
                    adData.listener.apply(bundle)
                }
            }
            15 -> {
                AdLog.log("onADClicked")
                (this.target as FeedAd).notifyClicked()
            }
            16 -> {
                AdLog.log("onADClicked")
                (this.target as DrawAd).notifyClicked()
            }
            17 -> {
                AdLog.log("onADClicked")
                val adData: InterstitialAdData? = (this.target as InterstitialAd).adData
                if (adData != null && adData.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60004, bundle, -99999987, -99999985, Void::class.java)
                    adData.listener.apply(bundle)
                }
            }
            else -> {
                AdLog.log("onADClicked")
                (this.target as NativeAd).notifyClicked()
            }
        }
    }

    /**
     * Reward-video close, which sends event 60006. onADClosed below serves the banner and
     * interstitial roles instead.
     */
    override fun onADClose() {
        AdLog.log("adn onADClose")
        val adData: RewardVideoAdData? = (this.target as RewardVideoAd).adData
        if (adData != null && adData.listener != null) {
            val bundle = SparseArray<Any?>()
            AdEventBundle.putEvent(60006, bundle, -99999987, -99999985, Void::class.java)
            adData.listener.apply(bundle)
        }
    }

    override fun onADClosed() {
        // Type 12 reports 1014 to the mediation bridge, type 14 reports 60006 to the banner
        // listener, and every other type is treated as an interstitial.
        when (this.type) {
            12 -> {
                val bridge: MediationBaseAdBridge = this.target as BannerAdBridge
                if (bridge.mGMAd != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(1014, bundle, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(bundle)
                }
            }
            14 -> {
                AdLog.log("onADClosed ")
                val adData: BannerAdData? = (this.target as BannerAd).adData
                if (adData != null && adData.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60006, bundle, -99999987, -99999985, Void::class.java)
                    adData.listener.apply(bundle)
                }
            }
            else -> {
                AdLog.log("onADClose")
                val adData: InterstitialAdData? = (this.target as InterstitialAd).adData
                if (adData != null && adData.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60006, bundle, -99999987, -99999985, Void::class.java)
                    adData.listener.apply(bundle)
                }
            }
        }
    }

    override fun onADError(adError: AdError?) {
    }

    /**
     * Reward-video expose is ignored; that role reports its impression through onADShow instead.
     */
    override fun onADExpose() {
    }

    override fun onADExposed() {
        // Native-style exposure. Unlike the click path, the event goes to the ad's own listener
        // rather than to a listener inside ad data. Types 15 and 16 pick feed and draw, and any
        // other type is cast to NativeAd.
        when (this.type) {
            15 -> {
                AdLog.log("onADExposed")
                val ad = this.target as FeedAd
                if (ad.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60009, bundle, -99999987, -99999985, Void::class.java)
                    ad.listener.apply(bundle)
                }
            }
            16 -> {
                AdLog.log("onADExposed")
                val ad = this.target as DrawAd
                if (ad.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60009, bundle, -99999987, -99999985, Void::class.java)
                    ad.listener.apply(bundle)
                }
            }
            else -> {
                AdLog.log("onADExposed")
                val ad = this.target as NativeAd
                if (ad.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60009, bundle, -99999987, -99999985, Void::class.java)
                    ad.listener.apply(bundle)
                }
            }
        }
    }

    override fun onADExposure() {
        // Banner and interstitial exposure. The bridge receives code 1008, while the banner and
        // interstitial listeners receive 60009.
        when (this.type) {
            12 -> {
                val bridge: MediationBaseAdBridge = this.target as BannerAdBridge
                if (bridge.mGMAd != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(1008, bundle, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(bundle)
                }
            }
            14 -> {
                AdLog.log("onADExposure ")
                val adData: BannerAdData? = (this.target as BannerAd).adData
                if (adData != null && adData.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60009, bundle, -99999987, -99999985, Void::class.java)
                    adData.listener.apply(bundle)
                }
            }
            else -> {
                AdLog.log("onADExposure")
                val adData: InterstitialAdData? = (this.target as InterstitialAd).adData
                if (adData != null && adData.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60009, bundle, -99999987, -99999985, Void::class.java)
                    adData.listener.apply(bundle)
                }
            }
        }
    }

    override fun onADLeftApplication() {
        // Only the two banner roles forward this event; every other type returns without doing
        // anything.
        when (this.type) {
            12 -> {
                val bridge: MediationBaseAdBridge = this.target as BannerAdBridge
                if (bridge.mGMAd != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(1016, bundle, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(bundle)
                }
            }
            14 -> {
                AdLog.log("onADLeftApplication ")
                val adData: BannerAdData? = (this.target as BannerAd).adData
                if (adData != null && adData.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60012, bundle, -99999987, -99999985, Void::class.java)
                    adData.listener.apply(bundle)
                }
            }
            else -> return
        }
    }

    /**
     * Reward-video load success. It does nothing, not even prepare(), when no listener is set.
     */
    override fun onADLoad() {
        AdLog.log("adn onADLoad")
        val ad = this.target as RewardVideoAd
        if (ad.listener != null) {
            // prepare() runs before ad.adData is read into the bundle under key 50005, so the
            // listener sees the data as prepare() leaves it.
            ad.prepare()
            val bundle = SparseArray<Any?>()
            bundle.put(-99999987, 60000)
            bundle.put(-99999985, null)
            bundle.put(50005, ad.adData)
            ad.listener.apply(bundle)
        }
    }

    override fun onADOpened() {
    }

    override fun onADReceive() {
        // Load success for the banner and interstitial roles.
        when (this.type) {
            12 -> {
                val bridge = this.target as BannerAdBridge
                // callbackDone makes only the first of onADReceive or onNoAD reach the mediation
                // loader. Any later callback for the same bridge is dropped.
                if (!bridge.callbackDone) {
                    bridge.callbackDone = true
                    val unifiedBannerView: UnifiedBannerView? = bridge.bannerView
                    val loader: BannerLoader = bridge.loader
                    if (unifiedBannerView != null) {
                        // Reports a price only when the banner view exists. Under client bidding a
                        // non-positive eCPM is reported as 0.0, so -1 becomes 0.0 and 150 becomes
                        // 150.0. Under multi-bidding the eCPM level is passed on instead. Success
                        // is notified even when the view is null.
                        if (loader.mediationLoader.isClientBidding()) {
                            val ecpm: Int = bridge.bannerView.getECPM()
                            bridge.setCpm(if (ecpm > 0) ecpm.toDouble() else 0.0)
                        } else if (loader.mediationLoader.isMultiBidding()) {
                            bridge.setCpmLevel(bridge.bannerView.getECPMLevel())
                        }
                    }
                    loader.mediationLoader.notifyAdSuccess(bridge, bridge.mGMAd)
                }
            }
            14 -> {
                AdLog.log("onADReceive")
                val ad = this.target as BannerAd
                if (ad.loadListener != null) {
                    val unifiedBannerView: UnifiedBannerView? = ad.bannerView
                    // Wraps the view in fresh BannerAdData before notifying. If the view is null,
                    // whatever adData already held is sent.
                    if (unifiedBannerView != null) {
                        val bannerAdData = BannerAdData()
                        bannerAdData.bannerView = unifiedBannerView
                        ad.adData = bannerAdData
                    }
                    val bundle = SparseArray<Any?>()
                    bundle.put(-99999987, 60008)
                    bundle.put(-99999985, null)
                    bundle.put(50005, ad.adData)
                    ad.loadListener.apply(bundle)
                }
            }
            else -> {
                AdLog.log("adn onADReceive")
                val ad = this.target as InterstitialAd
                // Interstitial load success uses the same bundle layout as the reward-video
                // onADLoad, but with event 60008.
                if (ad.listener != null) {
                    ad.prepare()
                    val bundle = SparseArray<Any?>()
                    bundle.put(-99999987, 60008)
                    bundle.put(-99999985, null)
                    bundle.put(50005, ad.adData)
                    ad.listener.apply(bundle)
                }
            }
        }
    }

    override fun onADShow() {
        AdLog.log("adn onADShow")
        val adData: RewardVideoAdData? = (this.target as RewardVideoAd).adData
        if (adData != null && adData.listener != null) {
            val bundle = SparseArray<Any?>()
            AdEventBundle.putEvent(60002, bundle, -99999987, -99999985, Void::class.java)
            adData.listener.apply(bundle)
        }
    }

    override fun onADStatusChanged() {
    }

    /**
     * Reward-video error. It goes to the ad's load listener with event 60001, with the error
     * wrapped in AdErrorInfo under key 50006.
     */
    override fun onError(adError: AdError?) {
        AdLog.log("adnOnError adError = $adError")
        val ad = this.target as RewardVideoAd
        if (ad.listener != null) {
            val bundle = SparseArray<Any?>()
            bundle.put(-99999987, 60001)
            bundle.put(-99999985, null)
            bundle.put(50006, AdErrorInfo(adError))
            ad.listener.apply(bundle)
        }
    }

    override fun onNoAD(adError: AdError?) {
        when (this.type) {
            12 -> {
                val bridge = this.target as BannerAdBridge
                // Shares the callbackDone guard with onADReceive. A null adError is reported as
                // code -1 together with a fixed fallback message.
                if (!bridge.callbackDone) {
                    bridge.callbackDone = true
                    bridge.loader.mediationLoader.notifyAdFailed(
                        if (adError != null) adError.getErrorCode() else -1,
                        if (adError != null) adError.getErrorMsg() else "位置错误"
                    )
                }
            }
            14 -> {
                AdLog.log("onNoAD adError = $adError")
                // Banner load failure is handed in full to BannerAd.notifyLoadFailed.
                BannerAd.notifyLoadFailed(this.target as BannerAd, adError)
            }
            else -> {
                AdLog.log("adnOnError adError = $adError")
                val ad = this.target as InterstitialAd
                if (ad.listener != null) {
                    val bundle = SparseArray<Any?>()
                    bundle.put(-99999987, 60001)
                    bundle.put(-99999985, null)
                    bundle.put(50006, AdErrorInfo(adError))
                    ad.listener.apply(bundle)
                }
            }
        }
    }

    override fun onRenderFail() {
    }

    override fun onRenderSuccess() {
    }

    /**
     * The reward map is added under key 50010 after the event code. A null map is stored as it is.
     */
    override fun onReward(map: MutableMap<String, Any>?) {
        LogUtil.logValue("adn onReward map = ", map)
        val adData: RewardVideoAdData? = (this.target as RewardVideoAd).adData
        if (adData != null && adData.listener != null) {
            val bundle = SparseArray<Any?>()
            AdEventBundle.putEvent(60007, bundle, -99999987, -99999985, Void::class.java)
            bundle.put(50010, map)
            adData.listener.apply(bundle)
        }
    }

    override fun onSuccess(result: Any?) {
        (this.target as CountDownLatch).countDown()
    }

    override fun onVideoCached() {
        // Type 17 reports video-cached (60003) for an interstitial, and every other type is
        // treated as a reward video. Both call prepare() before the ad data is put into the
        // bundle.
        when (this.type) {
            17 -> {
                AdLog.log("adn onVideoCached")
                val ad = this.target as InterstitialAd
                if (ad.listener != null) {
                    ad.prepare()
                    val bundle = SparseArray<Any?>()
                    bundle.put(-99999987, 60003)
                    bundle.put(-99999985, null)
                    bundle.put(50005, ad.adData)
                    ad.listener.apply(bundle)
                }
            }
            else -> {
                AdLog.log("adn onVideoCached")
                val ad = this.target as RewardVideoAd
                if (ad.listener != null) {
                    ad.prepare()
                    val bundle = SparseArray<Any?>()
                    bundle.put(-99999987, 60003)
                    bundle.put(-99999985, null)
                    bundle.put(50005, ad.adData)
                    ad.listener.apply(bundle)
                }
            }
        }
    }

    override fun onVideoComplete() {
        // Type 13 reports completion (1026) to a full-screen video mediation bridge, and every
        // other type sends 60005 to the reward-video ad-data listener.
        when (this.type) {
            13 -> {
                MediationApiLog.i("TMe", "GdtFullVideoLoader onVideoComplete")
                val bridge: MediationBaseAdBridge = this.target as FullVideoAdBridge
                if (bridge.mGMAd != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(1026, bundle, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(bundle)
                }
            }
            else -> {
                AdLog.log("adn onVideoComplete")
                val adData: RewardVideoAdData? = (this.target as RewardVideoAd).adData
                if (adData != null && adData.listener != null) {
                    val bundle = SparseArray<Any?>()
                    AdEventBundle.putEvent(60005, bundle, -99999987, -99999985, Void::class.java)
                    adData.listener.apply(bundle)
                }
            }
        }
    }

    /**
     * Casts to FullVideoAdBridge whatever the type, so it only fits the type-13 role. Nothing is
     * sent unless both mGMAd and adError are non-null, and the message goes under 8015 and the
     * code under 8014.
     */
    override fun onVideoError(adError: AdError?) {
        MediationApiLog.i("TMe", "GdtFullVideoLoader onVideoError")
        val bridge: MediationBaseAdBridge = this.target as FullVideoAdBridge
        if (bridge.mGMAd != null && adError != null) {
            val bundle = SparseArray<Any?>()
            AdEventBundle.putEvent(1021, bundle, -99999987, -99999985, Void::class.java)
            bundle.put(8015, adError.errorMsg)
            bundle.put(8014, adError.errorCode)
            bridge.mGMAd.apply(bundle)
        }
    }

    override fun onVideoInit() {
    }

    override fun onVideoLoading() {
    }

    override fun onVideoPageClose() {
    }

    override fun onVideoPageOpen() {
    }

    override fun onVideoPause() {
    }

    override fun onVideoReady(videoDuration: Long) {
    }

    override fun onVideoStart() {
    }

    /**
     * Each round finds the earliest next load position and advances every loader that sits at it,
     * or that is unfinished and at or behind positionUs. Rounds repeat while any loader made
     * progress, and the positions are recomputed each round because loaders move on. For loaders
     * at 1000 and 4000 with positionUs 2000, only the first loader runs in round one. The loop
     * returns as soon as all loaders are finished.
     */
    override fun continueLoading(positionUs: Long): Boolean {
        var madeProgress = false
        var madeProgressThisRound: Boolean
        do {
            val nextLoadPosition = getNextLoadPositionUs()
            if (nextLoadPosition == Long.MIN_VALUE) {
                return madeProgress
            }
            madeProgressThisRound = false
            for (loader in (this.target as Array<SequenceableLoader>)) {
                val loaderPosition: Long = loader.getNextLoadPositionUs()
                if (loaderPosition == nextLoadPosition || (loaderPosition != Long.MIN_VALUE && loaderPosition <= positionUs)) {
                    madeProgressThisRound = madeProgressThisRound or loader.continueLoading(positionUs)
                }
            }
            madeProgress = madeProgress or madeProgressThisRound
        } while (madeProgressThisRound)
        return madeProgress
    }

    fun createConverter(): Converter? {
        // Needs a ConverterConfig target. Mode 0 gives no converter, and mode 1 calls
        // Validation.verify on the option value before building a DefaultConverter. Any other mode
        // returns SharedHandler(9), which must therefore be a Converter.
        val option: ConverterOption = (this.target as ConverterConfig).option
        val mode = option.mode
        if (mode == 0) {
            return null
        }
        if (mode == 1) {
            Validation.verify(option.value)
            return DefaultConverter()
        }
        return SharedHandler(9)
    }

    override fun openPreview(position: Int, `object`: Any?) {
        // The cast requires object to be a non-null SelectMediaEntity; otherwise it throws before
        // the preview opens. The fragment's activity must be a PictureSelectActivity.
        val selectMediaEntity = `object` as SelectMediaEntity
        ((this.target as SelectAllFragment).getActivity() as PictureSelectActivity).goPreview(0, position)
    }

    /**
     * Emits exactly one value from the producer and then completes. Any other exception thrown out
     * of subscribe is routed by RxJava's Flowable.create to the subscriber's onError.
     */
    override fun subscribe(emitter: FlowableEmitter<Any>) {
        val producer = this.target as Producer
        try {
            emitter.onNext(Producer.produce(producer))
            emitter.onComplete()
        } catch (e: InvocationTargetException) {
            // A failure inside the producer arrives wrapped in InvocationTargetException, and is
            // passed to ErrorUtils.rethrow with a message naming the producer.
            ErrorUtils.rethrow("Producer $producer threw an exception.", e)
            throw NullPointerException()
        }
    }

    override fun toString(): String {
        // Only type 20 prints its record list: an empty list gives a fixed notice, and otherwise
        // each record's text is appended in order. Each element is cast to EscherRecord, so any
        // other element type throws. Every other type falls back to the default toString.
        return when (type) {
            20 -> {
                val text = StringBuffer()
                val records = this.target as ArrayList<*>
                if (records.size == 0) {
                    text.append("No Escher Records Decoded\n")
                }
                val iterator = records.iterator()
                while (iterator.hasNext()) {
                    text.append(iterator.next() as EscherRecord)
                }
                text.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Uses the same minimum rule as getNextLoadPositionUs, but over buffered positions. Finished
     * loaders are skipped, and Long.MIN_VALUE is returned when all of them are finished.
     */
    override fun getBufferedPositionUs(): Long {
        var minPosition = Long.MAX_VALUE
        for (loader in (this.target as Array<SequenceableLoader>)) {
            val position = loader.getBufferedPositionUs()
            if (position != Long.MIN_VALUE) {
                minPosition = Math.min(minPosition, position)
            }
        }
        if (minPosition == Long.MAX_VALUE) {
            return Long.MIN_VALUE
        }
        return minPosition
    }

    /**
     * The single subtitle event sits at time 0 for any index, and getNextEventTimeIndex returns -1
     * to say there is no event after timeUs.
     */
    override fun getEventTime(index: Int): Long {
        return 0L
    }

    /**
     * Passes the position to every loader in array order, whether or not it has finished.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        for (loader in (this.target as Array<SequenceableLoader>)) {
            loader.reevaluateBuffer(positionUs)
        }
    }
}
