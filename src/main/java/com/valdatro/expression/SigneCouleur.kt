/*
 * Runs a timed color-word game in which the upper text shows a color name, the lower text is drawn
 * in a random color, and the player answers whether the name matches that color. onCreate wires
 * the buttons, offers the how-to-play screen once, and starts a round through initialiser and then
 * caclulTimer. Each answer changes the score, flashes a brief icon and draws a new pair through
 * couleurTexte, which sets bonnereponse for the next click. When the 46-second countdown ends,
 * afficherTropher stores any beaten high score, and an interstitial ad may appear on replay.
 */
package com.valdatro.expression

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.android.synthetic.main.activity_signe_couleur.*
import java.util.Random

class SigneCouleur : AppCompatActivity() {

    lateinit var mAdView:AdView
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Current round score. Each answer adds 10 or subtracts 5, the result is clamped at 0, and
     * initialiser resets it.
     */
    var point:Int=0
    /**
     * Set when the player opens the guide, presses Back, or the countdown ends. While it is set,
     * the last-seconds sound is stopped instead of played. initialiser clears it.
     */
    var stop=false
    var listeCouleurtexte= ArrayList<String>()
    var txtCouleurChoisi=""
    var CouleurChoisi=""
    /**
     * True when the shown color name equals the lower text's color. Both answer buttons read it.
     */
    var bonnereponse=false
    /**
     * Each caclulTimer call creates a new player, so every round has its own.
     */
    lateinit var mp: MediaPlayer
    lateinit var timer: CountDownTimer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signe_couleur)
        loaodAdsIntert()
        MobileAds.initialize(this) {}

        mAdView = findViewById(R.id.ads_CouleurJeu)
        var adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


