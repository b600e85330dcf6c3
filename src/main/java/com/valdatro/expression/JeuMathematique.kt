/*
 * Runs a timed arithmetic game in which up to five question TextViews fall down the screen, each
 * driven by its own endlessly repeating ValueAnimator, while the player builds an answer with
 * on-screen buttons and submits it. The OK handler compares the typed text with every stored
 * result, adds points and raises the matching ques flag. Each animator's frame listener sees its
 * flag, draws a new question and restarts from the top. A question that falls to the answer field
 * counts a miss, raises a water animation and forces every other question to restart, and the
 * fifth miss opens the end screen. Every animator reads the shared fields durre and stop: durre
 * sets the fall time whenever one restarts, and stop cancels it on its next frame.
 */
package com.valdatro.expression

import android.animation.ValueAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Random

class JeuMathematique : AppCompatActivity() {
    /**
     * One answered flag per falling question. A flag is set by a correct answer, or by a miss on
     * another question, and the matching changerTxt clears it once that question's animator has
     * redrawn it on its next frame.
     */
    var ques1 = false
    var ques2 = false
    var ques3 = false
    var ques4 = false
    var ques5 = false

    var wslat = 0
    var x = 1
    /**
     * Pixel height of the display, read once in onCreate. It is the end value of every fall and
     * the unit for the water height.
     */
    private var screenHeight = 0

