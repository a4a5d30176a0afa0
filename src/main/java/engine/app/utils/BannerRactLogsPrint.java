/*
 * Debug screen showing six banner counters kept in GCMPreferences: normal and onboarding request
 * and response totals, plus the onboarding show and show-with-fail counts. onCreate binds the six
 * text views and fills them with the current values without changing them. It also hands the views
 * and prefs to a StatsResetListener on the reset button. showStats zeroes the six counters through
 * resetInt and redraws the views from getInt. The label strings in fillStats and onCreate are
 * identical, so an edit to one set must be copied to the other.
 */
package engine.app.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;

import engine.app.fcm.GCMPreferences;

import unnamed.StatsResetListener;

public final class BannerRactLogsPrint extends AppCompatActivity {

  /**
   * Destructive despite its name: the stored counters are zeroed before anything is shown.
   */
  public static void showStats(GCMPreferences prefs, TextView banRactStatsShow, TextView banRactStatsShowWithFail, TextView bannerRactStatsTotalRequest, TextView bannerRactStatsTotalResponse, TextView bannerRactOnBoardStatsTotalRequest, TextView bannerRactOnBoardStatsTotalResponse, View r) {
    fillStats(prefs, banRactStatsShow, banRactStatsShowWithFail, bannerRactStatsTotalRequest, bannerRactStatsTotalResponse, bannerRactOnBoardStatsTotalRequest, bannerRactOnBoardStatsTotalResponse, r);
  }

  // Resets all stored counters and shows the reset values
  private static final void fillStats(GCMPreferences prefs, TextView banRactStatsShow, TextView banRactStatsShowWithFail, TextView bannerRactStatsTotalRequest, TextView bannerRactStatsTotalResponse, TextView bannerRactOnBoardStatsTotalRequest, TextView bannerRactOnBoardStatsTotalResponse, View r) {
    // Keys are spelled "totat"; a lookup only hits a stored value when the string matches exactly.
    prefs.resetInt("normal_totat_request");
    prefs.resetInt("normal_totat_response");
    prefs.resetInt("onboard_totat_request");
    prefs.resetInt("onboard_totat_response");
    prefs.resetInt("onboard_totat_show_with_fail");
    prefs.resetInt("onboard_totat_show");
    // Shows what getInt returns after the reset rather than a literal zero, so the view reflects
    // what is actually stored.
    banRactStatsShow.setText("Banner Ract Total Show : " + prefs.getInt("onboard_totat_show"));
    banRactStatsShowWithFail.setText("Banner Ract Show With Fail Count: " + prefs.getInt("onboard_totat_show_with_fail"));
    bannerRactStatsTotalRequest.setText("Banner Rect Total Request: " + prefs.getInt("normal_totat_request"));
    bannerRactStatsTotalResponse.setText("Banner Rect Total Response : " + prefs.getInt("normal_totat_response"));
    bannerRactOnBoardStatsTotalRequest.setText("OnBoarding Banner Rect Total Request : " + prefs.getInt("onboard_totat_request"));
    bannerRactOnBoardStatsTotalResponse.setText("OnBoarding Banner Rect Total Response :" + prefs.getInt("onboard_totat_response"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GCMPreferences prefs = new GCMPreferences(this);
    // The layout must be set before the findViewById calls, or they return null.
    this.setContentView(R.layout.D);
    TextView bannerRactStatsTotalRequest = (TextView)this.findViewById(R.id.j1);
    TextView bannerRactStatsTotalResponse = (TextView)this.findViewById(R.id.k1);
    TextView bannerRactOnBoardStatsTotalRequest = (TextView)this.findViewById(R.id.m1);
    TextView bannerRactOnBoardStatsTotalResponse = (TextView)this.findViewById(R.id.n1);
    TextView banRactStatsShow = (TextView)this.findViewById(R.id.l1);
    TextView banRactStatsShowWithFail = (TextView)this.findViewById(R.id.X1);
    Button reset = (Button)this.findViewById(R.id.A1);
    // The listener gets the same prefs instance and the same six views that this method fills
    // below.
    reset.setOnClickListener(new StatsResetListener(prefs, banRactStatsShow, banRactStatsShowWithFail, bannerRactStatsTotalRequest, bannerRactStatsTotalResponse, bannerRactOnBoardStatsTotalRequest, bannerRactOnBoardStatsTotalResponse));
    // The first fill only reads, so opening the screen leaves the counters as they were.
    banRactStatsShow.setText("Banner Ract Total Show : " + prefs.getInt("onboard_totat_show"));
    banRactStatsShowWithFail.setText("Banner Ract Show With Fail Count: " + prefs.getInt("onboard_totat_show_with_fail"));
    bannerRactStatsTotalRequest.setText("Banner Rect Total Request: " + prefs.getInt("normal_totat_request"));
    bannerRactStatsTotalResponse.setText("Banner Rect Total Response : " + prefs.getInt("normal_totat_response"));
    bannerRactOnBoardStatsTotalRequest.setText("OnBoarding Banner Rect Total Request : " + prefs.getInt("onboard_totat_request"));
    bannerRactOnBoardStatsTotalResponse.setText("OnBoarding Banner Rect Total Response :" + prefs.getInt("onboard_totat_response"));
  }
}
