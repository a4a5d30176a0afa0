package engine.app.analytics

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

fun Context.logBillingEvent(bStatus: String, pName: String, pageName: String) {
    // Event name is prefix, status, product and page joined by underscores, e.g. status "success",
    // product "pro" and page "home" give "<prefix>_success_pro_home".
    val gaEvent = listOf(EngineAnalyticsConstant.billingEventPrefix(), bStatus, pName, pageName).joinToString("_")
    println("logEent  logBillingGAEvents.." + gaEvent)
    logEvent2(gaEvent)
}

fun Context.logEvent2(event: String?) {
    event?.apply {
        logFirebaseEvent(this, null, null)
    }
}

fun Context.logEventWithName(event: String?, key: String?) {
    event?.apply {
        logFirebaseEvent(this, key, null)
    }
}

fun Context.logFirebaseEvent(event: String?, key: String?, value: String?) {
    event?.apply {
        val bundle = Bundle()
        // Firebase event names are limited to 40 characters, so longer names keep only their first
        // 40.
        val paramValue = this.substring(0, this.length.coerceAtMost(40))
        // Without a key, the truncated name doubles as the parameter key.
        val param = key ?: paramValue

        if (value == null) {
            bundle.putString(param, param)
        } else {
            bundle.putString(param, value)
        }
        println("UploadActivity.onCreate adfjaskdjfdla >>>>> 008787 $paramValue")
        FirebaseAnalytics.getInstance(this@logFirebaseEvent).logEvent(paramValue, bundle)
    }
}

/**
 * Logs nothing while the fragment has no context.
 */
fun Fragment.logFragmentEvent(event: String?) {
    context?.apply {
        logEvent2(event)
    }
}

/**
 * Logs one event. Java callers reach it as AppAnalyticsKt.logEvent(context, event); a null
 * context (a detached fragment) logs nothing.
 */
fun logEvent(context: Context?, event: String?) {
    context?.logEvent2(event)
}

/**
 * Logs an event under a key that groups it, e.g. ("CALL_PLAYER_ADD_NOTE", "CL_NEW_ADD_NOTE").
 */
fun logEvent(context: Context?, key: String?, event: String?) {
    context?.logEventWithName(event, key)
}

fun logAnalyticsEvent(context: Context?, event: String?) = logEvent(context, event)

fun Fragment.logAnalyticsEvent(event: String?) = logFragmentEvent(event)

fun Context.sendAnalyticsEvent(event: String?) = logEvent2(event)

fun Fragment.sendAnalyticsEvent(event: String?) = logFragmentEvent(event)

fun trackEvent(context: Context?, event: String?) = logEvent(context, event)

fun Fragment.trackEvent(event: String?) = logFragmentEvent(event)

fun logEventsWpa(context: Context?, event: String?) = logEvent(context, event)

fun logPageView(context: Context?, page: String?) = logEvent(context, page)

/** A GA-style event: the event name alone. */
fun logGAEvents(context: Context?, event: String?) = logEvent(context, event)

/**
 * A billing page event with the plan it concerns and the page it came from, logged as one name,
 * e.g. ("InappPlanPurchaseFailed", "M", "Launch") gives "InappPlanPurchaseFailed_M_Launch".
 */
fun logBillingAnalyticsEvent(context: Context?, event: String?, plan: String?, pageId: String?) =
    logEvent(context, listOf(event, plan, pageId).joinToString("_"))

/** An event with two values, logged as one name (see logBillingAnalyticsEvent). */
fun logEventWithParams(context: Context?, event: String?, first: String?, second: String?) =
    logBillingAnalyticsEvent(context, event, first, second)
