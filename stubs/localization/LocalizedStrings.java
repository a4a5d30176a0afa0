// Stand-in for the older caller-ID SDK version's string bundle (localization.LocalizedStrings), which no registry
// serves: the texts its screens read, empty (that version's strings are not in the tree).
package localization;

import android.content.Context;

public class LocalizedStrings {
    private static final LocalizedStrings INSTANCE = new LocalizedStrings();

    public String licensesText = "";
    public String overlayGuideText = "";

    public static LocalizedStrings getInstance(Context context) {
        return INSTANCE;
    }
}
