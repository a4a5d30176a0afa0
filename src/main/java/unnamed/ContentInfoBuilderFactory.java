/*
 * Wraps ClipData and a source value into a new ContentInfo.Builder for the caller to finish.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/** Creates a ContentInfo.Builder. */
public abstract class ContentInfoBuilderFactory {
  public static ContentInfo.Builder create(ClipData clip, int source) {
    return new ContentInfo.Builder(clip, source);
  }
}
