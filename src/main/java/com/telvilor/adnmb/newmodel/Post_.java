/*
 * Describes the Post entity to ObjectBox: one Property per stored field, 21 in all, plus the
 * entity's name, entity id, id property, cursor factory and id getter. All of these are returned
 * through the EntityInfo methods. Post's static query helpers name these Property constants as
 * query conditions, and PostCursor reads their property ids when writing.
 */
package com.telvilor.adnmb.newmodel;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class Post_ implements EntityInfo<Post> {
    // Leave INSTANCE first! Properties access it when initializing.
    public static final Post_ __INSTANCE = new Post_();

    /**
     * Ordinal 0 and property id 1; the true flag marks it as the id property, which __ID_PROPERTY
     * also names.
     */
    public static final Property<Post> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Each later property has a property id one above its ordinal. For example, postId is ordinal
     * 1 and id 2, and PostCursor caches that 2 as __ID_postId.
     */
    public static final Property<Post> postId = new Property<>(__INSTANCE, 1, 2, long.class, "postId");

    public static final Property<Post> threadId = new Property<>(__INSTANCE, 2, 3, long.class, "threadId");

    public static final Property<Post> isRootPost = new Property<>(__INSTANCE, 3, 4, boolean.class, "isRootPost");

    public static final Property<Post> posterMode = new Property<>(__INSTANCE, 4, 5, boolean.class, "posterMode");

    public static final Property<Post> page = new Property<>(__INSTANCE, 5, 6, int.class, "page");

    public static final Property<Post> isAd = new Property<>(__INSTANCE, 6, 7, boolean.class, "isAd");

    public static final Property<Post> admin = new Property<>(__INSTANCE, 7, 8, int.class, "admin");

    public static final Property<Post> userHash = new Property<>(__INSTANCE, 8, 9, String.class, "userHash");

    public static final Property<Post> isPo = new Property<>(__INSTANCE, 9, 10, boolean.class, "isPo");

    public static final Property<Post> now = new Property<>(__INSTANCE, 10, 11, String.class, "now");

    public static final Property<Post> name = new Property<>(__INSTANCE, 11, 12, String.class, "name");

    public static final Property<Post> title = new Property<>(__INSTANCE, 12, 13, String.class, "title");

    public static final Property<Post> content = new Property<>(__INSTANCE, 13, 14, String.class, "content");

    public static final Property<Post> img = new Property<>(__INSTANCE, 14, 15, String.class, "img");

    public static final Property<Post> ext = new Property<>(__INSTANCE, 15, 16, String.class, "ext");

    public static final Property<Post> forumId = new Property<>(__INSTANCE, 16, 17, long.class, "forumId");

    public static final Property<Post> replyCount = new Property<>(__INSTANCE, 17, 18, int.class, "replyCount");

    public static final Property<Post> sage = new Property<>(__INSTANCE, 18, 19, int.class, "sage");

    public static final Property<Post> hide = new Property<>(__INSTANCE, 19, 20, int.class, "hide");

    /**
     * Typed as Date; PostCursor writes it as milliseconds from getTime.
     */
    public static final Property<Post> createdAt = new Property<>(__INSTANCE, 20, 21, Date.class, "createdAt");

    /**
     * Listed in ordinal order, from 0 for id through 20 for createdAt.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Post>[] __ALL_PROPERTIES = new Property[]{
            id,
            postId,
            threadId,
            isRootPost,
            posterMode,
            page,
            isAd,
            admin,
            userHash,
            isPo,
            now,
            name,
            title,
            content,
            img,
            ext,
            forumId,
            replyCount,
            sage,
            hide,
            createdAt
    };

    public static final Property<Post> __ID_PROPERTY = id;
    public static final String __DB_NAME = "Post";
    public static final String __ENTITY_NAME = "Post";
    /**
     * Entity id 2 identifies Post among the store's entities.
     */
    public static final int __ENTITY_ID = 2;
    public static final Class<Post> __ENTITY_CLASS = Post.class;
    /**
     * Supplies cursors through getCursorFactory, so every write of a Post goes through
     * PostCursor.put.
     */
    public static final CursorFactory<Post> __CURSOR_FACTORY = new PostCursor.Factory();
    static final PostIdGetter __ID_GETTER = new PostIdGetter();

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Post> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Post>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Post> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Post> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Post> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through Post.getId; PostCursor shares this instance as its ID_GETTER.
     */
    static final class PostIdGetter implements IdGetter<Post> {
        @Override
        public long getId(Post object) {
            return object.getId();
        }
    }
}
