package com.galrifen.callerid.activities

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.galrifen.callerid.R
import com.galrifen.callerid.fragments.AppRestoreFragment
import com.galrifen.callerid.fragments.AppUseFragment
import com.galrifen.callerid.fragments.BatchUninstallFragment
import com.galrifen.callerid.utils.ToolsEnum
import com.tools.wifi.fragment.WifiFragment

/**
 * Hosts one smart tool, chosen by its ToolsEnum code: app usage, app restore, batch uninstall or
 * the Wi-Fi manager. A code with no tool here closes the screen.
 */
class ShowToolsActivity : BaseActivity() {

    override fun setupListeners() {
        setContentView(R.layout.activity_show_tools)
    }

    override fun initViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra gives -1, which lands in the else branch unless some ToolsEnum code
        // equals it.
        val code = intent.getIntExtra(EXTRA_TOOL_CODE, -1)
        // The fragment is created on every call, even when a re-created one is already attached
        // and this one is dropped.
        val (title, fragment) = when (code) {
            ToolsEnum.APP_STATIC.code -> R.string.tool_app_usage to AppUseFragment()
            ToolsEnum.APP_RESTORE.code -> R.string.tool_app_restore to AppRestoreFragment()
            ToolsEnum.BATCH_UNINSTALLER.code -> R.string.tool_batch_uninstall to BatchUninstallFragment()
            ToolsEnum.WIFI_MANAGER.code -> R.string.tool_wifi_manager to WifiFragment()
            else -> {
                finish()
                // Returns from initViews, so neither the title nor a fragment nor an ad is set up
                // for an unknown code.
                return
            }
        }
        toolbar.setTitle(title)
        // After a re-creation the fragment manager has already put the tool back.
        if (supportFragmentManager.findFragmentById(R.id.tool_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.tool_container, fragment).commit()
        }
        if (intent.getBooleanExtra(EXTRA_SHOW_FULL_ADS, false)) {
            showAds()
        }
    }

    /** A tool that is selecting or searching takes the back press first. */
    override fun onBackPressed() {
        val tool: Fragment? = supportFragmentManager.findFragmentById(R.id.tool_container)
        // Each tool returns true when it used the press (closing search or clearing a selection);
        // only false lets the activity close.
        if (tool is AppRestoreFragment && tool.onBackPressed()) return
        if (tool is BatchUninstallFragment && tool.resetAdapterSelection()) return
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The keys are private, so launch is the only way to build an intent this screen reads.
         */
        private const val EXTRA_TOOL_CODE = "tool_code"
        private const val EXTRA_SHOW_FULL_ADS = "show_full_ads"

        /** Opens the tool with this ToolsEnum code; a full-screen ad comes with it when asked. */
        @JvmStatic
        fun launch(context: Context, toolCode: Int, showFullAds: Boolean) {
            // context should be an Activity, since starting from any other context requires
            // FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
            context.startActivity(
                Intent(context, ShowToolsActivity::class.java)
                    .putExtra(EXTRA_TOOL_CODE, toolCode)
                    .putExtra(EXTRA_SHOW_FULL_ADS, showFullAds)
            )
        }
    }
}
