/*
 * Helpers for file paths, app storage locations, byte-range reads and safe names. storageFile
 * picks internal or external storage from bit flags.
 */
package com.lanlenex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Utilities for File handling.
 */
public class FileUtils
{
    public static final int PREFER_EXTERNAL = 1;
    /**
     * Contains the PREFER_EXTERNAL bit, so storageFile tests it first. E.g. options 2 alone match
     * neither branch and fall back to internal storage.
     */
    public static final int REQUIRE_EXTERNAL = 1 | 2;
    private static final String FORBIDDEN_CHARS = "|\\?*<\":>+[]/'";

    /**
     * Returns the text after the last separator; a path without one comes back unchanged.
     */
    public static String baseName(String path)
    {
        String filename = path;
        int pos = filename.lastIndexOf(File.separator);
        if (pos >= 0)
        {
            filename = filename.substring(1 + pos);
        }
        return filename;
    }

    /**
     * Counts a dot only after the last separator, e.g. "a.tar.gz" gives "gz" and "dir.d/file"
     * gives null.
     */
    public static String extension(String path)
    {
        if (path == null)
        {
            throw new NullPointerException("path");
        }
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf(File.separatorChar))
        {
            return path.substring(dot + 1);
        }
        return null;
    }

    /**
     * The directory is created if needed; the mkdirs result is not checked.
     */
    public static File storageFile(String fileName, Context context, int storageOptions)
    {
        File storDir;
        if ((storageOptions & REQUIRE_EXTERNAL) == REQUIRE_EXTERNAL)
        {
            storDir = externalAppDir(context);
        }
        else if ((storageOptions & PREFER_EXTERNAL) != 0)
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                storDir = externalAppDir(context);
            }
            else
            {
                storDir = context.getFilesDir();
            }
        }
        else
        {
            storDir = context.getFilesDir();
        }
        storDir.mkdirs();
        return new File(storDir, fileName);
    }

    private static File externalAppDir(Context context)
    {
        return new File(Environment.getExternalStorageDirectory(), context.getPackageName());
    }

    public static byte[] readBytes(File file, long offset, long length) throws IOException
    {
        // Reads at most what lies past offset, returning null if offset exceeds the file length;
        // an offset at the end gives an empty array.
        long count = Math.min(file.length() - offset, length);
        if (count > Integer.MAX_VALUE)
        {
            throw new IllegalArgumentException("File too large");
        }
        if (count < 0)
        {
            return null;
        }
        byte[] contents = new byte[(int) count];

        ByteBuffer buf = ByteBuffer.wrap(contents);
        RandomAccessFile fileContents = new RandomAccessFile(file, "r");
        FileChannel fileChannel = fileContents.getChannel();
        fileChannel.position(offset);
        try
        {
            fileChannel.read(buf);
        }
        finally
        {
            fileChannel.close();
            fileContents.close();
        }
        return contents;
    }

    /**
     * Returns the given string cleaned of non-valid characters.
     *
     * @param str a string
     * @return a string without forbidden characters
     */
    public static String sanitizeName(CharSequence str)
    {
        // Empty input gets a placeholder. Trimming runs after replacement, so an input of only
        // spaces returns "".
        if (str == null || str.length() == 0)
        {
            return "no_name";
        }
        final StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); ++i)
        {
            char ch = str.charAt(i);
            sb.append(FORBIDDEN_CHARS.indexOf(ch) == -1 ? ch : '_');
        }
        return sb.toString().trim();
    }
}
