// Stand-in for the caller-ID SDK's no-show number list (unnamed.NoShowList), which the tree lacks: empty.
package unnamed;

import java.util.ArrayList;

public class NoShowList {
    public ArrayList<String> getNumbers() {
        return new ArrayList<>();
    }
}