    /**
     * These flags make sure the fourth and fifth falling questions start only once, the first time
     * the score reaches 100 and 150.
     */
    private var com4 = false
    var com5 = false
    lateinit var mAdView: AdView
    private lateinit var tvQuestion1: TextView
    private lateinit var tvQuestion2: TextView
    private lateinit var tvQuestion3: TextView
    /**
     * Set when the player leaves or the game ends. On the next frame after it turns true, each
     * animator listener cancels its animator and returns its question to the top.
     */
    var stop = false
    /**
     * Fall time in milliseconds for one pass from top to bottom; lower values make questions fall
     * faster. An animator picks up a new value only when it restarts.
     */
    var durre = 34000L
    /**
     * Each correct answer adds 10 points, and five counted misses end the game.
     */
    var score = 0
    var fauxN = 0
    /**
     * Expected answer for each falling question, compared as text with the player's input.
     */
    var res1 = 0
    var res2 = 0
    var res3 = 0
    var res4 = 0
    var res5 = 0
    /**
     * Operator of the last question drawn, written by the changerTxt methods that call operation.
     */
    var op = "+"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jeu_mathematique)

        mAdView = findViewById(R.id.ads_Calcul)
        mAdView.loadAd(AdRequest.Builder().build())
        tvQuestion1 = findViewById(R.id.tv_hello_world)
        tvQuestion2 = findViewById(R.id.tv_hello_world2)
        tvQuestion3 = findViewById(R.id.tv_hello_world3)

        // screenHeight and the question views must be set before commencer runs, because the
        // animators it starts use both.
        screenHeight = resources.displayMetrics.heightPixels
        val circleParams: ViewGroup.LayoutParams =
            findViewById<LottieAnimationView>(R.id.bbackeau).layoutParams
        // fauxN is still zero here, so the water view starts with no height. On a 1920 px screen
        // each later miss adds 128 px (1920 / 15).
        val dynamicHeight = (screenHeight * fauxN)/15
        circleParams.height = dynamicHeight
        findViewById<LottieAnimationView>(R.id.bbackeau).setLayoutParams(circleParams)
        commencer()

         // The typed text is checked against all five results, so one submission scores every
         // question with the same answer. For example, with res1 = 7 and res3 = 7, typing 7 adds
         // 20 points and flags both questions to be redrawn.
         findViewById<TextView>(R.id.txt_Ok_calcul).setOnClickListener(View.OnClickListener {
            if (findViewById<TextView>(R.id.txt_vava).text == res1.toString()) {
                score += 10
                ques1 = true
            }
            if (findViewById<TextView>(R.id.txt_vava).text == res2.toString()) {
                score += 10
                ques2 = true

            }
            if (findViewById<TextView>(R.id.txt_vava).text == res3.toString()) {
                score += 10
                ques3 = true
            }
            if (findViewById<TextView>(R.id.txt_vava).text == res4.toString()) {
                score += 10
                ques4 = true
            }
            if (findViewById<TextView>(R.id.txt_vava).text == res5.toString()) {
                score += 10
                ques5 = true
            }
            // The falling speed increases and extra questions appear as the score grows
            if (score >= 50) {
                durre = 24000
            }
            // The thresholds are checked in order, so the last one met wins: a score of 160 sets
            // durre to 24000, then 14000, then 10000.
            if (score >= 100) {
                // com4 keeps later answers from starting anima4 again, which would attach a second
                // animator and listener to the same view.
                if (!com4) {
                    anima4()
                    findViewById<TextView>(R.id.tv_hello_world4).visibility = View.VISIBLE
                    com4 = true
                }
                durre = 14000
            }
            if (score >= 150) {
                if (!com5) {
                    anima5()
                    findViewById<TextView>(R.id.tv_hello_world5).visibility = View.VISIBLE
                    com5 = true
                }
                durre = 10000
            }
            if (score >= 200) {
                durre = 8000
            }
            // The input is cleared after every submission, matched or not, and the counters are
            // redrawn.
            findViewById<TextView>(R.id.txt_vava).text = ""
           findViewById<TextView>(R.id.txt_SCORECALCUL).text = "Score:$score"
           findViewById<TextView>(R.id.txt_PerdueCalcul).text = "Perdu:$fauxN"
        })


    }

    /**
     * Resets every counter and flag to a new-game state, hides questions 2 to 5 and starts the
     * first fall at once. The labels are written before the counters are reset, so they show the
     * values held at the time of the call.
     */
    private fun commencer() {
        findViewById<TextView>(R.id.txt_SCORECALCUL).text = "Score:$score"
       findViewById<TextView>(R.id.txt_PerdueCalcul).text = "Perdu:$fauxN"
        com4 = false
        com5 = false
        score = 0
        wslat = 0
        res1 = 0
        res2 = 0
        res3 = 0
        ques1 = false
        ques2 = false
        ques3 = false
        res4 = 0
        res5 = 0
        ques4 = false
        ques5 = false
        durre = 34000
        op = "+"
        fauxN = 0
        tvQuestion2.visibility = View.INVISIBLE
        tvQuestion3.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_hello_world5).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_hello_world4).visibility = View.INVISIBLE
        anima1()
        findViewById<TextView>(R.id.txt_vava).text = ""
        val handler = Handler(Looper.getMainLooper())

        // The second and third questions start falling a little later
        handler.postDelayed({
            anima2()
            tvQuestion2.visibility = View.VISIBLE
        }, 2000)
        handler.postDelayed({
            anima3()
            tvQuestion3.visibility = View.VISIBLE
        }, 3000)

    }

    /**
     * Raising stop makes each running animator cancel itself on its next frame and put its
     * question back at the top.
     */
    override fun onBackPressed() {
        stop = true
        super.onBackPressed()
    }

    /**
     * Picks the operator for a new question. Below a score of 30 it is always "+"; from 30 on,
     * each of +, -, x and / has an equal chance from a new Random. The local op and x shadow the
     * fields of the same names, so those fields are left untouched here.
     */
    fun operation(): String {
        var op = "+"
        // Only additions until the score reaches 30
        if (score >= 30) {
            val x = Random().nextInt(4)
            when (x) {
                0 -> op = "+"
                1 -> op = "-"
                2 -> op = "x"
                3 -> op = "/"
            }
        }
        return op
    }

    /**
     * Computes the answer for two operands and an operator symbol, and any other symbol leaves the
     * result at 0. Division is integer division, so callers scale the dividend first to keep the
     * result exact. y must not be zero, which holds because every caller draws y from 1 to 9.
     */
    fun calculer(x: Int, y: Int, op: String): Int {
        var resl = 0
        if (op == "+") {
            resl = x + y
        }
        if (op == "-") {
            // Subtraction always gives the positive difference
            resl = if (x < y) {
                y - x
            } else {
                x - y
            }
        }
        if (op == "x") {
            resl = x * y
        }
        if (op == "/") {
            resl = x / y
        }
        return resl
    }

    /**
     * Draws a new third question with operands from 1 to 9 and an operator from operation, shown
     * as the first operand, a line break, then the operator and the second operand. Clearing ques3
     * first stops the listener from redrawing the question again on the next frame.
     */
    private fun changerTxt3() {
        ques3 = false
        val random = Random()
        var x = random.nextInt(9) + 1
        var y = random.nextInt(9) + 1
        op = operation()
        tvQuestion3.text = "$x\n$op$y"
        // For a subtraction with x < y, the displayed order is swapped so the larger number is on
        // top. calculer already returns the positive difference, so res3 still matches: 3 and 8
        // show 8 over -3 and expect 5.
        if (op == "-") {
            if (x < y) {
              tvQuestion3.text = "$y\n$op$x"
            }
        }
        if (op == "/") {
            // The dividend is a multiple of the divisor so the result is whole
            x *= y
          tvQuestion3.text = "$x\n÷$y"
        }
       // For division x has already been scaled, so the result equals the first operand as drawn:
       // x = 3 and y = 4 become 12 ÷ 4 with result 3.
       res3 = calculer(x, y, op)
    }

    /**
     * Uses the same drawing rules as changerTxt3 for the first question and res1.
     */
    private fun changerTxt1() {
        ques1 = false
        val random = Random()
        var x = random.nextInt(9) + 1
        var y = random.nextInt(9) + 1
        op = operation()
        tvQuestion1.text = "$x\n$op$y"
        if (op == "-") {
            if (x < y) {
                tvQuestion1.text = "$y\n$op$x"
            }
        }
        if (op == "/") {
            x *= y
            tvQuestion1.text = "$x\n÷$y"
        }
        res1 = calculer(x, y, op)
    }

    /**
     * The second question is always an addition and never calls operation, so its sum ranges from
     * 2 to 18 whatever the score.
     */
    private fun changerTxt2() {
        ques2 = false
        val random = Random()
        val x = random.nextInt(9) + 1
        val y = random.nextInt(9) + 1
        res2 = x + y
        tvQuestion2.text = "$x\n+$y"

    }

    /**
     * Uses the same drawing rules as changerTxt3 for the fourth question view, looked up by id,
     * and res4.
     */
    private fun changerTxt4() {

        ques4 = false
        val random = Random()
        var x = random.nextInt(9) + 1
        var y = random.nextInt(9) + 1
        op = operation()
        findViewById<TextView>(R.id.tv_hello_world4).text = "$x\n$op$y"
        if (op == "-") {
            if (x < y) {
                findViewById<TextView>(R.id.tv_hello_world4).text = "$y\n$op$x"
            }
        }
        if (op == "/") {
            x *= y
            findViewById<TextView>(R.id.tv_hello_world4).text = "$x\n÷$y"
        }
        res4 = calculer(x, y, op)
    }

    /**
     * Uses the same drawing rules as changerTxt3 for the fifth question view and res5.
     */
    private fun changerTxt5() {
        ques5 = false
        val random = Random()
        var x = random.nextInt(9) + 1
        var y = random.nextInt(9) + 1
        op = operation()
        findViewById<TextView>(R.id.tv_hello_world5).text = "$x\n$op$y"
        if (op == "-") {
            if (x < y) {
                findViewById<TextView>(R.id.tv_hello_world5).text = "$y\n$op$x"
            }
        }
        if (op == "/") {
            x *= y
            findViewById<TextView>(R.id.tv_hello_world5).text = "$x\n$op$y"
        }
        res5 = calculer(x, y, op)
    }

    /**
     * Draws the first question, then starts it falling from just above its place to screenHeight,
     * repeating forever. All game rules for this question live in the update listener, which runs
     * on every frame.
     */
    fun anima1() {

        val objectAnimator = ValueAnimator.ofFloat(-1f, screenHeight.toFloat())
        objectAnimator.duration = durre
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        changerTxt1()
        objectAnimator.addUpdateListener {
            val translationY = it.animatedValue as Float
            tvQuestion1.translationY = translationY
            // The question reached the answer field: count a miss and raise the water
            if (translationY >= findViewById<TextView>(R.id.txt_vava).y) {
                fauxN++
               findViewById<TextView>(R.id.txt_PerdueCalcul).text = "Perdu:$fauxN"
                // cacher may finish the activity here. The rest of this branch still runs, and
                // stop then makes the next frame cancel the animator.
                cacher()
                changerTxt1()
                // Restarting puts the question back at the top with the current durre, so a speed
                // change takes effect on the next fall.
                objectAnimator.duration = durre
                objectAnimator.cancel()
                objectAnimator.start()
                val circleParams: ViewGroup.LayoutParams =
                    findViewById<LottieAnimationView>(R.id.bbackeau).layoutParams
                // The water grows by a fifteenth of the screen per miss: on a 1920 px screen, four
                // misses give 512 px.
                val dynamicHeight = (screenHeight * fauxN)/15
                circleParams.height = dynamicHeight
                findViewById<LottieAnimationView>(R.id.bbackeau).setLayoutParams(circleParams)
                // A new MediaPlayer is created for every miss and released once it has played.
                val mediaPlayer = MediaPlayer.create(this, R.raw.water)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { it.release() }
                // Raising the other flags makes every other running animator replace its question
                // and restart from the top on its next frame, so a miss clears the whole screen.
                ques2 = true
                ques3 = true
                ques4 = true
                ques5 = true
            }
            // The stop check runs after the miss check, so a miss on the same frame is still
            // counted before the animator stops.
            if (stop) {
                objectAnimator.cancel()
                tvQuestion1.translationY = 0f
            }
            // The OK handler set ques1 after a correct answer. Here the question is replaced and
            // falls again from the top, and changerTxt1 clears the flag so this runs once per
            // answer.
            if (ques1) {
                changerTxt1()
                objectAnimator.cancel()
                objectAnimator.start()
                objectAnimator.duration = durre
                findViewById<TextView>(R.id.txt_vava).text = ""
            }
        }
        objectAnimator.duration = durre
        objectAnimator.start()
    }

    /**
     * Ends the game at five misses by opening FinDeCalcul with the score under the key "score" and
     * finishing this activity. It is called after each miss is counted, so the miss that takes
     * fauxN from 4 to 5 opens the end screen.
     */
    private fun cacher() {
        // Five misses end the game
        if (fauxN>=5){
            val intent = Intent(baseContext, FinDeCalcul::class.java)
            intent.putExtra("score", score)
            startActivity(intent)
            finish()
            stop = true
        }
    }

    /**
     * Applies the same falling and miss rules as anima1 to the second question, with its own
     * result and flag. A miss here forces questions 1, 3, 4 and 5 to restart.
     */
    fun anima2() {

        val objectAnimator = ValueAnimator.ofFloat(-1f, screenHeight.toFloat())
        objectAnimator.duration = durre
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        changerTxt2()
        objectAnimator.addUpdateListener {
            val translationY = it.animatedValue as Float
            tvQuestion2.translationY = translationY
            if (translationY >= findViewById<TextView>(R.id.txt_vava).y) {
                fauxN++
                findViewById<TextView>(R.id.txt_PerdueCalcul).text = "Perdu:$fauxN"
                cacher()
                changerTxt2()
                objectAnimator.cancel()
                objectAnimator.start()
                objectAnimator.duration = durre
                val circleParams: ViewGroup.LayoutParams =
                    findViewById<LottieAnimationView>(R.id.bbackeau).layoutParams
                val dynamicHeight = (screenHeight * fauxN)/15
                circleParams.height = dynamicHeight
                findViewById<LottieAnimationView>(R.id.bbackeau).setLayoutParams(circleParams)
                val mediaPlayer = MediaPlayer.create(this, R.raw.water)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { it.release() }
                ques1 = true
                ques3 = true
                ques4 = true
                ques5 = true
            }
            if (stop) {
                objectAnimator.cancel()
                tvQuestion2.translationY = 0f
            }
            if (ques2) {
                objectAnimator.duration = durre
                changerTxt2()
                objectAnimator.cancel()
                objectAnimator.start()
                findViewById<TextView>(R.id.txt_vava).text = ""
            }
        }
        objectAnimator.duration = durre
        objectAnimator.start()
    }

    /**
     * Applies the same falling and miss rules as anima1 to the third question. A miss here forces
     * questions 1, 2, 4 and 5 to restart.
     */
    fun anima3() {
        val objectAnimator = ValueAnimator.ofFloat(-1f, screenHeight.toFloat())
        objectAnimator.duration = durre
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        changerTxt3()
        objectAnimator.addUpdateListener {
            val translationY = it.animatedValue as Float
            tvQuestion3.translationY = translationY
            if (translationY >= findViewById<TextView>(R.id.txt_vava).y) {
                fauxN++
                findViewById<TextView>(R.id.txt_PerdueCalcul).text = "Perdu:$fauxN"
                cacher()
                changerTxt3()
                objectAnimator.cancel()
                objectAnimator.start()
                objectAnimator.duration = durre
                val circleParams: ViewGroup.LayoutParams =
                    findViewById<LottieAnimationView>(R.id.bbackeau).layoutParams
                val dynamicHeight = (screenHeight * fauxN)/15
                circleParams.height = dynamicHeight
                findViewById<LottieAnimationView>(R.id.bbackeau).setLayoutParams(circleParams)
                val mediaPlayer = MediaPlayer.create(this, R.raw.water)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { it.release() }
                ques1 = true
                ques2 = true
                ques4 = true
                ques5 = true
            }
            if (stop) {
                objectAnimator.cancel()
                tvQuestion3.translationY = 0f
            }
            if (ques3) {
                changerTxt3()
                objectAnimator.duration = durre
                objectAnimator.cancel()
                objectAnimator.start()
                findViewById<TextView>(R.id.txt_vava).text = ""
            }
        }
        objectAnimator.duration = durre
        objectAnimator.start()
    }

    /**
     * Applies the same falling and miss rules as anima1 to the fourth question; the OK handler
     * starts it once the score reaches 100.
     */
    fun anima4() {
        val objectAnimator = ValueAnimator.ofFloat(-1f, screenHeight.toFloat())
        objectAnimator.duration = durre
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        changerTxt4()
        objectAnimator.addUpdateListener {
            val translationY = it.animatedValue as Float
            findViewById<TextView>(R.id.tv_hello_world4).translationY = translationY
            if (translationY >= findViewById<TextView>(R.id.txt_vava).y) {
                fauxN++
                findViewById<TextView>(R.id.txt_PerdueCalcul).text = "Perdu:$fauxN"
                cacher()
                changerTxt4()
                objectAnimator.cancel()
                objectAnimator.start()
                objectAnimator.duration = durre
                val circleParams: ViewGroup.LayoutParams =
                    findViewById<LottieAnimationView>(R.id.bbackeau).layoutParams
                val dynamicHeight = (screenHeight * fauxN)/15
                circleParams.height = dynamicHeight
                findViewById<LottieAnimationView>(R.id.bbackeau).setLayoutParams(circleParams)
                val mediaPlayer = MediaPlayer.create(this, R.raw.water)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { it.release() }
                ques1 = true
                ques3 = true
                ques2 = true
                ques5 = true
            }
            if (stop) {
                objectAnimator.cancel()
                findViewById<TextView>(R.id.tv_hello_world4).translationY = 0f
            }
            if (ques4) {
                changerTxt4()
                objectAnimator.duration = durre
                objectAnimator.cancel()
                objectAnimator.start()
                findViewById<TextView>(R.id.txt_vava).text = ""
            }
        }
        objectAnimator.duration = durre
        objectAnimator.start()
    }

    /**
     * Applies the same falling and miss rules as anima1 to the fifth question; the OK handler
     * starts it once the score reaches 150.
     */
    fun anima5() {
        val objectAnimator = ValueAnimator.ofFloat(-1f, screenHeight.toFloat())
        objectAnimator.duration = durre
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        changerTxt5()
        objectAnimator.addUpdateListener {
            val translationY = it.animatedValue as Float
            findViewById<TextView>(R.id.tv_hello_world5).translationY = translationY
            if (translationY >= findViewById<TextView>(R.id.txt_vava).y) {
                fauxN++
                findViewById<TextView>(R.id.txt_PerdueCalcul).text = "Perdu:$fauxN"
                cacher()
                changerTxt5()
                objectAnimator.cancel()
                objectAnimator.start()
                objectAnimator.duration = durre
                val mediaPlayer = MediaPlayer.create(this, R.raw.water)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { it.release() }
                val circleParams: ViewGroup.LayoutParams =
                    findViewById<LottieAnimationView>(R.id.bbackeau).layoutParams
                val dynamicHeight = (screenHeight * fauxN)/15
                circleParams.height = dynamicHeight
                findViewById<LottieAnimationView>(R.id.bbackeau).setLayoutParams(circleParams)
                ques1 = true
                ques3 = true
                ques4 = true
                ques2 = true
            }
            if (stop) {
                objectAnimator.cancel()
                findViewById<TextView>(R.id.tv_hello_world5).translationY = 0f
            }
            if (ques5) {
                changerTxt5()
                objectAnimator.duration = durre
                objectAnimator.cancel()
                objectAnimator.start()
                findViewById<TextView>(R.id.txt_vava).text = ""
            }
        }
        objectAnimator.duration = durre
        objectAnimator.start()
    }

    /**
     * Appends the tapped view's label to the typed answer, so tapping 1 then 2 builds 12. The view
     * must be a TextView, or the cast throws.
     */
    fun choixButon(view: View) {
        findViewById<TextView>(R.id.txt_vava).text =
            findViewById<TextView>(R.id.txt_vava).text.toString() + (view as TextView).text.toString()
    }

    /**
     * Clears the typed answer; the view parameter is not used.
     */
    fun effecerN(view: View) {
        findViewById<TextView>(R.id.txt_vava).text = ""
    }
}
