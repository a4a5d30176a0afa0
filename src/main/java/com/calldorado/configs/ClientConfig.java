/*
 * Holds the SDK's client settings in memory, mirrored to a private SharedPreferences file named
 * "cdo_config_client" and, for a few keys, to the defaultPrefs store inherited from BaseConfig.
 * The constructor fills every field through loadFromPreferences. After that, each setter updates
 * its field and writes it through saveValue, which picks the target store and hands the write to
 * BaseConfig.putValue. Getters mostly return the cached fields. The impersonation getters, the
 * guid creation, the EULA/EEA acceptance flags and the winback expiry each combine several stored
 * values.
 */
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.search.Search;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.util.LegislationUtil;
import com.calldorado.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import unnamed.Logger;

public class ClientConfig extends BaseConfig
{
    private static final String logTag = "ClientConfig";

    private long dauReportTimeStamp;

    private boolean isWinbackAttemptInProgress = false;
    private String accountId = "";
    private boolean srvHandshake = false;
    private boolean smsPermissionDeniedForever = false;
    /**
     * Only ever read from prefs here, never set by this class. When true, getApid, getAccountId
     * and getImpersonatedPackageName return the stored impersonation values instead of the normal
     * ones.
     */
    private boolean isManhattanImpersonationsEnabled;
    private boolean optInAccepted = false;
    private String manhattanImpersonationPackage;
    private String manhattanImpersonationAppName;
    private boolean isEeaTermsAccepted;
    private boolean reportIssueMenu = false;
    /**
     * "0" means no id has been assigned yet. getOrCreateGuid compares guid and guidInit against
     * this exact string.
     */
    private String guidInit = "0";
    private String guid = "0";
    private String apid = "";
    private boolean hasCalldoradoStartBeenCalled = false;
    private boolean sdkIsInitialized = false;
    private String manhattanImpersonationAppId;
    private String manhattanImpersonationAccountId;
    private String useLanguage;
    private String defaultString = "";

    private String userState = "";

    private boolean isEulaAccepted = false;
    private String promptedForEulaInVersion = "";
    /**
     * Zero means the user was never prompted. shouldShowEulaPrompt treats any positive value as
     * "prompted before".
     */
    private long promptedForEulaTime = 0L;
    private long eulaPromptIgnoredTime = 0L;
    private String settingsManuallyChangedInVersion = "";
    private boolean shouldSendFirstCallAfterUpgradeStat;
    private boolean shouldSendFirstAfterCallAfterUpgradeStat;

    /**
     * Epoch milliseconds, recorded only when a winback attempt is switched on. isWinbackInProgress
     * measures elapsed time from this value.
     */
    private long winbackStartTime = 0;
    private boolean isTestAdServerForced = false;
    private int lastUpgradeVersion = -1;
    private int lastAftercallDayNumber = 0;
    private boolean hasFineLocationPermissionBeforeLaunchingSettings;
    /**
     * These initial values apply only when prefs has no "eulaUrlString" or "ppUrlString" entry,
     * because loadFromPreferences passes the current field as the default.
     */
    private String eulaUrlString = "https://legal.sdk-provider.example/end-user-license-agreement/";
    private String ppUrlString = "https://legal.sdk-provider.example/us_resident/";
    private String storeId;
    /**
     * Appended to a state's key prefix to form the prefs keys read by getStateTitle and
     * getStateBody. For example, prefix P gives the key "P_title".
     */
    private String titleSuffix = "_title";
    private String bodySuffix = "_body";
    private Search search;

    /**
     * prefs must be assigned before loadFromPreferences runs, because every read goes through it.
     * If a NullPointerException occurs, a stat event is sent and the fields keep their initializer
     * values.
     */
    public ClientConfig(Context context)
    {
        super(context);
        try
        {
            this.prefs = context.getSharedPreferences("cdo_config_client", Context
                    .MODE_PRIVATE);
            loadFromPreferences();
        }
        catch (NullPointerException e)
        {
            StatsReceiver.sendStatEvent(context, "NL_ECClientConfig.java_ClientConfig", null);
        }
    }

