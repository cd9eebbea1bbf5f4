/*
 * Static helpers that read packaged assets, find the running process's name, and fetch the app's
 * display label. They keep no state. Each call needs only a Context, or nothing for the /proc
 * lookup. Handled failures are logged through LogUtils, and most are also passed to
 * CoreUtils.handleExceptions. Callers then get null or false instead of an exception.
 */
package com.zalreto.android.tracking.sdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@Keep
public class Tools {
    private static final String TAG = "Tools";

    /**
     * 判断assets根目录中是否存在指定文件
     *
     * @param context  环境
     * @param fileName 文件名
     * @return 是否存在
     */
    public static boolean exists(Context context, String fileName) {
        AssetManager am = context.getAssets();
        try {
            // Only the assets root is listed, so a name that includes a subdirectory path is never
            // found. The argument is trimmed, but the listed names are compared as they are.
            String[] names = am.list("");
            for (int i = 0; i < names.length; ++i) {
                if (names[i].equals(fileName.trim()))
                    return true;
            }
        } catch (IOException e) {
            LogUtils.w(TAG, e.toString(), e);
            return false;
        }
        // A missing file is reported on standard output rather than through LogUtils.
        System.out.println(fileName + "不存在");
        return false;
    }

    /**
     * 读取assets中的Property配置文件
     *
     * @param context  环境
     * @param fileName 文件名
     * @return 配置键值对 or null
     */
    public static HashMap<String, String> getAssetsPropConfig(Context context, String fileName) {
        try {
            Properties p = new Properties();
            // The asset is closed once read, also when parsing fails.
            try (InputStream in = context.getAssets().open(fileName)) {
                p.load(in);
            }
            HashMap<String, String> hashmap = new HashMap<>();
            for (Map.Entry<Object, Object> o : p.entrySet()) {
                // Keys are trimmed, so "k" and "k " can collide after trimming. The first one met
                // while iterating the Properties table is kept, and that order follows hashing,
                // not the file.
                String key = o.getKey().toString().trim();
                String value = o.getValue().toString().trim();
                if (hashmap.containsKey(key) == false) {
                    hashmap.put(key, value);
                }
            }
            return hashmap;
        } catch (IOException e) {
            LogUtils.w(TAG, "getAssetsPropConfig", e);
            CoreUtils.handleExceptions(e);
        }
        // Only IOException is caught here, for example a missing asset. That case returns null,
        // while other runtime exceptions propagate.
        return null;
    }

    /**
     * 获取当前进程名称
     *
     * @return 进程名称
     */
    public static String getCurrentProcessName() {
        final File cmdlineFile = new File("/proc/self/cmdline");
        FileInputStream cmdlineStream = null;
        try {
            cmdlineStream = new FileInputStream(cmdlineFile);
            byte[] readbuffer = new byte[256];
            int i = 0;
            int b;
            // The cmdline file holds NUL-separated arguments, so reading stops at the first 0 byte
            // or at end of stream (-1). That yields just the first argument, the process name.
            // Names longer than 256 bytes are cut at 256.
            while (((b = cmdlineStream.read()) > 0) && (i < 256)) {
                readbuffer[i++] = (byte) b;
            }
            if (i > 0) {
                // If nothing was read, or the read failed, the method falls through and returns
                // null.
                return new String(readbuffer, 0, i, "UTF-8");
            }
        } catch (Throwable t) {
            CoreUtils.handleExceptions(t);
        } finally {
            if (cmdlineStream != null) {
                try {
                    cmdlineStream.close();
                } catch (IOException e) {
                    LogUtils.w(TAG, "", e);
                    CoreUtils.handleExceptions(e);
                }
            }
        }
        return null;
    }

    /**
     * 获得游戏应用名称
     *
     * @param context 环境
     * @return 游戏应用名称
     */
    public static String getGamePackageName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // This returns the human-readable label of the app's own package, not its package name.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * 获得指定进程id的进程名
     *
     * @param context 环境
     * @param pid 进程id
     * @return 进程名字
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system may return null here, which is handled below. A pid with no matching running
        // process also yields null.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 将assets中某个文件读取成字符串
     *
     * @param context  环境
     * @param fileName 文件名
     * @return 字符串 or null
     */
    public static String readAssetsFile(Context context, String fileName) {
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        try {
            // The asset is decoded with the platform default charset.
            streamReader = new InputStreamReader(context.getAssets().open(fileName));
            reader = new BufferedReader(streamReader);
            StringBuilder builder = new StringBuilder();
            String data;
            // readLine drops line terminators, so "a\nb" comes back as "ab".
            while ((data = reader.readLine()) != null) {
                builder.append(data);
            }
            return builder.toString();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped reader. The separate
                    // close below matters when the stream reader was created but the
                    // BufferedReader was not.
                    reader.close();
                } catch (IOException e) {
                    LogUtils.w(TAG, e.toString());
                    CoreUtils.handleExceptions(e);
                }
            }
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    LogUtils.w(TAG, e.toString());
                    CoreUtils.handleExceptions(e);
                }
            }
        }
        return null;
    }
}
