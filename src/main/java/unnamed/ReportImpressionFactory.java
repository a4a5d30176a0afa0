/*
 * Builds a ReportImpressionRequest from an ad selection id and the AdSelectionConfig that belongs
 * to that selection.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

/** Creates a ReportImpressionRequest. */
public abstract class ReportImpressionFactory {
  public static ReportImpressionRequest create(long adSelectionId, AdSelectionConfig selectionConfig) {
    return new ReportImpressionRequest(adSelectionId, selectionConfig);
  }
}
