/*
 * Wraps Facebook Audience Network interstitial and native ads for one Context. loadInterstitialAd
 * creates an interstitial tied to a shared listener that reloads it on dismissal, so
 * showInterstitialAd can be called again and again and reports whether an ad was ready.
 * loadNativeAd puts a NativeAdLayout into a container at once and requests an ad; when that ad
 * loads, inflateAd fills a template view inside that layout and registers its clicks. destroy
 * releases whichever interstitial and native ad are currently tracked.
 */
package com.cylafen.dslrcamera.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.cylafen.dslrcamera.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

class FbAdsManager(val context: Context) {

    private val interstitialAdId: String =
        context.getString(R.string.fb_interstitial_id)
    private val bannerAdId: String =
        context.getString(R.string.fb_banner_ad_id)
    private val nativeBannerAdId: String =
        context.getString(R.string.fb_native_banner_id)
    private val nativeAdId: String =
        context.getString(R.string.fb_native_id)

    /**
     * Null until loadInterstitialAd runs; showInterstitialAd and the dismiss callback do nothing
     * while it is null.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Holds only the most recent native ad, because loadNativeAd destroys the previous one before
     * replacing it.
     */
    private var nativeAd: NativeAd? = null

    private val interstitialAdListener = object : InterstitialAdListener {
        override fun onInterstitialDisplayed(ad: Ad?) {}

        // Reloading on dismissal lets the next showInterstitialAd find a fresh ad without another
        // loadInterstitialAd call. It reloads whatever instance the field holds at that moment.
        override fun onInterstitialDismissed(ad: Ad?) {
            interstitialAd?.loadAd()
        }

        override fun onError(ad: Ad?, adError: AdError?) {}

        override fun onAdLoaded(ad: Ad?) {}

        override fun onAdClicked(ad: Ad?) {}

        override fun onLoggingImpression(ad: Ad?) {}

    }

    /**
     * Each call builds a new InterstitialAd and replaces the tracked one; the shared listener is
     * attached to every instance.
     */
    fun loadInterstitialAd() {
        interstitialAd = InterstitialAd(context, interstitialAdId)
        interstitialAd?.setAdListener(interstitialAdListener)
        interstitialAd?.loadAd()
    }

    /**
     * Returns true only when the tracked ad reports loaded and show() is called; returns false
     * while it is null, still loading or failed, so the caller can react.
     */
    fun showInterstitialAd(): Boolean {
        return if (interstitialAd?.isAdLoaded == true) {
            interstitialAd?.show()
            true
        } else {
            false
        }
    }

    /**
     * Only the currently tracked ads are destroyed, and the fields keep their references
     * afterwards.
     */
    fun destroy() {
        interstitialAd?.destroy()
        nativeAd?.destroy()
    }

    /**
     * The layout is added to the container at once, before any ad arrives. Each call adds another
     * layout and destroys and replaces the tracked ad.
     */
    fun loadNativeAd(adContainer: ViewGroup) {
        val nativeAdLayout = NativeAdLayout(context)
        adContainer.addView(nativeAdLayout)
        nativeAd?.destroy()
        nativeAd = NativeAd(context, nativeAdId)
        nativeAd?.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                // Native ad failed to load
            }

            // The identity check drops callbacks from an ad that a later loadNativeAd call has
            // replaced, so a stale ad is never inflated into its layout.
            override fun onAdLoaded(ad: Ad?) {
                // Native ad is loaded and ready to be displayed
                if ((nativeAd == null) || (nativeAd != ad)) {
                    return
                }
                // Inflate Native Ad into Container
                nativeAd?.let {
                    inflateAd(it, nativeAdLayout)
                }
            }

            override fun onAdClicked(ad: Ad?) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad?) {}


        })

        // Request an ad
        nativeAd?.loadAd()
    }

    /**
     * Each call inflates another copy of the template and adds it to the layout; nothing is
     * removed from nativeAdLayout here.
     */
    private fun inflateAd(nativeAd: NativeAd, nativeAdLayout: NativeAdLayout) {
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to false, inflate returns the template view itself, so
        // findViewById below searches only it; addView attaches it explicitly.
        val adView = inflater.inflate(
            R.layout.layout_native_ad,
            nativeAdLayout,
            false
        )
        nativeAdLayout.addView(adView)

        // Add the AdChoices icon
        val adChoicesContainer =
            nativeAdLayout.findViewById<LinearLayout>(R.id.ad_choices_container)
        // The container is cleared first, so the container holds one AdOptionsView even if this
        // runs again on the same layout.
        val adOptionsView = AdOptionsView(context, nativeAd, nativeAdLayout)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Bind views for Ad
        val nativeAdIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the template does
        // not shift when there is no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews =
            listOf<View>(nativeAdTitle, nativeAdCallToAction)

        // Only the title and call-to-action button take clicks; the media and icon views are
        // passed separately so the SDK can fill them.
        nativeAd.registerViewForInteraction(
            adView,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Compile-time flags readable without an instance; this class never reads them itself.
     */
    companion object {
        /**
         * Enables ad debug
         */
        const val isAdDebug = false

        /**
         * Show ads
         */
        const val showAds = true
    }
}
