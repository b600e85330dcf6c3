/*
 * Shows one category's title and texts on the shared list screen, chosen by the intent's "name"
 * extra.
 */
package com.valdatro.expression

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The texts of the category that the home tiles put in the "name" extra.
 */
class pourLesprv : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value not matched here, including a missing extra, falls to the hikam category.
        val (titre, textes) = when (intent.getStringExtra("name")) {
            "voeux" -> Pair(R.string.tuile_voeux, R.array.voeux)
            "Anglais" -> Pair(R.string.tuile_anglais, R.array.anglais)
            "expliq" -> Pair(R.string.tuile_expliq, R.array.expliq)
            "amour" -> Pair(R.string.tuile_amour, R.array.amour)
            else -> Pair(R.string.tuile_hikam, R.array.hikam)
        }
        afficherListe(titre, resources.getStringArray(textes).toList())
    }
}
