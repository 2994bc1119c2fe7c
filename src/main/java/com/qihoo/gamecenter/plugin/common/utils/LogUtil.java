/*
 * Wraps android.util.Log behind per-level switches that all start off, so nothing is logged until
 * switchLogOn or switchLogOnOff changes them at run time. The d methods prefix the tag with
 * TAG_PREFIX, while the other levels pass the tag unchanged. The f methods append lines to
 * trace.txt on external storage through toFile, which opens the stream lazily and shares it among
 * callers under the class lock.
 */
package com.qihoo.gamecenter.plugin.common.utils;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogUtil {
    private static final String TAG_PREFIX = "SDK_COMMON_";

    private static boolean DBG_V = false;
    private static boolean DBG_D = false;
    private static boolean DBG_I = false;
    private static boolean DBG_W = false;
    private static boolean DBG_E = false;

    private static boolean DBG_F = false;
    private static boolean DBG_TOAST = false;

    /**
     * DBG copies DBG_D once, when the class is loaded, so it stays false even after switchLogOn;
     * callers that read DBG do not see run-time changes.
     */
    public static final boolean DBG = DBG_D;
    public static final boolean DBG_STAT = true;
    public static final boolean DBG_SANDBOX = false;

    /**
     * Maps android.util.Log level constants to one-letter names for the trace file; built lazily
     * in toFile.
     */
    private static SparseArray sDBGLevels = null;
    /**
     * Opened in append mode, so trace.txt keeps lines across runs. Null means the file is not yet
     * opened, storage is not mounted, or the last write failed.
     */
    private static FileOutputStream sDBGOutputStream = null;

    public static void d(String tag, String msg) {
        if (DBG_D) {
            Log.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DBG_D) {
            Log.d(TAG_PREFIX + tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (DBG_E) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DBG_E) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Both f overloads and toFile are static synchronized on the same class lock, so lines written
     * from different threads are not interleaved.
     */
    public static synchronized void f(int level, String tag, String msg) {
        if (DBG_F) {
            toFile(level, tag, msg);
        }
    }

    /**
     * Writes at DEBUG level, which shows as "D" in the file.
     */
    public static synchronized void f(String tag, String msg) {
        if (DBG_F) {
            toFile(Log.DEBUG, tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DBG_I) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (DBG_I) {
            Log.i(tag, msg, tr);
        }
    }

    private static void initDBGOutputStream() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage the stream stays null and file logging does nothing;
        // toFile tries again on its next call.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dbgFile = new File(Environment.getExternalStorageDirectory(), "trace.txt");
            try {
                sDBGOutputStream = new FileOutputStream(dbgFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void switchLogOn() {
        DBG_V = true;
        DBG_D = true;
        DBG_I = true;
        DBG_W = true;
        DBG_E = true;
        DBG_F = true;
        DBG_TOAST = true;
    }

    /**
     * All flags start false and switchLogOn sets them all true, so they stay equal and each call
     * toggles every level at once.
     */
    public static void switchLogOnOff() {
        DBG_V = !DBG_V;
        DBG_D = !DBG_D;
        DBG_I = !DBG_I;
        DBG_W = !DBG_W;
        DBG_E = !DBG_E;
        DBG_F = !DBG_F;
        DBG_TOAST = !DBG_TOAST;
    }

    private synchronized static void toFile(int level, String tag, String msg) {
        if (sDBGOutputStream == null) {
            initDBGOutputStream();
        }

        // the class is never instantiated, so the level names are set up here when missing
        if (sDBGLevels == null) {
            sDBGLevels = new SparseArray();
            sDBGLevels.put(Log.VERBOSE, "V");
            sDBGLevels.put(Log.DEBUG, "D");
            sDBGLevels.put(Log.INFO, "I");
            sDBGLevels.put(Log.WARN, "W");
            sDBGLevels.put(Log.ERROR, "E");
        }

        if (sDBGOutputStream != null) {
            try {
                Time tm = new Time();
                tm.setToNow();
                // Each line holds a compact RFC 2445 timestamp, the level letter, the tag and the
                // message, and ends in CRLF; a level missing from sDBGLevels prints "null" as its
                // letter.
                String line = tm.format2445() + " " + sDBGLevels.get(level) + "/" + tag + " " + msg + "\r\n";
                sDBGOutputStream.write(line.getBytes("UTF-8"));
                // Flushing after every line writes each entry out at once instead of leaving it
                // buffered in the stream.
                sDBGOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    sDBGOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // After any failure the stream is closed and cleared, so the next call reopens
                // trace.txt through initDBGOutputStream.
                sDBGOutputStream = null;
            }
        }
    }

    public static void v(String tag, String msg) {
        if (DBG_V) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (DBG_V) {
            Log.v(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (DBG_W) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (DBG_W) {
            Log.w(tag, msg, tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (DBG_W) {
            Log.w(tag, tr);
        }
    }

    /**
     * Private, so the class cannot be instantiated from outside; its setup matches what toFile
     * does lazily.
     */
    private LogUtil() {
        if (DBG_F) {
            sDBGLevels = new SparseArray();
            sDBGLevels.put(Log.VERBOSE, "V");
            sDBGLevels.put(Log.DEBUG, "D");
            sDBGLevels.put(Log.INFO, "I");
            sDBGLevels.put(Log.WARN, "W");
            sDBGLevels.put(Log.ERROR, "E");

            initDBGOutputStream();
        }
    }
}
