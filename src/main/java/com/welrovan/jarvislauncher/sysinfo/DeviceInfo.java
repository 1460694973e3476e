/*
 * Static helpers that read device state (storage, memory, CPU load, battery, Wi-Fi signal,
 * connectivity, GPS and removable volumes) and turn the readings into formatted strings or
 * ImageView drawables. Readings come from Android system services, StatFs, per-core sysfs
 * frequency files, /proc/stat and, as a fallback, a shell mount listing. The setCpuIcon,
 * setWifiIcon and setBatteryLevelIcon methods map a reading onto one drawable from a banded
 * series. The class has no fields; its only persistent state is the isPlayChargingSound preference
 * flag, which updateBatteryStatus reads and flips across successive battery updates. It also
 * decodes a weather response cached as JSON in SharedPreferences.
 */
package com.welrovan.jarvislauncher.sysinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;

import com.welrovan.jarvislauncher.R;
import com.welrovan.jarvislauncher.activity.MainActivity;
import com.welrovan.jarvislauncher.weather.model.WeatherResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods. Because NewApi lint is suppressed, API-level checks are written by
 * hand with SDK_INT where they appear.
 */
@SuppressLint("NewApi")
public class DeviceInfo {
    /**
     * Scales by densityDpi / 160, with 160 dpi as the 1:1 baseline. For example, 35 dp on a 480
     * dpi screen gives 35 * 3 = 105 px. A null context falls back to the system resources.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (((context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().densityDpi) / 160.0f);
    }
    /**
     * On API 17 and above this uses the runtime processor count; older releases count entries
     * under the sysfs cpu directory instead.
     */
    private static int getCpuCoreCount() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? Runtime.getRuntime().availableProcessors() : getCpuCoreCountFromFiles();
    }
    /**
     * Counts the sysfs entries that CpuDirFilter accepts. Any exception, including a null listing
     * from an unreadable directory, reports a single core.
     */
    private static int getCpuCoreCountFromFiles() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (Exception e) {
            return 1;
        }
    }
    /**
     * Resolves an explicit component with MAIN/LAUNCHER set. Returns null when the package manager
     * cannot resolve it, for example when the app is not installed.
     */
    public static ActivityInfo getActivityInfo(Context context, String packageName, String activityName) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setPackage(packageName);
        intent.setComponent(new ComponentName(packageName, activityName));
        ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
        return resolveActivity != null ? resolveActivity.activityInfo : null;
    }
    /**
     * Renders the drawable into a square ARGB bitmap 35 dp on a side, so every icon comes out the
     * same size whatever its source resolution.
     */
    public static Bitmap drawableToBitmap(Activity activity, Drawable drawable) {
        Bitmap createBitmap;
        int size = (int) dpToPx(35f, activity);
        // Drawables with no intrinsic size, such as plain colour drawables, report -1. They get a
        // 1x1 bitmap instead of the 35 dp square.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(createBitmap);
        // Stretching the bounds to the whole canvas scales the drawable to fill the bitmap.
        // Without this step nothing would be drawn into it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }
    /**
     * Volley policy with a 15000 ms initial timeout, 2 retries (so up to three attempts) and a
     * backoff multiplier of 1.0.
     */
    public static com.android.volley.DefaultRetryPolicy createRetryPolicy() {
        return new com.android.volley.DefaultRetryPolicy(15000, 2, 1.0f);
    }
    /**
     * Decodes the JSON stored under "MyObject". When nothing has been saved the default is the
     * empty string, which Gson decodes to null, so callers must handle a null result.
     */
    public static WeatherResponse getWeatherData(Context context) {
        return new Gson().fromJson(
                context.getSharedPreferences("weather_response", Context.MODE_PRIVATE).getString("MyObject", ""),
                WeatherResponse.class);
    }
    /**
     * Follows the same steps as drawableToBitmap: a 35 dp square, or 1x1 when the drawable has no
     * intrinsic size, with the drawable stretched to fill it.
     */
    public static Bitmap drawableToIconBitmap(Activity activity, Drawable drawable) {
        Bitmap createBitmap;
        int size = (int) dpToPx(35f, activity);
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }
    /**
     * Reports the size of the data partition as blocks times block size, formatted in gigabytes.
     */
    public static String getTotalInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The long cast comes before the multiply so the product cannot overflow int. For example,
        // 1,000,000 blocks * 4096 bytes = 4,096,000,000 bytes, which formats as "3.8".
        return formatGigabytes((long) statFs.getBlockCount() * statFs.getBlockSize());
    }
    /**
     * Used space is all blocks minus the blocks available to the app, times the block size.
     */
    public static String getUsedInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return formatGigabytes(((long) statFs.getBlockCount() - statFs.getAvailableBlocks()) * statFs.getBlockSize());
    }
    /**
     * Returns a fraction from 0 to 1, not a percent. For example, 250,000 available of 1,000,000
     * blocks gives 0.25.
     */
    public static float getFreeStorageRatio() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return (float) statFs.getAvailableBlocks() / statFs.getBlockCount();
    }
    /**
     * File.getTotalSpace returns 0 when the path names no partition, so an unknown path formats as
     * "0.0".
     */
    public static String getTotalStorage(String path) {
        return formatGigabytes(new File(path).getTotalSpace());
    }
    /**
     * Used space is the partition's total minus its free space, formatted in gigabytes.
     */
    public static String getUsedStorage(String path) {
        File file = new File(path);
        long total = file.getTotalSpace();
        return formatGigabytes(total - file.getFreeSpace());
    }
    // Bytes to gigabytes with one fraction digit
    private static String formatGigabytes(float f) {
        // The formatter uses the default locale, so the decimal separator can be a comma (for
        // example "3,8").
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMinimumFractionDigits(1);
        instance.setMaximumFractionDigits(1);
        // Divides by 1073741824 bytes (2^30), so 4,096,000,000 bytes gives 3.81, which rounds to
        // "3.8".
        return instance.format(f / 1.0737418E9f);
    }
    /**
     * Returns used RAM as a percent of total. For example, totalMem 4 GB with availMem 1 GB gives
     * (4 - 1) / 4 * 100 = 75.
     */
    public static float getMemoryUsagePercent(Activity activity) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
        long totalMem = memInfo.totalMem;
        return ((float) (totalMem - memInfo.availMem)) / totalMem * 100.0f;
    }
    /**
     * Returns a load percent from 0 to 100 by one of two methods chosen by API level. If reading
     * /proc/stat throws IOException, it logs the error and returns 0.
     */
    public static float getCpuUsagePercent() {
        RandomAccessFile randomAccessFile;
        try {
            // Only releases above N (API 26 and later) take the frequency-ratio path; N and below
            // sample /proc/stat.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // Average of current vs. maximum frequency over all cores
                float f = 0.0f;
                // getCpuCoreCount is evaluated on every loop test. As an example, two cores at
                // 1000/2000 and 2000/2000 sum f to 0.5 + 1.0 = 1.5.
                for (int i = 0; i < getCpuCoreCount(); i++) {
                    int cur = getCpuCurFreq(i), max = getCpuMaxFreq(i);
                    // An offline core has no frequency files (-1) and counts as idle.
                    if (cur > 0 && max > 0) {
                        f += ((float) cur) / max;
                    }
                }
                // Dividing by all cores, idle ones included, turns that 1.5 into 1.5 / 2 * 100 =
                // 75.
                float usage = (f / getCpuCoreCount()) * 100f;
                // This log line reads core 0's frequency files again, separately from the values
                // used above.
                Log.i("Cpu Usage", "Cores: " + getCpuCoreCount()
                        + " Max: " + getCpuMaxFreq(0)
                        + " Min: " + getCpuMinFreq(0) + " Cur: " + getCpuCurFreq(0));
                return usage;
            } else {
                // Sample the aggregate cpu line of /proc/stat twice and compare busy time against total time
                randomAccessFile = new RandomAccessFile("/proc/stat", "r");
                String line = randomAccessFile.readLine();
                // The label "cpu" is followed by two spaces, so index 1 is an empty token and the
                // counters start at index 2: user, nice, system, idle (index 5), iowait, irq,
                // softirq.
                String[] fields = line.split(" ");
                long idleBefore = Long.parseLong(fields[5]);
                // Busy time sums every counter read here except idle, with iowait included.
                long busyBefore = Long.parseLong(fields[2]) + Long.parseLong(fields[3]) + Long.parseLong(fields[4])
                        + Long.parseLong(fields[6])
                        + Long.parseLong(fields[7])
                        + Long.parseLong(fields[8]);
                try {
                    // The 360 ms gap between the two samples is the window over which the load is
                    // measured; it blocks the calling thread for that long.
                    Thread.sleep(360);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Seeking back to 0 makes the second readLine return a freshly generated first
                // line rather than the next line of the file.
                randomAccessFile.seek(0);
                line = randomAccessFile.readLine();
                randomAccessFile.close();
                fields = line.split(" ");
                long busyAfter = Long.parseLong(fields[2]) + Long.parseLong(fields[3]) + Long.parseLong(fields[4])
                        + Long.parseLong(fields[6])
                        + Long.parseLong(fields[7])
                        + Long.parseLong(fields[8]);
                // Busy delta over total delta. For example, busy going from 1000 to 1100 and idle
                // from 5000 to 5300 gives 100 / 400 * 100 = 25.
                return ((float) (busyAfter - busyBefore))
                        / (busyAfter + Long.parseLong(fields[5]) - (busyBefore + idleBefore)) * 100.0f;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return 0.0f;
    }
    /**
     * Reads core i's frequency file from sysfs (values in kHz); a missing file, offline core or
     * unparsable text yields -1.
     */
    private static int getCpuMaxFreq(int i) {
        try {
            return readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    private static int getCpuMinFreq(int i) {
        try {
            return readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    private static int getCpuCurFreq(int i) {
        try {
            return readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * Parses the line returned by LineReader as an int. Any failure, including a missing file or
     * non-numeric text, returns -1 instead of throwing.
     */
    private static int readIntFromFile(String path) {
        try {
            LineReader lineReader = new LineReader(path, "r", 1024);
            String line = lineReader.readBufferedLine();
            lineReader.close();
            return Integer.parseInt(line);
        } catch (Exception e) {
            return -1;
        }
    }
    /**
     * Maps 0 to 100 onto cpu_0 to cpu_24 in bands of 4: 0 gives cpu_0, 1 to 3 give cpu_1, and 50
     * falls in 48 to 51, giving cpu_13. Values below 0 or above 100 leave the image unchanged.
     */
    public static void setCpuIcon(int progress, ImageView imageView) {
        if (progress == 0) {
            imageView.setImageResource(R.drawable.cpu_0);
        } else if (progress > 0 && progress < 4) {
            imageView.setImageResource(R.drawable.cpu_1);
        } else if (progress >= 4 && progress < 8) {
            imageView.setImageResource(R.drawable.cpu_2);
        } else if (progress >= 8 && progress < 12) {
            imageView.setImageResource(R.drawable.cpu_3);
        } else if (progress >= 12 && progress < 16) {
            imageView.setImageResource(R.drawable.cpu_4);
        } else if (progress >= 16 && progress < 20) {
            imageView.setImageResource(R.drawable.cpu_5);
        } else if (progress >= 20 && progress < 24) {
            imageView.setImageResource(R.drawable.cpu_6);
        } else if (progress >= 24 && progress < 28) {
            imageView.setImageResource(R.drawable.cpu_7);
        } else if (progress >= 28 && progress < 32) {
            imageView.setImageResource(R.drawable.cpu_8);
        } else if (progress >= 32 && progress < 36) {
            imageView.setImageResource(R.drawable.cpu_9);
        } else if (progress >= 36 && progress < 40) {
            imageView.setImageResource(R.drawable.cpu_10);
        } else if (progress >= 40 && progress < 44) {
            imageView.setImageResource(R.drawable.cpu_11);
        } else if (progress >= 44 && progress < 48) {
            imageView.setImageResource(R.drawable.cpu_12);
        } else if (progress >= 48 && progress < 52) {
            imageView.setImageResource(R.drawable.cpu_13);
        } else if (progress >= 52 && progress < 56) {
            imageView.setImageResource(R.drawable.cpu_14);
        } else if (progress >= 56 && progress < 60) {
            imageView.setImageResource(R.drawable.cpu_15);
        } else if (progress >= 60 && progress < 64) {
            imageView.setImageResource(R.drawable.cpu_16);
        } else if (progress >= 64 && progress < 68) {
            imageView.setImageResource(R.drawable.cpu_17);
        } else if (progress >= 68 && progress < 72) {
            imageView.setImageResource(R.drawable.cpu_18);
        } else if (progress >= 72 && progress < 76) {
            imageView.setImageResource(R.drawable.cpu_19);
        } else if (progress >= 76 && progress < 80) {
            imageView.setImageResource(R.drawable.cpu_20);
        } else if (progress >= 80 && progress < 84) {
            imageView.setImageResource(R.drawable.cpu_21);
        } else if (progress >= 84 && progress < 88) {
            imageView.setImageResource(R.drawable.cpu_22);
        } else if (progress >= 88 && progress < 92) {
            imageView.setImageResource(R.drawable.cpu_23);
        } else if (progress >= 92 && progress <= 100) {
            imageView.setImageResource(R.drawable.cpu_24);
        }
    }
    /**
     * True when any active network, not only Wi-Fi, is connected. With no active network,
     * getActiveNetworkInfo returns null and this returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Flips Wi-Fi to the opposite of its current state; the application context is used to obtain
     * the WifiManager.
     */
    public static void toggleWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }
    public static void setWifiIcon(Context context, ImageView imageView) {
        // Buckets the current connection's RSSI into 7 levels, numbered 0 to 6.
        int calculateSignalLevel = WifiManager.calculateSignalLevel(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi(), 7);
        Log.i("Level", String.valueOf(calculateSignalLevel));
        // When no network is connected the icon is left as it was. Levels 0, 1 and 2 map to
        // wifi_1, wifi_2 and wifi_3; levels 3 to 6 all share wifi_4.
        if (isNetworkConnected(context)) {
            if (calculateSignalLevel == 0) {
                imageView.setImageResource(R.drawable.wifi_1);
            } else if (calculateSignalLevel == 1) {
                imageView.setImageResource(R.drawable.wifi_2);
            } else if (calculateSignalLevel == 2) {
                imageView.setImageResource(R.drawable.wifi_3);
            } else if (calculateSignalLevel == 3 || calculateSignalLevel == 4 || calculateSignalLevel == 5 || calculateSignalLevel == 6) {
                imageView.setImageResource(R.drawable.wifi_4);
            }
        }
    }
    /**
     * Sets the status and level icons from a battery broadcast intent. The isPlayChargingSound
     * flag makes the sound play once per plug-in: a discharging update sets the flag, and the next
     * charging update plays the sound and clears it. Because the flag defaults to false, no sound
     * plays until at least one discharging update has been seen.
     */
    public static void updateBatteryStatus(Intent intent, Activity activity, ImageView batteryIcon,
                                    ImageView batteryStatusIcon, SharedPreferences sharedPreferences,
                                    SharedPreferences.Editor edit) {
        // A full battery on the charger also counts as charging.
        boolean charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING
                || intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL;
        if (charging) {
            batteryStatusIcon.setImageResource(R.drawable.charging);
            setBatteryLevelIcon(intent, batteryIcon);
            // The activity is cast to MainActivity here, so a different Activity subclass would
            // throw ClassCastException when the flag is set.
            if (sharedPreferences.getBoolean("isPlayChargingSound", false)) {
                ((MainActivity) activity).playChargingSound();
                edit.putBoolean("isPlayChargingSound", false);
                edit.apply();
            }
            return;
        }
        // Not charging: the flag is re-armed so the next charging update plays the sound. The
        // check avoids writing the preference when the flag is already set.
        batteryStatusIcon.setImageResource(R.drawable.battery);
        setBatteryLevelIcon(intent, batteryIcon);
        if (!sharedPreferences.getBoolean("isPlayChargingSound", false)) {
            edit.putBoolean("isPlayChargingSound", true);
            edit.apply();
        }
    }
    /**
     * Maps EXTRA_LEVEL onto battery_1 to battery_20 in bands of 5: 1 to 4 give battery_1, 42 gives
     * battery_9, and 95 to 100 give battery_20. A level of 0, a missing extra, or anything above
     * 100 leaves the icon unchanged. EXTRA_SCALE is not read, so the level is treated as a 0 to
     * 100 value.
     */
    private static void setBatteryLevelIcon(Intent intent, ImageView imageView) {
        int intExtra = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        if (intExtra > 0 && intExtra < 5) {
            imageView.setImageResource(R.drawable.battery_1);
        } else if (intExtra >= 5 && intExtra < 10) {
            imageView.setImageResource(R.drawable.battery_2);
        } else if (intExtra >= 10 && intExtra < 15) {
            imageView.setImageResource(R.drawable.battery_3);
        } else if (intExtra >= 15 && intExtra < 20) {
            imageView.setImageResource(R.drawable.battery_4);
        } else if (intExtra >= 20 && intExtra < 25) {
            imageView.setImageResource(R.drawable.battery_5);
        } else if (intExtra >= 25 && intExtra < 30) {
            imageView.setImageResource(R.drawable.battery_6);
        } else if (intExtra >= 30 && intExtra < 35) {
            imageView.setImageResource(R.drawable.battery_7);
        } else if (intExtra >= 35 && intExtra < 40) {
            imageView.setImageResource(R.drawable.battery_8);
        } else if (intExtra >= 40 && intExtra < 45) {
            imageView.setImageResource(R.drawable.battery_9);
        } else if (intExtra >= 45 && intExtra < 50) {
            imageView.setImageResource(R.drawable.battery_10);
        } else if (intExtra >= 50 && intExtra < 55) {
            imageView.setImageResource(R.drawable.battery_11);
        } else if (intExtra >= 55 && intExtra < 60) {
            imageView.setImageResource(R.drawable.battery_12);
        } else if (intExtra >= 60 && intExtra < 65) {
            imageView.setImageResource(R.drawable.battery_13);
        } else if (intExtra >= 65 && intExtra < 70) {
            imageView.setImageResource(R.drawable.battery_14);
        } else if (intExtra >= 70 && intExtra < 75) {
            imageView.setImageResource(R.drawable.battery_15);
        } else if (intExtra >= 75 && intExtra < 80) {
            imageView.setImageResource(R.drawable.battery_16);
        } else if (intExtra >= 80 && intExtra < 85) {
            imageView.setImageResource(R.drawable.battery_17);
        } else if (intExtra >= 85 && intExtra < 90) {
            imageView.setImageResource(R.drawable.battery_18);
        } else if (intExtra >= 90 && intExtra < 95) {
            imageView.setImageResource(R.drawable.battery_19);
        } else if (intExtra >= 95 && intExtra <= 100) {
            imageView.setImageResource(R.drawable.battery_20);
        }
    }
    /**
     * Index 0 is the primary storage's app directory. A non-null second entry means a secondary
     * volume is present and mounted.
     */
    public static boolean hasExternalSdCard(Activity activity) {
        File[] dirs = activity.getExternalFilesDirs(null);
        return dirs.length > 1 && dirs[0] != null && dirs[1] != null;
    }
    /**
     * Requires the EXTRA_NETWORK_INFO extra; without it the cast value is null and isConnected
     * throws.
     */
    public static boolean isConnectedFromIntent(Intent intent) {
        return ((NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)).isConnected();
    }
    /**
     * Collects removable-volume root paths in three steps: app-specific directories first, a shell
     * mount listing when those yield nothing, then a name filter that depends on API level.
     */
    public static String[] getExternalStoragePaths(Activity activity) {
        boolean isExternalStorageRemovable;
        List<String> paths = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (File file : activity.getExternalFilesDirs(null)) {
                // An unmounted or ejected volume has a null entry.
                if (file == null) {
                    continue;
                }
                // Cutting at "/Android" turns an app directory such as
                // /storage/1A2B-3C4D/Android/data/pkg/files into the volume root
                // /storage/1A2B-3C4D.
                String[] split = file.getPath().split("/Android");
                // On Lollipop and later a path is kept only when the volume is removable. On
                // KitKat it is kept when the volume is merely mounted, so the primary storage can
                // pass too.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    isExternalStorageRemovable = Environment.isExternalStorageRemovable(file);
                } else {
                    isExternalStorageRemovable = Environment.MEDIA_MOUNTED.equals(Environment.getStorageState(file));
                }
                if (isExternalStorageRemovable) {
                    paths.add(split[0]);
                }
            }
        }
        // Runs only when the first step found nothing, which is always the case below KitKat.
        if (paths.isEmpty()) {
            String output = "";
            try {
                // stderr is merged into stdout, so error text is read as if it were mount output.
                Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
                // Output is read only after the process exits.
                process.waitFor();
                InputStream inputStream = process.getInputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    output = output + new String(buffer, 0, read);
                }
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!output.trim().isEmpty()) {
                for (String line : output.split("\n")) {
                    // Takes the third space-separated field of each mount line as the path. A line
                    // with fewer fields throws ArrayIndexOutOfBoundsException, which is not caught
                    // here.
                    paths.add(line.split(" ")[2]);
                }
            }
        }
        int i;
        // Filters the candidates by name so that only paths that look like an SD card remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (i = 0; i < paths.size(); i++) {
                // matches() must cover the whole lowercased path, so it has to end in a hex volume
                // ID such as "1a2b-3c4d". "/storage/1a2b-3c4d" passes; "/storage/emulated/0" is
                // dropped.
                if (!paths.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    Log.d("Log", paths.get(i) + " might not be extSDcard");
                    // Decrementing i after a removal re-checks the element that shifted into slot
                    // i; without it that element would be skipped.
                    paths.remove(i);
                    i--;
                }
            }
        } else {
            for (i = 0; i < paths.size(); i++) {
                // Below M, a path is kept only if its lowercased form contains "ext" or "sdcard".
                if (!(paths.get(i).toLowerCase().contains("ext") || paths.get(i).toLowerCase().contains("sdcard"))) {
                    Log.d("Log", paths.get(i) + " might not be extSDcard");
                    paths.remove(i);
                    i--;
                }
            }
        }
        // Copies the list into an array in order; with no matching paths the result is an empty
        // array, never null.
        String[] pathArray = new String[paths.size()];
        for (int j = 0; j < paths.size(); j++) {
            pathArray[j] = paths.get(j);
        }
        return pathArray;
    }
    /**
     * Reports only whether the GPS provider is enabled in settings, not whether a position fix
     * exists.
     */
    public static boolean isGpsEnabled(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
