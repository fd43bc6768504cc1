/* Stand-in for blankj utilcode (com.blankj.utilcode.util.FileUtils): facts about a file given its path. */
package com.blankj.utilcode.util;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /** Returns the file at the path, or null for a blank path. */
    public static File getFileByPath(String filePath) {
        return StringUtils.isSpace(filePath) ? null : new File(filePath);
    }

    /** Tells whether a file or folder exists at the path. */
    public static boolean isFileExists(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.exists();
    }

    /** Returns the file's size as readable text such as "1.25MB"; "" when it is not a file. */
    public static String getSize(String filePath) {
        File file = getFileByPath(filePath);
        // A folder gives "" here, whereas utilcode's getSize reports the total size of a folder's
        // contents.
        if (file == null || !file.isFile()) {
            return "";
        }
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", size, units[unit]);
    }

    /** Returns the extension after the last dot of the file name, without the dot; "" when none. */
    public static String getFileExtension(String filePath) {
        if (StringUtils.isSpace(filePath)) {
            return "";
        }
        int lastDot = filePath.lastIndexOf('.');
        int lastSeparator = filePath.lastIndexOf(File.separator);
        if (lastDot == -1 || lastSeparator >= lastDot) {
            return "";
        }
        return filePath.substring(lastDot + 1);
    }

    /** Returns the file name, the part after the last separator. */
    public static String getFileName(String filePath) {
        if (StringUtils.isSpace(filePath)) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean delete(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && deleteFile(file);
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (!deleteFile(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
