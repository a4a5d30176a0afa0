// Stand-in for the caller-ID SDK's ad-provider debug settings (com.calldorado.configs.DebugLogger2), which no registry
// serves: the overrides the SDK's ads debug page sets and its ad code reads, under the names the callers use (the
// SDK's obfuscated ones next to the plain ones). No override is kept: keys are empty, choices are null (the configs
// decide), every ad kind may fill, debug mode is off, and the setters keep nothing.
package com.calldorado.configs;

import android.util.Log;

import unnamed.AdFormat;
import unnamed.AdSourceType;
import unnamed.EnabledState;
import unnamed.LoadStrategy;

public class DebugLogger2 {
    /** The ads debug log: written to the Android log only. */
    public void addAdLog(String entry) {
        Log.d("DebugLogger2", entry);
    }

    /** The ad unit ids and keys set on the debug page: none. */
    public String A1() {
        return "";
    }

    public String C0() {
        return "";
    }

    public String F1() {
        return "";
    }

    public String H() {
        return "";
    }

    public String J1() {
        return "";
    }

    public String K() {
        return "";
    }

    public String O() {
        return "";
    }

    public String O1() {
        return "";
    }

    public String R1() {
        return "";
    }

    public String S() {
        return "";
    }

    public String U1() {
        return "";
    }

    public String X() {
        return "";
    }

    public String Y0() {
        return "";
    }

    public String a0() {
        return "";
    }

    public String c() {
        return "";
    }

    public String e0() {
        return "";
    }

    public String f() {
        return "";
    }

    public String f1() {
        return "";
    }

    public String j1() {
        return "";
    }

    public String k() {
        return "";
    }

    public String m1() {
        return "";
    }

    public String p0() {
        return "";
    }

    public String r() {
        return "";
    }

    public String t() {
        return "";
    }

    public String t1() {
        return "";
    }

    public String v0() {
        return "";
    }

    public String w1() {
        return "";
    }

    public String y0() {
        return "";
    }

    public String getAdmobAdaptiveUnitId() {
        return "";
    }

    public String getAdmobMrecUnitId() {
        return "";
    }

    public String getAdmobNativeUnitId() {
        return "";
    }

    public String getApplovinAmazonUnitId() {
        return "";
    }

    public String getApplovinMrecUnitId() {
        return "";
    }

    public String getApplovinNativeUnitId() {
        return "";
    }

    public String getGamMrecUnitId() {
        return "";
    }

    public String getGamNativeUnitId() {
        return "";
    }

    /** The numbers set on the debug page (ads a load, retries, waits): none, so the configs decide. */
    public String maxAdsPerLoadOverride() {
        return null;
    }

    public String retryLimitOverride() {
        return null;
    }

    public String timeoutOverride() {
        return null;
    }

    public String refreshIntervalOverride() {
        return null;
    }

    public String delayOverride() {
        return null;
    }

    /** Every ad kind may fill. */
    public boolean B0() {
        return true;
    }

    public boolean D1() {
        return true;
    }

    public boolean E1() {
        return true;
    }

    public boolean J0() {
        return true;
    }

    public boolean K0() {
        return true;
    }

    public boolean M1() {
        return true;
    }

    public boolean N1() {
        return true;
    }

    public boolean R() {
        return true;
    }

    public boolean V() {
        return true;
    }

    public boolean X1() {
        return true;
    }

    public boolean h1() {
        return true;
    }

    public boolean i1() {
        return true;
    }

    public boolean j() {
        return true;
    }

    public boolean j0() {
        return true;
    }

    public boolean n() {
        return true;
    }

    public boolean o() {
        return true;
    }

    public boolean o0() {
        return true;
    }

    public boolean p() {
        return true;
    }

    public boolean u0() {
        return true;
    }

    public boolean isAdmobAdaptiveEnabled() {
        return true;
    }

    public boolean isAdmobMrecEnabled() {
        return true;
    }

    public boolean isAdmobNativeEnabled() {
        return true;
    }

