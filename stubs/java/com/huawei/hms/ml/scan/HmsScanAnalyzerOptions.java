// Stand-in for the Huawei HMS scan kit's scan options (com.huawei.hms.ml.scan), which no registry
// here serves. Holds what the caller asks for: the code types to accept and the scan screen's view
// type, built through Creator. Only the members the app calls.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /** The accepted code types, or-ed together. */
    public final int scanTypes;
    public final int viewType;

    private HmsScanAnalyzerOptions(int scanTypes, int viewType) {
        this.scanTypes = scanTypes;
        this.viewType = viewType;
    }

    public static class Creator {
        private int scanTypes;
        private int viewType;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = type;
            for (int more : moreTypes) {
                scanTypes |= more;
            }
            return this;
        }

        public Creator setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes, viewType);
        }
    }
}
