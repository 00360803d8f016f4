/*
 * Writes ThreadPage objects into the ObjectBox store. put passes each stored column as a
 * property-id/value pair in one collect313311 call, turning booleans into 1 or 0 and createdAt
 * into epoch milliseconds. It then writes the returned id back into the entity. Property ids are
 * read once from ThreadPage_, and Factory is the cursor factory that ThreadPage_ hands to
 * ObjectBox.
 */
package com.telvilor.adnmb.newmodel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor implementation for "ThreadPage". Accesses values in a Cursor instead of an Object.
 * Also implements the {@link Cursor#getId(Object) getId} method.
 */
public final class ThreadPageCursor extends Cursor<ThreadPage> {
    // TODO check if comparing column names could boost performance (e.g. switch/enum or column ordinal)
    private static final ThreadPage_.ThreadPageIdGetter ID_GETTER = ThreadPage_.__ID_GETTER;

    /**
     * Cached property ids; they must match the ids declared in ThreadPage_.
     */
    private final static int __ID_threadId = ThreadPage_.threadId.id;
    private final static int __ID_page = ThreadPage_.page.id;
    private final static int __ID_posterMode = ThreadPage_.posterMode.id;
    private final static int __ID_isFullPage = ThreadPage_.isFullPage.id;
    private final static int __ID_hasAd = ThreadPage_.hasAd.id;
    private final static int __ID_createdAt = ThreadPage_.createdAt.id;

    public ThreadPageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThreadPage_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ThreadPage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return new entity ID
     */
    @Override
    public long put(ThreadPage entity) {
        long id;
        // A null createdAt gets property id 0 and value 0, the same form as the unused zero slots
        // in the call.
        Date createdAt = entity.getCreatedAt(); int createdAtPropertyId = createdAt != null ? __ID_createdAt : 0; long createdAtMillis = createdAtPropertyId != 0 ? createdAt.getTime() : 0;
        // The entity's own id is passed, so a zero id stores a new record and the returned id is
        // the one assigned.
        id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null,
                0, null, __ID_threadId, entity.getThreadId(), createdAtPropertyId, createdAtMillis, __ID_page, entity.getPage(),
                __ID_posterMode, entity.isPosterMode() ? 1 : 0, __ID_isFullPage, entity.isFullPage() ? 1 : 0, __ID_hasAd, entity.isHasAd() ? 1 : 0,
                0, 0, 0, 0);
        // Once the id is set, saveToDBIfPossible throws if the same object is saved again.
        entity.setId(id);

        return id;
    }

    static final class Factory implements CursorFactory<ThreadPage> {
        @Override
        public Cursor<ThreadPage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThreadPageCursor(tx, cursor, boxStore);
        }
    }
}
