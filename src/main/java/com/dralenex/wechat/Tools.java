/*
 * Shared helpers for the map conversions: lenient integer parsing, typed map lookup with a
 * default, and moving byte arrays to and from files. saveData and readData are the two halves of
 * that exchange, which lets binary media cross the map as file paths instead of bytes.
 */
package com.dralenex.wechat;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

class Tools {
    /**
     * Returns 0 for null, empty or unparsable text: "42" gives 42, while "abc" or "99999999999"
     * (beyond the int range) give 0.
     */
    static int tryParse(String value) {
        int result = 0;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    static <T> T getOrDefault(Map<String, Object> data, String key, T defVal) {
        // The cast is unchecked, so a value of the wrong type only fails where the caller assigns
        // it. A key mapped to null yields null rather than defVal.
        return data.containsKey(key) ? (T) data.get(key) : defVal;
    }

    /**
     * 将data写入文件，返回文件路径
     */
    static String saveData(String fileName, byte[] data) {
        // Returns null if there is no data, or if the file can't be opened or written. The app's
        // temporary folder (its cache folder on Android) is writable.
        if (data == null) {
            return null;
        }
        // Each caller passes a fixed file name, so each save replaces the file written by the
        // previous save under that name.
        String fp = System.getProperty("java.io.tmpdir") + "/" + fileName;
        try {
            FileOutputStream fos = new FileOutputStream(fp);
            fos.write(data);
            fos.close();
            return fp;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过文件路径读取文件内容
     */
    static byte[] readData(String filePath) {
        if (filePath == null) {
            return null;
        }
        try {
            File file = new File(filePath);
            // The buffer is sized from the file length, and the loop keeps reading until it is
            // full, since a single read call may return fewer bytes than asked.
            int size = (int) file.length();
            byte[] data = new byte[size];
            FileInputStream fis = new FileInputStream(file);
            int offset = 0;
            while (offset < data.length) {
                int readLength = fis.read(data, offset, data.length - offset);
                offset += readLength;
            }
            fis.close();
            return data;
        } catch (IOException e) {
            // A missing file surfaces as FileNotFoundException, a subclass of IOException, so it
            // also returns null.
            return null;
        }
    }
}
