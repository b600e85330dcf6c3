/*
 * Home screen activity that links to the app's games, proverb lists and courses, and limits the
 * French quiz with a trial count kept in default SharedPreferences under "nbre_essai", with the
 * day of last use under "ddutili". On creation it requests consent through the User Messaging
 * Platform and starts the Mobile Ads SDK once ads may be requested, which loads a banner and a
 * rewarded ad. actualiser redraws the trial and best-score labels and resets or zeroes the count
 * by comparing the stored day with today. When no trial is left, showGagnerVie offers the rewarded
 * ad through voirVideo, whose reward adds one trial.
 */
package com.valdatro.expression

import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class AccPage : AppCompatActivity() {

    /**
     * Assigned only in initializeMobileAdsSdk, so reading it before the SDK has been started
     * throws for an uninitialized lateinit property.
     */
    lateinit var mAdView: AdView

    /**
     * Holds the last rewarded ad that loaded; it is null until a load succeeds and is set back to
     * null when a load fails.
     */
    private var mRewardedAd: RewardedAd? = null
    private lateinit var consentInformation: ConsentInformation
    /**
     * Guards initializeMobileAdsSdk, which can be called both from the consent callback and
     * directly from onCreate, so the SDK setup runs once per activity instance.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accpage)

        val params = ConsentRequestParameters.Builder()
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update runs asynchronously; only its success path can show the consent form, and
        // each path logs failures under ContentValues.TAG without stopping the rest of onCreate.
        consentInformation.requestConsentInfoUpdate(
            this, params,
            ConsentInformation.OnConsentInfoUpdateSuccessListener {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        // Consent gathering failed.
                        Log.w(
                            ContentValues.TAG, String.format(
                                "%s: %s",
                                loadAndShowError.errorCode,
                                loadAndShowError.message
                            )
                        )
                    }

                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        // This check runs whether or not the form failed, so consent saved earlier
                        // still lets ads start.
                        initializeMobileAdsSdk()
                    }
                }
            },
            ConsentInformation.OnConsentInfoUpdateFailureListener { requestConsentError ->
                // Consent gathering failed.
                Log.w(
                    ContentValues.TAG, String.format(
                        "%s: %s",
                        requestConsentError.errorCode,
                        requestConsentError.message
                    )
                )
            })

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }

        PreferenceManager.getDefaultSharedPreferences(this)
        val acctoExpress = findViewById<LinearLayout>(R.id.ll_acctoExpress)
        val acctoFavoris = findViewById<LinearLayout>(R.id.ll_acctoFavoris)
        val acctoAngFrpro = findViewById<LinearLayout>(R.id.ll_acctoAngFrpro)
        val acctoProverb = findViewById<LinearLayout>(R.id.ll_acctoProverb)
        val acctoAmour = findViewById<LinearLayout>(R.id.ll_acctoAmour)
        val acctoAutresprov = findViewById<LinearLayout>(R.id.ll_acctoAutresprov)
        val acctoJeuProv = findViewById<LinearLayout>(R.id.ll_acctoJeuProv)
        val acctoJeuSyn = findViewById<LinearLayout>(R.id.ll_acctoJeuSyn)
        val acctoJeuEnigmes = findViewById<LinearLayout>(R.id.ll_acctoJeuEnigmes)
        val acctoJeulettre = findViewById<LinearLayout>(R.id.ll_acctoJeulettre)
        val accCours = findViewById<LinearLayout>(R.id.ll_accCours)
        val quizFr = findViewById<LinearLayout>(R.id.ll_Quizfr)
        val voeux = findViewById<LinearLayout>(R.id.ll_Voeux)
           val mdp = findViewById<LinearLayout>(R.id.ll_mdp)
        val concentrationAcc= findViewById<LinearLayout>(R.id.ll_concentrationAcc)
        val acctoCouleur= findViewById<LinearLayout>(R.id.ll_acctoCouleur)
        val acctoVisage= findViewById<LinearLayout>(R.id.ll_acctoVisage)

               // Runs before any click handler is attached, so a new day has already reset the
               // count to 3 by the time the quiz button can be pressed.
               actualiser()

        // Launch the French quiz only while trials remain for the day
        quizFr!!.setOnClickListener {
            val sharedPreferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this)
            // Read fresh on each click, so rewards granted by voirVideo or resets done in
            // actualiser are taken into account.
            val dduttilise: String? = sharedPreferences.getString("ddutili", "17/9/2020")
            var nbreessai: Int = sharedPreferences.getInt("nbre_essai", 3)
            val format = SimpleDateFormat("dd/MM/yyyy")
            val date = format.parse(dduttilise!!)
            val ddnow = format.format(Date())

            // parse gives midnight at the start of the stored day in the device time zone, so this
            // holds on the stored day and on any later day, and is false only when the stored day
            // lies ahead of the clock.
            if (System.currentTimeMillis() > date.getTime()) {
                // Example: with 1 trial left, a click stores today and 0 and then opens the quiz.
                // The next click on the same day skips this branch and the next one, and shows the
                // dialog.
                if (nbreessai > 0) {
                    val editor = sharedPreferences.edit()
                    editor.putString("ddutili", ddnow)
                    editor.commit()
                    nbreessai--
                    editor.putInt("nbre_essai", nbreessai)
                    editor.commit()
                    findViewById<TextView>(R.id.tv_nbreessaidetail).setText("Essais :" + nbreessai)
                    startActivity(Intent(baseContext, Quiz_francais::class.java))
                    // finish closes this screen, so onCreate and actualiser run again when it is
                    // next opened.
                    finish()
                } else if (ddnow != dduttilise) {
                    val editor = sharedPreferences.edit()
                    editor.putString("ddutili", ddnow)
                    editor.commit()
                    editor.putInt("nbre_essai", 2)
                    editor.commit()
                    findViewById<TextView>(R.id.tv_nbreessaidetail).setText("Essais :" + 2)
                    startActivity(Intent(baseContext, Quiz_francais::class.java))
                    finish()
                } else {
                    // Reached only with no trials left on the same day; the dialog offers a
                    // rewarded ad for one more trial.
                    showGagnerVie()
                }
            } else {
                // Stored day is ahead of the current time, so the quiz is not opened and the
                // stored count is set to 0.
                val editor = sharedPreferences.edit()
                editor.putInt("nbre_essai", 0)
                editor.commit()
                findViewById<TextView>(R.id.tv_nbreessaidetail).setText("Essais :" + nbreessai)
            }
        }

        findViewById<LinearLayout>(R.id.ll_CalcullBull).setOnClickListener {
            val intent = Intent(this, JeuMathematique::class.java)
            startActivity(intent)
        }

        acctoVisage!!.setOnClickListener {
            val intent = Intent(this, VisageNombre::class.java)
            startActivity(intent)
        }

        accCours!!.setOnClickListener {
            val intent = Intent(this, Main2Cours::class.java)
            startActivity(intent)
        }

        acctoCouleur!!.setOnClickListener {
            val intent = Intent(this, SigneCouleur::class.java)
            startActivity(intent)
        }

        concentrationAcc!!.setOnClickListener {
            val intent = Intent(this, Concentration::class.java)
            startActivity(intent)
        }
        mdp!!.setOnClickListener {
            val intent = Intent(this, JeuMotdepasse::class.java)
            startActivity(intent)
        }


        acctoExpress!!.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }

        acctoFavoris!!.setOnClickListener {
            val intent = Intent(this, Favoriclss::class.java)
            startActivity(intent)
        }
        voeux!!.setOnClickListener {
            val intent = Intent(this, pourLesprv::class.java)
            // pourLesprv gets the "name" extra to choose its content; the five handlers differ
            // only in this value.
            intent.putExtra("name", "voeux")
            startActivity(intent)
        }
        acctoAngFrpro!!.setOnClickListener {
            val intent = Intent(this, pourLesprv::class.java)
            intent.putExtra("name", "Anglais")
            startActivity(intent)
        }
        acctoProverb!!.setOnClickListener {
            val intent = Intent(this, pourLesprv::class.java)
            intent.putExtra("name", "expliq")
            startActivity(intent)
        }
        acctoAmour!!.setOnClickListener {
            val intent = Intent(this, pourLesprv::class.java)
            intent.putExtra("name", "amour")
            startActivity(intent)
        }
        acctoAutresprov!!.setOnClickListener {
            val intent = Intent(this, pourLesprv::class.java)
            intent.putExtra("name", "hikam")
            startActivity(intent)
        }
        acctoJeuProv!!.setOnClickListener {
            val intent = Intent(this, JeuProv::class.java)
            startActivity(intent)
        }
        acctoJeuSyn!!.setOnClickListener {
            val intent = Intent(this, Synonimes::class.java)
            startActivity(intent)
        }
        acctoJeuEnigmes!!.setOnClickListener {
            val intent = Intent(this, Quiz::class.java)
            startActivity(intent)
        }
        acctoJeulettre!!.setOnClickListener {
            val intent = Intent(this, Jeulettre::class.java)
            startActivity(intent)
        }
        findViewById<FloatingActionButton>(R.id.fabAcc).setOnClickListener {
            // Plain-text share with the R.string.envoies message, offered through the system
            // chooser.
            val myintent = Intent(Intent.ACTION_SEND)
            myintent.type = "text/plain"
            myintent.putExtra(Intent.EXTRA_TEXT, getString(R.string.envoies))
            startActivity(
                Intent.createChooser(myintent, "Share via")
            )
        }

        findViewById<FloatingActionButton>(R.id.fabAccLove).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.valdatro.expression"
                    )
                )
            )
        }
    }

    /**
     * Acts only for the ll_acctoAngrmm view.
     */
    fun versanag(view: View) {
        // The view check lets this method be called with any view while acting only for that one.
        if (view.id == R.id.ll_acctoAngrmm) {
            val intent = Intent(this, motCroises::class.java)

            startActivity(intent)
        }
    }

    /**
     * Loads a rewarded ad with the ad unit id from R.string.video. The result arrives later in a
     * callback, so mRewardedAd stays as it was until one of the two callbacks runs.
     */
    fun loadvideo() {
        var adRequest = AdRequest.Builder().build()

        RewardedAd.load(
            this,
            getString(R.string.video),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mRewardedAd = null
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAd = rewardedAd

                }
            }
        )
    }

    //voir la video si l'utilisateur n'a pas assez d'essai
    fun voirVideo() {

        // mRewardedAd is still null when no load has succeeded yet, for example when there is no
        // network, so the user only sees the toast.
        if (mRewardedAd != null) {
            mRewardedAd?.show(this, OnUserEarnedRewardListener {
                // The local function updates preferences through applicationContext and is called
                // at once with the reward item the SDK passes in as it.
                fun onUserEarnedReward(rewardItem: RewardItem) {

                    val sharedPreferences: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(applicationContext);
                    val nbreessai: Int = sharedPreferences.getInt("nbre_essai", 3);
                    val editor = sharedPreferences.edit();
                    // Adds one trial to the stored count, using 3 when none is stored, so with 0
                    // left the next quiz click has 1.
                    editor.putInt("nbre_essai", nbreessai + 1);
                    editor.commit();
                }
                onUserEarnedReward(it)
            })
        } else {
            Toast.makeText(this, "Vous avez besoin d'internet ", Toast.LENGTH_SHORT).show();
        }
        // Runs on both paths, so a new load is requested after each attempt to watch, whether it
        // showed an ad or not.
        loadvideo();
    }

    private fun onUserEarnedReward(rewardItem: RewardItem) {
        rewardItem.amount
        rewardItem.type
    }

    /**
     * Refreshes the labels from preferences and applies the daily rule. On a new day the count
     * goes back to 3; if the stored day lies in the future the count is set to 0.
     */
    fun actualiser() {
        val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
        //Tester pour savoir s'il a assez d'essai pour lancer son premier jeu
        val nbreessai: Int = sharedPreferences.getInt("nbre_essai", 3);
        // Best score kept under "mcsore", shown out of 20 and 0 when none is stored.
        val meilscore: Int = sharedPreferences.getInt("mcsore", 0);

        findViewById<TextView>(R.id.tv_nbreessaidetail).setText("Essais :" + nbreessai);
        findViewById<TextView>(R.id.tv_votre_meilscore).setText("Meilleur score: " + meilscore + " /20");


        // recuperer la date stocke dans le prefereces
        val dduttilise: String? = sharedPreferences.getString("ddutili", "17/9/2020");

        // nbre is read before either branch writes, so the future-date branch shows the count as
        // it was before being zeroed.
        val nbre = sharedPreferences.getInt("nbre_essai", 3);
        val format = SimpleDateFormat("dd/MM/yyyy");
        val date = format.parse(dduttilise!!);
        val now: Date = Date();
        val ddnow = format.format(now);


        // Same midnight-of-stored-day comparison as in the quiz click handler. The day string is
        // not rewritten here when it already matches today, so trials left today are kept.
        if (System.currentTimeMillis() > date.getTime()) {
            // La date d'utilisation a expiré

            if (ddnow != dduttilise) {
                // nous retourn sur un autre jour
                val editor = sharedPreferences.edit();
                // Stores today's zero-padded date, so later checks on the same day find equal
                // strings and keep the count.
                editor.putString("ddutili", ddnow);
                editor.commit();

                editor.putInt("nbre_essai", 3);
                editor.commit();
                findViewById<TextView>(R.id.tv_nbreessaidetail).setText("Essais :3 ");
            }
        } else {
            val editor = sharedPreferences.edit();
            editor.putInt("nbre_essai", 0);
            editor.commit();

            findViewById<TextView>(R.id.tv_nbreessaidetail).setText("Essais :" + nbre + " ");
        }

    }

    //Lancer le SDK de pubification
    private fun initializeMobileAdsSdk() {
        // getAndSet returns the previous flag and sets it atomically, so a second caller sees true
        // and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) { }

        //chargement de la banniere
        mAdView = findViewById<AdView>(R.id.adViewAqq)
        // Banner and rewarded ad are requested only after consent allows ads, because both are
        // reached from this method alone.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        //Chargemnet de la video
        loadvideo()
    }




    /**
     * Builds a dialog from R.layout.autrevie each time it is called. Its button starts voirVideo
     * and then cancels the dialog; if no ad has loaded, it shows only the network toast.
     */
    fun showGagnerVie() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.autrevie, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        val btn_gagner_vie = dialogView.findViewById<Button>(R.id.btn_gagner_vie)

        btn_gagner_vie.setOnClickListener {


            voirVideo()
            dialog.cancel()
        }

        dialog.show()
    }
}
