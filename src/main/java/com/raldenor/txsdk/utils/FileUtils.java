/*
 * Static byte-level file helpers: reading a whole stream into memory, making directories and
 * writing a byte array to a file, with close() releasing streams quietly for each of them.
 * copyOneFileFromAsset and writeFileByString build on these: they resolve a target file, make its
 * parent directory, and write the bytes they read or decode.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.raldenor.txsdk.RaldenorSDK;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the shell.
 */
public class FileUtils {
    /**
     * Closes the arguments in order and skips null entries, so a caller can pass a stream that was
     * never opened; an IOException from one close is dropped and the later ones still get closed.
     */
    public static void close(Closeable... cs) {
        for (Closeable c : cs) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean createDoc(String dir) {
        File f = new File(dir);
        // True when the path is already a directory or mkdirs creates it; false when the path
        // names an existing file or creation fails.
        return f.isDirectory() || f.mkdirs();
    }

    public static byte[] readInputSteam(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        try {
            // Reads in 8 KB chunks until read returns -1; on an IOException it logs and returns
            // only the bytes read so far.
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            MyLogger.e("readInputSteam: " + e.getMessage());
        } finally {
            // The stream is closed here on every path, so callers must not use it afterwards.
            close(is);
        }
        return out.toByteArray();
    }

    public static boolean writeFile(String dir, String name, byte[] data) {
        // The result is not checked; if the directory is missing, the FileOutputStream below
        // throws and the method returns false.
        createDoc(dir);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, name));
            fos.write(data);
            return true;
        } catch (IOException e) {
            MyLogger.e("writeFile: " + e.getMessage());
            return false;
        } finally {
            // fos is still null when the constructor threw, which close skips.
            close(fos);
        }
    }

    /**
     * Copies one asset to destPath; listener (may be null) gets destPath when done.
     */
    public static void copyOneFileFromAsset(Context ctx, String assetPath, String destPath,
                                            RaldeNorCallBackListener<String> listener) throws IOException {
        File dest = new File(destPath);
        createDoc(dest.getParent());
        // An IOException from opening the asset reaches the caller; read errors after that are
        // handled inside readInputSteam.
        byte[] data = readInputSteam(ctx.getAssets().open(assetPath));
        FileOutputStream fos = new FileOutputStream(dest);
        try {
            fos.write(data);
        } finally {
            close(fos);
        }
        // The listener runs only after the write has finished without an exception.
        if (listener != null) {
            listener.onCallback(destPath);
        }
    }

    /**
     * Decodes base64Data and writes it to path; a relative path lands in the app's pictures folder.
     */
    public static boolean writeFileByString(String path, String base64Data) {
        File f = new File(path);
        // A relative path such as "a/b.png" becomes <external pictures dir>/a/b.png, and writeFile
        // then creates the "a" folder under it.
        if (!f.isAbsolute()) {
            f = new File(RaldenorSDK.ins().base.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), path);
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and that is not caught
        // here.
        return writeFile(f.getParent(), f.getName(), Base64.decode(base64Data, Base64.DEFAULT));
    }
}
