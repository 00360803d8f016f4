/*
 * Lets the user set the feed id kept in Preferences, either by typing it into a dialog or by
 * importing it from another client's backup file on external storage. The typing dialog checks
 * input on each edit and accepts only non-empty text without spaces. The import path asks which
 * client to read, reads the first line of that client's file, and asks before saving. Both paths
 * save through Preferences.putFeedId, show a toast with the outcome and then call the listener's
 * onFeedIdChange.
 */
package com.telvilor.adnmb.tools;

import android.content.DialogInterface;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.BaseActivity;
import com.telvilor.adnmb.application.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FeedIdTools {

    /**
     * Called after each save attempt from these dialogs, whether putFeedId succeeded or not.
     */
    public interface OnFeedIdChangeListener {
        void onFeedIdChange();
    }


    public static void showSetupFeedIdDialog(final BaseActivity activity, final OnFeedIdChangeListener listener) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_custom_feed_id, null);
        final TextInputLayout textInputLayout = (TextInputLayout) view
                .findViewById(R.id.textinputLayout);
        final EditText editText = textInputLayout.getEditText();
        // Prefilled with the stored id, so the user edits it rather than retyping it.
        editText.setText(Preferences.getFeedId());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit with the same checks, in the same order, as the OK handler,
                // so the error shown matches why OK will refuse.
                if (TextUtils.isEmpty(s)) {
                    textInputLayout.setError("订阅 ID 不能为空");
                } else if (s.toString().contains(" ")) {
                    textInputLayout.setError("订阅 ID 不能包含空格");
                } else {
                    textInputLayout.setError("");
                }
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog)
                .setTitle("自定义订阅 ID")
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The OK handler is attached once the dialog is shown, because getButton returns the
        // button only then, and replacing its click listener stops the dialog from closing itself
        // on every click.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String feedId = editText.getText().toString();
                        // Invalid text returns without dismissing, leaving the dialog open with
                        // the watcher's error in view.
                        if (TextUtils.isEmpty(feedId)) {
                            return;
                        } else if (feedId.contains(" ")) {
                            return;
                        }
                        // 仅输入合规的 FeedId 才允许关闭对话框
                        dialog.dismiss();
                        if (Preferences.putFeedId(feedId)) {
                            activity.showLongToast("保存订阅 ID 成功");
                        } else {
                            activity.showLongToast("保存订阅 ID 失败");
                        }
                        // Runs even when saving failed, after the toast.
                        listener.onFeedIdChange();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Static, so the client chosen last stays preselected the next time the import dialog opens
     * while the process lives.
     */
    private static int importCheckedItem = 0;

    private static void importFeedIdFromOtherClient(final BaseActivity activity, final OnFeedIdChangeListener listener) {
        new AlertDialog.Builder(activity, R.style.dialog)
                .setTitle("选择客户端导入订阅 ID：")
                .setSingleChoiceItems(new String[]{"紫岛(匿名版)", "芦苇娘(A岛)"}, importCheckedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                importCheckedItem = which;
                            }
                        })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Indexes 0 and 1 follow the order of the two choices above; each maps to
                        // that client's backup path under external storage.
                        switch (importCheckedItem) {
                            case 0:
                                importFeedIdFromFile("nmb/feed_id", "紫岛客户端", activity, listener);
                                break;

                            case 1:
                                importFeedIdFromFile("nimingban/favor/uuid.txt", "芦苇娘客户端", activity, listener);
                                break;
                            default:
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void importFeedIdFromFile(String filePath, final String from, final BaseActivity activity, final OnFeedIdChangeListener listener) {
        // The path is relative to the external storage root, so "nmb/feed_id" is looked for in the
        // nmb folder at that root.
        File feedIdFile = new File(Environment.getExternalStorageDirectory(), filePath);
        if (feedIdFile.exists()) {
            String feedId = null;
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(feedIdFile));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                // Only the first line is used; anything after it is ignored.
                feedId = bufferedReader.readLine();
                inputStreamReader.close();
                bufferedReader.close();
            } catch (Exception e) {
                activity.showSimpleDialog(String.format("读取%s订阅 ID 备份文件失败，您可以手动在%s设置中复制订阅 ID 到本客户端。", from, from));
                return;
            }
            // 空文件时 readLine 返回 null
            final String finalFeedStr = feedId == null ? "" : feedId.trim();
            // After trimming, a file holding only whitespace also counts as empty and falls
            // through to the failure dialog.
            if (!TextUtils.isEmpty(finalFeedStr)) {
                // The confirmation cannot be dismissed by back or an outside tap, so the user must
                // choose; only "save" writes the id and calls the listener.
                new AlertDialog.Builder(activity, R.style.dialog)
                        .setMessage(String.format("成功读取到%s订阅 ID：\n\n%s\n\n是否保存？", from, finalFeedStr))
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (Preferences.putFeedId(finalFeedStr)) {
                                    activity.showLongToast("保存订阅 ID 成功");
                                } else {
                                    activity.showLongToast("保存订阅 ID 失败");
                                }
                                listener.onFeedIdChange();
                            }
                        })
                        .setNegativeButton("取消", null).setCancelable(false).show();
            } else {
                activity.showSimpleDialog(String.format("读取%s订阅 ID 备份文件失败，您可以手动在%s设置中复制订阅 ID 到本客户端。", from, from));
            }
        } else {
            // A missing file gets its own message, separate from the read-failure one.
            activity.showSimpleDialog(String.format("未检测到%s订阅 ID 备份文件，您可以手动在%s设置中复制订阅 ID 到本客户端。", from, from));
        }
    }
}
