/*
 * Keeps one process-wide set of named settings loaded from SettingsStore, and saves it after each
 * state change. getInstance builds the single instance lazily from the first non-null Context. The
 * four call keys (MissedCalls, CompletedCalls, DismissedCalls, UnknownCalls) carry two separate
 * values. The isXDisabled checks read a boolean state, and the isXEnabled checks read a current
 * flag, so the two families can disagree. applyPhoneStateDefaults chooses flag defaults according
 * to whether READ_PHONE_STATE is granted.
 */
package unnamed;

import android.Manifest;
import android.content.Context;

import com.calldorado.ui.settings.data_models.SettingFlag;

public class SettingsHandler {

    /**
     * Single shared instance; it is set once by getInstance and not cleared anywhere in this
     * class.
     */
    private static SettingsHandler instance;
    /**
     * Used for loading, saving, flag text and permission checks. It stays null if the constructor
     * was given a null context.
     */
    private Context context;
    private SettingsStore settings;

    /**
     * Loads the stored settings, then either seeds a fresh store or makes sure an existing store
     * has a DarkMode entry.
     */
    private SettingsHandler(Context context) {
        if (context == null) return;
        this.context = context;


        this.settings = SettingsStore.load(context);

        // An empty store receives all six defaults, and initDefaults saves them.
        if (this.settings.isEmpty()) {
            initDefaults();
        } else if (!settings.hasKey("DarkMode")) {
            settings.add(
                    new SettingModel(
                            new SettingKey("DarkMode"),
                            false,
                            new SettingFlag(-1),
                            false
                    )
            );
            save();

        }

    }

    /**
     * Adds flag 1 to each of the four call keys. It does not save, so applyPhoneStateDefaults
     * saves afterward.
     */
    private void applyNoPermissionDefaults() {
        settings.find(new SettingKey("MissedCalls"))
                .addFlags(new SettingFlag(1));
        settings.find(new SettingKey("CompletedCalls"))
                .addFlags(new SettingFlag(1));
        settings.find(new SettingKey("DismissedCalls"))
                .addFlags(new SettingFlag(1));
        settings.find(new SettingKey("UnknownCalls"))
                .addFlags(new SettingFlag(1));
    }

    /**
     * Adds five entries with arguments (true, flag -1, true) and DarkMode with (false, flag -1,
     * false), then saves once for all six.
     */
    private void initDefaults() {

        settings.add(new SettingModel(
                new SettingKey("MissedCalls"),
                true,
                new SettingFlag(-1),
                true
        ));
        settings.add(new SettingModel(
                new SettingKey("CompletedCalls"),
                true,
                new SettingFlag(-1),
                true
        ));
        settings.add(new SettingModel(
                new SettingKey("DismissedCalls"),
                true,
                new SettingFlag(-1),
                true
        ));
        settings.add(new SettingModel(
                new SettingKey("UnknownCalls"),
                true,
                new SettingFlag(-1),
                true
        ));

        settings.add(
                new SettingModel(
                        new SettingKey("tutorials"),
                        true,
                        new SettingFlag(-1),
                        true
                )
        );
        settings.add(
                new SettingModel(
                        new SettingKey("DarkMode"),
                        false,
                        new SettingFlag(-1),
                        false
                )
        );
        save();
    }

    /**
     * Returns null when no instance exists yet and context is null. Once the instance is created,
     * later calls return it and ignore their context. The second null check inside the lock stops
     * two racing first calls from building two instances.
     */
    public static SettingsHandler getInstance(Context context) {
        if (instance == null) {
            if (context == null) return null;
            synchronized (SettingsHandler.class) {
                if (instance == null) instance = new SettingsHandler(context);
            }
        }
        return SettingsHandler.instance;
    }

    /**
     * For each of the four call keys, first adds flag 1 through the key's flag list, then adds
     * flag -1 through addFlags. Nothing is saved here.
     */
    private void applyPermissionDefaults() {

        setFlagForKey(new SettingKey("MissedCalls"), new SettingFlag(1));
        setFlagForKey(new SettingKey("CompletedCalls"), new SettingFlag(1));
        setFlagForKey(new SettingKey("DismissedCalls"), new SettingFlag(1));
        setFlagForKey(new SettingKey("UnknownCalls"), new SettingFlag(1));

        settings.find(new SettingKey("MissedCalls"))
                .addFlags(new SettingFlag(-1));
        settings.find(new SettingKey("CompletedCalls"))
                .addFlags(new SettingFlag(-1));
        settings.find(new SettingKey("DismissedCalls"))
                .addFlags(new SettingFlag(-1));
        settings.find(new SettingKey("UnknownCalls"))
                .addFlags(new SettingFlag(-1));

    }

    /**
     * Sets the state only if the key is found, but saves in every case.
     */
    public void setDismissedCalls(boolean flag) {
        SettingModel option = settings.find(new SettingKey("DismissedCalls"));
        if (option != null)
            option.setState(flag);

        this.save();
    }

    /**
     * Writes the whole settings collection through SettingsStore, using the stored context.
     */
    public void save() {
        SettingsStore.save(context, settings);
    }

    /**
     * Each setter saves, so this writes the store four times.
     */
    public void disableAll() {
        this.setMissedCalls(false);
        this.setCompletedCalls(false);
        this.setDismissedCalls(false);
        this.setUnknownCalls(false);
    }

    public void setMissedCalls(boolean flag) {

        SettingModel option = settings.find(new SettingKey("MissedCalls"));
        if (option != null)
            option.setState(flag);

        this.save();
    }

    /**
     * Uses the non-short-circuit | operator, so all four lookups run even after one returns true.
     */
    public boolean isAnyDisabled() {
        return (isMissedCallsDisabled()
                | isCompletedCallsDisabled()
                | isDismissedCallsDisabled()
                | isUnknownCallsDisabled());
    }

