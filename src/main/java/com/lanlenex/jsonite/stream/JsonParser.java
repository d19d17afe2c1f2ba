/*
 * Reads JSON text by recursive descent, one character at a time from the Reader with a single
 * character of lookahead, and hands each structural and primitive token to the TokenWriter as soon
 * as it is recognised, tagged with the current line:column. A parser object lives for one parse
 * call and holds the reader position, so its methods must run in reading order. The tree entry
 * points pair the reader with a JsonTreeBuilder. write goes the other way, walking a tree with a
 * visitor that prints compact JSON text.
 */
package com.lanlenex.jsonite.stream;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonBoolean;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonException;
import com.lanlenex.jsonite.JsonNull;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

/**
 * Reads JSON text into a token stream (or a tree), and writes a tree back as JSON text.
 */
public final class JsonParser {

    private final Reader reader;
    private final TokenWriter writer;
    /**
     * line is 1-based. column counts the characters consumed on the current line, so it is 0 at
     * the start of a line and equals the position of the last character read.
     */
    private int line = 1;
    private int column;
    /**
     * Holds the lookahead character. -2 means nothing is buffered, because -1 is the reader's
     * end-of-input value and must itself be storable.
     */
    private int peeked = -2;

    private JsonParser(Reader reader, TokenWriter writer) {
        this.reader = reader;
        this.writer = writer;
    }

    /**
     * Reads one JSON value and hands its tokens to the writer.
     */
    public static void parse(TokenWriter writer, Reader reader) throws IOException {
        final JsonParser parser = new JsonParser(reader, writer);
        parser.readValue();
        // Exactly one value is allowed, and only whitespace or end of input may follow it; for "1
        // 2" the token for 1 has already reached the writer when this fails.
        if (parser.skipSpace() != -1) {
            throw parser.error("Text after the JSON value");
        }
    }

    /**
     * Parse errors already surface as JsonException; this wrapper turns the reader's checked
     * IOException into one as well, so callers need no throws clause.
     */
    public static void parseString(TokenWriter writer, String json) {
        try {
            parse(writer, new StringReader(json));
        } catch (IOException e) {
            throw new JsonException("Cannot read JSON text", e);
        }
    }

    public static JsonElement parse(Reader reader) throws IOException {
        final JsonTreeBuilder builder = new JsonTreeBuilder();
        parse(builder, reader);
        // The builder is asked for its value only after parse has returned normally, so an error
        // never hands a partial tree to the caller.
        return builder.result();
    }

    public static JsonElement parseString(String json) {
        final JsonTreeBuilder builder = new JsonTreeBuilder();
        parseString(builder, json);
        return builder.result();
    }

    /**
     * Returns rather than throws, so callers write throw error(...) and the compiler sees that the
     * branch ends; the message ends with the position, e.g. "':' expected at 3:7".
     */
    private JsonException error(String message) {
        return new JsonException(message + " at " + location());
    }

    private String location() {
        return line + ":" + column;
    }

    /**
     * Repeated peeks return the same buffered character until next consumes it, so each character
     * is read from the reader once.
     */
    private int peek() throws IOException {
        if (peeked == -2) {
            peeked = reader.read();
        }
        return peeked;
    }

    private int next() throws IOException {
        final int c = peek();
        // Clearing the buffer makes the following peek read a fresh character.
        peeked = -2;
        // A newline moves to the next line with column 0; every other character, including '\r'
        // and -1, advances the column.
        if (c == '\n') {
            line++;
            column = 0;
        } else {
            column++;
        }
        return c;
    }

    /**
     * Skips only the four JSON whitespace characters and leaves the first other character
     * unconsumed, returning it (or -1) for the caller to dispatch on.
     */
    private int skipSpace() throws IOException {
        int c = peek();
        while (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
            next();
            c = peek();
        }
        return c;
    }

    private void emit(EventType type, JsonElement value) {
        writer.onToken(new Token(type, value, location()));
    }

