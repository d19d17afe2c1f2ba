/*
 * Parses size strings such as "10", ".5f" or "10<" into immutable, serializable Dimension values
 * and turns them into concrete sizes against a basis. parse splits the text with DIMENSION_PATTERN
 * into a number and an optional suffix, and fromParts picks the subclass from that suffix. Each
 * subclass implements resolve and getUnit for its own unit.
 */
package com.fenbeno.model;

import com.lanlenex.util.GpsLog;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Dimension implements Serializable {

    private static final long serialVersionUID = -1717440110644954249L;

    public static enum Unit {
        ABSOLUTE,
        RELATIVE,
        INSET
    }

    /**
     * Group 1 takes everything before a suffix character and group 2 the optional suffix "f" or
     * "<"; for ".5f" the groups are ".5" and "f".
     */
    private static final Pattern DIMENSION_PATTERN = Pattern.compile("([^f<]*)([f<]?)");

    public static final Dimension ZERO = parse("0");

    public static final Dimension ZERO_INSET = parse("0<");

    public static final Dimension HALF_SCREEN = parse(".5f");

    public static Dimension parse(final String dimension) {
        final Matcher m = DIMENSION_PATTERN.matcher(dimension);
        final boolean matches = m.matches();
        final int groupCount = m.groupCount();
        if (!matches || groupCount != 2) {
            GpsLog.warn("Unrecognized dimension: " + dimension);
        }
        return fromParts(m.group(1), m.group(2));
    }

    /**
     * An "f" suffix gives a relative dimension and "<" an inset. Anything else, including an empty
     * suffix, gives an absolute one. A value that Float.parseFloat rejects throws
     * NumberFormatException.
     */
    public static Dimension fromParts(final String value, final String unit) {
        final float f = Float.parseFloat(value);
        if ("f".equals(unit)) {
            return new RelativeDimension(f);
        } else if ("<".equals(unit)) {
            return new InsetDimension(f);
        } else {
            return new AbsoluteDimension(f);
        }
    }

    protected final float value;

    /**
     * Leaves value at 0; the subclasses' no-argument constructors reach this one.
     */
    protected Dimension() {
        this.value = 0;
    }

    private Dimension(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public abstract float resolve(float basis);

    public abstract Unit getUnit();

    private static class RelativeDimension extends Dimension {
        private static final long serialVersionUID = 1615037273553921606L;

        protected RelativeDimension() {
        }

        public RelativeDimension(float value) {
            super(value);
        }

        @Override
        public float resolve(float basis) {
            // Scales the basis: HALF_SCREEN (0.5) against a basis of 800 gives 400.
            return value * basis;
        }

        @Override
        public Unit getUnit() {
            return Unit.RELATIVE;
        }

        @Override
        public String toString() {
            // Appends the suffix so parse reads the text back as the same unit: 0.5 prints as
            // "0.5f".
            return value + "f";
        }
    }

    private static class InsetDimension extends Dimension {
        private static final long serialVersionUID = 6443649059052712149L;

        protected InsetDimension() {
        }

        public InsetDimension(float value) {
            super(value);
        }

        @Override
        public float resolve(float basis) {
            // Measures back from the basis: "10<" against 800 gives 790, and ZERO_INSET gives the
            // basis itself.
            return basis - value;
        }

        @Override
        public Unit getUnit() {
            return Unit.INSET;
        }

        @Override
        public String toString() {
            return value + "<";
        }
    }

    private static class AbsoluteDimension extends Dimension {
        private static final long serialVersionUID = 2487258548627013716l;

        protected AbsoluteDimension() {
        }

        public AbsoluteDimension(float value) {
            super(value);
        }

        @Override
        public float resolve(float basis) {
            // Ignores the basis, so "10" resolves to 10 whatever the basis is.
            return value;
        }

        @Override
        public Unit getUnit() {
            return Unit.ABSOLUTE;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