    /**
     * Returns the current flag of DismissedCalls; the key must be present in the store.
     */
    public SettingFlag getDismissedCallsFlag() {
        return settings.find(new SettingKey("DismissedCalls")).getCurrentFlag();
    }

    /**
     * True when CompletedCalls is absent or its boolean state is true; the flags are not
     * consulted.
     */
    public boolean isCompletedCallsDisabled() {
        SettingModel option = settings.find(new SettingKey("CompletedCalls"));
        return option == null || option.isState();
    }

    /**
     * Compares the current flag's value with -1. A value of -1 reads as not enabled, and any other
     * value, such as 1, reads as enabled.
     */
    public boolean isUnknownCallsEnabled() {
        return settings.find(new SettingKey("UnknownCalls")).getCurrentFlag().getValue() != -1;
    }

    public boolean isMissedCallsEnabled() {
        return settings.find(new SettingKey("MissedCalls")).getCurrentFlag().getValue() != -1;
    }

    /**
     * Delegates to SettingFlag.getText with the stored context to get text for the flag.
     */
    public String flagToString(SettingFlag flag) {
        return SettingFlag.getText(context, flag);
    }

    /**
     * Chooses flag defaults by the READ_PHONE_STATE grant, then saves once for either branch.
     */
    public void applyPhoneStateDefaults() {
        if (PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE))
            applyPermissionDefaults();
        else
            applyNoPermissionDefaults();
        save();
    }

    /**
     * Adds one flag to the key's flag list. It does not save, and the key must exist.
     */
    public void setFlagForKey(SettingKey x, SettingFlag flag) {
        settings.find(x)
                .getFlagList()
                .addFlag(flag);
    }

    /**
     * Varargs form that passes all the given flags to the setting's addFlags. It does not save.
     */
    public void setFlags(SettingKey x, SettingFlag... flag) {

        settings.find(x).addFlags(flag);
    }


    public void setCompletedCalls(boolean flag) {

        SettingModel setting = settings.find(new SettingKey("CompletedCalls"));
        if (setting != null)
            setting.setState(flag);

        this.save();
    }

    public SettingFlag getCompletedCallsFlag() {
        return settings.find(new SettingKey("CompletedCalls")).getCurrentFlag();
    }

    public void setUnknownCalls(boolean flag) {
        SettingModel setting = settings.find(new SettingKey("UnknownCalls"));
        if (setting != null)
            setting.setState(flag);

        this.save();
    }

    /**
     * True only when all four disabled checks are false; DarkMode is not part of this check.
     */
    public boolean isAllEnabled() {
        return !isDismissedCallsDisabled()
                && !isMissedCallsDisabled()
                && !isCompletedCallsDisabled()
                && !isUnknownCallsDisabled();
    }

    public boolean isDismissedCallsDisabled() {
        SettingModel option = settings.find(new SettingKey("DismissedCalls"));
        return option == null || option.isState();
    }

    /**
     * Same expression as isAllEnabled, evaluated in the same order.
     */
    public boolean isFullyEnabled() {
        return !isDismissedCallsDisabled() && !isMissedCallsDisabled()
                && !isCompletedCallsDisabled() && !isUnknownCallsDisabled();
    }

    public boolean isUnknownCallsDisabled() {
        SettingModel option = settings.find(new SettingKey("UnknownCalls"));
        return option == null || option.isState();
    }

    /**
     * Same pattern as the call setters: the state changes only if the key is found, and the store
     * is always saved.
     */
    public void setDarkMode(boolean flag) {

        SettingModel setting = settings.find(new SettingKey("DarkMode"));
        if (setting != null)
            setting.setState(flag);
        save();
    }


    public SettingFlag getUnknownCallsFlag() {
        return settings.find(new SettingKey("UnknownCalls")).getCurrentFlag();
    }

    public boolean isDismissedCallsEnabled() {
        return settings.find(new SettingKey("DismissedCalls")).getCurrentFlag().getValue() != -1;
    }

    public boolean isMissedCallsDisabled() {
        SettingModel option = settings.find(new SettingKey("MissedCalls"));
        return option == null || option.isState();
    }

    /**
     * Wraps the store's own string form in a labeled block with line breaks.
     */
    @Override
    public String toString() {
        return "\nSettingsHandler {" +
                "\n  " + settings.toString() +
                "\n" +
                "}";
    }

    /**
     * Empties the in-memory settings without calling save.
     */
    public void clearSettings() {
        settings.clearAll();
    }


    public SettingFlag getMissedCallsFlag() {
        return settings.find(new SettingKey("MissedCalls")).getCurrentFlag();
    }

    /**
     * Same rule as the call checks: an absent key or a true state gives true.
     */
    public boolean isDarkModeDisabled() {
        SettingModel option = settings.find(new SettingKey("DarkMode"));
        return option == null || option.isState();
    }

    public boolean isCompletedCallsEnabled() {
        return settings.find(new SettingKey("CompletedCalls")).getCurrentFlag().getValue() != -1;
    }

    /**
     * True when at least one of the four disabled checks is false; it stops at the first such
     * check.
     */
    public boolean isAnyEnabled() {
        return !this.isDismissedCallsDisabled()
                || !this.isMissedCallsDisabled()
                || !this.isCompletedCallsDisabled()
                || !this.isUnknownCallsDisabled();
    }

    /**
     * Like disableAll, this saves four times, once per setter.
     */
    public void enableAll() {
        this.setMissedCalls(true);
        this.setCompletedCalls(true);
        this.setDismissedCalls(true);
        this.setUnknownCalls(true);
    }

}
