/*
 * Turns a stored Post into display-ready fields, and the values are computed once in the
 * constructor. Image paths, the parsed creation time, HTML-rendered title, name and content, and
 * the flags that say whether they exist are all derived there. The formatted time string depends
 * on the precise-time preference and on the start of yesterday at construction time. A quoted post
 * that is a thread's root becomes a PlainRootPost, which adds forum and paging data.
 */
package com.telvilor.adnmb.newmodel;

import android.text.Html;
import android.text.TextUtils;

import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.utils.DateUtil;

public class PlainPost {

  private static final String TAG = "PlainPost";
  private static final String NO_TITLE = "无标题";
  private static final String NO_NAME = "无名氏";

  private long postId;
  private long threadId;
  private boolean isRootPost;
  private String postIdStr;
  private int page;
  private boolean isAd;
  private boolean hasImg;
  private String thumbPath;//thumb
  private String imagePath;//image
  private String imgType;
  private ImageDimension thumbDimension;
  private long createTime;
  private boolean prettyTime;
  private String formattedCreateTime;
  private String userHash;
  private boolean isPo;
  private boolean admin;
  private boolean hasTitle;
  private CharSequence title;

  private boolean hasName;

  private CharSequence name;

  private CharSequence content;


  public static PlainPost generateFromPost(Post post) {
    return new PlainPost(post);
  }

  /**
   * The choice between the two classes rests on Post.isRootPost(). The constructor's own
   * isRootPost field is instead derived from postId == threadId.
   */
  public static PlainPost generateFromQuote(Post quotedPost) {
    if (quotedPost.isRootPost()) {
      return PlainRootPost.generate(quotedPost);
    }
    return new PlainPost(quotedPost);
  }

  protected PlainPost(Post post) {
    postId = post.getPostId();
    threadId = post.getThreadId();
    page = post.getPage();
    isAd = post.isAd();
    // An image counts only when both img and ext are non-empty. For example, img "abc" with ext
    // ".jpg" gives "/thumb/abc.jpg", "/image/abc.jpg" and imgType "jpg".
    hasImg = !TextUtils.isEmpty(post.getImg()) && !TextUtils.isEmpty(post.getExt());
    if (hasImg) {
      thumbPath = String.format("/thumb/%s%s", post.getImg(), post.getExt());
      imagePath = String.format("/image/%s%s", post.getImg(), post.getExt());
      imgType = post.getExt().replace(".", "");
      // This may yield null, which is why getThumbDimension queries again on later calls.
      thumbDimension = ImageInfo.queryDimension(thumbPath);
    }
    createTime = parseCreateTime(post.getNow());
    userHash = post.getUserHash();
    isPo = post.isPo();
    admin = post.getAdmin() == 1;
    // Titles are trimmed before the check, and a title equal to the NO_TITLE placeholder is
    // treated as absent, so title stays null and hasTitle is false.
    String theTitle = post.getTitle().trim();
    hasTitle = !TextUtils.isEmpty(theTitle) && !NO_TITLE.equals(theTitle);
    if (hasTitle) {
      title = Html.fromHtml(theTitle);
    }
    // The same rule as for titles: the NO_NAME placeholder or a blank name leaves name null.
    String theName = post.getName().trim();
    hasName = !TextUtils.isEmpty(theName) && !NO_NAME.equals(theName);
    if (hasName) {
      name = Html.fromHtml(theName);
    }

    content = Html.fromHtml(post.getContent());
    postIdStr = "No." + postId;
    isRootPost = postId == threadId;
    // This runs last because it needs createTime, which parseCreateTime has already set.
    formatTimeStr();
  }

  /**
   * The first ten characters and the eight characters from index 13 are joined with a space,
   * dropping the three characters in between, and parsed as a UTC+8 date-time. Any exception, such
   * as a null or too-short string or a failed parse, returns 0.
   */
  public static long parseCreateTime(String now) {

    try {
      String strDate = now.substring(0, 10) + " " + now.substring(13, 21);
      return DateUtil.parseDateStrInUtc8(strDate);
    } catch (Exception e) {
      return 0;
    }
  }