    /**
     * The first character picks the kind of value. Brackets and quotes are consumed before the
     * sub-reader starts, while letters and digits stay buffered so that expectWord and readNumber
     * read the value in full.
     */
    private void readValue() throws IOException {
        final int c = skipSpace();
        switch (c) {
            case '{':
                next();
                readObject();
                break;
            case '[':
                next();
                readArray();
                break;
            case '"':
                next();
                emit(EventType.PRIMITIVE, JsonString.fromString(readString()));
                break;
            case 't':
                // expectWord consumes the whole word, first letter included, so "tru" or "trux"
                // fails with "'true' expected". Text right after a complete word is left to the
                // caller: "truex" at top level fails as text after the value.
                expectWord("true");
                emit(EventType.PRIMITIVE, JsonElement.TRUE);
                break;
            case 'f':
                expectWord("false");
                emit(EventType.PRIMITIVE, JsonElement.FALSE);
                break;
            case 'n':
                expectWord("null");
                emit(EventType.PRIMITIVE, JsonElement.NULL);
                break;
            case -1:
                throw error("Unexpected end of JSON text");
            default:
                // A leading '+' or '.' is rejected here, although readNumber accepts both inside a
                // number.
                if (c == '-' || (c >= '0' && c <= '9')) {
                    emit(EventType.PRIMITIVE, readNumber());
                } else {
                    throw error("Unexpected character '" + (char) c + "'");
                }
        }
    }

    private void readObject() throws IOException {
        // Emitted right after '{' is consumed and before any member is read, so the writer
        // receives tokens in document order.
        emit(EventType.START_OBJECT, null);
        int c = skipSpace();
        // The empty object is handled up front so the loop can require a member name on every
        // pass; this also makes a trailing comma, as in {"a":1,}, fail with "Member name
        // expected".
        if (c == '}') {
            next();
            emit(EventType.END_OBJECT, null);
            return;
        }
        while (true) {
            if (skipSpace() != '"') {
                throw error("Member name expected");
            }
            next();
            emit(EventType.MEMBER_NAME, JsonString.fromString(readString()));
            if (skipSpace() != ':') {
                throw error("':' expected");
            }
            next();
            readValue();
            c = skipSpace();
            // The separator is consumed before it is checked, so a reported column already
            // includes the offending character; at end of input c is -1 and the same error is
            // raised.
            next();
            if (c == '}') {
                break;
            } else if (c != ',') {
                throw error("',' or '}' expected");
            }
        }
        emit(EventType.END_OBJECT, null);
    }

    private void readArray() throws IOException {
        emit(EventType.START_ARRAY, null);
        int c = skipSpace();
        // Same shape as readObject. A trailing comma, as in [1,], reaches readValue and fails
        // there with "Unexpected character ']'".
        if (c == ']') {
            next();
            emit(EventType.END_ARRAY, null);
            return;
        }
        while (true) {
            readValue();
            c = skipSpace();
            next();
            if (c == ']') {
                break;
            } else if (c != ',') {
                throw error("',' or ']' expected");
            }
        }
        emit(EventType.END_ARRAY, null);
    }

    private void expectWord(String word) throws IOException {
        for (int i = 0; i < word.length(); i++) {
            if (next() != word.charAt(i)) {
                throw error("'" + word + "' expected");
            }
        }
    }

    /**
     * Called with the opening quote already consumed. It returns once the closing quote is
     * consumed, leaving the reader just after the string.
     */
    private String readString() throws IOException {
        final StringBuilder sb = new StringBuilder();
        while (true) {
            final int c = next();
            if (c == -1) {
                throw error("Unterminated string");
            } else if (c == '"') {
                return sb.toString();
            } else if (c == '\\') {
                final int e = next();
                switch (e) {
                    case '"':
                    case '\\':
                    case '/':
                        sb.append((char) e);
                        break;
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'u':
                        int code = 0;
                        for (int i = 0; i < 4; i++) {
                            // Character.digit returns -1 both for a non-hex character and for end
                            // of input (-1), so both cases end in "Bad unicode escape".
                            final int digit = Character.digit(next(), 16);
                            if (digit < 0) {
                                throw error("Bad unicode escape");
                            }
                            code = code * 16 + digit;
                        }
                        sb.append((char) code);
                        break;
                    default:
                        // Also reached when the input ends right after a backslash.
                        throw error("Bad escape");
                }
            } else {
                sb.append((char) c);
            }
        }
    }

