/*
 * Selects the set of user-facing texts for the current language. resolveStrings starts from the
 * default Locale's language and country. A non-null value read through the Configs object can
 * replace the language and discard the country. Spanish, Portuguese and Chinese are then folded
 * into region-specific keys, and the result is looked up in a fixed map that falls back to its
 * "en" entry. The map is built once, when the object is first used, and returns the same
 * StringBundle instance on every successful lookup of a key. StringBundle gives every text an
 * English default as a mutable property, so a bundle differs from English only where its own code
 * assigns a new value.
 */
package unnamed

import android.content.Context

import com.calldorado.CalldoradoApplication
import com.calldorado.configs.Configs

import java.util.Collections
import java.util.Locale

/**
 * Apart from the lookup map, the object keeps no state between calls. The result of resolveStrings
 * therefore depends only on the default Locale and the configured value at the moment of the call.
 * Kotlin initializes the object on first access, and that is when every bundle in the map is
 * constructed.
 */
object LocalizedStrings {
   /**
    * Holds the simple name of the class, "LocalizedStrings". It is read from the class literal
    * once, when the object is initialized.
    */
   private val TAG = LocalizedStrings::class.java.simpleName
   /**
    * Maps a lookup key to a single bundle instance. A key is either a bare language code ("de",
    * "fil") or a language plus an Android-style region qualifier ("es-rES", "zh-rTW").
    * Locale.getLanguage never returns the qualified form, so those keys are reached only through
    * the remapping in resolveStrings or through a configured value already written that way. Each
    * value is one object shared by all callers, and StringBundle's properties are var. Writing to
    * a property of a returned bundle therefore changes the text that every later caller of that
    * language sees.
    */
   private val LOCALE_STRINGS: Map<String, StringBundle> =
      Collections.unmodifiableMap(object : java.util.HashMap<String, StringBundle>() {
         private val serialVersionUID = 4010297242206593546L

         // Fills the map from inside the anonymous HashMap subclass before unmodifiableMap wraps
         // it. Once wrapped, any put or remove through LOCALE_STRINGS throws
         // UnsupportedOperationException. The 35 keys here are all distinct. A second put with an
         // existing key would silently replace the earlier bundle, because HashMap.put overwrites.
         init {
            // Lookup uses exact string equality, so each key must match the language code
            // character for character. An uppercase "AR" or a code with a region suffix does not
            // reach this entry.
            put("ar", ArabicStrings())
            put("cs", CzechStrings())
            put("da", DanishStrings())
            put("de", GermanStrings())
            put("el", GreekStrings())
            // The "en" entry is the fallback target of resolveStrings and must stay in the map. It
            // maps to CardStabilityMarker, the same class that resolveStrings instantiates when a
            // lookup yields null.
            put("en", CardStabilityMarker())
            // The two Spanish keys are chosen by country. resolveStrings turns "es" with country
            // "ES" into "es-rES". Every other "es" case becomes "es-rLA", including es_MX, es_US
            // and a configured "es" that has no country.
            put("es-rES", SpanishSpainStrings())
            put("es-rLA", SpanishLatinAmericaStrings())
            put("fi", FinnishStrings())
            put("fr", FrenchStrings())
            // Matches the legacy code "iw" that java.util.Locale.getLanguage has long reported for
            // Hebrew. A language string of "he" does not find this entry and falls back to
            // English.
            put("iw", HebrewStrings())
            put("hi", HindiStrings())
            put("hu", HungarianStrings())
            // Matches the legacy code "in" that java.util.Locale.getLanguage has long reported for
            // Indonesian. A language string of "id" falls back to English.
            put("in", IndonesianStrings())
            put("it", ItalianStrings())
            put("ja", JapaneseStrings())
            put("ko", KoreanStrings())
            // Only the exact code "nb" selects this bundle. A language reported as "no" is not
            // remapped anywhere in resolveStrings and falls back to English.
            put("nb", NorwegianStrings())
            put("nl", DutchStrings())
            put("pl", PolishStrings())
            // Portuguese defaults to Brazil. Only country "PT" selects "pt-rPT"; resolveStrings
            // maps every other "pt" case, including a configured "pt", to "pt-rBR".
            put("pt-rBR", PortugueseBrazilStrings())
            put("pt-rPT", PortuguesePortugalStrings())
            put("ro", RomanianStrings())
            put("ru", RussianStrings())
            put("sk", SlovakStrings())
            put("sl", SlovenianStrings())
            put("sv", SwedishStrings())
            put("th", ThaiStrings())
            // This three-letter key matches only a language reported exactly as "fil". Any other
            // code for the language falls back to English.
            put("fil", FilipinoStrings())
            put("tr", TurkishStrings())
            put("uk", UkrainianStrings())
            put("vi", VietnameseStrings())
            put("ms", MalayStrings())
            // Chinese defaults to Simplified. Only country "TW" selects "zh-rTW". Every other "zh"
            // case becomes "zh-rCN", including zh_HK and a configured "zh" without a country.
            put("zh-rCN", ChineseSimplifiedStrings())
            put("zh-rTW", ChineseTraditionalStrings())
         }
      })

   @JvmStatic
   fun resolveStrings(context: Context?): StringBundle {

      // The Configs object is obtained on every call and nothing is cached here. A change to the
      // configured value therefore affects the next call to resolveStrings.
      val configs: Configs = CalldoradoApplication.k0(context).m()
      // Device locale is used unless a language is set in the configuration
      var language: String = Locale.getDefault().language
      // Nullable because a configured language clears it. ES.equals(null, ignoreCase = true) is
      // false, so a null country always takes the default branch of each remapping.
      var country: String? = Locale.getDefault().country
      // P() is called twice, once for the null check and once for the value. Only a non-null
      // result replaces the Locale's language.
      if (configs.j().P() != null) {
         language = configs.j().P()
         // Dropping the country means a configured "pt" always resolves to "pt-rBR" and a
         // configured "zh" to "zh-rCN", even when the device locale is pt_PT or zh_TW. A
         // configured value already written as a full key, such as "pt-rPT", matches no branch of
         // the when block and is looked up unchanged.
         country = null
      }
      // Normal matchup of language and country codes
      when (language) {
         "es" -> language = if (ES.equals(country, ignoreCase = true)) "es-rES" else "es-rLA"
         "pt" -> language = if (PT.equals(country, ignoreCase = true)) "pt-rPT" else "pt-rBR"
         "zh" -> language = if (TW.equals(country, ignoreCase = true)) "zh-rTW" else "zh-rCN"
      }
      // Unsupported languages fall back to English
      return if (LOCALE_STRINGS.containsKey(language)) LOCALE_STRINGS.get(language) ?: CardStabilityMarker() else LOCALE_STRINGS.get(
         "en"
      ) ?: CardStabilityMarker()
   }

