/*
 * Holds the app's single ObjectBox BoxStore and hands out Box instances per entity class. The
 * static initializer builds the store from App's instance when the class is first used, then runs
 * ImageInfo.init. getBox caches each Box in a concurrent map after the first boxFor call.
 */
package com.telvilor.adnmb.tools;

import android.app.Application;

import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.newmodel.ImageInfo;
import com.telvilor.adnmb.newmodel.MyObjectBox;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectBox {

    private static BoxStore boxStore;

    private static boolean objectBoxAdminStarted = false;

    private static Map<Class, Box> boxMap = new ConcurrentHashMap<>(4);

    static {
        // Runs on first access to this class, so App.getInstance() must already return the
        // application by then.
        init(App.getInstance());
    }

    private static void init(Application application) {

        boxStore = MyObjectBox.builder()
                .androidContext(application)
                .build();
        // Called only after boxStore is assigned, so ImageInfo.init runs against a built store.
        initData();
    }

    private static void initData() {
        ImageInfo.init();
    }

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * 危险方法，只能在调试阶段使用
     */
    public static void deleteAll() {
        throw new IllegalStateException("You should not call this method in release version.");
    }

    public static <T> Box<T> getBox(Class<T> clazz) {
        // The first request for an entity class asks the store for its box and caches it; later
        // calls return the cached instance.
        Box<T> box = boxMap.get(clazz);
        if (box == null) {
            box = boxStore.boxFor(clazz);
            boxMap.put(clazz, box);
        }
        return box;
    }

    public static void startObjectBoxAdmin() {
    }


}
