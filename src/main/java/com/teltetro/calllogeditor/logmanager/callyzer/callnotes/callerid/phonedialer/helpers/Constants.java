package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.helpers;

/**
 * Names of the call-log backup files and of the XML they hold. The backup service and the backup
 * list's rewrite use two sets of names for the same tags; each pair has the same value, so both
 * write one format.
 */
public final class Constants {
    public static final String BACKUP_FILE_PREFIX = "call_log_backup_";
    public static final String ENCODING = "UTF-8";
    /** XmlSerializer feature that indents the output. */
    public static final String XML_FEATURE = "http://xmlpull.org/v1/doc/features.html#indent-output";

    public static final String ROOT_TAG = "calls";
    public static final String ENTRY_TAG = "call";
    public static final String UNIQUE_ID_TAG = "id";
    public static final String NAME_TAG = "name";
    public static final String NUMBER_TAG = "number";
    public static final String CALL_TYPE_TAG = "type";
    public static final String CALL_DURATION_TAG = "duration";
    public static final String CALL_DAY_TIME_TAG = "date";
    /**
     * Only the service's set has a time tag.
     */
    public static final String CALL_TIME_TAG = "time";

    /**
     * Each alias points at the same string, so the two writers cannot drift apart; changing the
     * first set changes both.
     */
    public static final String TAG_ROOT = ROOT_TAG;
    public static final String TAG_CALL = ENTRY_TAG;
    public static final String TAG_ID = UNIQUE_ID_TAG;
    public static final String TAG_NAME = NAME_TAG;
    public static final String TAG_NUMBER = NUMBER_TAG;
    public static final String TAG_TYPE = CALL_TYPE_TAG;
    public static final String TAG_DURATION = CALL_DURATION_TAG;
    public static final String TAG_DATE = CALL_DAY_TIME_TAG;
    /**
     * Only this set has a photo tag.
     */
    public static final String TAG_PHOTO = "photo";

    private Constants() {
    }

    /** Messages shown to the user. */
    public static final class Messages {
        public static final String BACKUP_FAILED = "The call log backup failed";

        private Messages() {
        }
    }
}
