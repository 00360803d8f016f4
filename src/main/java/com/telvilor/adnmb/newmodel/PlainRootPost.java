/*
 * Extends a display post with thread-level data that only a root post carries: forum id and name,
 * reply count, page count, and the sage and hide flags. Construction goes through generate(), and
 * fromTimeline starts false until the caller sets it.
 */
package com.telvilor.adnmb.newmodel;

import com.telvilor.adnmb.tools.ForumHelper;

public class PlainRootPost extends PlainPost {
  //发布该串的板块
  private long forumId;

  //板块名
  private String forumName;

  //该串是否来自时间线，如果是就为true，否则为false
  private boolean fromTimeline;

  //回复数
  private int replyCount;

  //串总页数
  private int pageCount;

  //是否是sage串
  private boolean sage;

  //是否是被隐藏的串
  private boolean hide;

  /**
   * super(post) must run first, so the check that the post is a root post only happens after the
   * base fields are built, and a non-root post throws IllegalArgumentException.
   */
  private PlainRootPost(Post post) {
    super(post);
    if (!post.isRootPost()) {
      throw new IllegalArgumentException("This post is not root post.");
    }
    forumId = post.getForumId();
    forumName = ForumHelper.getForumNameById(forumId);
    replyCount = post.getReplyCount();
    // pageCount is the ceiling of replyCount / 19, with a minimum of 1. For example, 0 gives 1, 19
    // gives 1, 20 gives 2 and 38 gives 2.
    if (replyCount == 0) {
      pageCount = 1;
    } else {
      if (replyCount % 19 == 0) {
        pageCount = replyCount / 19;
      } else {
        pageCount = replyCount / 19 + 1;
      }
    }
    sage = post.getSage() == 1;
    hide = post.getHide() == 1;
  }

  public static PlainRootPost generate(Post post) {
    return new PlainRootPost(post);
  }

  /**
   * The only field not taken from the Post, so it keeps its default false unless the creator calls
   * this.
   */
  public void setFromTimeline(boolean fromTimeline) {
    this.fromTimeline = fromTimeline;
  }

  public long getForumId() {
    return forumId;
  }

  public String getForumName() {
    return forumName;
  }

  public boolean isFromTimeline() {
    return fromTimeline;
  }

  public int getReplyCount() {
    return replyCount;
  }

  public int getPageCount() {
    return pageCount;
  }

  public boolean isSage() {
    return sage;
  }

  public boolean isHide() {
    return hide;
  }


  /**
   * Only the subclass's own fields are printed, not the inherited ones.
   */
  @Override
  public String toString() {
    return "{" +
        "\"forumId\":" + forumId +
        ",\"forumName\":\"" + forumName + "\"" +
        ",\"fromTimeline\":" + fromTimeline +
        ",\"replyCount\":" + replyCount +
        ",\"pageCount\":" + pageCount +
        ",\"sage\":" + sage +
        ",\"hide\":" + hide +
        '}';
  }
}
