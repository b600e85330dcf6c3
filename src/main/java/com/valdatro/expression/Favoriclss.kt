/*
 * Lists the favourites that MainActivity stored in the "favoris" string set of the default
 * SharedPreferences.
 */
package com.valdatro.expression

import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity

/**
 * The favourite expressions that MainActivity keeps.
 */
class Favoriclss : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val favoris = PreferenceManager.getDefaultSharedPreferences(this).getStringSet("favoris", emptySet())!!
        // Sorted because a set keeps no order. An absent key gives the empty set, so the list is
        // then empty.
        afficherListe(R.string.tuile_favoris, favoris.sorted())
    }
}
