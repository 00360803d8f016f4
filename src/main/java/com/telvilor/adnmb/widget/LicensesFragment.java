/*
 * Shows the open-source licences dialog. The static entry point first drops any copy already shown
 * under one tag. onCreateDialog inflates the layout and loads an HTML page, built on the spot from
 * the LIBRARIES table, into the layout's WebView. The view sits inside an AlertDialog with a
 * single OK button. The spinner in the layout stays visible until the WebView reports the page
 * finished.
 */
package com.telvilor.adnmb.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.databinding.LicensesFragmentBinding;

/**
 * 「开源许可」对话框（设置界面打开）。licenses_fragment 的 WebView 显示本应用所用开源库及其许可证，
 * 内容是本地拼出的 HTML，不联网；页面载入完成前显示转圈。
 */
public class LicensesFragment extends DialogFragment {
    /**
     * Tag under which the dialog is committed and later looked up, so a second call can find and
     * replace the first instance.
     */
    private static final String FRAGMENT_TAG = "dialog_licenses";

    /**
     * 库名与许可证，每项 {库名, 许可证}
     */
    private static final String[][] LIBRARIES = {
            {"Android Jetpack (AndroidX)", "Apache License 2.0"},
            {"Material Components for Android", "Apache License 2.0"},
            {"Butter Knife", "Apache License 2.0"},
            {"Glide", "BSD, part MIT and Apache License 2.0"},
            {"DiskLruCache", "Apache License 2.0"},
            {"RxJava", "Apache License 2.0"},
            {"RxAndroid", "Apache License 2.0"},
            {"Retrofit", "Apache License 2.0"},
            {"OkHttp", "Apache License 2.0"},
            {"Gson", "Apache License 2.0"},
            {"EventBus", "Apache License 2.0"},
            {"greenDAO", "Apache License 2.0"},
            {"ObjectBox Java", "Apache License 2.0"},
            {"EasyPermissions", "Apache License 2.0"},
            {"Subsampling Scale Image View", "Apache License 2.0"},
            {"android-gif-drawable", "MIT License"},
            {"ReLinker", "Apache License 2.0"},
            {"CircleImageView", "Apache License 2.0"},
            {"Materialish Progress", "Apache License 2.0"},
            {"CustomActivityOnCrash", "Apache License 2.0"},
            {"PhotoView", "Apache License 2.0"},
            {"dnsjava", "BSD 3-Clause License"},
            {"jsoup", "MIT License"},
            {"Apache Commons Net", "Apache License 2.0"},
            {"Apache Commons IO", "Apache License 2.0"},
    };

    public static void displayLicensesFragment(FragmentManager fm) {
        // A licences dialog still showing is removed first, so repeated taps never stack two.
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(FRAGMENT_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        // show(ft, tag) adds the dialog and commits the same transaction, so removing the old
        // dialog and showing the new one land in one commit.
        new LicensesFragment().show(ft, FRAGMENT_TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The binding is final because the anonymous WebViewClient below reaches back into it to
        // hide the spinner.
        final LicensesFragmentBinding binding = LicensesFragmentBinding.inflate(
                requireActivity().getLayoutInflater());
        // Without this client the indeterminate progress view would never be hidden, since nothing
        // else in the dialog touches its visibility.
        binding.licensesFragmentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.licensesFragmentIndeterminateProgress.setVisibility(View.GONE);
            }
        });
        // No base URL and no history URL are needed because the page links to nothing. The utf-8
        // encoding here matches the meta charset written into the page.
        binding.licensesFragmentWebView.loadDataWithBaseURL(null, buildLicensesHtml(),
                "text/html", "utf-8", null);

        // The positive button has no listener. The AlertDialog's own handling dismisses the dialog
        // when it is pressed.
        return new AlertDialog.Builder(requireActivity(), R.style.dialog)
                .setTitle(R.string.licenses)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Builds one list item per LIBRARIES row, with the name in bold and the licence on the next
     * line. Both strings pass through htmlEncode so that characters such as < or & cannot break
     * the markup. For example, {"OkHttp", "Apache License 2.0"} becomes
     * <li><b>OkHttp</b><br/>Apache License 2.0</li>.
     */
    private static String buildLicensesHtml() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head>"
                + "<body><p>蓝岛使用了以下开源库：</p><ul>");
        for (String[] library : LIBRARIES) {
            html.append("<li><b>").append(TextUtils.htmlEncode(library[0])).append("</b><br/>")
                    .append(TextUtils.htmlEncode(library[1])).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