   /**
    * Holds every user-facing text as a mutable property initialized in English, so an instance
    * that assigns nothing reads entirely in English. The class is abstract; only subclasses such
    * as those stored in LOCALE_STRINGS are created. Many texts carry literal tokens such as XXX,
    * XX:XX, ###, %s and #APP_NAME. Nothing in this class replaces them, so a translation must keep
    * each token exactly as written for it to stay recognizable.
    */
   abstract class StringBundle {
      var seeFullArticle = "See full article"
      var justNow = "just now"
      var minuteAgo = "a minute ago"
      /**
       * The XXX token also appears in hoursAgo and daysAgo. The singular cases, minuteAgo and
       * hourAgo, are separate token-free texts, so choosing between "a minute ago" and "XXX
       * minutes ago" happens outside this class.
       */
      var minutesAgo = "XXX minutes ago"
      var hourAgo = "an hour ago"
      var hoursAgo = "XXX hours ago"
      var yesterday = "yesterday"
      var daysAgo = "XXX days ago"
      /**
       * XX:XX is a time token inside the text. It is distinct from the XXX count token, and the
       * two do not overlap: "XX:XX" contains a colon that "XXX" lacks.
       */
      var clockTime = "At XX:XX o'clock"
      var breakingNews = "Breaking news"
      var darkMode = "Dark mode"
      var darkModeDescription =
         "Switch between dark and light modes for the call information screen."
      var searching = "Searching..."
      var deletionSuccess = "Deletion of data succeeded!"
      var deletionFailure = "Deletion of data failed. Try again later"
      /**
       * This and the two notices after it are complete sentences held as single values. They
       * contain no tokens, so a translation can reword them freely.
       */
      var appPreferencesNotice =
         "We have used your app preferences to give you better performance"
      var runningAppsNotice =
         "You have two apps running call information. The other app has priority"
      var settingsUpdatedNotice =
         "The settings have been updated to give you better performance"
      var eulaRequiredNotice = "This setting requires acceptance of EULA"
      var missingPermission = "Missing Permission"
      var darkTheme = "Dark theme"
      var business = "Business"
      var stringIdentifier = "String Identifier"
      /**
       * The ### markers come in pairs that enclose the phrase they mark, and this string has two
       * pairs. Dropping or moving a single marker leaves the pairs unbalanced.
       */
      var privacyAcceptPrompt =
         "Please accept our ###Privacy Policy### and ###End User License Agreement###"
      var leaveScreenPrompt = "Do you really want to leave this screen?"
      var leave = "Leave"
      /**
       * cancel, cancelAction, cancelLabel and cancelCaption all hold "Cancel", and cancelEllipsis
       * holds "Cancel..". They are separate properties: none reads from another, so each must be
       * translated and changed on its own.
       */
      var cancel = "Cancel"
      var thisCall = "This call"
      var acceptUpdatePrompt = "Please accept the update before you proceed."
      var improveExperienceMessage =
         "We always strive to improve your experience!"
      var appUpdatedMessage =
         "Your app has been updated to the latest version. Also, our Privacy Policy and EULA have been updated. Read more here."
      var later = "Later"
      var acceptButton = "I accept"
      /**
       * "app_name" is a literal run of characters inside the sentence. It differs from the
       * #APP_NAME token used in the setup texts further down.
       */
      var appNameUpdated =
         "The app_name has been updated – please accept updated Privacy Policy and EULA."
      /**
       * Lower case is part of the stored value. This class applies no capitalization, so "improve"
       * is shown exactly as written.
       */
      var improve = "improve"
      var readMoreHere = "Read more here"
      var reminder = "Reminder"
      var calendar = "Calendar"
      var cancelAction = "Cancel"
      var duration = "Duration"
      var messages = "Messages"
      var noTitle = "No title"
      var save = "Save"
      var sendMail = "Send Mail"
      var today = "Today"
      var tomorrow = "Tomorrow"
      var web = "Web"
      var writePersonalMessage = "Write personal message"
      var remindMeAbout = "Remind me about"
      var remindMeAboutEllipsis = "Remind me about..."
      var todaysWeather = "Today's weather"
      var callStartedLabel = "Call Started:"
      var callDurationLabel = "Call Duration:"
      var cantTalkNow = "Sorry, I can't talk right now"
      var callYouLater = "Can I call you later?"
      var onMyWay = "I'm on my way"
      var messageSent = "Message sent"
      var searchNumber = "Search Number"
      var recent = "Recent"
      var createReminder = "Create new reminder"
      var reminderDeleted = "Your reminder has been deleted."
      /**
       * Weekday names are stored as one property per day, Monday through Sunday. No list or index
       * ties them to a calendar day number.
       */
      var monday = "Monday"
      var tuesday = "Tuesday"
      var wednesday = "Wednesday"
      var thursday = "Thursday"
      var friday = "Friday"
      var saturday = "Saturday"
      var sunday = "Sunday"
      /**
       * ok, okay, okayLabel and okayCaption are four independent properties. Only ok reads "OK";
       * the other three read "Okay".
       */
      var ok = "OK"
      var quoteOfDay = "Quote of the day"
      var privateNumber = "Private number"
      /**
       * Ends with a space after the colon, unlike callStartedLabel and callDurationLabel. Text
       * appended directly after this label is therefore already separated.
       */
      var callEndedLabel = "Call Ended: "
      var historicalFactOfDay = "Historical fact of the day"
      var helpIdentifyCaller = "Help us identify caller"
      var outgoingCall = "Outgoing call"
      /**
       * [X] is a bracketed count token, distinct from the bare XXX of minutesAgo and the
       * lower-case xxx of the call statistics texts.
       */
      var timesInLast30Days = "[X] times in the last 30 days"
      var incomingCall = "Incoming call"
      var myReminder = "My Reminder"
      var pickATime = "Pick a time"
      /**
       * The + only joins the pieces. The space between "contact" and "information" sits at the end
       * of the first literal, so re-splitting such a string must keep that space or the words run
       * together.
       */
      var callInfoNumberNotInContacts =
         "Call information after a call from a number not in your contact list with multiple options to handle contact " +
                 "information"
      var dismissedCall = "Dismissed call"
      var callInfoDismissed =
         "Call information after a dismissed call with multiple options to handle contact information"
      var callInfoUnknown =
         "Call information after an unknown call with multiple options to handle contact information"
      var showCallInformation = "Show call information"
      var yourLocation = "Your location"
      var adPersonalization = "Ad personalization"
      var featureDescriptionLong =
         "This great feature will show you information on a caller not in your contact list. You will also have many " +
                 "options to easily handle the contact information. Dismissing this great feature will stop you from seeing " +
                 "this useful information."
      var proceed = "Proceed"
      var keepIt = "Keep it"
      /**
       * Uses the single ellipsis character (…). searching and searchingEllipsis use three periods
       * instead. The two forms are different characters and do not compare equal.
       */
      var loading = "Loading…"
      var featureSpamLong =
         "This great feature gives you information on anybody who calls and helps you avoid spam callers"
      var attentionFreeCallInfo = "Attention! Free call information"
      var realTimeRequirement =
         "Real-time call information can only be active with at least one other feature activated"
      var noCallInfoNote =
         "Note: No call information will be shown to you until re-activated"
      var settingsCallTitle = "Settings - Call"
      var settingsAppearanceTitle = "Settings - Appearance"
      var alwaysShowCallInfo = "Always show call information"
      var success = "Success!"
      var featureAddedMessage = "The following feature has been added:"
      var sureAllDataLost = "Are you sure? All data will be lost"
      var okay = "Okay"
      var resetAdvertisingId = "Reset user advertisement ID"
      var everythingDeleted = "Everything is deleted"
      /**
       * settingsLabel and settingsWord both hold lower-case "settings". They are independent, so
       * changing one leaves the other unchanged.
       */
      var settingsLabel = "settings"
      var missedCall = "Missed call"
      var completedCall = "Completed call"
      var noAnswer = "No answer"
      var identifyCallersDescription =
         "Identify callers - even the ones not in your contact list."
      var extras = "Extras"
      var placement = "Placement"
      var placementTop = "Top"
      var placementCenter = "Center"
      var placementBottom = "Bottom"
      var about = "About"
      var readUsagePrivacyTerms = "Read the Usage and Privacy Terms"
      var reportIssue = "Report Issue"
      var emailIssue = "EMAIL ISSUE"
      var version = "Version"
      var currentScreen = "Current screen"
      var changesTakeEffect = "Changes will take effect in a few minutes"
      var pleaseNote = "Please note"
      var unknownCaller = "Unknown caller"
      var cancelEllipsis = "Cancel.."
      var describeIssue = "Describe the issue:"
      /**
       * Holds HTML: an anchor whose onclick handler calls openLink with a quoted address, plus
       * underline tags around the link text. The inner double quotes are escaped as \" for Kotlin.
       * A translation must keep the anchor, the handler call and the tags intact, changing only
       * the visible words around and inside them.
       */
      var locationConsentHtml =
         "On the following screen allow us to access your location data and share it with our <a onclick=\"openLink" +
                 "('http://legal.sdk-vendor.example/privacy-policy/#transfer-of-data')\"><u>partners</u></a> to provide: app " +
                 "improvements, local weather, forecasts, map options, more relevant ads, attribution, analytics and research"
      var withdrawConsent = "You may withdraw your consent at any time in settings"
      var aftercallMissedDescription =
         "Aftercall after a missed call with multiple options to handle contact information."
      var aftercallSettings = "Aftercall settings"
      var aftercallCompletedDescription =
         "Aftercall after a call is completed with multiple options to handle contact information."
      var aftercallUnansweredDescription =
         "Aftercall after an unanswered call with multiple options to handle contact information."
      var realTimeCallInfo = "Real-time call info"
      var showCallInfoPhonebook = "Show call info for contacts in phonebook"
      var aftercallPlacement = "Placement of aftercall"
      var aftercallOnlyWithOther =
         "Aftercall can only be active with at least one other aftercall feature activated."
      var aftercallNotInContacts =
         "Aftercall after a call from a number not in your contact list with multiple options to handle contact information."
      /**
       * %s is a java.util.Formatter specifier, so this text fits String.format with one argument.
       * An extra specifier without a matching argument makes String.format throw
       * MissingFormatArgumentException. Each \n\n is a real pair of line breaks that splits the
       * message into paragraphs.
       */
      var aftercallIntroMessage =
         "%s shows call info for you - even for callers not in your contact list. Call info shows as a pop-up during " +
                 "and after calls.\n\nYou can modify aftercall to your preferences in settings.\n\nBy using this service, you " +
                 "agree to the EULA and Privacy Policy.\n\nEnjoy!"
      var aftercallPermissionsRequired =
         "In order to enable aftercall functions all permissions must be granted. Do you wish to change permissions settings?"
      var overlayPermissionNeeded =
         "In order to use the free aftercall feature, we must ask for the overlay permission. After enabling the " +
                 "permission just press back"
      var aftercallFeature = "Aftercall feature"
      var tryAftercall = "Try aftercall"
      var freeAftercall = "Free aftercall"
      var unknownCallIdentified = "The unknown call has been identified."
      var showRemindersNotifications = "Show reminders in notifications"
      var cannotCallNumber = "Can't call this number"
      var callInformation = "Call Information"
      var callStarted = "Call Started"
      /**
       * This and the next three instructions differ only in the quoted setting name and small
       * wording changes. The name sits inside typographic quotes “ ” and must match the label the
       * user will look for.
       */
      var autostartInstruction =
         "One last thing! Please scroll down to this app and enable “Autostart” in settings, for the app to run " +
                 "perfectly."
      var startupAppsInstruction =
         "One last thing! Please scroll down to this app and enable “Startup apps” in settings, for the app to run " +
                 "perfectly."
      var autoLaunchInstruction =
         "One last thing! Please scroll down to this app and enable “Auto Launch” in settings, for the app to run " +
                 "perfectly."
      var protectedAppsInstruction =
         "One last thing! Please add this app to “Protected apps” in setting, for the app to run perfectly."
      /**
       * #APP_NAME is a token inside the text. It recurs in the setup and settings texts that
       * follow and has to stay spelled exactly as written, including the hash sign and upper case.
       */
      var getMostOutOfApp = "Get the most out of #APP_NAME"
      var completeSetupBenefit =
         "By completing the setup, #APP_NAME can  identify calls and help protect you from phone spam."
      var incompleteSetupWarning =
         "If you do not complete the setup, #APP_NAME cannot help you identify spam callers."
      var completeSetup = "Complete Setup"
      var incompleteSetupRisk =
         "#APP_NAME cannot identify and help protect you from spam callers if you do not complete the setup of the app."
      var activate = "Activate"
      var enableSettingsRisk =
         "#APP_NAME cannot identify and help protect you from spam callers if you do not enable the settings."
      var enableSettingsBenefit =
         "By enabling the settings, #APP_NAME can  identify calls and help protect you from phone spam."
      var enableSettingsWarning =
         "If you do not enable the settings, #APP_NAME cannot help you identify spam callers."
      /**
       * Upper case is stored in the value itself, as for whoIsCalling, beMoreInformed and
       * wantBetterService. A translation controls its own casing.
       */
      var seeWhoIsCalling = "SEE WHO IS CALLING"
      var dontFearSpam = "Don't fear! We will identify spam calls!"
      var whoIsCalling = "WHO IS CALLING"
      var freeFactsInstantly =
         "Get free facts instantly on who is calling you – also if caller is not your contact."
      var callLogPermissionDescription =
         "By allowing this permission the app will have access to your phone's Call Log in order to identify numbers."
      var callLog = "Call Log"
      var beMoreInformed = "BE MORE INFORMED"
      var easyCallInfoDescription =
         "See easily information on calls to your contacts. Also, see statistics and more."
      var wantBetterService = "DO YOU WANT BETTER SERVICE?"
      /**
       * Uses the same anchor markup as locationConsentHtml, with different surrounding text. The
       * two strings are independent, so editing the link in one does not change the other.
       */
      var dataSharingConsentHtml =
         "Allow us to access your data and location data and share it with our <a onclick=\"openLink" +
                 "('http://legal.sdk-vendor.example/privacy-policy/#transfer-of-data')\"><u>partners</u></a> to provide: app " +
                 "improvements, local weather forecasts, map options, more relevant ads, attribution, analytics, and research."
      var thankYou = "THANK YOU!"
      var proceedButton = "Proceed"
      var gotIt = "OK, got it"
      var iAgree = "I AGREE"
      var licenses = "Licenses"
      var doNotSellData = "Do not sell my data"
      var fromColorado = "Are you from Colorado?"
      var fromUtah = "Are you from Utah?"
      var fromConnecticut = "Are you from Connecticut?"
      var fromVirginia = "Are you from Virginia?"
      var limitSensitiveData = "Limit use of sensitive data"
      var useOfSensitiveData = "Use of sensitive data"
      /**
       * The short act titles here are separate from the later ...ActTitle properties. Some pairs
       * differ: connecticutActTitle starts with "The".
       */
      var coloradoPrivacyAct = "Colorado Privacy Act (CPA)"
      var utahPrivacyAct = "Utah Consumer Privacy Act (UCPA)"
      var connecticutPrivacyAct = "Connecticut Data Privacy Act (CTDPA)"
      var virginiaPrivacyAct = "Virginia Consumer Data Protection Act (VCDPA)"
      /**
       * \\n\\n stores a backslash followed by n, twice, not line breaks. The same holds for the
       * three state texts after this one. coloradoPrivacyBody and the other ...Body texts use real
       * \n breaks and also mark the policy phrase with ###, which these texts do not.
       */
      var coloradoPrivacyText =
         "If you are a resident in the state of Colorado, the CPA may permit you to opt-out of the sale of your " +
                 "personal data to third parties (as defined by the CPA). Our privacy policy describes the limited " +
                 "circumstances in which we may share your information with third parties.\\n\\nYou do not need to enable " +
                 "“do not sell my information” now. You can always do so later in the app, available from the settings."
      var utahPrivacyText =
         "If you are a resident in the state of Utah, the UCPA may permit you to opt-out of the sale of your personal " +
                 "data to third parties (as defined by the UCPA). Our privacy policy describes the limited circumstances in " +
                 "which we may share your information with third parties.\\n\\nYou do not need to enable “do not sell my " +
                 "information” now. You can always do so later in the app, available from the settings."
      var connecticutPrivacyText =
         "If you are a resident in the state of Connecticut, the CTDPA may permit you to opt-out of the sale of your " +
                 "personal data to third parties (as defined by the CTDPA). Our privacy policy describes the limited " +
                 "circumstances in which we may share your information with third parties.\\n\\nYou do not need to enable " +
                 "“do not sell my information” now. You can always do so later in the app, available from the settings."
      var virginiaPrivacyText =
         "If you are a resident in the state of Virginia, the VCDPA may permit you to opt-out of the sale of your " +
                 "personal data to third parties (as defined by the VCDPA). Our privacy policy describes the limited " +
                 "circumstances in which we may share your information with third parties.\\n\\nYou do not need to enable " +
                 "“do not sell my information” now. You can always do so later in the app, available from the settings."
      var calling = "Calling..."
      /**
       * ## is a two-hash token for a single insertion point. It is distinct from the paired
       * three-hash ### markers.
       */
      var callError = "Error: ## - try again."
      var callBack = "Call back"
      var quickReplyDescription = "Send quick reply, choose from several"
      var addCallerToContacts = "Add caller to your contacts"
      var sendSms = "Send SMS"
      var changeSettings = "Change settings"
      var goodMorning = "Good morning"
      var goodAfternoon = "Good afternoon"
      var goodEvening = "Good evening"
      /**
       * Holds two time tokens, XX:XX and YY:YY, so the two times can be told apart in one
       * sentence. sunriseTime and sunsetTime each use XX:XX alone.
       */
      var sunTimesToday = "Today, the sun rises at XX:XX and sets at YY:YY"
      var sunriseTime = "Sun rises at XX:XX"
      var sunsetTime = "Sun sets at XX:XX"
      var summary = "Summary"
      var lastCall = "Last call"
      var tapToCall = "Tap to call this number"
      var tapToSeeMap = "Tap to see map"
      var tapToSendEmail = "Tap to send email"
      var tapToSeeMore = "Tap to see more"
      var editContact = "Edit contact"
      var tapToReturnToCall = "Tap to go back to call"
      var alternativeBusiness = "Alternative business"
      var spamFeatureDescription =
         "This great feature gives you information on anybody who calls and helps you avoid spam callers."
      /**
       * Lower-case xxx is a token separate from the upper-case XXX of minutesAgo. Each of these
       * seven texts ends with a colon and a space, so a value can follow directly.
       */
      var callsTodayCount = "Number of calls with xxx today: "
      var callsWeekCount = "Number of calls with xxx this week: "
      var callsMonthCount = "Number of calls with xxx this month: "
      var minutesTodayCalled = "Minutes called with xxx today: "
      var minutesWeekCalled = "Minutes called with xxx this week: "
      var minutesMonthCalled = "Minutes called with xxx this month: "
      var minutesTotalCalled = "Minutes called with xxx total: "
      /**
       * Short weather condition names, with unknownWeather as the catch-all text. clearSky, mist
       * and the forecast terms further down are separate properties with their own wording.
       */
      var clear = "Clear"
      var cloudy = "Cloudy"
      var foggy = "Foggy"
      var hazy = "Hazy"
      var icy = "Icy"
      var rainy = "Rainy"
      var snowy = "Snowy"
      var stormy = "Stormy"
      var windy = "Windy"
      var unknownWeather = "Unknown"
      var appNotApprovedTitle = "App not approved for Calldorado Release"
      var appNotApprovedMessage =
         "This app has not yet been approved for release with Calldorado, please submit an APK on My Calldorado for review. You can still continue to test your app."
      var swipeToStart = "Swipe to get started right away!"
      /**
       * proceed, proceedButton, proceedLabel and proceedCaps all read "Proceed" despite the name
       * proceedCaps. Each is stored separately.
       */
      var proceedLabel = "Proceed"
      var beMoreInformedTitle = "Be more informed"
      var easyCallInfoLong =
         "Easily see call information about your contacts. Also, see statistics and more."
      var canWeAccessContacts = "Can we access your contacts?"
      var whoIsCallingQuestion = "Who is calling?"
      var freeFactsInstantlyLong =
         "Get free facts instantly on who is calling you – also if caller is not your contact."
      var canWeManageCalls = "Can we manage calls?"
      var whoIsInVicinity = "Who is in vicinity?"
      var realTimeNearbyContacts = "See real-time if your contacts are nearby."
      var dataAccessConsentLong =
         "Allow us to access your data and location data and share it with our partners to provide: app improvements, local weather forecasts, map options, more relevant ads, attribution, analytics, and research."
      /**
       * spamCaller and spamCallerUpper differ only in the case of "SPAM". Casing is stored in the
       * text; this class does not apply it.
       */
      var spamCaller = "Spam caller"
      var spamCallerUpper = "SPAM caller"
      var searchResult = "Search result"
      var unknownContact = "Unknown contact"
      var writeEmail = "Write an email"
      var setReminder = "Set a reminder"
      var getRidOfAds = "Get rid of ads"
      var contactWithWhatsapp = "Contact with Whatsapp"
      var contactWithSkype = "Contact with Skype"
      var searchOnGoogle = "Search on Google"
      var warnFriends = "Warn your friends"
      var youMissedCall = "You missed a call"
      var unansweredCall = "Unanswered call"
      var wantCallBack = "want to call back?"
      var wantCallAgain = "want to call again?"
      var sport = "Sport"
      var alternatives = "Alternatives"
      var details = "Details"
      var sponsored = "Sponsored"
      var install = "install"
      var endCall = "END CALL"
      var identifyContact = "Identify contact"
      var enterName = "Enter name"
      var reminderLabel = "Reminder"
      /**
       * ### here marks a single insertion point, not a pair as in privacyAcceptPrompt.
       */
      var callBackTemplate = "Call back ###"
      var avoidSpamCalls = "Avoid Spam Calls"
      /**
       * Uses real \n line breaks. spamShareTemplate further down writes \\n and so stores
       * backslash-n characters. The two share texts are separate properties and are not kept in
       * step.
       */
      var spamAlertShareMessage =
         "Hi I just wanted to let you know that I am receiving spam calls from this number: ### \n\nIf you want to receive " +
                 "spam alerts, download this app with caller ID: "
      var contactShareMessage =
         "Hi, i want to share this contact with you. Click on the attachment to save the contact.\n\nDownload CIA to " +
                 "identify unknown numbers: "
      var contactSuggestion = "Contact suggestion"
      var blockThisCaller = "Block this caller"
      var blockConfirmation = "Are you sure you want to block this contact?"
      var undo = "Undo"
      var numberBlocked = "The number is blocked"
      var numberUnblocked = "The number is unblocked"
      var reminderSet = "Reminder is set"
      var customMessageDeleted = "Your custom message has been deleted."
      var reminderDeletedNotice = "Your reminder has been deleted."
      var pickATimeLabel = "Pick a time"
      /**
       * Durations are written out as text with the numbers inside. Nothing here links 5, 30 or 60
       * minutes to a numeric value in code.
       */
      var fiveMinutes = "5 minutes"
      var thirtyMinutes = "30 minutes"
      var oneHour = "1 hour"
      var customTime = "Custom time"
      /**
       * Uses the typographic apostrophe ’, as do cantTalkTextMe and dontShowAgain. cantTalkNow
       * above uses the ASCII apostrophe.
       */
      var cantTalkCallLater = "Can’t talk right now, I’ll call you later"
      var cantTalkTextMe = "Can’t talk right now, text me"
      var onMyWayEllipsis = "On my way…"
      var customMessage = "Custom message"
      var sms = "SMS"
      var drag = "Drag"
      var dismiss = "Dismiss"
      var readMore = "Read more"
      var noResultsNetwork = "Sorry, no results due to poor network coverage."
      var privateNumberEllipsis = "Private number..."
      var searchingEllipsis = "Searching..."
      /**
       * The one-minute wait is literal text. Nothing in this class relates it to an actual time
       * limit.
       */
      var searchLimitReached =
         "Search limit reached, please try again after 1 minute"
      var callComplete = "Call complete"
      var noAnswerLabel = "No answer"
      var other = "Other"
      var redial = "Redial"
      var callNow = "Call now"
      var saveLabel = "Save"
      var missedCallLabel = "Missed call"
      var contactSaved = "Contact saved"
      var newContact = "New Contact"
      var sendLabel = "Send"
      var foundIn = "Found in"
      var foundInContacts = "Found in contacts"
      var writeReviewOptional = "Write a review (optional)"
      var writeReview = "Write a review"
      var ratingSent = "Rating sent"
      var rateCompany = "Rate this company"
      /**
       * Follows the same Formatter rule as aftercallIntroMessage: exactly one %s.
       */
      var welcomeTo = "Welcome to %s"
      var settingsWord = "settings"
      var privacyPolicy = "Privacy Policy"
      var eula = "EULA"
      var block = "Block"
      var blocked = "Blocked"
      var map = "Map"
      var like = "Like"
      var unknownContactLabel = "Unknown contact"
      var editPhoneInfo = "Edit info for phone number:"
      var helpOthersIdentify = "Help others identify this number"
      var shareExperience = "Share your experience"
      var helpLoveSure = "Sure - I'd love to help!"
      var thanksForHelping = "Thanks for helping out!"
      var businessNumber = "Business number"
      var category = "Category"
      var businessName = "Business name"
      var submit = "Submit"
      var firstName = "First name"
      var lastName = "Last name"
      var streetAddress = "Street address"
      var zipCode = "Zip code"
      var city = "City"
      /**
       * Ends with a space so that further text can be appended directly.
       */
      var pleaseFillOut = "Please fill out "
      var dontShowAgain = "Don’t show this screen for this number again"
      var address = "Address"
      var goToApp = "Go to app"
      var changesSaved = "Changes saved"
      var locationSearchImprove = "Use your location to improve search results"
      var enableMoreScreens =
         "Please enable more screens in order to use this feature."
      var overlayPermission = "Overlay Permission"
      var okayLabel = "Okay"
      var permissionsExplained = "Permissions explained"
      var permissionsNeeded =
         "In order to be able to use all app features the following permissions are needed:"
      var cancelLabel = "Cancel"
      var neverAskAgain = "Never ask again"
      var noThanks = "No, thanks"
      /**
       * This text and willIdentifyCalls each take exactly one %s for String.format.
       */
      var newFeatureAllows = "New feature allows %s to identify calls for you"
      var willIdentifyCalls = "%s will identify calls for you"
      var allow = "Allow"
      var deny = "Deny"
      var sendingSms = "Sending sms..."
      /**
       * The trailing space after "Error:" lets error details follow directly.
       */
      var smsFailed = "Failed to send SMS. Error: "
      var blockFutureCalls = "Block future calls from this number"
      var favourite = "Favourite"
      /**
       * Ends with a space and has no question mark, so it reads as the start of a question that
       * needs text appended to finish it.
       */
      var doYouWantToCall = "Do you want to call "
      var deleteDataContent = "Delete your data & content"
      var dataSharingDisabled = "Your personal data sharing is disabled."
      var sensitiveDataLimited = "Use of your sensitive data has been limited"
      var sensitiveDataEnabled = "Use of your sensitive data has been enabled"
      var sureDeleteAll =
         "Are you sure? If you proceed all data & content will be deleted. We will no longer be able to provide you with our services, to be able to continue using the app you would need to reoptin."
      var disablingSharingRestricts =
         "By disabling to share your personal info you are restricting some of this app's free services and content."
      var limitingRestricts =
         "By limiting use of sensitive data you are restricting some of the app's free services and content. \n\nYou can change your location settings to your preference."
      var enableSensitiveQuestion = "Enable use of sensitive data?"
      var locationFeatureRequires =
         "To use the app’s location feature, both access to sensitive data needs to be enabled and precise location needs to be allowed all the time."
      var dataLabel = "Data"
      var adPersonalizationLabel = "Ad personalization"
      var adsMoreRelevant = "Make the ads shown more relevant to you."
      var removeAllData =
         "Remove all your data & content from this application. Be aware that this will reset the app and erase all data."
      var customizeAdPersonalization = "Customize Ad Personalization?"
      var continuingCustomize =
         "By continuing you can customize your preferences for personalized ads."
      /**
       * DELETE, DISABLE, LIMIT, ENABLE and continueUpper are stored in upper case, separately from
       * lower- or mixed-case variants such as enableLabel.
       */
      var deleteUpper = "DELETE"
      var disableUpper = "DISABLE"
      var limitUpper = "LIMIT"
      var enableUpper = "ENABLE"
      var preparingApp = "Preparing app..."
      var preparingConditions = "Preparing conditions…"
      var thankYouDownloading = "Thank you for downloading this app."
      var acceptTermsFunction =
         "In order for it to function, please accept the following terms and conditions."
      var noDataCollected =
         "This app will not use or collect any data that can be used in any way to identify you."
      var euRegulations = "Due to new EU regulations we have updated our conditions."
      var reviewAndAccept =
         "Please review and accept to continue to use this app."
      var acceptTermsWork =
         "Please accept terms & conditions in order for this app to work."
      var tryAgain = "Try Again"
      var continueUpper = "CONTINUE"
      /**
       * acceptLower and acceptLowerTwo hold identical text but are independent properties.
       */
      var acceptLower = "accept"
      var acceptLowerTwo = "accept"
      var nation = "Nation"
      var applicationIcon = "Application icon"
      var callBackLastCaller = "Call back to last caller"
      var headerCallBlocking = "Header Call Blocking"
      var callInfoNotInContactsLong =
         "Call information after a call from a number not in your contact list with multiple options to handle contact " +
                 "information"
      var adPersonalizationTitle = "Ad personalization"
      var featureShowInfoLong =
         "This great feature will show you information on a caller not in your contact list. You will also have many " +
                 "options to easily handle the contact information. \n\nDismissing this great feature will stop you from " +
                 "seeing this useful information."
      var proceedCaps = "Proceed"
      var keepItLong = "Keep it"
      var loadingCaption = "Loading…"
      /**
       * The \n after the question mark is a real line break, so the text shows on two lines.
       */
      var sureNoCallInfo =
         "Are you sure? \nYou will not be able to see any call information."
      var featureSpamLongAlias =
         "This great feature gives you information on anybody who calls and helps you avoid spam callers."
      /**
       * Ends with two real line breaks after the sentence. Text appended to it therefore starts a
       * new paragraph.
       */
      var realTimeRequirementLong =
         "Real-time call information can only be active with at least one other feature activated.\n\n"
      var noteNoCallInfoLong =
         "Note: No call information will be shown to you until re-activated."
      var settingsTitle = "Settings"
      var alwaysShowCallInfoLong = "Always show call information"
      var successTitle = "Success!"
      /**
       * A single string that lists five features, each preceded by \n\n and a hyphen. The list is
       * fixed text and is not built from any settings.
       */
      var featureAddedList =
         "The following feature has been added:\n\n- Real-time caller ID\n\n- Missed calls\n\n- Completed calls\n\n- No Answer\n\n- Unknown caller"
      var sureAllDataLostLong = "Are you sure? All data will be lost"
      var okayCaption = "Okay"
      var everythingDeletedLong = "Everything is deleted"
      var callInfoSettingsTitle = "Call information settings"
      var identifyCallersLong =
         "Identify callers - even the ones not in your contact list."
      var missedCallTitle = "Missed call"
      var missedCallInfoDescription =
         "Call information after a missed call with multiple options to handle contact information."
      var completedCallTitle = "Completed call"
      var completedCallInfoDescription =
         "Call information after a call is completed with multiple options to handle contact information."
      var noAnswerTitle = "No answer"
      var unansweredCallInfoDescription =
         "Call information after an unanswered call with multiple options to handle contact information."
      var unknownCallerTitle = "Unknown caller"
      var extrasTitle = "Extras"
      var showCallInfoContacts = "Show call info for contacts"
      var yourLocationTitle = "Your location"
      var realTimeCallInfoTitle = "Real-time call information"
      var showRemindersTitle = "Show reminders in notifications"
      var otherTitle = "Other"
      var deleteDataContentTitle = "Delete your data & content"
      var customizeAdPersonalizationTitle = "Customize Ad Personalization?"
      var customizeAdPersonalizationDesc =
         "By continuing you can customize your preferences for personalized ads."
      var cancelCaption = "Cancel"
      var continueCaption = "Continue"
      /**
       * Similar to sureDeleteAll but with different punctuation and "opt-in" instead of "reoptin".
       * The two are stored separately.
       */
      var sureOptInLong =
         "Are you sure? If you proceed all data & content will be deleted. We will no longer be able to provide you with our " +
                 "services. To be able to continue using the app you would need to opt-in."
      var instantFeatureLong =
         "This great feature will instantly show information on a caller not in your contact list. You will also have many " +
                 "options to easily handle the contact information. Dismissing this great feature will stop you from seeing " +
                 "this useful information."
      var sureNoCallerInfo =
         "Are you sure? You will not be able to see any caller information."
      var spamFeatureLong =
         "This great feature gives you information on anybody who calls and helps you avoid spam callers."
      var aboutTitle = "About"
      var readUsagePrivacyTermsLong = "Read the usage and privacy terms"
      var licensesTitle = "Licenses"
      /**
       * The license name CC BY-SA 3.0 US is part of the displayed text and stays literal in every
       * language.
       */
      var historicalDataLicense = "Data for historical facts licensed under the CC BY-SA 3.0 US license"
      var reportIssuesTitle = "Report issues"
      var emailIssueTitle = "Email issue"
      var mailContinueInstructions =
         "By continuing you will be guided to your mail, in which a data file will be attached."
      var crashDataFileDescription =
         "The file contains crash data related to the issue in your application. The data collected is only used to inform " +
                 "us of the crashes in your application in order for our developers to analyze reasons for the error and fix any " +
                 "issues in future updates." +
                 "The file does not in any way identify users or collect any personal information and will only be used to solve the reported issue."
      var crashReportingConsent =
         "By proceeding you confirm that you agree for this service to have unrestricted rights to collect crash reporting " +
                 "data for the above-mentioned purposes."
      var appearanceTitle = "Appearance"
      var addToContactsAction = "Add to contacts"
      /**
       * Muted and unmuted states are paired as separate properties for the microphone and the
       * ringtone. Each toggle direction has its own text.
       */
      var microphoneMuted = "Microphone muted"
      var microphoneUnmuted = "Microphone unmuted"
      var ringtoneMuted = "Ringtone muted"
      var ringtoneUnmuted = "Ringtone unmuted"
      var newFeatureTitle = "New feature"
      var darkModeAvailable = "Dark mode is now available."
      var tryItCaption = "Try it!"
      var seeCallInfoAction = "See call information"
      var enableCallInfoFuture = "Enable call information for future calls"
      var enableLabel = "Enable"
      var entertainment = "Entertainment"
      var health = "Health"
      var identifyingLabel = "Identifying..."
      var done = "Done"
      var brokenClouds = "Broken clouds"
      /**
       * chanceOfRain, humidity, pressure, sunriseLabel, sunsetLabel and wind end with a space, and
       * feelsLike ends with a colon and a space, so a value can follow directly. The condition
       * names around them have no trailing space.
       */
      var chanceOfRain = "Chance of rain "
      var clearSky = "Clear sky"
      var currentWeather = "Current Weather"
      var dailyForecast = "Daily Forecast"
      var enableWeather = "Enable"
      var feelsLike = "Feels like: "
      var fewClouds = "Few clouds"
      var hourlyForecast = "Hourly Forecast"
      var humidity = "Humidity "
      var mist = "Mist"
      var pressure = "Pressure "
      var rain = "Rain"
      var scatteredClouds = "Scattered clouds"
      var showerRain = "Shower rain"
      var snow = "Snow"
      var sunriseLabel = "Sunrise "
      var sunsetLabel = "Sunset "
      var thunderstorm = "Thunderstorm"
      var wind = "Wind "
      var detailedWeatherEnable =
         "You can also enable detailed weather information for your current location."
      var world = "World"
      var technology = "Technology"
      var science = "Science"
      var readersAlsoViewed = "Readers also viewed"
      var sureQuestion = "Are you sure?"
      var completedCallsPlural = "Completed calls"
      var missedCallsPlural = "Missed calls"
      var searchNumberEllipsis = "Search number..."
      /**
       * Written with \\n, so the stored text contains backslash-n characters rather than line
       * breaks. spamAlertShareMessage uses real line breaks and has slightly different
       * punctuation.
       */
      var spamShareTemplate =
         "Hi, I just wanted to let you know that I am receiving spam calls from this number: ### \\n\\n If " +
                 "you want to receive spam alerts, download this app with caller ID:"
      var errorOccurred = "An error occurred!"
      /**
       * Holds a single X, distinct from the XXX, [X] and xxx tokens elsewhere.
       */
      var versionX = "Version X"
      var enhanceCallExperience = "Enhance your call experience"
      var enableScreenQuestion =
         "Would you like to enable this screen for future calls?\nIt will be shown only after the call has ended."
      var yesEnableIt = "Yes, enable it"
      var callRelatedReminder = "Your call related reminder"
      var termsUpdatedMessage =
         "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and " +
                 "useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions?"
      var newsWeatherUpdateMessage =
         "Dear valued user. The app has recently been updated, with added features like news and weather cards on " +
                 "this call information screen."
      var appUpdatedTitle = "App Updated"
      var yesAccept = "Yes - Accept"
      var readMoreTitle = "Read More"
      /**
       * Pairs with openWeatherUrl. The credit names the OpenWeather service, and the next property
       * holds its web address as plain text, which translations leave unchanged.
       */
      var weatherDataCredit = "Weather data provided by OpenWeather"
      var openWeatherUrl = "https://openweathermap.org"
      var statePrivacyRights = "Your state privacy rights"
      var selectStateMessage =
         "Please select your state of residence so we can determine the specific rights available to you."
      var doNotSellInfo = "Do not sell my info"
      var confirm = "Confirm"
      /**
       * Wraps "Privacy Policy" in a ### pair, as privacyAcceptPrompt does. The state ...Body texts
       * below use the same pair around lower-case "privacy policy".
       */
      var learnMorePrivacy =
         "To learn more about how we handle your personal data read our ###Privacy Policy###."
      var coloradoActTitle = "Colorado Privacy Act (CPA)"
      /**
       * Real \n\n breaks split each ...Body text into paragraphs. These properties are independent
       * of the coloradoPrivacyText family above, which uses escaped \\n and has no ### markers.
       */
      var coloradoPrivacyBody =
         "If you are a resident in the state of Colorado, the CPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the CPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      /**
       * Starts with "The", unlike connecticutPrivacyAct above. Both are separate properties.
       */
      var connecticutActTitle = "The Connecticut Data Privacy Act (CTDPA)"
      var connecticutPrivacyBody =
         "If you are a resident in the state of Connecticut, the CTDPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the CTDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var virginiaActTitle = "Virginia Consumer Data Protection Act (VCDPA)"
      var virginiaPrivacyBody =
         "If you are a resident in the state of Virginia, the VCDPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the VCDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var californiaActTitle = "California Consumer Privacy Act (CCPA)"
      var californiaPrivacyBody =
         "If you are a California resident, California Civil Code Section 1798.120, of the CCPA, may permit you to ‘opt out’ of your ‘personal information’ to ‘third parties’ (as those terms are defined by CCPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var oregonActTitle = "Oregon Consumer Privacy Act (OCPA)"
      var oregonPrivacyBody =
         "If you are a resident in the state of Oregon, the OCPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the OCPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var montanaActTitle = "Montana Consumer Data Privacy Act (MCDPA)"
      var montanaPrivacyBody =
         "If you are a resident in the state of Montana, the MCDPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the MCDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var texasActTitle = "Texas Data Privacy and Security Act (TDPSA)"
      /**
       * Texas is the only ...Body text with a third paragraph, a notice placed between the policy
       * sentence and the closing sentence.
       */
      var texasPrivacyBody =
         "If you are a resident in the state of Texas, the TDPSA may permit you to opt-out of the sale of your personal data to third parties (as defined by the TDPSA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nNotice: We may sell your sensitive personal data. Texas consider precise geolocation information to be sensitive personal data. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var utahActTitle = "Utah Consumer Privacy Act (UCPA)"
      var utahPrivacyBody =
         "If you are a resident in the state of Utah, the UCPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the UCPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var delawareActTitle = "Delaware Personal Data Privacy Act (DPDPA)"
      var delawarePrivacyBody =
         "If you are a resident in the state of Delaware, the DPDPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the DPDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var iowaActTitle = "Iowa Consumer Data Protection Act (ICDPA)"
      var iowaPrivacyBody =
         "If you are a resident in the state of Iowa, the ICDPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the ICDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var newHampshireActTitle = "New Hampshire Privacy Act (SB 225)"
      var newHampshirePrivacyBody =
         "If you are a resident in the state of New Hampshire, the SB 225 may permit you to opt-out of the sale of your personal data to third parties (as defined by the ICDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var newJerseyActTitle = "New Jersey Data Privacy Law (SB 332)"
      var newJerseyPrivacyBody =
         "If you are a resident in the state of New Jersey, the SB 332 may permit you to opt-out of the sale of your personal data to third parties (as defined by the ICDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var marylandActTitle = "Maryland Online Data Privacy Act (MODPA)"
      var marylandPrivacyBody =
         "If you are a resident in the state of Maryland, the MODPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the ICDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var nebraskaActTitle = "Nebraska Data Privacy Act (NDPA)"
      var nebraskaPrivacyBody =
         "If you are a resident in the state of Nebraska, the NDPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the ICDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var tennesseeActTitle = "Tennessee Information Protection Act (TIPA)"
      var tennesseePrivacyBody =
         "If you are a resident in the state of Tennessee, the TIPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the ICDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      var minnesotaActTitle = "Minnesota Consumer Data Privacy Act (MCDPA)"
      var minnesotaPrivacyBody =
         "If you are a resident in the state of Minnesota, the MCDPA may permit you to opt-out of the sale of your personal data to third parties (as defined by the ICDPA). Our ###privacy policy### describes the limited circumstances in which we may share your information with third parties. \n\nYou do not need to enable “do not sell my information” now. You can always do so later in the app, available from the settings."
      /**
       * latestNews and weatherForecast end the property list. A new text added as another var with
       * an English initializer is inherited unchanged by every existing bundle until that bundle
       * assigns its own value.
       */
      var latestNews = "Latest News"
      var weatherForecast = "Weather forecast"
   }

   /**
    * Country codes compared with Locale.getCountry using ignoreCase, so both "ES" and "es" select
    * Spain. They are private to the object and read only inside resolveStrings.
    */
   private const val ES = "ES"
   /**
    * Only country "PT" selects "pt-rPT". Any other country, or none, leads to "pt-rBR".
    */
   private const val PT = "PT"
   /**
    * Only country "TW" selects "zh-rTW". Every other "zh" case resolves to "zh-rCN".
    */
   private const val TW = "TW"
}
