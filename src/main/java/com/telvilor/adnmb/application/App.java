/*
 * Runs the process-wide start-up. It publishes the App instance, calls the base start-up, and
 * initialises the helpers for activities, files, time and forums. It registers broadcast receivers
 * only while the app is in the foreground, and it installs the crash-screen error listener.
 * Finally it chooses the image server, either from the cdn_options setting or, for the automatic
 * choice, from the server's CDN list fetched in the background.
 */
package com.telvilor.adnmb.application;

import android.text.TextUtils;

import com.telvilor.adnmb.model.PicCDNPath;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.ActivityManager;
import com.telvilor.adnmb.tools.AppLifecycleHelper;
import com.telvilor.adnmb.tools.ErrorEventListener;
import com.telvilor.adnmb.tools.FileTools;
import com.telvilor.adnmb.tools.ForumHelper;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.utils.AppUtils;

import java.util.ArrayList;

import cat.ereza.customactivityoncrash.config.CaocConfig;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The application class named in the manifest. BaseApplication is the same class under its older
 * name: its body runs through super.onCreate(), and App adds the start-up that the newer code needs.
 */
public class App extends BaseApplication {

    /**
     * Assigned before super.onCreate(), so getInstance already returns this object during the base
     * start-up.
     */
    public static App instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // Before any screen reads the read flags that a new install marks as read.
        AppUtils.isFirstRun(this);

        ActivityManager.init(this);
        FileTools.init(this);
        TimeHelper.updateKeyTimestamp();
        TimeHelper.updateCurrentTimeMills();
        TimeHelper.init();
        ForumHelper.init();

        // Receivers exist only while the app is in the foreground. Each return to the foreground
        // also asks TimeHelper to check the time again.
        AppLifecycleHelper.init(new AppLifecycleHelper.OnAppLifeCycleChangeListener() {
            @Override
            public void onMoveToForeground() {
                registerReceivers();
                TimeHelper.checkAccurateTimeAfterAppResume();
            }

            @Override
            public void onMoveToBackground() {
                unregisterReceivers();
            }
        });

        // Configures the crash screen so that crashes go to ErrorEventListener.
        CaocConfig.Builder.create().eventListener(new ErrorEventListener()).apply();

        initImgCdn();
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Applies the image CDN that the cdn_options setting names; "0" is the automatic choice, which
     * asks the server for its CDN list.
     */
    public void initImgCdn() {
        String option = Preferences.getCdnOptions();
        if (TextUtils.equals(Preferences.DEFAULT_CDN_OPTIONS, option)) {
            updatePicCdnPath();
        } else {
            // A manual choice stores the option itself as the image server url.
            Constants.IMG_SERVER_URL = option;
        }
    }

    /**
     * Fetches the server's image CDN list and, while the automatic choice is on, uses the one with
     * the highest rate.
     */
    public void updatePicCdnPath() {
        // The request runs on an io thread, and the result is delivered on the main thread, where
        // IMG_SERVER_URL is written.
        HttpClient.getInstance().getApiHostRetrofitService()
                .getPicCdnPaths("Landao")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<PicCDNPath>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed request is ignored, so IMG_SERVER_URL keeps its current value.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ArrayList<PicCDNPath> paths) {
                        // Trace: rates 3, 7 and 7 select the first entry with rate 7, because only
                        // a strictly higher rate replaces the best. An empty list leaves best
                        // null.
                        PicCDNPath best = null;
                        for (PicCDNPath path : paths) {
                            if (best == null || path.getRate() > best.getRate()) {
                                best = path;
                            }
                        }
                        // The automatic setting is read again when the list arrives, so a user who
                        // switched to a manual CDN meanwhile keeps that choice.
                        if (best != null && Preferences.getCdnAutoSetup()) {
                            Constants.IMG_SERVER_URL = best.getUrl();
                        }
                    }
                });
    }
}
