/*
 * Builds and drives the app's preference screen: it inflates the preferences from XML, fills
 * summaries from stored values, and hides options that do not apply to the device or stored state.
 * Clicks on preferences come in through onPreferenceClick, which either opens another screen,
 * starts an intent or shows a dialog. Changes to stored values come in through
 * onSharedPreferenceChanged, which refreshes summaries, tells the host activity a result code or
 * runs side effects such as restarting the process. The change listener is registered only between
 * onResume and onPause, so stored changes made while the fragment is paused get no summary refresh
 * or side effect here. The host activity is cast to SettingsActivity and BaseActivity in several
 * places, so the fragment must be hosted by an activity that is both.
 */
package com.telvilor.adnmb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.BaseActivity;
import com.telvilor.adnmb.activity.BlockSettingsActivity;
import com.telvilor.adnmb.activity.ManageCookieActivity;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.activity.SettingsActivity;
import com.telvilor.adnmb.activity.ThanksActivity;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.tools.ActivityManager;
import com.telvilor.adnmb.tools.BrowserHelper;
import com.telvilor.adnmb.tools.NightModeHelper;
import com.telvilor.adnmb.tools.UpdateHelper;
import com.telvilor.adnmb.utils.ResUtils;
import com.telvilor.adnmb.utils.UITools;
import com.telvilor.adnmb.widget.LicensesFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

/**
 * Acts as its own click listener for every preference passed to resolvePreference, and as the
 * shared-preference change listener registered in onResume.
 */
