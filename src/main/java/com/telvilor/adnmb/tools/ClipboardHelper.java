/*
 * Offers post numbers found in the clipboard once per check cycle: checkPostId reads the first
 * clip item, extracts four- to eight-digit numbers with optional link or quote prefixes, and shows
 * a snackbar whose action lists them in a dialog. A clip label, the description timestamp on
 * Android O and later or the text's hash code before that, is persisted through Preferences, and a
 * clip matching the last saved label is skipped. The change listener, while registered, saves each
 * new clip's label the same way, so clips copied while it is attached count as already seen.
 */
package com.telvilor.adnmb.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.MainActivity;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.ui.QuoteDialog;
import com.telvilor.adnmb.utils.OnSingleClickListener;
import com.telvilor.adnmb.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 剪贴板检测及转换工具类
 */
public class ClipboardHelper {
    private static final String TAG = "ClipboardHelper";

    //剪切板更新之前是否检查过
    private static boolean clipboardContentChecked;
    /**
     * Loaded from preferences when the class loads so the last seen clip survives restarts; shared
     * by checkPostId and the listener.
     */
    private static long lastCheckedClipLabel = Preferences.getLastCheckedClipLabel();
    //帖子ID匹配的正则
    private static Pattern postIdPattern = Pattern.compile("(((http(s)?://)?(www.)?nmbxd(1)?.com/t/)|((>>)?(No.)?))?(?<!\\d)[1-9]{1}(\\d){3,7}(?!\\d)");

    private static ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) return;
            //Android O上直接获取label
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lastCheckedClipLabel = clipData.getDescription().getTimestamp();
                Preferences.saveLastCheckedClipLabel(lastCheckedClipLabel);
            } else {
                ClipData.Item item = clipData.getItemAt(0);
                if (item == null) return;
                CharSequence clipText = item.coerceToText(App.getInstance());
                if (TextUtils.isEmpty(clipText)) return;
                lastCheckedClipLabel = clipText.toString().hashCode();
                Preferences.saveLastCheckedClipLabel(lastCheckedClipLabel);
            }
        }
    };

    /**
     * Re-arms checkPostId, which otherwise returns at once after its first call.
     */
    public static void resetCheckPostIdFlag() {
        clipboardContentChecked = false;
    }

    /**
     * 检查剪贴板内容是否是ID
     */
    public static void checkPostId(final MainActivity context) {
        // The flag is set before any clipboard access, so an empty clipboard or an unchanged clip
        // still uses up this cycle's check.
        if (clipboardContentChecked || context.isFinishing()) return;
        clipboardContentChecked = true;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() <= 0) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O开始直接获取label
            long label = clipData.getDescription().getTimestamp();
            // On O and later the label is compared and saved before the text is read, so a clip
            // without usable text is still marked as seen.
            if (lastCheckedClipLabel == label) return;
            lastCheckedClipLabel = label;
            Preferences.saveLastCheckedClipLabel(lastCheckedClipLabel);
        }

        //只取第一条数据
        ClipData.Item item = clipData.getItemAt(0);
        if (item == null) return;
        CharSequence clipText = item.coerceToText(context);
        if (TextUtils.isEmpty(clipText)) return;
        String copiedText = clipText.toString();
        long currentLabel = copiedText.hashCode();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before O the label is the text's hash code, so recopying the text that was checked
            // last is skipped.
            if (lastCheckedClipLabel == currentLabel) return;
            lastCheckedClipLabel = currentLabel;
            Preferences.saveLastCheckedClipLabel(lastCheckedClipLabel);
        }
        // Parallel lists: index i of the matched text matches index i of its parsed number, which
        // the dialog click relies on.
        final List<String> matchedString = new ArrayList<>();
        final List<Long> matchedStringParsedPostId = new ArrayList<>();

        Matcher matcher = postIdPattern.matcher(copiedText);
        while (matcher.find()) {
            String m = matcher.group();
            String urlRegex = matcher.group(1);
            // A null group 1 is skipped; an empty group 1 makes replace return the match
            // unchanged, leaving the digit check below to decide.
            if (TextUtils.isEmpty(m) || urlRegex == null) continue;
            // Stripping the prefix leaves the number, e.g. ">>No.12345" gives "12345", which must
            // again be four to eight digits with no leading zero.
            String parsedId = m.replace(urlRegex, "");
            if (!TextUtils.isEmpty(parsedId) && parsedId.matches("[1-9]{1}\\d{3,7}")) {
                matchedString.add(m);
                matchedStringParsedPostId.add(Long.parseLong(parsedId));
            }
        }
        if (matchedString.isEmpty()) return;
        // The snackbar stays for 10000 ms; its action opens a non-cancelable list dialog of the
        // matched texts.
        SnackbarUtils.Custom(context.findViewById(R.id.content), "剪贴板中存在可能是串号的数字", 10000).radius(8).setAction("查看", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                final String[] matchedStringArray = matchedString.toArray(new String[0]);
                AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog)
                        .setTitle("剪贴板中的数字/链接")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setCancelable(false)
                        .setItems(matchedStringArray, null)
                        .show();
                dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String keyString = matchedStringArray[i];
                        long selectedPostId = matchedStringParsedPostId.get(i);
                        // Only the full link form opens the thread directly; bare or
                        // quote-prefixed numbers open a quote dialog.
                        if (keyString.matches("(http(s)?://)?(www.)?nmbxd(1)?.com/t/(?<!\\d)[1-9]{1}(\\d){3,7}(?!\\d)")) {
                            ThreadDetailActivity.start(context, selectedPostId);
                        } else {
                            QuoteDialog.show(context, selectedPostId, null, null);
                        }
                    }
                });
            }
        }).show();
    }

    public static void addClipboardChangeListener() {
        ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Removing first keeps repeated calls from registering the listener twice.
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
    }

    public static void removeClipboardChangeListener() {
        ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
    }
}
