package com.tencent.rtmp.stats;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Measures this process's CPU use from /proc/self/stat.
 */
public class StatsCollector {
    /** Kernel clock ticks per second. */
    private static final int TICKS_PER_SECOND = 100;
    private long lastCpuMs = processCpuMs();
    private long lastWallNs = System.nanoTime();

    /** Percent of one core used since the previous call (or since creation). */
    public synchronized float getCpuUsage() {
        long cpu = processCpuMs();
        long wall = System.nanoTime();
        float usage = 0;
        if (cpu >= 0 && lastCpuMs >= 0 && wall > lastWallNs)
            usage = (cpu - lastCpuMs) * 100f / ((wall - lastWallNs) / 1000000f);
        lastCpuMs = cpu;
        lastWallNs = wall;
        return usage;
    }

    /** User plus system time in ms, or -1 when unreadable. */
    private static long processCpuMs() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = r.readLine();
            // Fields after the parenthesised name: state is first, utime the 12th, stime the 13th.
            String[] f = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return (Long.parseLong(f[11]) + Long.parseLong(f[12])) * 1000 / TICKS_PER_SECOND;
        } catch (Exception e) {
            return -1;
        }
    }
}
