/*
 * Holds a fixed table of the app's selectable languages, each with a constant name, a display
 * label and a language code. Each entry's index equals its position in the languages array, 0
 * through 10, so a stored index can be used directly as an array position.
 */
package com.app.autocallrecorder.utils;

public final class LanguageEnum {
   public final int index;
   public final String constantName;
   public final String displayName;
   public final String langCode;
   public static final LanguageEnum[] languages = new LanguageEnum[]{new LanguageEnum("SYSTEM_LANG", 0, "System Language", ""), new LanguageEnum("ENGLISH", 1, "English", "en"), new LanguageEnum("SPANISH", 2, "ESPAÑOL", "es"), new LanguageEnum("RUSSIAN", 3, "РУССКИЙ", "ru"), new LanguageEnum("FRENCH", 4, "FRANCÉS", "fr"), new LanguageEnum("GERMAN", 5, "DEUTSCHE", "de"), new LanguageEnum("ARABIC", 6, "العربية", "ar"), new LanguageEnum("THAI", 7, "ภาษาไทย", "th"), new LanguageEnum("HINDI", 8, "हिंदी", "hi"), new LanguageEnum("PERSIAN", 9, "فارسی", "fa"), new LanguageEnum("KOREAN", 10, "KOREAN", "ko")};

   private LanguageEnum(String constantName, int index, String displayName, String langCode) {
      this.index = index;
      this.constantName = constantName;
      this.displayName = displayName;
      this.langCode = langCode;
   }
}
