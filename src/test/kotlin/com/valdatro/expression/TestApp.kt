/*
 * Gives each Robolectric test the same start: ads unfilled, the interstitial count at zero, every
 * fake MediaPlayer given 100 ms of media and recorded, and frames paused. Its helpers build
 * screens through their whole start-up, follow a started intent to the next screen, run the main
 * looper clock forward, and check that every recorded player was released.
 */
package com.valdatro.expression

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Looper
import android.preference.PreferenceManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** What the app's tests share: a fresh ad stand-in, playable raw sounds, and ways to open screens. */
@RunWith(RobolectricTestRunner::class)
abstract class TestApp {
    /**
     * Looked up on each read rather than kept, so it always belongs to the application of the
     * running test.
     */
    val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    val aujourdhui: String = SimpleDateFormat("dd/MM/yyyy").format(Date())
    val lecteurs = mutableListOf<MediaPlayer>()

    @Before
    fun preparer() {
        MobileAds.fillForTests = false
        InterstitialAd.shownCount = 0
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Every player the app creates lands in lecteurs, which sonsLiberes checks later.
        ShadowMediaPlayer.setCreateListener { lecteur, _ -> lecteurs.add(lecteur) }
        // Frames come only as a test lets the clock run, as on a device, not all at once
        ShadowChoreographer.setPaused(true)
    }

    /**
     * setup() takes the screen through create, start and resume, so its views exist when it is
     * returned.
     */
    fun <T : Activity> demarrer(classe: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(classe, intent).setup().get()

    /** Builds the screen that an intent names. */
    fun ouvrir(intent: Intent): Activity =
        demarrer(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)

    /** Builds the screen that an activity has just started. */
    fun ouvrir(depuis: Activity) = ouvrir(shadowOf(depuis).nextStartedActivity)

    /**
     * True only if every recorded player reached END, and also true when no player was created.
     */
    fun sonsLiberes() = lecteurs.all { shadowOf(it).state == ShadowMediaPlayer.State.END }

    /** Lets the clock run, frames and all. */
    fun attendre(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Taps a view and returns what that started. */
    fun Activity.toucher(id: Int): Intent? {
        findViewById<android.view.View>(id).performClick()
        // Takes the next started intent off the queue, or gives null if the tap started nothing.
        return shadowOf(this).nextStartedActivity
    }
}
