// Stand-in for the Google Mobile Ads SDK, an ad service client not rebuilt here: only the members
// the app calls. A load answers later on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

private fun later(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

object MobileAds {
    var appId: String? = null

    fun initialize(context: Context, appId: String) { this.appId = appId }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor() {
    companion object {
        val SMART_BANNER = AdSize()
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var isLoading = false

    fun loadAd(adRequest: AdRequest) {
        isLoading = true
        later { isLoading = false }
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
    var timesShown = 0

    fun loadAd(adRequest: AdRequest) = later { isLoaded = true }

    // Nobody closes it, so it closes right after it is shown.
    fun show() {
        if (!isLoaded) return
        timesShown++
        later { isLoaded = false; adListener?.onAdClosed() }
    }
}
