/*
 * Lists the expressions array. A tap adds that expression to the favourites set of the default
 * SharedPreferences and confirms with a toast.
 */
package com.valdatro.expression

import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * French expressions with their meaning. A tapped one joins the favourites, the string set
 * "favoris" of the default SharedPreferences that Favoriclss shows.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val expressions = resources.getStringArray(R.array.expressions).toList()
        afficherListe(R.string.tuile_express, expressions).setOnItemClickListener { _, _, position, _ ->
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            // Copied before adding, because the set returned by getStringSet must not be changed
            // in place.
            val favoris = sharedPreferences.getStringSet("favoris", emptySet())!!.toMutableSet()
            // Being a set, it ignores a second tap on the same expression.
            favoris.add(expressions[position])
            // commit writes synchronously, so Favoriclss opened right afterwards reads the new
            // set.
            sharedPreferences.edit().putStringSet("favoris", favoris).commit()
            Toast.makeText(this, R.string.ajoute_favoris, Toast.LENGTH_SHORT).show()
        }
    }
}
