/*
 * Shows the profile screen: a toolbar with an up arrow, a choice between Tamil and English read
 * from and saved to AppPreferences, and a row that opens ContactUsActivity. Choosing a different
 * language stores it and recreates the screen, and the up arrow goes back with a slide-out
 * animation.
 */
package com.zoho.desk.asap.asapdemo

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import com.zoho.desk.asap.asapdemo.util.AppPreferences

/**
 * The profile screen opened from the main menu: the app's language and the way to contact the helpline.
 */
class ProfileActivity : LocaleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_main))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.menu_title_profile)

        val preferences = AppPreferences(applicationContext)
        val languages = findViewById<RadioGroup>(R.id.profile_language)
        // Any stored language other than "ta", including none, shows English as checked.
        languages.check(if (preferences.locale == "ta") R.id.profile_language_tamil else R.id.profile_language_english)
        // The listener is attached after check(), so setting the initial selection neither stores
        // nor recreates.
        languages.setOnCheckedChangeListener { _, checkedId ->
            val locale = if (checkedId == R.id.profile_language_tamil) "ta" else "en"
            // Picking the language already stored, e.g. English when "en" is saved, does nothing.
            if (locale != preferences.locale) {
                // LocaleActivity applies the stored language when a screen is created.
                preferences.setLocale(locale)
                recreate()
            }
        }
        findViewById<android.view.View>(R.id.profile_contact_us).setOnClickListener {
            startActivity(Intent(this, ContactUsActivity::class.java))
            overridePendingTransition(R.anim.slide_in, R.anim.slide_nothing)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            overridePendingTransition(R.anim.slide_nothing, R.anim.slide_out)
        }
        return super.onOptionsItemSelected(item)
    }
}
