/*
 * Drives the VisageNombre screen and reads its fields to find the right answer. The tests check
 * three things: a score never goes below zero, each question shows what its answer claims, and a
 * round ends after 46 seconds with the high score saved, an ad on every second replay and all
 * sounds released.
 */
package com.valdatro.expression

import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class VisageNombreTest : TestApp() {
    @Test
    fun lesReponsesComptentSansDescendreSousZero() {
        val jeu = demarrer(VisageNombre::class.java)
        // Traced: a wrong answer at 0 stays at 0, two right answers give 50 and then 100, and a
        // wrong answer then takes 25 off, leaving 75.
        for ((juste, points) in listOf(false to 0, true to 50, true to 100, false to 75)) {
            // A question1 of 1 asks whether the number is even. Any other value asks whether the
            // face smiles.
            val vrai = if (jeu.question1 == 1) jeu.nombrepaire else jeu.visage
            jeu.findViewById<View>(if (vrai == juste) R.id.txt_PaireVrai else R.id.txt_PaireFaux).performClick()
            assertEquals(points, jeu.score)
            assertEquals("$points", jeu.findViewById<TextView>(R.id.txt_depoitVisage).text)
        }
    }

    @Test
    fun visageSouriantEtChiffrePair() {
        val jeu = demarrer(VisageNombre::class.java)
        val questions = List(200) {
            jeu.commencer()
            if (jeu.question1 == 1) {
                val chiffre = jeu.findViewById<TextView>(R.id.txt_affichepaire).text.first(Char::isDigit).digitToInt()
                assertEquals(chiffre % 2 == 0, jeu.nombrepaire)
                assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.txt_paire).visibility)
            } else {
                // The faces lie above 0xFFFF, outside the Basic Multilingual Plane, so a whole
                // face is compared rather than half a surrogate pair.
                val visage = jeu.findViewById<TextView>(R.id.txt_affichevisage).text.toString().codePoints().toArray()
                    .first { it > 0xFFFF }
                // A face counts as smiling only at the first four indices of listeVisageHappy.
                assertEquals(jeu.listeVisageHappy.indexOf(visage) < 4, jeu.visage)
                assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.txt_souriant).visibility)
            }
            jeu.question1
        }
        // Both kinds of question must come up among the 200 draws.
        assertEquals(setOf(0, 1), questions.toSet())
    }

    @Test
    fun laMancheDure46SecondesEtUnRejouerSurDeuxMontreLaPub() {
        MobileAds.fillForTests = true
        // The saved 40 is below the 100 the round ends with, so it must be replaced and the trophy
        // shown.
        prefs.edit().putInt("highscoreVisage", 40).commit()
        val controle = Robolectric.buildActivity(VisageNombre::class.java).setup()
        val jeu = controle.get()
        jeu.score = 100
        // 47000 ms runs one second past the 46-second round.
        attendre(47000)
        assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.txt_visageRejouer).visibility)
        assertEquals(View.GONE, jeu.findViewById<View>(R.id.ll_OUINONVisage).visibility)
        assertEquals(100, prefs.getInt("highscoreVisage", 0))
        assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.img_trophetsVIsage).visibility)

        for (montrees in listOf(0, 1)) {
            jeu.findViewById<View>(R.id.txt_visageRejouer).performClick()
            // The first replay shows no interstitial and the second shows one.
            assertEquals(montrees, InterstitialAd.shownCount)
            attendre(47000)
        }
        assertEquals(100, prefs.getInt("highscoreVisage", 0))
        assertEquals(View.GONE, jeu.findViewById<View>(R.id.img_trophetsVIsage).visibility)
        assertTrue(sonsLiberes())

        // A round left with Back stops there and saves nothing
        jeu.findViewById<View>(R.id.txt_visageRejouer).performClick()
        jeu.score = 150
        jeu.onBackPressed()
        controle.pause().stop().destroy()
        attendre(47000)
        assertEquals(100, prefs.getInt("highscoreVisage", 0))
        assertTrue(sonsLiberes())
    }
}
