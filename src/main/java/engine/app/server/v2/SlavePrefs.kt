/*
 * Keeps app configuration in a private SharedPreferences file named engine_slave_config and
 * exposes each setting as a Kotlin property. A plain setting's getter reads a fixed key with its
 * own default, and its setter writes the same key through the private edit helper. List and map
 * settings are stored as JSON text. Their setters serialize with Gson, and their getters parse the
 * text again with a TypeToken on every read. All state sits behind the single prefs handle, so
 * initialize must run before any property is read or written, and each write is applied on its
 * own.
 */
package engine.app.server.v2

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import engine.app.server.v4.AdsProviders

/**
 * Preferences for storing slave configuration data
 */
object SlavePrefs {

    /**
     * Only initialize assigns this. Touching any property first throws
     * UninitializedPropertyAccessException, because every getter and the edit helper dereference
     * it. Since this is a singleton object, one handle serves the whole process.
     */
    private lateinit var prefs: SharedPreferences

    /** The object itself, for the callers that read the config through an instance. */
    val instance: SlavePrefs get() = this

    // ========== About Detail Preferences ==========
    var aboutDetailDescription: String?
        get() = prefs.getString("ABOUTDETAIL_DESCRIPTION", "")
        set(value) = edit { putString("ABOUTDETAIL_DESCRIPTION", value) }

    /**
     * Plain settings pass a default to getString, here an empty string, so an absent key reads as
     * that default rather than null. The type stays String? only because getString is declared
     * nullable.
     */
    var aboutDetailFacebook: String?
        get() = prefs.getString("ABOUTDETAIL_FACEBOOK", "")
        set(value) = edit { putString("ABOUTDETAIL_FACEBOOK", value) }

    /**
     * Under the SharedPreferences.Editor contract, putString with null removes the key. Assigning
     * null here therefore makes the next read return the getter's default again, not null.
     */
    var aboutDetailFaq: String?
        get() = prefs.getString("ABOUTDETAIL_FAQ", "")
        set(value) = edit { putString("ABOUTDETAIL_FAQ", value) }

    /**
     * The getter and setter must name the identical, case-sensitive key. Changing the key in only
     * one accessor leaves the stored value stranded, and the property falls back to its default.
     */
    var aboutDetailInsta: String?
        get() = prefs.getString("ABOUTDETAIL_INSTA", "")
        set(value) = edit { putString("ABOUTDETAIL_INSTA", value) }

    var aboutDetailOurApp: String?
        get() = prefs.getString("ABOUTDETAIL_OURAPP", "")
        set(value) = edit { putString("ABOUTDETAIL_OURAPP", value) }

    /**
     * Each assignment opens its own editor and applies it. Setting several about-detail fields in
     * a row produces that many independent writes, not one batch.
     */
    var aboutDetailPrivacyPolicy: String?
        get() = prefs.getString("ABOUTDETAIL_PRIVACYPOLICY", "")
        set(value) = edit { putString("ABOUTDETAIL_PRIVACYPOLICY", value) }

    /**
     * The key text is the only link to stored data. Renaming the key, even just its casing, makes
     * previously saved values unreachable from this property.
     */
    var aboutDetailTermAndCond: String?
        get() = prefs.getString("ABOUTDETAIL_TERM_AND_COND", "")
        set(value) = edit { putString("ABOUTDETAIL_TERM_AND_COND", value) }

    var aboutDetailTwitter: String?
        get() = prefs.getString("ABOUTDETAIL_TWITTER", "")
        set(value) = edit { putString("ABOUTDETAIL_TWITTER", value) }

    var aboutDetailWebsiteLink: String?
        get() = prefs.getString("ABOUTDETAIL_WEBSITELINK", "")
        set(value) = edit { putString("ABOUTDETAIL_WEBSITELINK", value) }

    // ========== After Call Preferences ==========
    var afterCall: String?
        get() = prefs.getString("after_call", "")
        set(value) = edit { putString("after_call", value) }

    /**
     * Keys are matched exactly, so after_call_Navigation and a lowercase after_call_navigation
     * would be two separate entries. The mixed casing must stay as written.
     */
    var afterCallNavigation: String?
        get() = prefs.getString("after_call_Navigation", "")
        set(value) = edit { putString("after_call_Navigation", value) }

    /**
     * The whole provider list lives in one string entry as JSON. Reading or writing any element
     * always means handling the complete list.
     */
    var afterCallProviders: List<AdsProviders>
        get() {
            // The "[]" default makes an absent key parse to an empty list. A caller on a fresh
            // install can therefore iterate without a null check.
            val json = prefs.getString("aftercallProviders", "[]")
            // The anonymous TypeToken subclass keeps the element type at runtime. Without it,
            // generic erasure would let Gson build maps instead of AdsProviders objects.
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            // A new Gson parses the stored text on every read, so each call returns a fresh list.
            // Malformed stored JSON makes Gson throw a JsonSyntaxException here instead of
            // returning a default.
            return Gson().fromJson(json, type)
        }
        set(value) {
            // Serialization covers the entire list passed in, so assigning replaces the old list
            // wholesale. For example, assigning an empty list stores "[]", which reads back as
            // empty.
            val json = Gson().toJson(value)
            // This must use the same key the getter reads. Otherwise the written list would never
            // be seen again.
            edit { putString("aftercallProviders", json) }
        }

    /**
     * The date is kept as raw text with no parsing or validation here. Its format is whatever the
     * writer supplied, and any comparison happens in the caller.
     */
    var afterCallStartDate: String?
        get() = prefs.getString("after_call_StartDate", "")
        set(value) = edit { putString("after_call_StartDate", value) }

    var afterCallShowItem: String?
        get() = prefs.getString("after_call_show_item", "")
        set(value) = edit { putString("after_call_show_item", value) }

    // ========== App Open Ads Preferences ==========
    var appOpenAdsNavigation: String?
        get() = prefs.getString("APP_OPEN_ADS_navigation", "1")
        set(value) = edit { putString("APP_OPEN_ADS_navigation", value) }

