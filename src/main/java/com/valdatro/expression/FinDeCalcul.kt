/*
 * Ends the arithmetic game with its score. An intent without the "score" extra shows Score:0.
 */
package com.valdatro.expression

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Opened by JeuMathematique after the fifth miss, with the score in the Int extra "score".
 */
class FinDeCalcul : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afficherTexte(R.string.fin_calcul, "Score:" + intent.getIntExtra("score", 0))
    }
}
