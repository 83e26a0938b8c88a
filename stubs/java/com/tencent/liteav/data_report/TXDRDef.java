// Stand-in for the usage-report service's ids: event ids and SDK ids as the report server would know them.
package com.tencent.liteav.data_report;

public final class TXDRDef {
    public static final int DR_SDK_ID_RTMPSDK = 1;
    public static final int DR_DAU_EVENT_ID_LIVE_PUSH = 1001;
    public static final int DR_DAU_EVENT_ID_SCREEN_CAPTURE = 1002;
    public static final int DR_DAU_EVENT_ID_REVERB = 1003;
    public static final int DR_DAU_EVENT_ID_UGC_PLAY_RECORD = 1004;

    private TXDRDef() {
    }
}
