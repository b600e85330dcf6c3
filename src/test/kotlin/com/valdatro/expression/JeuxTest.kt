/*
 * Plays the JeuQuestions games through their buttons and checks scoring, toasts, the Concentration
 * timer and the end of the daily quiz after 20 questions. The repondre extension taps a button
 * whose label does or does not equal bonneReponse. A test can therefore answer right or wrong
 * without knowing the question.
 */
package com.valdatro.expression

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The word and memory games of JeuQuestions, and the daily French quiz. */
class JeuxTest : TestApp() {
    private fun JeuQuestions.repondre(juste: Boolean) = boutons.first { (it.text == bonneReponse) == juste }.performClick()

    private fun texte(jeu: JeuQuestions, id: Int) = jeu.findViewById<TextView>(id).text.toString()

    @Test
    fun chaqueJeuCompteDixParBonneReponse() {
        val accueil = demarrer(AccPage::class.java)
        // All seven games open from AccPage tiles. Concentration is among them because it inherits
        // the same scoring.
        val jeux = mapOf(
            R.id.ll_acctoJeuEnigmes to Quiz::class.java, R.id.ll_acctoJeuProv to JeuProv::class.java,
            R.id.ll_acctoJeuSyn to Synonimes::class.java, R.id.ll_acctoJeulettre to Jeulettre::class.java,
            R.id.ll_mdp to JeuMotdepasse::class.java, R.id.ll_acctoAngrmm to motCroises::class.java,
            R.id.ll_concentrationAcc to Concentration::class.java
        )
        for ((tuile, classe) in jeux) {
            val jeu = ouvrir(accueil.toucher(tuile)!!) as JeuQuestions
            assertEquals(classe, jeu.javaClass)
            // Right, then wrong: 0 + 10 = 10, and the miss leaves 10.
            for ((juste, score) in listOf(true to 10, false to 10)) {
                jeu.repondre(juste)
                assertEquals("Score:$score", texte(jeu, R.id.txt_score))
                // The toast's view is the inflated macorrectrep or mafauserep layout, whose root
                // is read as a TextView.
                val toast = ShadowToast.getLatestToast().view as TextView
                assertEquals(jeu.getString(if (juste) R.string.correct else R.string.faux), toast.text)
            }
        }
    }

    @Test
    fun laRangeeDeConcentrationDisparaitApresDeuxSecondes() {
        val jeu = ouvrir(demarrer(AccPage::class.java).toucher(R.id.ll_concentrationAcc)!!) as JeuQuestions
        val rangee = jeu.findViewById<View>(R.id.txt_question)
        // The first row is still shown 1.9 s after it appeared.
        attendre(1900)
        assertEquals(View.VISIBLE, rangee.visibility)
        // An answer at 1.9 s deals a new row and starts a new 2 s delay.
        jeu.repondre(true)
        attendre(1900)
        assertEquals(View.VISIBLE, rangee.visibility)
        // 2.1 s after the answer, past the new delay, the row is hidden.
        attendre(200)
        assertEquals(View.INVISIBLE, rangee.visibility)
    }

    @Test
    fun leQuizDuJourGardeLeMeilleurScore() {
        // A stored best of 12 that the first round must beat.
        prefs.edit().putInt("mcsore", 12).commit()
        for ((juste, meilleur) in listOf(true to 20, false to 20)) {
            // Each pass needs a trial on today's day, because opening the quiz spends one.
            prefs.edit().putInt("nbre_essai", 3).putString("ddutili", aujourdhui).commit()
            val quiz = ouvrir(demarrer(AccPage::class.java).toucher(R.id.ll_Quizfr)!!) as JeuQuestions
            // Of the 20 answers, the first 19 deal the next question and the 20th ends the round.
            repeat(20) { quiz.repondre(juste) }
            assertEquals(if (juste) "20 /20" else "0 /20", texte(quiz, R.id.txt_question))
            // All right, 20 beats 12 and is stored. All wrong, 0 does not beat 20, so 20 stays.
            assertEquals(meilleur, prefs.getInt("mcsore", 0))
            // btn_fin reopens the home, which must show the stored best.
            val accueil = ouvrir(quiz.toucher(R.id.btn_fin)!!)
            assertEquals("Meilleur score: $meilleur /20", accueil.findViewById<TextView>(R.id.tv_votre_meilscore).text)
        }
    }
}
