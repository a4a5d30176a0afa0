/*
 * Application class that enables multidex, then runs library and usage-monitor setup and installs
 * a global default font at startup.
 */
package com.galrifen.callerid.app

import android.content.Context

import androidx.multidex.MultiDex

import com.app.autocallrecorder.AppApplication
import com.calldorado.Calldorado
import com.galrifen.callerid.appusages.Monitor

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class MainApplication : AppApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Calldorado.p(this)
        Monitor.init(this)

        // Inflated text views get the default font from assets unless the attribute set here names
        // another.
        ViewPump.init(
            ViewPump.builder().addInterceptor(
                CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/billing_regular.ttf")
                        .setFontAttrId(2130969203)
                        .build()
                )
            ).build()
        )
    }
}
