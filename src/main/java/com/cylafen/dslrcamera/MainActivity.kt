/*
 * Sets up ads on the main screen. For each provider whose showAds flag is on, it creates that
 * provider's manager and starts loading an interstitial, plus a native ad or a banner into
 * containers from the layout. One button then shows the interstitial of every manager that was
 * created. Only the Facebook manager is released in onDestroy.
 */
package com.cylafen.dslrcamera

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.cylafen.dslrcamera.ads.FbAdsManager
import com.cylafen.dslrcamera.ads.GoogleAdManager

class MainActivity : Activity() {

    /**
     * This is not private because AdsTest reads it from the activity.
     */
    var fbAdsManager: FbAdsManager? = null
    private var googleAdManager: GoogleAdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (FbAdsManager.showAds) {
            fbAdsManager = FbAdsManager(this)
            fbAdsManager?.loadInterstitialAd()
            fbAdsManager?.loadNativeAd(findViewById(R.id.native_ad_container))
        }
        if (GoogleAdManager.showAds) {
            GoogleAdManager.initialize(this)
            googleAdManager = GoogleAdManager(this)
            googleAdManager?.loadBanner(findViewById(R.id.banner_container))
            googleAdManager?.loadInterstitial()
        }
        // The ?. calls skip any provider whose flag was off, because that manager stays null.
        findViewById<View>(R.id.show_interstitial).setOnClickListener {
            fbAdsManager?.showInterstitialAd()
            googleAdManager?.showInterstitial()
        }
    }

    override fun onDestroy() {
        fbAdsManager?.destroy()
        super.onDestroy()
    }
}
