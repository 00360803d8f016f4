package com.telvilor.adnmb.newmodel;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    builder.entity(ImageInfo_.__INSTANCE);
    builder.entity(Post_.__INSTANCE);
    builder.entity(ThreadPage_.__INSTANCE);
    builder.entity(ThreadState_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // The last entity id (4) and its uid repeat ThreadState's id pair below; a new entity must
    // take id 5 and update this pair to match.
    modelBuilder.lastEntityId(4, 45412265741313520L);
    // Index id 1 and its uid are the same pair set on ImageInfo.path; both places must stay in
    // step.
    modelBuilder.lastIndexId(1, 6673995143775469088L);
    // Id 0 with uid 0 means no relations are declared between these entities.
    modelBuilder.lastRelationId(0, 0L);

    // Each entity registered in builder() needs a matching entity built here under the same name.
    buildEntityImageInfo(modelBuilder);
    buildEntityPost(modelBuilder);
    buildEntityThreadPage(modelBuilder);
    buildEntityThreadState(modelBuilder);

    return modelBuilder.build();
  }

  private static void buildEntityImageInfo(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ImageInfo");
    // lastPropertyId repeats the id pair of the highest property (createdAt, id 5). A new property
    // would take id 6, and this pair would be updated to it.
    entityBuilder.id(1, 7358027823519361116L).lastPropertyId(5, 5675401775937002896L);
    entityBuilder.property("id", 6)
        .id(1, 8297068061821320473L).flags(1);
    // path is the only indexed property in this model.
    entityBuilder.property("path", 9)
        .id(2, 5798809995263052136L).flags(34848)
        .indexId(1, 6673995143775469088L);
    entityBuilder.property("width", 5).id(3, 527196009881041888L);
    entityBuilder.property("height", 5).id(4, 1201218927224585629L);
    entityBuilder.property("createdAt", 6).id(5, 5675401775937002896L);
    entityBuilder.entityDone();
  }

  private static void buildEntityPost(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Post");
    // Must equal createdAt's id pair (21), the highest property id of Post.
    entityBuilder.id(2, 8844758544137384181L).lastPropertyId(21, 3193179608812525055L);
    entityBuilder.property("id", 6)
        .id(1, 7279248831107132853L).flags(1);
    entityBuilder.property("postId", 6).id(2, 531345208766857871L);
    entityBuilder.property("threadId", 6).id(3, 6208637126450073340L);
    entityBuilder.property("isRootPost", 1).id(4, 6793790115133974410L);
    entityBuilder.property("posterMode", 1).id(5, 6169541477331280339L);
    entityBuilder.property("page", 5).id(6, 6008409192842311521L);
    entityBuilder.property("isAd", 1).id(7, 1774335040640839803L);
    entityBuilder.property("admin", 5).id(8, 2160910371542662364L);
    entityBuilder.property("userHash", 9).id(9, 6098095631080572182L);
    entityBuilder.property("isPo", 1).id(10, 1937623327266215369L);
    entityBuilder.property("now", 9).id(11, 2342415973155887364L);
    entityBuilder.property("name", 9).id(12, 8694708823411918523L);
    entityBuilder.property("title", 9).id(13, 2801112105570647634L);
    entityBuilder.property("content", 9).id(14, 3337053195235401368L);
    entityBuilder.property("img", 9).id(15, 2590949616862037622L);
    entityBuilder.property("ext", 9).id(16, 7951423880202066914L);
    entityBuilder.property("forumId", 6).id(17, 3593655377380050041L);
    entityBuilder.property("replyCount", 5).id(18, 4099749277955358839L);
    entityBuilder.property("sage", 5).id(19, 811573310276084918L);
    entityBuilder.property("hide", 5).id(20, 8350584794428925940L);
    entityBuilder.property("createdAt", 10).id(21, 3193179608812525055L);
    entityBuilder.entityDone();
  }

  private static void buildEntityThreadPage(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ThreadPage");
    // Must equal createdAt's id pair (7), the highest property id of ThreadPage.
    entityBuilder.id(3, 1419900709712743248L).lastPropertyId(7, 5576773496027898481L);
    entityBuilder.property("id", 6)
        .id(1, 2510444240303574500L).flags(1);
    entityBuilder.property("threadId", 6)
        .id(2, 7204722872153756318L);
    entityBuilder.property("page", 5).id(3, 2289115509676464106L);
    entityBuilder.property("posterMode", 1).id(4, 4016032833749053727L);
    entityBuilder.property("isFullPage", 1).id(5, 8953425749418695623L);
    entityBuilder.property("hasAd", 1).id(6, 7660459093193041076L);
    entityBuilder.property("createdAt", 10).id(7, 5576773496027898481L);
    entityBuilder.entityDone();
  }

  private static void buildEntityThreadState(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ThreadState");
    // Must equal createdAt's id pair (8), the highest property id of ThreadState.
    entityBuilder.id(4, 45412265741313520L).lastPropertyId(8, 7721354922820986926L);
    entityBuilder.property("id", 6)
        .id(1, 3336687572248437974L).flags(1);
    entityBuilder.property("threadId", 6)
        .id(2, 1483247764161798009L);
    entityBuilder.property("posterMode", 1).id(3, 8376244362541693259L);
    entityBuilder.property("firstVisibleNonAdPostId", 6).id(4, 6210584010274478803L);
    entityBuilder.property("distanceToTop", 5).id(5, 2844402430954960972L);
    entityBuilder.property("firstVisiblePageNum", 5).id(6, 4300695648270260434L);
    entityBuilder.property("lastVisiblePageNum", 5).id(7, 7897902085362533553L);
    entityBuilder.property("createdAt", 10).id(8, 7721354922820986926L);
    entityBuilder.entityDone();
  }
}
