/*
 * Loads AdMob banner and interstitial ads for one Context; initialize sets up the Mobile Ads SDK
 * with the app id. loadInterstitial attaches a GoogleAdInterstitialListener that reloads the ad on
 * close using adRequestInterstitial, so showInterstitial can be called again and again. When
 * nothing is loaded, it skips quietly.
 */
package com.cylafen.dslrcamera.ads

import android.content.Context
import android.view.ViewGroup

import com.cylafen.dslrcamera.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class GoogleAdManager(private val context: Context) {

    private val interstitialAdId =
        context.getString(R.string.admob_interstitial_id)
    private val bannerAdId = context.getString(R.string.admob_banner_ad_id)
    private val nativeBannerAdId =
        context.getString(R.string.admob_native_banner_id)
    private val nativeAdId = context.getString(R.string.admob_native_id)

    private val adRequestBanner: AdRequest = AdRequest.Builder().build()
    /**
     * Internal so that GoogleAdInterstitialListener can reuse this same request when it reloads.
     */
    internal val adRequestInterstitial: AdRequest = AdRequest.Builder().build()

    private var interstitialAd: InterstitialAd? = null

    /**
     * Each call adds a new AdView to parent before the request completes; SMART_BANNER is used
     * unless a size is passed.
     */
    fun loadBanner(parent: ViewGroup, adSize: AdSize = AdSize.SMART_BANNER) {
        val adView = AdView(context)
        adView.adSize = adSize
        adView.adUnitId = bannerAdId
        parent.addView(adView)
        adView.loadAd(adRequestBanner)
    }

    /**
     * Replaces the tracked interstitial each time; the new ad's listener holds this manager to
     * reach the shared request.
     */
    fun loadInterstitial() {
        val ad = InterstitialAd(context)
        ad.adUnitId = interstitialAdId
        ad.adListener = GoogleAdInterstitialListener(ad, this)
        ad.loadAd(adRequestInterstitial)
        interstitialAd = ad
    }

    /**
     * Does nothing when no ad is loaded, and the caller gets no signal either way.
     */
    fun showInterstitial() {
        if (interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
        }
    }

    companion object {
        fun initialize(context: Context) {
            MobileAds.initialize(context, context.getString(R.string.admob_id))
        }

        /**
         * Enables ad debug
         */
        const val isAdDebug = false

        /**
         * Show ads
         */
        const val showAds = false
    }
}
