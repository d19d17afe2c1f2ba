/*
 * An interned set of kind codes stored as the bits of a BigInteger: a single bit is one kind, and
 * several bits form a composite path. intern keeps one instance per value and also indexes it by
 * its hex text for fromCode.
 */
package com.lanlenex.datastore;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TypeSet {
    private static final int HEX_RADIX = 16;
    /**
     * Both maps must be declared before NONE and UNIT, because interning those during class
     * initialization writes into them.
     */
    private static final Map<BigInteger, TypeSet> BY_VALUE = new HashMap<BigInteger, TypeSet>();
    private static final Map<String, TypeSet> BY_CODE = new HashMap<String, TypeSet>();

    static final TypeSet NONE = intern(BigInteger.ZERO);
    static final TypeSet UNIT = intern(BigInteger.ONE);

    private final BigInteger value;
    private final Collection<TypeSet> components;

    private TypeSet(BigInteger value) {
        this.value = value;
        // Components are single-bit sets taken from the highest bit down, so 5 gives [4, 1]; a
        // single bit is its own component, and zero has none.
        int bits = value.bitCount();
        if (bits == 1) {
            components = Collections.singleton(this);
        } else {
            components = new ArrayList<TypeSet>(bits);
            for (int idx = value.bitLength()-1; idx >= 0; idx--) {
                if (value.testBit(idx)) {
                    components.add(intern(BigInteger.ONE.shiftLeft(idx)));
                }
            }
        }
        BY_VALUE.put(this.value, this);
        BY_CODE.put(value.toString(HEX_RADIX), this);
    }

    /**
     * Only values already interned are found; codes are lowercase hex without leading zeros,
     * matching toString.
     */
    public static TypeSet fromCode(String code) {
        TypeSet result = BY_CODE.get(code);
        if (result == null) {
            throw new IllegalArgumentException("The type code " + code + " is not known");
        }
        return result;
    }

    static TypeSet intern(BigInteger value) {
        TypeSet result = BY_VALUE.get(value);
        if (result == null) {
            result = new TypeSet(value);
        }
        return result;
    }

    public boolean overlaps(TypeSet other) {
        return !value.and(other.value).equals(BigInteger.ZERO);
    }

    public Collection<TypeSet> getComponents() {
        return components;
    }

    /**
     * Example: 1 is a subset of 5, and NONE is a subset of every set.
     */
    public boolean isSubsetOf(TypeSet other) {
        return value.and(other.value.not()).equals(BigInteger.ZERO);
    }

    /**
     * Example: 5 is a proper superset of 1, but not of 5 or 2.
     */
    public boolean isProperSupersetOf(TypeSet other) {
        final BigInteger a = this.value;
        final BigInteger b = other.value;
        return !a.equals(b) && a.and(b).equals(b);
    }

    TypeSet shiftLeft() {
        return intern(value.shiftLeft(1));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TypeSet && ((TypeSet) obj).value.equals(value);
    }

    public TypeSet union(TypeSet other) {
        return intern(value.or(other.value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString(HEX_RADIX);
    }

}
