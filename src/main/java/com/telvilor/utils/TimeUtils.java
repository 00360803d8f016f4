/*
 * Fetches the current time from the network, first by NTP and then from the HTTP Date header of
 * web servers. getAccurateTimeFromNetwork shuffles each host list and returns the first positive
 * result, trying every NTP host before any URL, and returns 0 when all sources fail. Each
 * per-source helper turns any exception into 0, so callers treat 0 as "no time". main and test
 * only print what every source returns.
 */
package com.telvilor.utils;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class TimeUtils {

    /**
     * Because this is a constant true, every successful lookup prints the fetched time next to the
     * local system time.
     */
    private static final boolean DEBUG = true;

    private static final String TAG = "TimeUtils";

    private static final String[] NTP_HOSTS = {
            "ntp.aliyun.com",
            "cn.pool.ntp.org",
            "ntp.tencent.com",
            "time.apple.com",
            "time.cloudflare.com",
            "time.windows.com",
            "pool.ntp.org"
    };

    private static final String[] FETCH_TIME_URLS = {
            "https://taobao.com",
            "https://apple.com",
            "https://jd.com",
            "https://1.1.1.1",
            "https://baidu.com"
    };

    public static void main(String[] args) {
        test();
    }

    private static void test() {
        List<String> ntpHostList = Arrays.asList(NTP_HOSTS);
        // Arrays.asList is backed by the static array, so shuffling reorders NTP_HOSTS itself;
        // only the starting host is randomised.
        Collections.shuffle(ntpHostList);
        for (String host : ntpHostList) {
            Log.d(TAG, getTimeByNtp(host));
        }

        List<String> urlList = Arrays.asList(FETCH_TIME_URLS);
        Collections.shuffle(urlList);
        for (String url : urlList) {
            Log.d(TAG, getTimeByHttp(url));
        }
    }

    /**
     * Each source can take about two seconds on failure, so when everything is unreachable the
     * call blocks through all seven NTP hosts and five URLs before returning 0.
     */
    public static long getAccurateTimeFromNetwork() {
        List<String> ntpHostList = Arrays.asList(NTP_HOSTS);
        Collections.shuffle(ntpHostList);
        for (String host : ntpHostList) {
            final long timeByNtp = getTimeByNtp(host);
            if (timeByNtp > 0) {
                return timeByNtp;
            }
        }

        List<String> urlList = Arrays.asList(FETCH_TIME_URLS);
        Collections.shuffle(urlList);
        for (String url : urlList) {
            final long timeByHttp = getTimeByHttp(url);
            if (timeByHttp > 0) {
                return timeByHttp;
            }
        }
        return 0;
    }

    private static long getTimeByNtp(String host) {
        NTPUDPClient client = null;
        try {
            client = new NTPUDPClient();
            // Two seconds is applied to the UDP wait; DNS resolution in getByName is not covered
            // by it.
            client.setDefaultTimeout(2000);

            InetAddress hostAddr = InetAddress.getByName(host);
            TimeInfo timeInfo = client.getTime(hostAddr);
            // The server's transmit timestamp is used directly, with no round-trip correction, so
            // the result lags by the network delay of the reply.
            long timeMillis = timeInfo.getMessage().getTransmitTimeStamp().getTime();
            if (DEBUG) {
                Log.d(TAG, "host = " + host);
                Log.d(TAG, "result = " + timeMillis);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS Z", Locale.US);
                Log.d(TAG, "result time = " + sdf.format(timeMillis));
                Log.d(TAG, "system time = " + sdf.format(System.currentTimeMillis()));
            }
            return timeMillis;
        } catch (Exception e) {
            return 0;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    private static long getTimeByHttp(String url) {
        HttpURLConnection conn = null;
        try {
            URL realURL = new URL(url);
            conn = (HttpURLConnection) realURL.openConnection();
            // Redirects are not followed, so the Date header comes from the first server response
            // even if that response is a redirect.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            // Reading a header opens the connection and waits for the response, bounded by the
            // two-second connect and read timeouts.
            String date = conn.getHeaderField("Date");
            // The pattern matches the HTTP date form, such as "Sun, 06 Nov 1994 08:49:37 GMT", and
            // Locale.US keeps day and month names in English.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            Date resultDate = sdf.parse(date);
            if (resultDate != null) {
                Log.d(TAG, date);
                long timeMillis = resultDate.getTime();
                if (DEBUG) {
                    Log.d(TAG, "getTimeByHttp: url = " + url);
                    Log.d(TAG, "getTimeByHttp: timeMillis = " + timeMillis);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS Z", Locale.US);
                    Log.d(TAG, "result time = " + sdf2.format(resultDate));
                    Log.d(TAG, "system time = " + sdf2.format(System.currentTimeMillis()));
                }
            }
            // Recomputed from resultDate so the result is 0 when parsing gives no date,
            // independent of the debug block above.
            final long timeMillis;
            if (resultDate != null) {
                timeMillis = resultDate.getTime();
            } else {
                timeMillis = 0;
            }
            return timeMillis;
        } catch (Exception e) {
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
