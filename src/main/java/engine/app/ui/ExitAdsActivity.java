/*
 * Exit screen with View-taking click handlers: one closes the whole task, one just closes, and
 * others close before handing this activity to a Utils action. onCreate shows a banner in the ad
 * container only when three checks all pass: a remote exit-ad setting, the ad-free flag and an
 * ad-permission check.
 */
package engine.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;

import engine.app.adshandler.AHandler;
import engine.app.adshandler.PromptHander;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.serviceprovider.Utils;

public class ExitAdsActivity extends AppCompatActivity {
    public static boolean exitAdShown;

    public void appExitExit(View view)
    {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so the app exits rather than just this screen.
        finishAffinity();
    }
    public void closeExitPromptExit(View view)
    {

        finish();
    }

    public void moreAppsExit(View view)
    {
        // Finishing first means backing out of what follows does not return to this exit screen.
        finish();
        new Utils().moreApps(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit_ads);

        LinearLayout adView = findViewById(R.id.exit_ad_section);
        LinearLayout adContainer = findViewById(R.id.exit_ad_container);

        // The exit ad is shown only when remotely enabled and ads are allowed
        if (SlavePrefs.INSTANCE.getExitAdStatus() != null && SlavePrefs.INSTANCE.getExitAdStatus().equals("true"))
        {
            // A null or non-"true" setting already skipped this branch.
            if(!Slave.isAdFree(ExitAdsActivity.this) && Utils.canShowAds(this))
            {
                adView.setVisibility(View.VISIBLE);
                adContainer.addView(AHandler.getInstance().getBannerView(this));
            }
            else
            {
                adView.setVisibility(View.GONE);
            }
        }
        else
        {
            adView.setVisibility(View.GONE);
        }
    }

    public void rateUSExit(View view)
    {
        // Unlike the other handlers, this one leaves the exit screen open behind the dialog.
        new PromptHander().showRateDialog(true,this);

    }


    public void sendFeedbackExit(View view)
    {
        finish();
        new Utils().sendFeedback(this);
    }



    public void shareAppExit(View view)
    {
        finish();
        new Utils().shareApp(this);
    }

}
