package unnamed;

import android.adservices.customaudience.LeaveCustomAudienceRequest;

/**
 * A helper for creating a {@link LeaveCustomAudienceRequest.Builder}.
 */
public abstract class CustomAudienceRequestFactory {
  /**
   * Returns a fresh builder on each call; callers set its fields and build it.
   */
  public static LeaveCustomAudienceRequest.Builder createLeaveRequestBuilder() {
    return new LeaveCustomAudienceRequest.Builder();
  }
}
