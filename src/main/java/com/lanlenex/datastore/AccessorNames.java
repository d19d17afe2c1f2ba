/*
 * Maps accessor method names to property names. Each prefix method returns the length of a
 * recognised prefix, or -1 when there is none. propertyName then strips that many characters and
 * lower-cases the first character that remains.
 */
package com.lanlenex.datastore;

class AccessorNames {

    static String propertyName(String method, int prefixLength) {
        // Example: getName with 3 gives name. A name no longer than its prefix, such as "is" with
        // 2, makes charAt throw StringIndexOutOfBoundsException.
        final String propertyName = method.substring(prefixLength);
        return Character.toLowerCase(propertyName.charAt(0)) + propertyName.substring(1);
    }

    static int hasPrefixLength(String method) {
        if (method.startsWith("has")) {
            return 3;
        } else {
            return -1;
        }
    }

    static int getterPrefixLength(final String name) {
        if (name.startsWith("get")) {
            return 3;
        } else if (name.startsWith("is")) {
            return 2;
        } else {
            return -1;
        }
    }

    static int removePrefixLength(final String name) {
        if (name.startsWith("remove")) {
            return 6;
        } else {
            return -1;
        }
    }

    static int setterPrefixLength(final String name) {
        if (name.startsWith("set")) {
            return 3;
        } else {
            return -1;
        }
    }
}
