/*
 * Builds a display model for one thread page from a ThreadPage record. It wraps the root post as a
 * PlainRootPost and each reply as a PlainPost, then picks an "egg" number from the page's replies,
 * the root post text and the current date. The record's creation time is kept so isAbleToRestore
 * can decide, from how recently the thread saw a reply, whether the cached page is still fresh
 * enough to show. Construction happens through generate().
 */
package com.telvilor.adnmb.newmodel;

import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.ThreadChecker;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.utils.DateUtil;
import com.telvilor.utils.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Page数据处理
 */

public class PlainThreadPage {

  private Egg egg;
  private int page;
  private boolean isFullPage;

  private boolean hasAd;

  private boolean isEmptyUserReplies;

  private PlainRootPost plainRootPost;

  private ArrayList<PlainPost> replies;

  private long dbRecordCreatedTimeMs;

  public static PlainThreadPage generate(ThreadPage threadPage){
    return new PlainThreadPage(threadPage);
  }


  /**
   * The defaults set first are all overwritten from threadPage a few lines later.
   */
  private PlainThreadPage(ThreadPage threadPage) {
    isFullPage = false;
    hasAd = false;
    isEmptyUserReplies = true;
    egg = null;


    page = threadPage.getPage();
    isFullPage = threadPage.isFullPage();
    hasAd = threadPage.isHasAd();
    isEmptyUserReplies = threadPage.isEmptyUserReplies();
    plainRootPost = PlainRootPost.generate(threadPage.getRootPost());
    replies = new ArrayList<>();
    // When the record says it has no user replies, replies stays an empty list rather than null.
    if (!isEmptyUserReplies) {
      //初始化replies
      for (Post post : threadPage.getReplies()) {
        replies.add(PlainPost.generateFromPost(post));
      }
    }
    //这里一定要在上面两个init之后
    egg = Egg.getInstance(checkEgg(threadPage));

    // Kept for isAbleToRestore, which measures the cache's age from this timestamp.
    dbRecordCreatedTimeMs = threadPage.getCreatedAt().getTime();
  }

  public int getPage() {
    return page;
  }

  public boolean isFullPage() {
    return isFullPage;
  }

  public PlainRootPost getPlainRootPost() {
    return plainRootPost;
  }

  public ArrayList<PlainPost> getReplies() {
    return replies;
  }

  public Egg getEgg() {
    return egg;
  }

