package com.tencent.rtmp.net;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the server-supplied rules for choosing hardware encoding: the encoder white list, the model
 * black list and the CPU/fps check thresholds. Until the server answers, the defaults apply.
 */
public final class NetSpeedTester {
    public static final String ACTION_SERVER_CONFIG = "com.tencent.rtmp.net.serverconfig.get";
    private static final NetSpeedTester INSTANCE = new NetSpeedTester();

    private Context context;
    /** CPU/fps samples taken before the averages are judged. */
    private int checkCount = 10;
    /** Seconds after the first bitrate change before the speed test decides hardware or software. */
    private int checkIntervalSeconds = 10;
    /** CPU percentages: high counts only with low fps, max counts alone. */
    private int highCpuUsage = 60;
    private int maxCpuUsage = 80;
    /** Shares of the requested fps, in percent: low counts only with high CPU, min counts alone. */
    private int lowFpsPercent = 70;
    private int minFpsPercent = 50;
    /** Entries {resolution, highest bitrate, main profile allowed 0/1} the hardware encoder handles. */
    private final List<int[]> hwWhiteList = new ArrayList<>();
    /** Device models whose hardware encoder must not be used. */
    private final Set<String> hwBlackList = new HashSet<>();

    public static NetSpeedTester getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null)
            this.context = context.getApplicationContext();
    }

    /** Asks the server for its rules in the background, then announces them with a broadcast. */
    public void requestServerConfig() {
        new Thread("TXServerConfig") {
            @Override
            public void run() {
                Map<String, String> answer = ServerConfigRequest.fetch();
                Context ctx;
                synchronized (NetSpeedTester.this) {
                    apply(answer);
                    ctx = context;
                }
                if (ctx != null)
                    ctx.sendBroadcast(new Intent(ACTION_SERVER_CONFIG));
            }
        }.start();
    }

    private void apply(Map<String, String> answer) {
        checkCount = number(answer.get("checkCount"), checkCount);
        checkIntervalSeconds = number(answer.get("checkInterval"), checkIntervalSeconds);
        highCpuUsage = number(answer.get("highCpu"), highCpuUsage);
        maxCpuUsage = number(answer.get("maxCpu"), maxCpuUsage);
        lowFpsPercent = number(answer.get("lowFps"), lowFpsPercent);
        minFpsPercent = number(answer.get("minFps"), minFpsPercent);
        String white = answer.get("hwWhiteList");
        if (white != null) {
            hwWhiteList.clear();
            for (String entry : white.split(";")) {
                String[] f = entry.trim().split(":");
                if (f.length == 3)
                    hwWhiteList.add(new int[]{number(f[0], -1), number(f[1], 0), number(f[2], 0)});
            }
        }
        String black = answer.get("hwBlackList");
        if (black != null) {
            hwBlackList.clear();
            for (String model : black.split(","))
                hwBlackList.add(model.trim());
        }
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public synchronized int getCheckCount() {
        return checkCount;
    }

    public synchronized int getCheckIntervalSeconds() {
        return checkIntervalSeconds;
    }

    public synchronized int getHighCpuUsage() {
        return highCpuUsage;
    }

    public synchronized int getMaxCpuUsage() {
        return maxCpuUsage;
    }

    public synchronized int getLowFpsPercent() {
        return lowFpsPercent;
    }

    public synchronized int getMinFpsPercent() {
        return minFpsPercent;
    }

    /** Hardware encoding needs API 18 (surface input) and a model off the black list. */
    public static boolean isHwEncodeAllowed() {
        synchronized (INSTANCE) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !INSTANCE.hwBlackList.contains(Build.MODEL);
        }
    }

    /** True when an entry covers the resolution at this bitrate (and main profile, if asked for). */
    public synchronized boolean isInHwWhiteList(int resolution, int bitrate, boolean mainProfile) {
        for (int[] e : hwWhiteList) {
            if (e[0] == resolution && bitrate <= e[1] && (!mainProfile || e[2] == 1))
                return true;
        }
        return false;
    }

    /** Decides, for the resolution and bitrate the stream settled on, whether the hardware encoder keeps up. */
    public boolean checkHwEncodeSpeed(int resolution, int bitrate, boolean mainProfile) {
        return isHwEncodeAllowed() && isInHwWhiteList(resolution, bitrate, mainProfile);
    }
}
