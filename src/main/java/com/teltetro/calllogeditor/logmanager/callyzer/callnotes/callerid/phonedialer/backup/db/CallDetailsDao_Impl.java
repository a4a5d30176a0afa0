package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.db;

import java.util.Collections;
import java.util.List;

public final class CallDetailsDao_Impl implements CallDetailsDao {

  /**
   * Always returns the shared, immutable empty list of classes.
   */
  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }
}