  /**
   * 0-没有
   * 1-生日（发串当天，回复中至少4条含“举高高”“举糕糕”或“生日快乐”）
   * 2-春节-0点档
   * 3-春节-其他时间
   * 4-情人节
   * 5-端午节
   * 6-七夕
   * 7-中秋-晚8点前
   * 8-中秋-晚8点后
   * 9-秒速五厘米
   * 10-友谊就是魔法
   * 11-我好酸
   *
   * @param threadPage
   * @return 彩蛋编号，没有彩蛋返回0
   */
  private int checkEgg(ThreadPage threadPage) {

    ThreadChecker.checkWorkerThread();
    int theEgg = 0;
    //只检查第一页
    if(page != 1){
      return theEgg;
    }
    // ThreadChecker.checkWorkerThread() is called first, and the trusted time taken here is used
    // for every date-based check below.
    long standardTimeMs = TimeHelper.getTrustedTime();

    // The birthday egg returns 1 as soon as four non-ad replies contain one of the phrases, so it
    // takes priority over every other egg. It is only tried when the root post was created on the
    // same date as the trusted time.
    if(DateUtil.isSameDate(getPlainRootPost().getCreateTime(), standardTimeMs)){
      int num = 0;
      for (Post post : threadPage.getReplies()) {
        if(post.isAd()){
          continue;
        }
        String content = post.getContent();
        if (content.contains("举高高") ||
            content.contains("举糕糕") ||
            content.contains("生日快乐")) {
          num++;
          if (num >= 4) {
            return 1;
          }
        }
      }
    }

    // The remaining checks form a priority chain where the first match wins: festivals by date,
    // then phrases in the root post's content. For example, Mid-Autumn at 21:00 in GMT+8 gives 8,
    // and the content phrases are never examined on a festival day.
    if (ChineseCalendar.isSpringFestival(standardTimeMs)) {
      //春节
      Calendar calendar = Calendar.getInstance((TimeZone.getTimeZone("GMT+8")));
      calendar.setTimeInMillis(standardTimeMs);
      if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
        //0点档
        theEgg = 2;
      } else {
        theEgg = 3;
      }
    } else if (TimeHelper.isValentineToday()) {
      //情人节
      theEgg = 4;
    } else if(ChineseCalendar.isDragonBoatFestival(standardTimeMs)){
      //端午节
      theEgg = 5;
    } else if(ChineseCalendar.isQixiFestival(standardTimeMs)){
      //七夕
      theEgg = 6;
    } else if(ChineseCalendar.isMiddleAutumnFestival(standardTimeMs)){
      //中秋
      Calendar calendar = Calendar.getInstance((TimeZone.getTimeZone("GMT+8")));
      calendar.setTimeInMillis(standardTimeMs);
      if (calendar.get(Calendar.HOUR_OF_DAY) < 20 ) {
        //中秋-晚8点前
        theEgg = 7;
      }else {
        //中秋-晚8点后
        theEgg = 8;
      }
    } else if (threadPage.getRootPost().getContent().contains("秒速五厘米") || threadPage.getRootPost().getContent().contains("秒速5厘米")){
      //秒速五厘米
      theEgg = 9;
    } else if (threadPage.getRootPost().getContent().contains("友谊就是魔法") || threadPage.getRootPost().getContent().contains("友谊的魔法")){
      //友谊就是魔法
      theEgg = 10;
    } else if (threadPage.getRootPost().getContent().contains("我好酸")){
      // When nothing matches, theEgg keeps its initial 0.
      theEgg = 11;
    }
    return theEgg;
  }

  /**
   * Wraps the root post and the reply list in a SeeleTamashii and serializes it with the Gson
   * instance from HttpClient.
   */
  public String getSeeleProjectMsg(){
    SeeleTamashii seeleTamashii = new SeeleTamashii(plainRootPost, replies);
    return HttpClient.getGson().toJson(seeleTamashii);
  }

  /**
   * Returns the newest createTime among non-ad replies. The root post is not counted, and 0 means
   * there were no such replies or their times failed to parse.
   */
  public long getLastTimePageUpdated() {
    long lastTime = 0;
    for (PlainPost post : replies) {
      if (post.isAd()) {
        continue;
      }
      if(post.getCreateTime() > lastTime){
        lastTime = post.getCreateTime();
      }
    }
    return lastTime;
  }

  public boolean isAbleToRestore(){
    //没有非广告回复的发布时间就false
    long lastTimePageUpdated = getLastTimePageUpdated();
    if(lastTimePageUpdated == 0){
      return false;
    }
    //距离上次更新时间
    long timeIntervalFromLastUpdate = TimeHelper.getTime() - lastTimePageUpdated;
    //距离上次缓存时间
    long timeIntervalFromLastRecord = TimeHelper.getTime() - dbRecordCreatedTimeMs;
    // The allowed cache age grows with how long the thread has been quiet. For example, if the
    // last reply was 10 hours ago the interval is 15 minutes, so a 10-minute-old record restores
    // and a 20-minute-old one does not. Past 3 days without replies, any record restores.
    long restoreInterval;
    //如果距离上次更新不足6个小时，恢复间隔为5分钟
    if(timeIntervalFromLastUpdate < TimeUnit.HOURS.toMillis(6)){
      restoreInterval = TimeUnit.MINUTES.toMillis(5);
      //如果距离上次更新不足24个小时，恢复间隔为15分钟
    }else if(timeIntervalFromLastUpdate < TimeUnit.HOURS.toMillis(24)){
      restoreInterval = TimeUnit.MINUTES.toMillis(15);
      //如果距离上次更新不足2天，恢复间隔为3个小时
    }else if(timeIntervalFromLastUpdate < TimeUnit.DAYS.toMillis(2)){
      restoreInterval = TimeUnit.HOURS.toMillis(3);
      //如果距离上次更新不足3天，恢复间隔为6个小时
    }else if(timeIntervalFromLastUpdate < TimeUnit.DAYS.toMillis(3)){
      restoreInterval = TimeUnit.HOURS.toMillis(6);
    }else{
      //距离上次更新超过3天，直接使用缓存
      return true;
    }
    //如果距离上次缓存不足恢复间隔，返回true
    return timeIntervalFromLastRecord < restoreInterval;

  }
}
