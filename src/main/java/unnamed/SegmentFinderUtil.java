/*
 * Casts an object to SegmentFinder; null passes through, and any other type throws
 * ClassCastException.
 */
package unnamed;

import android.text.SegmentFinder;

public abstract class SegmentFinderUtil {
    public static SegmentFinder asSegmentFinder(Object obj){
        return (SegmentFinder)obj;
    }
}
