/*
 * Lookup key made of an event type, a namespace and a name, with a cached hash. set lets one
 * instance be refilled in place, and the static tokens carry empty namespace and name.
 */
package com.lanlenex.xml;

import com.lanlenex.util.ObjectUtils;

class ParseToken {
    /**
     * Codes 0 to 3, 6 and 7 equal XmlPullParser's event codes, but ATTRIBUTE and TEXT do not:
     * XmlPullParser.TEXT is 4, so XmlReader converts a parser text event to TEXT explicitly.
     */
    public static final int START_DOCUMENT = 0;
    public static final int END_DOCUMENT = 1;
    public static final int START_TAG = 2;
    public static final int END_TAG = 3;
    public static final int ATTRIBUTE = 4;
    public static final int TEXT = 5;
    /**
     * ENTITY_REF and IGNORABLE_WHITESPACE also serve as the keys for frame push and pop
     * notifications in XmlReader.
     */
    public static final int ENTITY_REF = 6;
    public static final int IGNORABLE_WHITESPACE = 7;

    public static final ParseToken START_TAG_TOKEN = new ParseToken(START_TAG, "", "");
    public static final ParseToken END_TAG_TOKEN = new ParseToken(END_TAG, "", "");
    public static final ParseToken START_DOCUMENT_TOKEN = new ParseToken(START_DOCUMENT, "", "");
    public static final ParseToken END_DOCUMENT_TOKEN = new ParseToken(END_DOCUMENT, "", "");
    public static final ParseToken TEXT_TOKEN = new ParseToken(TEXT, "", "");
    public static final ParseToken ENTITY_REF_TOKEN = new ParseToken(ENTITY_REF, "", "");
    public static final ParseToken WHITESPACE_TOKEN = new ParseToken(IGNORABLE_WHITESPACE, "", "");

    private int type;
    private String namespace;
    private String name;
    private int hash;

    public ParseToken(final int type, final String namespace, final String name) {
        set(type, namespace, name);
    }

    /**
     * Resetting hash to -1 makes hashCode recompute it after any change.
     */
    void set(final int type, final String namespace, final String name) {
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.hash = -1;
    }

    /**
     * The argument is cast without a check, so only another ParseToken may be passed.
     */
    @Override
    public boolean equals(final Object obj) {
        final ParseToken other = (ParseToken)obj;
        return type == other.type &&
                ObjectUtils.equal(namespace, other.namespace) &&
                ObjectUtils.equal(name, other.name);
    }

    /**
     * -1 marks a hash not yet computed, and a real hash of -1 is just recomputed on each call.
     * Example: type 2, namespace "b" (98) and name "a" (97) give 98 ^ 97 ^ 2 = 1; swapping
     * namespace and name gives the same hash.
     */
    @Override
    public int hashCode() {
        if (hash == -1) {
            hash = (namespace == null ? 600941447 : namespace.hashCode()) ^
                    (name == null ? 1906916204 : name.hashCode()) ^
                    type;
        }
        return hash;
    }

    /**
     * Debug form that leaves out the namespace; ENTITY_REF and IGNORABLE_WHITESPACE print nothing.
     * Example: a START_TAG named item prints <item>.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        switch(type) {
            case START_DOCUMENT:
                builder.append("(document)");
                break;
            case END_DOCUMENT:
                builder.append("(end document)");
                break;
            case START_TAG:
                builder.append("<");
                builder.append(name);
                builder.append(">");
                break;
            case END_TAG:
                builder.append("</");
                builder.append(name);
                builder.append(">");
                break;
            case TEXT:
                builder.append("(text)");
                break;
            case ATTRIBUTE:
                builder.append("@" + name);
                break;
            default:
                break;
        }
        return builder.toString();
    }
}
