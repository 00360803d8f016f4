/*
 * Describes the stored layout of ThreadPage to ObjectBox: entity id and name, the seven column
 * properties, the id getter and the cursor factory. ThreadPage uses these Property constants in
 * its queries, and ThreadPageCursor reads its property ids from them. rootPost, replies,
 * isEmptyUserReplies and isDuplicateInDB have no property here, so they are never stored.
 */
package com.telvilor.adnmb.newmodel;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "ThreadPage". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ThreadPage_ implements EntityInfo<ThreadPage> {
    public static final String __DB_NAME = "ThreadPage";
    public static final int __ENTITY_ID = 3;
    public static final Class<ThreadPage> __ENTITY_CLASS = ThreadPage.class;
    public static final String __ENTITY_NAME = "ThreadPage";
    public static final CursorFactory<ThreadPage> __CURSOR_FACTORY = new ThreadPageCursor.Factory();
    static final ThreadPageIdGetter __ID_GETTER = new ThreadPageIdGetter();
    /**
     * Must stay above the Property constants. Static fields initialise in order, and each property
     * takes this instance as its entity.
     */
    public static final ThreadPage_ __INSTANCE = new ThreadPage_();
    /**
     * Arguments are the entity, ordinal, property id, type and name; the extra true and name mark
     * this as the id property.
     */
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage> threadId = new Property<>(__INSTANCE, 1, 2, long.class, "threadId");
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage> page = new Property<>(__INSTANCE, 2, 3, int.class, "page");
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage> posterMode = new Property<>(__INSTANCE, 3, 4, boolean.class, "posterMode");
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage> isFullPage = new Property<>(__INSTANCE, 4, 5, boolean.class, "isFullPage");
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage> hasAd = new Property<>(__INSTANCE, 5, 6, boolean.class, "hasAd");
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage> createdAt = new Property<>(__INSTANCE, 6, 7, Date.class, "createdAt");
    /**
     * Order follows the ordinals 0 to 6.
     */
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage>[] __ALL_PROPERTIES = new Property[]{
        id,
        threadId,
        page,
        posterMode,
        isFullPage,
        hasAd,
        createdAt
    };
    public static final Property<com.telvilor.adnmb.newmodel.ThreadPage> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ThreadPage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Property<ThreadPage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ThreadPage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<ThreadPage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ThreadPage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the id straight from the entity; ThreadPageCursor.getId uses it.
     */
    static final class ThreadPageIdGetter implements IdGetter<ThreadPage> {
        @Override
        public long getId(ThreadPage object) {
            return object.getId();
        }
    }

    
}
