/*
 * Starts a ViewTranslationRequest builder for one virtual child, identified by its autofill id and
 * its virtual child id.
 */
package unnamed;

import android.view.autofill.AutofillId;
import android.view.translation.ViewTranslationRequest;

public abstract class ViewTranslationRequestFactory {
    public static ViewTranslationRequest.Builder newTranslationRequestBuilder(
            AutofillId forAutofillId, long virtualChildId){
        return new ViewTranslationRequest
                .Builder(forAutofillId, virtualChildId);
    }
}
