// Stand-in for the daily-active-use report sent over the network: it logs the report, nothing is sent.
package com.tencent.liteav.data_report;

import android.content.Context;

import com.tencent.rtmp.TXLog;

public final class TXDRApi {
    private TXDRApi() {
    }

    public static void txReportDAU(Context context, int eventId, int errCode, String errInfo, int sdkId, String sdkVersion) {
        TXLog.i("TXDRApi", "DAU event " + eventId + " err " + errCode + " " + errInfo + " sdk " + sdkId + " v" + sdkVersion);
    }
}
