/*
 * Hosts the chat screen in an activity. It applies the night mode flags and the current theme
 * before inflating the layout, then sets up the action bar with the localized chat title and back
 * arrow. The chat fragment is attached under the tag "chat", and the home button acts as back.
 */
package com.zoho.desk.asap.livechat

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPTheme
import com.zoho.desk.conversation.util.ZDResourceUtil
import com.zoho.desk.conversation.util.ZDUtil
import androidx.appcompat.app.AppCompatActivity

/**
 *  Activity to host ChatFragment
 */
class ZDChatActivity : AppCompatActivity() {
    @JvmField
    var theme: ZDPTheme = ZDPTheme.Builder(false).build()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode flags are stored in the shared util before the theme is read from that
        // same util.
        val nightModeFlags = resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        DeskCommonUtil.getInstance().setNightModeFlags(nightModeFlags)
        theme = DeskCommonUtil.getInstance().currentThemeBuilder

        window.statusBarColor = theme.colorPrimaryDark
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zdchat)
        val toolbar = findViewById<Toolbar>(R.id.desk_toolbar)
        // If an action bar already exists, it gets the back icon and title and the layout's
        // toolbar is hidden. Otherwise the toolbar becomes the action bar.
        if (supportActionBar != null) {
            ZDUtil.setActionBarIcon(
                R.drawable.zd_baseline_arrow_back_24,
                supportActionBar, ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CHAT_WITH_US)
            )
            toolbar.visibility = View.GONE
        } else {
            setSupportActionBar(toolbar)
        }
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        val title = findViewById<TextView>(R.id.helpcenter_title)
        title.setTextColor(theme.colorOnPrimary)
        title.text = ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CHAT_WITH_US)

        val ft = supportFragmentManager.beginTransaction()
        // On recreation the fragment manager already holds the fragment under "chat", so it is
        // shown rather than replaced, which keeps its state.
        if(supportFragmentManager.findFragmentByTag("chat") == null) {
            ft.replace(R.id.placeholder, ZDPortalLiveChat.getChatFragment(), "chat")
        } else {
            ft.show(supportFragmentManager.findFragmentByTag("chat") as ChatFragment)
        }

        ft.commit()
        toolbar.setBackgroundColor(theme.colorPrimary)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
