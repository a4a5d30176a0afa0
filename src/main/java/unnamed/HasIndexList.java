/*
 * Raw ArrayList that reports whether an index falls within its current size.
 */
package unnamed;

import java.util.ArrayList;

public class HasIndexList extends ArrayList {
    public boolean hasIndex( int index) {
        return super.size() >= index+1;
    }
}
