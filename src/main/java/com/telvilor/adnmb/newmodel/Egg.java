package com.telvilor.adnmb.newmodel;

import com.telvilor.adnmb.R;

/**
 * 彩蛋：编号见 PlainThreadPage.checkEgg，以及该彩蛋下楼主（PO）的图标。
 * Eggs without an icon of their own keep the default poster icon.
 */
public class Egg {

  private static final Egg[] EGGS = {
      new Egg(0, R.drawable.ic_poster),             // 没有
      new Egg(1, R.drawable.ic_poster_birthday),    // 生日
      new Egg(2, R.drawable.ic_poster_fireworks),   // 春节-0点档
      new Egg(3, R.drawable.ic_poster_lantern),     // 春节-其他时间
      new Egg(4, R.drawable.ic_poster_valentine),   // 情人节
      new Egg(5, R.drawable.ic_poster),             // 端午节
      new Egg(6, R.drawable.ic_poster_valentine),   // 七夕
      new Egg(7, R.drawable.ic_poster),             // 中秋-晚8点前
      new Egg(8, R.drawable.ic_poster),             // 中秋-晚8点后
      new Egg(9, R.drawable.ic_poster),             // 秒速五厘米（换窗口背景）
      new Egg(10, R.drawable.ic_poster_pony),       // 友谊就是魔法
      new Egg(11, R.drawable.ic_poster_lemon)       // 我好酸
  };

  private final int type;
  private final int posterIconRes;

  private Egg(int type, int posterIconRes) {
    this.type = type;
    this.posterIconRes = posterIconRes;
  }

  /**
   * @param type 彩蛋编号 0-11
   */
  public static Egg getInstance(int type) {
    return EGGS[type];
  }

  public int getType() {
    return type;
  }

  public int getPosterIconRes() {
    return posterIconRes;
  }
}
