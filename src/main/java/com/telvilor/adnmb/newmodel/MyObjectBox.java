/*
 * Describes the persisted schema for four entities (ImageInfo, Post, ThreadPage and ThreadState)
 * and hands it to a BoxStoreBuilder. builder() calls getModel(), which records the highest entity,
 * index and relation ids and then runs one helper per entity in a fixed order. Each helper
 * declares its entity's id/uid pair, its last property id and every property with its type, id/uid
 * pair and flags. Every id/uid pair here must stay consistent across helpers: the "last" values
 * point at the highest pair actually declared.
 */
package com.telvilor.adnmb.newmodel;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

  /**
   * The serialized model bytes and the four generated entity-info singletons are passed to the
   * same builder; the caller still has to finish configuring the builder and build the store.
   */
  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    builder.entity(ImageInfo_.__INSTANCE);
    builder.entity(Post_.__INSTANCE);
    builder.entity(ThreadPage_.__INSTANCE);
    builder.entity(ThreadState_.__INSTANCE);
    return builder;
  }

  /**
   * The model-wide "last" ids are set before any entity is declared, then each helper appends one
   * entity, and build() serializes the whole description into the byte array used by builder().
   */
  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // The entity pair (4, 45412265741313520L) is the same one ThreadState declares below, and the
    // index pair matches the indexId on ImageInfo.path, the only index in this model.
    modelBuilder.lastEntityId(4, 45412265741313520L);
    modelBuilder.lastIndexId(1, 6673995143775469088L);
    // Zero because none of the four entities declares a relation.
    modelBuilder.lastRelationId(0, 0L);

    buildEntityImageInfo(modelBuilder);
    buildEntityPost(modelBuilder);
    buildEntityThreadPage(modelBuilder);
    buildEntityThreadState(modelBuilder);

    return modelBuilder.build();
  }

  private static void buildEntityImageInfo(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ImageInfo");
    // lastPropertyId repeats the id/uid of the final property, createdAt (5), so it has to change
    // whenever a property is added after it.
    entityBuilder.id(1, 7358027823519361116L).lastPropertyId(5, 5675401775937002896L);
    entityBuilder.property("id", PropertyType.Long)
        .id(1, 8297068061821320473L).flags(PropertyFlags.ID);
    // The path is unique and indexed by hash. Under ObjectBox's UNIQUE_ON_CONFLICT_REPLACE,
    // putting a second ImageInfo with an existing path replaces the stored object instead of
    // failing the put.
    entityBuilder.property("path", PropertyType.String)
        .id(2, 5798809995263052136L).flags(PropertyFlags.UNIQUE | PropertyFlags.INDEX_HASH
            | PropertyFlags.UNIQUE_ON_CONFLICT_REPLACE)
        .indexId(1, 6673995143775469088L);
    entityBuilder.property("width", PropertyType.Int).id(3, 527196009881041888L);
    entityBuilder.property("height", PropertyType.Int).id(4, 1201218927224585629L);
    // Stored as a plain Long here, while the other three entities declare createdAt as Date.
    entityBuilder.property("createdAt", PropertyType.Long).id(5, 5675401775937002896L);
    entityBuilder.entityDone();
  }

  private static void buildEntityPost(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Post");
    // Twenty-one properties; the last one, createdAt, supplies the pair given to lastPropertyId.
    entityBuilder.id(2, 8844758544137384181L).lastPropertyId(21, 3193179608812525055L);
    entityBuilder.property("id", PropertyType.Long)
        .id(1, 7279248831107132853L).flags(PropertyFlags.ID);
    entityBuilder.property("postId", PropertyType.Long).id(2, 531345208766857871L);
    entityBuilder.property("threadId", PropertyType.Long).id(3, 6208637126450073340L);
    entityBuilder.property("isRootPost", PropertyType.Bool).id(4, 6793790115133974410L);
    entityBuilder.property("posterMode", PropertyType.Bool).id(5, 6169541477331280339L);
    entityBuilder.property("page", PropertyType.Int).id(6, 6008409192842311521L);
    entityBuilder.property("isAd", PropertyType.Bool).id(7, 1774335040640839803L);
    entityBuilder.property("admin", PropertyType.Int).id(8, 2160910371542662364L);
    entityBuilder.property("userHash", PropertyType.String).id(9, 6098095631080572182L);
    entityBuilder.property("isPo", PropertyType.Bool).id(10, 1937623327266215369L);
    entityBuilder.property("now", PropertyType.String).id(11, 2342415973155887364L);
    entityBuilder.property("name", PropertyType.String).id(12, 8694708823411918523L);
    entityBuilder.property("title", PropertyType.String).id(13, 2801112105570647634L);
    entityBuilder.property("content", PropertyType.String).id(14, 3337053195235401368L);
    entityBuilder.property("img", PropertyType.String).id(15, 2590949616862037622L);
    entityBuilder.property("ext", PropertyType.String).id(16, 7951423880202066914L);
    entityBuilder.property("forumId", PropertyType.Long).id(17, 3593655377380050041L);
    entityBuilder.property("replyCount", PropertyType.Int).id(18, 4099749277955358839L);
    entityBuilder.property("sage", PropertyType.Int).id(19, 811573310276084918L);
    entityBuilder.property("hide", PropertyType.Int).id(20, 8350584794428925940L);
    entityBuilder.property("createdAt", PropertyType.Date).id(21, 3193179608812525055L);
    entityBuilder.entityDone();
  }

  private static void buildEntityThreadPage(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ThreadPage");
    // ThreadPage declares seven properties, and createdAt (7) is the last id.
    entityBuilder.id(3, 1419900709712743248L).lastPropertyId(7, 5576773496027898481L);
    entityBuilder.property("id", PropertyType.Long)
        .id(1, 2510444240303574500L).flags(PropertyFlags.ID);
    entityBuilder.property("threadId", PropertyType.Long)
        .id(2, 7204722872153756318L);
    entityBuilder.property("page", PropertyType.Int).id(3, 2289115509676464106L);
    entityBuilder.property("posterMode", PropertyType.Bool).id(4, 4016032833749053727L);
    entityBuilder.property("isFullPage", PropertyType.Bool).id(5, 8953425749418695623L);
    entityBuilder.property("hasAd", PropertyType.Bool).id(6, 7660459093193041076L);
    entityBuilder.property("createdAt", PropertyType.Date).id(7, 5576773496027898481L);
    entityBuilder.entityDone();
  }

  private static void buildEntityThreadState(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ThreadState");
    // The entity pair matches the model-wide lastEntityId, because ThreadState is the highest
    // entity declared.
    entityBuilder.id(4, 45412265741313520L).lastPropertyId(8, 7721354922820986926L);
    entityBuilder.property("id", PropertyType.Long)
        .id(1, 3336687572248437974L).flags(PropertyFlags.ID);
    entityBuilder.property("threadId", PropertyType.Long)
        .id(2, 1483247764161798009L);
    entityBuilder.property("posterMode", PropertyType.Bool).id(3, 8376244362541693259L);
    entityBuilder.property("firstVisibleNonAdPostId", PropertyType.Long).id(4, 6210584010274478803L);
    entityBuilder.property("distanceToTop", PropertyType.Int).id(5, 2844402430954960972L);
    entityBuilder.property("firstVisiblePageNum", PropertyType.Int).id(6, 4300695648270260434L);
    entityBuilder.property("lastVisiblePageNum", PropertyType.Int).id(7, 7897902085362533553L);
    entityBuilder.property("createdAt", PropertyType.Date).id(8, 7721354922820986926L);
    entityBuilder.entityDone();
  }
}
