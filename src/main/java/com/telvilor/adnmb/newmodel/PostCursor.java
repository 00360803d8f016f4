/*
 * Writes a Post into the ObjectBox store. put reads each property from the entity and hands it to
 * the native cursor in four collect calls, the first flagged PUT_FLAG_FIRST and the last
 * PUT_FLAG_COMPLETE. The property ids it passes are copied from Post_, and the id returned by the
 * final call is written back into the entity. ObjectBox obtains instances through the nested
 * Factory, which Post_ exposes as its cursor factory.
 */
package com.telvilor.adnmb.newmodel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class PostCursor extends Cursor<Post> {
    /**
     * Shares Post_'s id getter, so getId and the box read the id the same way.
     */
    private static final Post_.PostIdGetter ID_GETTER = Post_.__ID_GETTER;

    /**
     * Property ids are resolved once from Post_; each collect call pairs one of these ids with the
     * value to store.
     */
    private static final int __ID_postId = Post_.postId.id;
    private static final int __ID_threadId = Post_.threadId.id;
    private static final int __ID_isRootPost = Post_.isRootPost.id;
    private static final int __ID_posterMode = Post_.posterMode.id;
    private static final int __ID_page = Post_.page.id;
    private static final int __ID_isAd = Post_.isAd.id;
    private static final int __ID_admin = Post_.admin.id;
    private static final int __ID_userHash = Post_.userHash.id;
    private static final int __ID_isPo = Post_.isPo.id;
    private static final int __ID_now = Post_.now.id;
    private static final int __ID_name = Post_.name.id;
    private static final int __ID_title = Post_.title.id;
    private static final int __ID_content = Post_.content.id;
    private static final int __ID_img = Post_.img.id;
    private static final int __ID_ext = Post_.ext.id;
    private static final int __ID_forumId = Post_.forumId.id;
    private static final int __ID_replyCount = Post_.replyCount.id;
    private static final int __ID_sage = Post_.sage.id;
    private static final int __ID_hide = Post_.hide.id;
    private static final int __ID_createdAt = Post_.createdAt.id;

    public PostCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Post_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Post entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(Post entity) {
        // A null string is passed with property id 0, which the collect call skips, so the
        // property is left unset rather than stored.
        String userHash = entity.getUserHash();
        int __id12 = userHash != null ? __ID_userHash : 0;
        String now = entity.getNow();
        int __id13 = now != null ? __ID_now : 0;
        String name = entity.getName();
        int __id14 = name != null ? __ID_name : 0;
        String title = entity.getTitle();
        int __id15 = title != null ? __ID_title : 0;

        // The opening batch uses id argument 0 and PUT_FLAG_FIRST to start a new record, which the
        // following calls extend.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id12, userHash, __id13, now, __id14, name, __id15, title);

        String content = entity.getContent();
        int __id3 = content != null ? __ID_content : 0;
        String img = entity.getImg();
        int __id4 = img != null ? __ID_img : 0;
        String ext = entity.getExt();
        int __id5 = ext != null ? __ID_ext : 0;

        // Carries the remaining strings plus the long and int values; the trailing pairs with id 0
        // fill unused slots.
        collect313311(cursor, 0, 0,
                __id3, content, __id4, img, __id5, ext, 0, null,
                __ID_postId, entity.getPostId(),
                __ID_threadId, entity.getThreadId(),
                __ID_forumId, entity.getForumId(),
                __ID_page, entity.getPage(),
                __ID_admin, entity.getAdmin(),
                __ID_replyCount, entity.getReplyCount(),
                0, 0,
                0, 0);

        // Dates are stored as epoch milliseconds. A null date gets id 0 and a 0 value, so getTime
        // is never called on null.
        Date createdAt = entity.getCreatedAt();
        int __id19 = createdAt != null ? __ID_createdAt : 0;

        collect004000(cursor, 0, 0,
                __id19, __id19 != 0 ? createdAt.getTime() : 0,
                __ID_sage, entity.getSage(),
                __ID_hide, entity.getHide(),
                __ID_isRootPost, entity.isRootPost() ? 1 : 0);

        // Only this call passes the entity's id. With id 0 ObjectBox assigns a new id, otherwise
        // the row with that id is replaced. PUT_FLAG_COMPLETE ends the record, and booleans go in
        // as 1 or 0.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_posterMode, entity.isPosterMode() ? 1 : 0,
                __ID_isAd, entity.isAd() ? 1 : 0,
                __ID_isPo, entity.isPo() ? 1 : 0,
                0, 0);

        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Lets ObjectBox create a PostCursor for each transaction that writes Post objects.
     */
    static final class Factory implements CursorFactory<Post> {
        @Override
        public Cursor<Post> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PostCursor(tx, cursor, boxStore);
        }
    }
}
