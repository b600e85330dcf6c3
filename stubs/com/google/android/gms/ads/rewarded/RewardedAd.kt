// Stand-in for Google Mobile Ads' rewarded ads (no package of it is served here): a load fails
// as with no ad server, unless a test sets MobileAds.fillForTests; show() grants the reward.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener

interface RewardItem {
    val amount: Int
    val type: String
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(rewardedAd: RewardedAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class RewardedAd private constructor() {
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        // Grants the reward at once without showing anything, unlike the real ad.
        listener.onUserEarnedReward(object : RewardItem {
            override val amount = 1
            override val type = "essai"
        })
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            if (MobileAds.fillForTests) callback.onAdLoaded(RewardedAd()) else callback.onAdFailedToLoad(LoadAdError.noFill())
        }
    }
}
