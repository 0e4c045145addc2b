/*
 * Small string and text-file helpers: a blank check, joining, integer parsing with a fallback,
 * reading a whole file or stream into a string, and writing a string to a file. The readers close
 * what they open, return null when the source is null or absent, and print read errors before
 * rethrowing them.
 */
package com.ly.core.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtil {
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so "  " gives true.
        return (str == null || str.trim().length() == 0);
    }

    public static String join(String delimiter, String[] arr) {
        StringBuffer sb = new StringBuffer();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                // A null delimiter joins with nothing between: join(",", {"a","b"}) gives "a,b", a
                // null array gives "", and null elements appear as "null".
                if (delimiter != null && i != 0) {
                    sb.append(delimiter);
                }
                sb.append(arr[i]);
            }
        }
        return sb.toString();
    }

    public static int parseInteger(String str, int defaultValue) {
        int result = defaultValue;
        try {
            // Any failure, such as null, "12a" or a value beyond int range, returns defaultValue.
            result = Integer.parseInt(str);
        } catch (Throwable t) {
        }
        return result;
    }

    // 读取文本文件的全部内容
    public static String readAll(File srcFile) throws IOException {
        String result = null;
        // A null or missing file gives null, not an empty string.
        if (srcFile != null && srcFile.exists()) {
            // 打开失败时异常直接抛出
            BufferedReader reader = new BufferedReader(new FileReader(srcFile));
            try {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[1024];
                int n;
                while ((n = reader.read(buf)) != -1) {
                    sb.append(buf, 0, n);
                }
                result = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                try {
                    // A close error is only printed, so it never hides the result or the original
                    // exception.
                    reader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }

    // 读取入口流的全部内容
    public static String readAll(InputStream inputStream) throws IOException {
        String result = null;
        if (inputStream != null) {
            // Decodes with the platform default charset; closing the reader also closes the given
            // stream.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            try {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[1024];
                int n;
                while ((n = reader.read(buf)) != -1) {
                    sb.append(buf, 0, n);
                }
                result = sb.toString();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            } finally {
                try {
                    reader.close();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return result;
    }

    // 写文件操作
    public static void writeTo(String srcStr, File targetFile) throws IOException {
        if (targetFile == null) {
            throw new IOException("Target File Can not be null in StringUtil.writeTo");
        }
        File parentDir = targetFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            // Creates any missing parent directories first; if they cannot be made, the FileWriter
            // below throws instead.
            parentDir.mkdirs();
        }
        // Overwrites any existing content, and the writer is closed even when write throws.
        FileWriter fw = new FileWriter(targetFile);
        try {
            fw.write(srcStr);
        } finally {
            fw.close();
        }
    }
}
