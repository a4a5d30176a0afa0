/*
 * Maps each tutorial key string passed between screens to the activity class that shows that page.
 */
package com.application.tutorial.activity

enum class ActivityEnum(val tutorialKey: String, val activityClass: Class<*>) {
    FIRST_TUTORIAL_ACTIVITY("first_tutorial_activity", TutorialActivityTutorial::class.java),
    SECOND_TUTORIAL_ACTIVITY("second_tutorial_activity", TutorialActivityTutorial2::class.java),
    THIRD_TUTORIAL_ACTIVITY("third_tutorial_activity", TutorialActivityTutorial3::class.java),
    FOURTH_TUTORIAL_ACTIVITY("fourth_tutorial_activity", TutorialActivityTutorial4::class.java);

    companion object {
        fun fromValue(value: String): ActivityEnum? {
            // Linear search over four entries; an unknown or empty key yields null.
            return ActivityEnum.entries.find { it.tutorialKey == value }
        }
    }
}