    /**
     * Returns false only when the manifest meta-data value "com.calldorado.EEAMode" equals
     * "disable". Any exception, such as a missing package entry or a null metaData bundle failing
     * on getString, is printed and the method falls through to true. An absent key also gives
     * true, because equals on null is false.
     */
    public static boolean isEeaModeEnabled(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo application = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = application.metaData;
            if ("disable".equals(bundle.getString("com" +
                    ".calldorado.EEAMode")))
            {
                return false;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    public String getPpUrl()
    {
        return ppUrlString;
    }

    public boolean isSmsPermissionDeniedForever()
    {
        return smsPermissionDeniedForever;
    }

    /**
     * Traced for the enabled prompt: if promptedForEulaTime is 0, the result is just
     * isEeaTermsAccepted. For example, never prompted and not accepted gives false. Once prompted,
     * the result is true if the EEA terms or the EULA were accepted, or if the prompt was ignored
     * at some positive time. With the prompt disabled, the result is always true.
     */
    public boolean shouldShowEulaPrompt()
    {
        if (CalldoradoApplication.getInstance(context).isEulaPromptEnabled())
        {
            if (promptedForEulaTime > 0)
            {
                return isEeaTermsAccepted || isEulaAccepted || eulaPromptIgnoredTime > 0;
            }
            return isEeaTermsAccepted;
        } else
        {
            return true;
        }
    }

    /**
     * With impersonation on, the stored impersonation app id is returned as is, and it may be
     * empty. Otherwise an empty apid is filled from Util.getDefaultApid. That fallback is cached
     * only in memory and not saved, so it is recomputed after each reload.
     */
    public String getApid()
    {
        if (isManhattanImpersonationsEnabled)
        {
            return manhattanImpersonationAppId;
        }
        if (TextUtils.isEmpty(apid))
        {
            apid = Util.getDefaultApid(context);
        }
        return apid;
    }

    /**
     * The stored title for the state wins. LegislationUtil's default is used only when prefs has
     * no "<prefix>_title" key.
     */
    public String getStateTitle(Context context, LegislationUtil.UsaStates states)
    {
        return prefs.getString(states.getKeyPrefix() + titleSuffix, LegislationUtil.getDefaultTitle(context,
                states));
    }

    /**
     * Like most setters here, this writes with overwriteExisting true into the private prefs, so
     * the new value replaces any stored one.
     */
    public void setEulaPromptIgnoredTime(long eulaPromptIgnoredTime)
    {
        this.eulaPromptIgnoredTime = eulaPromptIgnoredTime;
        saveValue("eulaPromptIgnoredTime", this.eulaPromptIgnoredTime, true, false);
    }

    public void setApid(String apid)
    {
        this.apid = apid;
        saveValue("apid", this.apid, true, false);
    }

    public void setReportIssueMenu(boolean reportIssueMenu)
    {
        this.reportIssueMenu = reportIssueMenu;
        saveValue("report-issue-menu", this.reportIssueMenu, true, false);
    }

    public long getDauReportTimeStamp()
    {
        return dauReportTimeStamp;
    }

    public Search getSearch()
    {
        return search;
    }

    /**
     * The search is held only in memory and is never persisted, so it is null again in a freshly
     * constructed config.
     */
    public void setSearch(Search search, String from)
    {
        this.search = search;
    }

    /**
     * Ten seconds, returned as a fixed value rather than read from storage.
     */
    public long getCompletedCallTimeConstantMs()
    {
        return 10000L;
    }

    public int getEventCallLengthSeconds()
    {
        return 30;
    }

    public String getWeatherApiKey()
    {
        return "";
    }

    public boolean useAsyncStats()
    {
        return false;
    }

    public void setUseLanguage(String useLanguage)
    {
        this.useLanguage = useLanguage;
        saveValue("useLanguage", this.useLanguage, true, false);
    }

    public void setSdkIsInitialized(boolean sdkIsInitialized)
    {
        this.sdkIsInitialized = sdkIsInitialized;
        saveValue("sdkIsInitialized", this.sdkIsInitialized, true, false);
    }

    public String getEulaUrl()
    {
        return eulaUrlString;
    }

    public void setShouldSendFirstCallAfterUpgradeStat(boolean shouldSendFirstCallAfterUpgradeStat)
    {
        this.shouldSendFirstCallAfterUpgradeStat = shouldSendFirstCallAfterUpgradeStat;
        saveValue("shouldSendFirstCallAfterUpgradeStat", this
                .shouldSendFirstCallAfterUpgradeStat, true, false);
    }

    /**
     * Reports the in-memory fields, not the stored preferences, so values written by saveBundle
     * appear only after a reload. toString gives the stored view instead.
     */
    public String describeState()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("smsPermissionDeniedForever = " + smsPermissionDeniedForever).append("\n");
        sb.append("cfgIsOptInAcceptede = " + optInAccepted).append("\n");
        sb.append("hasCalldoradoStartBeenCalled = " + hasCalldoradoStartBeenCalled).append
                ("\n");
        sb.append("cfgSrvHandshake = " + srvHandshake).append("\n");
        sb.append("cfgClid = " + guid).append("\n");
        sb.append("useLanguage = " + useLanguage).append("\n");
        sb.append("apid = " + apid).append("\n");
        sb.append("sdkIsInitialized = " + sdkIsInitialized).append("\n");
        sb.append("cfgShouldShowReportIssue = " + reportIssueMenu).append("\n");
        sb.append("isTestAdServerForced = " + isTestAdServerForced).append("\n");
        sb.append("lastAftercallDayNumber = " + lastAftercallDayNumber).append("\n");
        sb.append("hasFineLocationPermissionBeforeLaunchingSettings = " +
                hasFineLocationPermissionBeforeLaunchingSettings).append("\n");
        sb.append("eulaUrlString = " + eulaUrlString).append("\n");
        sb.append("eulaUrlString = " + ppUrlString).append("\n");
        sb.append("dauReportTimeStamp = " + dauReportTimeStamp).append("\n");
        sb.append("userState = " + userState).append("\n");
        return sb.toString();
    }

    public String getSettingsManuallyChangedInVersion()
    {
        return settingsManuallyChangedInVersion;
    }

    public String getUseLanguage()
    {
        return useLanguage;
    }

    public String getGuidInit()
    {
        return guidInit;
    }

    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
        saveValue("storeId", this.storeId, true, false);
    }

