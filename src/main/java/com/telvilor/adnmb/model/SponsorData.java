package com.telvilor.adnmb.model;

import java.util.List;

/**
 * One page of the sponsor list, read by Gson from
 * {totalPage, updatedAt, sponsors:[{name, remark, orderRemark, times, avatar}]}.
 */
public class SponsorData {

    private int totalPage;
    // 最后更新时间，毫秒
    private long updatedAt;
    private List<Sponsor> sponsors;

    public int getTotalPage() {
        return totalPage;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public List<Sponsor> getSponsors() {
        return sponsors;
    }

    public static class Sponsor {
        private String name;
        private String remark;
        private String orderRemark;
        // 赞助次数
        private int times;
        // 头像url
        private String avatar;

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public int getTimes() {
            return times;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
