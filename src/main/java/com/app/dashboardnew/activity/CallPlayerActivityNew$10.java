package com.app.dashboardnew.activity;

import engine.app.analytics.EngineAnalyticsConstant;

import java.util.TimerTask;

/**
 * On the main thread, replaces whatever is in the ad container with an interstitial view. Errors
 * are ignored in case the screen is already gone.
 */
class CallPlayerActivityNew$10 extends TimerTask {
   CallPlayerActivityNew activity;

   @Override
   public void run() {
      this.activity.handler.post(new Runnable() {
         @Override
         public void run() {
            try {
               if (CallPlayerActivityNew.getAdContainer((CallPlayerActivityNew$10.this.activity)) != null) {
                  CallPlayerActivityNew.getAdContainer((CallPlayerActivityNew$10.this.activity)).removeAllViews();
                  CallPlayerActivityNew.getAdContainer((CallPlayerActivityNew$10.this.activity)).addView(CallPlayerActivityNew$10.this.activity.getInterstitialAdView(EngineAnalyticsConstant.a.K0()));
               }
            } catch (Exception ignored) {
            }

         }
      });
   }
}