    public void setTestAdServerForced(boolean isTestAdServerForced)
    {
        this.isTestAdServerForced = isTestAdServerForced;
        saveValue("isTestAdServerForced", this.isTestAdServerForced, true, false);
    }

    public long getPromptedForEulaTime()
    {
        return promptedForEulaTime;
    }

    public String getDefaultAppId()
    {
        return "YOUR_APP_ID";
    }

    public void setUserState(String userState)
    {
        this.userState = userState;
        saveValue("userState", this.userState, true, false);
    }

    public void setShouldSendFirstAfterCallAfterUpgradeStat(boolean
                                                                    shouldSendFirstAfterCallAfterUpgradeStat)
    {
        this.shouldSendFirstAfterCallAfterUpgradeStat =
                shouldSendFirstAfterCallAfterUpgradeStat;
        saveValue("shouldSendFirstAfterCallAfterUpgradeStat",
                this.shouldSendFirstAfterCallAfterUpgradeStat, true,
                false);
    }

    public boolean getShouldSendFirstCallAfterUpgradeStat()
    {
        return shouldSendFirstCallAfterUpgradeStat;
    }

    /**
     * The EEA flag is stored in defaultPrefs. Accepting also calls setEulaTermsAccepted(true),
     * which rewrites the same key and sets the EULA flag. Passing false clears only the EEA flag
     * and leaves isEulaAccepted as it was.
     */
    public void setEeaTermsAccepted(boolean isEEATermsAccepted)
    {
        isEeaTermsAccepted = isEEATermsAccepted;
        saveValue("isEEATermsAccepted",
                this.isEeaTermsAccepted, true, true);
        if (isEEATermsAccepted)
        {
            setEulaTermsAccepted(true);
        }
    }

