/*
 * Fetches update metadata off the main thread and reports the outcome to an UpdateManagerListener.
 * doInBackground checks connectivity and sends the request, storing the HTTP status and body in a
 * map and setting getInfoSuccess. onPostExecute then runs on the main thread, reads that flag,
 * parses the body as JSON and compares its versionCode with Params.build. The flag is the only
 * state passed from the background step to the result step, and a null map always comes with a
 * false flag.
 */
package com.calnerel.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calnerel.config.Params;
import com.calnerel.config.StringsRes;
import com.calnerel.f.PLog;
import com.calnerel.f.Reader;
import com.calnerel.f.Utils;
import com.calnerel.update.javabean.AppBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class CheckUpdateInfoTask
 * 异步任务。
 * 检查更新信息，并且回调相应的结果。
 */
public class CheckUpdateInfoTask extends AsyncTask<Void, String, HashMap<String, String>> {
    protected UpdateManagerListener updateManagerListener;
    /**
     * Stays false unless a request returned a non-404 status with a non-empty body. onPostExecute
     * relies on this flag rather than on the map.
     */
    private boolean getInfoSuccess;

    /**
     * 检查更新信息的异步任务
     *
     * @param updateManagerListener 应实现的监听器
     */
    CheckUpdateInfoTask(UpdateManagerListener updateManagerListener) {
        this.updateManagerListener = updateManagerListener;
    }

    @Override
    protected HashMap<String, String> doInBackground(Void... params) {
        // Without a connection no request is made, and the null result leads onPostExecute to
        // report failure.
        if (!Utils.checkConnectivity()) {
            PLog.d("CalneRel", "Check update failed");
            return null;
        }
        return load();
    }

    private HashMap<String, String> load() {
        HttpURLConnection conn = null;
        HashMap<String, String> resAsMap = new HashMap<String, String>();
        try {
            // The current time in the query makes every request URL distinct, so responses cached
            // by URL are not reused.
            URL url = new URL("https://updates.example/api/check_updates" + "?_=" + System.currentTimeMillis());
            conn = (HttpURLConnection) url.openConnection();
            String strResult;
            int code = conn.getResponseCode();
            PLog.d("CalneRel", "responseCode= " + code);
            strResult = Reader.readString(conn);
            resAsMap.put("status", String.valueOf(conn.getResponseCode()));
            resAsMap.put("response", strResult);
            // Any other status, such as 500, still counts as success when the body is non-empty,
            // and JSON parsing later decides the outcome.
            getInfoSuccess = code != 404 && !TextUtils.isEmpty(strResult);

        } catch (Exception e) {
            // Any network or read failure returns null and leaves the flag false.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resAsMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, String> resAsMap) {
        if (!getInfoSuccess) {
            if (updateManagerListener != null) {
                updateManagerListener.checkUpdateFailed(new RuntimeException(StringsRes.get(517)));
                PLog.d("CalneRel", "Check update failed");
            }
        } else {
            String response = resAsMap.get("response");
            try {
                JSONObject resJson = new JSONObject(response);
                // An update is reported only when the server's versionCode is strictly greater
                // than Params.build, so equal codes mean no update. A non-numeric Params.build
                // throws NumberFormatException, which the generic catch below handles.
                if (resJson.getLong("versionCode") > Long.parseLong(Params.build)) {
                    AppBean appBean = buildAppBean(resJson);
                    if (updateManagerListener != null) {
                        updateManagerListener.onUpdateAvailable(appBean);
                    }
                    PLog.d("CalneRel", "There is enable new version");
                } else {
                    if (updateManagerListener != null) {
                        updateManagerListener.onNoUpdateAvailable();
                    }
                    PLog.d("CalneRel", "It's the latest version");
                }

            } catch (JSONException e) {
                // A body that is not JSON, or that lacks versionCode, downloadUrl, versionName or
                // releaseNote, ends here and is passed to the listener as the failure.
                e.printStackTrace();
                if (updateManagerListener != null) {
                    updateManagerListener.checkUpdateFailed(e);
                }
                PLog.e("CalneRel", "JSONException", e);
            } catch (Exception e) {
                if (updateManagerListener != null) {
                    updateManagerListener.checkUpdateFailed(e);
                }

                PLog.e("CalneRel", "Please check you config of UPDATER SDK. ", e);
            }

        }
    }

    /**
     * Every field is required, because getString and getLong throw JSONException when a key is
     * missing.
     */
    private AppBean buildAppBean(JSONObject resJson) throws JSONException {
        AppBean appBean = new AppBean();
        appBean.setDownloadURL(resJson.getString("downloadUrl"));
        appBean.setVersionName(resJson.getString("versionName"));
        appBean.setReleaseNote(resJson.getString("releaseNote"));
        appBean.setVersionCode(resJson.getLong("versionCode"));
        return appBean;
    }
}
