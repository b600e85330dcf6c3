/*
 * Exercises JeuMathematique in three parts. It calls calculer and operation directly, then drives
 * the keypad, the scoring and the fall duration durre per score level. Last, it lets five
 * questions fall unanswered and expects FinDeCalcul to open with the score carried over.
 */
package com.valdatro.expression

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test

class JeuMathematiqueTest : TestApp() {
    @Test
    fun calculerEtOperation() {
        val jeu = demarrer(JeuMathematique::class.java)
        assertEquals(8, jeu.calculer(3, 5, "+"))
        // Both operand orders give 2, so the result is expected as the positive difference.
        assertEquals(2, jeu.calculer(3, 5, "-"))
        assertEquals(2, jeu.calculer(5, 3, "-"))
        assertEquals(15, jeu.calculer(3, 5, "x"))
        // Division is checked only on an exact quotient, 12 / 4 = 3.
        assertEquals(3, jeu.calculer(12, 4, "/"))
        jeu.score = 20
        // At score 20 only addition appears in 200 draws. At 30 all four operators must appear,
        // and 200 draws make missing one very unlikely.
        assertEquals(setOf("+"), List(200) { jeu.operation() }.toSet())
        jeu.score = 30
        assertEquals(setOf("+", "-", "x", "/"), List(200) { jeu.operation() }.toSet())
    }

    @Test
    fun leClavierRepondEtLeScoreAccelere() {
        val jeu = demarrer(JeuMathematique::class.java)
        val reponse = jeu.findViewById<TextView>(R.id.txt_vava)
        // Digits are typed through their on-screen keys, which are found by label.
        taper(jeu, "12")
        assertEquals("12", reponse.text)
        touche(jeu, jeu.getString(R.string.effacer)).performClick()
        assertEquals("", reponse.text)

        // Each pair is a score set before one answer and the durre expected after it. For example,
        // 40 gives 24000 ms and 190 gives 8000 ms.
        val paliers = listOf(0 to 34000L, 40 to 24000L, 90 to 14000L, 140 to 10000L, 190 to 8000L)
        for ((avant, duree) in paliers) {
            jeu.score = avant
            // One entry answers every falling question with that result
            val justes = listOf(jeu.res1, jeu.res2, jeu.res3, jeu.res4, jeu.res5).count { it == jeu.res1 }
            taper(jeu, jeu.res1.toString())
            jeu.findViewById<View>(R.id.txt_Ok_calcul).performClick()
            // Each falling question whose result equals res1 is worth 10. With two such questions,
            // 40 becomes 60.
            assertEquals(avant + 10 * justes, jeu.score)
            assertEquals("Score:${jeu.score}", jeu.findViewById<TextView>(R.id.txt_SCORECALCUL).text)
            assertEquals(duree, jeu.durre)
        }
        // justes is at least 1, because res1 counts itself. The last step therefore leaves the
        // score at 200 or more, and these two views must be visible then.
        assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.tv_hello_world4).visibility)
        assertEquals(View.VISIBLE, jeu.findViewById<View>(R.id.tv_hello_world5).visibility)
    }

    @Test
    fun cinqRatesOuvrentFinDeCalcul() {
        val jeu = demarrer(JeuMathematique::class.java)
        // 20 is the score FinDeCalcul must show at the end.
        jeu.score = 20
        val eau = jeu.findViewById<View>(R.id.bbackeau)
        var premier = true
        // Nothing is typed: the main looper runs until five questions have fallen unanswered.
        while (jeu.fauxN < 5) {
            attendre()
            if (jeu.fauxN == 1 && premier) {
                premier = false
                // After the first miss the water is a fifteenth of the screen height. A 1920 px
                // screen gives 128 px.
                assertEquals(jeu.resources.displayMetrics.heightPixels / 15, eau.layoutParams.height)
            }
        }
        // The screen the game started must be FinDeCalcul.
        val fin = ouvrir(jeu)
        assertEquals(FinDeCalcul::class.java, fin.javaClass)
        assertEquals("Score:20", fin.findViewById<TextView>(R.id.txt_texte).text)
    }

    /**
     * Types each character of the number as a separate key tap.
     */
    private fun taper(jeu: JeuMathematique, nombre: String) = nombre.forEach { touche(jeu, it.toString()).performClick() }

    /**
     * Searches depth-first from the window's root for the first clickable TextView with exactly
     * this label. It throws when no key matches.
     */
    private fun touche(jeu: JeuMathematique, texte: String): View {
        fun chercher(vue: View): View? = when {
            vue is TextView && vue.isClickable && vue.text.toString() == texte -> vue
            vue is ViewGroup -> (0 until vue.childCount).firstNotNullOfOrNull { chercher(vue.getChildAt(it)) }
            else -> null
        }
        return chercher(jeu.window.decorView)!!
    }
}
