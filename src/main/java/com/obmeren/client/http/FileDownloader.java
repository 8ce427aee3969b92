/*
 * Downloads a URL to a file on whatever thread runs it, reporting percent progress to a
 * ProgressListener. download clears any old file and creates the directory. It then reads the
 * content length from one connection and streams the body from url.openStream in 1 KB chunks. run
 * turns a false result into progress -1, and stop ends the loop after the current chunk.
 */
package com.obmeren.client.http;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 *
 */
public class FileDownloader implements Runnable {

    private String url;
    private String directory;
    private String filePath;
    private long totalLength;
    private int progress;

    boolean running = true;
    InputStream input = null;
    RandomAccessFile output = null;
    int bytesRead;
    ProgressListener listener;

    public FileDownloader(Context context, String url, String directory, String filename) {
        this.directory = directory;
        // Plain concatenation, so directory must end with a separator; e.g. "/data/dl/" plus
        // "a.apk".
        filePath = this.directory + filename;
        this.url = url;
    }

    @Override
    public void run() {
        // A failed download is reported as progress -1.
        if (!download() && listener != null) {
            listener.onProgress(-1);
        }
    }

    protected boolean download() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        File dir = new File(directory);
        if(!dir.exists()){
            dir.mkdirs();
        }

        boolean isSuccess = false;
        try {
            URL url = new URL(this.url);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // The length comes from this connection, while the data comes from a second request
            // opened by url.openStream below.
            totalLength = urlConnection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(file);

            byte data[] = new byte[1024];

            long total = 0;
            while (running) {
                if((bytesRead = input.read(data)) != -1){
                    total += bytesRead;
                    // Percent of bytes so far; e.g. 512 of 2048 bytes gives 25. The listener is
                    // called before each chunk is written, and download does not check it for
                    // null.
                    progress = (int) ((total * 100) / totalLength);
                    listener.onProgress(progress);
                    output.write(data, 0, bytesRead);
                } else {
                    break;
                }
            }
            output.flush();
            output.close();
            input.close();
            // Also reached after stop(), so a stopped download returns true and leaves a partial
            // file.
            isSuccess = true;

        } catch (Exception e) {
            // Any failure, including a missing listener or a zero content length, lands here and
            // yields false.
            e.printStackTrace();
        }
        return isSuccess;
    }

    public void stop() {
        // Read by the loop in download before each chunk.
        running = false;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public static interface ProgressListener {
        void onProgress(int progress);
    }

}
