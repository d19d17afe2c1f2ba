/*
 * Lists, on a background thread, the files in one folder that pass a PatternFileFilter built from
 * the given patterns, then sorts them in the chosen Sort order. The folder, patterns and sort name
 * are read once, in the constructor, from the Bundle keys below. Each start forces a fresh load
 * and each stop cancels it; the class keeps no earlier result, so every start lists the folder
 * again.
 */
package com.dranoria;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class FileListLoader extends androidx.loader.content.AsyncTaskLoader<File[]> {

    public static final String KEY_PATTERNS = "patterns";
    public static final String KEY_FOLDER = "folder";
    public static final String KEY_SORT = "sort";

    public enum Sort {
        NAME(new FileNameComparator()),
        DATE(new FileTimeComparator()),
        SIZE(new FileOrderComparator());

        private final Comparator<File> cmp;

        Sort(Comparator<File> cmp) {
            this.cmp = cmp;
        }

        public Comparator<File> getComparator() {
            return cmp;
        }
    }

    private final String[] patterns;
    private final File folder;
    private final Sort sort;

    public FileListLoader(Context context, Bundle args) {
        super(context);
        patterns = args.getStringArray(KEY_PATTERNS);
        folder = new File(args.getString(KEY_FOLDER));
        // Sort.valueOf throws IllegalArgumentException for a name that matches no constant, and
        // NullPointerException when the sort key is missing from the Bundle.
        sort = Sort.valueOf(args.getString(KEY_SORT));
    }

    @Override
    public File[] loadInBackground() {
        File[] files = folder.listFiles(new PatternFileFilter(patterns));
        // listFiles returns null when the folder is not a directory or cannot be read, and that
        // null is handed on to the caller rather than an empty array.
        if (files == null) {
            return null;
        }
        Arrays.sort(files, sort.getComparator());
        return files;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