    private JsonElement readNumber() throws IOException {
        final StringBuilder sb = new StringBuilder();
        // Any '.', 'e' or 'E' makes the value a double; otherwise the text is tried as a long
        // first.
        boolean integral = true;
        int c = peek();
        // Collects the longest run of number characters without checking their order and lets the
        // Java parsers judge it, so a malformed run such as 1-2 or a lone - fails below with "Bad
        // number".
        while (c == '-' || c == '+' || c == '.' || c == 'e' || c == 'E' || (c >= '0' && c <= '9')) {
            if (c == '.' || c == 'e' || c == 'E') {
                integral = false;
            }
            sb.append((char) next());
            c = peek();
        }
        final String text = sb.toString();
        try {
            if (integral) {
                try {
                    // e.g. "42" becomes the long 42, while a 20-digit integer overflows long and
                    // falls back to a double.
                    return JsonNumber.fromNumber(Long.parseLong(text));
                } catch (NumberFormatException e) {
                    // Too large for a long.
                    return JsonNumber.fromNumber(Double.parseDouble(text));
                }
            }
            return JsonNumber.fromNumber(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            // The outer catch also covers the double parse inside the inner catch block, so a run
            // that neither parser accepts is reported once, with its text.
            throw error("Bad number " + text);
        }
    }

    /**
     * Appends the JSON text of a value.
     */
    public static void write(JsonElement value, StringBuilder out) {
        // Appends to out without clearing it and adds no whitespace, e.g. {"a":[1,true]}.
        value.accept(new TextWriter(out));
    }

    /**
     * Containers recurse by passing this same visitor to each member's accept, so nesting depth
     * follows the call stack.
     */
    private static final class TextWriter implements TokenVisitor {
        private final StringBuilder out;

        TextWriter(StringBuilder out) {
            this.out = out;
        }

        @Override
        public void visitObject(JsonObject value) {
            out.append('{');
            // first suppresses the comma before the first member, so members come out as
            // {"a":1,"b":2} in the map's iteration order.
            boolean first = true;
            for (Map.Entry<String, JsonElement> member : value.entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                quote(member.getKey());
                out.append(':');
                // A null member value is printed as null instead of failing on accept.
                final JsonElement v = member.getValue();
                (v == null ? JsonElement.NULL : v).accept(this);
            }
            out.append('}');
        }

        @Override
        public void visitArray(JsonArray value) {
            out.append('[');
            for (int i = 0; i < value.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                // Same null handling as for object members.
                final JsonElement v = value.get(i);
                (v == null ? JsonElement.NULL : v).accept(this);
            }
            out.append(']');
        }

        @Override
        public void visitNumber(JsonNumber value) {
            final Number n = (Number) value.getValue();
            // Only Double values are checked, so any other Number type is always printed through
            // its toString.
            if (n instanceof Double && (((Double) n).isNaN() || ((Double) n).isInfinite())) {
                // JSON has no NaN or infinity.
                out.append("null");
            } else {
                // StringBuilder.append(Object) uses toString, so a long prints as 42 and a double
                // as 0.5 or 1.0E20, forms the parser reads back.
                out.append(n);
            }
        }

        @Override
        public void visitString(JsonString value) {
            quote(value.asString());
        }

        @Override
        public void visitBoolean(JsonBoolean value) {
            out.append(value.booleanValue());
        }

        @Override
        public void visitNull(JsonNull value) {
            out.append("null");
        }

        private void quote(String s) {
            out.append('"');
            for (int i = 0; i < s.length(); i++) {
                final char c = s.charAt(i);
                switch (c) {
                    case '"':
                        out.append("\\\"");
                        break;
                    case '\\':
                        out.append("\\\\");
                        break;
                    case '\n':
                        out.append("\\n");
                        break;
                    case '\r':
                        out.append("\\r");
                        break;
                    case '\t':
                        out.append("\\t");
                        break;
                    case '\b':
                        out.append("\\b");
                        break;
                    case '\f':
                        out.append("\\f");
                        break;
                    default:
                        if (c < 0x20) {
                            out.append(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                }
            }
            out.append('"');
        }
    }
}
