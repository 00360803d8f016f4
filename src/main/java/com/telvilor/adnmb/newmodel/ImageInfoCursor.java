package com.telvilor.adnmb.newmodel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes an ImageInfo in a single collect call, which carries both PUT_FLAG_FIRST and
 * PUT_FLAG_COMPLETE and returns the id.
 */
public final class ImageInfoCursor extends Cursor<ImageInfo> {
    private static final ImageInfo_.ImageInfoIdGetter ID_GETTER = ImageInfo_.__ID_GETTER;

    private static final int __ID_path = ImageInfo_.path.id;
    private static final int __ID_width = ImageInfo_.width.id;
    private static final int __ID_height = ImageInfo_.height.id;
    private static final int __ID_createdAt = ImageInfo_.createdAt.id;

    public ImageInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ImageInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ImageInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(ImageInfo entity) {
        String path = entity.getPath();
        // A property id of 0 tells the collect call to skip that slot, so a null path is not
        // written.
        int __id1 = path != null ? __ID_path : 0;

        // One string, then createdAt in a long slot and width and height in int slots. Unused
        // slots are passed as 0. An entity id of 0 makes the store assign a new id.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, path, 0, null, 0, null, 0, null,
                __ID_createdAt, entity.getCreatedAt(), 0, 0, 0, 0,
                __ID_width, entity.getWidth(), __ID_height, entity.getHeight(), 0, 0,
                0, 0, 0, 0);

        // The assigned id is written back, so a later put of the same object replaces it instead
        // of adding a copy.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<ImageInfo> {
        @Override
        public Cursor<ImageInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ImageInfoCursor(tx, cursor, boxStore);
        }
    }
}
