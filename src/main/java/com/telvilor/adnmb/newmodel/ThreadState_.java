/*
 * Describes the ThreadState entity to the ObjectBox store. Each static Property pairs an index
 * with a property id, a Java type and a name, and __ALL_PROPERTIES lists them in index order 0 to
 * 7. The EntityInfo getters hand out these shared static instances, so the store and query
 * builders read the entity name, id property, id getter and cursor factory from one place.
 * __INSTANCE is declared before the Property fields because each Property is built with it, and
 * static fields initialize in textual order.
 */
package com.telvilor.adnmb.newmodel;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "ThreadState". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ThreadState_ implements EntityInfo<ThreadState> {

    public static final String __DB_NAME = "ThreadState";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "ThreadState";

    public static final Class<ThreadState> __ENTITY_CLASS = ThreadState.class;

    public static final CursorFactory<ThreadState> __CURSOR_FACTORY = new ThreadStateCursor.Factory();

    static final ThreadStateIdGetter __ID_GETTER = new ThreadStateIdGetter();

    public final static ThreadState_ __INSTANCE = new ThreadState_();

    /**
     * id is the only property built with the id flag (the true argument). It is also
     * __ID_PROPERTY, so queries and getIdGetter refer to the same long key.
     */
    public final static io.objectbox.Property<ThreadState> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    public final static io.objectbox.Property<ThreadState> threadId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "threadId");

    public final static io.objectbox.Property<ThreadState> posterMode = new io.objectbox.Property<>(__INSTANCE, 2, 3, boolean.class, "posterMode");

    public final static io.objectbox.Property<ThreadState> firstVisibleNonAdPostId = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "firstVisibleNonAdPostId");

    public final static io.objectbox.Property<ThreadState> distanceToTop = new io.objectbox.Property<>(__INSTANCE, 4, 5, int.class, "distanceToTop");

    public final static io.objectbox.Property<ThreadState> firstVisiblePageNum = new io.objectbox.Property<>(__INSTANCE, 5, 6, int.class, "firstVisiblePageNum");

    public final static io.objectbox.Property<ThreadState> lastVisiblePageNum = new io.objectbox.Property<>(__INSTANCE, 6, 7, int.class, "lastVisiblePageNum");

    /**
     * createdAt maps a java.util.Date, while every other property here is a primitive long, int or
     * boolean.
     */
    public final static io.objectbox.Property<ThreadState> createdAt = new io.objectbox.Property<>(__INSTANCE, 7, 8, Date.class, "createdAt");

    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<ThreadState>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            threadId,
            posterMode,
            firstVisibleNonAdPostId,
            distanceToTop,
            firstVisiblePageNum,
            lastVisiblePageNum,
            createdAt
    };

    public final static Property<ThreadState> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ThreadState> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ThreadState>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ThreadState> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ThreadState> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ThreadState> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the key through ThreadState.getId(), so a null entity would throw NullPointerException
     * here.
     */
    static final class ThreadStateIdGetter implements IdGetter<ThreadState> {
        @Override
        public long getId(ThreadState object) {
            return object.getId();
        }
    }
}
