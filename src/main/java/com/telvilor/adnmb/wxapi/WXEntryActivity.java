/*
 * Receives WeChat SDK callbacks after the app opens a mini program, and imports the cookie strings
 * it returns. onCreate passes the incoming intent to the SDK, which calls back onResp. A
 * mini-program response's extMsg is parsed as a JSON string array, blanks and duplicates are
 * dropped, ids already stored are skipped, and the rest are saved up to the client limit. Each
 * import outcome is shown in a dialog whose OK button finishes this activity and brings the app's
 * other activities forward. Any other response type just finishes the activity.
 */
package com.telvilor.adnmb.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.ManageCookieActivity;
import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.tools.UmengServiceHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashSet;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate, then detached and cleared in onDestroy.
     */
    private IWXAPI api = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, WxApiHelper.APP_ID, false);
        try {
            // Errors from handleIntent are reported and swallowed rather than rethrown. An intent it
            // does not handle closes this activity, as there is nothing to show.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            UmengServiceHelper.reportError(e);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (api != null) {
            api.detach();
            api = null;
        }
    }

    /**
     * Requests from WeChat are ignored and leave the activity open.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A mini-program response keeps the activity open until the user dismisses the result
        // dialog.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                String extMsg = launchMiniProgramResp.extMsg;
                importCookie(extMsg);
                break;
            default:
                finish();
                break;
        }
    }

    private void importCookie(String extMsg) {
        // The dialog cannot be cancelled, so OK is the only way out. OK finishes this activity and
        // then starts the return to the rest of the app.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        WxApiHelper.bringAppBackToFront();
                    }
                });

        int cookieCount;
        try {
            cookieCount = (int) DBServices.getInstance().getCookieCount();
            // spaceResidual is how many more cookies fit. For example, a limit of 5 with 3 stored
            // leaves 2.
            int spaceResidual = ManageCookieActivity.MAX_COOKIE_AMOUNT - cookieCount;
            // When the store is full, the import stops before extMsg is parsed.
            if (spaceResidual <= 0) {
                builder.setMessage(String.format("已存在%s块饼干，已达客户端上限，无法导入。", cookieCount)).show();
                return;
            }

            ArrayList<Cookie> toImportCookies;
            Gson gson = HttpClient.getInstance().getGson();
            // A null or empty extMsg makes Gson return null, which the next check treats as no
            // cookies. Malformed JSON throws JsonSyntaxException and ends in the parse-failure
            // branch.
            ArrayList<String> cookieStrings =
                    gson.fromJson(extMsg, new TypeToken<ArrayList<String>>() {
                    }.getType());

            if (cookieStrings == null || cookieStrings.isEmpty()) {
                builder.setMessage("未发现饼干").show();
                return;
            }

            int existingCount = 0;
            // Starts as the raw entry count, blanks and duplicates included. Later it is reused as
            // the number actually saved.
            int toReportCount = cookieStrings.size();

            toImportCookies = new ArrayList<>();
            HashSet<String> seen = new HashSet<>();
            for (String cookieString : cookieStrings) {
                String cookieText = cookieString.trim();
                // Blank and repeated entries are skipped and counted neither as new nor as
                // existing.
                if (TextUtils.isEmpty(cookieText) || !seen.add(cookieText)) {
                    continue;
                }
                Cookie cookie = new Cookie(cookieText);
                // Existence is checked by id against the DB.
                if (null == DBServices.getInstance().loadCookie(cookie.getId())) {
                    toImportCookies.add(cookie);
                } else {
                    existingCount++;
                }
            }

            // Reached when every distinct entry is already stored or all entries were blank. The
            // message reports the raw entry count.
            if (toImportCookies.isEmpty()) {
                builder.setMessage(String.format("选择的%s块饼干已经存在", toReportCount)).show();
                return;
            }

            int notImportCookiesCount = 0;
            // With 4 new cookies and spaceResidual 3, 3 are saved and 1 is reported as left out.
            if (toImportCookies.size() > spaceResidual) {
                notImportCookiesCount = toImportCookies.size() - spaceResidual;
                toReportCount = spaceResidual;
            } else {
                toReportCount = toImportCookies.size();
            }

            // Saves the first toReportCount new cookies in the order they appear in extMsg.
            for (int i = 0; i < toReportCount; i++) {
                DBServices.getInstance().saveCookie(toImportCookies.get(i));
            }

            // For 3 saved, 2 existing and 1 over the limit, all three clauses are added.
            String resultText = "成功导入" + toReportCount + "块新饼干";
            if (existingCount > 0) {
                resultText += "，" + existingCount + "块已存在";
            }
            if (notImportCookiesCount > 0) {
                resultText += "，由于已达客户端饼干存储上限，剩余" + notImportCookiesCount + "块饼干未导入";
            }
            builder.setMessage(resultText).show();

        } catch (JsonSyntaxException e) {
            UmengServiceHelper.reportError(new Exception("Parse cookie string fail. msg return from wechat could not be parsed"));
            builder.setMessage("解析失败").show();
        } catch (Exception e) {
            UmengServiceHelper.reportError(e);
            builder.setMessage("导入失败，请重试").show();
        }
    }
}
