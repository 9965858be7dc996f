// Stand-in for the Audience Network ad SDK, an ad service client not rebuilt here: only the
// members the app calls. A load answers later on the main looper with a test ad.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

private fun later(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

interface Ad {
    fun loadAd()
    fun destroy()
}

class AdError

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad?)
    fun onInterstitialDismissed(ad: Ad?)
}

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad?)
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    var isAdLoaded = false
    var timesShown = 0

    fun setAdListener(listener: InterstitialAdListener?) { this.listener = listener }

    override fun loadAd() = later { isAdLoaded = true; listener?.onAdLoaded(this) }

    // Nobody closes it, so it closes right after it is shown.
    fun show(): Boolean {
        if (!isAdLoaded) return false
        timesShown++
        listener?.onInterstitialDisplayed(this)
        later { isAdLoaded = false; listener?.onInterstitialDismissed(this) }
        return true
    }

    override fun destroy() {
        isAdLoaded = false
        listener = null
    }
}

class NativeAd(context: Context, placementId: String) : Ad {
    private var listener: NativeAdListener? = null
    val advertiserName = "Test advertiser"
    val adBodyText = "Test ad body"
    val adSocialContext = "Test social context"
    val adCallToAction = "Install"
    val sponsoredTranslation = "Sponsored"

    fun hasCallToAction() = adCallToAction.isNotEmpty()

    fun setAdListener(listener: NativeAdListener?) { this.listener = listener }

    override fun loadAd() = later { listener?.onAdLoaded(this) }

    // Clicks are not tracked here: the app does nothing with them.
    fun registerViewForInteraction(view: View, media: MediaView?, icon: MediaView?, clickable: List<View>) {}

    fun unregisterView() {}

    override fun destroy() {
        listener = null
    }
}

class NativeAdLayout(context: Context) : FrameLayout(context)

class AdOptionsView(context: Context, ad: NativeAd, layout: NativeAdLayout) : View(context)

open class MediaView(context: Context, attrs: AttributeSet?) : View(context, attrs)

class AdIconView(context: Context, attrs: AttributeSet?) : MediaView(context, attrs)