    public boolean isReportIssueMenu()
    {
        return reportIssueMenu;
    }

    /**
     * Copies values from older stores. A non-empty "cdo_custom;clid" in the application prefs
     * becomes the guid. The old day number is carried over, keeping the current value when it is
     * absent. One legacy opt-in flag grants or denies both the EULA and the privacy policy through
     * acceptConditions. The local optInAccepted shadows the field, which this method does not
     * change. Finally, the first-aftercall-after-upgrade stat is flagged for sending.
     */
    @Override
    void migratePreferences(SharedPreferences sdkPreferences, SharedPreferences
            applicationPreferences)
    {
        String applicationClid = applicationPreferences
                .getString("cdo_custom;clid", "");
        if (!applicationClid.isEmpty())
        {
            setGuid(applicationClid);

        }
        setLastAftercallDayNumber(sdkPreferences.getInt("last_call_day_number",
                lastAftercallDayNumber));

        boolean optInAccepted = sdkPreferences.getBoolean("pref_optin_acceptance",
                this.optInAccepted);

        Map<Calldorado.Condition, Boolean> conditionMap = new HashMap<>();
        conditionMap.put(Calldorado.Condition.EULA, optInAccepted);
        conditionMap.put(Calldorado.Condition.PRIVACY_POLICY, optInAccepted);
        Calldorado.acceptConditions(context, conditionMap);

        setShouldSendFirstAfterCallAfterUpgradeStat(true);

    }

    public String getUserState()
    {
        return userState;
    }

    public void setPromptedForEulaTime(long promptedForEulaTime)
    {
        this.promptedForEulaTime = promptedForEulaTime;
        saveValue("promptedForEulaTime", this.promptedForEulaTime, true,
                false);
    }

    /**
     * The start time is recorded only when switching on. Switching off keeps the old start time,
     * and isWinbackInProgress still returns false because the flag is checked first.
     */
    public void setWinbackAttemptInProgress(boolean winbackAttemptInProgress)
    {
        isWinbackAttemptInProgress = winbackAttemptInProgress;
        saveValue("winbackAttemptInProgress",
                this.isWinbackAttemptInProgress, true, false);
        if (isWinbackAttemptInProgress)
        {
            winbackStartTime = System.currentTimeMillis();
            saveValue("winbackStartTime", this.winbackStartTime, true, false);
        }
    }

    /**
     * A null guid is ignored and the previous value stays. Non-null values, including "0", are
     * stored in defaultPrefs under "cfgGuid", which is where loadFromPreferences and
     * getOrCreateGuid read it.
     */
    public void setGuid(String guid)
    {
        if (guid != null)
        {
            this.guid = guid;
            saveValue("cfgGuid",
                    this.guid, true, true);
        }
    }

    public int getLastAftercallDayNumber()
    {
        return lastAftercallDayNumber;
    }

    public void setSrvHandshake(boolean srvHandshake)
    {
        this.srvHandshake = srvHandshake;
        saveValue("cfgSrvHandshakeEX", this.srvHandshake, true, false);
    }

    public void setHasFineLocationPermissionBeforeLaunchingSettings(boolean
                                                                            hasFineLocationPermissionBeforeLaunchingSettings)
    {
        this.hasFineLocationPermissionBeforeLaunchingSettings =
                hasFineLocationPermissionBeforeLaunchingSettings;
        saveValue("hasFineLocationPermissionBeforeLaunchingSettings",
                this.hasFineLocationPermissionBeforeLaunchingSettings, true,
                false);
    }

    public boolean isOptInAccepted()
    {
        return optInAccepted;
    }

    public boolean isEulaAccepted()
    {
        return isEulaAccepted;
    }

    public String getStoreId()
    {
        return storeId;
    }

