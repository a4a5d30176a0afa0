/*
 * Holds the names that analytics events are logged under and the page or placement tags that ad
 * requests carry, all as members of one companion object, so callers read them without an
 * instance. Three forms appear: plain val properties that Kotlin reads through companion getters,
 * functions that return the same literal on every call, and const val entries in the billing group
 * that the compiler copies into each caller. No member keeps state or changes at run time.
 */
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
        /**
         * blockHistoryPageName and blockHistoryPage are different strings, so a report tagged with
         * one is never counted under the other.
         */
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
        /**
         * The upper-case name does not make this a constant: it is a plain val, read through a
         * getter like its neighbours.
         */
        val FULL_ADS_TUTORIAL = "FullAdsTutorial"

        /**
         * Gives callers the same fixed text as a val would; from Java it is called as
         * Companion.getNativeAdPageTag().
         */
        fun getNativeAdPageTag() = "NativeAdPage"

        // ========== Events and sources ==========
        val notificationOpenEvent = "NotificationOpen"
        val howItWorkSource = "HowItWork"
        val rewardType = "rewarded"
        val exitTypeKey = "exit_type"

        fun creditSystemSource() = "CreditSystem"

        /**
         * Returns "Billing", the same text that every BILLING_* constant below begins with.
         */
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
        fun billingPlanClickEvent() = "BillingPlanClick"

        /**
         * billingPlanClicked ("BillingPlanClicked") and billingPlanClickEvent()
         * ("BillingPlanClick") are two separate names, so logging one click under both would split
         * it across two events.
         */
        val billingPlanClicked = "BillingPlanClicked"

        /**
         * "PurchaseSuccess", "PurchaseFailed" and "PurchaseCancelled" match none of the
         * INAPP_PURCHASE_* or BILLING_PURCHASE_* names below, so they form a third, separate set
         * of events.
         */
        fun purchaseSuccess() = "PurchaseSuccess"

        fun purchaseFailed() = "PurchaseFailed"

        fun purchaseCancelled() = "PurchaseCancelled"

        // ========== Billing pages ==========
        const val INAPP_PAGE_OPEN = "InappPageOpen"
        const val INAPP_DEFAULT_PAGE_ID = "InAppDefaultPage"
        const val INAPP_CONTINUE_CLICK = "InappContinueClick"
        const val INAPP_CLOSE_CLICK = "InappCloseClick"
        const val INAPP_FREE_CLICK = "InappFreeClick"
        const val INAPP_MANAGE_SUBSCRIPTION_CLICK = "InappManageSubscriptionClick"
        const val INAPP_SUBSCRIPTIONS_CLICK = "InappSubscriptionsClick"
        const val INAPP_PRO_CLICK = "InappProClick"
        const val INAPP_WEEKLY_CLICK = "InappWeeklyClick"
        const val INAPP_MONTHLY_CLICK = "InappMonthlyClick"
        const val INAPP_QUARTERLY_CLICK = "InappQuarterlyClick"
        const val INAPP_HALF_YEAR_CLICK = "InappHalfYearClick"
        /**
         * INAPP_HALF_YEAR_CLICK and INAPP_HALFYEAR_CLICK differ only in one letter's case
         * ("HalfYear" against "Halfyear"), as do the two half-year purchased names below; the
         * strings are not equal, so each is its own event name.
         */
        const val INAPP_HALFYEAR_CLICK = "InappHalfyearClick"
        const val INAPP_YEARLY_CLICK = "InappYearlyClick"
        const val INAPP_PRO_PURCHASED = "InappProPurchased"
        const val INAPP_WEEKLY_PURCHASED = "InappWeeklyPurchased"
        const val INAPP_MONTHLY_PURCHASED = "InappMonthlyPurchased"
        const val INAPP_QUARTERLY_PURCHASED = "InappQuarterlyPurchased"
        const val INAPP_HALF_YEAR_PURCHASED = "InappHalfYearPurchased"
        const val INAPP_HALFYEAR_PURCHASED = "InappHalfyearPurchased"
        const val INAPP_YEARLY_PURCHASED = "InappYearlyPurchased"
        const val INAPP_PURCHASE_SUCCESS = "InappPurchaseSuccess"
        /**
         * INAPP_PURCHASE_SUCCESS and INAPP_PURCHASE_COMPLETED are distinct names, and so are the
         * INAPP_PLAN_PURCHASE_* names after them.
         */
        const val INAPP_PURCHASE_COMPLETED = "InappPurchaseCompleted"
        const val INAPP_PURCHASE_FAILED = "InappPurchaseFailed"
        const val INAPP_PURCHASE_CANCEL = "InappPurchaseCancel"
        const val INAPP_PLAN_PURCHASE_SUCCESS = "InappPlanPurchaseSuccess"
        const val INAPP_PLAN_PURCHASE_FAILED = "InappPlanPurchaseFailed"
        const val INAPP_PLAN_PURCHASE_CANCELLED = "InappPlanPurchaseCancelled"
        const val INAPP_UPGRADE_DIALOG = "InappUpgradeDialog"
        const val INAPP_UPGRADE_DIALOG_PREFIX = "InappUpgradeDialogPrefix"
        const val INAPP_UPGRADE_BUTTON_CLICK = "InappUpgradeButtonClick"
        /**
         * The Billing* names parallel the Inapp* names above but share no string with them;
         * BILLING_PAGE_OPEN and INAPP_PAGE_OPEN are two different events.
         */
        const val BILLING_PAGE_OPEN = "BillingPageOpen"
        const val BILLING_CLOSE_CLICK = "BillingCloseClick"
        const val BILLING_SKIP_CLICK = "BillingSkipClick"
        const val BILLING_MANAGE_SUBSCRIPTION_CLICK = "BillingManageSubscriptionClick"
        const val BILLING_UPGRADE_CLICK = "BillingUpgradeClick"
        const val BILLING_UPGRADE_DIALOG = "BillingUpgradeDialog"
        const val BILLING_PURCHASE_FLOW = "BillingPurchaseFlow"
        const val BILLING_FREE_PURCHASE = "BillingFreePurchase"
        const val BILLING_PRO_PURCHASE = "BillingProPurchase"
        const val BILLING_WEEKLY_PURCHASE = "BillingWeeklyPurchase"
        const val BILLING_MONTHLY_PURCHASE = "BillingMonthlyPurchase"
        const val BILLING_QUARTERLY_PURCHASE = "BillingQuarterlyPurchase"
        const val BILLING_HALF_YEAR_PURCHASE = "BillingHalfYearPurchase"
        const val BILLING_YEARLY_PURCHASE = "BillingYearlyPurchase"
        const val BILLING_PRO_SUCCESS = "BillingProSuccess"
        const val BILLING_WEEKLY_SUCCESS = "BillingWeeklySuccess"
        const val BILLING_MONTHLY_SUCCESS = "BillingMonthlySuccess"
        const val BILLING_QUARTERLY_SUCCESS = "BillingQuarterlySuccess"
        const val BILLING_HALF_YEAR_SUCCESS = "BillingHalfYearSuccess"
        const val BILLING_YEARLY_SUCCESS = "BillingYearlySuccess"
        /**
         * These three name no plan, unlike the per-plan BILLING_*_SUCCESS names just above them.
         */
        const val BILLING_PURCHASE_SUCCESS = "BillingPurchaseSuccess"
        const val BILLING_PURCHASE_FAILED = "BillingPurchaseFailed"
        const val BILLING_PURCHASE_CANCEL = "BillingPurchaseCancel"
    }
}
