/*
 * The whole name must match, so cpu0 or cpu12 pass, while folders such as cpufreq or cpuidle fail.
 */
package com.welrovan.jarvislauncher.sysinfo;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-core folders cpu0, cpu1, ... under /sys/devices/system/cpu.
 */
public class CpuDirFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory() && file.getName().matches("cpu[0-9]+");
    }
}
