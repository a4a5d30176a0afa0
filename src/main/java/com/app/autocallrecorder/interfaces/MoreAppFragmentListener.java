/*
 * Host callbacks for tab selection, logout, rating, sharing, privacy policy and refresh.
 */
package com.app.autocallrecorder.interfaces;

public interface MoreAppFragmentListener {
  void onTabSelected(int position);
  void onLogout();
  void onRateApp();
  void onShareApp();
  void onPrivacyPolicy();
  void onRefresh();
}
