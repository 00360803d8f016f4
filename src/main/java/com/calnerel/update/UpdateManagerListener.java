/*
 * Each check ends in one of three callbacks: a newer version with its details, a failure, or no
 * update.
 */
package com.calnerel.update;

import com.calnerel.update.javabean.AppBean;

/**
 * Result of an update check started by UpdateManager.Builder.register().
 */
public interface UpdateManagerListener {

    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);

    void onNoUpdateAvailable();
}
