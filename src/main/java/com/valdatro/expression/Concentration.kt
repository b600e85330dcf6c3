/*
 * Runs a JeuQuestions game whose prompt row is shown when each question is dealt and hidden 2
 * seconds later. A single main-thread handler holds the pending hide, and each new question
 * replaces it.
 */
package com.valdatro.expression

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

/**
 * A row of four digits, shown for 2 seconds and then hidden: pick it among three rows.
 */
class Concentration : JeuQuestions() {
    override val questions = R.array.concentration
    /**
     * Posts to the main looper, so the hide runs on the UI thread. Only this game posts to it, so
     * clearing it drops nothing but the pending hide.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun questionSuivante() {
        super.questionSuivante()
        val rangee = findViewById<TextView>(R.id.txt_question)
        // The row is shown again first, because the previous question's delay may already have
        // hidden it.
        rangee.visibility = View.VISIBLE
        // An answer given within the 2 seconds must not let the old delay hide the next row early
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ rangee.visibility = View.INVISIBLE }, 2000)
    }
}
