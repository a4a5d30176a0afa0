/*
 * Gates a feature event behind an unlock prompt and reports the outcome through
 * RewardedContinueCallback. handleCreditEvent looks up the event's type and asks isShowIapPrompt
 * whether a prompt is needed. It then either continues at once or builds a full-screen dialog in
 * showRewardedDialog, whose click handlers forward to an InAppDialog written inline in
 * handleCreditEvent. Per-event counters for limited unlocks, rewarded views, IAP prompts and
 * in-house prompts live in the GCMPreferences held for the activity. Server values on Slave and
 * SlavePrefs set the limits and the rewarded model. After the prompt, iap4 and inhouse types may
 * also open billing or the in-house prompt, and the event's ad units are refreshed last.
 */
package engine.app.creditsystem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.pnd.adshandler.R;

import com.google.android.gms.ads.rewarded.RewardItem;

import engine.app.adshandler.AHandler;
import engine.app.fcm.GCMPreferences;
import engine.app.inapp.BillingListActivitytheme1;
import engine.app.inapp.BillingListActivitytheme4;
import engine.app.listener.DialogEventListner;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.serviceprovider.AdMobRewardedAds;
import engine.app.serviceprovider.Utils;
import engine.app.utils.EngineConstant;

/**
 * Every prompt, toast, intent and counter in this class goes through the one activity passed in
 * and the preferences object built from it.
 */
public class CreditSystemAdsEventUtils {

    private final Activity mActivity;
    /**
     * Holds the per-event counters, keyed by pId or by cls + pId depending on the counter, and the
     * credit coin balance that CoinBalanceRunnable reads.
     */
    private final GCMPreferences mPreferences;

    public CreditSystemAdsEventUtils(Activity activity){
        this.mActivity = activity;
        this.mPreferences = new GCMPreferences(activity);
    }

    /**
     * Static accessor so the static nested CoinBalanceRunnable, which has no outer instance, can
     * reach the preferences of a given utils object.
     */
    static GCMPreferences getPreferences(CreditSystemAdsEventUtils utils) {
        return utils.mPreferences;
    }

    /** Interface for callback when event success/fail **/
    public interface RewardedContinueCallback {
        void onContinue();

        void onBillingRequired();

        void onDeductionRequired(String result);
    }

    /** Actions of the prompt dialog **/
    interface InAppDialog {
        void onCancel();

        void onLimitedUnlock();

        void onWatchRewarded(Dialog dialog);

        void onPurchase();
    }

