package com.telvilor.adnmb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvilor.adnmb.dao.Forum;
import com.telvilor.adnmb.dao.ForumGroup;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.PlainThreadPage;
import com.telvilor.adnmb.testing.ObjectBoxMachine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The app's own network classes against the stand-in server (stubs/server, started by TestApp). */
@RunWith(RobolectricTestRunner.class)
public class StandInNetworkTest {

    @Test
    @SuppressWarnings("unchecked")
    public void forumListHoldsTheServersForumsAndTimeline() {
        ArrayList<ForumGroup> groups = (ArrayList<ForumGroup>) GetForumListOnSubscribe.getInstance()
                .getObservable().toBlocking().first();
        List<Long> ids = new ArrayList<>();
        for (ForumGroup group : groups) {
            for (Forum forum : group.getForums()) {
                ids.add(forum.getId());
            }
        }
        assertTrue(ids.toString(), ids.contains(4L) && ids.contains(20L) && ids.contains(30L));
        assertTrue("timeline 1 becomes forum -1: " + ids, ids.contains(-1L));
    }

    @Test
    public void threadPagesLoadAndAMissingThreadReachesTheCaller() {
        ObjectBoxMachine.assumeAvailable();
        PlainThreadPage first = GetThreadDetailOnSubscribe.getThreadModeObservable(50000010L, 1).toBlocking().first();
        assertEquals(50000010L, first.getPlainRootPost().getPostId());
        assertEquals(19, first.getReplies().size());
        PlainThreadPage last = GetThreadDetailOnSubscribe.getThreadModeObservable(50000010L, 3).toBlocking().first();
        assertEquals(7, last.getReplies().size());

        try {
            GetThreadDetailOnSubscribe.getThreadModeObservable(49999999L, 1).toBlocking().first();
            fail("a thread that does not exist must fail");
        } catch (RuntimeException expected) {
            assertTrue(String.valueOf(expected.getMessage()), expected.getMessage() != null);
        }
    }

    @Test
    public void aReplyPostedWithACookieIsReadBackOnTheLastPage() {
        ObjectBoxMachine.assumeAvailable();
        Map<String, RequestBody> parts = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        parts.put("resto", RequestBody.create(text, "50000001"));
        parts.put("content", RequestBody.create(text, "stand-in reply 42"));
        String answer = HttpClient.getInstance().getServerHostRetrofitService()
                .doReplyPostRx("userhash=cookie-alpha-7Xz2mPw", "Landao", parts).toBlocking().first();
        assertTrue(answer, answer.contains("回复成功"));

        PlainThreadPage page = GetThreadDetailOnSubscribe.getThreadModeObservable(50000001L, 1).toBlocking().first();
        List<PlainPost> replies = page.getReplies();
        assertEquals("stand-in reply 42", replies.get(replies.size() - 1).getContent().toString());

        String refused = HttpClient.getInstance().getServerHostRetrofitService()
                .doReplyPostRx("userhash=not-a-cookie", "Landao", parts).toBlocking().first();
        assertTrue(refused, refused.contains("没有授权"));
    }
}
