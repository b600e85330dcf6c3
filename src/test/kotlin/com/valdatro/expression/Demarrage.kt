/*
 * Runs the app from its launcher to the first real screen. It builds the launch intent into a live
 * activity and lets the splash's delay pass. It then builds the intent the splash started, prints
 * the visible texts of that screen, and draws its view tree into a bitmap saved as a PNG.
 */
package com.valdatro.expression

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command of the README, not a test: it runs the app in Robolectric as a device would.
 * It starts the launcher that the manifest names, lets the splash's 2 s pass, then builds the
 * screen that the splash opened, prints its texts and writes a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Demarrage {
    @Test
    fun demarrer() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher is resolved through the package manager, so the run follows whichever
        // activity the manifest declares.
        val splash = ouvrir(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // 2.5 s of real time exceeds the splash's 2 s. The idle call then runs the delayed start
        // on the main looper.
        Thread.sleep(2500)
        shadowOf(Looper.getMainLooper()).idle()
        // Pops the intent the splash started and builds it in the same way as the first.
        val ecran = ouvrir(shadowOf(splash).nextStartedActivity)
        println("Écran : " + ecran.javaClass.simpleName)
        val racine = ecran.window.decorView.rootView
        textes(racine).forEach { println("  $it") }
        val image = Bitmap.createBitmap(racine.width, racine.height, Bitmap.Config.ARGB_8888)
        racine.draw(Canvas(image))
        // A relative path, resolved from the run's working directory. The target folder must
        // exist, or outputStream throws.
        val fichier = File("target/" + ecran.javaClass.simpleName + ".png")
        // use closes the stream even if compress throws. PNG is lossless, so the quality of 100 is
        // ignored.
        fichier.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Image : " + fichier.absolutePath)
    }

    /**
     * Loads the class named by the intent's component and drives it through create, start, resume
     * and visible with setup(). An unknown class name throws.
     */
    private fun ouvrir(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()

    /**
     * Collects texts depth-first in child order. A view that is not VISIBLE hides its whole
     * subtree, Buttons count because they are TextViews, and blank texts are skipped.
     */
    private fun textes(vue: View): List<String> = when {
        vue.visibility != View.VISIBLE -> emptyList()
        vue is ViewGroup -> (0 until vue.childCount).flatMap { textes(vue.getChildAt(it)) }
        vue is TextView && vue.text.isNotBlank() -> listOf(vue.text.toString())
        else -> emptyList()
    }
}
