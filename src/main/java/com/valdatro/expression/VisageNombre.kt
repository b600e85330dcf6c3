/*
 * Runs a timed quiz on one screen: each question shows a digit from 1 to 9 beside one of eight
 * emoji and asks either whether the digit is even or whether the face counts as happy. The two
 * answer views add 50 for a right answer and take 25 for a wrong one, with the score never going
 * below zero, and then commencer draws the next question. A 46-second CountDownTimer built in
 * caclulTimer drives the round, and its onFinish hides the game and passes the score to
 * afficherTropher to compare with the stored best score. Banner and interstitial ads load at
 * start, and the interstitial can be shown on replay.
 */
package com.valdatro.expression

import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import kotlinx.android.synthetic.main.activity_visage_nombre.*

import java.util.Random

class VisageNombre : AppCompatActivity() {
    /**
     * Which question is on screen: 1 asks about the digit's parity and 0 about the face, and the
     * answer listeners read it to pick which flag to check.
     */
    var question1: Int = 0
    var score: Int = 0
    var listeVisageHappy: ArrayList<Int> = ArrayList<Int>()
    /**
     * nombrepaire and visage hold the right answer for the current question; commencer clears both
     * and changeVisage only ever sets them to true.
     */
    var nombrepaire: Boolean = false
    var visage: Boolean = false
    var stop: Boolean = false
    lateinit var mAdView: AdView
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Counts replays since the last interstitial was shown.
     */
    var afiicheAds: Int = 0
    lateinit var mp: MediaPlayer
    lateinit var timer: CountDownTimer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visage_nombre)
        // remplssage must fill the list before commencer runs, because changeVisage draws an index
        // with nextInt(size), which throws on an empty list.
        remplssage();
        commencer();
        caclulTimer();

        loaodAdsIntert();
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.ads_Visage)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        txt_PaireVrai.setOnClickListener {
            // Answering true gains 50 when the flag for the shown question is set and loses 25
            // otherwise; for example, a score of 10 with an odd digit on a parity question becomes
            // -15, which the clamp below turns into 0.
            if (question1 == 1) {
                if (nombrepaire) {
                    score += 50

                } else
                    score -= 25

            } else if (visage) {
                score += 50

            } else
                score -= 25
            if(score<0)
                score = 0;
            commencer();
        }
        // Mirrors the listener above: false is the right answer when the flag is unset.
        txt_PaireFaux.setOnClickListener {
            if (question1 == 1) {
                if (nombrepaire) {
                    score -= 25

                } else
                    score += 50

            } else if (visage) {
                score -= 25

            } else
                score += 50
            if(score<0)
                score = 0;
            commencer();
        }

        txt_visageRejouer.setOnClickListener {
            afiicheAds = afiicheAds + 1;
            initialise();
            // An interstitial shows on every second replay, and only if one has loaded; when none
            // is ready the counter keeps growing, so the next replay tries again.
            if (afiicheAds >= 2) {
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
                afiicheAds = 0;
            }
        }
            // Starts a new load after each replay, and its callback replaces mInterstitialAd once
            // it runs.
            loaodAdsIntert();

        }
    }

    fun loaodAdsIntert() {
        var adRequest = AdRequest.Builder().build()
        // The callback stores the loaded ad, or clears the field on failure, so the replay check
        // above sees null until a load succeeds.
        InterstitialAd.load(this, getString(R.string.akhatar), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null;
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }
        })

    }

    fun afficherTropher() {
        val settings : SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        val highscore : Int = settings.getInt("highscoreVisage", 0);

        // Only a new record is saved and shows the trophy; otherwise the view keeps the
        // end-of-time message set in onFinish, and commit writes the value synchronously.
        if (score > highscore) {
            val editor : SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("highscoreVisage", score);
            editor.commit();
            txt_visageMeuilleurs.setText("Meilleur score:" + score);
            txt_visageMeuilleurs.setVisibility(View.VISIBLE);
            img_trophetsVIsage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts a round by building a new timer, resetting the score, showing the game views again
     * and drawing the first question.
     */
    private fun initialise() {
        caclulTimer();
        score = 0;
        txt_visageRejouer.setVisibility(View.INVISIBLE);
        ll_JeuVisage.setVisibility(View.VISIBLE);
        ll_OUINONVisage.setVisibility(View.VISIBLE);
        commencer();
    }

    fun remplssage() {
        // Indices 0 to 3 are the ones changeVisage treats as happy faces, so the order of these
        // adds decides the answer.
        listeVisageHappy.add(0x1F601);
        listeVisageHappy.add(0x1F602);
        listeVisageHappy.add(0x1F603);
        listeVisageHappy.add(0x1F604);
        listeVisageHappy.add(0x1F614);
        listeVisageHappy.add(0x1F60F);
        listeVisageHappy.add(0x1F612);
        listeVisageHappy.add(0x1F613);
    }

    fun caclulTimer() {
        txt_VisageChrono.setTextColor(resources.getColor(R.color.white))
        mp = MediaPlayer.create(this, R.raw.second)
        // Runs for 46 seconds with one tick per second; integer division shows whole seconds left,
        // so 5999 ms shows as 5.
        timer = object : CountDownTimer(46000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                txt_VisageChrono.text = "00:" + millisUntilFinished / 1000
                // With fewer than 6 whole seconds left, each tick plays the sound and turns the
                // clock brown.
                if (millisUntilFinished / 1000 < 6) {
                    // stop is set by the back button, so a tick before the screen closes silences
                    // the sound instead of playing it.
                    if (!stop) {
                        mp.start()
                        txt_VisageChrono.setTextColor(resources.getColor(R.color.colorbrown))
                    } else {
                        txt_VisageChrono.setText("00:00");
                        mp.stop();
                        txt_VisageChrono.setTextColor(resources.getColor(R.color.white));
                    }
                }

            }

            // Ends the round: hiding both game layouts stops further answers, the player is freed
            // and the high score is checked.
            override fun onFinish() {
                txt_visageRejouer.visibility = View.VISIBLE;
                txt_visageMeuilleurs.visibility = View.VISIBLE;
                ll_JeuVisage.visibility = View.GONE;
                ll_OUINONVisage.visibility = View.GONE;
                mp.stop();
                mp.release();
                txt_VisageChrono.setTextColor(resources.getColor(R.color.white))
                txt_visageMeuilleurs.setText("le temps est fini!!")
                txt_VisageChrono.setText("00:00");
                afficherTropher();
            }
        }
        score = 0;
        txt_VisageChrono.text = "Score: $score"
        timer.start()
    }

    override fun onBackPressed() {
        stop=true;
        super.onBackPressed()
    }

    // A round still running when the screen closes ends here, with no score saved.
    override fun onDestroy() {
        timer.cancel();
        mp.release();
        super.onDestroy()
    }
    /**
     * Draws the next question: it clears the answer flags, shows the score, then a coin flip picks
     * the question type and the text view that gets the digit and emoji pair.
     */
    fun commencer()
    {
        txt_visageRejouer.visibility = View.GONE;
        txt_visageMeuilleurs.visibility = View.GONE;
        img_trophetsVIsage.visibility = View.GONE;
        visage = false;
        nombrepaire = false;
        question1 = 0;
        txt_depoitVisage.setText(score.toString());
        // nextInt(2) gives 0 or 1.
        val r = Random().nextInt(1 - 0 + 1) + 0
        when(r)
        {
            0 ->
            {
                txt_affichepaire.text = ""
                txt_paire.visibility=View.INVISIBLE;
                txt_souriant.visibility=View.VISIBLE
                question1 = 0;
                changeVisage(txt_affichevisage)
            }
            1 ->
            {

                txt_affichevisage.text = ""
                txt_paire.visibility=View.VISIBLE;
                txt_souriant.visibility=View.INVISIBLE
                question1 = 1;
                changeVisage(txt_affichepaire)
            }
        }

    }
    fun changeVisage( t: TextView) {
        // r picks an emoji index from 0 to 7 and chiffre a digit from 1 to 9; for example, r = 5
        // with chiffre = 4 on a parity question sets only nombrepaire, so true is the right
        // answer.
        val r = Random().nextInt(listeVisageHappy.size - 0) + 0
        val chiffre = Random().nextInt(9 - 1 + 1) + 1

        if (question1 == 1) {
            if (chiffre % 2 == 0) {
                //Chiffre est pair
                nombrepaire = true;
            }
        }
        if (question1 == 0) {
            if (r == 0 || r == 1 || r == 2 || r == 3) {
                //Visage heureux
                visage = true;
            }
        }
        // A further coin flip sets whether the digit or the emoji comes first, and it does not
        // affect the answer.
        val r1 = Random().nextInt(1 - 0 + 1) + 0
        if (r1 == 0) {
            t.setText(chiffre.toString() + "  " + getEmoji(listeVisageHappy.get(r)));
        } else {
            t.setText(getEmoji(listeVisageHappy.get(r)) + "  " + chiffre.toString());
        }
    }

    fun getEmoji(unicode: Int): String {
        // Character.toChars turns a code point above U+FFFF into a surrogate pair, so the string
        // holds two chars.
        return String(Character.toChars(unicode))
    }
}