public class SettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Each key must match a key in the settings XML, because findPreference returns null for an
     * unknown key and initPrefs calls methods on the result right away.
     */
    private static final String KEY_CHECK_UPDATE = "check_update";
    private static final String KEY_MANAGE_COOKIE = "manage_cookie";
    private static final String KEY_FEED_ID = "feed_id";
    private static final String KEY_SHARE_APP = "share_app";
    /**
     * Unlike the literal keys, this one is read from string resources through ResUtils when the
     * class is first loaded.
     */
    private static final String KEY_SETTINGS_BLOCK = ResUtils.getString(R.string.key_settings_block);
    private static final String KEY_OPEN_SOURCE_LICENSES = "open_source_licenses";
    private static final String KEY_USE_TERMS = "use_terms";
    private static final String KEY_SWIPE_BACK = "swipe_back";
    private static final String KEY_SET_NIGHT_SLOT = "set_night_slot";
    private static final String KEY_ANTI_DNS_POISONING = ResUtils.getString(R.string.key_anti_dns_poisoning);
    private static final String KEY_FEEDBACK = "feedback";
    private static final String KEY_SPONSOR_LANDAO = "sponsor_landao";
    private static final String KEY_CDN_OPTIONS = "cdn_options";
    private static final String KEY_THANKS_LIST = "thanks_list";

    private int updateClickCount;
    private Preference checkUpdatePref;
    private Preference nightSlotPreference;
    /**
     * Counts taps on the info view appended at the bottom of the screen; it resets to zero after
     * the toast is shown.
     */
    private int infoClickCount = 0;
    private int importCheckedItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initPrefs, since every findPreference call there looks up preferences
        // created by this inflation.
        addPreferencesFromResource(R.xml.settings);
        initPrefs();

        // fragment 中添加 view 的技巧
        getPreferenceScreen().addPreference(new PreferenceCategory(getActivity()) {

            @Override
            protected View onCreateView(ViewGroup parent) {
                super.onCreateView(parent);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = inflater.inflate(R.layout.layout_landao_infos, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoClickCount++;
                        // The toast appears on the eleventh tap, since the check is strictly
                        // greater than 10; the counter then restarts from zero.
                        if (infoClickCount > 10) {
                            Toast.makeText(getActivity(), "Thanks for playing my " +
                                    "game.", Toast.LENGTH_LONG).show();
                            infoClickCount = 0;
                        }
                    }
                });
                return view;
            }
        });
    }

    private void initPrefs() {
        // 版本检测
        checkUpdatePref = findPreference(KEY_CHECK_UPDATE);
        // The summary is set once here; the version name does not change while the screen is open.
        checkUpdatePref.setSummary("当前版本：" + UITools.getVersionName(getActivity()));
        checkUpdatePref.setOnPreferenceClickListener(this);

        // 自动夜间模式设置
        nightSlotPreference = findPreference(KEY_SET_NIGHT_SLOT);
        // Night mode start and end are stored as minutes since midnight, so a stored 1350 gives
        // hour 22 and minute 30.
        int startHour = Preferences.getAutoNightModeTimeStart() / 60;
        int startMinute = Preferences.getAutoNightModeTimeStart() % 60;
        int endHour = Preferences.getAutoNightModeTimeEnd() / 60;
        int endMinute = Preferences.getAutoNightModeTimeEnd() % 60;
        nightSlotPreference.setSummary("当前夜间时间为：" +
                NightModeHelper.formatTime(startHour, startMinute) + " ~ " +
                NightModeHelper.formatTime(endHour, endMinute));
        // The time slot can be edited only while automatic night mode is on; the change listener
        // updates this when "auto_night_mode" flips.
        nightSlotPreference.setEnabled(Preferences.getAutoNightMode());
        nightSlotPreference.setOnPreferenceClickListener(this);

        // 侧滑返回
        ListPreference swipeBackPref = (ListPreference) findPreference(KEY_SWIPE_BACK);
        // A ListPreference summary shows the label of the current value; onSharedPreferenceChanged
        // sets it again whenever the value changes.
        swipeBackPref.setSummary(swipeBackPref.getEntry());

        // 加载缩略图
        ListPreference loadThumbList = (ListPreference) findPreference("load_thumb");
        loadThumbList.setSummary(loadThumbList.getEntry());

        // CDN 选项
        ListPreference cdnOptions = (ListPreference) findPreference(KEY_CDN_OPTIONS);
        cdnOptions.setSummary(cdnOptions.getEntry());

        // 检查更新间隔
        ListPreference updateListPref = (ListPreference) findPreference(getString
                (R.string.key_check_update_interval));
        updateListPref.setSummary(updateListPref.getEntry());

        // Each call looks up the key and makes this fragment its click listener, so a key that is
        // missing from the XML would fail here with a null preference.
        resolvePreference(getString(R.string.pref_key_rate_app));
        resolvePreference(KEY_SHARE_APP);
        resolvePreference(KEY_FEED_ID);
        resolvePreference(KEY_MANAGE_COOKIE);
        resolvePreference(KEY_SETTINGS_BLOCK);
        resolvePreference(KEY_OPEN_SOURCE_LICENSES);
        resolvePreference(KEY_USE_TERMS);
        resolvePreference(KEY_SPONSOR_LANDAO);
        resolvePreference(KEY_THANKS_LIST);
        resolvePreference(Preferences.KEY_NIGHT_MODE_FOLLOW_SYSTEM);
        // Fills the feed ID summary from the stored value; setupFeedId calls this again after a
        // save.
        setupFeedIdSummary();

        int darkStatusBarTextType = Preferences.getDarkStatusBarTextType();
        // The night-mode status bar option is kept only when the stored type is 1, 2 or 3; any
        // other value, including 0 or a negative number, removes it.
        if (!(darkStatusBarTextType == 1 ||
                darkStatusBarTextType == 2 ||
                darkStatusBarTextType == 3)) {
            // Remove night mode status bar display option
            PreferenceCategory prefCategory = (PreferenceCategory) findPreference(
                    "category_normal");
            prefCategory.removePreference(findPreference("dark_status_bar_night_mode"));
        }

        // Following the system night mode is offered only on Android 10 (Q) and above;
        // showNightModePromptIfNeeded uses the same check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Remove night mode follow system below android Q
            PreferenceCategory prefCategory = (PreferenceCategory) findPreference(
                    "category_normal");
            prefCategory.removePreference(findPreference(getString(R.string.key_night_mode_follow_system)));
        }

        // 隐藏暂不放出的设置项
        PreferenceCategory prefCategory = (PreferenceCategory) findPreference("category_normal");
        // The CDN option is always removed from the screen, after its summary was filled above; it
        // is removed from the "category_normal" category, so it must live there in the XML.
        prefCategory.removePreference(findPreference(KEY_CDN_OPTIONS));
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys are compared one by one with TextUtils.equals, which also accepts a null key. The
        // first match handles the click; returning true marks the click as handled.
        String key = preference.getKey();

        if (TextUtils.equals(key, getString(R.string.pref_key_rate_app))) {
            rateApp();
            return true;
        }

        if (TextUtils.equals(key, KEY_CHECK_UPDATE)) {
            // The update check runs against the host activity, and any result is shown by
            // UpdateHelper rather than here.
            UpdateHelper.checkUpdateByCalneRelManually(getActivity());
            return true;
        }

        if (TextUtils.equals(key, KEY_SHARE_APP)) {
            shareApp();
            return true;
        }

        if (TextUtils.equals(key, KEY_SET_NIGHT_SLOT)) {
            setNightModeSlot();
            return true;
        }

        if (TextUtils.equals(key, KEY_FEED_ID)) {
            setupFeedId();
            return true;
        }

        if (TextUtils.equals(key, KEY_MANAGE_COOKIE)) {
            ManageCookieActivity.start(getActivity());
            return true;
        }

        if (TextUtils.equals(key, KEY_SETTINGS_BLOCK)) {
            BlockSettingsActivity.start(getActivity());
            return true;
        }

        if (TextUtils.equals(key, KEY_OPEN_SOURCE_LICENSES)) {
            // The licenses dialog needs the support fragment manager, which is why the host is
            // cast to BaseActivity.
            LicensesFragment.displayLicensesFragment(((BaseActivity) getActivity())
                    .getSupportFragmentManager());
            return true;
        }

        if (TextUtils.equals(key, KEY_USE_TERMS)) {
            ThreadDetailActivity.start(getActivity(), 11689471);
            return false;
        }

        if (TextUtils.equals(key, KEY_SPONSOR_LANDAO)) {
            BrowserHelper.openUrlByAnyBrowser(getActivity(), "https://app.example/sponsor");
            return false;
        }

        if (TextUtils.equals(key, KEY_THANKS_LIST)) {
            ThanksActivity.start(getActivity());
        }

        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Called only while the fragment is resumed. Each branch matches one key, and keys not
        // listed are ignored.
        if (TextUtils.equals(key, KEY_SWIPE_BACK)) {
            ListPreference myPref = (ListPreference) findPreference(key);
            myPref.setSummary(myPref.getEntry());
            ((BaseActivity) getActivity()).setupSwipeBack();
        } else if (TextUtils.equals(key, "simplify")) {
            SettingsActivity act = (SettingsActivity) getActivity();
            // Passes a fixed result code to the host SettingsActivity; the code is shared with the
            // thumbnail branch below.
            act.setResultCode(19920701);
        } else if (TextUtils.equals(key, "auto_night_mode")) {
            // Keeps the time-slot preference enabled state in step with the new automatic night
            // mode value before the prompt is shown.
            nightSlotPreference.setEnabled(Preferences.getAutoNightMode());
            NightModeHelper.IGNORE_AUTO_SWITCH = false;
            showNightModePromptIfNeeded();
        } else if (TextUtils.equals(key, "load_thumb")) {
            ListPreference myPref = (ListPreference) findPreference(key);
            myPref.setSummary(myPref.getEntry());
            SettingsActivity act = (SettingsActivity) getActivity();
            act.setResultCode(19920701);

            // The new value is read back through Preferences; only "cache" and "manually" get an
            // explanation dialog, and any other value shows nothing more.
            String loadThumb = Preferences.getLoadThumb();
            // 设置保存为「缓存」和「手动」的时候，提示用户如何加载缩略图
            if (TextUtils.equals(loadThumb, "cache")) {
                new AlertDialog.Builder(getActivity(), R.style.dialog)
                        .setTitle("说明")
                        .setMessage("Wi-Fi 状态下加载全部缩略图。非 Wi-Fi 状态仅加载已缓存的缩略图，" +
                                "您可以长按空白占位图手动选择加载缩略图。")
                        .setPositiveButton("我知道了", null)
                        .show();
            } else if (TextUtils.equals(loadThumb, "manually")) {
                new AlertDialog.Builder(getActivity(), R.style.dialog)
                        .setTitle("说明")
                        .setMessage("长按空白占位图可以加载缩略图")
                        .setPositiveButton("我知道了", null)
                        .show();
            }
        } else if (TextUtils.equals(key, "dark_status_bar_night_mode")) {
            SettingsActivity act = (SettingsActivity) getActivity();
            // Uses a result code that is different from the one in the simplify and thumbnail
            // branches.
            act.setResultCode(20180615);
            // 永久性修改，马上生效
            NightModeHelper.switchStatusBarTextColor(getActivity());
        } else if (TextUtils.equals(key, KEY_CDN_OPTIONS)) {
            ListPreference myPref = (ListPreference) findPreference(KEY_CDN_OPTIONS);
            myPref.setSummary(myPref.getEntry());
            // The value "0" turns automatic CDN setup on and updates the image path; any other
            // value turns it off, sets up the image CDN again and warns the user.
            if (TextUtils.equals("0", Preferences.getCdnOptions())) {
                // 开启自动设置
                Preferences.putCdnAutoSetup(true);
                App.getInstance().updatePicCdnPath();
            } else {
                // 关闭自动设置，更新配置
                Preferences.putCdnAutoSetup(false);
                App.getInstance().initImgCdn();
                showCdnCaution();
            }
        } else if (TextUtils.equals(key, getString(R.string.key_check_update_interval))) {
            ListPreference myPref = (ListPreference) findPreference(getString(R.string
                    .key_check_update_interval));
            myPref.setSummary(myPref.getEntry());
        } else if (TextUtils.equals(key, Preferences.KEY_NIGHT_MODE_FOLLOW_SYSTEM)) {
            NightModeHelper.IGNORE_AUTO_SWITCH = false;
            showNightModePromptIfNeeded();
        } else if (TextUtils.equals(key, KEY_ANTI_DNS_POISONING)) {
            // The dialog cannot be cancelled, so the user must press OK. That finishes every
            // activity ActivityManager still holds and then kills the app's own process.
            new AlertDialog.Builder(getActivity(), R.style.dialog)
                    .setTitle("重启蓝岛")
                    .setMessage("该设置需要重启蓝岛以应用。\n\n点击确定将关闭蓝岛，请手动再次打开蓝岛以实现重启。")
                    .setPositiveButton("确定", (dialog, which) -> {
                        for (WeakReference<Activity> activityRef : ActivityManager.getInstance().getActivities()) {
                            // Entries are weak references, so an activity that has already been
                            // collected returns null and is skipped.
                            Activity activity = activityRef.get();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 修改 CDN 选项时显示注意事项
     */
    private void showCdnCaution() {
        // Cannot be dismissed by back or by an outside tap, only by OK.
        new AlertDialog.Builder(getActivity(), R.style.dialog)
                .setTitle("注意！")
                .setMessage("如果使用选定的图片服务器无法加载图片，请手动切换到自动设置模式")
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Shows a note only when both automatic night mode and follow-system are on, or both are off.
     * A mixed setting returns silently, and nothing is shown below Android 10.
     */
    private void showNightModePromptIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        final boolean autoNightMode = Preferences.getAutoNightMode();
        final boolean nightModeFollowSystem = Preferences.isNightModeFollowSystem();
        final String str;
        if (autoNightMode && nightModeFollowSystem) {
            str = "应用是否切换至夜间模式同时由系统和自动夜间模式时间段决定，任一条件符合" +
                    "应用即会切换至夜间模式。";
        } else if (!(autoNightMode || nightModeFollowSystem)) {
            str = "应用默认永久使用日间模式，不会跟随系统切换夜间模式。你也可以手动切换日夜间模式";
        } else {
            return;
        }
        new AlertDialog.Builder(getActivity(), R.style.dialog)
                .setMessage(str)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * 注册点击事件
     *
     * @param prefKey Preference Key
     */
    private void resolvePreference(String prefKey) {
        // Registers this fragment as the click listener; the lookup returns null for a key that is
        // not on the screen, which would fail on the next line.
        Preference pref = this.findPreference(prefKey);
        pref.setOnPreferenceClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with the unregistration in onPause, so the listener is attached
        // only while the fragment is visible and is never added twice.
        this.getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause so no change callback arrives while the fragment is
        // being paused.
        this.getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * 分享应用
     */
    private void shareApp() {
        // Builds a plain-text send intent and wraps it in a chooser, so the user always picks the
        // target app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享应用");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "我发现了一个超有趣的匿名论坛app" + "【蓝岛】，分享给你。\n下载地址： https://app.example " );
        getActivity().startActivity(Intent.createChooser(sendIntent, "分享到"));
    }

    /**
     * 设置夜间主题生效时间
     */
    private void setNightModeSlot() {
        // NightModeHelper shows the time picker and calls back with the chosen start and end
        // times; nothing is saved if the user never confirms.
        NightModeHelper.setNightSlot(getActivity(), new NightModeHelper
                .OnAutoNightModeSlotSetListener() {

            @Override
            public void OnAutoNightModeSlotSet(int startHour, int startMinute, int endHour, int
                    endMinute) {
                // Converts both times to minutes since midnight; for example 22:30 gives 1350 and
                // 06:00 gives 360. Equal values are rejected because the slot would then have no
                // length.
                int startTime = startHour * 60 + startMinute;
                int endTime = endHour * 60 + endMinute;
                if (startTime == endTime) {
                    ((SettingsActivity) getActivity()).showLongToast("夜间模式开始时间不能与日间模式开始时间相同");
                    return;
                }
                // Both bounds are saved only after the check passes. The summary is then built
                // from the raw hour and minute values rather than being read back.
                Preferences.putAutoNightModeTimeStart(startTime);
                Preferences.putAutoNightModeTimeEnd(endTime);
                NightModeHelper.IGNORE_AUTO_SWITCH = false;
                nightSlotPreference.setSummary("当前夜间时间为：" +
                        NightModeHelper.formatTime(startHour, startMinute) + " ~ " +
                        NightModeHelper.formatTime(endHour, endMinute));
                Toast.makeText(getActivity(), "设置夜间时间成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 设置自定义订阅 ID
     */
    @SuppressLint("InflateParams")
    private void setupFeedId() {
        // inflate view
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View feedIdView = layoutInflater.inflate(R.layout.layout_custom_feed_id, null);
        final TextInputLayout textInputLayout = (TextInputLayout) feedIdView.findViewById(R.id
                .textinputLayout);

        // set up edittext
        final EditText editText = textInputLayout.getEditText();
        // Prefilled with the stored ID so the user edits the current value.
        editText.setText(Preferences.getFeedId());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Gives live error hints while typing: empty text and text with a space each get a
                // message, and valid text sets an empty error string.
                if (TextUtils.isEmpty(editable)) {
                    textInputLayout.setError("订阅 ID 不能为空");
                } else if (editable.toString().contains(" ")) {
                    textInputLayout.setError("订阅 ID 不能包含空格");
                } else {
                    textInputLayout.setError("");
                }
            }
        });

        // show dialog
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog)
                .setTitle("自定义订阅 ID")
                .setView(feedIdView)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // The OK listener is set in onShow because getButton returns the button only after the
        // dialog is shown. Replacing the default handler keeps the dialog open when input is
        // invalid.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // 点击 OK
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newFeedId = editText.getText().toString();
                        // These are the same two checks as the text watcher; invalid input returns
                        // silently and leaves the dialog open with the hint visible.
                        if (TextUtils.isEmpty(newFeedId)) {
                            return;
                        }
                        if (newFeedId.contains(" ")) {
                            return;
                        }

                        dialog.dismiss();

                        // putFeedId reports whether the save worked; the summary is refreshed
                        // either way so it always shows what is actually stored.
                        boolean saved = Preferences.putFeedId(newFeedId);
                        if (saved) {
                            ((SettingsActivity) getActivity()).showLongToast("保存订阅 ID 成功");
                        } else {
                            ((SettingsActivity) getActivity()).showLongToast("保存订阅 ID 失败");
                        }
                        setupFeedIdSummary();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 从客户端备份文件导入订阅 ID
     */
    private void importFeedIdFromOtherClient() {
        new AlertDialog.Builder(getActivity(), R.style.dialog)
                .setTitle("选择客户端导入订阅 ID：")
                .setSingleChoiceItems(new String[]{"紫岛(匿名版)", "芦苇娘(A岛)"}, importCheckedItem, new
                        DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                importCheckedItem = i;
                            }
                        })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (importCheckedItem) {
                            case 0:
                                // 紫岛
                                importFeedIdFromFile("nmb/feed_id", "紫岛客户端");
                                break;
                            case 1:
                                // 芦苇娘
                                importFeedIdFromFile("nimingban/favor/uuid.txt", "芦苇娘客户端");
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 读取订阅 ID 文件
     *
     * @param relativePath 订阅 ID 文件相对存储根目录的路径
     * @param appName      客户端名称
     */
    private void importFeedIdFromFile(String relativePath, final String appName) {
        File feedIdFile = new File(Environment.getExternalStorageDirectory(), relativePath);
        if (!feedIdFile.exists()) {
            // 文件不存在
            showErrorHintDialog(String.format("未检测到%s订阅 ID 备份文件，" +
                    "您可以手动在%s设置中复制订阅 ID 到本客户端。", appName, appName));
            return;
        }

        String feedIdStr = null;
        try {
            // 拿到订阅 ID 备份文件后，读取之
            InputStreamReader inputReader = new InputStreamReader(new FileInputStream(feedIdFile));
            BufferedReader bufReader = new BufferedReader(inputReader);
            feedIdStr = bufReader.readLine();

            inputReader.close();
            bufReader.close();
        } catch (Exception e) {
            showErrorHintDialog(String.format("读取%s订阅 ID 备份文件失败，" +
                    "您可以手动在%s设置中复制订阅 ID 到本客户端。", appName, appName));
            return;
        }

        if (feedIdStr == null || TextUtils.isEmpty(feedIdStr = feedIdStr.trim())) {
            showErrorHintDialog(String.format("读取%s订阅 ID 备份文件失败，" +
                    "您可以手动在%s设置中复制订阅 ID 到本客户端。", appName, appName));
            return;
        }

        final String finalFeedStr = feedIdStr;
        new AlertDialog.Builder(getActivity(), R.style.dialog)
                .setMessage(String.format("成功读取到%s订阅 ID：\n\n%s\n\n是否保存？",
                        appName, finalFeedStr))
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        boolean result = Preferences.putFeedId(finalFeedStr);
                        if (result) {
                            ((SettingsActivity) getActivity()).showLongToast("保存订阅 ID 成功");
                        } else {
                            ((SettingsActivity) getActivity()).showLongToast("保存订阅 ID 失败");
                        }
                        setupFeedIdSummary();
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * 显示错误提示对话框
     *
     * @param message 提示信息
     */
    private void showErrorHintDialog(String message) {
        new AlertDialog.Builder(getActivity(), R.style.dialog)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 更新 Preference 显示的订阅 ID
     */
    private void setupFeedIdSummary() {
        // Shows the stored ID as it is, so an empty stored ID gives an empty summary.
        String feedId = Preferences.getFeedId();
        Preference feedIdPreference = findPreference(KEY_FEED_ID);
        feedIdPreference.setSummary(feedId);
    }

    private void rateApp() {
        // If no installed app can handle the market link, startActivity throws and the catch shows
        // a short toast instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telvilor.adnmb"));

        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