////////////////////Montrer comment jouer le jeu cas 1er foie///////////////
        var mSharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // 0 means the guide has not been offered yet. Either dialog button writes 1, so the dialog
        // stops appearing once a button has been pressed.
        val foisjouer=mSharedPref.getInt("foisjouer",0)
        if (foisjouer==0){

            val builder = AlertDialog.Builder(this)
            builder.setTitle("!!")
            builder.setMessage("vous voulez savoir comment jouer ce jeu")
            builder.setPositiveButton("OUI")  { dialog, which ->

                stop=true
                var itVoirscence=Intent(baseContext, CommentJouerCouleur::class.java)
                startActivity(itVoirscence)


        var mSharedPref= PreferenceManager.getDefaultSharedPreferences(this)
        var editPref=mSharedPref.edit()
        editPref.putInt("foisjouer",1)
        editPref.commit()
            }

            builder.setNegativeButton("Non")  { dialog, which ->

                var mSharedPref= PreferenceManager.getDefaultSharedPreferences(this)
                var editPref=mSharedPref.edit()
                editPref.putInt("foisjouer",1)
                editPref.commit()

            }


            val dialog: AlertDialog = builder.create()
            // show does not block, so the round below starts at once behind the dialog and its
            // countdown keeps running.
            dialog.show()
        }

        
        initialiser()
        caclulTimer()


        txt_commentJouer.setOnClickListener {
            stop=true
            var itVoirscence=Intent(baseContext, CommentJouerCouleur::class.java)
            startActivity(itVoirscence)
        }

        // This is the mismatch button: it earns 10 when the name and color differ, such as the
        // name Bleu drawn in red, and otherwise it costs 5.
        txt_FauxClic.setOnClickListener {
            if (bonnereponse==false){
                point=point+10

                iconeCorrectrep()
            }else{
                point=point-5

                iconeFausserep()
            }

            // The clamp keeps the score at 0 or above; a score of 0 minus 5 gives 0.
            if (point <0)
            {
                point=0
            }

            txt_Point.text="Score:"+point

            // The next pair is drawn right away, so the following click is judged against the new
            // bonnereponse.
            couleurTexte()


        }

        txt_VraiClik.setOnClickListener {

            if (bonnereponse==true){
                point=point+10
                iconeCorrectrep()
            }else{

                point=point-5

                iconeFausserep()
            }
            if (point <0)
            {
                point=0
            }
            txt_Point.text="Score: "+point

            couleurTexte()

        }
        txt_REJOUER.setOnClickListener {

            // Shows the loaded interstitial and then requests a new one for the next replay. The
            // new round starts without waiting for either.
            if(mInterstitialAd != null){
                mInterstitialAd?.show(this)

            }
            loaodAdsIntert()

            initialiser()
            caclulTimer()
        }


    }

    override fun onBackPressed() {
        stop=true
        super.onBackPressed()

    }

    // A round still running when the screen closes ends here, with no score saved.
    override fun onDestroy() {
        timer.cancel()
        mp.release()
        super.onDestroy()
    }

    /**
     * Loading is asynchronous, so mInterstitialAd keeps its old value until the callback stores
     * the new ad, or null on failure.
     */
    fun loaodAdsIntert(){

        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,getString(R.string.akhatar), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd

            }
        })
    }

    fun caclulTimer(){

        txt_chrono.setTextColor(resources.getColor(R.color.white))
        mp= MediaPlayer.create(this,R.raw.second)

        // With 46000 ms and 1000 ms ticks, the first tick reads about 45, since integer division
        // drops the remainder of roughly 45999 ms.
        timer= object : CountDownTimer(46000, 1000) {
            override fun onTick(millisUntilFinished: Long) {



                txt_chrono.text="00:"+(millisUntilFinished/1000)
                // This covers the last readings, 5 down to 0. The sound plays and the clock turns
                // brown unless stop is set.
                if ((millisUntilFinished / 1000) <6){
                    if (stop==true){
                        mp.stop()
                        txt_chrono.setTextColor(resources.getColor(R.color.white))
                    }else{
                        mp.start()
                        txt_chrono.setTextColor(resources.getColor(R.color.colorbrown))
                    }

                }
            }

            override fun onFinish() {
                stop=true


                // Hiding both answer panels ends scoring for the round, and the replay button
                // takes their place.
                ll_couleur.visibility=View.GONE
                ll_OUINON.visibility=View.GONE
                txt_REJOUER.visibility=View.VISIBLE
                mp.stop()
                mp.release()
                txt_chrono.setTextColor(resources.getColor(R.color.white))
                txt_indication.text="le temps est fini!"
                afficherTropher()
            }

        }

        // This replaces the "00" written by initialiser with the score label, so initialiser must
        // run before this method.
        txt_Point.text="Score: "+point
        timer.start()

    }

    fun afficherTropher(){
        var mSahredPrefrence= PreferenceManager.getDefaultSharedPreferences(this)
        var score:Int = mSahredPrefrence.getInt("highscorecouleur",0)
        // Only a strictly higher score is stored and shows the trophy; a tie leaves both hidden.
        if (point>score){

            var mSharededitpref= PreferenceManager.getDefaultSharedPreferences(this)
            var edit= mSharededitpref.edit()
            edit.putInt("highscorecouleur",point)
            edit.commit()
            txt_meilleursCouleur.text="Meilleur score:"+point
            txt_meilleursCouleur.visibility=View.VISIBLE
            img_trophetsCouleur.visibility=View.VISIBLE
        }


    }
    fun initialiser(){
        txt_meilleursCouleur.visibility=View.GONE
        img_trophetsCouleur.visibility=View.GONE
        stop=false
        txt_REJOUER.visibility=View.GONE
        txt_indication.text="La signification du texte en haut est similaire à la couleur du texte en bas?"

        ll_couleur.visibility=View.VISIBLE
        ll_OUINON.visibility=View.VISIBLE
        point=0
        txt_Point.text="00"
        couleurTexte()


    }


    fun iconeCorrectrep(){
        val inflater=getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout=inflater.inflate(R.layout.macorrectrep,null)
        val toast= Toast(this)
        toast.view=layout
        toast.setGravity(Gravity.CENTER,0,0)
        toast.show()
        // A Handler made without arguments uses the calling thread's looper, here the main thread.
        // It cancels the icon after 300 ms so the icon does not linger over the next answer.
        val handler= Handler()
        handler.postDelayed(object:Runnable {
            override fun run() {
                toast.cancel()
            }

        },300)
    }
    fun iconeFausserep(){

        val inflater=getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout=inflater.inflate(R.layout.mafauserep,null)

        val toast= Toast(this)
        toast.view=layout
        toast.setGravity(Gravity.CENTER,0,0)
        toast.show()
        val handler= Handler()
        handler.postDelayed(object:Runnable {
            override fun run() {
                toast.cancel()
            }

        },300)

    }

    fun couleurTexte(){
        listeCouleurtexte.clear()
        listeCouleurtexte.add("Rouge")
        listeCouleurtexte.add("Noir")
        listeCouleurtexte.add("Bleu")
        listeCouleurtexte.add("Jaune")

        var rand=Random()
        // nextInt(4) gives 0 to 3, one index per name in the list. Three independent draws pick
        // the shown name, the lower text's word and the lower text's color.
        var ranNN=0+rand.nextInt(3-0+1)
        txt_signifieTxt.text=listeCouleurtexte[ranNN]
        txtCouleurChoisi=listeCouleurtexte[ranNN]

        var ran=0+rand.nextInt(3-0+1)
        // The lower text's word only distracts, because the answer depends on its color alone.
        txt_couleursignie.text=listeCouleurtexte[ran]
        var ra=0+rand.nextInt(3-0+1)
        colorertxt(ra)

        // For example, ranNN 2 gives "Bleu" and ra 2 colors the text with colorPrimaryDark and
        // sets "Bleu", so bonnereponse is true. With four equally likely colors, a match comes up
        // about one time in four.
        if (CouleurChoisi==txtCouleurChoisi){

            bonnereponse=true
        }else{

            bonnereponse=false
        }
    }
    private fun colorertxt(i: Int) {

        // The index-to-name mapping must follow the list order in couleurTexte, 0 Rouge through 3
        // Jaune; otherwise matching pairs would be scored as mismatches.
        when(i){
            0->{
                txt_couleursignie.setTextColor(resources.getColor(R.color.red))
                CouleurChoisi="Rouge"}

            1->{
                txt_couleursignie.setTextColor(resources.getColor(R.color.black))
                CouleurChoisi="Noir"}
            2->{
                txt_couleursignie.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                CouleurChoisi="Bleu"}

            3->{
                txt_couleursignie.setTextColor(resources.getColor(R.color.asfar))
                CouleurChoisi="Jaune"
            }
        }
    }
}
