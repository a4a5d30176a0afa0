// Stand-in for the older caller-ID SDK version's string bundle (config.ConfigStrings), which no registry serves: its
// notification and screen texts, empty (that version's strings are not in the tree).
package config;

import android.content.Context;

public class ConfigStrings {
    private static final ConfigStrings INSTANCE = new ConfigStrings();

    public String primaryScreenName = "";
    public String secondaryScreenName = "";
    public String defaultScreenName = "";
    public String reoptinTitle = "";
    public String reoptinMessage = "";
    public String reoptinMessageVariant = "";
    public String reoptinActionLabel = "";
    public String reoptinActionLabelVariant = "";
    public String updateTitle = "";
    public String updateMessage = "";

    public static ConfigStrings getInstance(Context context) {
        return INSTANCE;
    }
}
