package engine.app.gdpr;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import engine.app.analytics.AppAnalyticsKt;

//    1- constructor : if consent was obtained in a previous session, notify the listener right away,
//                     otherwise wait for the consent info update.
//    2- consent info updated : if consent is not required and no form is available, notify the listener,
//                              else load and show the consent form if required.
//    3- load and show finished (with or without error) : notify the listener.
//    4- consent info update error : notify the listener.


public class ConsentRequestHandler {

    private final String TAG = "ConsentRequestHandler";
    private ConsentInformation consentInformation;
    private boolean adsAllowed = false;

    public ConsentRequestHandler(Activity firstActivity, ConsentAppListener listener) {
        AppAnalyticsKt.logEvent(firstActivity, "FIREBASE_CONSENT_REQUEST");

        // The test device is treated as being in the EEA, so the form appears there even outside
        // that region.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(firstActivity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("A40306C3D3E6FEC446D43C9AD3B8830A")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(firstActivity);
        consentInformation.requestConsentInfoUpdate(
                firstActivity,
                params,
                () -> ConsentRequestHandler.this.onConsentInfoUpdated(firstActivity, listener),
                (requestConsentError) -> ConsentRequestHandler.this.onConsentInfoUpdateError(firstActivity, listener, requestConsentError));

        // Checked right after the update request is sent; once the listener is told here, the
        // update callbacks stay quiet.
        if (consentInformation.canRequestAds()) {
            Log.d(TAG, "previous session canRequestAds: ");
            adsAllowed = true;
            AppAnalyticsKt.logEvent(firstActivity, "FIREBASE_CONSENT_PREVIOUS_SESSION");
            listener.onConsentComplete();
        }
    }

    private void onLoadAndShowError(Activity firstActivity, ConsentAppListener listener, FormError loadAndShowError) {
        // The listener is told in both outcomes, so this path always ends consent handling whether
        // the form worked or failed.
        if (loadAndShowError != null) {
            // Consent gathering failed.
            Log.d(TAG, "loadAndShowError: " + loadAndShowError.getErrorCode() + " " + loadAndShowError.getMessage());
            // The error message goes into the event name, so every distinct message becomes its
            // own event.
            AppAnalyticsKt.logEvent(firstActivity, "FIREBASE_CONSENT_ERROR_" + loadAndShowError.getMessage());
        }
        Log.d(TAG, "loadAndShowError: " + consentInformation.getConsentStatus() + " "
                + consentInformation.isConsentFormAvailable() + " "
                + consentInformation.canRequestAds());
        AppAnalyticsKt.logEvent(firstActivity, "FIREBASE_CONSENT_AVAILABLE");
        listener.onConsentComplete();

    }

    private void onConsentInfoUpdated(Activity firstActivity, ConsentAppListener listener) {
        Log.d(TAG, "OnConsentInfoUpdateSuccessListener : " + consentInformation.getConsentStatus() + " "
                + consentInformation.isConsentFormAvailable() + " "
                + consentInformation.canRequestAds() + " " + adsAllowed);

        // Once the earlier session had already allowed ads, the success path stays quiet so it
        // does not repeat the notice given in the constructor.
        if (!adsAllowed) {

            // The form is skipped only when consent is not required and no form exists; any other
            // mix goes to the form call, which shows it only if needed.
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED &&
                    !consentInformation.isConsentFormAvailable()) {
                AppAnalyticsKt.logEvent(firstActivity, "FIREBASE_CONSENT_NOT_AVAILABLE");
                listener.onConsentComplete();
            } else {
                // Consent has not been gathered but could be required.
                // Load and present the consent form.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        firstActivity,
                        (loadAndShowError) -> ConsentRequestHandler.this.onLoadAndShowError(
                                firstActivity, listener, loadAndShowError
                        )
                );
            }
        }
    }

    private void onConsentInfoUpdateError(Activity firstActivity, ConsentAppListener listener, FormError requestConsentError) {
        // Consent gathering failed.
        Log.d(TAG, "requestConsentError: " + requestConsentError.getErrorCode() + " " + requestConsentError.getMessage());
        Log.d(TAG, "check before requestConsentError : " + consentInformation.getConsentStatus() + " "
                + consentInformation.isConsentFormAvailable() + " "
                + consentInformation.canRequestAds());
        AppAnalyticsKt.logEvent(firstActivity, "FIREBASE_CONSENT_FORM_ERROR_" + requestConsentError.getMessage());
        // A failed update still completes consent, so the app goes on without waiting.
        if (!adsAllowed) {
            listener.onConsentComplete();
        }
    }


    public boolean isPrivacyOptionsRequired(Activity firstActivity) {
        // This replaces the stored consent information with the one for the given activity.
        consentInformation = UserMessagingPlatform.getConsentInformation(firstActivity);
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

}
