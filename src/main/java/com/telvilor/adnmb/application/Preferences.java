/*
 * Wraps the app's default SharedPreferences in static getters and setters, each pairing a key with
 * a default value. The Resources object and the SharedPreferences instance both come from
 * App.getInstance() when the class loads, so the class must not be touched before the application
 * instance exists. Typed accessors pass through the generic get/put methods at the end, which turn
 * resource-id keys into key strings and write with apply(), so new values are visible in memory at
 * once. Some values are composite: host entries are "host@millis" strings, and forum, storage-dir
 * and times entries are JSON read with the shared Gson, with parse failures giving a default or
 * null.
 */
package com.telvilor.adnmb.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.dao.Forum;
import com.telvilor.adnmb.model.LastVisitForum;
import com.telvilor.adnmb.model.StorageDir;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.tools.UmengServiceHelper;
import com.telvilor.adnmb.utils.DeviceUtils;
import com.telvilor.adnmb.utils.RomUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Preferences {
    /**
     * Loaded before every field below that calls res, because static initializers run in textual
     * order and the resource-backed keys and defaults need it already set.
     */
    private static Resources res = App.getInstance().getResources();

    public static final boolean DEFAULT_AUTO_NIGHT_MODE = false;
    // from 23:00:00 to 6:00:00 night mode
    public static final int DEFAULT_AUTO_NIGHT_MODE_TIME_START = 23 * 60;
    public static final int DEFAULT_AUTO_NIGHT_MODE_TIME_END = 6 * 60;

    public static final int DEFAULT_CURRENT_UI_MODE = 1;
    public static final int DEFAULT_DARK_STATUS_BAR_TEXT_TYPE = 0;
    public static final boolean DEFAULT_DARK_STATUS_BAR_TEXT_NIGHT_MODE = false;

    public static final boolean DEFAULT_LOAD_NOTICE = true;
    public static final long DEFAULT_APP_NOTICE_ID = 0;
    @Deprecated
    public static final int DEFAULT_LAST_APP_NOTICE_ID = 0;

    public static final String DEFAULT_LOAD_THUMB = "all";
    public static final String DEFAULT_CDN_OPTIONS = "0";
    public static final boolean DEFAULT_CDN_AUTO_SETUP = true;

    public static final long DEFAULT_APRIL_FOOL_EGG = 0L;

    public static final String DEFAULT_SWIPE_BACK = "0";

    public static final boolean DEFAULT_CUSTOM_TABS_FIRST = true;

    public static final boolean DEFAULT_IMAGE_SEARCH_PROMPT_READ_FLAG = false;

    public static final String DEFAULT_EMAIL_ADDRESS = "";
    public static final boolean DEFAULT_READ_COOKIE_INTRODUCE = false;
    public static final boolean DEFAULT_READ_WATERMARK_HINT = false;
    public static final boolean DEFAULT_SIMPLIFY = true;
    public static final String DEFAULT_VALUE_TIMES = "";

    /**
     * These literal strings are the actual SharedPreferences keys, so renaming one leaves any
     * value stored under the old name unread.
     */
    public static final String KEY_HOST = "adnmb_host";
    public static final String KEY_GENERAL_HOST_INFO = "general_host_info";
    public static final String KEY_API_HOST_INFO = "api_host_info";
    public static final String KEY_FEED_ID = "feed_id";
    public static final String KEY_CURRENT_UI_MODE = "current_ui_mode";
    public static final String KEY_SIMPLIFY = "simplify";
    public static final String KEY_SWIPE_BACK = "swipe_back";
    public static final String KEY_AUTO_NIGHT_MODE = "auto_night_mode";
    public static final String KEY_AUTO_NIGHT_MODE_TIME_START = "auto_night_mode_time_start";
    public static final String KEY_AUTO_NIGHT_MODE_TIME_END = "auto_night_mode_time_end";
    public static final String KEY_DARK_STATUS_BAR_TEXT_TYPE = "dark_status_bar_text_type";
    public static final String KEY_DARK_STATUS_BAR_TEXT_NIGHT_MODE = "dark_status_bar_night_mode";
    public static final String KEY_LOAD_NOTICE = "load_notice";
    public static final String KEY_APP_NOTICE_ID = "app_notice_id";
    @Deprecated
    public static final String KEY_LAST_APP_NOTICE_ID = "last_app_notice_id";
    public static final String KEY_LAST_CHECK_APP_NOTICE_TIME = "last_check_app_notice_time";
    public static final String KEY_LOAD_THUMB = "load_thumb";
    public static final String KEY_CDN_OPTIONS = "cdn_options";
    public static final String KEY_CDN_AUTO_SETUP = "cdn_auto_setup";
    public static final String KEY_CUSTOM_TABS_FIRST = "custom_tabs_first";
    public static final String KEY_READ_WATERMARK_HINT = "watermark_hint";
    public static final String KEY_READ_COOKIE_INTRODUCE = "read_cookie_introduce";
    public static final String KEY_EMAIL_ADDRESS = "email_address";
    public static final String KEY_APRIL_FOOL_EGG_RECORD = "april_fool_egg_show_record";
    /**
     * Concatenated with a prompt string in getImageSearchPromptReadFlag and
     * setImageSearchPromptRead, giving one boolean key per prompt.
     */
    public static final String KEY_IMAGE_SEARCH_PROMPT_READ_FLAG_PREFIX = "prompt_image_search_";
    /**
     * Prefix for the per-sign keys used by getReadFlagFor and setReadFlagToRead.
     */
    private static final String KEY_READ_FLAG_PREFIX = "read_flag_";
    public static final String KEY_IS_OWN_DEVICE = "is_own_device";
    public static final String KEY_TERMS_ACCEPTED = "terms_accepted";
    public static final String KEY_FLAG_MIGRATE_COOKIE_BACKUP = "migrate_cookie_backup";
    public static final String KEY_FLAG_NEW_USER_WITHOUT_FEED_ID_MESS = "new_user_without_feed_id_mess";
    public static final String KEY_TIMES = "times";
    public static final String KEY_LAST_CHECKED_CLIP_LABEL = "last_checked_clip_label";

    /**
     * These keys and defaults are read once from string and bool resources during class
     * initialization, so changing them needs a resource change, not a code change.
     */
    public static final String KEY_SHOW_PRECISE_TIME = res.getString(R.string.key_show_precise_time);
    public static final boolean DEFAULT_SHOW_PRECISE_TIME = res.getBoolean(R.bool.pref_value_show_precise_time);
    public static final String KEY_CHOOSE_COOKIE_MANUALLY = res.getString(R.string.key_choose_cookie_manually);
    public static final boolean DEFAULT_CHOOSE_COOKIE_MANUALLY = res.getBoolean(R.bool.pref_default_value_choose_cookie_manually);
    public static final String KEY_NIGHT_MODE_FOLLOW_SYSTEM = res.getString(R.string.key_night_mode_follow_system);
    public static final boolean DEFAULT_NIGHT_MODE_FOLLOW_SYSTEM = res.getBoolean(R.bool.pref_default_value_night_mode_follow_system);
    public static final String KEY_ANTI_DNS_POISONING = res.getString(R.string.key_anti_dns_poisoning);
    public static final boolean DEFAULT_ANTI_DNS_POISONING = res.getBoolean(R.bool.pref_default_value_anti_dns_poisoning);

    /**
     * Initialized after res and used by every generic accessor below; all keys in this class live
     * in this one default preference file.
     */
    private static SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

    /**
     * Reuses the Gson instance from HttpClient for every JSON value read or written here.
     */
    private static Gson gson = HttpClient.getGson();

    /**
     * The context argument is not used; each call overwrites the stored status-bar text type with
     * the ROM-detected value, replacing whatever was saved before.
     */
    public static void init(Context context) {
        putDarkStatusBarTextType(RomUtils.getLightStatausBarAvailableRomType());
    }

    public static boolean getSimplify() {
        return true; // always enabled, the stored value is ignored
    }

    public static void putSimplify(boolean simplify) {
        putBoolean(KEY_SIMPLIFY, simplify);
    }

    public static String getSwipeBack() {
        return getString(KEY_SWIPE_BACK, DEFAULT_SWIPE_BACK);
    }

    public static void putSwipeBack(String swipeBack) {
        putString(KEY_SWIPE_BACK, swipeBack);
    }

    public static boolean getAutoNightMode() {
        return getBoolean(KEY_AUTO_NIGHT_MODE, DEFAULT_AUTO_NIGHT_MODE);
    }

    public static void putAutoNightMode(boolean autoNightMode) {
        putBoolean(KEY_AUTO_NIGHT_MODE, autoNightMode);
    }

    /**
     * Returns minutes after midnight, 1380 by default.
     */
    public static int getAutoNightModeTimeStart() {
        return getInt(KEY_AUTO_NIGHT_MODE_TIME_START, DEFAULT_AUTO_NIGHT_MODE_TIME_START);
    }

    public static void putAutoNightModeTimeStart(int autoNightModeTimeStart) {
        putInt(KEY_AUTO_NIGHT_MODE_TIME_START, autoNightModeTimeStart);
    }

    /**
     * Returns minutes after midnight, 360 by default.
     */
    public static int getAutoNightModeTimeEnd() {
        return getInt(KEY_AUTO_NIGHT_MODE_TIME_END, DEFAULT_AUTO_NIGHT_MODE_TIME_END);
    }

    public static void putAutoNightModeTimeEnd(int autoNightModeTimeEnd) {
        putInt(KEY_AUTO_NIGHT_MODE_TIME_END, autoNightModeTimeEnd);
    }

    public static boolean getAntiDNSPoisoning() {
        return getBoolean(KEY_ANTI_DNS_POISONING, DEFAULT_ANTI_DNS_POISONING);
    }

    public static int getCurrentUiMode() {
        return getInt(KEY_CURRENT_UI_MODE, DEFAULT_CURRENT_UI_MODE);
    }

    public static void putCurrentUiMode(int mode) {
        putInt(KEY_CURRENT_UI_MODE, mode);
    }

    public static int getDarkStatusBarTextType() {
        return getInt(KEY_DARK_STATUS_BAR_TEXT_TYPE, DEFAULT_DARK_STATUS_BAR_TEXT_TYPE);
    }

    public static void putDarkStatusBarTextType(int type) {
        putInt(KEY_DARK_STATUS_BAR_TEXT_TYPE, type);
    }

    /**
     * Reads the key whose constant is named for night mode, but its value is the dark status bar
     * text flag set by putIfDarkStatusBarText.
     */
    public static boolean getIfDarkStatusBarText() {
        return getBoolean(KEY_DARK_STATUS_BAR_TEXT_NIGHT_MODE, DEFAULT_DARK_STATUS_BAR_TEXT_NIGHT_MODE);
    }

    public static void putIfDarkStatusBarText(boolean isDarkStatusBarText) {
        putBoolean(KEY_DARK_STATUS_BAR_TEXT_NIGHT_MODE, isDarkStatusBarText);
    }

    public static boolean getLoadNotice() {
        return getBoolean(KEY_LOAD_NOTICE, DEFAULT_LOAD_NOTICE);
    }

    public static void putLoadNotice(boolean loadNotice) {
        putBoolean(KEY_LOAD_NOTICE, loadNotice);
    }

    public static long getAppNoticeId() {
        return getLong(KEY_APP_NOTICE_ID, DEFAULT_APP_NOTICE_ID);
    }

    public static void putAppNoticeId(long appNoticeId) {
        putLong(KEY_APP_NOTICE_ID, appNoticeId);
    }

    public static String getLoadThumb() {
        return getString(KEY_LOAD_THUMB, DEFAULT_LOAD_THUMB);
    }

    public static void putLoadThumb(String thumb) {
        putString(KEY_LOAD_THUMB, thumb);
    }

    public static String getCdnOptions() {
        return getString(KEY_CDN_OPTIONS, DEFAULT_CDN_OPTIONS);
    }

    public static boolean getCdnAutoSetup() {
        return getBoolean(KEY_CDN_AUTO_SETUP, DEFAULT_CDN_AUTO_SETUP);
    }

    public static void putCdnAutoSetup(boolean autoSetup) {
        putBoolean(KEY_CDN_AUTO_SETUP, autoSetup);
    }

    public static long getAprilFoolEggRecord() {
        return getLong(KEY_APRIL_FOOL_EGG_RECORD, DEFAULT_APRIL_FOOL_EGG);
    }

    public static void putAprilFoolEggRecord(long record) {
        putLong(KEY_APRIL_FOOL_EGG_RECORD, record);
    }

    public static String getHost(String defaultHost) {
        return getString(KEY_HOST, defaultHost);
    }

    public static void putHost(String host) {
        putString(KEY_HOST, host);
    }

    /**
     * Example: a stored value "hostA@5000" with minFetchTimeInMs 4000 returns "hostA"; with 5000
     * or more it returns defaultHost, because the check below is strictly greater.
     */
    public static String getGeneralHost(String defaultHost, long minFetchTimeInMs) {
        // host info is stored as `host@fetchTimeInMs`
        final String hostInfo = getString(KEY_GENERAL_HOST_INFO, "");
        if (TextUtils.isEmpty(hostInfo)) {
            // return default host if nothing persisted
            return defaultHost;
        }
        try {
            // The first part is the host and the second is the millisecond timestamp that
            // putGeneralHost wrote.
            String[] hostInfoParts = hostInfo.split("@");
            String host = hostInfoParts[0];
            long fetchTime = Long.parseLong(hostInfoParts[1]);
            if (fetchTime > minFetchTimeInMs) {
                // if host was fetched after the given time, return saved host
                return host;
            }
        } catch (NumberFormatException e) {
            // some error happened in parsing, abort and return default host
            e.printStackTrace();
            // A timestamp that is not a number is logged and treated as if no host were saved.
            return defaultHost;
        }
        return defaultHost;
    }

    /**
     * Appends the current time so that getGeneralHost can later judge how fresh the saved host is.
     */
    public static void putGeneralHost(String host) {
        // the formatted string is used as the value
        String hostInfo = host + "@" + System.currentTimeMillis();
        putString(KEY_GENERAL_HOST_INFO, hostInfo);
    }

    /**
     * Same format and freshness rule as getGeneralHost, but under its own key, so the API host and
     * the general host age separately.
     */
    public static String getApiHost(String defaultHost, long minFetchTimeInMs) {
        // host info is stored as `apiHost@fetchTimeInMs`
        final String hostInfo = getString(KEY_API_HOST_INFO, "");
        if (TextUtils.isEmpty(hostInfo)) {
            // return default host if nothing persisted
            return defaultHost;
        }
        try {
            String[] hostInfoParts = hostInfo.split("@");
            String host = hostInfoParts[0];
            long fetchTime = Long.parseLong(hostInfoParts[1]);
            // A fetch time equal to minFetchTimeInMs is treated as stale and falls through to
            // defaultHost.
            if (fetchTime > minFetchTimeInMs) {
                // if host was fetched after the given time, return saved host
                return host;
            }
        } catch (NumberFormatException e) {
            // some error happened in parsing, abort and return default host
            e.printStackTrace();
            return defaultHost;
        }
        return defaultHost;
    }

    /**
     * Timestamps the API host the same way as putGeneralHost, in the format that getApiHost
     * splits.
     */
    public static void putApiHost(String host) {
        // the formatted string is used as the value
        String hostInfo = host + "@" + System.currentTimeMillis();
        putString(KEY_API_HOST_INFO, hostInfo);
    }

    public static boolean getCustomTabsFirst() {
        return getBoolean(KEY_CUSTOM_TABS_FIRST, DEFAULT_CUSTOM_TABS_FIRST);
    }

    public static void putCustomTabsFirst(boolean customTabsFirst) {
        putBoolean(KEY_CUSTOM_TABS_FIRST, customTabsFirst);
    }

    /**
     * The key is the prefix plus the prompt, so "x" reads "prompt_image_search_x"; a prompt never
     * marked returns false.
     */
    public static boolean getImageSearchPromptReadFlag(String prompt) {
        final String key = KEY_IMAGE_SEARCH_PROMPT_READ_FLAG_PREFIX + prompt;
        return getBoolean(key, DEFAULT_IMAGE_SEARCH_PROMPT_READ_FLAG);
    }

    /**
     * Only ever writes true; this class has no way to reset a prompt to unread.
     */
    public static void setImageSearchPromptRead(String prompt) {
        final String key = KEY_IMAGE_SEARCH_PROMPT_READ_FLAG_PREFIX + prompt;
        putBoolean(key, true);
    }

    public static boolean getShowPreciseTime() {
        return getBoolean(KEY_SHOW_PRECISE_TIME, DEFAULT_SHOW_PRECISE_TIME);
    }

    public static boolean isChooseCookieManually() {
        return getBoolean(KEY_CHOOSE_COOKIE_MANUALLY, DEFAULT_CHOOSE_COOKIE_MANUALLY);
    }

    public static String getEmailAddress() {
        return getString(KEY_EMAIL_ADDRESS, DEFAULT_EMAIL_ADDRESS);
    }

    /**
     * Stores the trimmed address; a null or blank input is ignored, so the previously saved
     * address stays.
     */
    public static void putEmailAddress(String email) {
        if (email != null && !TextUtils.isEmpty(email.trim())) {
            putString(KEY_EMAIL_ADDRESS, email.trim());
        }
    }

    /**
     * 读取饼干说明，第一次调用返回 false，后面均返回 true
     */
    public static boolean getReadCookieIntroduce() {
        // The write goes through apply(), so a second call in the same process already reads true.
        boolean flag = getBoolean(KEY_READ_COOKIE_INTRODUCE, DEFAULT_READ_COOKIE_INTRODUCE);
        if (!flag) {
            putBoolean(KEY_READ_COOKIE_INTRODUCE, true);
        }
        return flag;
    }

    /**
     * 读取水印提示，第一次调用返回 false，后面均返回 true
     */
    public static boolean getReadWatermarkHint() {
        // Same one-shot pattern as getReadCookieIntroduce, under a separate key.
        boolean flag = getBoolean(KEY_READ_WATERMARK_HINT, DEFAULT_READ_WATERMARK_HINT);
        if (!flag) {
            putBoolean(KEY_READ_WATERMARK_HINT, true);
        }
        return flag;
    }

    /**
     * 获取 feedId，若未找到，则以硬件标识生成并保存
     */
    public static String getFeedId() {
        // The default is null, and TextUtils.isEmpty treats null and an empty stored string alike,
        // so both lead to generating a new id.
        String feedId = getString(KEY_FEED_ID, null);
        if (TextUtils.isEmpty(feedId)) {
            // 本地 FEED ID 未设值
            feedId = DeviceUtils.getHardwareIdentifier();
            // Persisting the generated id makes later calls return the stored value without asking
            // DeviceUtils again.
            putFeedId(feedId);
        }
        return feedId;
    }

    /**
     * Returns true unconditionally, because apply() reports no success or failure.
     */
    public static boolean putFeedId(String feedId) {
        putString(KEY_FEED_ID, feedId);
        return true;
    }

    /**
     * Both the key and the default are looked up in resources on every call.
     */
    public static boolean getFilterRepeat() {
        return getBoolean(res.getString(R.string.pref_key_filter_repeat),
                res.getBoolean(R.bool.pref_value_filter_repeat));
    }

    public static Forum getLastVisitForum() {
        // The key comes from a string resource; the value is the JSON written by
        // putLastVisitForum.
        String json = getString(R.string.key_last_visit_forum, "");
        if (TextUtils.isEmpty(json)) {
            // The last forum is not persisted
            return null;
        }
        LastVisitForum lastVisitForum = null;
        try {
            // Malformed JSON is reported through UmengServiceHelper and leaves lastVisitForum
            // null, so the method then returns null.
            lastVisitForum = gson.fromJson(json, LastVisitForum.class);
        } catch (JsonSyntaxException e) {
            UmengServiceHelper.reportError(e);
        }
        if (lastVisitForum == null) {
            // The last forum is not persisted
            return null;
        }
        // Only the id and name carry over into the returned Forum.
        return new Forum(lastVisitForum.getId(), lastVisitForum.getName());
    }

    public static void putLastVisitForum(long fid, String name) {
        LastVisitForum forum = new LastVisitForum(fid, name);
        putString(R.string.key_last_visit_forum, gson.toJson(forum));
    }

    /**
     * Returns 0 when no version code has been saved yet.
     */
    public static long getCurrentVersionCode() {
        return getLong(R.string.key_current_version_code, 0L);
    }

    public static void saveCurrentVersionCode(long versionCode) {
        putLong(R.string.key_current_version_code, versionCode);
    }

    public static long getLastCheckUpdatesTime() {
        // Returns 0 when no check has been recorded.
        return getLong(R.string.key_last_check_updates_time, 0L);
    }

    public static void saveLastCheckUpdatesTime(long time) {
        putLong(R.string.key_last_check_updates_time, time);
    }

    /**
     * Returns the raw stored string, with the default taken from a string resource, so callers
     * must convert it to a number of days themselves.
     */
    public static String getCheckUpdatesIntervalDays() {
        int checkUpdatesIntervalKey = R.string.key_check_update_interval;
        int checkUpdatesIntervalDefValue = R.string.check_updates_value_every_launching;
        return getString(checkUpdatesIntervalKey, checkUpdatesIntervalDefValue);
    }

    public static StorageDir getCameraStorageDirUri() {
        return getStorageDirUri(R.string.key_camera_storage_dir_uri);
    }

    public static void saveCameraStorageDirUri(String path, String uri) {
        saveStorageDirUri(R.string.key_camera_storage_dir_uri, path, uri);
    }

    public static StorageDir getPicturesStorageDirUri() {
        return getStorageDirUri(R.string.key_pictures_storage_dir_uri);
    }

    public static void savePicturesStorageDirUri(String path, String uri) {
        saveStorageDirUri(R.string.key_pictures_storage_dir_uri, path, uri);
    }

    /**
     * Shared by the camera and pictures directories; it returns null when nothing is stored or the
     * JSON is malformed, and malformed JSON is also reported.
     */
    private static StorageDir getStorageDirUri(int keyResId) {
        String dir = getString(keyResId, "");
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        StorageDir storageDir = null;
        try {
            storageDir = gson.fromJson(dir, StorageDir.class);
        } catch (JsonSyntaxException e) {
            UmengServiceHelper.reportError(e);
        }
        return storageDir;
    }

    private static void saveStorageDirUri(int keyResId, String path, String uri) {
        StorageDir dir = new StorageDir(path, uri);
        // Stores dir.toString(), so reading it back depends on StorageDir.toString() producing
        // JSON that Gson can map onto StorageDir.
        putString(keyResId, dir.toString());
    }

    public static boolean isOwnDevice() {
        // Defaults to false until putIsOwnDevice stores a value.
        return getBoolean(KEY_IS_OWN_DEVICE, false);
    }

    public static void putIsOwnDevice(boolean isOwnDevice) {
        putBoolean(KEY_IS_OWN_DEVICE, isOwnDevice);
    }

    public static boolean getReadFlagFor(String sign) {
        // The key is "read_flag_" plus the sign; false until setReadFlagToRead is called for that
        // sign.
        return getBoolean(KEY_READ_FLAG_PREFIX + sign,
                false);
    }

    public static void setReadFlagToRead(String sign) {
        putBoolean(KEY_READ_FLAG_PREFIX + sign, true);
    }

    public static boolean isNightModeFollowSystem() {
        // Below Android 10 (API Q) this always returns false, whatever value is stored.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        return getBoolean(KEY_NIGHT_MODE_FOLLOW_SYSTEM, DEFAULT_NIGHT_MODE_FOLLOW_SYSTEM);
    }

    public static boolean isAppNoticeCheckedToday() {
        // stored as yyyyMMdd in GMT+8
        long savedDate = getLong(KEY_LAST_CHECK_APP_NOTICE_TIME, 20000101);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Using the fixed GMT+8 zone puts the day boundary in the same place on every device,
        // whatever its local time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String dateStr = sdf.format(new Date());
        long presentDate = Long.parseLong(dateStr);
        // Comparing the dates as numbers works because yyyyMMdd order matches calendar order; the
        // <= also treats a saved date later than today as already checked.
        return presentDate <= savedDate;
    }

    public static void updateLastCheckAppNoticeTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String dateStr = sdf.format(new Date());
        // Writes the same yyyyMMdd GMT+8 number that isAppNoticeCheckedToday compares against.
        putLong(KEY_LAST_CHECK_APP_NOTICE_TIME, Long.parseLong(dateStr));
    }

    public static boolean isTermsAccepted() {
        // False until setTermsAcceptedTrue is called; this class has no method that sets it back
        // to false.
        return getBoolean(KEY_TERMS_ACCEPTED, false);
    }

    public static void setTermsAcceptedTrue() {
        putBoolean(KEY_TERMS_ACCEPTED, true);
    }

    /**
     * Returns null when nothing is stored, when the stored string is empty, or when the JSON is
     * malformed; parse errors are swallowed silently.
     */
    public static TimeHelper.Times getTimes() {
        try {
            String times = getString(KEY_TIMES, DEFAULT_VALUE_TIMES);
            if (!TextUtils.isEmpty(times)) {
                return gson.fromJson(times, TimeHelper.Times.class);
            }
        } catch (JsonSyntaxException ignored) {
        }
        return null;
    }

    public static void updateTimes(String timesStr) {
        // A null string is ignored, and any other string is stored unchecked, so invalid JSON only
        // shows up later as null from getTimes.
        if (timesStr != null) {
            putString(KEY_TIMES, timesStr);
        }
    }

    public static long getLastCheckedClipLabel() {
        // Returns 0 when no label has been saved.
        return getLong(KEY_LAST_CHECKED_CLIP_LABEL, 0);
    }

    public static void saveLastCheckedClipLabel(long label) {
        putLong(KEY_LAST_CHECKED_CLIP_LABEL, label);
    }


    // region generics get/put, for string, boolean, int, float, long
    public static boolean getBoolean(String key, boolean defValue) {
        // The generic accessors below read and write the single sp instance; every put uses
        // apply(), which updates memory at once and writes to disk in the background.
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Reads a bool resource, not a stored preference.
     */
    public static boolean getBoolean(int rawBooleanResId) {
        return res.getBoolean(rawBooleanResId);
    }

    /**
     * The int-resource overloads first resolve the resource id to its key string, then go through
     * the String-key version.
     */
    public static int getInt(int keyResId, int defValue) {
        String key = getString(keyResId);
        return getInt(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static long getLong(int keyResId, long defValue) {
        String key = getString(keyResId);
        return getLong(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void putLong(int keyResId, long value) {
        String key = getString(keyResId);
        putLong(key, value);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public static String getString(int keyResId, String defValue) {
        String key = getString(keyResId);
        return getString(key, defValue);
    }

    /**
     * Both the key and the default are resource ids, and both are resolved to strings before the
     * lookup.
     */
    public static String getString(int keyResId, int defValResId) {
        String key = getString(keyResId);

        String defVal = getString(defValResId);
        return sp.getString(key, defVal);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * Resolves the resource id to its key, so values written here are read back by getString(int,
     * String) with the same id.
     */
    public static void putString(int keyResId, String value) {
        String key = getString(keyResId);
        putString(key, value);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Returns the resource text itself, not a stored value; the getString overloads that take a
     * default are the ones that read preferences.
     */
    public static String getString(int stringResId) {
        return res.getString(stringResId);
    }
    // endregion
}
