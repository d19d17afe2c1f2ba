/*
 * Reads a whole file, one character at a time, into a spannable buffer that getText exposes.
 */
package com.dranoria.script;

import android.text.SpannableStringBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Loads the content of a text file.
 */
public class TextFileLoader {

    /**
     * The builder is never cleared, so a second call to load appends that file after the text
     * already loaded.
     */
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    TextFileLoader() {
    }

    private void appendChar(int c) {
        text.append((char) c);
    }

    public CharSequence getText() {
        return text;
    }

    public void load(File file) throws IOException {
        final BufferedReader r = new BufferedReader(new FileReader(file));
        int c;
        try {
            // read() returns -1 at end of file, and each other value is a single char; the
            // FileReader decodes bytes with the platform default charset.
            while ((c = r.read()) != -1) {
                appendChar(c);
            }
        } finally {
            r.close();
        }
    }
}
