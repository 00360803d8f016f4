/*
 * Records a thread's id and the ids of its posts as a list that starts with the root post's id,
 * followed by each reply's id in the given order.
 */
package com.telvilor.adnmb.newmodel;

import java.util.ArrayList;
import java.util.List;

public class SeeleTamashii {
    private long threadId;
    private List<Long> replyIds;

    public SeeleTamashii(PlainRootPost rootPost, List<PlainPost> replies) {
        this.threadId = rootPost.getPostId();
        replyIds = new ArrayList<>();
        replyIds.add(threadId);
        for (PlainPost reply : replies) {
            replyIds.add(reply.getPostId());
        }
    }
}
