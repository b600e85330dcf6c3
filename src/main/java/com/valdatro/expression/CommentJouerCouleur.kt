/*
 * Shows the how-to-play text of SigneCouleur under its title, on the shared titled-text screen;
 * SigneCouleur's first-launch dialog and its txt_commentJouer link open it.
 */
package com.valdatro.expression

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * How to play SigneCouleur.
 */
class CommentJouerCouleur : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afficherTexte(R.string.comment_jouer, getString(R.string.comment_jouer_texte))
    }
}