    /**
     * Most reads default to the field's current value, so a missing key keeps the initializer. The
     * exceptions are cfgIsOptInAccepted, which defaults to true, useLanguage, which defaults to
     * null, and the impersonation strings and storeId, which default to "". isEeaTermsAccepted and
     * guid come from defaultPrefs, matching the setters that write them there.
     */
    void loadFromPreferences()
    {
        smsPermissionDeniedForever = prefs.getBoolean("smsPermissionDeniedForever",
                false);
        isManhattanImpersonationsEnabled = prefs.getBoolean("isManhattanImpersonationsEnabled",
                false);
        optInAccepted = prefs.getBoolean("cfgIsOptInAccepted",
                true);
        isEeaTermsAccepted = defaultPrefs.getBoolean("isEEATermsAccepted",
                isEeaTermsAccepted);
        hasCalldoradoStartBeenCalled = prefs.getBoolean("hasCalldoradoStartBeenCalled",
                hasCalldoradoStartBeenCalled);
        srvHandshake = prefs.getBoolean("cfgSrvHandshakeEX", srvHandshake);
        guid = defaultPrefs.getString("cfgGuid", guid);
        useLanguage = prefs.getString("useLanguage", null);
        Logger.e(logTag, "cfgGuid = " + guid);
        manhattanImpersonationAppName = prefs.getString("manhattanImpersonationAppName",
                "");
        manhattanImpersonationPackage = prefs.getString("manhattanImpersonationPackage",
                "");
        manhattanImpersonationAppId = prefs.getString("manhattanImpersonationAppId",
                "");
        manhattanImpersonationAccountId = prefs.getString("manhattanImpersonationAccountId",
                "");
        // apid and accountID are read from the private prefs. setAccountId writes to defaultPrefs,
        // and getAccountId consults defaultPrefs again on every call.
        apid = prefs.getString("apid", apid);
        accountId = prefs.getString("accountID", accountId);
        sdkIsInitialized = prefs.getBoolean("sdkIsInitialized", sdkIsInitialized);
        reportIssueMenu = prefs.getBoolean("report-issue-menu", false);
        storeId = prefs.getString("storeId", "");
        isEulaAccepted = prefs.getBoolean("isEulaAccepted", isEulaAccepted);
        promptedForEulaInVersion = prefs.getString("promptedForEulaInVersion",
                promptedForEulaInVersion);
        userState = prefs.getString("userState", userState);
        promptedForEulaTime = prefs.getLong("promptedForEulaTime",
                promptedForEulaTime);
        settingsManuallyChangedInVersion = prefs.getString
                ("settingsManuallyChangedInVersion", settingsManuallyChangedInVersion);
        winbackStartTime = prefs.getLong("winbackStartTime", winbackStartTime);
        isWinbackAttemptInProgress = prefs.getBoolean("winbackAttemptInProgress",
                isWinbackAttemptInProgress);
        eulaPromptIgnoredTime = prefs.getLong("eulaPromptIgnoredTime",
                eulaPromptIgnoredTime);
        isTestAdServerForced = prefs.getBoolean("isTestAdServerForced",
                isTestAdServerForced);
        shouldSendFirstCallAfterUpgradeStat = prefs.getBoolean
                ("shouldSendFirstCallAfterUpgradeStat", shouldSendFirstCallAfterUpgradeStat);
        shouldSendFirstAfterCallAfterUpgradeStat = prefs.getBoolean
                ("shouldSendFirstAfterCallAfterUpgradeStat",
                        shouldSendFirstAfterCallAfterUpgradeStat);

        lastUpgradeVersion = prefs.getInt("lastUpgradeVersion", lastUpgradeVersion);
        lastAftercallDayNumber = prefs.getInt("lastAftercallDayNumber",
                lastAftercallDayNumber);
        hasFineLocationPermissionBeforeLaunchingSettings = prefs.getBoolean
                ("hasFineLocationPermissionBeforeLaunchingSettings",
                        hasFineLocationPermissionBeforeLaunchingSettings);
        eulaUrlString = prefs.getString("eulaUrlString", eulaUrlString);
        ppUrlString = prefs.getString("ppUrlString", ppUrlString);
        dauReportTimeStamp = prefs.getLong("dauReportTimeStamp", dauReportTimeStamp);
        // The ViewPagerLists value is only logged. No field keeps it.
        String json = prefs
                .getString("ViewPagerLists", null);
        Logger.e(logTag, "followup json = " + json);
    }

