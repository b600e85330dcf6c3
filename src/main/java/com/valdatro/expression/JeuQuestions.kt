/*
 * Drives every word and memory game. onCreate wires three buttons to repondre, which scores the
 * tap, toasts the result and calls questionSuivante. questionSuivante fills the prompt and the
 * buttons from a random array item and sets bonneReponse, which the next repondre compares
 * against. Subclasses choose the array, the points or the questionSuivante steps.
 */
package com.valdatro.expression

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.util.Random

/**
 * The flow that the word and memory games share: a prompt, three answers, the score shown as
 * "Score:N", the macorrectrep or mafauserep toast, then the next prompt picked at random.
 * Each game names its string-array, whose items read "prompt|right answer|wrong|wrong".
 */
abstract class JeuQuestions : AppCompatActivity() {
    abstract val questions: Int
    /**
     * Points added for a right answer. A wrong answer adds nothing, so the score never falls.
     */
    open val pointsBonneReponse = 10
    var score = 0
    /**
     * Set by questionSuivante from the item's second field. It is compared as plain text with the
     * tapped button's label.
     */
    var bonneReponse = ""
    lateinit var boutons: List<Button>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jeu_questions)
        findViewById<TextView>(R.id.txt_score).text = "Score:$score"
        boutons = listOf(R.id.btn_reponse1, R.id.btn_reponse2, R.id.btn_reponse3).map { findViewById<Button>(it) }
        for (bouton in boutons) {
            // The label is read at click time, so each button answers with whatever text
            // questionSuivante last dealt it.
            bouton.setOnClickListener { repondre(bouton.text.toString()) }
        }
        // This call comes last because questionSuivante writes into boutons. Any subclass override
        // also runs here for the first question.
        questionSuivante()
    }

    fun repondre(reponse: String) {
        if (reponse == bonneReponse) {
            score += pointsBonneReponse
            montrerReponse(R.layout.macorrectrep)
        } else {
            montrerReponse(R.layout.mafauserep)
        }
        findViewById<TextView>(R.id.txt_score).text = "Score:$score"
        questionSuivante()
    }

    open fun questionSuivante() {
        val lignes = resources.getStringArray(questions)
        // Each item needs exactly four fields. parties[1] must exist, and the three answers after
        // drop(1) fill boutons[0..2], so a fifth field would overrun the list. For example,
        // "a|b|c|d" shows a and deals b, c and d in a shuffled order, with b right.
        val parties = lignes[Random().nextInt(lignes.size)].split("|")
        findViewById<TextView>(R.id.txt_question).text = parties[0]
        bonneReponse = parties[1]
        // The answers are dealt in a new order each time, so the right one moves
        parties.drop(1).shuffled().forEachIndexed { i, reponse -> boutons[i].text = reponse }
    }

    // As in SigneCouleur, the toast is cancelled after 300 ms so that quick answers don't stack it
    private fun montrerReponse(layout: Int) {
        val toast = Toast(this)
        // Inflated with no parent, because the toast shows the view on its own.
        toast.view = layoutInflater.inflate(layout, null)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        Handler(Looper.getMainLooper()).postDelayed({ toast.cancel() }, 300)
    }
}
