/*
 * Checks the launch splash and both home screens against the preferences they read and write: the
 * daily trials in "nbre_essai" with their day in "ddutili", and the best quiz score in "mcsore".
 * It also checks what each tile, button and drawer item starts. Most tests loop over both homes
 * and reset the preferences on each pass. toucher returns the intent a tap started, or null when
 * none was started. nextStartedActivity pops the oldest started intent not yet read.
 */
package com.valdatro.expression

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The splash and the two home screens, AccPage and ForACCdrw. */
class AccueilTest : TestApp() {
    /**
     * The loops run each check against both homes.
     */
    private val homes = listOf(AccPage::class.java, ForACCdrw::class.java)

    @Test
    fun leSplashOuvreAccPageApresDeuxSecondes() {
        val splash = demarrer(SplacheAct::class.java)
        // Nothing has started yet, because the home waits for the splash's delay.
        assertNull(shadowOf(splash).nextStartedActivity)
        // Real time has to pass here. The 3 s sleep leaves a margin over the 2 s delay, then
        // attendre lets the main thread run what is due.
        Thread.sleep(3000)
        attendre()
        assertEquals(AccPage::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash ends once the home is started.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun unNouveauJourRendTroisEssais() {
        for (home in homes) {
            // An old day with no trials left, plus a best score of 12 for the label to show.
            prefs.edit().putString("ddutili", "01/01/2021").putInt("nbre_essai", 0).putInt("mcsore", 12).commit()
            val accueil = demarrer(home)
            // Compared exactly, trailing space included.
            assertEquals("Essais :3 ", accueil.findViewById<TextView>(R.id.tv_nbreessaidetail).text)
            assertEquals("Meilleur score: 12 /20", accueil.findViewById<TextView>(R.id.tv_votre_meilscore).text)
            assertEquals(3, prefs.getInt("nbre_essai", -1))
            // The reset also stores today as the day of those trials.
            assertEquals(aujourdhui, prefs.getString("ddutili", null))
            // A stored day still ahead of the clock leaves no trial
            prefs.edit().putString("ddutili", "01/01/2099").putInt("nbre_essai", 3).commit()
            demarrer(home)
            assertEquals(0, prefs.getInt("nbre_essai", -1))
        }
    }

    @Test
    fun unEssaiOuvreLeQuiz() {
        for (home in homes) {
            // Today's day with full trials, so opening the home keeps 3 instead of resetting them.
            prefs.edit().putString("ddutili", aujourdhui).putInt("nbre_essai", 3).commit()
            val accueil = demarrer(home)
            val quiz = accueil.toucher(R.id.ll_Quizfr)!!
            assertEquals(Quiz_francais::class.java.name, quiz.component!!.className)
            // One tap spends one trial, taking 3 to 2 in both the stored count and the label.
            assertEquals(2, prefs.getInt("nbre_essai", -1))
            assertEquals("Essais :2", accueil.findViewById<TextView>(R.id.tv_nbreessaidetail).text)
            // The home closes itself once the quiz is started.
            assertTrue(accueil.isFinishing)
            // A day that turns while the home is open gives that day's trials, one of them spent
            val ouverte = demarrer(home)
            prefs.edit().putString("ddutili", "01/01/2021").putInt("nbre_essai", 0).commit()
            assertEquals(Quiz_francais::class.java.name, ouverte.toucher(R.id.ll_Quizfr)!!.component!!.className)
            // 3 fresh trials minus the one spent give 2, although the preferences held 0 at the
            // tap.
            assertEquals(2, prefs.getInt("nbre_essai", -1))
        }
    }

    @Test
    fun sansEssaiLaVideoEnDonneUnQuandUnePubEstChargee() {
        // The toast each home shows when no ad could load. The two homes word it differently, so
        // the text is looked up per home.
        val sansPub = mapOf(AccPage::class.java to "Vous avez besoin d'internet ", ForACCdrw::class.java to "Essayer de se connectet à internet")
        for (home in homes) {
            for (pub in listOf(false, true)) {
                // fillForTests decides whether the ad request succeeds, and each home is run with
                // both outcomes.
                MobileAds.fillForTests = pub
                prefs.edit().putString("ddutili", aujourdhui).putInt("nbre_essai", 0).commit()
                val accueil = demarrer(home)
                // With no trial left, the tap starts nothing and shows the dialog instead.
                assertNull(accueil.toucher(R.id.ll_Quizfr))
                val dialogue = ShadowDialog.getLatestDialog()
                assertTrue(dialogue.isShowing)
                // The reward button closes the dialog whether or not an ad loaded.
                dialogue.findViewById<View>(R.id.btn_gagner_vie).performClick()
                assertFalse(dialogue.isShowing)
                if (pub) {
                    // An ad loaded, so watching it grants one trial, taking 0 to 1.
                    assertEquals(1, prefs.getInt("nbre_essai", -1))
                } else {
                    assertEquals(sansPub[home], ShadowToast.getTextOfLatestToast())
                    // No ad loaded: only the toast shows, and the count stays 0.
                    assertEquals(0, prefs.getInt("nbre_essai", -1))
                }
            }
        }
    }

    @Test
    fun leConsentementLanceLaBanniere() {
        val accueil = demarrer(AccPage::class.java)
        // The banner field must hold the very view from the layout. Only AccPage is checked.
        assertSame(accueil.findViewById(R.id.adViewAqq), accueil.mAdView)
    }

    @Test
    fun lesTuilesOuvrentLeursEcrans() {
        // Tiles that both homes carry, each mapped to the activity class its tap must start.
        val communes = mapOf(
            R.id.ll_acctoExpress to MainActivity::class.java, R.id.ll_acctoFavoris to Favoriclss::class.java,
            R.id.ll_accCours to Main2Cours::class.java, R.id.ll_mdp to JeuMotdepasse::class.java,
            R.id.ll_acctoJeuProv to JeuProv::class.java, R.id.ll_acctoJeuSyn to Synonimes::class.java,
            R.id.ll_acctoJeuEnigmes to Quiz::class.java, R.id.ll_acctoJeulettre to Jeulettre::class.java,
            R.id.ll_acctoAngrmm to motCroises::class.java
        )
        // Tiles that only AccPage carries, so they are added to the map for that home alone.
        val accPage = mapOf(
            R.id.ll_CalcullBull to JeuMathematique::class.java, R.id.ll_acctoVisage to VisageNombre::class.java,
            R.id.ll_acctoCouleur to SigneCouleur::class.java, R.id.ll_concentrationAcc to Concentration::class.java
        )
        // Category tiles all start pourLesprv and differ only in the "name" extra. Its values
        // match the branches of that activity's when.
        val categories = mapOf(
            R.id.ll_Voeux to "voeux", R.id.ll_acctoAngFrpro to "Anglais", R.id.ll_acctoProverb to "expliq",
            R.id.ll_acctoAmour to "amour", R.id.ll_acctoAutresprov to "hikam"
        )
        for (home in homes) {
            val accueil = demarrer(home)
            val ecrans = if (home == AccPage::class.java) communes + accPage else communes
            for ((tuile, ecran) in ecrans) {
                // Compared by class name, because the intent names its target component.
                assertEquals(ecran.name, accueil.toucher(tuile)!!.component!!.className)
            }
            for ((tuile, nom) in categories) {
                val intent = accueil.toucher(tuile)!!
                assertEquals(pourLesprv::class.java.name, intent.component!!.className)
                assertEquals(nom, intent.getStringExtra("name"))
            }
        }
    }

    @Test
    fun lesBoutonsPartagentEtOuvrentLaBoutique() {
        // Each home pairs its share button with its store button, and the ids differ between the
        // homes.
        for ((home, boutons) in mapOf(AccPage::class.java to (R.id.fabAcc to R.id.fabAccLove), ForACCdrw::class.java to (R.id.fab to R.id.fabLike))) {
            val accueil = demarrer(home)
            verifierPartage(accueil, accueil.toucher(boutons.first)!!)
            // The store button must point at this app's own package.
            verifierBoutique(accueil.toucher(boutons.second)!!, "com.valdatro.expression")
        }
    }

    @Test
    fun leTiroirDeForACCdrw() {
        val accueil = demarrer(ForACCdrw::class.java)
        val menu = accueil.findViewById<NavigationView>(R.id.nav_view).menu
        val tiroir = accueil.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Runs the drawer's handling for the item as a tap would, then pops the next started
        // intent, so each call sees only its own item's intent.
        fun choisir(item: Int): Intent {
            menu.performIdentifierAction(item, 0)
            return shadowOf(accueil).nextStartedActivity
        }
        verifierPartage(accueil, choisir(R.id.nav_share))
        // ouvrir builds the activity the intent names, so the privacy screen's text can be read.
        val confidentialite = ouvrir(choisir(R.id.nav_priva))
        assertEquals(widgetInformation::class.java, confidentialite.javaClass)
        assertTrue(confidentialite.findViewById<TextView>(R.id.txt_texte).text.contains("Google Mobile Ads"))
        // Each drawer item must open the store page of the package named by this suffix.
        for ((item, appli) in mapOf(R.id.nav_brain to "gamesmath", R.id.nav_calcul to "calcul", R.id.nav_prov to "enigmes", R.id.nav_toto to "toto", R.id.nav_noter to "expression")) {
            verifierBoutique(choisir(item), "com.valdatro.$appli")
        }
        // Opened without animation, so the drawer is fully open at once.
        tiroir.openDrawer(GravityCompat.START, false)
        attendre()
        // The first Back must close the drawer, not the activity.
        accueil.onBackPressed()
        // No screen draws here: computeScroll stands for the frames that move the drawer
        repeat(30) {
            // Each pass moves the drawer one frame and then lets 20 ms pass. 30 passes give the
            // close 600 ms to finish.
            tiroir.computeScroll()
            attendre(20)
        }
        assertFalse(tiroir.isDrawerOpen(GravityCompat.START))
        assertFalse(accueil.isFinishing)
        // With the drawer shut, the second Back finishes the home.
        accueil.onBackPressed()
        assertTrue(accueil.isFinishing)
    }

    /**
     * Sharing must be a chooser that wraps an ACTION_SEND whose text is the app's envoies string.
     */
    private fun verifierPartage(accueil: AppCompatActivity, choix: Intent) {
        assertEquals(Intent.ACTION_CHOOSER, choix.action)
        val envoi = choix.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envoi.action)
        assertEquals(accueil.getString(R.string.envoies), envoi.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * A store link must be an ACTION_VIEW whose data is the store details page of the given
     * package id.
     */
    private fun verifierBoutique(intent: Intent, appli: String) {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=$appli", intent.dataString)
    }
}