    public boolean isApplovinAmazonEnabled() {
        return true;
    }

    public boolean isApplovinMrecEnabled() {
        return true;
    }

    public boolean isApplovinNativeEnabled() {
        return true;
    }

    public boolean isGamMrecEnabled() {
        return true;
    }

    public boolean isGamNativeEnabled() {
        return true;
    }

    /** Debug mode and debug logging are off. */
    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isAdDebugEnabled() {
        return false;
    }

    public boolean isDebugLoggingEnabled() {
        return false;
    }

    /** The switches set on the debug page: none, so the configs decide. */
    public EnabledState R0() {
        return null;
    }

    public EnabledState Y1() {
        return null;
    }

    public EnabledState f0() {
        return null;
    }

    public EnabledState r0() {
        return null;
    }

    public EnabledState adsEnabledOverride() {
        return null;
    }

    public EnabledState autoRefreshOverride() {
        return null;
    }

    /** The load order chosen on the debug page: none. */
    public LoadStrategy U0() {
        return null;
    }

    public LoadStrategy b2() {
        return null;
    }

    public LoadStrategy loadStrategyOverride() {
        return null;
    }

    /** The first and second ad provider chosen on the debug page: none. */
    public AdSourceType N() {
        return null;
    }

    public AdSourceType W() {
        return null;
    }

    public AdSourceType getPrimaryAdSource() {
        return null;
    }

    public AdSourceType getSecondaryAdSource() {
        return null;
    }

    /** The in-app ad formats chosen on the debug page: none. */
    public AdFormat d1() {
        return null;
    }

    public AdFormat g0() {
        return null;
    }

    /** The debug page's setters: nothing is kept. */
    public void A0(boolean value) {
    }

    public void C1(boolean value) {
    }

    public void Q1(boolean value) {
    }

    public void T1(boolean value) {
    }

    public void U(boolean value) {
    }

    public void W0(boolean value) {
    }

    public void W1(boolean value) {
    }

    public void Z(boolean value) {
    }

    public void a1(boolean value) {
    }

    public void a2(boolean value) {
    }

    public void c0(boolean value) {
    }

    public void e(boolean value) {
    }

    public void h(boolean value) {
    }

    public void l0(boolean value) {
    }

    public void l1(boolean value) {
    }

    public void m(boolean value) {
    }

    public void o1(boolean value) {
    }

    public void t0(boolean value) {
    }

    public void v(boolean value) {
    }

    public void v1(boolean value) {
    }

    public void x0(boolean value) {
    }

    public void B1(String value) {
    }

    public void E0(String value) {
    }

    public void G1(String value) {
    }

    public void I(String value) {
    }

    public void L0(String value) {
    }

    public void P(String value) {
    }

    public void P1(String value) {
    }

    public void S0(String value) {
    }

    public void S1(String value) {
    }

    public void T(String value) {
    }

    public void V0(String value) {
    }

    public void V1(String value) {
    }

    public void Y(String value) {
    }

    public void Z0(String value) {
    }

    public void b0(String value) {
    }

    public void c2(String value) {
    }

    public void d(String value) {
    }

    public void g(String value) {
    }

    public void k0(String value) {
    }

    public void k1(String value) {
    }

    public void l(String value) {
    }

    public void n1(String value) {
    }

    public void s(String value) {
    }

    public void s0(String value) {
    }

    public void u(String value) {
    }

    public void u1(String value) {
    }

    public void x1(String value) {
    }

    public void z0(String value) {
    }

    public void E(EnabledState value) {
    }

    public void G0(EnabledState value) {
    }

    public void H1(EnabledState value) {
    }

    public void y1(EnabledState value) {
    }

    public void D0(AdSourceType value) {
    }

    public void y(AdSourceType value) {
    }

    public void D(AdFormat value) {
    }

    public void F0(AdFormat value) {
    }

    public void F(LoadStrategy value) {
    }

    public void H0(LoadStrategy value) {
    }
}
