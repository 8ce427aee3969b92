/*
 * Returns the text after the last slash, or the whole path if it has none.
 */
package com.obmeren.client.utils;

public class FileUtil {

    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
