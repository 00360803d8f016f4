package com.telvilor.adnmb.model;

import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.tools.TimeHelper;

import java.util.List;

/**
 * The search answer, read by Gson from {"hits":{"hits":[{"_id":"..","_source":{..}}]}}, or
 * {"msg":".."} when the search failed.
 */
public class SearchResult {

    private Hits hits;
    private String msg;

    public Hits getHits() {
        return hits;
    }

    public String getMsg() {
        return msg;
    }

    public static class Hits {
        private List<Hit> hits;

        public List<Hit> getHits() {
            return hits;
        }
    }

    public static class Hit {
        // 串号
        private String _id;
        private Source _source;

        public String get_id() {
            return _id;
        }

        public Source get_source() {
            return _source;
        }
    }

    /**
     * A found post: {resto, userid, title, content, img, ext, now}. resto is the thread the post
     * replies to, "0" for a thread itself; now is "yyyy-MM-dd(x)HH:mm:ss" in UTC+8.
     */
    public static class Source {
        private String resto;
        private String userid;
        private String title;
        private String content;
        private String img;
        private String ext;
        private String now;

        public String getResto() {
            return resto;
        }

        public void setResto(String resto) {
            this.resto = resto;
        }

        public String getUserid() {
            return userid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getExt() {
            return ext;
        }

        /**
         * 获取 主列表显示的时间标签 -- 已经格式化后的时间
         */
        public String getMainListShowTime() {
            return TimeHelper.formatPostTime(PlainPost.parseCreateTime(now));
        }
    }
}
