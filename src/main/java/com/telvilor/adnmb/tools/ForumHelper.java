/*
 * Caches forum and forum-group names from the database in two static maps keyed by id; init fills
 * them and the lookup methods read them. Groups load before forums. Each load keeps the previous
 * map when the database returns null or an empty list. Otherwise it rebuilds the map, skipping
 * rows with a null id or an empty name.
 */
package com.telvilor.adnmb.tools;

import android.text.TextUtils;

import com.telvilor.adnmb.dao.Forum;
import com.telvilor.adnmb.dao.ForumGroup;

import java.util.HashMap;
import java.util.List;

/**
 * 板块信息集合
 */

public class ForumHelper {
    private static HashMap<Long, String> forumMap = new HashMap<>(); // key -> /bid, value -> 板块名
    private static HashMap<Long, String> forumGroupMap = new HashMap<>(); // key -> /gid, value -> 分组名

    public static void init() {
        loadForumGroups();
        loadForums();
    }

    private static void loadForums() {
        List<Forum> forums = DBServices.getInstance().loadAllForum();
        // A null or empty result keeps the old entries instead of clearing them, so names already
        // cached stay available.
        if (forums != null && !forums.isEmpty()) {
            forumMap.clear();
            for (Forum f : forums) {
                Long id = f.getId();
                String name = f.getName();
                if (id != null && !TextUtils.isEmpty(name)) {
                    forumMap.put(f.getId(), f.getName());
                }

            }
        }
    }

    private static void loadForumGroups() {
        List<ForumGroup> groups = DBServices.getInstance().loadAllForumGroup();
        if (groups != null && !groups.isEmpty()) {
            forumGroupMap.clear();
            for (ForumGroup g : groups) {
                Long id = g.getId();
                String name = g.getName();
                if (id != null && !TextUtils.isEmpty(name)) {
                    forumGroupMap.put(id, name);
                }
            }
        }
    }

    public static String getForumNameById(long forumId) {
        // Id 0 always gives null, and any other id missing from the map also gives null.
        if (forumId == 0) {
            return null;
        }
        return forumMap.get(forumId);
    }

    public static String getForumGroupNameById(long groupId) {
        // Unknown group ids give an empty string, unlike getForumNameById, which gives null.
        String name = forumGroupMap.get(groupId);
        if (name == null) {
            name = "";
        }
        return name;
    }

}
