// Stand-in for the Huawei HMS scan kit's result type (com.huawei.hms.ml.scan), which no registry
// here serves. A scanned code: its type and the text it holds, parcelable so that it can travel
// in the result Intent (extra "SCAN_RESULT") back to onActivityResult. It decodes nothing itself;
// whoever answers the scan request (a scanner activity, or a test) constructs it.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {

    public static final int QRCODE_SCAN_TYPE = 1;

    /**
     * The type is stored and parcelled, but this stub has no getter for it, unlike the kit's
     * HmsScan, which offers getScanType().
     */
    private final int scanType;
    private final String originalValue;

    public HmsScan(int scanType, String originalValue) {
        this.scanType = scanType;
        this.originalValue = originalValue;
    }

    /** The text the code holds, as scanned. */
    public String getOriginalValue() {
        return originalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scanType);
        dest.writeString(originalValue);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel source) {
            return new HmsScan(source.readInt(), source.readString());
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
