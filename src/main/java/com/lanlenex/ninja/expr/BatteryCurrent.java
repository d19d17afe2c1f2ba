/*
 * Yields the battery current by reading the kernel's current_now file, parsing the integer and
 * dividing by 1000. A failed read is logged and gives 0.
 */
package com.lanlenex.ninja.expr;

import java.io.FileInputStream;
import java.io.IOException;

import com.lanlenex.ninja.ValueExpression;
import com.lanlenex.util.GpsLog;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

/// Reads the battery current from the power supply driver.
public final class BatteryCurrent extends ValueExpression<Float> {
    @Override
    @NotNull
    protected Float compute() {
        float result = 0f;
        try {
            final FileInputStream inputStream = new FileInputStream("/sys/class/power_supply/battery/current_now");
            try {
                // Takes whatever one read call returns, at most 16 bytes.
                final byte[] bytes = new byte[16];
                final int readCount = inputStream.read(bytes);
                // A read of -1 at end of file leaves the result at 0.
                if (readCount >= 0) {
                    final String text = new String(bytes, 0, readCount, Charsets.UTF_8);
                    GpsLog.info("current=" + text);
                    // Example: the text "-452000\n" trims to -452000, which is divided as a float
                    // to give -452.0.
                    result = (float) Integer.parseInt(text.trim()) / 1000;
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException ioe) {
            GpsLog.errorWithTrace("Cannot read value", ioe);
        }

        return result;
    }
}
