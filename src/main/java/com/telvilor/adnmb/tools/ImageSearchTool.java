/*
 * Builds reverse-image-search URLs, and notices to show before a search, for search engines
 * identified by their localized display names. The display names are read from string resources
 * when the class loads. A lazily built map pairs each name with a URL template holding one %s for
 * the image URL. getImageSearchUrl fills the template; getImageSearchPrompt separately decides
 * whether the user should see a notice first.
 */
package com.telvilor.adnmb.tools;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.utils.ResUtils;

import java.net.URL;
import java.net.URLEncoder;

/**
 * 将图片 URL 填入链接中，并携带到浏览器
 */

public class ImageSearchTool {

    /* Search Engine Const */
    public static final String SEARCH_ENGINE_GOOGLE = ResUtils.getString(R.string.image_search_showname_google);
    public static final String SEARCH_ENGINE_SOGOU = ResUtils.getString(R.string.image_search_showname_sogou);
    public static final String SEARCH_ENGINE_BAIDU = ResUtils.getString(R.string.image_search_showname_baidu);
    public static final String SEARCH_ENGINE_TINEYE = ResUtils.getString(R.string.image_search_showname_tineye);
    public static final String SEARCH_ENGINE_YANDEX = ResUtils.getString(R.string.image_search_showname_yandex);
    public static final String SEARCH_ENGINE_WAIT = ResUtils.getString(R.string.image_search_showname_wait);
    public static final String SEARCH_ENGINE_SAUCENAO = ResUtils.getString(R.string.image_search_showname_saucenao);
    public static final String SEARCH_ENGINE_IQDB = ResUtils.getString(R.string.image_search_showname_iqdb);
    public static final String SEARCH_ENGINE_IQDB3D = ResUtils.getString(R.string.image_search_showname_iqdb3d);

    /**
     * Keyed by the display-name constants, so lookups must pass one of those exact strings;
     * getImageSearchUrl builds it on first use.
     */
    private static ArrayMap<String, String> map = null;
    private static void initMap(){
        map = new ArrayMap<>();
        map.put(SEARCH_ENGINE_GOOGLE, "https://www.google.com/searchbyimage?image_url=%s");
        map.put(SEARCH_ENGINE_SOGOU, "http://pic.sogou.com/ris?query=%s");
        map.put(SEARCH_ENGINE_BAIDU, "http://image.baidu.com/n/pc_search?queryImageUrl=%s&uptype=urlsearch");
        map.put(SEARCH_ENGINE_TINEYE, "http://tineye.com/search/?url=%s");
        //noinspection SpellCheckingInspection
        map.put(SEARCH_ENGINE_YANDEX, "https://yandex.com/images/touch/search?source=collections&url=%s&rpt=imageview");
        map.put(SEARCH_ENGINE_WAIT, "https://trace.moe/?url=%s");
        map.put(SEARCH_ENGINE_SAUCENAO, "http://saucenao.com/search.php?db=999&url=%s");
        map.put(SEARCH_ENGINE_IQDB, "http://www.iqdb.org/?url=%s");
        map.put(SEARCH_ENGINE_IQDB3D, "http://3d.iqdb.org/?url=%s");
    }

    /**
     * 获取图片搜索服务，填充 imgUrl，拼好 URL
     *
     * @param searchEngineName 搜索服务名
     * @param imgUrl           图片 URL
     * @return 拼好的一键搜图 url
     */
    public static String getImageSearchUrl(String searchEngineName, String imgUrl) {
        if (null == map) {
            initMap();
        }
        if (TextUtils.equals(searchEngineName, SEARCH_ENGINE_YANDEX)) {
            try {
                return String.format(map.get(searchEngineName), URLEncoder.encode(imgUrl, "UTF-8"));
            } catch (Exception e) {
                return "";
            }
        }
        return String.format(map.get(searchEngineName), imgUrl);
    }

    /**
     * 获取一键搜图的说明
     *
     * @return ImageSearchPrompt
     */
    public static ImageSearchPrompt getImageSearchPrompt(String searchEngineName, String imgUrl) {
        // For Baidu on a default port the method returns this prompt untouched: ignorable, with a
        // null message and a null English name.
        ImageSearchPrompt prompt = new ImageSearchPrompt();

        // -1 means no explicit port; it also stays -1 when parsing is skipped or fails.
        int portNumber = -1;
        boolean isDefaultPort = true;
        if (TextUtils.equals(SEARCH_ENGINE_BAIDU, searchEngineName) ||
                TextUtils.equals(SEARCH_ENGINE_YANDEX, searchEngineName)) {
            try {
                portNumber = new URL(imgUrl).getPort();
                isDefaultPort = portNumber == -1 ||
                        portNumber == 80 ||
                        portNumber == 443;
            } catch (Exception e) {
                // 解析不出来则说明图片地址有问题，直接忽略
            }
        }

        // Engines not matched by these branches, such as Sogou or SauceNAO, get null, meaning no
        // notice.
        if (TextUtils.equals(SEARCH_ENGINE_GOOGLE, searchEngineName)) {
            prompt.ignorable = true;
            prompt.msg = "使用 Google 搜索引擎可能需要科学上网";
            prompt.searchEngineNameInEnglish = ResUtils.getStringInEnglishLocale(R.string.image_search_showname_google);
        } else if (TextUtils.equals(SEARCH_ENGINE_BAIDU, searchEngineName)) {
            // A non-default port yields a non-ignorable notice that quotes the port and the full
            // image URL.
            if (!isDefaultPort) {
                prompt.ignorable = false;
                prompt.msg = "百度搜图可能无法支持当前图片链接（非默认端口："
                        + portNumber
                        + "），建议使用其他搜索引擎。或者可以前往设置更改图片 CDN 服务器后再次尝试"
                        + "\n\n"
                        + imgUrl;
                prompt.searchEngineNameInEnglish = ResUtils.getStringInEnglishLocale(R.string.image_search_showname_baidu);
            }
        } else if (TextUtils.equals(SEARCH_ENGINE_TINEYE, searchEngineName)) {
            prompt.ignorable = true;
            prompt.msg = "使用 TinEye 搜索引擎可能需要科学上网";
            prompt.searchEngineNameInEnglish = ResUtils.getStringInEnglishLocale(R.string.image_search_showname_tineye);
        } else if (TextUtils.equals(SEARCH_ENGINE_YANDEX, searchEngineName)) {
            // Yandex always gets its English name and a message; the port decides only whether the
            // notice may be ignored.
            prompt.searchEngineNameInEnglish = ResUtils.getStringInEnglishLocale(R.string.image_search_showname_yandex);
            if (!isDefaultPort) {
                prompt.ignorable = false;
                prompt.msg = "Yandex 图片搜索可能无法支持当前图片链接（非默认端口："
                        + portNumber
                        + "），建议使用其他搜索引擎。或者可以前往设置更改图片 CDN 服务器后再次尝试"
                        + "\n\n"
                        + imgUrl;
            } else {
                prompt.ignorable = true;
                prompt.msg = "Yandex 搜图可能会偶现无搜索结果的提示（There are no results...），您可以尝试多刷新网页几次，一般是由于 Yandex 未加载完成图片造成";
            }
        } else {
            return null;
        }
        return prompt;
    }

    /**
     * Result of getImageSearchPrompt; the defaults are an ignorable prompt with no message and no
     * English name.
     */
    public static class ImageSearchPrompt {
        public boolean ignorable = true;
        public String msg = null;
        public String searchEngineNameInEnglish = null;
    }


}