    /**
     * A new id is created only when guid is "0" and the stored "cfgGuidInit" is also "0". Because
     * && short-circuits, guidInit is refreshed from prefs only while guid is "0". For example, on
     * a fresh install the first call saves and returns "bx-" plus a random UUID, and the next call
     * reads that stored id back and returns it. The id is saved with overwriteExisting false.
     */
    public String getOrCreateGuid()
    {
        if ("0".equals(guid) && "0".equals(guidInit = prefs
                .getString("cfgGuidInit", guidInit)))
        {
            guidInit = "bx-" + UUID.randomUUID().toString();
            saveValue("cfgGuidInit", guidInit, false, false);
            return guidInit;
        } else
        {
            // With a real guid, the value in defaultPrefs wins over the in-memory guid. An
            // existing init id alone also leads here, and that init id is returned.
            return "0".equals(guid) ? guidInit : defaultPrefs.getString("cfgGuid", guid);
        }
    }

    public void setSmsPermissionDeniedForever(boolean smsPermissionDeniedForever)
    {
        this.smsPermissionDeniedForever = smsPermissionDeniedForever;
        saveValue("smsPermissionDeniedForever", this
                .smsPermissionDeniedForever, true, false);
    }

    public void setSettingsManuallyChangedInVersion(String v)
    {
        settingsManuallyChangedInVersion = v;
        saveValue("settingsManuallyChangedInVersion",
                this.settingsManuallyChangedInVersion, true, false);
    }

    public boolean isHasFineLocationPermissionBeforeLaunchingSettings()
    {
        return hasFineLocationPermissionBeforeLaunchingSettings;
    }

    public void setHasCalldoradoStartBeenCalled(boolean hasStartedCalldoradoSdk)
    {
        hasCalldoradoStartBeenCalled = hasStartedCalldoradoSdk;
        saveValue("hasCalldoradoStartBeenCalled",
                hasCalldoradoStartBeenCalled, true, false);
    }

    /**
     * With impersonation on, the stored impersonation account id is returned. Otherwise an empty
     * in-memory id is filled from Util.getDefaultAccountId, in memory only. A defaultPrefs
     * "accountID" entry then takes precedence, and the in-memory value is returned only when that
     * entry is absent.
     */
    public String getAccountId()
    {
        if (isManhattanImpersonationsEnabled)
        {
            return manhattanImpersonationAccountId;
        }
        if (TextUtils.isEmpty(accountId))
        {
            accountId = Util.getDefaultAccountId(context);
        }
        return defaultPrefs.getString("accountID", accountId);
    }

    public boolean isHasCalldoradoStartBeenCalled()
    {
        return hasCalldoradoStartBeenCalled;
    }

    /**
     * Same lookup as getStateTitle, but with the "_body" suffix and LegislationUtil's default body
     * as the fallback.
     */
    public String getStateBody(Context context, LegislationUtil.UsaStates states)
    {
        return prefs.getString(states.getKeyPrefix() + bodySuffix, LegislationUtil.getDefaultBody(context,
                states));
    }

    /**
     * Falls back to the host app's own package name whenever impersonation is off.
     */
    public String getImpersonatedPackageName()
    {
        if (isManhattanImpersonationsEnabled)
        {
            return manhattanImpersonationPackage;
        }
        return context.getPackageName();
    }

    public void setLastAftercallDayNumber(int lastCallDayNumber)
    {
        this.lastAftercallDayNumber = lastCallDayNumber;
        saveValue("lastAftercallDayNumber", this.lastAftercallDayNumber,
                true, false);
    }

    public void setDauReportTimeStamp(long dauReportTimeStamp)
    {
        this.dauReportTimeStamp = dauReportTimeStamp;
        saveValue("dauReportTimeStamp", this.dauReportTimeStamp, true, false);
    }

