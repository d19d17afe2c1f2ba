/*
 * Sink for formatted values: implementations receive a value, an optional unit and an int that
 * combines a precision level with flag bits.
 */
package com.dranoria.format;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Output {

    /**
     * Placeholder written when there is no value, for example for a missing location.
     */
    @NonNull
    String EMPTY_VALUE = "-";

    @NonNull
    String ERROR_VALUE = "Error";

    /**
     * Levels 1 to 3 fit in the low two bits, so they can be OR'd with the flags below without
     * clashing; for example LEVEL_TWO | FLAG_NEWLINE is 6.
     */
    int LEVEL_ONE = 1;

    int LEVEL_TWO = 2;

    int LEVEL_THREE = 3;

    int PRECISION_ONE = LEVEL_ONE;

    int PRECISION_THREE = LEVEL_THREE;

    /**
     * The flags are separate bits 4, 8 and 16; formatters test them with a bitwise AND.
     */
    int FLAG_NEWLINE = 4;

    int FLAG_SHORT_DATE = 8;

    int FLAG_EXTRA = 1 << 4;

    /**
     * Mirrors each constant as a public static field on a class, with CONSTANTS giving one shared
     * instance.
     */
    final class OutputConstants {

        @NonNull
        public static final String EMPTY_VALUE = Output.EMPTY_VALUE;

        @NonNull
        public static final String ERROR_VALUE = Output.ERROR_VALUE;

        public static final int LEVEL_ONE = Output.LEVEL_ONE;

        public static final int LEVEL_TWO = Output.LEVEL_TWO;

        public static final int LEVEL_THREE = Output.LEVEL_THREE;

        public static final int PRECISION_ONE = Output.PRECISION_ONE;

        public static final int PRECISION_THREE = Output.PRECISION_THREE;

        public static final int FLAG_NEWLINE = Output.FLAG_NEWLINE;

        public static final int FLAG_SHORT_DATE = Output.FLAG_SHORT_DATE;

        public static final int FLAG_EXTRA = Output.FLAG_EXTRA;

        static final OutputConstants INSTANCE = new OutputConstants();

        private OutputConstants() {
        }

    }

    @NonNull
    OutputConstants CONSTANTS = OutputConstants.INSTANCE;

    void write(@Nullable CharSequence value);

    /**
     * Writes a value.
     *
     * @param value     the value to write, can be null.
     * @param unit      the unit to write
     * @param precision the precision level and formatting flags
     */
    void writeWithUnit(@Nullable CharSequence value, @Nullable CharSequence unit, int precision);

}
