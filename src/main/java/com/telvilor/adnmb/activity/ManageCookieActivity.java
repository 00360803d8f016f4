/*
 * Lists the stored cookies and lets the user add them by scanning a QR code, restore or back them
 * up through a file, and edit, copy, delete or mark each one. The activity's cookies field and
 * CookieListAdapter share one ArrayList. updateCookieList refills that list from DBServices and
 * notifies the adapter, whose notifyDataSetChanged override also refreshes the footer row that
 * doubles as the add button. Scanning, restoring and backing up each start in a method that asks
 * for a runtime permission with a request code; EasyPermissions then runs the
 * @AfterPermissionGranted method with that same code. Scan results come back through
 * onActivityResult, and typed cookies pass through the CookieTools availability check before
 * saving.
 */
package com.telvilor.adnmb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.model.QrcodeCookie;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.CookieTools;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.tools.FileTools;
import com.telvilor.adnmb.tools.PermissionHelper;
import com.telvilor.adnmb.wxapi.WxApiHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ManageCookieActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "ManageCookieActivity";

    /**
     * Boolean extras read in onCreate; each selects which prompt, if any, appears on launch.
     */
    private static final String INTENT_KEY_IMPORT_COOKIE = "start_for_import_cookie";
    private static final String INTENT_KEY_SCAN_COOKIE = "start_for_scan_cookie";
    /**
     * Starts the screen with neither extra, so onCreate offers a restore or the first-visit prompt
     * only when no cookies are stored.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ManageCookieActivity.class);
        activity.startActivity(intent);
    }

    /**
     * start for import cookie
     * @param activity
     */
    public static void startForImportCookie(Activity activity) {
        // onCreate honors this extra only when no cookies are stored, no backup file exists and
        // the cookie introduction has already been read; it then opens the add dialog.
        Intent intent = new Intent(activity, ManageCookieActivity.class);
        intent.putExtra(INTENT_KEY_IMPORT_COOKIE, true);
        activity.startActivity(intent);
    }

    /**
     * This extra makes onCreate go straight to the camera permission check and the scanner,
     * skipping every other launch prompt.
     */
    public static void startForScanCookie(Activity activity) {
        Intent intent = new Intent(activity, ManageCookieActivity.class);
        intent.putExtra(INTENT_KEY_SCAN_COOKIE, true);
        activity.startActivity(intent);
    }

    private static final int REQUEST_IMPORT_FROM_BACKUP_FILE = 1;
    private static final int REQUEST_BACKUP_COOKIE = 3;
    private static final int REQUEST_CODE_SCAN_QR = 100;
    private static final int REQUEST_SCAN_QRCODE = 4;
    /**
     * CookieListAdapter.isAvailableToAddCookie compares against this; at 5 listed cookies the
     * footer stops opening the add dialog and shows the limit instead.
     */
    public static final int MAX_COOKIE_AMOUNT = 5;

    /**
     * ButterKnife.bind in onCreate assigns these, so they are null before it runs; they are
     * package-visible so the ViewBinder can set them.
     */
    Toolbar toolbar;
    ListView lv;
    FrameLayout emptyView;

    /**
     * The same instance is handed to CookieListAdapter, so updateCookieList changes what the
     * ListView shows by clearing and refilling it; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<Cookie> cookies = new ArrayList<>();
    private CookieListAdapter adapter;
    /**
     * Inflated in initData. updateFooterViewContent sets its text and color, and a click on it
     * opens the add dialog only while the list is below MAX_COOKIE_AMOUNT.
     */
    private TextView footerView;

    /**
     * The ViewBinder wires this to clicks on the empty view, which the ListView shows while the
     * list has no cookies.
     */
    void onClickEmptyView() {
        showAddCookieDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the views exist, and must precede
        // setSupportActionBar and initData, which use toolbar, lv and emptyView. The backup
        // migration runs before any isCookieBackupFileExist check below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_cookie);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FileTools.migrateCookieBackupToDocumentsDirIfNeeded(this);
        initData();

        // Launch order: a scan request wins outright. Otherwise any stored cookie ends onCreate.
        // Otherwise an existing backup file prompts a restore, or else the introduction shows if
        // unread. Only after all that is the import extra honored.
        if (getIntent().getBooleanExtra(INTENT_KEY_SCAN_COOKIE, false)) {
            // for scan cookie
            scanQrCodeWithCheck();
            return;
        }

        if (cookies.size() > 0) {
            // user have cookies exist, skip to guide user restore cookie backup.
            return;
        }
        boolean importCookie = getIntent().getBooleanExtra(INTENT_KEY_IMPORT_COOKIE, false);
        // The prompt cannot be cancelled, so the user must pick a button; declining just dismisses
        // it.
        if (FileTools.isCookieBackupFileExist()) {
            // cookie backup file exist, guide user to restore cookie backup automatically.
            boolean hasReadCookieIntroduce = Preferences.getReadCookieIntroduce();
            new AlertDialog.Builder(this, R.style.dialog)
                    .setMessage("检测到饼干备份文件，是否恢复？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // import
                            importCookieFromBackupFileWithCheck();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .setCancelable(false)
                    .show();
            return;
        } else {
            // The preference decides whether the introduction prompt appears; accepting opens
            // AboutCookieActivity, and declining leaves the screen as it is.
            boolean hasReadCookieIntroduce = Preferences.getReadCookieIntroduce();
            // not read cookie introduce before, show dialog
            if (!hasReadCookieIntroduce) {
                new AlertDialog.Builder(this, R.style.dialog)
                        .setMessage("您是第一次来到这儿，是否先了解下什么是饼干？\n\n如果您是第一次使用X岛，强烈建议您了解一下")
                        .setPositiveButton("好啊", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AboutCookieActivity.start(ManageCookieActivity.this);
                            }
                        })
                        .setNegativeButton("我不需要", null)
                        .setCancelable(false)
                        .show();
            } else {
                if (importCookie) {
                    showAddCookieDialog();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and RESULT_OK must both match, and data can be null when the scanner
        // returns without a result; the HmsScan is read from the "SCAN_RESULT" extra.
        if (requestCode == REQUEST_CODE_SCAN_QR && resultCode == RESULT_OK && data != null) {
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            // handle the result.
            if (obj != null) {
                // A cookie already stored under the id of the newly built Cookie is written over
                // only when the stored copy has no uid and the scan carries one; otherwise only a
                // toast appears. A new cookie is saved and the list reloaded.
                Cookie cookie = checkQrcodeContentLegal(obj.getOriginalValue());
                if (cookie != null) {
                    Cookie existCookie = DBServices.getInstance().loadCookie(cookie.getId());
                    if (existCookie != null) {
                        // 已经存在的饼干检查下，如果存在的饼干缺少绑定信息，哦吼，顺便绑定
                        if (TextUtils.isEmpty(existCookie.getUid()) && !TextUtils.isEmpty(cookie.getUid())) {
                            // Saves the scanned cookie, so its uid fills the one the stored copy
                            // lacked.
                            DBServices.getInstance().saveCookie(cookie);
                            updateCookieList();
                            showLongToast("饼干已更新");
                        } else {
                            showLongToast("饼干已经存在");
                        }
                    } else {
                        // save cookie
                        DBServices.getInstance().saveCookie(cookie);
                        updateCookieList();
                        showLongToast("导入成功");
                    }
                }
            }
        }
    }

    /**
     * 检查扫码内容是否合法
     * @param content
     * @return 返回合法的饼干信息
     */
    private Cookie checkQrcodeContentLegal(String content) {
        // Returns null silently for empty content or for a parse with no cookie value, and returns
        // null after a toast when Gson throws. For example, a QrcodeCookie with cookie "abc" and
        // name "n1" yields Cookie("abc") with uid "n1" and the current time as timestamp; without
        // a name, no uid is set.
        if (!TextUtils.isEmpty(content)) {
            try {
                QrcodeCookie data = HttpClient.getInstance().getGson().fromJson(content, QrcodeCookie.class);
                if (data != null && !TextUtils.isEmpty(data.getCookie())){
                    Cookie cookie = new Cookie(data.getCookie());
                    cookie.setTimestamp(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(data.getName())) {
                        cookie.setUid(data.getName());
                    }
                    return cookie;
                }
            } catch (Exception e) {
                showLongToast("笨蛋！扫别的二维码不会变成饼干的啦");
            }
        }
        return null;
    }

    private void initData() {
        // lv and emptyView must already be bound here. The footer is added before setAdapter, and
        // the adapter exists before updateFooterViewContent runs, so the footer has its text on
        // first display.
        cookies.addAll(DBServices.getInstance().loadAllCookie());
        setTitle(String.format("管理饼干(%s)", cookies.size()));
        footerView = (TextView) getLayoutInflater().inflate(R.layout.footer_cookie_list, null);
        lv.addFooterView(footerView);
        lv.setEmptyView(emptyView);
        adapter = new CookieListAdapter(cookies);
        updateFooterViewContent();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // click the footer view
                if (position == adapter.getCount()) {
                    if (adapter.isAvailableToAddCookie()) {
                        showAddCookieDialog();
                    }
                } else {
                    Cookie cookie = (Cookie) adapter.getItem(position);
                    showCookieOptionsDialog(cookie, position);
                }
            }
        });
    }
    /**
     * 引导扫描二维码添加饼干
     */
    private void showAddCookieDialog() {
        // Only the positive button leads to scanning, through the camera permission check; the
        // neutral button opens the cookie introduction instead.
        new AlertDialog.Builder(this, R.style.dialog)
                .setTitle("扫描二维码导入饼干")
                .setMessage("请登录用户系统后准备好饼干二维码或提前准备好饼干二维码图片，点击「开始扫描」进行导入。\n\n如果你是第一次使用蓝岛，并且不知道什么是饼干的话，请点击「了解饼干」先进行了解。")
                .setPositiveButton("开始扫描", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scanQrCodeWithCheck();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("了解饼干", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AboutCookieActivity.start(ManageCookieActivity.this);
                    }
                }).show();
    }

    /**
     * EasyPermissions invokes this for request code REQUEST_SCAN_QRCODE once the camera permission
     * is granted. The scanner is limited to QR codes, and its result returns to onActivityResult
     * under REQUEST_CODE_SCAN_QR.
     */
    @AfterPermissionGranted(REQUEST_SCAN_QRCODE)
    private void scanQrCode() {
        // 参数为自定义扫码页配置类
        ScanUtil.startScan(this, REQUEST_CODE_SCAN_QR,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(
                        HmsScan.QRCODE_SCAN_TYPE).setViewType(1).create());
    }

    /**
     * A denial of this request comes back to onPermissionsDenied under REQUEST_SCAN_QRCODE.
     */
    private void scanQrCodeWithCheck() {
        PermissionHelper.requestPermissions(this,
                REQUEST_SCAN_QRCODE,
                R.string.scan_qrcode_require_camera_permission,
                Manifest.permission.CAMERA);
    }

    /**
     * 通过用户输入 cookie 与 hash 添加饼干
     */
    private void showManualImportCookieDialog() {
        // The watcher only shows or clears the empty-field error while the user types; the checks
        // that decide saving run when the positive button is pressed.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_import_cookie, null);
        final TextInputLayout textInputLayout = view.findViewById(R.id.textinputLayout);
        final EditText editText = textInputLayout.getEditText();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    textInputLayout.setError("饼干不能为空");
                } else {
                    textInputLayout.setError("");
                }
            }
        });
        final AlertDialog typeCookieDialog = new AlertDialog.Builder(this, R.style.dialog)
                .setTitle("输入饼干")
                .setView(view)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create();
        // The positive button is only available from getButton after the dialog is shown, so it is
        // rewired here. Using a plain View.OnClickListener keeps the dialog open when validation
        // fails, instead of the default dismissal on every click.
        typeCookieDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = typeCookieDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cookieText = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(cookieText)) {
                            textInputLayout.setError("饼干不能为空");
                            return;
                        }
                        // Strips one prefix form, tried in this order: "userhash=", "userhash:",
                        // then the full-width colon form. Only the first form found is removed, at
                        // every place it occurs. For example, "userhash=abc" becomes "abc", while
                        // "userhash=" alone becomes empty and is rejected below.
                        if (cookieText.contains("userhash=")) {
                            cookieText = cookieText.replace("userhash=", "");
                        } else if (cookieText.contains("userhash:")) {
                            cookieText = cookieText.replace("userhash:", "");
                        } else if (cookieText.contains("userhash：")) {
                            cookieText = cookieText.replace("userhash：", "");
                        }
                        // 替换之后再次检查
                        if (TextUtils.isEmpty(cookieText)) {
                            textInputLayout.setError("输入的饼干无效");
                            return;
                        }
                        // A cookie already stored under the id of the Cookie built from the text
                        // keeps the dialog open with an error. Otherwise the dialog closes and the
                        // cookie goes through the availability check in import mode.
                        Cookie cookieToBeChecked = new Cookie(cookieText);
                        Cookie cookie = DBServices.getInstance().loadCookie(cookieToBeChecked.getId());
                        if (cookie != null) {
                            textInputLayout.setError("输入的饼干已经存在");
                            return;
                        }

                        typeCookieDialog.dismiss();
                        checkCookieAvailable(cookieToBeChecked, true);

                    }
                });
            }
        });
        typeCookieDialog.show();
    }

    /**
     * 从备份文件还原饼干
     */
    private void importCookieFromBackupFileWithCheck() {
        // Requests storage access under REQUEST_IMPORT_FROM_BACKUP_FILE; once it is granted,
        // EasyPermissions calls importCookieFromBackupFile.
        PermissionHelper.requestPermissions(this,
                REQUEST_IMPORT_FROM_BACKUP_FILE,
                R.string.read_backup_file_require_storage_permission,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    @AfterPermissionGranted(REQUEST_IMPORT_FROM_BACKUP_FILE)
    private void importCookieFromBackupFile() {
        // A missing file is reported in a dialog instead of reaching the read below.
        if (!FileTools.isCookieBackupFileExist()) {
            showSimpleDialog(null, "未检测到饼干备份文件", "确定", null, null, null, true);
            return;
        }
        String backupCookieJson = FileTools.readCookieBackupFile();
        if (!TextUtils.isEmpty(backupCookieJson)) {
            try {
                // The TypeToken gives Gson the full ArrayList<Cookie> type so each element is
                // built as a Cookie. The local list shadows the field, so this.cookies below means
                // the cookies on screen.
                Type type = new TypeToken<ArrayList<Cookie>>() {
                }.getType();
                ArrayList cookies = HttpClient.getInstance().getGson().fromJson(backupCookieJson, type);
                if (cookies != null && cookies.size() > 0) {
                    // restore cookies to database
                    int successCount = 0;
                    int existCount = 0;
                    // Every entry is saved whether or not it already exists; the counts only feed
                    // the message. existCount counts entries found before saving, and successCount
                    // counts the rest. For example, a backup of 3 with 1 already stored gives size
                    // 3, existCount 1 and successCount 2.
                    int size = cookies.size();
                    Iterator<Cookie> iterator = cookies.iterator();
                    while (iterator.hasNext()) {
                        Cookie next =  iterator.next();
                        Cookie existCookie = DBServices.getInstance().loadCookie(next.getId());
                        if (existCookie != null) {
                            existCount ++;
                        } else {
                            successCount ++;
                        }
                        DBServices.getInstance().saveCookie(next);
                    }
                    // The on-screen list still holds the pre-import cookies here, because
                    // updateCookieList runs after the dialog. An empty screen reports read and
                    // imported counts; a screen where every entry already existed reports zero
                    // imported; otherwise all three counts are shown.
                    if (this.cookies.size() == 0) {
                        showSimpleDialog("导入成功", String.format("成功从备份文件中读取到%s条饼干记录，成功导入%s条", size, successCount), "确定", null, null, null, true);
                    } else {
                        if (size == existCount) {
                            showSimpleDialog(null, "备份文件中的饼干已经全部存在，导入0条。", "确定", null, null, null, true);
                        } else {
                            showSimpleDialog("导入成功", String.format("成功从备份文件中读取到%s条饼干记录，其中%s条已存在，导入%s条", size, existCount, successCount), "确定", null, null, null, true);
                        }
                    }
                    updateCookieList();
                } else {
                    // Sends a null or empty parse into the catch, so it gets the same failure
                    // dialog as malformed JSON.
                    throw new IllegalArgumentException("");
                }
            } catch (Exception e) {
                showSimpleDialog(null, "导入饼干备份文件失败\n\n如多次出现该提示，可能是备份文件损坏，建议删除 外部存储/adnmb/cookie 下的 cookie 文件", "确定", null, null, null, true);
            }
        } else {
            // Reached when readCookieBackupFile returns null or an empty string.
            showSimpleDialog(null, "读取饼干备份文件失败\n\n如多次出现该提示，可能是备份文件损坏，建议删除 外部存储/adnmb/cookie 下的 cookie 文件", "确定", null, null, null, true);
        }
    }

    /**
     * Wraps CookieTools.checkCookieAvailable with UI: a progress dialog between start and finish,
     * then one outcome callback. With importCookie true, an available cookie and one whose check
     * failed are saved, and an unavailable one is saved only if the user chooses to continue. With
     * it false, only a truly available result is saved, and an unavailable cookie is offered for
     * deletion.
     */
    private void checkCookieAvailable(final Cookie cookieToBeChecked, final boolean importCookie) {
        CookieTools.checkCookieAvailable(cookieToBeChecked, new CookieTools.OnCookieCheckResultListener() {
            @Override
            public void onCookieCheckStart() {
                showProgressDialog("检查饼干有效性中…");
            }

            @Override
            public void onCookieCheckFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onCookieResultAvailable(Cookie availableCookie, boolean trulyAvailable) {
                if (importCookie) {
                    DBServices.getInstance().saveCookie(availableCookie);
                    showSimpleDialog("导入成功", "饼干检查通过，饼干已经保存，快去用新饼干精分吧(＾o＾)ﾉ");
                } else {
                    // trulyAvailable decides whether availableCookie is written back; otherwise
                    // only a message is shown.
                    if (trulyAvailable) {
                        DBServices.getInstance().saveCookie(availableCookie);
                        showSimpleDialog(null, "饼干有效性检查通过，饼干信息已更新，快去继续用这块饼干精分吧(＾o＾)ﾉ");
                    } else {
                        showSimpleDialog(null, "饼干有效性检查通过，快去继续用这块饼干精分吧(＾o＾)ﾉ");
                    }
                }
                updateCookieList();
            }

            @Override
            public void onCookieResultNotAvailable(final Cookie notAvailableCookie) {
                if (importCookie) {
                    // Only the continue button saves the cookie and reloads the list; the other
                    // button writes nothing.
                    showSimpleDialog("检查失败", "饼干有效性检查未通过，这块饼干已经无法发串了，是否继续导入这块饼干？", "继续导入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // keep
                            DBServices.getInstance().saveCookie(notAvailableCookie);
                            updateCookieList();
                        }
                    }, "不导入", null, false);
                } else {
                    getAlertDialogBuilder()
                            .setTitle("检查失败")
                            .setMessage("饼干有效性检查未通过，这块饼干已经无法发串了，是否删除？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes by numeric id; getId returns a boxed value, hence
                                    // longValue.
                                    DBServices.getInstance().deleteCookie(notAvailableCookie.getId().longValue());
                                    showLongToast("饼干已删除");
                                    updateCookieList();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();
                }
            }

            @Override
            public void onCookieCheckFailed(Cookie cookie, String msg) {
                if (importCookie) {
                    // In import mode a failed check still saves the cookie and reloads the list,
                    // with no message beyond the progress dialog.
                    DBServices.getInstance().saveCookie(cookie);
                    updateCookieList();
                } else {
                    getAlertDialogBuilder()
                            .setTitle("检查失败")
                            .setMessage(msg)
                            .setPositiveButton("确定", null)
                            .setNegativeButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkCookieAvailable(cookieToBeChecked, importCookie);
                                }
                            })
                            .show();
                }
            }
        });
    }

    private void showCookieOptionsDialog(final Cookie cookie, int position) {
        // Title and remark come from Cookie helpers that take the list position. Each index in
        // items maps to the switch case with the same number, so reordering the array means
        // reordering the cases.
        final String title = cookie.getCookieShowName(position);
        final String remark = cookie.getCookieShowRemark(position);
        String[] items = {"修改备注名", "复制饼干", "删除饼干", "标记为默认饼干", "标记为鉴权饼干"};
        new AlertDialog.Builder(this, R.style.dialog)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // modify
                                showModifyCookieRemarkDialog(cookie, remark);
                                break;
                            case 1:
                                // copy
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(cookie.getCookie());
                                showLongToast("饼干内容已复制到剪贴板");
                                break;
                            case 2:
                                /**
                                 * delete
                                 */
                                String deleteCookie = remark + (TextUtils.isEmpty(cookie.getUid()) ? "" : "(" + cookie.getUid() + ")");
                                new AlertDialog.Builder(ManageCookieActivity.this, R.style.dialog)
                                        .setMessage(String.format("确认删除饼干 %s ?", deleteCookie))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DBServices.getInstance().deleteCookie(cookie);
                                                showLongToast(String.format("%s 已删除", remark));
                                                updateCookieList();
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();

                                break;
                            case 3:
                                // marked as default
                                DBServices.getInstance().markCookieAsDefault(cookie);
                                // DBServices applies the default and auth marks; reloading
                                // refreshes the labels in every row.
                                updateCookieList();
                                break;
                            case 4:
                                // marked as auth
                                DBServices.getInstance().markCookieAsAuth(cookie);
                                updateCookieList();
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    private void showModifyCookieRemarkDialog(final Cookie cookie, String remark) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_cookie_remark, null);
        final TextInputLayout textInputLayout = view.findViewById(R.id.textinputLayout);
        final EditText editText = textInputLayout.getEditText();
        // The current remark is set as a hint, not as text, so the field starts empty.
        editText.setHint(remark);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows an error while typing for empty text and for text longer than 10
                // characters.
                if (TextUtils.isEmpty(s)) {
                    textInputLayout.setError("备注名不能不能为空");
                } else {
                    if (s.length() > 10) {
                        textInputLayout.setError("备注名长度不能超过10位");
                    } else {
                        textInputLayout.setError("");
                    }
                }

            }
        });
        final AlertDialog typeCookieDialog = new AlertDialog.Builder(this, R.style.dialog)
                .setTitle("输入饼干备注名")
                .setView(view)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        typeCookieDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = typeCookieDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trims before checking and saving, so a remark made only of spaces counts
                        // as empty.
                        String cookieText = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(cookieText)) {
                            textInputLayout.setError("备注名不能为空");
                            return;
                        }
                        typeCookieDialog.dismiss();
                        // Changes the Cookie object taken from the list in place, saves it, and
                        // then reloads the list from DBServices.
                        cookie.setRemark(cookieText);
                        DBServices.getInstance().saveCookie(cookie);
                        showSimpleDialog("更改饼干备注名成功！");
                        updateCookieList();
                    }
                });
            }
        });
        typeCookieDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from DBServices each time the screen comes to the foreground, picking up changes
        // made while another screen was in front.
        updateCookieList();
    }



    private void updateCookieList() {
        // Clears and refills the shared list in place, notifying after each step. Each
        // notification also reruns updateFooterViewContent, and the title shows the new count.
        cookies.clear();
        adapter.notifyDataSetChanged();
        cookies.addAll(DBServices.getInstance().loadAllCookie());
        adapter.notifyDataSetChanged();
        setTitle(String.format("管理饼干(%s)", cookies.size()));
    }

    private void updateFooterViewContent() {
        // Returns early until initData has assigned both the footer and the adapter. For example,
        // 4 cookies give the add text in the enabled color, and 5 give the limit message built
        // from MAX_COOKIE_AMOUNT in the disabled color.
        if (footerView == null || adapter == null) {
            return;
        }

        if (adapter.isAvailableToAddCookie()) {
            footerView.setText("添加饼干");
            footerView.setTextColor(ContextCompat.getColor(this, R.color.lv_footer_enable));
        } else {
            footerView.setText(String.format("目前饼干上限数量为%s块", MAX_COOKIE_AMOUNT));
            footerView.setTextColor(ContextCompat.getColor(this, R.color.lv_footer_not_enable));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_manage_cookie, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item still reaches super.onOptionsItemSelected, whose result is returned.
        // The Wx item calls WxApiHelper.getCookie only when isWxInstalled returns true; otherwise
        // it shows a short toast.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_backup_cookie:
                backupCookieToFileWithCheck();
                break;
            case R.id.action_about_cookie:
                AboutCookieActivity.start(this);
                break;
            case R.id.action_wx_import_cookie:
                if (WxApiHelper.isWxInstalled(this)) {
                    WxApiHelper.getCookie(this);
                } else {
                    showShortToast("未安装微信");
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    class CookieListAdapter extends BaseAdapter {
        /**
         * Holds the activity's own list, so each refill by updateCookieList shows up here without
         * a new adapter.
         */
        private ArrayList<Cookie> cookies;

        public CookieListAdapter(ArrayList<Cookie> cookies) {
            this.cookies = cookies;
        }

        /**
         * True while fewer than MAX_COOKIE_AMOUNT cookies are listed: 4 gives true, 5 gives false.
         */
        public boolean isAvailableToAddCookie() {
            return cookies.size() < MAX_COOKIE_AMOUNT;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            updateFooterViewContent();
        }

        @Override
        public int getCount() {
            return cookies.size();
        }

        @Override
        public Object getItem(int position) {
            return cookies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not tied to cookies across reloads.
            return position;
        }

        @Override
        public View getView(int position, View oldView, ViewGroup parent) {
            // Reuses a recycled row and its tagged ViewHolder when one is passed; otherwise it
            // inflates list_item_cookie and binds a new holder. The remark falls back to a fixed
            // placeholder when empty, the second line shows the uid when set and the raw cookie
            // otherwise, and the default and auth labels appear only for flagged cookies.
            ViewHolder holder;
            if (oldView == null) {
                oldView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cookie, null);
                holder = new ViewHolder(oldView);
                oldView.setTag(holder);
            } else {
                holder = (ViewHolder) oldView.getTag();
            }

            Cookie cookie = cookies.get(position);
            if (!TextUtils.isEmpty(cookie.getRemark())) {
                holder.remarkTv.setText(cookie.getRemark());
            } else {
                holder.remarkTv.setText("未备注饼干");
            }
            if (!TextUtils.isEmpty(cookie.getUid())) {
                holder.cookieTv.setText(cookie.getUid());
            } else {
                holder.cookieTv.setText("" + cookie.getCookie());
            }
            holder.defaultTv.setVisibility(cookie.isDefault() ? View.VISIBLE : View.GONE);
            holder.authTv.setVisibility(cookie.isAuth() ? View.VISIBLE : View.GONE);

            return oldView;
        }

        /**
         * Filled by the ViewHolder binder when the constructor calls ButterKnife.bind with the row
         * view as source.
         */
        class ViewHolder {
            TextView remarkTv;
            TextView cookieTv;
            TextView defaultTv;
            TextView authTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Requests storage access under REQUEST_BACKUP_COOKIE; once it is granted, EasyPermissions
     * calls backupCookiesToFile.
     */
    private void backupCookieToFileWithCheck() {
        PermissionHelper.requestPermissions(
                this,
                REQUEST_BACKUP_COOKIE,
                R.string.backup_cookie_require_storage_permission,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    @AfterPermissionGranted(REQUEST_BACKUP_COOKIE)
    private void backupCookiesToFile() {
        // Reads from DBServices, not the on-screen list, and writes one JSON array with the shared
        // Gson, the shape importCookieFromBackupFile parses as ArrayList<Cookie>. An empty
        // database ends in a dialog and writes nothing.
        List<Cookie> cookies = DBServices.getInstance().loadAllCookie();
        if (cookies.size() == 0) {
            showSimpleDialog("(´∀((☆ミつ", "没有饼干你备份啥");
            return;
        }
        String backupCookie = HttpClient.getInstance().getGson().toJson(cookies);
        if (FileTools.backupCookies(backupCookie)) {
            showSimpleDialog("备份饼干成功");
        } else {
            showSimpleDialog("备份饼干失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what runs the @AfterPermissionGranted methods on a
        // grant and onPermissionsDenied on a denial; without it, no permission-gated action would
        // continue.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // For each request code, a permanent denial opens the PermissionHelper dialog for that
        // permission, and an ordinary denial shows the matching rationale string as a long toast.
        switch (requestCode) {
            case REQUEST_IMPORT_FROM_BACKUP_FILE:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    PermissionHelper.showOnNeverAskForReadStorageDialog(this, R.string.read_backup_file);
                } else {
                    Toast.makeText(this, R.string.read_backup_file_require_storage_permission, Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_BACKUP_COOKIE:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    PermissionHelper.showOnNeverAskForWriteStorageDialog(this, R.string.backup_cookie);
                } else {
                    Toast.makeText(this, R.string.backup_cookie_require_storage_permission, Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_SCAN_QRCODE:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    PermissionHelper.showOnNeverAskForCameraDialog(this, R.string.scan_qrcode);
                } else {
                    Toast.makeText(this, R.string.scan_qrcode_require_camera_permission, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


}
