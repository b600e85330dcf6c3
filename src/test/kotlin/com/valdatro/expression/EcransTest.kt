/*
 * Opens the list and text screens from the AccPage tiles and checks what they show and do. It
 * compares category titles and items with their resource arrays, follows a tapped expression into
 * the favourites list, and reads a tapped lesson's text from its dialog.
 */
package com.valdatro.expression

import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The screens of texts that the home tiles open. */
class EcransTest : TestApp() {
    /**
     * Reads a list's items back through its adapter. The cast holds because afficherListe fills an
     * ArrayAdapter of strings.
     */
    private fun liste(ecran: android.app.Activity) =
        ecran.findViewById<ListView>(R.id.liste).let { l -> List(l.adapter.count) { l.adapter.getItem(it) as String } }

    @Test
    fun chaqueCategorieMontreSesTextes() {
        val accueil = demarrer(AccPage::class.java)
        // Each tile is paired with the title string and the array its screen must show. These are
        // the same pairs pourLesprv chooses by name.
        val categories = mapOf(
            R.id.ll_Voeux to (R.string.tuile_voeux to R.array.voeux),
            R.id.ll_acctoAngFrpro to (R.string.tuile_anglais to R.array.anglais),
            R.id.ll_acctoProverb to (R.string.tuile_expliq to R.array.expliq),
            R.id.ll_acctoAmour to (R.string.tuile_amour to R.array.amour),
            R.id.ll_acctoAutresprov to (R.string.tuile_hikam to R.array.hikam)
        )
        for ((tuile, contenu) in categories) {
            val ecran = ouvrir(accueil.toucher(tuile)!!)
            assertEquals(ecran.getString(contenu.first), ecran.findViewById<TextView>(R.id.txt_titre).text)
            // The whole array, in order, must equal the list's items.
            assertEquals(ecran.resources.getStringArray(contenu.second).toList(), liste(ecran))
        }
    }

    @Test
    fun uneExpressionToucheeRejointLesFavoris() {
        val accueil = demarrer(AccPage::class.java)
        val expressions = ouvrir(accueil.toucher(R.id.ll_acctoExpress)!!)
        // The third item is read before the tap, so it can be matched in the favourites
        // afterwards.
        val choisie = liste(expressions)[2]
        // With a null view, performItemClick still calls the listener with position 2 and id 2.
        expressions.findViewById<ListView>(R.id.liste).performItemClick(null, 2, 2)
        assertEquals(expressions.getString(R.string.ajoute_favoris), ShadowToast.getTextOfLatestToast())
        // Exactly one favourite is expected, so the favourites set must be empty when the test
        // starts.
        assertEquals(listOf(choisie), liste(ouvrir(accueil.toucher(R.id.ll_acctoFavoris)!!)))
    }

    @Test
    fun unCoursToucheMontreSonTexte() {
        val cours = ouvrir(demarrer(AccPage::class.java).toucher(R.id.ll_accCours)!!)
        assertEquals(cours.resources.getStringArray(R.array.cours_titres).toList(), liste(cours))
        cours.findViewById<ListView>(R.id.liste).performItemClick(null, 1, 1)
        // android.R.id.message is the dialog's message view, which holds the text of the lesson at
        // index 1.
        val texte = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertTrue(texte.startsWith("Avec être, le participe passé"))
    }
}
