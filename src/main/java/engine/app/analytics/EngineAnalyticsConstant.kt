package engine.app.analytics

/**
 * Analytics event names and ad placement tags. The values are the names the events are logged
 * under and the tags ad requests carry.
 */
class EngineAnalyticsConstant {

    companion object {
        // ========== Ad placements and pages ==========
        val addNotePageName = "AddNotePage"
        val addNumberPage = "AddNumberPage"
        val bannerPageId = "BannerPage"
        val blockHistoryFeature = "BlockHistoryFeature"
        val blockHistoryPage = "BlockHistoryPage"
        val blockHistoryPageName = "BlockHistoryPageName"
        val blockListPage = "BlockListPage"
        val callPlayerPage = "CallPlayerPage"
        val callPlayerCompletePage = "CallPlayerCompletePage"
        val customPromptPage = "CustomPromptPage"
        val dashboardAdPlacement = "DashboardAdPlacement"
        val dashboardBanner = "DashboardBanner"
        val dashboardPage = "DashboardPage"
        val inlineBannerTag = "InlineBanner"
        val listAdPlacement = "ListAdPlacement"
        val locationScreen = "LocationScreen"
        val passwordPageBanner = "PasswordPageBanner"
        val recordingListAdPlacement = "RecordingListAdPlacement"
        val recordingPageKey = "RecordingPage"
        val selectedContactPage = "SelectedContactPage"
        val settingsBannerKey = "SettingsBanner"
        val settingsPageKey = "SettingsPage"
        val updateFullAd = "UpdateFullAd"
        val FULL_ADS_TUTORIAL = "FullAdsTutorial"

        fun getNativeAdPageTag() = "NativeAdPage"

        // ========== Events and sources ==========
        val notificationOpenEvent = "NotificationOpen"
        val howItWorkSource = "HowItWork"
        val rewardType = "rewarded"
        val exitTypeKey = "exit_type"

        fun creditSystemSource() = "CreditSystem"

        fun billingEventPrefix() = "Billing"

        // Page ids and event names of the older call-log screens (com.teltetro...).
        val FREQUENT_CALL_PAGE = "FrequentCallPage"
        val callLogBlockAdKey = "CallLogBlockPage"
        val logManagerAdSource = "LogManagerPage"
        val showFragmentPageId = "ShowFragmentPage"
        val notificationEvent = "ReminderNotificationShown"
        val PREMIUM_SOURCE_DRAWER = "Drawer"
        val CREDIT_FEATURE_LANGUAGE = "Language"
        val CREDIT_SOURCE_LANGUAGE = "DrawerLanguage"
        val ANALYTICS_DRAWER_PRIVACY = "DRAWER_PRIVACY"
        val ANALYTICS_DRAWER_PREMIUM = "DRAWER_PREMIUM"
        val ANALYTICS_DRAWER_LANGUAGE = "DRAWER_LANGUAGE"
        val ANALYTICS_DRAWER_HOME = "DRAWER_HOME"
        val ANALYTICS_DRAWER_PRIMARY_LINK = "DRAWER_PRIMARY_LINK"
        val ANALYTICS_DRAWER_SHARE = "DRAWER_SHARE"
        val ANALYTICS_DRAWER_FEEDBACK = "DRAWER_FEEDBACK"
        val ANALYTICS_DRAWER_MORE_APPS = "DRAWER_MORE_APPS"

        fun callInfoAdPage() = "CallInfoPage"

        fun blockedDetailsAdPage() = "BlockedDetailsPage"

        fun getMorePageId() = "MorePage"

        fun removeAdsSource() = "RemoveAds"
    }
}
