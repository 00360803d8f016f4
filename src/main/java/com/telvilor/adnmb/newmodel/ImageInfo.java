package com.telvilor.adnmb.newmodel;

import com.telvilor.adnmb.tools.ObjectBox;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Cache of image sizes, keyed by the image's url path (for example "/thumb/a/b.jpg"), so a list
 * row can be sized before its image has loaded. Lookups are served from memory; new sizes are
 * written to the database in batches by saveToDb.
 */
public class ImageInfo {

  /**
   * Sizes older than this are dropped from the database when the store opens.
   */
  private static final long KEEP_TIME_MS = TimeUnit.DAYS.toMillis(30);

  private static final Map<String, ImageDimension> dimensions = new ConcurrentHashMap<>();

  /**
   * Sizes added since the last saveToDb, by path. Guarded by itself.
   */
  private static final Map<String, ImageInfo> pendingInfos = new LinkedHashMap<>();

  /**
   * Loads the stored sizes into memory after dropping the old ones. Called once, when the
   * ObjectBox store has been opened.
   */
  public static void init() {
    long expiredBefore = System.currentTimeMillis() - KEEP_TIME_MS;
    try (Query<ImageInfo> query = getBox().query()
        .less(ImageInfo_.createdAt, expiredBefore)
        .build()) {
      query.remove();
    }
    for (ImageInfo info : getBox().getAll()) {
      // A size added before the store opened is newer, so it is kept.
      dimensions.putIfAbsent(info.getPath(), new ImageDimension(info.getWidth(), info.getHeight()));
    }
  }

  /**
   * @return the known size, or null when the path is unknown
   */
  public static ImageDimension queryDimension(String path) {
    if (path == null) {
      return null;
    }
    return dimensions.get(path);
  }

  /**
   * Records a size. A size that failed to decode (zero or negative) is ignored.
   */
  public static void add(String path, int width, int height) {
    if (path == null || width <= 0 || height <= 0) {
      return;
    }
    dimensions.put(path, new ImageDimension(width, height));
    synchronized (pendingInfos) {
      pendingInfos.put(path, new ImageInfo(0, path, width, height, System.currentTimeMillis()));
    }
  }

  /**
   * Writes the sizes added since the last call, in a background transaction. A stored row with
   * the same path is replaced (path is unique, replace on conflict).
   */
  public static void saveToDb() {
    final List<ImageInfo> infos;
    synchronized (pendingInfos) {
      if (pendingInfos.isEmpty()) {
        return;
      }
      infos = new ArrayList<>(pendingInfos.values());
      pendingInfos.clear();
    }
    ObjectBox.getBoxStore().runInTxAsync(new Runnable() {
      @Override
      public void run() {
        getBox().put(infos);
      }
    }, null);
  }

  public static Box<ImageInfo> getBox() {
    return ObjectBox.getBox(ImageInfo.class);
  }

  private long id;
  private String path;
  private int width;
  private int height;
  private long createdAt;

  /**
   * The parameters follow the property order declared in ImageInfo_.
   */
  public ImageInfo(long id, String path, int width, int height, long createdAt) {
    this.id = id;
    this.path = path;
    this.width = width;
    this.height = height;
    this.createdAt = createdAt;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getPath() {
    return path;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public long getCreatedAt() {
    return createdAt;
  }
}