  private void formatTimeStr() {
    boolean preciseTime = Preferences.getShowPreciseTime();
    formattedCreateTime = TimeHelper.getFormattedTimeShowInThread(createTime, preciseTime);
    // prettyTime is true only when the post was created after the start of yesterday, as held by
    // TimeHelper when the constructor ran.
    if (createTime > TimeHelper.startTimeMillisOfYesterday) {
      prettyTime = true;
    } else {
      prettyTime = false;
    }
  }

  /**
   * thumbPath always starts with "/", so one trailing slash is removed from the prefix to avoid
   * "//". For example, prefix "X/" plus "/thumb/abc.jpg" gives "X/thumb/abc.jpg".
   */
  public String getThumbUrl(String newThumbPrefix) {
    if (newThumbPrefix.endsWith("/")) {
      newThumbPrefix = newThumbPrefix.substring(0, newThumbPrefix.length() - 1);
    }
    return newThumbPrefix + thumbPath;
  }

  public String getPostIdAndPageStringForDebug() {
    return postIdStr + " P" + page;
  }

  public CharSequence getContent() {
    return content;
  }


  /**
   * The dimension is cached once found. While it stays null, every call repeats the query.
   */
  public ImageDimension getThumbDimension() {
    if(thumbDimension != null){
      return thumbDimension;
    }
    thumbDimension = ImageInfo.queryDimension(thumbPath);
    return thumbDimension;
  }

  public long getPostId() {
    return postId;
  }

  public long getThreadId() {
    return threadId;
  }

  public boolean isRootPost() {
    return isRootPost;
  }

  public String getPostIdStr() {
    return postIdStr;
  }

  public int getPage() {
    return page;
  }

  public boolean isAd() {
    return isAd;
  }

  public boolean isHasImg() {
    return hasImg;
  }

  public String getThumbPath() {
    return thumbPath;
  }

  public String getImagePath() {
    return imagePath;
  }

  public String getImgType() {
    return imgType;
  }

  public long getCreateTime() {
    return createTime;
  }

  public boolean isPrettyTime() {
    return prettyTime;
  }
  public String getFormattedCreateTime() {
    return formattedCreateTime;
  }

  public String getUserHash() {
    return userHash;
  }

  public boolean isPo() {
    return isPo;
  }

  public boolean isAdmin() {
    return admin;
  }

  public boolean isHasTitle() {
    return hasTitle;
  }

  public CharSequence getTitle() {
    return title;
  }

  public boolean isHasName() {
    return hasName;
  }

  public CharSequence getName() {
    return name;
  }

  @Override
  public String toString() {
    return "{" +
        "\"postId\":" + postId +
        ",\"threadId\":" + threadId +
        ",\"isRootPost\":" + isRootPost +
        ",\"postIdStr\":\"" + postIdStr + "\"" +
        ",\"page\":" + page +
        ",\"isAd\":" + isAd +
        ",\"hasImg\":" + hasImg +
        ",\"thumbPath\":\"" + thumbPath + "\"" +
        ",\"imagePath\":\"" + imagePath + "\"" +
        ",\"imgType\":\"" + imgType + "\"" +
        ",\"thumbDimension\":" + thumbDimension +
        ",\"createTime\":" + createTime +
        ",\"prettyTime\":" + prettyTime +
        ",\"formattedCreateTime\":\"" + formattedCreateTime + "\"" +
        ",\"userHash\":\"" + userHash + "\"" +
        ",\"isPo\":" + isPo +
        ",\"admin\":" + admin +
        ",\"hasTitle\":" + hasTitle +
        ",\"title\":" + title +
        ",\"hasName\":" + hasName +
        ",\"name\":" + name +
        ",\"content\":" + content +
        '}';
  }
}
