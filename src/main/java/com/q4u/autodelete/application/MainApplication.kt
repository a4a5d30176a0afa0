/*
 * Sets up the application process: once the base context is attached it installs MultiDex, and on
 * create it registers a ViewPump interceptor from Calligraphy so that views inflated afterwards
 * use fonts/app_regular.ttf as their default font.
 */
package com.q4u.autodelete.application

import android.content.Context
import androidx.multidex.MultiDex
import com.q4u.autodelete.R
import com.tools.wifi.application.ToolsWiFiApplication
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

open class MainApplication : ToolsWiFiApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install needs the base context, so it runs after the super call.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        ViewPump.init(
            ViewPump.builder().addInterceptor(
                CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/app_regular.ttf")
                        .setFontAttrId(R.attr.a)
                        .build()
                )
            )
                .build()
        )
    }
}
