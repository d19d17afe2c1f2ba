/*
 * Parses and formats a compact token string shaped like
 * namespace:publicKey+secret/identifier,option,... in which every part but the public key is
 * optional. parse cuts the string at each separator and hands each piece to Builder.setPart
 * together with the separators before and after it. That pair decides which field the piece fills,
 * and a pair not in the table throws InvalidTokenException. toExternalString joins the fields back
 * in the same order. equals and hashCode use only namespace, public key and identifier, so secret
 * and options do not tell tokens apart.
 */
package com.fenbeno.client;

import java.util.ArrayList;
import java.util.List;

public class Token {

    // -----------------------------------------------------------------------------------------------------------------
	// static ---------------------------------------------------------------------------------------------------------

    private static final String[] EMPTY = new String[0];

    /**
     * Sentinel for a null string. It is built with the constructor directly, so it skips the
     * builder's public-key check and has all fields null. Callers compare against it by identity.
     */
    public final static Token UNDEFINED = new Token(null, null, null, null, EMPTY) {
        @Override
        public String toString() {
            return "(empty)";
        }

        @Override
        public String toExternalString() {
            return null;
        }
    };

    /**
     * Built by parse during class initialisation, which needs EMPTY already set for tokens without
     * options, so EMPTY must stay declared above these. "help:home" gives namespace help and
     * public key home.
     */
    public final static Token HOME = parse("help:home");
    public final static Token NEW = parse("local:new");

    /**
     * Start and end markers only: parse never searches the input for '$' or '^', so those
     * characters are plain text inside a part.
     */
    private static final char TERMINAL_SEPARATOR = '$';
    private static final char INITIAL_SEPARATOR = '^';
    private static final char NAMESPACE_SEPARATOR = ':';
    private static final char SECRET_SEPARATOR = '+';
    private static final char ID_SEPARATOR = '/';
    private static final char OPTIONS_SEPARATOR = ',';

    // -----------------------------------------------------------------------------------------------------------------
    // fields ---------------------------------------------------------------------------------------------------------

    private final String namespace;
    private final String publicKey;
    private final String secret;

    private final String identifier;
    private final String[] options;

