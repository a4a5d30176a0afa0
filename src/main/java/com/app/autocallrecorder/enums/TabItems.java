/*
 * Declares six constants whose ordinals run from 0 to 5 in the order written.
 */
package com.app.autocallrecorder.enums;

public enum TabItems {
    RECORDING,
    SETTING,
    MOBILE_LOCATOR,
    BACKUP,
    MORE,
    FAQ
}
