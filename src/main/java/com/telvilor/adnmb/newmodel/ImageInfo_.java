/*
 * Static metadata that ObjectBox reads to map ImageInfo objects to the stored ImageInfo entity,
 * one field per fact the EntityInfo getters hand back. Static fields initialise top to bottom, and
 * every Property passes __INSTANCE to its constructor, so the declaration order is part of the
 * contract. The cursor factory and the id getter give the framework what it needs to read and
 * write rows and to tell new objects from stored ones.
 */
package com.telvilor.adnmb.newmodel;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes the ImageInfo entity to ObjectBox: its properties, id property, cursor factory and
 * entity id. The ids match buildEntityImageInfo in MyObjectBox.
 */
public final class ImageInfo_ implements EntityInfo<ImageInfo> {
    // Leave INSTANCE first! Properties access it when initializing.
    public static final ImageInfo_ __INSTANCE = new ImageInfo_();

    /**
     * The arguments are the ordinal, the property id, the type, the name, the id flag and the
     * database name. The ordinal must equal the property's position in __ALL_PROPERTIES.
     */
    public static final Property<ImageInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Unique, with a hash index; a put with a path already stored replaces that row.
     */
    public static final Property<ImageInfo> path = new Property<>(__INSTANCE, 1, 2, String.class, "path");

    /**
     * Ordinal 2, stored property id 3; as a primitive int it has no null state, so an unset width
     * is 0.
     */
    public static final Property<ImageInfo> width = new Property<>(__INSTANCE, 2, 3, int.class, "width");

    /**
     * Ordinal 3, property id 4, with the same primitive int handling as width.
     */
    public static final Property<ImageInfo> height = new Property<>(__INSTANCE, 3, 4, int.class, "height");

    /**
     * Epoch milliseconds, stored as a long (not a Date).
     */
    public static final Property<ImageInfo> createdAt = new Property<>(__INSTANCE, 4, 5, long.class, "createdAt");

    /**
     * The entries must stay in ordinal order, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ImageInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            path,
            width,
            height,
            createdAt
    };

    /**
     * The very same Property object as id, so getIdProperty returns the entry at ordinal 0 of
     * __ALL_PROPERTIES.
     */
    public static final Property<ImageInfo> __ID_PROPERTY = id;
    /**
     * Table name and entity name are equal here, but getDbName and getEntityName return them from
     * separate fields.
     */
    public static final String __DB_NAME = "ImageInfo";
    public static final String __ENTITY_NAME = "ImageInfo";
    /**
     * The entity and property ids identify ImageInfo in the stored model; changing them no longer
     * matches the existing data.
     */
    public static final int __ENTITY_ID = 1;
    public static final Class<ImageInfo> __ENTITY_CLASS = ImageInfo.class;
    /**
     * ObjectBox asks this factory for the ImageInfoCursor that reads and writes ImageInfo rows.
     */
    public static final CursorFactory<ImageInfo> __CURSOR_FACTORY = new ImageInfoCursor.Factory();
    /**
     * ImageInfoCursor copies this getter into its own static field, so it must be set before
     * ImageInfoCursor is initialised.
     */
    static final ImageInfoIdGetter __ID_GETTER = new ImageInfoIdGetter();

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ImageInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ImageInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ImageInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ImageInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ImageInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through the getter; 0 means the object has not been stored yet.
     */
    static final class ImageInfoIdGetter implements IdGetter<ImageInfo> {
        @Override
        public long getId(ImageInfo object) {
            // Reads straight from the entity's getter; a null object throws NullPointerException
            // here.
            return object.getId();
        }
    }
}
