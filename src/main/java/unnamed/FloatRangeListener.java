/*
 * Callback contract that receives a lower and an upper float bound as separate notifications.
 */
package unnamed;

public interface FloatRangeListener {
    void onLowerValue(float lowerVal);

    void onUpperValue(float upperVal);
}
