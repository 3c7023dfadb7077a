/*
 * Routes each launch: with no stored settings it opens the setup screen, otherwise the main
 * screen. It then finishes itself, so back never returns to it.
 */
package de.LandaTro.MensaPlan.Controller.Welcome

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import de.LandaTro.MensaPlan.Controller.Main.MainActivity
import de.LandaTro.MensaPlan.Helper.Settings

class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Settings.emptySettings(applicationContext))
            startActivity(Intent(baseContext, SetUpActivity::class.java))
        else
            startActivity(Intent(baseContext, MainActivity::class.java))
        finish()
    }
}
