/*
 * Returns a fresh, empty FrequencyCapFilters.Builder from the Android ad services API.
 */
package unnamed;

import android.adservices.common.FrequencyCapFilters;

/**
 * Creates a FrequencyCapFilters.Builder.
 */
public abstract class FrequencyCapFiltersFactory {
  public static FrequencyCapFilters.Builder create() {
    return new FrequencyCapFilters.Builder();
  }
}
