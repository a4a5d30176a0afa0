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
    }
}
