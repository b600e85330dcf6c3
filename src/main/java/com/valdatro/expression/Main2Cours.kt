/*
 * Lists the lesson titles from cours_titres. Tapping one shows the text at the same index of
 * cours_textes in a dialog with one OK button.
 */
package com.valdatro.expression

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * Short French lessons: their titles as a list; a tapped one shows its text in a dialog.
 */
class Main2Cours : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titres = resources.getStringArray(R.array.cours_titres)
        val textes = resources.getStringArray(R.array.cours_textes)
        // Both arrays are indexed by the tapped position. They must list the lessons in the same
        // order, and textes must be at least as long as titres.
        afficherListe(R.string.tuile_cours, titres.toList()).setOnItemClickListener { _, _, position, _ ->
            AlertDialog.Builder(this)
                .setTitle(titres[position])
                .setMessage(textes[position])
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}
