/*
 * Click callback that hands over the DailyCreditDataClass item the click concerns.
 */
package engine.app.creditsystem;

public interface DailyCreditItemClickCallBack {
  void onItemClick(DailyCreditDataClass dailyCreditDataClass);
}
