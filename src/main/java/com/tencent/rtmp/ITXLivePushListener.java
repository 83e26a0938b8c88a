package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Receives the publisher's events (codes with EVT_* parameters) and its periodic network status.
 */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
