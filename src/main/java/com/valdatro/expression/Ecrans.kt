/*
 * Extension helpers that replace an activity's content with a titled list or a titled text. The
 * list and text screens use them instead of their own layouts.
 */
package com.valdatro.expression

import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the activity_liste screen: a title above a list of texts.
 */
fun AppCompatActivity.afficherListe(titre: Int, textes: List<String>): ListView {
    // setContentView has to run first, because the findViewById calls below look for views of this
    // layout.
    setContentView(R.layout.activity_liste)
    findViewById<TextView>(R.id.txt_titre).setText(titre)
    val liste = findViewById<ListView>(R.id.liste)
    liste.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, textes)
    // The ListView is returned so a caller can attach an item listener. The items are the strings
    // as given, so an empty list leaves the screen empty.
    return liste
}

/**
 * Shows the activity_texte screen: a title above a text.
 */
fun AppCompatActivity.afficherTexte(titre: Int, texte: String) {
    setContentView(R.layout.activity_texte)
    findViewById<TextView>(R.id.txt_titre).setText(titre)
    findViewById<TextView>(R.id.txt_texte).text = texte
}
