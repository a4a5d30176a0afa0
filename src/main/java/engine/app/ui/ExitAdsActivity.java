package engine.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import resources.app.main.Layouts;
import resources.app.main.ViewIds;

import engine.app.adshandler.AdsManager;
import engine.app.adshandler.RateUsHelper;
import engine.app.config.remote.RemoteConfig;
import engine.app.util.AppActions;

public class ExitAdsActivity extends AppCompatActivity {
    public static boolean exitAdShown;

    /**
     * Handlers named *Exit take a View, so they can be bound as layout onClick attributes.
     */
    public void appExitExit(View view)
    {
        // Closes every activity in this task, not just the exit prompt.
        finishAffinity();
    }
    public void closeExitPromptExit(View view)
    {

        finish();
    }

    public void moreAppsExit(View view)
    {
        // Finishing first removes the prompt before the new screen opens, so back does not return
        // to it.
        finish();
        new AppActions().openMoreApps(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityExitAds);

        LinearLayout adView = findViewById(ViewIds.exitAdSection);
        LinearLayout adContainer = findViewById(ViewIds.exitAdContainer);

        // The exit ad is shown only when remotely enabled and ads are allowed
        if (RemoteConfig.exitAdStatus != null && RemoteConfig.exitAdStatus.equals("true"))
        {
            // Both the remote switch and the local ad checks must pass before an ad view is
            // created.
            if(!RemoteConfig.isAdsDisabled(ExitAdsActivity.this) && AppActions.canShowAd(this))
            {
                adView.setVisibility(View.VISIBLE);
                adContainer.addView(AdsManager.getInstance().createAdView(this));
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

    /**
     * Unlike the other handlers, this leaves the exit prompt open.
     */
    public void rateUSExit(View view)
    {
        new RateUsHelper().showRateUs(true,this);

    }


    public void sendFeedbackExit(View view)
    {
        finish();
        new AppActions().sendFeedback(this);
    }



    public void shareAppExit(View view)
    {
        finish();
        new AppActions().shareApp(this);
    }

}