    /**
     * Every placement keeps its own provider key. Replacing this list leaves the after-call,
     * banner, native and full-screen provider lists untouched.
     */
    var appOpenAdsProviders: List<AdsProviders>
        get() {
            // Keys in this group combine an uppercase prefix with a lowercase suffix. Both parts
            // have to match stored data exactly.
            val json = prefs.getString("APP_OPEN_ADS_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            // Parsing has the same cost and failure behaviour as the other provider getters. A
            // caller that reads the list repeatedly in a loop parses it each time, so holding one
            // result in a local avoids repeated work.
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            // The AdsProviders objects are written by Gson from the same class they are read back
            // into. A round trip through this property therefore keeps the fields Gson serializes.
            edit { putString("APP_OPEN_ADS_providers", json) }
        }

    /**
     * Stored as text like every other start date here. Absence reads as the empty default.
     */
    var appOpenAdsStartDate: String?
        get() = prefs.getString("APP_OPEN_ADS_start_date", "")
        set(value) = edit { putString("APP_OPEN_ADS_start_date", value) }

    /**
     * The status is kept as free text. Any test against it, such as equality with a particular
     * word, belongs to the caller.
     */
    var appOpenAdsStatus: String?
        get() = prefs.getString("APP_OPEN_ADS_status", "")
        set(value) = edit { putString("APP_OPEN_ADS_status", value) }

    // ========== Banner Ract Preferences ==========
    var bannerTractTimeOutTiming: String?
        get() = prefs.getString("BANNER_RACT_TIME_OUT_TIMING", "2.5")
        set(value) = edit { putString("BANNER_RACT_TIME_OUT_TIMING", value) }

    // ========== Billing Preferences ==========
    var billingPremiumResponseList: ArrayList<BillingPremium>
        get() {
            // The returned ArrayList is a fresh copy parsed from storage. Calling add on it
            // changes nothing persisted until the modified list is assigned back to this property.
            val json = prefs.getString("billing_premium_response_list", "[]")
            // The token names ArrayList rather than List so that Gson builds the exact collection
            // type the property declares.
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<BillingPremium>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            // Whatever the list holds at assignment time is frozen into JSON. Later mutation of
            // that same ArrayList object is not saved.
            val json = Gson().toJson(value)
            edit { putString("billing_premium_response_list", json) }
        }

    var billingResponseList: ArrayList<Billing>
        get() {
            // An absent key reads as the "[]" default. getBillingList therefore returns an empty
            // list before any billing data has been stored.
            val json = prefs.getString("billing_response_list", "[]")
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<Billing>>() {}.type
            // Each read, including every call to getBillingList, reparses this text. Two calls
            // return two distinct lists with equal contents.
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            // Stored under billing_response_list, the same key that both the getter and
            // getBillingList depend on.
            edit { putString("billing_response_list", json) }
        }

    /** The billing page's plans. */
    fun getBillingList(): List<Billing> = billingResponseList

    /** The billing page's feature table. */
    fun getBillingPremiumList(): ArrayList<BillingPremium> = billingPremiumResponseList

    // ========== Bottom Banner Preferences ==========
    var bottomBannerCallNative: String?
        get() = prefs.getString("BOTTOM_BANNER_call_native", "")
        set(value) = edit { putString("BOTTOM_BANNER_call_native", value) }

    /**
     * The default is the text "false", not a Boolean. A missing key, or one removed by assigning
     * null, reads as "false", and callers compare or parse the string themselves.
     */
    var bottomBannerCollapsible: String?
        get() = prefs.getString("BOTTOM_BANNER_collapsible", "false")
        set(value) = edit { putString("BOTTOM_BANNER_collapsible", value) }

    /**
     * The empty default here differs from the "false" default of the collapsible setting just
     * above. Each property's absent value is chosen independently.
     */
    var bottomBannerNavigation: String?
        get() = prefs.getString("BOTTOM_BANNER_navigation", "")
        set(value) = edit { putString("BOTTOM_BANNER_navigation", value) }

    var bottomBannerProviders: List<AdsProviders>
        get() {
            // The bottom banner has its own provider key, separate from the top and inline banner
            // lists.
            val json = prefs.getString("BOTTOM_BANNER_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("BOTTOM_BANNER_providers", json) }
        }

    /**
     * An absent start date reads as an empty string, so caller-side date parsing has to handle
     * that case.
     */
    var bottomBannerStartDate: String?
        get() = prefs.getString("BOTTOM_BANNER_start_date", "")
        set(value) = edit { putString("BOTTOM_BANNER_start_date", value) }

    // ========== CDO After Call Screen Campian List ==========
    var cdoAfterCallScreenCampianListResponse: ArrayList<Any>
        get() {
            // With element type Any, Gson chooses its own types. JSON objects become
            // LinkedTreeMap, arrays become ArrayList and numbers become Double. For example,
            // stored [{"id":3}] reads back as one map whose id value is 3.0.
            val json = prefs.getString("CDO_CAMPIAN_LIST", "[]")
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<Any>>() {}.type
            // Malformed text throws from Gson here as in the typed lists, and no fallback value is
            // substituted.
            return Gson().fromJson(json, type)
        }
        set(value) {
            // Elements are serialized by their runtime class, so a list read from this property
            // and assigned back keeps the map structure Gson produced.
            val json = Gson().toJson(value)
            edit { putString("CDO_CAMPIAN_LIST", json) }
        }

    // ========== CP Preferences ==========
    var cpCampClickLink: String?
        get() = prefs.getString("CP_camp_click_link", "")
        set(value) = edit { putString("CP_camp_click_link", value) }

    var cpCampImg: String?
        get() = prefs.getString("CP_camp_img", "")
        set(value) = edit { putString("CP_camp_img", value) }

    /**
     * The setter is declared before the getter. Accessor order has no effect; only the shared key
     * matters.
     */
    var cpCpName: String?
        set(value) = edit { putString("CP_cpname", value) }
        get() = prefs.getString("CP_cpname", "")

    var cpIsExit: String?
        set(value) = edit { putString("CP_is_exit", value) }
        get() = prefs.getString("CP_is_exit", "")

    var cpIsStart: String?
        get() = prefs.getString("CP_is_start", "")
        set(value) = edit { putString("CP_is_start", value) }

    /**
     * A count kept as text. Converting it to a number, and dealing with the empty default, is left
     * to the caller.
     */
    var cpNavigationCount: String?
        set(value) = edit { putString("CP_navigation_count", value) }
        get() = prefs.getString("CP_navigation_count", "")

    var cpPackageName: String?
        get() = prefs.getString("CP_package_name", "")
        set(value) = edit { putString("CP_package_name", value) }

    /**
     * Stored as text without date handling, like the other start values.
     */
    var cpStartDay: String?
        get() = prefs.getString("CP_startday", "")
        set(value) = edit { putString("CP_startday", value) }

    // ========== Credit Preferences ==========
    var creditDailyCoin: String?
        get() = prefs.getString("CREDIT_DAILY_COIN", "")
        set(value) = edit { putString("CREDIT_DAILY_COIN", value) }

    var creditResponseList: ArrayList<CreditResponse>
        get() {
            // Credit responses use their own key and the same "[]" default, so an absent key gives
            // an empty ArrayList.
            val json = prefs.getString("credit_response_list", "[]")
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<CreditResponse>>() {}.type
            // Each read creates a new ArrayList of CreditResponse parsed from the stored JSON
            // text.
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            // Assigning replaces the whole stored credit list in a single write.
            edit { putString("credit_response_list", json) }
        }

    /**
     * Status and coin values in this group are all text with an empty default. Numeric use
     * requires parsing by the reader.
     */
    var creditStatus: String?
        get() = prefs.getString("CREDIT_STATUS", "")
        set(value) = edit { putString("CREDIT_STATUS", value) }

    var creditWatchAdsCoin: String?
        get() = prefs.getString("CREDIT_WATCHADS_COIN", "")
        set(value) = edit { putString("CREDIT_WATCHADS_COIN", value) }

    var creditWelcomeCoin: String?
        get() = prefs.getString("CREDIT_WELCOME_COIN", "")
        set(value) = edit { putString("CREDIT_WELCOME_COIN", value) }

    // ========== Cross Promotion List ==========
    var crossPromotionList: ArrayList<Any>
        get() {
            // Cross-promotion entries are untyped. Each element comes back as Gson's generic map,
            // list, string, Double or Boolean rather than a model class.
            val json = prefs.getString("cross_promotion_list", "[]")
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<Any>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            // The full list is rewritten under cross_promotion_list on each assignment.
            edit { putString("cross_promotion_list", json) }
        }

    // ========== Daily Credit Threshold ==========
    var dailyCreditThreshold: String?
        get() = prefs.getString("daily_credit_threshold", "")
        set(value) = edit { putString("daily_credit_threshold", value) }

    // ========== Etc Preferences ==========
    var etc1: String?
        get() = prefs.getString("ETC_1", "")
        set(value) = edit { putString("ETC_1", value) }

    /**
     * The numbered etc settings are five independent keys, and each reads as empty until written.
     */
    var etc2: String?
        get() = prefs.getString("ETC_2", "")
        set(value) = edit { putString("ETC_2", value) }

    var etc3: String?
        set(value) = edit { putString("ETC_3", value) }
        get() = prefs.getString("ETC_3", "")

    var etc4: String?
        get() = prefs.getString("ETC_4", "")
        set(value) = edit { putString("ETC_4", value) }

    var etc5: String?
        get() = prefs.getString("ETC_5", "")
        set(value) = edit { putString("ETC_5", value) }

    // ========== Exit App List ==========
    var exitAppList: List<Any>
        get() {
            // The list is untyped, so numbers inside stored objects come back as Double.
            val json = prefs.getString("ExitAppList", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<Any>>() {}.type
            // Unlike most list getters here, this one falls back to emptyList when Gson returns
            // null, for instance when the stored text is "null". Callers therefore never receive
            // null from it.
            return Gson().fromJson<List<Any>>(json, type) ?: emptyList()
        }
        set(value) {
            val json = Gson().toJson(value)
            // Writing an empty list stores "[]", which reads back empty without needing the
            // fallback.
            edit { putString("ExitAppList", json) }
        }

    // ========== Exit App Preferences ==========
    /** "true" when the older exit screen (ExitAdsActivity) shows an ad. */
    var exitAdStatus: String?
        get() = prefs.getString("Exit_Ad_Status", "")
        set(value) = edit { putString("Exit_Ad_Status", value) }

    /**
     * The stored key reads Exit_Buttom_Banner_Src. It has to stay spelled exactly like this for
     * existing values to be found.
     */
    var exitBottomBannerSrc: String?
        get() = prefs.getString("Exit_Buttom_Banner_Src", "")
        set(value) = edit { putString("Exit_Buttom_Banner_Src", value) }

    var exitMszText: String?
        get() = prefs.getString("Exit_Msz_Text", "")
        set(value) = edit { putString("Exit_Msz_Text", value) }

    var exitNegButtonBg: String?
        get() = prefs.getString("Exit_Neg_Button_Bg", "")
        set(value) = edit { putString("Exit_Neg_Button_Bg", value) }

    /**
     * Button texts and colors are stored as raw strings. Any color parsing happens wherever they
     * are applied.
     */
    var exitNegButtonText: String?
        get() = prefs.getString("Exit_Neg_Button_Text", "")
        set(value) = edit { putString("Exit_Neg_Button_Text", value) }

    var exitNegButtonTextColor: String?
        get() = prefs.getString("Exit_Neg_Button_TextColor", "")
        set(value) = edit { putString("Exit_Neg_Button_TextColor", value) }

    /**
     * This getter has no null fallback, unlike launchNonRepeatCount. It returns whatever Gson
     * yields for the stored text.
     */
    var exitNonRepeatCount: List<Any>
        get() {
            // Stored numbers read back as Double; for example, [2,5] is returned as [2.0, 5.0].
            // Callers comparing against Int values must convert.
            val json = prefs.getString("EXIT_NON_REPEAT_COUNT", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<Any>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            // The complete list replaces the previous value under EXIT_NON_REPEAT_COUNT.
            edit { putString("EXIT_NON_REPEAT_COUNT", json) }
        }

    var exitPosButtonBg: String?
        get() = prefs.getString("Exit_Pos_Button_Bg", "")
        set(value) = edit { putString("Exit_Pos_Button_Bg", value) }

    var exitPosButtonText: String?
        get() = prefs.getString("Exit_Pos_Button_Text", "")
        set(value) = edit { putString("Exit_Pos_Button_Text", value) }

    var exitPosButtonTextColor: String?
        get() = prefs.getString("Exit_Pos_Button_TextColor", "")
        set(value) = edit { putString("Exit_Pos_Button_TextColor", value) }

    /**
     * The four EXIT_REPEAT keys below are separate text entries with empty defaults, and any
     * interpretation happens outside this object.
     */
    var exitRepeatExit: String?
        get() = prefs.getString("EXIT_REPEAT_EXIT", "")
        set(value) = edit { putString("EXIT_REPEAT_EXIT", value) }

    var exitRepeatFullAds: String?
        get() = prefs.getString("EXIT_REPEAT_FULL_ADS", "")
        set(value) = edit { putString("EXIT_REPEAT_FULL_ADS", value) }

    var exitRepeatRate: String?
        get() = prefs.getString("EXIT_REPEAT_RATE", "")
        set(value) = edit { putString("EXIT_REPEAT_RATE", value) }

    var exitRepeatRemoveAds: String?
        get() = prefs.getString("EXIT_REPEAT_REMOVEADS", "")
        set(value) = edit { putString("EXIT_REPEAT_REMOVEADS", value) }

    /**
     * The click type and click value are stored as two separate keys. Writing one does not update
     * the other.
     */
    var exitTopBannerClickType: String?
        get() = prefs.getString("Exit_Top_Banner_Click_type", "")
        set(value) = edit { putString("Exit_Top_Banner_Click_type", value) }

    var exitTopBannerClickValue: String?
        get() = prefs.getString("Exit_Top_Banner_Click_Value", "")
        set(value) = edit { putString("Exit_Top_Banner_Click_Value", value) }

    var exitTopBannerHeader: String?
        get() = prefs.getString("Exit_Top_Banner_Header", "")
        set(value) = edit { putString("Exit_Top_Banner_Header", value) }

    var exitTopBannerSrc: String?
        get() = prefs.getString("Exit_Top_Banner_Src", "")
        set(value) = edit { putString("Exit_Top_Banner_Src", value) }

    /**
     * The exit type is free text, read with an empty default when absent.
     */
    var exitType: String?
        get() = prefs.getString("EXIT_TYPE", "")
        set(value) = edit { putString("EXIT_TYPE", value) }

    // ========== Feedback Email ==========
    var feedbackEmail: String?
        get() = prefs.getString("FEEDBACK_email", "")
        set(value) = edit { putString("FEEDBACK_email", value) }

    // ========== Full Ads Preferences ==========
    var fullAdsNavigation: String?
        get() = prefs.getString("FULL_ADS_navigation", "")
        set(value) = edit { putString("FULL_ADS_navigation", value) }

    /**
     * An absent key reads as the text "40", not a number. Stored non-numeric text is not checked
     * here and reaches the caller unchanged.
     */
    var fullAdsNavigationTimer: String?
        get() = prefs.getString("FULL_ADS_navigation_timer", "40")
        set(value) = edit { putString("FULL_ADS_navigation_timer", value) }

    /**
     * Stored as a JSON object string. Keys read back as strings, and values follow Gson's generic
     * types, so stored {"home":2} returns a map of "home" to 2.0.
     */
    var fullAdsPageEventList: Map<Any, Any>
        get() {
            // A missing key reads as an empty map.
            val json = prefs.getString("FULL_ADS_PAGE_EVENT_LIST", "{}")
            val type = object : com.google.gson.reflect.TypeToken<Map<Any, Any>>() {}.type
            // The explicit type argument on fromJson fixes the Kotlin result type. Parse failures
            // still throw from Gson.
            return Gson().fromJson<Map<Any, Any>>(json, type)
        }
        set(value) {
            // With default Gson settings, map keys are written as their string form. A key of 1 is
            // saved as "1" and comes back as the string "1", not an Int.
            val json = Gson().toJson(value)
            edit { putString("FULL_ADS_PAGE_EVENT_LIST", json) }
        }

    var fullAdsProviders: List<AdsProviders>
        get() {
            // Full-screen providers have their own key, distinct from the launch and onboarding
            // full-screen lists.
            val json = prefs.getString("FULL_ADS_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("FULL_ADS_providers", json) }
        }

    /**
     * The start date is plain text, and an empty default means it has not been set.
     */
    var fullAdsStartDate: String?
        get() = prefs.getString("FULL_ADS_start_date", "")
        set(value) = edit { putString("FULL_ADS_start_date", value) }

    // ========== Game Providers List ==========
    var gameProvidersList: ArrayList<Any>
        get() {
            // Game provider entries are untyped, with the same Gson generic types as the other Any
            // lists.
            val json = prefs.getString("game_providers_list", "[]")
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<Any>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            // Every assignment rewrites the entire game provider list.
            edit { putString("game_providers_list", json) }
        }

    // ========== Inapp Preferences ==========
    var inappBackgroundUrl: String?
        get() = prefs.getString("INAPP_BACKGROUND_URL", "")
        set(value) = edit { putString("INAPP_BACKGROUND_URL", value) }

    var inappBenefitSubtitle: String?
        get() = prefs.getString("INAPP_BENEFIT_SUBTITLE", "")
        set(value) = edit { putString("INAPP_BENEFIT_SUBTITLE", value) }

    var inappBenefitTitle: String?
        get() = prefs.getString("INAPP_BENEFIT_TITLE", "")
        set(value) = edit { putString("INAPP_BENEFIT_TITLE", value) }

    /**
     * An absent key reads as the text "3". The caller converts it to a number.
     */
    var inappContinueBtnTimer: String?
        get() = prefs.getString("INAPP_CONTINUE_BTN_TIMER", "3")
        set(value) = edit { putString("INAPP_CONTINUE_BTN_TIMER", value) }

    var inappExperimentBannerId: String?
        get() = prefs.getString("INAPP_EXPERIMENT_BANNERID", "")
        set(value) = edit { putString("INAPP_EXPERIMENT_BANNERID", value) }

    /**
     * The experiment start and end dates are independent text entries. Nothing here checks that
     * one precedes the other.
     */
    var inappExperimentEndDate: String?
        get() = prefs.getString("INAPP_EXPERIMENT_END_DATE", "")
        set(value) = edit { putString("INAPP_EXPERIMENT_END_DATE", value) }

    var inappExperimentId: String?
        get() = prefs.getString("INAPP_EXPERIMENT_ID", "")
        set(value) = edit { putString("INAPP_EXPERIMENT_ID", value) }

    /**
     * A flag stored as text. Any truth test is done by comparing strings in the caller.
     */
    var inappExperimentIsTimer: String?
        get() = prefs.getString("INAPP_EXPERIMENT_ISTIMER", "")
        set(value) = edit { putString("INAPP_EXPERIMENT_ISTIMER", value) }

    var inappExperimentStartDate: String?
        set(value) = edit { putString("INAPP_EXPERIMENT_START_DATE", value) }
        get() = prefs.getString("INAPP_EXPERIMENT_START_DATE", "")

    var inappExperimentStatus: String?
        get() = prefs.getString("INAPP_EXPERIMENT_STATUS", "")
        set(value) = edit { putString("INAPP_EXPERIMENT_STATUS", value) }

    var inappExperimentType: String?
        set(value) = edit { putString("INAPP_EXPERIMENT_TYPE", value) }
        get() = prefs.getString("INAPP_EXPERIMENT_TYPE", "")

    var inappIsDontShowButton: String?
        get() = prefs.getString("INAPP_IS_DONTSHOW_BUTTON", "")
        set(value) = edit { putString("INAPP_IS_DONTSHOW_BUTTON", value) }

    var inappIsShowFeatureIcon: String?
        get() = prefs.getString("INAPP_IS_SHOW_FEATURE_ICON", "")
        set(value) = edit { putString("INAPP_IS_SHOW_FEATURE_ICON", value) }

    var inappIsShowIcon: String?
        get() = prefs.getString("INAPP_IS_SHOW_ICON", "")
        set(value) = edit { putString("INAPP_IS_SHOW_ICON", value) }

    /**
     * The key is held as plain text in this MODE_PRIVATE file, like every other value here.
     */
    var inappPublicKey: String?
        set(value) = edit { putString("INAPP_PUBLIC_KEY", value) }
        get() = prefs.getString("INAPP_PUBLIC_KEY", "")

    var inappShowAfterLaunch: String?
        get() = prefs.getString("INAPP_SHOW_AFTER_LAUNCH", "")
        set(value) = edit { putString("INAPP_SHOW_AFTER_LAUNCH", value) }

    /**
     * The show count is text with an empty default, so a counter kept in it must be parsed,
     * incremented and written back by the caller.
     */
    var inappShowCount: String?
        get() = prefs.getString("INAPP_SHOW_COUNT", "")
        set(value) = edit { putString("INAPP_SHOW_COUNT", value) }

    var inappTheme2OfferIcon: String?
        get() = prefs.getString("INAPP_THEME2_OFFER_ICON", "")
        set(value) = edit { putString("INAPP_THEME2_OFFER_ICON", value) }

    /**
     * Setter-first declaration again. Behaviour is identical to the other string properties.
     */
    var inappTheme2PremiumDefault: String?
        set(value) = edit { putString("INAPP_THEME2_PREMIUM_DEFAULT", value) }
        get() = prefs.getString("INAPP_THEME2_PREMIUM_DEFAULT", "")

    var inappThemeType: String?
        get() = prefs.getString("INAPP_THEME_TYPE", "")
        set(value) = edit { putString("INAPP_THEME_TYPE", value) }

    var inappThumbUrl: String?
        get() = prefs.getString("INAPP_THUMB_URL", "")
        set(value) = edit { putString("INAPP_THUMB_URL", value) }

    var inappTopTitle: String?
        get() = prefs.getString("INAPP_TOP_TITLE", "")
        set(value) = edit { putString("INAPP_TOP_TITLE", value) }

    /**
     * URL settings are stored without validation. An empty default means none was set.
     */
    var inappVideoUrl: String?
        get() = prefs.getString("INAPP_VIDEO_URL", "")
        set(value) = edit { putString("INAPP_VIDEO_URL", value) }

    // ========== Inline Preferences ==========
    var inlineBannerCallNative: String?
        get() = prefs.getString("INLINE_BANNER_call_native", "")
        set(value) = edit { putString("INLINE_BANNER_call_native", value) }

    var inlineBannerNavigation: String?
        get() = prefs.getString("INLINE_BANNER_navigation", "")
        set(value) = edit { putString("INLINE_BANNER_navigation", value) }

    /**
     * Inline banners use their own provider key.
     */
    var inlineBannerProviders: List<AdsProviders>
        get() {
            val json = prefs.getString("INLINE_BANNER_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("INLINE_BANNER_providers", json) }
        }

    var inlineBannerStartDate: String?
        get() = prefs.getString("INLINE_BANNER_start_date", "")
        set(value) = edit { putString("INLINE_BANNER_start_date", value) }

    var inlinePageList: List<Any>
        get() {
            // The page list is untyped. Page entries come back as Gson maps or strings depending
            // on the stored JSON.
            val json = prefs.getString("INLINE_PAGE_LIST", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<Any>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            // The whole page list is rewritten on assignment.
            edit { putString("INLINE_PAGE_LIST", json) }
        }

    // ========== Launch Full Ads Preferences ==========
    var launchFullAdsNavigation: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_navigation", "")
        set(value) = edit { putString("LAUNCH_FULL_ADS_navigation", value) }

    var launchFullAdsProviders: List<AdsProviders>
        get() {
            // Launch full-screen providers are stored separately from the general full-screen
            // providers.
            val json = prefs.getString("LAUNCH_FULL_ADS_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("LAUNCH_FULL_ADS_providers", json) }
        }

    /**
     * An absent key reads as the text "0". Numeric handling is left to the caller.
     */
    var launchFullAdsShowAfter: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_show_after", "0")
        set(value) = edit { putString("LAUNCH_FULL_ADS_show_after", value) }

    var launchFullAdsStartDate: String?
        get() = prefs.getString("LAUNCH_FULL_ADS_start_date", "")
        set(value) = edit { putString("LAUNCH_FULL_ADS_start_date", value) }

    var launchNonRepeatCount: List<Any>
        get() {
            val json = prefs.getString("LAUNCH_NON_REPEAT_COUNT", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<Any>>() {}.type
            // Like exitAppList, this getter substitutes emptyList when Gson yields null, so the
            // result is never null.
            return Gson().fromJson<List<Any>>(json, type) ?: emptyList()
        }
        set(value) {
            val json = Gson().toJson(value)
            // Elements written as Int come back as Double after a round trip, because the element
            // type is Any.
            edit { putString("LAUNCH_NON_REPEAT_COUNT", json) }
        }

    /**
     * The launch repeat settings mirror the exit repeat keys but live under their own LAUNCH_
     * names, so the two groups never share values.
     */
    var launchRepeatExit: String?
        get() = prefs.getString("LAUNCH_REPEAT_EXIT", "")
        set(value) = edit { putString("LAUNCH_REPEAT_EXIT", value) }

    var launchRepeatFullAds: String?
        get() = prefs.getString("LAUNCH_REPEAT_FULL_ADS", "")
        set(value) = edit { putString("LAUNCH_REPEAT_FULL_ADS", value) }

    var launchRepeatRate: String?
        get() = prefs.getString("LAUNCH_REPEAT_RATE", "")
        set(value) = edit { putString("LAUNCH_REPEAT_RATE", value) }

    var launchRepeatRemoveAds: String?
        get() = prefs.getString("LAUNCH_REPEAT_REMOVEADS", "")
        set(value) = edit { putString("LAUNCH_REPEAT_REMOVEADS", value) }

    // ========== More App Preferences ==========
    var moreAppImageUrl: String?
        get() = prefs.getString("MOREAPP_IMAGE_URL", "")
        set(value) = edit { putString("MOREAPP_IMAGE_URL", value) }

    var moreAppMoreUrl: String?
        get() = prefs.getString("MOREAPP_moreurl", "")
        set(value) = edit { putString("MOREAPP_moreurl", value) }

    /**
     * Setter declared first. The key MOREAPP_navigation ties both accessors together.
     */
    var moreAppNavigation: String?
        set(value) = edit { putString("MOREAPP_navigation", value) }
        get() = prefs.getString("MOREAPP_navigation", "")

    var moreAppPromptText: String?
        set(value) = edit { putString("MOREAPP_prompttext", value) }
        get() = prefs.getString("MOREAPP_prompttext", "")

    var moreAppStartDate: String?
        get() = prefs.getString("MOREAPP_start_date", "")
        set(value) = edit { putString("MOREAPP_start_date", value) }

    /**
     * Subtext and text use uppercase key suffixes while other keys in this group use lowercase.
     * Each must be kept as written.
     */
    var moreAppSubText: String?
        get() = prefs.getString("MOREAPP_SUBTEXT", "")
        set(value) = edit { putString("MOREAPP_SUBTEXT", value) }

    var moreAppText: String?
        get() = prefs.getString("MOREAPP_TEXT", "")
        set(value) = edit { putString("MOREAPP_TEXT", value) }

    // ========== More Feature List ==========
    var moreFeatureList: ArrayList<Any>
        get() {
            // The feature list is untyped, with the same "[]" default and Gson generic element
            // types.
            val json = prefs.getString("more_feature_list", "[]")
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<Any>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            // The complete feature list is written under more_feature_list.
            edit { putString("more_feature_list", json) }
        }

    // ========== Native Large Preferences ==========
    var nativeLargeCallNative: String?
        get() = prefs.getString("NATIVE_LARGE_call_native", "")
        set(value) = edit { putString("NATIVE_LARGE_call_native", value) }

    var nativeLargeNavigation: String?
        get() = prefs.getString("NATIVE_LARGE_navigation", "")
        set(value) = edit { putString("NATIVE_LARGE_navigation", value) }

    var nativeLargeProviders: List<AdsProviders>
        get() {
            // Large native ads keep their own provider key.
            val json = prefs.getString("NATIVE_LARGE_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("NATIVE_LARGE_providers", json) }
        }

    var nativeLargeStartDate: String?
        get() = prefs.getString("NATIVE_LARGE_start_date", "")
        set(value) = edit { putString("NATIVE_LARGE_start_date", value) }

    // ========== Native Medium Preferences ==========
    var nativeMediumCallNative: String?
        get() = prefs.getString("NATIVE_MEDIUM_call_native", "")
        set(value) = edit { putString("NATIVE_MEDIUM_call_native", value) }

    var nativeMediumNavigation: String?
        get() = prefs.getString("NATIVE_MEDIUM_navigation", "")
        set(value) = edit { putString("NATIVE_MEDIUM_navigation", value) }

    var nativeMediumProviders: List<AdsProviders>
        get() {
            // Medium native ads keep a separate provider key from large native ads.
            val json = prefs.getString("NATIVE_MEDIUM_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("NATIVE_MEDIUM_providers", json) }
        }

    var nativeMediumStartDate: String?
        get() = prefs.getString("NATIVE_MEDIUM_start_date", "")
        set(value) = edit { putString("NATIVE_MEDIUM_start_date", value) }

    // ========== Onboard Banner Preferences ==========
    var onboardBannerCallNative: String?
        get() = prefs.getString("ONBOARD_BANNER_call_native", "")
        set(value) = edit { putString("ONBOARD_BANNER_call_native", value) }

    /**
     * The default here is empty, whereas the top and bottom banner collapsible settings default to
     * "false". An absent key yields different text for this placement.
     */
    var onboardBannerCollapsible: String?
        get() = prefs.getString("ONBOARD_BANNER_collapsible", "")
        set(value) = edit { putString("ONBOARD_BANNER_collapsible", value) }

    var onboardBannerNavigation: String?
        get() = prefs.getString("ONBOARD_BANNER_navigation", "")
        set(value) = edit { putString("ONBOARD_BANNER_navigation", value) }

    /**
     * An absent key reads as the text "1". The caller parses it.
     */
    var onboardBannerOccurrence: String?
        get() = prefs.getString("ONBOARD_BANNER_OCCURRENCE", "1")
        set(value) = edit { putString("ONBOARD_BANNER_OCCURRENCE", value) }

    var onboardBannerProviders: List<AdsProviders>
        get() {
            // Onboarding banner providers are stored under their own key.
            val json = prefs.getString("ONBOARD_BANNER_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("ONBOARD_BANNER_providers", json) }
        }

    /**
     * The reset period is text with an empty default. An unset value reaches the caller as an
     * empty string, not zero.
     */
    var onboardBannerResetOccurrenceDays: String?
        get() = prefs.getString("ONBOARD_BANNER_RESET_OCCURRENCE_DAYS", "")
        set(value) = edit { putString("ONBOARD_BANNER_RESET_OCCURRENCE_DAYS", value) }

    var onboardBannerStartDate: String?
        get() = prefs.getString("ONBOARD_BANNER_start_date", "")
        set(value) = edit { putString("ONBOARD_BANNER_start_date", value) }

    // ========== Onboard Full Ads Preferences ==========
    var onboardFullAdsNavigation: String?
        set(value) = edit { putString("ONBOARD_FULL_ADS_navigation", value) }
        get() = prefs.getString("ONBOARD_FULL_ADS_navigation", "")

    var onboardFullAdsProviders: List<AdsProviders>
        get() {
            // The onboarding full-screen provider list is independent of the other full-screen
            // lists.
            val json = prefs.getString("ONBOARD_FULL_ADS_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("ONBOARD_FULL_ADS_providers", json) }
        }

    var onboardFullAdsStartDate: String?
        get() = prefs.getString("ONBOARD_FULL_ADS_start_date", "")
        set(value) = edit { putString("ONBOARD_FULL_ADS_start_date", value) }

    // ========== Rate App Preferences ==========
    var rateAppBgColor: String?
        get() = prefs.getString("RATE_APP_BG_COLOR", "")
        set(value) = edit { putString("RATE_APP_BG_COLOR", value) }

    /**
     * Rate-app colors and texts are raw strings and are applied wherever the caller uses them.
     */
    var rateAppButtonBg: String?
        get() = prefs.getString("RATE_APP_BUTTON_BG", "")
        set(value) = edit { putString("RATE_APP_BUTTON_BG", value) }

    var rateAppButtonText: String?
        get() = prefs.getString("RATE_APP_BUTTON_TEXT", "")
        set(value) = edit { putString("RATE_APP_BUTTON_TEXT", value) }

    var rateAppButtonTextColor: String?
        get() = prefs.getString("RATE_APP_BUTTON_TEXT_COLOR", "")
        set(value) = edit { putString("RATE_APP_BUTTON_TEXT_COLOR", value) }

    var rateAppHeaderText: String?
        set(value) = edit { putString("RATE_APP_HEADER_TEXT", value) }
        get() = prefs.getString("RATE_APP_HEADER_TEXT", "")

    var rateAppNavigation: String?
        get() = prefs.getString("RATE_APP_navigation", "")
        set(value) = edit { putString("RATE_APP_navigation", value) }

    var rateAppRateAppText: String?
        get() = prefs.getString("RATE_APP_rateapptext", "")
        set(value) = edit { putString("RATE_APP_rateapptext", value) }

    /**
     * The rate URL and the app URL below are two different keys, so setting one leaves the other
     * unchanged.
     */
    var rateAppRateUrl: String?
        get() = prefs.getString("RATE_APP_rateurl", "")
        set(value) = edit { putString("RATE_APP_rateurl", value) }

    var rateAppStartDate: String?
        get() = prefs.getString("RATE_APP_start_date", "")
        set(value) = edit { putString("RATE_APP_start_date", value) }

    var rateAppTextColor: String?
        get() = prefs.getString("RATE_APP_TEXT_COLOR", "")
        set(value) = edit { putString("RATE_APP_TEXT_COLOR", value) }

    var rateAppUrl: String?
        get() = prefs.getString("RATE_APP_appurl", "")
        set(value) = edit { putString("RATE_APP_appurl", value) }

    // ========== Rectangle Banner Preferences ==========
    var rectangleBannerCallNative: String?
        get() = prefs.getString("RECTANGLE_BANNER_call_native", "")
        set(value) = edit { putString("RECTANGLE_BANNER_call_native", value) }

    var rectangleBannerNavigation: String?
        get() = prefs.getString("RECTANGLE_BANNER_navigation", "")
        set(value) = edit { putString("RECTANGLE_BANNER_navigation", value) }

    var rectangleBannerProviders: List<AdsProviders>
        get() {
            // Rectangle banners keep their own provider key.
            val json = prefs.getString("RECTANGLE_BANNER_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("RECTANGLE_BANNER_providers", json) }
        }

    var rectangleBannerStartDate: String?
        get() = prefs.getString("RECTANGLE_BANNER_start_date", "")
        set(value) = edit { putString("RECTANGLE_BANNER_start_date", value) }

    // ========== Remove Ads Preferences ==========
    var removeAdsBgColor: String?
        get() = prefs.getString("REMOVE_ADS_BGCOLOR", "")
        set(value) = edit { putString("REMOVE_ADS_BGCOLOR", value) }

    var removeAdsDescription: String?
        set(value) = edit { putString("REMOVE_ADS_DESCRIPTION", value) }
        get() = prefs.getString("REMOVE_ADS_DESCRIPTION", "")

    /**
     * Remove-ads color values are stored as text without format checks.
     */
    var removeAdsTextColor: String?
        get() = prefs.getString("REMOVE_ADS_TEXTCOLOR", "")
        set(value) = edit { putString("REMOVE_ADS_TEXTCOLOR", value) }

    // ========== Rewarded Video Preferences ==========
    var rewardedVideoFreeUseCount: String?
        get() = prefs.getString("REWARDED_VIDEO_freeusecount", "false")
        set(value) = edit { putString("REWARDED_VIDEO_freeusecount", value) }

    var rewardedVideoNavigation: String?
        get() = prefs.getString("REWARDED_VIDEO_navigation", "")
        set(value) = edit { putString("REWARDED_VIDEO_navigation", value) }

    /**
     * An absent key reads as the text "false", the same as freeusecount and status. Callers must
     * handle that word, not a number.
     */
    var rewardedVideoPerDayLimit: String?
        set(value) = edit { putString("REWARDED_VIDEO_perdaylimit", value) }
        get() = prefs.getString("REWARDED_VIDEO_perdaylimit", "false")

    var rewardedVideoProviders: List<AdsProviders>
        get() {
            // The rewarded video provider list uses its own key and the "[]" default.
            val json = prefs.getString("REWARDED_VIDEO_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("REWARDED_VIDEO_providers", json) }
        }

    var rewardedVideoStartDate: String?
        get() = prefs.getString("REWARDED_VIDEO_start_date", "")
        set(value) = edit { putString("REWARDED_VIDEO_start_date", value) }

    /**
     * The status defaults to the text "false" when absent or after a null assignment removes it.
     */
    var rewardedVideoStatus: String?
        set(value) = edit { putString("REWARDED_VIDEO_status", value) }
        get() = prefs.getString("REWARDED_VIDEO_status", "false")

    // ========== Share Preferences ==========
    var shareText: String?
        get() = prefs.getString("SHARE_TEXT", "")
        set(value) = edit { putString("SHARE_TEXT", value) }

    /**
     * The share URL and share text are separate entries, and each reads as empty until set.
     */
    var shareUrl: String?
        get() = prefs.getString("SHARE_URL", "")
        set(value) = edit { putString("SHARE_URL", value) }

    // ========== Splash Preferences ==========
    var splashCachingTiming: String?
        get() = prefs.getString("SPLASH_CACHING_TIMING", "")
        set(value) = edit { putString("SPLASH_CACHING_TIMING", value) }

    // ========== Top Banner Preferences ==========
    var topBannerCallNative: String?
        set(value) = edit { putString("TOP_BANNER_call_native", value) }
        get() = prefs.getString("TOP_BANNER_call_native", "")

    /**
     * As with the bottom banner, a missing key reads as the text "false".
     */
    var topBannerCollapsible: String?
        get() = prefs.getString("TOP_BANNER_collapsible", "false")
        set(value) = edit { putString("TOP_BANNER_collapsible", value) }

    var topBannerNavigation: String?
        get() = prefs.getString("TOP_BANNER_navigation", "")
        set(value) = edit { putString("TOP_BANNER_navigation", value) }

    var topBannerProviders: List<AdsProviders>
        get() {
            // Top banner providers are stored independently of the bottom banner list.
            val json = prefs.getString("TOP_BANNER_providers", "[]")
            val type = object : com.google.gson.reflect.TypeToken<List<AdsProviders>>() {}.type
            return Gson().fromJson(json, type)
        }
        set(value) {
            val json = Gson().toJson(value)
            edit { putString("TOP_BANNER_providers", json) }
        }

    var topBannerStartDate: String?
        get() = prefs.getString("TOP_BANNER_start_date", "")
        set(value) = edit { putString("TOP_BANNER_start_date", value) }

    // ========== Updates Preferences ==========
    var updatesAppUrl: String?
        get() = prefs.getString("UPDATES_appurl", "")
        set(value) = edit { putString("UPDATES_appurl", value) }

    /**
     * The update settings are all text. The update type and version need caller-side parsing
     * before any comparison.
     */
    var updatesNavigation: String?
        get() = prefs.getString("UPDATES_navigation", "")
        set(value) = edit { putString("UPDATES_navigation", value) }

    var updatesPromptText: String?
        get() = prefs.getString("UPDATES_prompttext", "")
        set(value) = edit { putString("UPDATES_prompttext", value) }

    var updatesStartDate: String?
        get() = prefs.getString("UPDATES_start_date", "")
        set(value) = edit { putString("UPDATES_start_date", value) }

    var updatesUpdateType: String?
        get() = prefs.getString("UPDATES_updateTYPE", "")
        set(value) = edit { putString("UPDATES_updateTYPE", value) }

    /**
     * The version is kept as a string, so an ordering between versions must be computed by the
     * caller.
     */
    var updatesVersion: String?
        get() = prefs.getString("UPDATES_version", "")
        set(value) = edit { putString("UPDATES_version", value) }

    // Applies the given changes to the preferences asynchronously
    private fun edit(action: SharedPreferences.Editor.() -> Unit) {
        // A new Editor is created for each call. Edits from different setters never share an
        // editor.
        val editor = prefs.edit()
        // The action runs with the Editor as its receiver, so a setter's putString calls land on
        // this editor.
        editor.action()
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting a result. A read right after a set in the same process already sees the new
        // value.
        editor.apply()
    }

    // ========== Initialize ==========
    fun initialize(context: Context) {
        // Within one process, getSharedPreferences returns the same instance for the same name.
        // Calling initialize again only reassigns that same handle. MODE_PRIVATE limits the file
        // to this app.
        prefs = context.getSharedPreferences("engine_slave_config", Context.MODE_PRIVATE)
    }
}
