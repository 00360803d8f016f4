/*
 * Writes ThreadState's stored properties into an ObjectBox cursor and reads entity ids through the
 * generated id getter. put sends the properties in two collect004000 calls and writes the assigned
 * id back to the entity; Factory lets the store create this cursor.
 */
package com.telvilor.adnmb.newmodel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class ThreadStateCursor extends Cursor<ThreadState> {
    private static final ThreadState_.ThreadStateIdGetter ID_GETTER = ThreadState_.__ID_GETTER;

    private static final int __ID_threadId = ThreadState_.threadId.id;
    private static final int __ID_posterMode = ThreadState_.posterMode.id;
    private static final int __ID_firstVisibleNonAdPostId = ThreadState_.firstVisibleNonAdPostId.id;
    private static final int __ID_distanceToTop = ThreadState_.distanceToTop.id;
    private static final int __ID_firstVisiblePageNum = ThreadState_.firstVisiblePageNum.id;
    private static final int __ID_lastVisiblePageNum = ThreadState_.lastVisiblePageNum.id;
    private static final int __ID_createdAt = ThreadState_.createdAt.id;

    public ThreadStateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThreadState_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ThreadState entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ThreadState entity) {
        Date createdAt = entity.getCreatedAt();
        // A null createdAt gets property id 0, so that slot is skipped and nothing is stored for
        // it.
        int __id5 = createdAt != null ? __ID_createdAt : 0;

        // The first call, with id 0 and PUT_FLAG_FIRST, starts the record with thread id, post id,
        // createdAt millis and offset.
        collect004000(cursor, 0, PUT_FLAG_FIRST,
                __ID_threadId, entity.getThreadId(),
                __ID_firstVisibleNonAdPostId, entity.getFirstVisibleNonAdPostId(),
                __id5, __id5 != 0 ? createdAt.getTime() : 0,
                __ID_distanceToTop, entity.getDistanceToTop());

        // The second call, with PUT_FLAG_COMPLETE, finishes the record: page numbers, poster mode
        // as 1 or 0, and an unused 0 slot.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_firstVisiblePageNum, entity.getFirstVisiblePageNum(),
                __ID_lastVisiblePageNum, entity.getLastVisiblePageNum(),
                __ID_posterMode, entity.isPosterMode() ? 1 : 0,
                0, 0);
        // Written back so an entity inserted with id 0 holds its new id.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<ThreadState> {
        @Override
        public Cursor<ThreadState> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThreadStateCursor(tx, cursor, boxStore);
        }
    }
}