    /**
     * Function will handle events of credit & notify outcome in different ways
     * @param cls - class name
     * @param pId - id of event
     * @param requiredKey - key of event
     * @param icon - display icon of event
     * @param event - Callback method which gives result of event
     */
    public void handleCreditEvent(String cls, String pId, String requiredKey, int icon, RewardedContinueCallback event) {
        // A null type means the event is not gated, so the method goes straight to onContinue and
        // the ad refresh; any other value is compared against the type strings below.
        String type = Utils.getEventType(cls, pId);

        if (type != null) {
            System.out.println("CreditSystemAdsEventUtils.showRemoveAdsDialog "+ "sfdgsdkljg 000 " + type + " " + isShowIapPrompt(mActivity, type));

            // A purchase suppresses the dialog; a recognised type shows it, and rewarded does so
            // only when isRewardedEligible also passes.
            if (isShowIapPrompt(mActivity, type)) {
                // The server IAP limit is passed as totalLimit, so it caps both rewarded views and
                // limited unlocks shown in the dialog for this event.
                int iap_limit = Slave.iapLimit;
                showRewardedDialog(mActivity, type, cls, pId, requiredKey, icon, iap_limit, event, new InAppDialog() {
                    @Override
                    public void onCancel() {
                        event.onBillingRequired();
                    }

                    @Override
                    public void onLimitedUnlock() {
                        // Raises the limited-unlock count for this pId; showRewardedDialog
                        // compares it to the limit. Example: limit 3, count 2 becomes 3, and the
                        // next prompt shows unlock not available.
                        mPreferences.setLimitedCount(pId, mPreferences.getLimitedCount(pId) + 1);

                        event.onContinue();
                    }

                    @Override
                    public void onWatchRewarded(Dialog dialog) {

                        // When offline, no ad is requested and the dialog stays open, so the user
                        // can still choose cancel, limited unlock or purchase.
                        if (Utils.isNetworkAvailable(getActivity()))
                        {
                            AHandler.getInstance().showRewardedVideoAd(getActivity(), "REWARDED_PROMPT", false, new OnRewardedEarnedItem() {
                                @Override
                                public void onRewardedFailed(String s) {
                                    Log.d("RewardedUtils", "onRewardedFailed: " + s);
                                }

                                @Override
                                public void onRewardedDismiss() {
                                    Log.d("RewardedUtils", "onRewardedDismiss: ");
                                    dialog.dismiss();
                                    mPreferences.setRewardedCount(pId, mPreferences.getRewardedCount(pId) + 1);
                                    event.onContinue();
                                }

                                @Override
                                public void onRewardedLoaded() {
                                    Log.d("RewardedUtils", "onRewardedLoaded: ");
                                }

                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    Log.d("RewardedUtils", "onUserEarnedReward: ");

                                }
                            });

                        }
                        else
                        {
                            Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection));
                        }

                    }

                    @Override
                    public void onPurchase() {
                       // The billing page id is cls + pId, the same key used by the IAP and
                       // in-house prompt counters.
                       AHandler.getInstance().showBillingPage(getActivity(), "false", cls + pId);
                    }
                });
            }
            else {
                // Reached when the user has purchased, the type is unrecognised, or a rewarded
                // type is not eligible; in each case the caller proceeds with no prompt.
                event.onContinue();
            }

            /** Handling IAP prompt **/
            if (type.equals("iap4") && !Slave.hasPurchased(mActivity) && Slave.iapLimit > 0) {
                if (Slave.iapLimit > mPreferences.getIapPromptCount(cls + pId)) {
                    event.onBillingRequired();
                    // cls is passed as the pId argument, so the billing page id extra carries the
                    // class name rather than cls + pId.
                    openBillingActivity(mActivity, type, cls);

                    mPreferences.setIapPromptCount(cls + pId, mPreferences.getIapPromptCount(cls + pId) + 1);
                }

            } else {

                /** Handling In-house prompt **/
                if (type.equals("inhouse") && Slave.iapLimit > 0) {
                    if (Slave.iapLimit > mPreferences.getInhousePromptCount(cls + pId)) {

                        EngineConstant.showInhousePrompt(cls, pId, mActivity, new DialogEventListner() {
                            @Override
                            public void onDecline() {
                                mPreferences.setInhousePromptCount(cls + pId, mPreferences.getInhousePromptCount(cls + pId) + 1);
                            }

                            @Override
                            public void onAccept() {
                                event.onDeductionRequired(type);
                            }
                        });

                    }
                }
            }

        } else {
            event.onContinue();
        }

        /** Refresh AdsUnit **/
        AHandler.getInstance().refreshAdUnits(mActivity, cls, pId, false);
    }

    /**
     * Function to show rewarded video as prompt
     * @param event - Callback method which gives result of event
     */
    public void showRewardedPrompt(RewardedContinueCallback event) {
        // A standalone rewarded ad with no dialog and no counters; the caller continues when the
        // ad is dismissed.
        if (Utils.isNetworkAvailable(mActivity)) {
            AHandler.getInstance().showRewardedVideoAd(mActivity, "REWARDED_PROMPT", false, new OnRewardedEarnedItem() {
                @Override
                public void onRewardedFailed(String s) {
                    Log.d("RewardedUtils", "onRewardedFailed: " + s);
                }

                @Override
                public void onRewardedDismiss() {
                    Log.d("RewardedUtils", "onRewardedDismiss: ");
                    event.onContinue();
                }

                @Override
                public void onRewardedLoaded() {
                    Log.d("RewardedUtils", "onRewardedLoaded: ");
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("RewardedUtils", "onUserEarnedReward: ");

                }
            });
        }
        else
        {
            // Here, being offline is reported as billing required, whereas in the dialog path
            // being offline leaves the dialog open.
            event.onBillingRequired();
            Utils.showToast(mActivity, mActivity.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Function to parse string to integer
     * @param value - Any String value (runs only on numeric)
     * @return Parses string to int, returns -1 on failure
     */
    private int parseIntSafe(String value) {
        // Any exception, including null or non-numeric text, yields -1, so a literal "-1" cannot
        // be told apart from bad input. Example: "5" gives 5 and "abc" gives -1.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Function will decide whether to show prompt or not based on input & previous state
     * @param context - Activity Context
     * @param type - Type of prompt (inhouse, paid etc.)
     * @return Returning boolean type resultant
     */
    private boolean isShowIapPrompt(Context context, String type) {
        try {
            // A purchase disables every prompt and is checked before any type.
            if (Slave.hasPurchased(context)) {
                return false;
            }

            System.out.println("RewardedUtils.isShowIAPPrompt " + type);
            // The cast means a non-Activity context throws ClassCastException, which the catch
            // below turns into false.
            if (type.equals("rewarded") && isRewardedEligible((Activity) context)) {
                return true;
            } else if (type.equals("limited")) {
                return true;
            } if (parseIntSafe(type) != -1) {
                return true;
            } else if (type.equals("free")) {
                return true;
            } else if (type.equals("paid")) {
                return true;
            }  else if (type.equals("inhouse")) {
                return true;
            } else if (type.equals("deduction")) {
                return true;
            } else if (type.equals("iap4")) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unrecognised types and thrown exceptions both end here as no prompt.
        return false;
    }

    /**
     * Checking eligibility for rewarded video ad from server
     * @param activity - Activity context
     * @return Return boolean resultant
     */
    private boolean isRewardedEligible(Activity activity) {
        if (Slave.hasPurchased(activity)) {
            return false;
        }
        try {
            SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
            // Eligible only when the server flag is the string "true", the days since install have
            // reached the start day, and the per-day limit parses as an integer. Example: start
            // day "3" and 2 days since install gives false. A null flag throws and returns false.
            return slavePrefs.getRewardedVideoStatus().equals("true") &&
                    Utils.getDaysSinceInstall(activity) >= Utils.parseIntSafe(slavePrefs.getRewardedVideoStartDate()) &&
                    parseIntSafe(slavePrefs.getRewardedVideoPerDayLimit()) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Function will show prompt dialog on basis of parameters
     * @param context - Activity Context
     * @param type - Type of prompt (inhouse, paid etc.)
     * @param cls - class name
     * @param eventId - id of event
     * @param requiredKey - key of event
     * @param icon - display icon of event
     * @param totalLimit - total limit of event
     * @param event - Callback method which gives result of event
     * @param listener - Callback method which gives result of dialog
     */
    private void showRewardedDialog(final Activity context, final String type, final String cls, final String eventId, final String requiredKey, int icon, final int totalLimit, final RewardedContinueCallback event, final InAppDialog listener) {
        // A new dialog is built on each call and shown only at the end; every early return
        // dismisses or abandons it before it appears.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rewarded_prompt);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // -1 is MATCH_PARENT for width and height, which makes the prompt fill the screen.
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setLayout(-1, -1);
        // Back press cannot close the dialog; only the cancel icon, the limited unlock, the
        // purchase row or a dismissed rewarded ad close it.
        dialog.setCancelable(false);

        RelativeLayout lytRewarded = dialog.findViewById(R.id.lyt_rewarded);
        View adsView = dialog.findViewById(R.id.ads_view);

        RelativeLayout lytRewardedOld = dialog.findViewById(R.id.lyt_rewarded_old);
        LinearLayout lytLimit = dialog.findViewById(R.id.lyt_limit);
        LinearLayout txtUnlock = dialog.findViewById(R.id.txt_unlock);

        ImageView imgCancel = dialog.findViewById(R.id.img_cancel);
        ImageView imgFeature = dialog.findViewById(R.id.img_feature);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);

        TextView txtValue = dialog.findViewById(R.id.txt_value);
        TextView txtValueOld = dialog.findViewById(R.id.txt_value_old);
        ProgressBar pgValue = dialog.findViewById(R.id.pg_value);
        ProgressBar pgValueOld = dialog.findViewById(R.id.pg_value_old);

        // An icon of 0 means none was supplied; the null check covers layouts without the feature
        // image.
        if (icon != 0 && imgFeature != null) {
            imgFeature.setImageDrawable(ContextCompat.getDrawable(context, icon));
        }

        LinearLayout lyt_norm_native_ads = dialog.findViewById(R.id.lyt_native_ads);
        // The native ad is added before the type checks, so it is built even when the type then
        // closes the dialog at once.
        View inflatenative = AHandler.getInstance().getNativeAdView(context, "INAPP_PROMPT_");
        lyt_norm_native_ads.addView(inflatenative);

        if (type.equals("free")) {
            event.onContinue();
            dialog.dismiss();
            return;
        }
        else if (type.equals("rewarded") && isRewardedEligible(context)) {
            lytRewardedOld.setVisibility(View.GONE);
            lytRewarded.setVisibility(View.VISIBLE);

            // An ad that is already loaded hides the loading view at once; otherwise a load starts
            // and its callback hides the view.
            boolean rewardedAds = AdMobRewardedAds.getInstance(mActivity).isAdLoaded();

            if (rewardedAds)
            {
                adsView.setVisibility(View.GONE);
            }
            else
            {
                AHandler.getInstance().loadRewardedAd(mActivity,
                        () -> adsView.setVisibility(View.GONE));


                mPreferences.setRewardedCount(eventId, mPreferences.getRewardedCount(eventId) + 1);

                // Only when no ad was preloaded does the server model override the prompt. free
                // continues, limited switches to the limited-unlock layout against appLimit, paid
                // hides both unlock options, and deduction hands off to the deduction dialog. A
                // missing model or any exception continues without the prompt.
                if (Slave.rewardedModel != null && Slave.appLimit != null && !Slave.rewardedModel.isEmpty()) {
                    try {
                        // An unparsable appLimit becomes -1, which fails the == 0 test, and any
                        // count of 0 or more is >= -1, so it shows unlock not available.
                        int appLimit = parseIntSafe(Slave.appLimit);
                        String rewardedModel = Slave.rewardedModel;

                        /* Rewarded model from server: free, limited, paid or deduction */

                        if (rewardedModel.equals("free")) {
                            dialog.dismiss();
                            event.onContinue();
                            return;
                        }
                        if (rewardedModel.equals("limited")) {
                            lytRewarded.setVisibility(View.GONE);

                            if (appLimit == 0) {
                                txtUnlock.setVisibility(View.GONE);
                                lytRewardedOld.setVisibility(View.GONE);

                                txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                            } else if (mPreferences.getLimitedCount(eventId) >= appLimit) {
                                txtUnlock.setVisibility(View.GONE);
                                lytRewardedOld.setVisibility(View.GONE);

                                txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                            } else {
                                lytRewardedOld.setVisibility(View.VISIBLE);

                                txtTitle.setText(context.getResources().getString(R.string.unlock_limited_times, appLimit));

                                // Example: appLimit 5 with 2 unlocks used sets the bar to 2 of 5
                                // and the text to 2/5.
                                pgValueOld.setMax(appLimit);
                                pgValueOld.setProgress(mPreferences.getLimitedCount(eventId));
                                txtValueOld.setText(mPreferences.getLimitedCount(eventId) + "/" + appLimit);
                            }
                        } else if (rewardedModel.equals("paid")) {
                            txtUnlock.setVisibility(View.GONE);
                            lytRewardedOld.setVisibility(View.GONE);
                            lytRewarded.setVisibility(View.GONE);

                            txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                        } else if (rewardedModel.equals("deduction")) {

                            // This dialog is never shown on this path; the answer in the deduction
                            // dialog alone chooses continue or billing.
                            EngineConstant.showDeductionDialog(context, new DialogEventListner() {
                                @Override
                                public void onAccept() {
                                    event.onContinue();
                                }

                                @Override
                                public void onDecline() {
                                    event.onBillingRequired();
                                }
                            });

                            return;
                        }
                    } catch (Exception e) {
                        dialog.dismiss();

                        event.onContinue();
                        return;
                    }
                } else {
                    dialog.dismiss();
                    event.onContinue();
                    return;
                }
            }

    /* Checking local limits
       If equals/crossed -> Hide show watch ads*/

            if (mPreferences.getRewardedCount(eventId) >= totalLimit) {
                txtUnlock.setVisibility(View.GONE);
                lytRewarded.setVisibility(View.GONE);

                txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

            } else {
                // The title shows the server per-day limit, while the bar and counter use
                // totalLimit from Slave.iapLimit, so the two numbers can differ.
                txtTitle.setText(context.getResources().getString(R.string.watch_ads_per_day) + Utils.parseIntSafe(SlavePrefs.INSTANCE.getRewardedVideoPerDayLimit()));

                pgValue.setMax(totalLimit);
                pgValue.setProgress(mPreferences.getRewardedCount(eventId));
                txtValue.setText(mPreferences.getRewardedCount(eventId) + "/" + totalLimit);
            }

        }

        else if (type.equals("limited")) {
            lytRewarded.setVisibility(View.GONE);

            if (totalLimit == 0) {
                txtUnlock.setVisibility(View.GONE);
                lytRewardedOld.setVisibility(View.GONE);

                txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

            } else if (mPreferences.getLimitedCount(eventId) >= totalLimit) {
                txtUnlock.setVisibility(View.GONE);
                lytRewardedOld.setVisibility(View.GONE);

                txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

            } else {
                lytRewardedOld.setVisibility(View.VISIBLE);

                txtTitle.setText(context.getResources().getString(R.string.unlock_limited_times, totalLimit));

                pgValueOld.setMax(totalLimit);
                pgValueOld.setProgress(mPreferences.getLimitedCount(eventId));
                txtValueOld.setText(mPreferences.getLimitedCount(eventId) + "/" + totalLimit);
            }

        } else if (type.equals("paid")) {
            // paid hides both unlock options and the unlock text, so only the views the layout
            // keeps visible, such as cancel and the purchase row, stay usable.
            txtUnlock.setVisibility(View.GONE);
            lytRewardedOld.setVisibility(View.GONE);
            lytRewarded.setVisibility(View.GONE);

            txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

        } else if (type.equals("inhouse")) {

            // When the IAP limit is not positive, the in-house dialog is skipped and the caller
            // continues.
            if (!(Slave.iapLimit > 0)) {
                dialog.dismiss();

                event.onContinue();
                return;
            }

            // Uses the same server-model handling as the rewarded branch: free, deduction, a
            // missing model or an error never show the dialog, while limited and paid fall through
            // to show it.
            if (Slave.rewardedModel != null && Slave.appLimit != null && !Slave.rewardedModel.isEmpty()) {
                try {
                    int appLimit = parseIntSafe(Slave.appLimit);
                    String rewardedModel = Slave.rewardedModel;

                    /* Rewarded model from server: free, limited, paid or deduction */

                    if (rewardedModel.equals("free")) {
                        dialog.dismiss();
                        event.onContinue();

                        return;
                    }
                    if (rewardedModel.equals("limited")) {
                        lytRewarded.setVisibility(View.GONE);

                        if (appLimit == 0) {
                            txtUnlock.setVisibility(View.GONE);
                            lytRewardedOld.setVisibility(View.GONE);

                            txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                        } else if (mPreferences.getLimitedCount(eventId) >= appLimit) {
                            txtUnlock.setVisibility(View.GONE);
                            lytRewardedOld.setVisibility(View.GONE);

                            txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                        } else {
                            lytRewardedOld.setVisibility(View.VISIBLE);

                            txtTitle.setText(context.getResources().getString(R.string.unlock_limited_times, appLimit));

                            pgValueOld.setMax(appLimit);
                            pgValueOld.setProgress(mPreferences.getLimitedCount(eventId));
                            txtValueOld.setText(mPreferences.getLimitedCount(eventId) + "/" + appLimit);
                        }
                    } else if (rewardedModel.equals("paid")) {
                        txtUnlock.setVisibility(View.GONE);
                        lytRewardedOld.setVisibility(View.GONE);
                        lytRewarded.setVisibility(View.GONE);

                        txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                    } else if (rewardedModel.equals("deduction")) {

                        EngineConstant.showDeductionDialog(context, new DialogEventListner() {
                            @Override
                            public void onAccept() {
                                event.onContinue();
                            }

                            @Override
                            public void onDecline() {
                                event.onBillingRequired();
                            }
                        });

                        return;
                    }
                } catch (Exception e) {
                    dialog.dismiss();

                    event.onContinue();
                    return;
                }
            } else {
                dialog.dismiss();
                event.onContinue();
                return;
            }

        } else if (type.equals("deduction")) {

            // A deduction type never shows this dialog; the choice made in the deduction dialog
            // alone picks continue or billing.
            EngineConstant.showDeductionDialog(context, new DialogEventListner() {
                        @Override
                        public void onAccept() {
                            event.onContinue();
                        }

                        @Override
                        public void onDecline() {
                            event.onBillingRequired();
                        }
                    });

            return;

        } else if (type.equals("iap4")) {

            System.out.println("CreditSystemAdsEventUtils.showRemoveAdsDialog sfdgsdkljg" + mPreferences.getIapPromptCount(cls + eventId) + " " + type + " " + Slave.iapLimit);
            // iap4 repeats the in-house gating, and handleCreditEvent may separately open the
            // billing screen for the same event.
            if (!(Slave.iapLimit > 0)) {
                dialog.dismiss();

                event.onContinue();
                return;
            }

            if (Slave.rewardedModel != null && Slave.appLimit != null && !Slave.rewardedModel.isEmpty()) {
                try {
                    int appLimit = parseIntSafe(Slave.appLimit);
                    String rewardedModel = Slave.rewardedModel;

                    /* Rewarded model from server: free, limited, paid or deduction */

                    if (rewardedModel.equals("free")) {
                        dialog.dismiss();
                        event.onContinue();

                        return;
                    }
                    if (rewardedModel.equals("limited")) {
                        lytRewarded.setVisibility(View.GONE);

                        if (appLimit == 0) {
                            txtUnlock.setVisibility(View.GONE);
                            lytRewardedOld.setVisibility(View.GONE);

                            txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                        } else if (mPreferences.getLimitedCount(eventId) >= appLimit) {
                            txtUnlock.setVisibility(View.GONE);
                            lytRewardedOld.setVisibility(View.GONE);

                            txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                        } else {
                            lytRewardedOld.setVisibility(View.VISIBLE);

                            txtTitle.setText(context.getResources().getString(R.string.unlock_limited_times, appLimit));

                            pgValueOld.setMax(appLimit);
                            pgValueOld.setProgress(mPreferences.getLimitedCount(eventId));
                            txtValueOld.setText(mPreferences.getLimitedCount(eventId) + "/" + appLimit);
                        }
                    } else if (rewardedModel.equals("paid")) {
                        txtUnlock.setVisibility(View.GONE);
                        lytRewardedOld.setVisibility(View.GONE);
                        lytRewarded.setVisibility(View.GONE);

                        txtTitle.setText(context.getResources().getString(R.string.unlock_not_available));

                    } else if (rewardedModel.equals("deduction")) {

                        EngineConstant.showDeductionDialog(context, new DialogEventListner() {
                            @Override
                            public void onAccept() {
                                event.onContinue();
                            }

                            @Override
                            public void onDecline() {
                                event.onBillingRequired();
                            }
                        });

                        return;
                    }
                } catch (Exception e) {
                    dialog.dismiss();

                    event.onContinue();
                    return;
                }
            } else {
                dialog.dismiss();
                event.onContinue();
                return;
            }
        }

        // Listeners are attached only on paths that reach show(); lytRewarded leaves the dialog
        // open until the ad is dismissed, while the other three dismiss it first.
        lytRewarded.setOnClickListener(view ->
                onRewardedClick(listener, dialog, view));

        lytRewardedOld.setOnClickListener(view ->
                onDismissClick(dialog, listener, view));

        imgCancel.setOnClickListener(view ->
                onCancelClick(dialog, listener, view));

        lytLimit.setOnClickListener(view ->
                onExtraClick(dialog, listener, view));

        // Being offline is only announced here; the dialog still shows so that options other than
        // the ad remain usable.
        if (!Utils.isNetworkAvailable(mActivity)) {
            Utils.showToast(mActivity, mActivity.getResources().getString(R.string.no_internet_connection));
        }

        System.out.println("CreditSystemAdsEventUtils.showRemoveAdsDialog " + "Showing" + dialog.isShowing());
        dialog.show();
    }

    /** Click handlers of the prompt dialog **/

    private static void onRewardedClick(CreditSystemAdsEventUtils.InAppDialog listener, Dialog dialog, View view) {
        // The dialog is passed on so that onWatchRewarded can dismiss it once the ad closes.
        listener.onWatchRewarded(dialog);
    }

    private static void onDismissClick(Dialog dialog, CreditSystemAdsEventUtils.InAppDialog listener, View view) {
        // The prompt is closed before the listener runs, so it is already gone when the caller
        // resumes.
        dialog.dismiss();
        listener.onLimitedUnlock();
    }

    private static void onCancelClick(Dialog dialog, CreditSystemAdsEventUtils.InAppDialog listener, View view) {
        dialog.dismiss();
        listener.onCancel();
    }

    private static void onExtraClick(Dialog dialog, CreditSystemAdsEventUtils.InAppDialog listener, View view) {
        dialog.dismiss();
        listener.onPurchase();
    }

    /**
     * Always opens the theme4 billing list, with fromSplash set to false and the pId argument as
     * the page id; type is only logged.
     */
    private void openBillingActivity(Activity activity, String type, String pId) {
        System.out.println("CreditSystemAdsEventUtils.showRemoveAdsDialog" + type);


        Class<?> cls = BillingListActivitytheme4.class;
        Intent intent = new Intent(activity, cls);
        // The extra keys are taken from BillingListActivitytheme1, although the activity started
        // is theme4.
        intent.putExtra(BillingListActivitytheme1.fromSplashExtra, false);
        intent.putExtra(BillingListActivitytheme1.billingPageIdExtra, pId);
        activity.startActivity(intent);

    }
    private Activity getActivity()
    {
        return mActivity;
    }

    /**
     * When run, writes the credit coin balance into textView. Both fields must be set before
     * running it, and because it touches a view it belongs on the UI thread.
     */
    static class CoinBalanceRunnable implements Runnable {

        TextView  textView;

        CreditSystemAdsEventUtils utils;

        @Override
        public void run() {
            textView.setText(String.valueOf(CreditSystemAdsEventUtils.getPreferences(utils).getCreditCoins()));
        }
    }

}