    protected Token(String namespace, String publicKey, String secret, String identifier, String[] options) {
        this.namespace = namespace;
        this.publicKey = publicKey;
        this.secret = secret;
        this.identifier = identifier;
        this.options = options;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // object ---------------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        // Null-safe comparison of three fields in turn; "k+a" and "k+b" are equal because the
        // secret is not compared.
        if (obj instanceof Token) {
            boolean eq;
            Token token = (Token)obj;
            eq = (namespace == null) == (token.namespace == null);
            if (eq && namespace != null) {
                eq = namespace.equals(token.namespace);
            }
            if (eq) {
                eq = (publicKey == null) == (token.publicKey == null);
                if (eq && publicKey != null) {
                    eq = publicKey.equals(token.publicKey);
                }
            }
            if (eq) {
                eq = (identifier == null) == (token.identifier == null);
                if (eq && identifier != null) {
                    eq = identifier.equals(token.identifier);
                }
            }
            return eq;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the same three fields over a seed, consistent with equals. Since XOR ignores
        // order, "a:b" and "b:a" hash alike without being equal.
        int h = 0xd7a589c3;
        if (namespace != null) {
            h ^= namespace.hashCode();
        }
        if (publicKey != null) {
            h ^= publicKey.hashCode();
        }
        if (identifier != null) {
            h ^= identifier.hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        return toExternalString();
    }

    /**
     * Appends the parts in parse order, each with its separator, so "ns:k+s/id,x,y=1" parses and
     * formats back to the same string.
     */
    public String toExternalString() {
        StringBuffer sb = new StringBuffer();
        if (namespace != null) {
            sb.append(namespace);
            sb.append(NAMESPACE_SEPARATOR);
        }
        sb.append(publicKey);
        if (secret != null) {
            sb.append(SECRET_SEPARATOR);
            sb.append(secret);
        }
        if (identifier != null) {
            sb.append(ID_SEPARATOR);
            sb.append(identifier);
        }
        for (int i = 0; i < options.length ; ++i) {
            sb.append(OPTIONS_SEPARATOR);
            sb.append(options[i]);
        }
        return sb.toString();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // public ---------------------------------------------------------------------------------------------------------

    public boolean hasNamespace() {
        return namespace != null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public boolean hasSecret() {
        return secret != null;
    }

    public String getSecret() {
        return secret;
    }

    public boolean hasIdentifier() {
        return identifier != null;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * A bare option returns "", a name=value option returns the value, and no match returns null;
     * the first match wins. If startsWith succeeds, the option is at least as long as name, and
     * equal length was already handled by equals, so charAt cannot go out of range. For the name
     * "size", "size=3" gives "3", while "sizes" does not match.
     */
    public String getOption(String name) {
        for (int i = 0; i < options.length ; ++i) {
            String option = options[i];
            if (option.equals(name)) {
                return "";
            }
            if (option.startsWith(name) && option.charAt(name.length()) == '=') {
                return option.substring(name.length() + 1);
            }
        }
        return null;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // convert --------------------------------------------------------------------------------------------------------
    
    public Builder buildUpon() {
        // Copies namespace, key, secret and identifier. Options are not copied, so a token created
        // from this builder has none unless they are added again.
        final Builder builder = new Builder();
        builder.setNamespace(namespace);
        builder.setPublicKey(publicKey);
        builder.setSecret(secret);
        builder.setIdentifier(identifier);
        return builder;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // parse ----------------------------------------------------------------------------------------------------------

    private static int makeSpan(char start, char end) {
        // Packs the separator before a piece into the high byte and the one after it into the low
        // byte. All separators are ASCII, so each pair maps to a distinct int that setPart's cases
        // match.
        return (start << 8) | end;
    }

    /**
     * Tracing "k+s/id,opt": '+' gives setPart('^', '+', "k") for the key, '/' gives ('+', '/',
     * "s") for the secret, ',' gives ('/', ',', "id") for the identifier, and the final call gives
     * (',', '$', "opt") for an option. Empty pieces are kept, so "k+" yields an empty secret.
     */
    public static final Token parse(String value) {
        final Token token;
        // null maps to the sentinel instead of throwing, while an empty string still goes through
        // the builder and fails for lack of a key.
        if (value == null) {
            token = UNDEFINED;
        } else {
            char lastSeen = INITIAL_SEPARATOR;
            int start = 0, i = 0;
            final Builder builder = new Builder();
            for (; i < value.length(); ++i) {
                char ch = value.charAt(i);
                switch (ch) {
                case NAMESPACE_SEPARATOR:
                    builder.setPart(lastSeen, ch, value.substring(start, i));
                    lastSeen = ch;
                    start = i + 1;
                    break;
                case SECRET_SEPARATOR:
                    builder.setPart(lastSeen, ch, value.substring(start, i));
                    lastSeen = ch;
                    start = i + 1;
                    break;
                case ID_SEPARATOR:
                    builder.setPart(lastSeen, ch, value.substring(start, i));
                    lastSeen = ch;
                    start = i + 1;
                    break;
                case OPTIONS_SEPARATOR:
                    builder.setPart(lastSeen, ch, value.substring(start, i));
                    lastSeen = ch;
                    start = i + 1;
                    break;
                }
            }
            // The last part runs up to the end of the value
            builder.setPart(lastSeen, TERMINAL_SEPARATOR, value.substring(start, i));
            // Throws InvalidTokenException when no non-empty key was set, as for "ns:".
            token = builder.create();
        }
        return token;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Builder --------------------------------------------------------------------------------------------------------

    public static class Builder {

        private String namespace;
        private String publicKey;
        private String secret;
        private String identifier;
        /**
         * Created on the first addOption, so a builder with no options gives its tokens the shared
         * EMPTY array.
         */
        private List<String> options;

        /**
         * Assigns a part by the separators before and after it.
         */
        private void setPart(char start, char ch, String value) {
            // The table fixes the order of parts: the namespace may only be the first piece, and
            // the key is the piece after the start or the namespace. A secret may only come before
            // an identifier or options, an identifier only before options, and options come last.
            // So "a/b+c" or "a:b:c" reach default and throw.
            switch (makeSpan(start, ch)) {
            case (SECRET_SEPARATOR << 8) | TERMINAL_SEPARATOR:
            case (SECRET_SEPARATOR << 8) | OPTIONS_SEPARATOR:
            case (SECRET_SEPARATOR << 8) | ID_SEPARATOR:
                setSecret(value);
                break;
            case (OPTIONS_SEPARATOR << 8) | TERMINAL_SEPARATOR:
            case (OPTIONS_SEPARATOR << 8) | OPTIONS_SEPARATOR:
                addOption(value);
                break;
            case (ID_SEPARATOR << 8) | TERMINAL_SEPARATOR:
            case (ID_SEPARATOR << 8) | OPTIONS_SEPARATOR:
                setIdentifier(value);
                break;
            case (NAMESPACE_SEPARATOR << 8) | TERMINAL_SEPARATOR:
            case (NAMESPACE_SEPARATOR << 8) | SECRET_SEPARATOR:
            case (NAMESPACE_SEPARATOR << 8) | OPTIONS_SEPARATOR:
            case (NAMESPACE_SEPARATOR << 8) | ID_SEPARATOR:
            case (INITIAL_SEPARATOR << 8) | TERMINAL_SEPARATOR:
            case (INITIAL_SEPARATOR << 8) | SECRET_SEPARATOR:
            case (INITIAL_SEPARATOR << 8) | OPTIONS_SEPARATOR:
            case (INITIAL_SEPARATOR << 8) | ID_SEPARATOR:
                setPublicKey(value);
                break;
            case (INITIAL_SEPARATOR << 8) | NAMESPACE_SEPARATOR:
                setNamespace(value);
                break;
            default:
                throw new InvalidTokenException("Unexpected token " + ch + " preceeding " + start);
            }
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        private List<String> getOptions() {
            if (options == null) {
                options = new ArrayList<String>();
            }
            return options;
        }

        public Builder addOption(String name) {
            getOptions().add(name);
            return this;
        }

        public Builder addOption(String name, String value) {
            getOptions().add(name + '=' + value);
            return this;
        }

        /**
         * Options are copied into a new array, so later builder changes do not alter the token.
         */
        public Token create() {
            if (publicKey == null || publicKey.length() == 0) {
                throw new InvalidTokenException("No public key found");
            }
            return new Token(namespace, publicKey, secret, identifier, options == null ? EMPTY : options.toArray(new String[options.size()]));
        }

        /**
         * Goes through create, so it throws InvalidTokenException when no key is set.
         */
        @Override
        public String toString() {
            return create().toString();
        }
    }
}
