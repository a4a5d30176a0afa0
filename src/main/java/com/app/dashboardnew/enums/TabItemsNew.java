package com.app.dashboardnew.enums;

/**
 * Tools that ShowFragmentToolsActivity hosts, named by the "type" extra.
 */
public enum TabItemsNew {
    MOBILE_LOCATOR,
    /**
     * This and VOICERECORDING reach the host's default branch, which closes it.
     */
    CALLBLOCKER,
    BACKUP,
    VOICERECORDING,
    FAQ
}
