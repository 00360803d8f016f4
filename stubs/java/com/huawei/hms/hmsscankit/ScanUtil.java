// Stand-in for the Huawei HMS scan kit's entry point (com.huawei.hms.hmsscankit), which no
// registry here serves. It has no camera scanner of its own: startScan asks, with
// startActivityForResult under the caller's request code, for an activity that answers the
// action below, passing the requested code types and view type as extras. The answer comes back
// through the caller's onActivityResult as the kit's would: RESULT_OK and an HmsScan parcelable
// under the extra "SCAN_RESULT". Where nothing answers the action (no scanner on the device),
// nothing starts and startScan returns -1. Only the member the app calls.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    private static final String ACTION_SCAN = "com.huawei.hms.hmsscankit.stub.action.SCAN";
    private static final String EXTRA_SCAN_TYPES = "scan_types";
    private static final String EXTRA_VIEW_TYPE = "view_type";
    private static final int STARTED = 0;
    private static final int ERROR_NO_SCANNER = -1;

    private ScanUtil() {
    }

    /** Returns 0 when the scan request was sent, -1 when no scanner answers it. */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(ACTION_SCAN);
        if (options != null) {
            intent.putExtra(EXTRA_SCAN_TYPES, options.scanTypes);
            intent.putExtra(EXTRA_VIEW_TYPE, options.viewType);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return STARTED;
        } catch (ActivityNotFoundException e) {
            return ERROR_NO_SCANNER;
        }
    }
}
