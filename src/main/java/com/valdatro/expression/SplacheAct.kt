package com.valdatro.expression

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SplacheAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splache)


        // Waits 2 seconds off the main thread, then opens AccPage unless Back has closed the splash.
        // finish removes the splash, so Back cannot return to it.
        val splashThread= object : Thread(){
            override fun run() {

                try {
                    sleep(2000)
                    if (isFinishing) return

                    startActivity(Intent(baseContext, AccPage::class.java))
                    finish()
                }catch (ecx:Exception){
                    ecx.printStackTrace()
                }

            }
        }
        splashThread.start()


    }
}
