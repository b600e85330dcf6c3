// Stand-in for Google Mobile Ads' interstitials (no package of it is served here): a load fails
// as with no ad server, unless a test sets MobileAds.fillForTests; show() only counts the showing.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class InterstitialAd private constructor() {
    /**
     * Only counts, whereas the real show presents a full-screen ad.
     */
    fun show(activity: Activity) {
        shownCount++
    }

    companion object {
        /** How many interstitials were shown, for tests to read. */
        @JvmStatic
        var shownCount = 0

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            if (MobileAds.fillForTests) callback.onAdLoaded(InterstitialAd()) else callback.onAdFailedToLoad(LoadAdError.noFill())
        }
    }
}
