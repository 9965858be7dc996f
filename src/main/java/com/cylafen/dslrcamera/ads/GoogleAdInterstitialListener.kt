/*
 * Each time the interstitial closes, it reloads that ad with the manager's shared interstitial
 * request, so a fresh ad is ready.
 */
package com.cylafen.dslrcamera.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd

class GoogleAdInterstitialListener(
    private val interstitialAd: InterstitialAd,
    private val manager: GoogleAdManager
) : AdListener() {
    override fun onAdClosed() {
        super.onAdClosed()
        interstitialAd.loadAd(manager.adRequestInterstitial)
    }
}
