// Stand-in for the caller-ID SDK's settings store (unnamed.SettingsStore), which the tree lacks: the settings held in
// memory for the process (the SDK's own storage is not rebuilt, so load starts empty and save keeps nothing).
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SettingsStore {
    private final List<SettingModel> settings = new ArrayList<>();

    public static SettingsStore load(Context context) {
        return new SettingsStore();
    }

    public static void save(Context context, SettingsStore store) {
    }

    public boolean isEmpty() {
        return settings.isEmpty();
    }

    public boolean hasKey(String name) {
        return find(new SettingKey(name)) != null;
    }

    public void add(SettingModel setting) {
        settings.add(setting);
    }

    public SettingModel find(SettingKey key) {
        for (SettingModel setting : settings) {
            if (key.equals(setting.getType())) {
                return setting;
            }
        }
        return null;
    }

    public void clearAll() {
        settings.clear();
    }

    @Override
    public String toString() {
        return settings.toString();
    }
}
