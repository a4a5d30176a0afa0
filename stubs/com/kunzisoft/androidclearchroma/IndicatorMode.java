// Stand-in for com.kunzisoft.androidclearchroma.IndicatorMode (AndroidClearChroma colour picker, not served): how a
// channel's value is shown.
package com.kunzisoft.androidclearchroma;

public enum IndicatorMode {
    DECIMAL,
    HEX
}
