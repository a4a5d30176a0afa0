// Stand-in for the caller-ID SDK's config holder (com.calldorado.configs.Configs), which no registry serves: it hands
// out the SDK's config sections, each answering plain defaults (nothing is fetched from the SDK's server). The
// sections reached through the SDK's obfuscated getters (b, d, h, i, j) are the nested classes named after them.
package com.calldorado.configs;

import android.content.Context;

import unnamed.NoShowList;

public class Configs {
    private final Context context;
    private ClientConfig clientConfig;
    private final SdkConfig sdkConfig = new SdkConfig();
    private final CallConfig callConfig = new CallConfig();
    private final SmsConfig smsConfig = new SmsConfig();
    private final AdConfig adConfig = new AdConfig();
    private final WicConfig wicConfig = new WicConfig();
    private final DisplayConfigs displayConfigs = new DisplayConfigs();
    private final AdLoadingConfig newsConfigs = new AdLoadingConfig();
    private final IconConfigs iconConfigs = new IconConfigs();
    private final PermissionsConfig permissionsConfig = new PermissionsConfig();
    private final AdsConfigs adsConfigs = new AdsConfigs();
    private final DebugLogger2 adProviderConfigs = new DebugLogger2();
    public final NewsPrefs newsPrefs = new NewsPrefs();
    private final B b = new B();
    private final D d = new D();
    private final H h = new H();
    private final I i = new I();
    private final J j = new J();
    private final AdViewFactory adViewFactory = new AdViewFactory();

    public Configs(Context context) {
        this.context = context;
    }

    public synchronized ClientConfig getClientConfig() {
        if (clientConfig == null) {
            clientConfig = new ClientConfig(context);
        }
        return clientConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public CallConfig getCallConfig() {
        return callConfig;
    }

    public SmsConfig getSmsConfig() {
        return smsConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** The in-call overlay's settings. */
    public WicConfig getWicConfig() {
        return wicConfig;
    }

    public DisplayConfigs getDisplayConfigs() {
        return displayConfigs;
    }

    public AdLoadingConfig getNewsConfigs() {
        return newsConfigs;
    }

    public AdLoadingConfig e() {
        return newsConfigs;
    }

    public IconConfigs getIconConfigs() {
        return iconConfigs;
    }

    public PermissionsConfig getPermissionsConfig() {
        return permissionsConfig;
    }

    public AdsConfigs getAdsConfigs() {
        return adsConfigs;
    }

    /** The ad providers' settings (the SDK's debug overrides). */
    public DebugLogger2 getAdProviderConfigs() {
        return adProviderConfigs;
    }

    public DebugLogger2 l() {
        return adProviderConfigs;
    }

    public B b() {
        return b;
    }

    /** Section f(): the host app's in-app ads settings. */
    public AdViewFactory f() {
        return adViewFactory;
    }

    public D d() {
        return d;
    }

    public H h() {
        return h;
    }

    public I i() {
        return i;
    }

    public J j() {
        return j;
    }

    /** The SDK's own state: it was never initialized, accepted or handshaken with its server here. */
    public static class SdkConfig {
        private boolean firstCallAfterUpdate;

        public boolean isSdkInitialized() {
            return false;
        }

        public boolean isAccepted() {
            return false;
        }

        public boolean isActivationPending() {
            return false;
        }

        public boolean isHandshakeDone() {
            return false;
        }

        /** The SDK is not forced on over the user's settings. */
        public boolean isForceEnabled() {
            return false;
        }

        public String getClid() {
            return "0";
        }

        public String getStateName() {
            return "";
        }

        public boolean isFirstCallAfterUpdate() {
            return firstCallAfterUpdate;
        }

        public void setFirstCallAfterUpdate(boolean firstCallAfterUpdate) {
            this.firstCallAfterUpdate = firstCallAfterUpdate;
        }
    }

    /** Per-call flags: the one-call "number blocked" flag and the no-show list (empty). */
    public static class CallConfig {
        private boolean numberBlocked;
        private final NoShowList noShowList = new NoShowList();

        public boolean isNumberBlocked() {
            return numberBlocked;
        }

        public void setNumberBlocked(boolean numberBlocked) {
            this.numberBlocked = numberBlocked;
        }

        public NoShowList getNoShowList() {
            return noShowList;
        }
    }

    public static class SmsConfig {
        /** 0: the aftercall does not wait for an SMS. */
        public int getWaitForSms() {
            return 0;
        }
    }

    /** The SDK's in-call overlay is not rebuilt: it is off, for contacts too. */
    public static class WicConfig {
        public boolean isWicEnabled() {
            return false;
        }

        public boolean isWicEnabledForContacts() {
            return false;
        }
    }

    public static class DisplayConfigs {
        public boolean isDarkMode() {
            return false;
        }

        public boolean isDefaultIconSet() {
            return true;
        }
    }

    public static class IconConfigs {
        /** No server-given icon set. */
        public String getIconJson() {
            return null;
        }
    }

    public static class AdsConfigs {
        public boolean isAdsEnabled() {
            return false;
        }
    }

    public static class NewsPrefs {
        public void setLastRefresh(long time) {
        }
    }

    /** Section b(): G() tells whether news ads are on; u() is the ad refresh interval (ms), z() its auto refresh. */
    public static class B {
        public boolean G() {
            return false;
        }

        public int u() {
            return 60000;
        }

        public boolean z() {
            return false;
        }
    }

    /** Section d(): first-call and aftercall-card flags. */
    public static class D {
        public boolean p() {
            return false;
        }

        public void r1(boolean value) {
        }

        public boolean N1() {
            return false;
        }

        public void T1(boolean value) {
        }

        public int c2() {
            return 0;
        }

        public long d0() {
            return 0L;
        }

        public void e(long value) {
        }

        /** Dark mode of the aftercall. */
        public boolean V0() {
            return false;
        }
    }

    /** Section h(): the last known locality and country (none stored). */
    public static class H {
        public String x() {
            return null;
        }

        public void w(String locality) {
        }

        public void H(String country) {
        }
    }

    /** Section i(). */
    public static class I {
        public boolean d() {
            return false;
        }
    }

    /** Section j(): the client's language (none set), guid ("0": no handshake) and privacy-policy link (none). */
    public static class J {
        public String P() {
            return null;
        }

        public String g0() {
            return "0";
        }

        public String A() {
            return null;
        }

        public void b0(long time) {
        }
    }

    private final FeatureConfig featureConfig = new FeatureConfig();

    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }
}
