/*
 * Plays SigneCouleur under Robolectric. It covers the first-launch help offer and the scoring of
 * true and false answers. It also checks that the right answer follows the ink colour, and covers
 * the timed round with its best score, the replay interstitial and the release of sounds. jouer
 * stores "foisjouer" as 1 first, so the first-launch dialog stays closed.
 */
package com.valdatro.expression

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SigneCouleurTest : TestApp() {
    private fun jouer(): SigneCouleur {
        prefs.edit().putInt("foisjouer", 1).commit()
        return demarrer(SigneCouleur::class.java)
    }

    @Test
    fun lePremierLancementProposeCommentJouer() {
        // No "foisjouer" is stored, so the game offers its help in a dialog.
        val jeu = demarrer(SigneCouleur::class.java)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        attendre()
        // Accepting stores 1, the value jouer sets to skip the offer.
        assertEquals(1, prefs.getInt("foisjouer", 0))
        val aide = ouvrir(jeu)
        assertEquals(CommentJouerCouleur::class.java, aide.javaClass)
        assertTrue(aide.findViewById<TextView>(R.id.txt_texte).text.contains("45 secondes"))
        // The game's help link opens the same screen.
        assertEquals(CommentJouerCouleur::class.java.name, jeu.toucher(R.id.txt_commentJouer)!!.component!!.className)
    }

    @Test
    fun lesReponsesComptentSansDescendreSousZero() {
        val jeu = jouer()
        // Wrong, right, right, wrong: a miss at 0 stays 0, each hit adds 10, and a miss at 20
        // takes off 5, giving 15.
        for ((juste, points) in listOf(false to 0, true to 10, true to 20, false to 15)) {
            // Vrai is the right button exactly when bonnereponse is true. Comparing it with juste
            // picks the button that gives the wanted outcome.
            val vrai = jeu.bonnereponse == juste
            jeu.findViewById<View>(if (vrai) R.id.txt_VraiClik else R.id.txt_FauxClic).performClick()
            assertEquals(points, jeu.point)
            assertTrue(jeu.findViewById<TextView>(R.id.txt_Point).text.endsWith("$points"))
            val toast = ShadowToast.getLatestToast().view as TextView
            assertEquals(jeu.getString(if (juste) R.string.correct else R.string.faux), toast.text)
        }
    }

    @Test
    fun laReponseEstLaCouleurDeLEncre() {
        val jeu = jouer()
        val noms = mapOf(R.color.red to "Rouge", R.color.black to "Noir", R.color.colorPrimaryDark to "Bleu", R.color.asfar to "Jaune")
            .mapKeys { ContextCompat.getColor(jeu, it.key) }
        val reponses = List(200) {
            jeu.couleurTexte()
            // An ink colour outside the map gives null, which never equals the text, so
            // bonnereponse must then be false.
            val encre = noms[jeu.findViewById<TextView>(R.id.txt_couleursignie).currentTextColor]
            assertEquals(jeu.findViewById<TextView>(R.id.txt_signifieTxt).text == encre, jeu.bonnereponse)
            jeu.bonnereponse
        }
        // The 200 draws must give both matching and non-matching pairs.
        assertEquals(setOf(true, false), reponses.toSet())
    }

    @Test
    fun laMancheDure46SecondesPuisRejouer() {
        // An ad loads, so the replay can show an interstitial.
        MobileAds.fillForTests = true
        // The help is marked as seen, and a best of 20 is stored for 30 points to beat.
        prefs.edit().putInt("foisjouer", 1).putInt("highscorecouleur", 20).commit()
        // The controller is kept so the lifecycle can be driven to destroy at the end.
        val controle = Robolectric.buildActivity(SigneCouleur::class.java).setup()
        val jeu = controle.get()
        jeu.point = 30
        attendre(42000)
        val chrono = jeu.findViewById<TextView>(R.id.txt_chrono)
        // At 42 s the chrono's text must be colorbrown.
        assertEquals(ContextCompat.getColor(jeu, R.color.colorbrown), chrono.currentTextColor)
        attendre(5000)
        // At 47 s the round is over. The replay button shows, the answer buttons are gone, 30
        // replaces the stored 20, and the trophy shows.
        assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.txt_REJOUER).visibility)
        assertEquals(View.GONE, jeu.findViewById<View>(R.id.ll_OUINON).visibility)
        assertEquals(30, prefs.getInt("highscorecouleur", 0))
        assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.img_trophetsCouleur).visibility)

        jeu.findViewById<View>(R.id.txt_REJOUER).performClick()
        // Replay shows one interstitial and starts a new round with the answer buttons back.
        assertEquals(1, InterstitialAd.shownCount)
        assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.ll_OUINON).visibility)
        attendre(47000)
        // The second round sets no new best, so 30 stays and the trophy is hidden.
        assertEquals(30, prefs.getInt("highscorecouleur", 0))
        assertEquals(View.GONE, jeu.findViewById<View>(R.id.img_trophetsCouleur).visibility)
        // The round's sounds must have been released at its end.
        assertTrue(sonsLiberes())

        // A round left with Back stops there and saves nothing
        jeu.findViewById<View>(R.id.txt_REJOUER).performClick()
        // 50 would beat 30, but the round is left before it ends.
        jeu.point = 50
        jeu.onBackPressed()
        controle.pause().stop().destroy()
        attendre(47000)
        assertEquals(30, prefs.getInt("highscorecouleur", 0))
        assertTrue(sonsLiberes())
    }
}
