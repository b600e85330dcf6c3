/*
 * Home screen activity with tiles that open the app's sections and games, a navigation drawer,
 * share and rating buttons, and a French quiz limited by a daily number of attempts. The attempt
 * count is kept in the default shared preferences under "nbre_essai", and the day of last use is
 * kept under "ddutili" in dd/MM/yyyy form. actualiser refreshes both when the screen is created,
 * the quiz tile spends one attempt, and VoirAds adds one when an interstitial ad is shown. The
 * interstitial is loaded in onCreate and reloaded by its listener after each close or leave, so a
 * later VoirAds call can find a loaded ad.
 */
package com.valdatro.expression

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import java.text.SimpleDateFormat
import java.util.Date

class ForACCdrw : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Created and first loaded in onCreate, shown by VoirAds and reloaded by its listener, so it
     * must not be used before onCreate runs.
     */
    lateinit var mInterstitialAdvideo: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_accdrw)
        val toolbar = findViewById<Toolbar>(R.id.toolbar22)
        setSupportActionBar(toolbar)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        mInterstitialAdvideo = InterstitialAd(this)
        mInterstitialAdvideo.adUnitId = getString(R.string.video)
        mInterstitialAdvideo.loadAd(AdRequest.Builder().build())
        // Both callbacks request a fresh ad because an interstitial is shown only once, and both
        // redraw the attempts label because VoirAds may have changed the stored count while the ad
        // was up.
        mInterstitialAdvideo.adListener = object : AdListener() {
            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                mInterstitialAdvideo.loadAd(AdRequest.Builder().build())
                val nbre__essai1 = prefs.getInt("nbre_essai", 3)
                findViewById<TextView>(R.id.tv_nbreessaidetail).text = "Essais :" + nbre__essai1
            }

            override fun onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAdvideo.loadAd(AdRequest.Builder().build())
                val nbre__essai1 = prefs.getInt("nbre_essai", 3)
                findViewById<TextView>(R.id.tv_nbreessaidetail).text = "Essais :" + nbre__essai1
            }
        }
        val express = findViewById<LinearLayout>(R.id.ll_acctoExpress)
        val favorie = findViewById<LinearLayout>(R.id.ll_acctoFavoris)
        val ang = findViewById<LinearLayout>(R.id.ll_acctoAngFrpro)
        val explic = findViewById<LinearLayout>(R.id.ll_acctoProverb)
        val amour = findViewById<LinearLayout>(R.id.ll_acctoAmour)
        val autres = findViewById<LinearLayout>(R.id.ll_acctoAutresprov)
        val jeuprv = findViewById<LinearLayout>(R.id.ll_acctoJeuProv)
        val synonims = findViewById<LinearLayout>(R.id.ll_acctoJeuSyn)
        val quiz = findViewById<LinearLayout>(R.id.ll_acctoJeuEnigmes)
        val lettre = findViewById<LinearLayout>(R.id.ll_acctoJeulettre)
        val cours = findViewById<LinearLayout>(R.id.ll_accCours)
        val quizessai = findViewById<LinearLayout>(R.id.ll_Quizfr)
        val voeux = findViewById<LinearLayout>(R.id.ll_Voeux)
        val mdp = findViewById<LinearLayout>(R.id.ll_mdp)
        // Runs before the quiz listener is set, so if the day has changed, the count is already
        // reset to 3 by the time the tile can be tapped.
        actualiser()
        quizessai.setOnClickListener { v ->
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
			val ddd = prefs.getString("ddutili", "17/9/2020")
			var nbre__essai = prefs.getInt("nbre_essai", 3)		  
				  
val sdf = SimpleDateFormat("dd/MM/yyyy")
	val strDate = sdf.parse(ddd)
	val sdfString = sdf.format(Date())

	// parse gives local midnight of the stored day, so this holds whenever that day is today or
	// earlier, and fails only when the stored day is ahead of the device clock.
	if (System.currentTimeMillis() > strDate.time){
		// With attempts left, one is spent and today becomes the stored day; for example, 3
		// becomes 2 and the quiz opens.
		if (nbre__essai > 0){	  
										  
				val editor = prefs.edit()
				editor.putString("ddutili", sdfString)
				editor.commit()
				nbre__essai = nbre__essai - 1
				editor.putInt("nbre_essai", nbre__essai)
				// commit writes synchronously, so both the day and the count are stored before the
				// quiz starts and finish closes this screen.
				editor.commit()
				
				
				findViewById<TextView>(R.id.tv_nbreessaidetail).text = "Essais :" + nbre__essai
				val i = Intent(this.baseContext, Quiz_francais::class.java)
				startActivity(i)
				finish()
		}else if(sdfString != ddd){
			val editor = prefs.edit()
			editor.putString("ddutili", sdfString)
			editor.commit()
			nbre__essai = 3
			nbre__essai = nbre__essai - 1
			editor.putInt("nbre_essai", nbre__essai)
			editor.commit()
			
			
			findViewById<TextView>(R.id.tv_nbreessaidetail).text = "Essais :" + nbre__essai
			val i = Intent(this.baseContext, Quiz_francais::class.java)
			startActivity(i)
			finish()
		}else {
			// Zero attempts on the same day, so the dialog offers an ad in exchange for one more
			// attempt.
			showGagnerVie()
		}
	}else{
		// The stored day is ahead of the clock: storage is set to 0, while the label shows the
		// count read before this write.
		val editor = prefs.edit()
			
			editor.putInt("nbre_essai", 0)	
				editor.commit()
		findViewById<TextView>(R.id.tv_nbreessaidetail).text =
			"Essais :" + nbre__essai
			
	}
        }
        // Each tile starts its screen on top of this one without finishing it.
        cours.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, Main2Cours::class.java)
            startActivity(intent)
        }
        mdp.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, JeuMotdepasse::class.java)
            startActivity(intent)
        }
        express.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, MainActivity::class.java)
            startActivity(intent)
        }
        favorie.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, Favoriclss::class.java)
            startActivity(intent)
        }
        // The four pourLesprv tiles share one activity, and the "name" extra selects which content
        // it shows.
        voeux.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, pourLesprv::class.java)
            intent.putExtra("name", "voeux")
            startActivity(intent)
        }
        ang.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, pourLesprv::class.java)
            intent.putExtra("name", "Anglais")
            startActivity(intent)
        }
        explic.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, pourLesprv::class.java)
            intent.putExtra("name", "expliq")
            startActivity(intent)
        }
        amour.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, pourLesprv::class.java)
            intent.putExtra("name", "amour")
            startActivity(intent)
        }
        autres.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, pourLesprv::class.java)
            intent.putExtra("name", "hikam")
            startActivity(intent)
        }
        jeuprv.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, JeuProv::class.java)
            startActivity(intent)
        }
        synonims.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, Synonimes::class.java)
            startActivity(intent)
        }
        quiz.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, Quiz::class.java)
            startActivity(intent)
        }
        lettre.setOnClickListener { v ->
            val intent = Intent(this@ForACCdrw, Jeulettre::class.java)
            startActivity(intent)
        }
        val fab = findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener {
            // Opens the system chooser so the user picks the app that sends the shared text from
            // the envoies string.
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareBody = getString(R.string.envoies)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "Share via"))
        }
        val fablike = findViewById<FloatingActionButton>(R.id.fabLike)
        fablike.setOnClickListener {
            // Opens this app's store listing, the same target as the nav_noter drawer item.
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valdatro.expression"))
            startActivity(i)
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // syncState matches the toolbar's drawer icon to the drawer's current state, and item taps
        // come back through onNavigationItemSelected.
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }

    /**
     * Any id other than ll_acctoAngrmm does nothing.
     */
    fun versanag(view: View) {
        when (view.id) {
            R.id.ll_acctoAngrmm -> {
                val intent = Intent(this, motCroises::class.java)
                startActivity(intent)
            }
        }
    }
	
	// Shows the attempt count and best score, and resets the daily attempts when the stored date changes
	fun actualiser()
	{
		// The count is read twice: this first read only feeds the labels, and the second read
		// below is the one the reset logic updates.
		val prefs = PreferenceManager.getDefaultSharedPreferences(this)
			val nbre__essai1 = prefs.getInt("nbre_essai", 3)
			// The best score is read under the key "mcsore" and shown out of 20; this screen only
			// reads it.
			val mscore = prefs.getInt("mcsore", 0)
				findViewById<TextView>(R.id.tv_nbreessaidetail).text = "Essais :" + nbre__essai1
				findViewById<TextView>(R.id.tv_votre_meilscore).text = "Meilleur score: " + mscore + " /20"
				
				
				
				
val ddd = prefs.getString("ddutili", "17/9/2020")
			var nbre__essai = prefs.getInt("nbre_essai", 3)		  
				  
val sdf = SimpleDateFormat("dd/MM/yyyy")
	val strDate = sdf.parse(ddd)
	val sdfString = sdf.format(Date())
	if (System.currentTimeMillis() > strDate.time){
		// The reset happens only on the first call of a new day, since today is then stored and
		// later calls that day skip it; for example, 0 left on an earlier day gives 3 now.
		if (sdfString != ddd){
			val editor = prefs.edit()
			editor.putString("ddutili", sdfString)
			editor.commit()
			nbre__essai = 3
			editor.putInt("nbre_essai", nbre__essai)
			editor.commit()
			
			findViewById<TextView>(R.id.tv_nbreessaidetail).text ="Essais :" + nbre__essai + " "
		}
		
	}else{
		// Same handling of a future stored day as the quiz tile: storage is set to 0, while the
		// label keeps the count read above.
		val editor = prefs.edit()
			
			editor.putInt("nbre_essai", 0)	
				editor.commit()
		findViewById<TextView>(R.id.tv_nbreessaidetail).text =
			"Essais :" + nbre__essai + " "
	}
	}

    /**
     * Back first closes an open drawer and leaves the screen only when the drawer is already shut.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Most entries open store listings of other apps by package id, nav_priva opens an in-app
        // screen, and any other id only closes the drawer.
        when (item.itemId) {
            R.id.nav_brain -> {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valdatro.gamesmath"))
                startActivity(i)
            }
            R.id.nav_share -> {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                val shareBody = getString(R.string.envoies)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(sharingIntent, "Share via"))
            }
			R.id.nav_calcul -> {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valdatro.calcul"))
                startActivity(i)
            }
            R.id.nav_prov -> {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valdatro.enigmes"))
                startActivity(i)
            }

            R.id.nav_toto -> {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valdatro.toto"))
                startActivity(i)
            }
            R.id.nav_priva -> {
                val intent = Intent(this, widgetInformation::class.java)
                startActivity(intent)
            }
            R.id.nav_noter -> {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valdatro.expression"))
                startActivity(i)
            }
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true
    }
	
	/**
	 * The dialog holds no attempt state: its button asks VoirAds for an ad and then cancels the
	 * dialog.
	 */
	fun showGagnerVie() {
        val builder = AlertDialog.Builder(this)
        val mView = layoutInflater.inflate(R.layout.autrevie, null)
        
        builder.setView(mView)
        val dialog = builder.create()
        val btn = mView.findViewById<Button>(R.id.btn_gagner_vie)
        btn.setOnClickListener {
            VoirAds()
            dialog.cancel()
        }

        dialog.show()
    }
	
	
    fun VoirAds() {
        // The attempt is granted as soon as show is called, not when the ad closes; onAdClosed
        // then reloads the ad and redraws the label with the new count, so 0 becomes 1.
        if (mInterstitialAdvideo!!.isLoaded) {
            mInterstitialAdvideo!!.show()
			val prefs = PreferenceManager.getDefaultSharedPreferences(this)
			val nbre = prefs.getInt("nbre_essai", 3)		  
			
				val editor = prefs.edit()
				editor.putInt("nbre_essai", nbre + 1)
				editor.commit()
        } else {
            // With no loaded ad, no attempt is granted: the user is asked to connect and a new
            // load starts, so a later tap may succeed.
            Toast.makeText(this, "Essayer de se connectet à internet", Toast.LENGTH_SHORT).show()
            mInterstitialAdvideo!!.loadAd(AdRequest.Builder().build())
        }
    }
}