    /**
     * Writes each bundle entry as its own preference with overwriteExisting true. isSdkOnly true
     * sends the entries to defaultPrefs, and false sends them to prefs. Null keys and null values
     * are skipped with a warning. A null bundle or a null prefs makes the whole call a no-op.
     * Cached fields are not updated here; they pick up the new values only after
     * loadFromPreferences runs again.
     */
    public void saveBundle(Bundle obj, boolean isSdkOnly)
    {
        if (prefs == null || obj == null)
        {
            return;
        }

        Set<String> keys = obj.keySet();
        for (String configKey : keys)
        {
            if (configKey == null || obj.get(configKey) == null)
            {
                Logger.warn(logTag, "Key or bundle obj null");
                continue;
            }
            saveValue(configKey, obj.get(configKey), true, isSdkOnly);
            try
            {
                Logger.e(logTag, "Successfully inserted config=" + configKey +
                        ", with value=" + obj.get(configKey).toString());
            } catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stored in defaultPrefs, which getAccountId checks before its in-memory value.
     */
    public void setAccountId(String clid)
    {
        this.accountId = clid;
        saveValue("accountID", this.accountId, true, true);
    }

    /**
     * Every write in this class goes through here. setInDefaultPrefs chooses between the shared
     * defaultPrefs and this class's private prefs, and overwriteExisting is passed unchanged to
     * BaseConfig.putValue. In this class only getOrCreateGuid passes false.
     */
    void saveValue(String key, Object value, boolean overwriteExisting, boolean
            setInDefaultPrefs)
    {
        BaseConfig.putValue(key, value, overwriteExisting, setInDefaultPrefs ? defaultPrefs :
                prefs);
    }

    /**
     * Updates only the opt-in flag. The EULA and EEA acceptance flags are tracked separately.
     */
    public void setOptInAccepted(boolean optInAccepted)
    {
        Logger.e(logTag, "cfgIsOptInAccepted = " + optInAccepted);
        this.optInAccepted = optInAccepted;
        saveValue("cfgIsOptInAccepted",
                this.optInAccepted, true, false);
    }

    public boolean isSdkInitialized()
    {
        return sdkIsInitialized;
    }

    /**
     * Sets both flags to the same value. The EEA flag goes to defaultPrefs and the EULA flag to
     * prefs. Passing false therefore clears both, unlike setEeaTermsAccepted(false).
     */
    public void setEulaTermsAccepted(boolean areTermsAccepted)
    {
        this.isEeaTermsAccepted = areTermsAccepted;
        saveValue("isEEATermsAccepted",
                this.isEeaTermsAccepted, true, true);

        isEulaAccepted = isEeaTermsAccepted;
        saveValue("isEulaAccepted",
                this.isEulaAccepted, true, false);
    }

    /**
     * Lists every entry of the private prefs, sorted by key through the TreeMap, so the order is
     * stable between calls. Entries kept only in defaultPrefs, such as cfgGuid, are not included.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Entire client config:");
        sb.append("\n");
        Map<String, ?> map = new TreeMap<>(prefs.getAll());
        for (Map.Entry<String, ?> entry : map.entrySet())
        {
            sb.append("\n");
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("\n");
        }
        return sb.toString();
    }

    public boolean isSrvHandshake()
    {
        return srvHandshake;
    }

    /**
     * Traced: with the start time at t, the result is still true at t + 7,200,000 ms because the
     * comparison is <=, and false one millisecond later. Any exception yields false.
     */
    public boolean isWinbackInProgress()
    {
        try
        {
            // A winback attempt expires two hours after it started
            return isWinbackAttemptInProgress && (System.currentTimeMillis() - winbackStartTime <=
                    7200000L);
        } catch (Exception e)
        {
            return false;
        }
    }

    public boolean isEeaTermsAcceptedFlag()
    {
        return isEeaTermsAccepted;
    }

    public String getManhattanAppName()
    {
        return manhattanImpersonationAppName;
    }

    public boolean isDebugEnabled()
    {
        return false;
    }

    public boolean isSendFirstAfterCallAfterUpgradeStat()
    {
        return shouldSendFirstAfterCallAfterUpgradeStat;
    }
}
