/*
 * Robolectric tests drive both ad managers and MainActivity. The ad classes post their load, close
 * and dismiss callbacks to the main looper, so each test calls idle() before checking anything
 * that depends on them. Private ad objects inside the managers are read by reflection so that
 * their timesShown and loaded flags can be asserted.
 */
package com.cylafen.dslrcamera

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cylafen.dslrcamera.ads.FbAdsManager
import com.cylafen.dslrcamera.ads.GoogleAdManager
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAd
import com.facebook.ads.InterstitialAd as FbInterstitialAd
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val fb = FbAdsManager(context)
    private val google = GoogleAdManager(context)

    /**
     * This runs every task posted to the main looper, including tasks posted while it runs, so a
     * callback can start a reload and that load also completes.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun start() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        idle()
        val title = activity.findViewById<TextView>(R.id.native_ad_title)
        // A fresh NativeAd supplies the expected text, since its fields are fixed values.
        assertEquals(NativeAd(activity, "").advertiserName, title.text.toString())
        activity.findViewById<View>(R.id.show_interstitial).performClick()
        // interstitialAd is private in FbAdsManager, so it is read by reflection. One show proves
        // that a single click shows it once.
        val ad = ReflectionHelpers.getField<FbInterstitialAd>(activity.fbAdsManager, "interstitialAd")
        assertEquals(1, ad.timesShown)
    }

    @Test
    fun fbInterstitialShowsOnceLoadedAndAgainAfterItCloses() {
        fb.destroy()
        fb.loadInterstitialAd()
        // The posted load has not run yet, so the ad is not loaded and show returns false.
        assertFalse(fb.showInterstitialAd())
        idle()
        assertTrue(fb.showInterstitialAd())
        // This runs the posted dismissal and any reload that the manager starts in response. The
        // third show passes only if the ad was loaded again.
        idle()
        assertTrue(fb.showInterstitialAd())
    }

    @Test
    fun fbNativeAdIsBoundIntoTheLatestLayoutOnly() {
        val container = FrameLayout(context)
        fb.loadNativeAd(container)
        fb.loadNativeAd(container)
        // Each call adds its own layout, so two calls leave two children.
        assertEquals(2, container.childCount)
        idle()
        // Only the layout from the latest call gets bound. The first one stays empty.
        assertEquals(0, (container.getChildAt(0) as ViewGroup).childCount)
        val layout = container.getChildAt(1)
        val ad = NativeAd(context, "")
        fun text(id: Int) = layout.findViewById<TextView>(id).text.toString()
        assertEquals(ad.advertiserName, text(R.id.native_ad_title))
        assertEquals(ad.adBodyText, text(R.id.native_ad_body))
        assertEquals(ad.adSocialContext, text(R.id.native_ad_social_context))
        assertEquals(ad.adCallToAction, text(R.id.native_ad_call_to_action))
        assertEquals(ad.sponsoredTranslation, text(R.id.native_ad_sponsored_label))
        assertEquals(View.VISIBLE, layout.findViewById<View>(R.id.native_ad_call_to_action).visibility)
        val adChoices = layout.findViewById<ViewGroup>(R.id.ad_choices_container)
        // The ad choices container must end up with exactly one AdOptionsView.
        assertEquals(1, adChoices.childCount)
        assertTrue(adChoices.getChildAt(0) is AdOptionsView)
    }

    @Test
    fun googleInitializeAndBanner() {
        GoogleAdManager.initialize(context)
        assertEquals(context.getString(R.string.admob_id), MobileAds.appId)
        val parent = FrameLayout(context)
        google.loadBanner(parent)
        assertEquals(1, parent.childCount)
        val adView = parent.getChildAt(0) as AdView
        assertEquals(context.getString(R.string.admob_banner_ad_id), adView.adUnitId)
        assertSame(AdSize.SMART_BANNER, adView.adSize)
        // isLoading stays true until the posted completion runs, which shows that loadAd was
        // called.
        assertTrue(adView.isLoading)
    }

    @Test
    fun googleInterstitialIsLoadedAgainAfterItCloses() {
        google.loadInterstitial()
        google.showInterstitial()
        val ad = ReflectionHelpers.getField<InterstitialAd>(google, "interstitialAd")
        assertEquals(context.getString(R.string.admob_interstitial_id), ad.adUnitId)
        idle()
        // The show came before the load completed, so nothing was shown.
        assertEquals(0, ad.timesShown)
        google.showInterstitial()
        idle()
        assertEquals(1, ad.timesShown)
        // The show posts a close whose onAdClosed triggers a new load. idle() runs both, so the ad
        // ends up loaded again.
        assertTrue(ad.isLoaded)
    }
}
