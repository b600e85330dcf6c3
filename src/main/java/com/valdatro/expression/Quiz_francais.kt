/*
 * Caps a JeuQuestions round at 20 questions worth 1 point each. It then shows the score out of 20,
 * stores it under "mcsore" when it beats the stored best, and offers a button back to the home.
 */
package com.valdatro.expression

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * The daily French quiz that the home opens after spending a trial: a round of 20 questions on
 * expressions, 1 point each. A score that beats "mcsore" is stored, and the home shows it.
 */
class Quiz_francais : JeuQuestions() {
    override val questions = R.array.quiz_francais
    override val pointsBonneReponse = 1
    /**
     * Counts the questions dealt, including the one onCreate deals. It is 1 at the start and 20
     * after the 19th answer, so the 20th answer's call ends the round.
     */
    private var posees = 0

    override fun questionSuivante() {
        if (posees < 20) {
            posees++
            super.questionSuivante()
        } else {
            terminer()
        }
    }

    private fun terminer() {
        findViewById<TextView>(R.id.txt_question).text = "$score /20"
        // Hiding the answers stops any further taps from reaching repondre.
        findViewById<View>(R.id.ll_reponses).visibility = View.GONE
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The comparison is strict: a tie or a lower score keeps the best, and an absent key
        // counts as 0.
        if (score > sharedPreferences.getInt("mcsore", 0)) {
            sharedPreferences.edit().putInt("mcsore", score).commit()
        }
        val retour = findViewById<Button>(R.id.btn_fin)
        retour.visibility = View.VISIBLE
        retour.setOnClickListener {
            startActivity(Intent(this, AccPage::class.java))
            // finish removes the ended quiz, so Back from the home does not return to it.
            finish()
        }
    }
}
