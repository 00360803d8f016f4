/*
 * register copies the Builder's retry choice into the static userCanRetry and starts a
 * CheckUpdateInfoTask that reports to the listener. downLoadApk later reads that static value when
 * building its DownloadFileListenerImpl. A download started before any register therefore gets
 * false.
 */
package com.calnerel.update;

/**
 * Entry point of the updater: checks for a newer version and downloads and installs its APK.
 * Call from the main thread.
 */
public class UpdateManager {

    /**
     * Whether a failed download offers a retry, as set by the last registered Builder.
     */
    private static boolean userCanRetry;

    public static class Builder {
        private boolean userCanRetry;
        private UpdateManagerListener updateManagerListener;

        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener updateManagerListener) {
            this.updateManagerListener = updateManagerListener;
            return this;
        }

        /**
         * Starts the update check; the result comes to the listener.
         */
        public void register() {
            // Each register overwrites the setting, so the latest Builder decides for all later
            // downloads.
            UpdateManager.userCanRetry = userCanRetry;
            new CheckUpdateInfoTask(updateManagerListener).execute();
        }
    }

    /**
     * Downloads the APK at the url with a progress dialog and then opens the installer.
     */
    public static void downLoadApk(String url) {
        // Builds the task and starts it right away. Progress and the result go to the listener
        // implementation.
        new DownloadTask(url, new DownloadFileListenerImpl(userCanRetry)).start();
    }
}
