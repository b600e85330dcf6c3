// Stand-in for Google Mobile Ads (no package of it is served here): the members that the app
// calls, behaving as with no ad server. Nothing loads unless a test sets MobileAds.fillForTests.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

object MobileAds {
    /** Only a test sets this: then every ad request is filled. */
    @JvmStatic
    var fillForTests = false

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // Calls back at once and with no argument, whereas the real SDK reports completion later
        // with an InitializationStatus.
        listener.onInitializationComplete()
    }
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String) {
    companion object {
        /** What a load reports when no ad server answers. */
        internal fun noFill() = LoadAdError(3, "No fill.")
    }
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

/** A banner: an empty view, since no ad server answers its requests. */
class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

/** Callbacks of the older interstitial API. */
open class AdListener {
    open fun onAdClosed() {}
    open fun onAdLeftApplication() {}
}

/** The older interstitial API: loaded only when a test fills requests; show() closes it at once. */
class InterstitialAd(context: Context) {
    var adUnitId: String = ""
    var adListener: AdListener = AdListener()
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = MobileAds.fillForTests
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener.onAdClosed()
    }
}
