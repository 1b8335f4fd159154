/*
 * Appends timestamped lines to a daily log file, sharing one open writer across calls. init picks
 * the folder and closes any open writer. write opens the file on first use and flushes each line.
 * close releases the writer so that the next write reopens it. init, write and close are
 * synchronized on the class.
 */
package com.valdelix.baselibrary.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log file in the app's folder: one file a day, log_yyyyMMdd.txt, one timestamped line a write.
 */
public class FileLogUtils {

    private static File dir;
    private static Writer writer;

    public static synchronized void init(String path) {
        close();
        dir = new File(path);
        dir.mkdirs();
    }

    public static synchronized void write(String msg) {
        if (dir == null) return;
        try {
            // The day in the name is fixed when the writer opens, so a writer kept open past
            // midnight goes on writing to the earlier day's file.
            if (writer == null) {
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                writer = new FileWriter(new File(dir, "log_" + day + ".txt"), true);
            }
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            LogUtils.error(e);
        }
    }

    public static void writeValue(String name, int value) {
        write(name + "=" + value);
    }

    public static synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                LogUtils.error(e);
            }
            writer = null;
        }
    }
}
