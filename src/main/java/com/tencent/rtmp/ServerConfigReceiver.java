package com.tencent.rtmp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On new server rules, checks again whether forced hardware encoding is allowed.
 */
final class ServerConfigReceiver extends BroadcastReceiver {
    final LivePublisher publisher;

    ServerConfigReceiver(LivePublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        publisher.checkHwWhitelist();
    }
}
