/*
 * Shows the privacy text under the nav_priva title, on the shared titled-text screen.
 */
package com.valdatro.expression

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The privacy information that the drawer's nav_priva item opens.
 */
class widgetInformation : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afficherTexte(R.string.nav_priva, getString(R.string.confidentialite))
    }
}
