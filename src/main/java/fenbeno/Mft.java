/*
 * Defines a set of protocol-buffer lite messages with their builders and read-only interfaces, all
 * nested in one holder class. A Chunk holds an ordered list of ChunkElement frames, and each frame
 * holds at most one of seven message types, with a case number recording which one. Node is the
 * shared record that Binary, Message2 and Stream embed, and Picture wraps a Binary. Each message
 * parses itself through a tag-dispatch loop in dynamicMethod, writes only fields that differ from
 * their defaults, and caches its encoded size. Builders change a private copy through copyOnWrite,
 * and each class's static default instance seeds every builder and parser.
 */
package fenbeno;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Holder type only. The private constructor below stops instances from being made, and everything
 * useful is a nested static type or interface.
 */
public final class Mft {
  private Mft() {}
  /**
   * The body is empty because none of the messages here declares extensions, so a registry passed
   * in comes back unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Message pairing a UTF-8 string key (field 1) with an opaque byte payload (field 2). Both
   * default to empty, and empty values are left out when writing, so a fresh Blob encodes to zero
   * bytes and parses back equal to the default.
   */
  public  static final class Blob extends
      GeneratedMessageLite<
          Blob, Blob.Builder> implements
      BlobOrBuilder {
    /**
     * Sets the defaults explicitly because writeTo, getSerializedSize and the VISIT merge call
     * isEmpty on both fields. They must therefore never be null, and every setter keeps that rule
     * by rejecting null.
     */
    private Blob() {
      key_ = "";
      data_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Public so callers can refer to the key field by number. On the wire it becomes tag 10: field
     * 1 shifted left three bits, plus wire type 2 for length-delimited data.
     */
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Holds the decoded String rather than raw bytes. Bytes that are not valid UTF-8 are rejected
     * in setKeyBytes and in the parse loop before they can be stored here.
     */
    private java.lang.String key_;
    /**
     * <code>string key = 1;</code>
     * @return The key.
     */
    @java.lang.Override
    public java.lang.String getKey() {
      return key_;
    }
    /**
     * <code>string key = 1;</code>
     * @return The bytes for key.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getKeyBytes() {
      // Encodes a new ByteString on every call instead of caching one, so callers in a loop should
      // keep the result. A key of "é" gives two bytes, because that character takes two bytes in
      // UTF-8.
      return com.google.protobuf.ByteString.copyFromUtf8(key_);
    }
    /**
     * <code>string key = 1;</code>
     * @param value The key to set.
     */
    private void setKey(
        java.lang.String value) {
      // Calling getClass on the argument makes a null value fail with NullPointerException before
      // the field is touched, which keeps key_ non-null for the isEmpty checks elsewhere.
      java.lang.Class<?> valueClass = value.getClass();

      key_ = value;
    }
    /**
     * <code>string key = 1;</code>
     */
    private void clearKey() {

      // Restores the default instance's key, which the constructor set to the empty string. After
      // clearing, writeTo leaves out field 1, so a cleared key and a never-set key encode the same
      // way.
      key_ = getDefaultInstance().getKey();
    }
    /**
     * <code>string key = 1;</code>
     * @param value The bytes for key to set.
     */
    private void setKeyBytes(
        com.google.protobuf.ByteString value) {
      // Null check by dereference, then UTF-8 validation. Only bytes that pass are decoded into
      // the field, so an invalid sequence throws and leaves the previous key in place.
      java.lang.Class<?> valueClass = value.getClass();
      checkByteStringIsUtf8(value);
      key_ = value.toStringUtf8();

    }

    /**
     * Field number of the payload. It becomes tag 18 on the wire, which is 2 << 3 | 2.
     */
    public static final int DATA_FIELD_NUMBER = 2;
    /**
     * Never null: it starts as the shared ByteString.EMPTY, and setData rejects null. ByteString
     * is immutable, so storing the caller's reference cannot let later changes leak in.
     */
    private com.google.protobuf.ByteString data_;
    /**
     * <code>bytes data = 2;</code>
     * @return The data.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getData() {
      return data_;
    }
    /**
     * <code>bytes data = 2;</code>
     * @param value The data to set.
     */
    private void setData(com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();

      // Stores the reference as given without copying. This is only sound because ByteString
      // cannot be changed after creation.
      data_ = value;
    }
    /**
     * <code>bytes data = 2;</code>
     */
    private void clearData() {

      // Resets to the default instance's value, ByteString.EMPTY, so the payload is left out of
      // the encoding afterward.
      data_ = getDefaultInstance().getData();
    }

    /**
     * Writes fields in ascending number order and skips empty ones, so the bytes match exactly
     * what getSerializedSize counts. For key "ab" and empty data the output is tag 10, length 2
     * and the two characters: 4 bytes in all.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (!key_.isEmpty()) {
        output.writeString(1, getKey());
      }
      if (!data_.isEmpty()) {
        output.writeBytes(2, data_);
      }
    }

    /**
     * Caches the total in memoizedSerializedSize, where -1 means not yet computed. The cache stays
     * valid only because a built message is not changed afterward: builders call copyOnWrite
     * before every change.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!key_.isEmpty()) {
        // computeStringSize counts the tag byte, the varint length and the UTF-8 bytes. Key "abc"
        // gives 1 + 1 + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getKey());
      }
      if (!data_.isEmpty()) {
        // For a 200-byte payload this adds 1 tag byte, 2 length bytes (200 needs two varint bytes
        // because it is at least 128) and 200 data bytes, giving 203.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, data_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parse overload hands DEFAULT_INSTANCE to the library as the prototype. The library then
     * reaches this class's MERGE_FROM_STREAM case on a fresh instance. Malformed input comes out
     * as InvalidProtocolBufferException.
     */
    public static Mft.Blob parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed through, but the Blob parse loop never consults it because no field
     * here is a message or extension.
     */
    public static Mft.Blob parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form. An empty array parses to a message equal to the default, because every
     * field is optional and absent fields keep their defaults.
     */
    public static Mft.Blob parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Mft.Blob parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message. Use parseDelimitedFrom when several messages
     * share one stream, or the first parse will swallow the rest.
     */
    public static Mft.Blob parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Blob parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then only that many bytes, which lets consecutive messages
     * in one stream be told apart.
     */
    public static Mft.Blob parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Mft.Blob parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Takes a caller-owned CodedInputStream, so the caller keeps control of its position and
     * limits. Parsing stops at tag 0, meaning the end of the current limit.
     */
    public static Mft.Blob parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Blob parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the immutable default, so a fresh builder holds an empty key and empty data. Its
     * first setter call makes the private copy through copyOnWrite.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-default fields into a new builder through mergeFrom. The
     * prototype itself is not modified.
     */
    public static Builder newBuilder(Mft.Blob prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a working instance of Blob. Every mutator calls copyOnWrite before delegating to the
     * instance's private setter, so a message already returned by build() keeps its values while
     * the builder goes on changing.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Mft.Blob, Builder> implements
        Mft.BlobOrBuilder {
      /**
       * Seeds the builder from DEFAULT_INSTANCE. That is why the static default must be created,
       * in the static block below, before any builder can exist.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string key = 1;</code>
       * @return The key.
       */
      @java.lang.Override
      public java.lang.String getKey() {
        // Reads straight from the working instance, so the value reflects every setter called so
        // far without building.
        return instance.getKey();
      }
      /**
       * <code>string key = 1;</code>
       * @return The bytes for key.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getKeyBytes() {
        // Delegates to the instance, which encodes the key again on each call.
        return instance.getKeyBytes();
      }
      /**
       * <code>string key = 1;</code>
       * @param value The key to set.
       * @return This builder for chaining.
       */
      public Builder setKey(
          java.lang.String value) {
        // copyOnWrite must run first. Without it, the setter could change an instance already
        // handed out by build().
        copyOnWrite();
        instance.setKey(value);
        return this;
      }
      /**
       * <code>string key = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearKey() {
        // Goes through copyOnWrite like every mutator, even though it only restores the empty
        // default.
        copyOnWrite();
        instance.clearKey();
        return this;
      }
      /**
       * <code>string key = 1;</code>
       * @param value The bytes for key to set.
       * @return This builder for chaining.
       */
      public Builder setKeyBytes(
          com.google.protobuf.ByteString value) {
        // Validation happens inside the instance setter after copyOnWrite. A rejected value still
        // leaves the builder holding a private copy, but with its old key unchanged.
        copyOnWrite();
        instance.setKeyBytes(value);
        return this;
      }

      /**
       * <code>bytes data = 2;</code>
       * @return The data.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getData() {
        // Returns the working instance's payload reference. ByteString is immutable, so the caller
        // cannot change the builder's state through it.
        return instance.getData();
      }
      /**
       * <code>bytes data = 2;</code>
       * @param value The data to set.
       * @return This builder for chaining.
       */
      public Builder setData(com.google.protobuf.ByteString value) {
        // A null payload fails with NullPointerException inside the instance setter.
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <code>bytes data = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearData() {
        // Puts the shared ByteString.EMPTY back, so the payload is left out when the message is
        // written.
        copyOnWrite();
        instance.clearData();
        return this;
      }
    }
    /**
     * The single entry point the library calls to create instances and builders, merge, parse, and
     * look up the default or the parser. A MethodToInvoke not handled below falls to the final
     * throw.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with default fields. The library fills it during parsing, or a builder
          // fills it through its setters.
          return new Mft.Blob();
        }
        case IS_INITIALIZED: {
          // Returns the default instance on every call without looking at any field. Blob has no
          // field that must be set, so every instance counts as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze, because both fields hold immutable values: a String and a
          // ByteString.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // Used for merging and comparison. Each field passes a has-flag (here whether it is
          // non-empty), so a merge never lets an empty key in other overwrite a non-empty key in
          // this instance.
          Visitor visitor = (Visitor) arg0;
          Mft.Blob other = (Mft.Blob) arg1;
          key_ = visitor.visitString(!key_.isEmpty(), key_,
              !other.key_.isEmpty(), other.key_);
          // For the payload, the has-flag compares references against the shared ByteString.EMPTY
          // constant instead of calling isEmpty.
          data_ = visitor.visitByteString(data_ != com.google.protobuf.ByteString.EMPTY, data_,
              other.data_ != com.google.protobuf.ByteString.EMPTY, other.data_);
          return this;
        }
        // Reads tag by tag into this instance. If a field number repeats, the later value
        // overwrites the earlier one, and tag 0 marks the end of input.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 at the end of input or at the current limit, which ends the
                // loop normally.
                case 0:
                  done = true;
                  break;
                // 10 is field 1 << 3 | 2, the key as a length-delimited string.
                case 10: {
                  // Throws InvalidProtocolBufferException on bytes that are not valid UTF-8. The
                  // catch below wraps that exception.
                  key_ = input.readStringRequireUtf8();
                  break;
                }
                // 18 is field 2 << 3 | 2, the payload bytes.
                case 18: {
                  data_ = input.readBytes();
                  break;
                }
                // Unknown tags are skipped and discarded rather than kept. skipField returns false
                // on an end-group tag, which also ends the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the exception in RuntimeException because dynamicMethod declares no checked
            // exceptions. setUnfinishedMessage attaches this partly filled instance to the error,
            // so the caller can see what was read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are first turned into InvalidProtocolBufferException, so callers
            // see one exception type carrying the partial message.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached directly, and also by fall-through after a successful MERGE_FROM_STREAM. In
          // that case the returned DEFAULT_INSTANCE is not the parsed object; the parsed data is
          // in the instance that was merged into.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking. The volatile read skips the lock once the parser is set, and
          // the second read inside the class lock stops two threads from each installing their own
          // parser.
          com.google.protobuf.Parser<Mft.Blob> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.Blob.class) {
              parser = PARSER;
              if (parser == null) {
                // The parser creates messages from DEFAULT_INSTANCE, so parsing comes back into
                // this method's NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM cases.
                parser =
                    new DefaultInstanceBasedParser<Mft.Blob>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Reached for any MethodToInvoke value that no case above returns for.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared immutable default with empty fields. Builders and parsers start from it, and getBlob
     * on a ChunkElement returns it when another case is active.
     */
    private static final Mft.Blob DEFAULT_INSTANCE;
    static {
      // The static block runs before any other code can reach the class, so the default is frozen
      // before getDefaultInstance can hand it out.
      Blob defaultInstance = new Blob();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.Blob getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in the GET_PARSER case. It is volatile so that a parser published by one
     * thread is seen fully built by the others.
     */
    private static volatile com.google.protobuf.Parser<Mft.Blob> PARSER;

    /**
     * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so every caller
     * shares the one cached parser.
     */
    public static com.google.protobuf.Parser<Mft.Blob> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view that both Blob and Blob.Builder implement, so code that only reads can take
   * either without building first.
   */
  public interface BlobOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string key = 1;</code>
     * @return The key.
     */
    java.lang.String getKey();
    /**
     * <code>string key = 1;</code>
     * @return The bytes for key.
     */
    com.google.protobuf.ByteString
        getKeyBytes();

    /**
     * <code>bytes data = 2;</code>
     * @return The data.
     */
    com.google.protobuf.ByteString getData();
  }
  /**
   * Flat record of three text labels, eleven numeric fields and two style strings. Field numbers
   * jump from 3 to 9, so tags for fields 4 through 8 fall to the skip branch when parsing. Every
   * field is scalar, so no field here can be told apart from its zero value.
   */
  public  static final class Node extends
      GeneratedMessageLite<
          Node, Node.Builder> implements
      NodeOrBuilder {
    /**
     * Only the strings need setting. The float, long and boolean fields start at the Java defaults
     * 0F, 0L and false, which are also the values left out of the encoding.
     */
    private Node() {
      tag_ = "";
      name_ = "";
      description_ = "";
      category_ = "";
      style_ = "";
    }
    /**
     * It becomes tag 10 on the wire: field 1 with wire type 2.
     */
    public static final int TAG_FIELD_NUMBER = 1;
    /**
     * Never null: it starts empty, and setTag and setTagBytes both reject null.
     */
    private java.lang.String tag_;
    /**
     * <code>string tag = 1;</code>
     * @return The tag.
     */
    @java.lang.Override
    public java.lang.String getTag() {
      return tag_;
    }
    /**
     * <code>string tag = 1;</code>
     * @return The bytes for tag.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTagBytes() {
      // Builds a new UTF-8 ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(tag_);
    }
    /**
     * <code>string tag = 1;</code>
     * @param value The tag to set.
     */
    private void setTag(
        java.lang.String value) {
      // Dereferences the argument so that null fails here, before the field changes.
      java.lang.Class<?> valueClass = value.getClass();

      tag_ = value;
    }
    /**
     * <code>string tag = 1;</code>
     */
    private void clearTag() {

      // Resets to the empty string, so writeTo leaves out field 1 afterward.
      tag_ = getDefaultInstance().getTag();
    }
    /**
     * <code>string tag = 1;</code>
     * @param value The bytes for tag to set.
     */
    private void setTagBytes(
        com.google.protobuf.ByteString value) {
      // Validates first and assigns second, so invalid UTF-8 throws and leaves the previous tag in
      // place.
      java.lang.Class<?> valueClass = value.getClass();
      checkByteStringIsUtf8(value);
      tag_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 18 on the wire (2 << 3 | 2).
     */
    public static final int NAME_FIELD_NUMBER = 2;
    private java.lang.String name_;
    /**
     * <code>string name = 2;</code>
     * @return The name.
     */
    @java.lang.Override
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      // Encodes a new ByteString on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 2;</code>
     * @param value The name to set.
     */
    private void setName(
        java.lang.String value) {
      // Null values fail here with NullPointerException.
      java.lang.Class<?> valueClass = value.getClass();

      name_ = value;
    }
    /**
     * <code>string name = 2;</code>
     */
    private void clearName() {

      // Back to the empty string, which is not written.
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 2;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Rejects invalid UTF-8 before decoding, so name_ only receives validated text from this
      // path.
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 26 on the wire (3 << 3 | 2).
     */
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    private java.lang.String description_;
    /**
     * <code>string description = 3;</code>
     * @return The description.
     */
    @java.lang.Override
    public java.lang.String getDescription() {
      return description_;
    }
    /**
     * <code>string description = 3;</code>
     * @return The bytes for description.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDescriptionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(description_);
    }
    /**
     * <code>string description = 3;</code>
     * @param value The description to set.
     */
    private void setDescription(
        java.lang.String value) {
      // Null values fail here before the assignment.
      java.lang.Class<?> valueClass = value.getClass();

      description_ = value;
    }
    /**
     * <code>string description = 3;</code>
     */
    private void clearDescription() {

      // Back to the empty default.
      description_ = getDefaultInstance().getDescription();
    }
    /**
     * <code>string description = 3;</code>
     * @param value The bytes for description to set.
     */
    private void setDescriptionBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // The same validate-then-assign order as the other byte setters.
      checkByteStringIsUtf8(value);
      description_ = value.toStringUtf8();

    }

    /**
     * Fields 4 to 8 are not declared, so numbering resumes at 9. Latitude becomes tag 77, which is
     * 9 << 3 | 5, where wire type 5 means four fixed bytes.
     */
    public static final int LATITUDE_FIELD_NUMBER = 9;
    /**
     * A 32-bit float gives about seven significant digits. At magnitudes between 32 and 64,
     * neighbouring representable values are 2^-18, about 0.0000038, apart.
     */
    private float latitude_;
    /**
     * <code>float latitude = 9;</code>
     * @return The latitude.
     */
    @java.lang.Override
    public float getLatitude() {
      return latitude_;
    }
    /**
     * <code>float latitude = 9;</code>
     * @param value The latitude to set.
     */
    private void setLatitude(float value) {

      // No range or NaN check: any float is stored as given.
      latitude_ = value;
    }
    /**
     * <code>float latitude = 9;</code>
     */
    private void clearLatitude() {

      // Zero is also the value writeTo leaves out, so a cleared latitude and an explicit 0F look
      // the same on the wire.
      latitude_ = 0F;
    }

    /**
     * It becomes tag 85 (10 << 3 | 5), a fixed four-byte float.
     */
    public static final int LONGITUDE_FIELD_NUMBER = 10;
    private float longitude_;
    /**
     * <code>float longitude = 10;</code>
     * @return The longitude.
     */
    @java.lang.Override
    public float getLongitude() {
      return longitude_;
    }
    /**
     * <code>float longitude = 10;</code>
     * @param value The longitude to set.
     */
    private void setLongitude(float value) {

      // Stores the value without any range check.
      longitude_ = value;
    }
    /**
     * <code>float longitude = 10;</code>
     */
    private void clearLongitude() {

      // Zero is left out when writing.
      longitude_ = 0F;
    }

    /**
     * It becomes tag 93 (11 << 3 | 5).
     */
    public static final int ALTITUDE_FIELD_NUMBER = 11;
    private float altitude_;
    /**
     * <code>float altitude = 11;</code>
     * @return The altitude.
     */
    @java.lang.Override
    public float getAltitude() {
      return altitude_;
    }
    /**
     * <code>float altitude = 11;</code>
     * @param value The altitude to set.
     */
    private void setAltitude(float value) {

      // No check on the value.
      altitude_ = value;
    }
    /**
     * <code>float altitude = 11;</code>
     */
    private void clearAltitude() {

      // Reset to 0F, which is not written.
      altitude_ = 0F;
    }

    /**
     * It becomes tag 101 (12 << 3 | 5).
     */
    public static final int ACCURACY_FIELD_NUMBER = 12;
    private float accuracy_;
    /**
     * <code>float accuracy = 12;</code>
     * @return The accuracy.
     */
    @java.lang.Override
    public float getAccuracy() {
      return accuracy_;
    }
    /**
     * <code>float accuracy = 12;</code>
     * @param value The accuracy to set.
     */
    private void setAccuracy(float value) {

      // Stored as given; negative values are accepted.
      accuracy_ = value;
    }
    /**
     * <code>float accuracy = 12;</code>
     */
    private void clearAccuracy() {

      // Reset to 0F, which is not written.
      accuracy_ = 0F;
    }

    /**
     * It becomes tag 104 (13 << 3 | 0): a varint rather than fixed bytes.
     */
    public static final int TIME_FIELD_NUMBER = 13;
    /**
     * Stored as a signed 64-bit varint. A value near 1.7e12 needs 41 bits and so 6 bytes, while
     * any negative value always takes 10 bytes.
     */
    private long time_;
    /**
     * <code>int64 time = 13;</code>
     * @return The time.
     */
    @java.lang.Override
    public long getTime() {
      return time_;
    }
    /**
     * <code>int64 time = 13;</code>
     * @param value The time to set.
     */
    private void setTime(long value) {

      // No check: any long is stored.
      time_ = value;
    }
    /**
     * <code>int64 time = 13;</code>
     */
    private void clearTime() {

      // Zero is left out of the encoding.
      time_ = 0L;
    }

    /**
     * It becomes tag 112 (14 << 3 | 0), a varint.
     */
    public static final int RANK_FIELD_NUMBER = 14;
    /**
     * A signed int64. Small positive ranks take one byte after the tag, and negative ones take
     * ten.
     */
    private long rank_;
    /**
     * <code>int64 rank = 14;</code>
     * @return The rank.
     */
    @java.lang.Override
    public long getRank() {
      return rank_;
    }
    /**
     * <code>int64 rank = 14;</code>
     * @param value The rank to set.
     */
    private void setRank(long value) {

      // Stored as given.
      rank_ = value;
    }
    /**
     * <code>int64 rank = 14;</code>
     */
    private void clearRank() {

      // Reset to 0L, which is not written.
      rank_ = 0L;
    }

    /**
     * It becomes tag 125 (15 << 3 | 5). This is the last field whose tag still fits in one varint
     * byte.
     */
    public static final int SPEED_FIELD_NUMBER = 15;
    private float speed_;
    /**
     * <code>float speed = 15;</code>
     * @return The speed.
     */
    @java.lang.Override
    public float getSpeed() {
      return speed_;
    }
    /**
     * <code>float speed = 15;</code>
     * @param value The speed to set.
     */
    private void setSpeed(float value) {

      // No range check.
      speed_ = value;
    }
    /**
     * <code>float speed = 15;</code>
     */
    private void clearSpeed() {

      // Reset to 0F, which is not written.
      speed_ = 0F;
    }

    /**
     * It becomes tag 133 (16 << 3 | 5). Since 133 is at least 128, the tag needs two varint bytes,
     * so this field costs 6 bytes when set instead of 5.
     */
    public static final int BEARING_FIELD_NUMBER = 16;
    private float bearing_;
    /**
     * <code>float bearing = 16;</code>
     * @return The bearing.
     */
    @java.lang.Override
    public float getBearing() {
      return bearing_;
    }
    /**
     * <code>float bearing = 16;</code>
     * @param value The bearing to set.
     */
    private void setBearing(float value) {

      // No normalization: values outside any angle range are stored unchanged.
      bearing_ = value;
    }
    /**
     * <code>float bearing = 16;</code>
     */
    private void clearBearing() {

      // Reset to 0F, which is not written.
      bearing_ = 0F;
    }

    /**
     * It becomes tag 141 (17 << 3 | 5), a two-byte tag.
     */
    public static final int AZIMUTH_FIELD_NUMBER = 17;
    private float azimuth_;
    /**
     * <code>float azimuth = 17;</code>
     * @return The azimuth.
     */
    @java.lang.Override
    public float getAzimuth() {
      return azimuth_;
    }
    /**
     * <code>float azimuth = 17;</code>
     * @param value The azimuth to set.
     */
    private void setAzimuth(float value) {

      // Stored as given.
      azimuth_ = value;
    }
    /**
     * <code>float azimuth = 17;</code>
     */
    private void clearAzimuth() {

      // Reset to 0F, which is not written.
      azimuth_ = 0F;
    }

    /**
     * It becomes tag 149 (18 << 3 | 5).
     */
    public static final int PITCH_FIELD_NUMBER = 18;
    private float pitch_;
    /**
     * <code>float pitch = 18;</code>
     * @return The pitch.
     */
    @java.lang.Override
    public float getPitch() {
      return pitch_;
    }
    /**
     * <code>float pitch = 18;</code>
     * @param value The pitch to set.
     */
    private void setPitch(float value) {

      // Stored as given.
      pitch_ = value;
    }
    /**
     * <code>float pitch = 18;</code>
     */
    private void clearPitch() {

      // Reset to 0F, which is not written.
      pitch_ = 0F;
    }

    /**
     * It becomes tag 157 (19 << 3 | 5).
     */
    public static final int ROLL_FIELD_NUMBER = 19;
    private float roll_;
    /**
     * <code>float roll = 19;</code>
     * @return The roll.
     */
    @java.lang.Override
    public float getRoll() {
      return roll_;
    }
    /**
     * <code>float roll = 19;</code>
     * @param value The roll to set.
     */
    private void setRoll(float value) {

      // Stored as given.
      roll_ = value;
    }
    /**
     * <code>float roll = 19;</code>
     */
    private void clearRoll() {

      // Reset to 0F, which is not written.
      roll_ = 0F;
    }

    /**
     * It becomes tag 165 (20 << 3 | 5).
     */
    public static final int BATTERY_LEVEL_FIELD_NUMBER = 20;
    private float batteryLevel_;
    /**
     * <code>float battery_level = 20;</code>
     * @return The batteryLevel.
     */
    @java.lang.Override
    public float getBatteryLevel() {
      return batteryLevel_;
    }
    /**
     * <code>float battery_level = 20;</code>
     * @param value The batteryLevel to set.
     */
    private void setBatteryLevel(float value) {

      // No clamping: values outside any expected range pass through.
      batteryLevel_ = value;
    }
    /**
     * <code>float battery_level = 20;</code>
     */
    private void clearBatteryLevel() {

      // Reset to 0F, so a reading of exactly zero is not written either.
      batteryLevel_ = 0F;
    }

    /**
     * It becomes tag 170 (21 << 3 | 2), a two-byte tag for a string.
     */
    public static final int CATEGORY_FIELD_NUMBER = 21;
    private java.lang.String category_;
    /**
     * <code>string category = 21;</code>
     * @return The category.
     */
    @java.lang.Override
    public java.lang.String getCategory() {
      return category_;
    }
    /**
     * <code>string category = 21;</code>
     * @return The bytes for category.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCategoryBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(category_);
    }
    /**
     * <code>string category = 21;</code>
     * @param value The category to set.
     */
    private void setCategory(
        java.lang.String value) {
      // Null fails here before the assignment.
      java.lang.Class<?> valueClass = value.getClass();

      category_ = value;
    }
    /**
     * <code>string category = 21;</code>
     */
    private void clearCategory() {

      // Back to the empty string.
      category_ = getDefaultInstance().getCategory();
    }
    /**
     * <code>string category = 21;</code>
     * @param value The bytes for category to set.
     */
    private void setCategoryBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Validates UTF-8 before decoding into the field.
      checkByteStringIsUtf8(value);
      category_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 178 (22 << 3 | 2).
     */
    public static final int STYLE_FIELD_NUMBER = 22;
    private java.lang.String style_;
    /**
     * <code>string style = 22;</code>
     * @return The style.
     */
    @java.lang.Override
    public java.lang.String getStyle() {
      return style_;
    }
    /**
     * <code>string style = 22;</code>
     * @return The bytes for style.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getStyleBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(style_);
    }
    /**
     * <code>string style = 22;</code>
     * @param value The style to set.
     */
    private void setStyle(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      style_ = value;
    }
    /**
     * <code>string style = 22;</code>
     */
    private void clearStyle() {

      // Back to the empty string.
      style_ = getDefaultInstance().getStyle();
    }
    /**
     * <code>string style = 22;</code>
     * @param value The bytes for style to set.
     */
    private void setStyleBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Validates UTF-8 first, then stores the decoded text.
      checkByteStringIsUtf8(value);
      style_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 184 (23 << 3 | 0), a varint holding 0 or 1.
     */
    public static final int VISIBLE_FIELD_NUMBER = 23;
    /**
     * false is the default and is never written, so a reader cannot tell an explicit false from an
     * absent field.
     */
    private boolean visible_;
    /**
     * <code>bool visible = 23;</code>
     * @return The visible.
     */
    @java.lang.Override
    public boolean isVisible() {
      return visible_;
    }
    /**
     * <code>bool visible = 23;</code>
     * @param value The visible to set.
     */
    private void setVisible(boolean value) {

      // Setting false makes the field the same as unset on the wire.
      visible_ = value;
    }
    /**
     * <code>bool visible = 23;</code>
     */
    private void clearVisible() {

      // Back to false.
      visible_ = false;
    }

    /**
     * It becomes tag 192 (24 << 3 | 0). Nothing here stops visible and hidden from both being
     * true.
     */
    public static final int HIDDEN_FIELD_NUMBER = 24;
    private boolean hidden_;
    /**
     * <code>bool hidden = 24;</code>
     * @return The hidden.
     */
    @java.lang.Override
    public boolean isHidden() {
      return hidden_;
    }
    /**
     * <code>bool hidden = 24;</code>
     * @param value The hidden to set.
     */
    private void setHidden(boolean value) {

      // Stored without reference to visible.
      hidden_ = value;
    }
    /**
     * <code>bool hidden = 24;</code>
     */
    private void clearHidden() {

      // Back to false, which is not written.
      hidden_ = false;
    }

    /**
     * Writes each field only when it differs from its default, in ascending field order. Floats
     * are compared with !=, so -0.0F counts as equal to 0F and is dropped, while NaN differs from
     * 0F and is written.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (!tag_.isEmpty()) {
        // Strings are compared with isEmpty, not against the default instance.
        output.writeString(1, getTag());
      }
      if (!name_.isEmpty()) {
        output.writeString(2, getName());
      }
      if (!description_.isEmpty()) {
        output.writeString(3, getDescription());
      }
      if (latitude_ != 0F) {
        // Four fixed bytes follow the one-byte tag 77.
        output.writeFloat(9, latitude_);
      }
      if (longitude_ != 0F) {
        output.writeFloat(10, longitude_);
      }
      if (altitude_ != 0F) {
        output.writeFloat(11, altitude_);
      }
      if (accuracy_ != 0F) {
        output.writeFloat(12, accuracy_);
      }
      if (time_ != 0L) {
        // Varint encoding: small values are short and negative values take 10 bytes.
        output.writeInt64(13, time_);
      }
      if (rank_ != 0L) {
        output.writeInt64(14, rank_);
      }
      if (speed_ != 0F) {
        // The last float whose tag fits in one byte.
        output.writeFloat(15, speed_);
      }
      if (bearing_ != 0F) {
        // From here on the tags need two bytes.
        output.writeFloat(16, bearing_);
      }
      if (azimuth_ != 0F) {
        output.writeFloat(17, azimuth_);
      }
      if (pitch_ != 0F) {
        output.writeFloat(18, pitch_);
      }
      if (roll_ != 0F) {
        output.writeFloat(19, roll_);
      }
      if (batteryLevel_ != 0F) {
        output.writeFloat(20, batteryLevel_);
      }
      if (!category_.isEmpty()) {
        // Tag 170, written as two bytes, then the length and the UTF-8 text.
        output.writeString(21, getCategory());
      }
      if (!style_.isEmpty()) {
        output.writeString(22, getStyle());
      }
      if (visible_) {
        // Only true reaches this line, so the written value is always 1.
        output.writeBool(23, visible_);
      }
      if (hidden_) {
        output.writeBool(24, hidden_);
      }
    }

    /**
     * Must match writeTo field by field, or the length prefixes written by enclosing messages
     * would be wrong. A Node with only latitude and bearing set totals 5 + 6 = 11 bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!tag_.isEmpty()) {
        // A tag of "ab" adds 1 + 1 + 2 = 4 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getTag());
      }
      if (!name_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getName());
      }
      if (!description_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getDescription());
      }
      if (latitude_ != 0F) {
        // 1 tag byte plus 4 float bytes, so 5.
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(9, latitude_);
      }
      if (longitude_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(10, longitude_);
      }
      if (altitude_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(11, altitude_);
      }
      if (accuracy_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(12, accuracy_);
      }
      if (time_ != 0L) {
        // A time of 1 costs 1 tag byte plus 1 varint byte, so 2.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(13, time_);
      }
      if (rank_ != 0L) {
        // A rank of -1 costs 1 + 10 = 11 bytes, because negative int64 varints are always ten
        // bytes long.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(14, rank_);
      }
      if (speed_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(15, speed_);
      }
      if (bearing_ != 0F) {
        // 2 tag bytes plus 4 float bytes, so 6.
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(16, bearing_);
      }
      if (azimuth_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(17, azimuth_);
      }
      if (pitch_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(18, pitch_);
      }
      if (roll_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(19, roll_);
      }
      if (batteryLevel_ != 0F) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(20, batteryLevel_);
      }
      if (!category_.isEmpty()) {
        // Two tag bytes, then a length varint, then the UTF-8 bytes: category "x" gives 2 + 1 + 1
        // = 4.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(21, getCategory());
      }
      if (!style_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(22, getStyle());
      }
      if (visible_) {
        // 2 tag bytes plus 1 value byte, so 3.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(23, visible_);
      }
      if (hidden_) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(24, hidden_);
      }
      // Stored so that later calls, including those made by enclosing messages while writing,
      // return at once.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parse overload uses DEFAULT_INSTANCE as the prototype and ends in the
     * MERGE_FROM_STREAM case below.
     */
    public static Mft.Node parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is accepted but the Node parse loop never uses it, because no field is a
     * message.
     */
    public static Mft.Node parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array gives a Node equal to the default.
     */
    public static Mft.Node parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Mft.Node parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the whole stream as one Node.
     */
    public static Mft.Node parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Node parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a length prefix first, so several Nodes can follow one another in one stream.
     */
    public static Mft.Node parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Mft.Node parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a caller-owned CodedInputStream up to its current limit.
     */
    public static Mft.Node parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Node parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Begins from the all-default Node. The first setter triggers the copy.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies only the prototype's non-default fields. For example, zero floats and false flags in
     * the prototype are not copied.
     */
    public static Builder newBuilder(Mft.Node prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Each mutator runs copyOnWrite and then the matching private setter on the working instance,
     * so built Nodes are not affected by later builder calls.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Mft.Node, Builder> implements
        Mft.NodeOrBuilder {
      /**
       * Depends on DEFAULT_INSTANCE already existing.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string tag = 1;</code>
       * @return The tag.
       */
      @java.lang.Override
      public java.lang.String getTag() {
        // Reads the working instance directly.
        return instance.getTag();
      }
      /**
       * <code>string tag = 1;</code>
       * @return The bytes for tag.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTagBytes() {
        return instance.getTagBytes();
      }
      /**
       * <code>string tag = 1;</code>
       * @param value The tag to set.
       * @return This builder for chaining.
       */
      public Builder setTag(
          java.lang.String value) {
        // copyOnWrite must come before the change. Skipping it would let the setter change a Node
        // already returned by build().
        copyOnWrite();
        instance.setTag(value);
        return this;
      }
      /**
       * <code>string tag = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearTag() {
        // Even clearing goes through copyOnWrite.
        copyOnWrite();
        instance.clearTag();
        return this;
      }
      /**
       * <code>string tag = 1;</code>
       * @param value The bytes for tag to set.
       * @return This builder for chaining.
       */
      public Builder setTagBytes(
          com.google.protobuf.ByteString value) {
        // A value that fails UTF-8 validation throws after the copy has been made, leaving the old
        // tag in place.
        copyOnWrite();
        instance.setTagBytes(value);
        return this;
      }

      /**
       * <code>string name = 2;</code>
       * @return The name.
       */
      @java.lang.Override
      public java.lang.String getName() {
        // Reads straight from the working instance.
        return instance.getName();
      }
      /**
       * <code>string name = 2;</code>
       * @return The bytes for name.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 2;</code>
       * @param value The name to set.
       * @return This builder for chaining.
       */
      public Builder setName(
          java.lang.String value) {
        // Null fails in the instance setter after the copy.
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 2;</code>
       * @param value The bytes for name to set.
       * @return This builder for chaining.
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        // Validated inside the instance setter.
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>string description = 3;</code>
       * @return The description.
       */
      @java.lang.Override
      public java.lang.String getDescription() {
        return instance.getDescription();
      }
      /**
       * <code>string description = 3;</code>
       * @return The bytes for description.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDescriptionBytes() {
        return instance.getDescriptionBytes();
      }
      /**
       * <code>string description = 3;</code>
       * @param value The description to set.
       * @return This builder for chaining.
       */
      public Builder setDescription(
          java.lang.String value) {
        // Null values fail inside the instance setter.
        copyOnWrite();
        instance.setDescription(value);
        return this;
      }
      /**
       * <code>string description = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearDescription() {
        copyOnWrite();
        instance.clearDescription();
        return this;
      }
      /**
       * <code>string description = 3;</code>
       * @param value The bytes for description to set.
       * @return This builder for chaining.
       */
      public Builder setDescriptionBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 is rejected inside the instance setter.
        copyOnWrite();
        instance.setDescriptionBytes(value);
        return this;
      }

      /**
       * <code>float latitude = 9;</code>
       * @return The latitude.
       */
      @java.lang.Override
      public float getLatitude() {
        return instance.getLatitude();
      }
      /**
       * <code>float latitude = 9;</code>
       * @param value The latitude to set.
       * @return This builder for chaining.
       */
      public Builder setLatitude(float value) {
        // No range check here or in the instance setter, so any float, including NaN, ends up in
        // the message.
        copyOnWrite();
        instance.setLatitude(value);
        return this;
      }
      /**
       * <code>float latitude = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearLatitude() {
        // Clearing to zero means field 9 is left out when writing.
        copyOnWrite();
        instance.clearLatitude();
        return this;
      }

      /**
       * <code>float longitude = 10;</code>
       * @return The longitude.
       */
      @java.lang.Override
      public float getLongitude() {
        return instance.getLongitude();
      }
      /**
       * <code>float longitude = 10;</code>
       * @param value The longitude to set.
       * @return This builder for chaining.
       */
      public Builder setLongitude(float value) {
        // Stored as given.
        copyOnWrite();
        instance.setLongitude(value);
        return this;
      }
      /**
       * <code>float longitude = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearLongitude() {
        copyOnWrite();
        instance.clearLongitude();
        return this;
      }

      /**
       * <code>float altitude = 11;</code>
       * @return The altitude.
       */
      @java.lang.Override
      public float getAltitude() {
        return instance.getAltitude();
      }
      /**
       * <code>float altitude = 11;</code>
       * @param value The altitude to set.
       * @return This builder for chaining.
       */
      public Builder setAltitude(float value) {
        // Stored as given.
        copyOnWrite();
        instance.setAltitude(value);
        return this;
      }
      /**
       * <code>float altitude = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearAltitude() {
        copyOnWrite();
        instance.clearAltitude();
        return this;
      }

      /**
       * <code>float accuracy = 12;</code>
       * @return The accuracy.
       */
      @java.lang.Override
      public float getAccuracy() {
        return instance.getAccuracy();
      }
      /**
       * <code>float accuracy = 12;</code>
       * @param value The accuracy to set.
       * @return This builder for chaining.
       */
      public Builder setAccuracy(float value) {
        // Stored as given.
        copyOnWrite();
        instance.setAccuracy(value);
        return this;
      }
      /**
       * <code>float accuracy = 12;</code>
       * @return This builder for chaining.
       */
      public Builder clearAccuracy() {
        copyOnWrite();
        instance.clearAccuracy();
        return this;
      }

      /**
       * <code>int64 time = 13;</code>
       * @return The time.
       */
      @java.lang.Override
      public long getTime() {
        return instance.getTime();
      }
      /**
       * <code>int64 time = 13;</code>
       * @param value The time to set.
       * @return This builder for chaining.
       */
      public Builder setTime(long value) {
        // Any long is accepted. Negative values cost ten bytes once encoded.
        copyOnWrite();
        instance.setTime(value);
        return this;
      }
      /**
       * <code>int64 time = 13;</code>
       * @return This builder for chaining.
       */
      public Builder clearTime() {
        // Zero means the field is not written.
        copyOnWrite();
        instance.clearTime();
        return this;
      }

      /**
       * <code>int64 rank = 14;</code>
       * @return The rank.
       */
      @java.lang.Override
      public long getRank() {
        return instance.getRank();
      }
      /**
       * <code>int64 rank = 14;</code>
       * @param value The rank to set.
       * @return This builder for chaining.
       */
      public Builder setRank(long value) {
        // Accepted as given, including negative values.
        copyOnWrite();
        instance.setRank(value);
        return this;
      }
      /**
       * <code>int64 rank = 14;</code>
       * @return This builder for chaining.
       */
      public Builder clearRank() {
        copyOnWrite();
        instance.clearRank();
        return this;
      }

      /**
       * <code>float speed = 15;</code>
       * @return The speed.
       */
      @java.lang.Override
      public float getSpeed() {
        return instance.getSpeed();
      }
      /**
       * <code>float speed = 15;</code>
       * @param value The speed to set.
       * @return This builder for chaining.
       */
      public Builder setSpeed(float value) {
        // No validation.
        copyOnWrite();
        instance.setSpeed(value);
        return this;
      }
      /**
       * <code>float speed = 15;</code>
       * @return This builder for chaining.
       */
      public Builder clearSpeed() {
        copyOnWrite();
        instance.clearSpeed();
        return this;
      }

      /**
       * <code>float bearing = 16;</code>
       * @return The bearing.
       */
      @java.lang.Override
      public float getBearing() {
        return instance.getBearing();
      }
      /**
       * <code>float bearing = 16;</code>
       * @param value The bearing to set.
       * @return This builder for chaining.
       */
      public Builder setBearing(float value) {
        // No normalization of the angle.
        copyOnWrite();
        instance.setBearing(value);
        return this;
      }
      /**
       * <code>float bearing = 16;</code>
       * @return This builder for chaining.
       */
      public Builder clearBearing() {
        copyOnWrite();
        instance.clearBearing();
        return this;
      }

      /**
       * <code>float azimuth = 17;</code>
       * @return The azimuth.
       */
      @java.lang.Override
      public float getAzimuth() {
        return instance.getAzimuth();
      }
      /**
       * <code>float azimuth = 17;</code>
       * @param value The azimuth to set.
       * @return This builder for chaining.
       */
      public Builder setAzimuth(float value) {
        // Stored unchanged.
        copyOnWrite();
        instance.setAzimuth(value);
        return this;
      }
      /**
       * <code>float azimuth = 17;</code>
       * @return This builder for chaining.
       */
      public Builder clearAzimuth() {
        copyOnWrite();
        instance.clearAzimuth();
        return this;
      }

      /**
       * <code>float pitch = 18;</code>
       * @return The pitch.
       */
      @java.lang.Override
      public float getPitch() {
        return instance.getPitch();
      }
      /**
       * <code>float pitch = 18;</code>
       * @param value The pitch to set.
       * @return This builder for chaining.
       */
      public Builder setPitch(float value) {
        // Stored unchanged.
        copyOnWrite();
        instance.setPitch(value);
        return this;
      }
      /**
       * <code>float pitch = 18;</code>
       * @return This builder for chaining.
       */
      public Builder clearPitch() {
        copyOnWrite();
        instance.clearPitch();
        return this;
      }

      /**
       * <code>float roll = 19;</code>
       * @return The roll.
       */
      @java.lang.Override
      public float getRoll() {
        return instance.getRoll();
      }
      /**
       * <code>float roll = 19;</code>
       * @param value The roll to set.
       * @return This builder for chaining.
       */
      public Builder setRoll(float value) {
        // Stored unchanged.
        copyOnWrite();
        instance.setRoll(value);
        return this;
      }
      /**
       * <code>float roll = 19;</code>
       * @return This builder for chaining.
       */
      public Builder clearRoll() {
        copyOnWrite();
        instance.clearRoll();
        return this;
      }

      /**
       * <code>float battery_level = 20;</code>
       * @return The batteryLevel.
       */
      @java.lang.Override
      public float getBatteryLevel() {
        return instance.getBatteryLevel();
      }
      /**
       * <code>float battery_level = 20;</code>
       * @param value The batteryLevel to set.
       * @return This builder for chaining.
       */
      public Builder setBatteryLevel(float value) {
        // No clamping to any range.
        copyOnWrite();
        instance.setBatteryLevel(value);
        return this;
      }
      /**
       * <code>float battery_level = 20;</code>
       * @return This builder for chaining.
       */
      public Builder clearBatteryLevel() {
        copyOnWrite();
        instance.clearBatteryLevel();
        return this;
      }

      /**
       * <code>string category = 21;</code>
       * @return The category.
       */
      @java.lang.Override
      public java.lang.String getCategory() {
        return instance.getCategory();
      }
      /**
       * <code>string category = 21;</code>
       * @return The bytes for category.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCategoryBytes() {
        return instance.getCategoryBytes();
      }
      /**
       * <code>string category = 21;</code>
       * @param value The category to set.
       * @return This builder for chaining.
       */
      public Builder setCategory(
          java.lang.String value) {
        // Null fails in the instance setter.
        copyOnWrite();
        instance.setCategory(value);
        return this;
      }
      /**
       * <code>string category = 21;</code>
       * @return This builder for chaining.
       */
      public Builder clearCategory() {
        copyOnWrite();
        instance.clearCategory();
        return this;
      }
      /**
       * <code>string category = 21;</code>
       * @param value The bytes for category to set.
       * @return This builder for chaining.
       */
      public Builder setCategoryBytes(
          com.google.protobuf.ByteString value) {
        // UTF-8 validation happens in the instance setter.
        copyOnWrite();
        instance.setCategoryBytes(value);
        return this;
      }

      /**
       * <code>string style = 22;</code>
       * @return The style.
       */
      @java.lang.Override
      public java.lang.String getStyle() {
        return instance.getStyle();
      }
      /**
       * <code>string style = 22;</code>
       * @return The bytes for style.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getStyleBytes() {
        return instance.getStyleBytes();
      }
      /**
       * <code>string style = 22;</code>
       * @param value The style to set.
       * @return This builder for chaining.
       */
      public Builder setStyle(
          java.lang.String value) {
        // Null fails in the instance setter.
        copyOnWrite();
        instance.setStyle(value);
        return this;
      }
      /**
       * <code>string style = 22;</code>
       * @return This builder for chaining.
       */
      public Builder clearStyle() {
        copyOnWrite();
        instance.clearStyle();
        return this;
      }
      /**
       * <code>string style = 22;</code>
       * @param value The bytes for style to set.
       * @return This builder for chaining.
       */
      public Builder setStyleBytes(
          com.google.protobuf.ByteString value) {
        // Validated in the instance setter.
        copyOnWrite();
        instance.setStyleBytes(value);
        return this;
      }

      /**
       * <code>bool visible = 23;</code>
       * @return The visible.
       */
      @java.lang.Override
      public boolean isVisible() {
        return instance.isVisible();
      }
      /**
       * <code>bool visible = 23;</code>
       * @param value The visible to set.
       * @return This builder for chaining.
       */
      public Builder setVisible(boolean value) {
        // Passing false gives the same encoding as never setting the field.
        copyOnWrite();
        instance.setVisible(value);
        return this;
      }
      /**
       * <code>bool visible = 23;</code>
       * @return This builder for chaining.
       */
      public Builder clearVisible() {
        copyOnWrite();
        instance.clearVisible();
        return this;
      }

      /**
       * <code>bool hidden = 24;</code>
       * @return The hidden.
       */
      @java.lang.Override
      public boolean isHidden() {
        return instance.isHidden();
      }
      /**
       * <code>bool hidden = 24;</code>
       * @param value The hidden to set.
       * @return This builder for chaining.
       */
      public Builder setHidden(boolean value) {
        // Independent of visible: no cross-check between the two flags.
        copyOnWrite();
        instance.setHidden(value);
        return this;
      }
      /**
       * <code>bool hidden = 24;</code>
       * @return This builder for chaining.
       */
      public Builder clearHidden() {
        copyOnWrite();
        instance.clearHidden();
        return this;
      }
    }
    /**
     * Dispatch point the library calls for every Node operation. The parse loop, visitor merge and
     * default lookup all live here.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Mft.Node();
        }
        case IS_INITIALIZED: {
          // No field needs to be set, so every Node counts as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Every field is a String or a primitive, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // Each scalar passes a has-flag equal to "differs from default". During a merge, a field
          // from other replaces this one's only when other's value is non-default.
          Visitor visitor = (Visitor) arg0;
          Mft.Node other = (Mft.Node) arg1;
          tag_ = visitor.visitString(!tag_.isEmpty(), tag_,
              !other.tag_.isEmpty(), other.tag_);
          name_ = visitor.visitString(!name_.isEmpty(), name_,
              !other.name_.isEmpty(), other.name_);
          description_ = visitor.visitString(!description_.isEmpty(), description_,
              !other.description_.isEmpty(), other.description_);
          // Floats use != 0F as the has-flag. A merge from another Node whose latitude is 0 keeps
          // this one's latitude; a latitude of 3.5 replaces it.
          latitude_ = visitor.visitFloat(latitude_ != 0F, latitude_,
              other.latitude_ != 0F, other.latitude_);
          longitude_ = visitor.visitFloat(longitude_ != 0F, longitude_,
              other.longitude_ != 0F, other.longitude_);
          altitude_ = visitor.visitFloat(altitude_ != 0F, altitude_,
              other.altitude_ != 0F, other.altitude_);
          accuracy_ = visitor.visitFloat(accuracy_ != 0F, accuracy_,
              other.accuracy_ != 0F, other.accuracy_);
          // Longs use != 0L as the has-flag, so a zero time in other never overwrites a set one.
          time_ = visitor.visitLong(time_ != 0L, time_,
              other.time_ != 0L, other.time_);
          rank_ = visitor.visitLong(rank_ != 0L, rank_,
              other.rank_ != 0L, other.rank_);
          speed_ = visitor.visitFloat(speed_ != 0F, speed_,
              other.speed_ != 0F, other.speed_);
          bearing_ = visitor.visitFloat(bearing_ != 0F, bearing_,
              other.bearing_ != 0F, other.bearing_);
          azimuth_ = visitor.visitFloat(azimuth_ != 0F, azimuth_,
              other.azimuth_ != 0F, other.azimuth_);
          pitch_ = visitor.visitFloat(pitch_ != 0F, pitch_,
              other.pitch_ != 0F, other.pitch_);
          roll_ = visitor.visitFloat(roll_ != 0F, roll_,
              other.roll_ != 0F, other.roll_);
          batteryLevel_ = visitor.visitFloat(batteryLevel_ != 0F, batteryLevel_,
              other.batteryLevel_ != 0F, other.batteryLevel_);
          category_ = visitor.visitString(!category_.isEmpty(), category_,
              !other.category_.isEmpty(), other.category_);
          style_ = visitor.visitString(!style_.isEmpty(), style_,
              !other.style_.isEmpty(), other.style_);
          // Booleans use their own value as the has-flag. So merging can turn visible from false
          // to true, but a false in other never turns a true back to false.
          visible_ = visitor.visitBoolean(visible_, visible_,
              other.visible_, other.visible_);
          hidden_ = visitor.visitBoolean(hidden_, hidden_,
              other.hidden_, other.hidden_);
          return this;
        }
        // Tag loop for Node. The case labels are precomputed tags (field << 3 | wire type), so a
        // field sent with an unexpected wire type does not match its case and is skipped.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 marks the end of input or of the current limit.
                case 0:
                  done = true;
                  break;
                // Field 1, length-delimited.
                case 10: {
                  tag_ = input.readStringRequireUtf8();
                  break;
                }
                case 18: {
                  name_ = input.readStringRequireUtf8();
                  break;
                }
                case 26: {
                  description_ = input.readStringRequireUtf8();
                  break;
                }
                // 77 = 9 << 3 | 5: latitude as four fixed bytes.
                case 77: {
                  latitude_ = input.readFloat();
                  break;
                }
                case 85: {
                  longitude_ = input.readFloat();
                  break;
                }
                case 93: {
                  altitude_ = input.readFloat();
                  break;
                }
                case 101: {
                  accuracy_ = input.readFloat();
                  break;
                }
                // 104 = 13 << 3 | 0: time as a varint.
                case 104: {
                  time_ = input.readInt64();
                  break;
                }
                // 112 = 14 << 3 | 0: rank as a varint.
                case 112: {
                  rank_ = input.readInt64();
                  break;
                }
                case 125: {
                  speed_ = input.readFloat();
                  break;
                }
                // 133 = 16 << 3 | 5: the first tag here that arrives as two bytes; readTag returns
                // it already decoded.
                case 133: {
                  bearing_ = input.readFloat();
                  break;
                }
                case 141: {
                  azimuth_ = input.readFloat();
                  break;
                }
                case 149: {
                  pitch_ = input.readFloat();
                  break;
                }
                case 157: {
                  roll_ = input.readFloat();
                  break;
                }
                case 165: {
                  batteryLevel_ = input.readFloat();
                  break;
                }
                // 170 = 21 << 3 | 2: category text.
                case 170: {
                  category_ = input.readStringRequireUtf8();
                  break;
                }
                case 178: {
                  style_ = input.readStringRequireUtf8();
                  break;
                }
                // 184 = 23 << 3 | 0. readBool treats any non-zero varint as true.
                case 184: {
                  visible_ = input.readBool();
                  break;
                }
                case 192: {
                  hidden_ = input.readBool();
                  break;
                }
                // Unknown or mismatched tags are skipped and discarded. Only an end-group tag
                // makes skipField return false and stop the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled Node to the exception before wrapping it, because
            // dynamicMethod cannot throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Turns plain I/O errors into InvalidProtocolBufferException so callers see one
            // exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // After a successful parse, control falls through to here; the parsed data is in the
          // merged-into instance, not in the object returned.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one shared parser, with double-checked locking on the class.
          com.google.protobuf.Parser<Mft.Node> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.Node.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Mft.Node>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable all-default Node. Binary, Message2 and Stream return it from getNode when their
     * node is absent.
     */
    private static final Mft.Node DEFAULT_INSTANCE;
    static {
      // Frozen inside static initialization, before any caller can see it.
      Node defaultInstance = new Node();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.Node getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so that the double-checked publication in GET_PARSER is seen correctly by other
     * threads.
     */
    private static volatile com.google.protobuf.Parser<Mft.Node> PARSER;

    /**
     * Returns the cached parser through getParserForType.
     */
    public static com.google.protobuf.Parser<Mft.Node> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by Node and Node.Builder.
   */
  public interface NodeOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string tag = 1;</code>
     * @return The tag.
     */
    java.lang.String getTag();
    /**
     * <code>string tag = 1;</code>
     * @return The bytes for tag.
     */
    com.google.protobuf.ByteString
        getTagBytes();

    /**
     * <code>string name = 2;</code>
     * @return The name.
     */
    java.lang.String getName();
    /**
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>string description = 3;</code>
     * @return The description.
     */
    java.lang.String getDescription();
    /**
     * <code>string description = 3;</code>
     * @return The bytes for description.
     */
    com.google.protobuf.ByteString
        getDescriptionBytes();

    /**
     * <code>float latitude = 9;</code>
     * @return The latitude.
     */
    float getLatitude();

    /**
     * <code>float longitude = 10;</code>
     * @return The longitude.
     */
    float getLongitude();

    /**
     * <code>float altitude = 11;</code>
     * @return The altitude.
     */
    float getAltitude();

    /**
     * <code>float accuracy = 12;</code>
     * @return The accuracy.
     */
    float getAccuracy();

    /**
     * <code>int64 time = 13;</code>
     * @return The time.
     */
    long getTime();

    /**
     * <code>int64 rank = 14;</code>
     * @return The rank.
     */
    long getRank();

    /**
     * <code>float speed = 15;</code>
     * @return The speed.
     */
    float getSpeed();

    /**
     * <code>float bearing = 16;</code>
     * @return The bearing.
     */
    float getBearing();

    /**
     * <code>float azimuth = 17;</code>
     * @return The azimuth.
     */
    float getAzimuth();

    /**
     * <code>float pitch = 18;</code>
     * @return The pitch.
     */
    float getPitch();

    /**
     * <code>float roll = 19;</code>
     * @return The roll.
     */
    float getRoll();

    /**
     * <code>float battery_level = 20;</code>
     * @return The batteryLevel.
     */
    float getBatteryLevel();

    /**
     * <code>string category = 21;</code>
     * @return The category.
     */
    java.lang.String getCategory();
    /**
     * <code>string category = 21;</code>
     * @return The bytes for category.
     */
    com.google.protobuf.ByteString
        getCategoryBytes();

    /**
     * <code>string style = 22;</code>
     * @return The style.
     */
    java.lang.String getStyle();
    /**
     * <code>string style = 22;</code>
     * @return The bytes for style.
     */
    com.google.protobuf.ByteString
        getStyleBytes();

    /**
     * <code>bool visible = 23;</code>
     * @return The visible.
     */
    boolean isVisible();

    /**
     * <code>bool hidden = 24;</code>
     * @return The hidden.
     */
    boolean isHidden();
  }
  /**
   * Pairs an optional Binary (field 1) with raw bytes (field 2). Unlike the scalar fields
   * elsewhere, the Binary has real presence, tracked by whether binary_ is null.
   */
  public  static final class Picture extends
      GeneratedMessageLite<
          Picture, Picture.Builder> implements
      PictureOrBuilder {
    /**
     * Only the payload needs a default. binary_ stays null, which means absent.
     */
    private Picture() {
      data_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * It becomes tag 10: field 1, length-delimited sub-message.
     */
    public static final int BINARY_FIELD_NUMBER = 1;
    /**
     * null means absent. A non-null value is a built, immutable Binary.
     */
    private Binary binary_;
    /**
     * <code>Binary binary = 1;</code>
     */
    @java.lang.Override
    public boolean hasBinary() {
      // The only way to tell an absent Binary from one whose fields are all defaults.
      return binary_ != null;
    }
    /**
     * <code>Binary binary = 1;</code>
     */
    @java.lang.Override
    public Binary getBinary() {
      // Never returns null: an absent field reads as Binary's default instance.
      return binary_ == null ? Binary.getDefaultInstance() : binary_;
    }
    private void setBinary(Binary value) {
  // Null values fail here, so hasBinary can only become true with a real value.
  java.lang.Class<?> valueClass = value.getClass();
  binary_ = value;
    }
    private void setBinary(
        Binary.Builder builderForValue) {
      // Builds the builder's current state now. Later changes to that builder do not reach this
      // field.
      binary_ = builderForValue.build();
    }
    /**
     * <code>Binary binary = 1;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeBinary(Binary value) {
      // A field-wise merge runs only when a non-default Binary is already present. For example, an
      // existing contentType "a" merged with a value setting only expires 5 keeps both. Otherwise
      // the value replaces the field by reference.
      if (binary_ != null &&
          binary_ != Binary.getDefaultInstance()) {
        binary_ =
            Binary.newBuilder(binary_).mergeFrom(value).buildPartial();
      } else {
        // Taken when the field is absent or holds the default instance itself. The default is
        // compared by reference, so an equal but separate empty Binary still goes through the
        // merge branch.
        binary_ = value;
      }
    }
    /**
     * <code>Binary binary = 1;</code>
     */
    private void clearBinary() {  binary_ = null;
    }

    /**
     * It becomes tag 18 (2 << 3 | 2).
     */
    public static final int DATA_FIELD_NUMBER = 2;
    /**
     * Never null: it starts as ByteString.EMPTY, and setData rejects null.
     */
    private com.google.protobuf.ByteString data_;
    /**
     * <code>bytes data = 2;</code>
     * @return The data.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getData() {
      return data_;
    }
    /**
     * <code>bytes data = 2;</code>
     * @param value The data to set.
     */
    private void setData(com.google.protobuf.ByteString value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      data_ = value;
    }
    /**
     * <code>bytes data = 2;</code>
     */
    private void clearData() {

      // Back to the shared empty ByteString, which is not written.
      data_ = getDefaultInstance().getData();
    }

    /**
     * The Binary is written whenever it is present, even if all its fields are defaults, because
     * presence is a null test rather than an emptiness test. A present but empty Binary costs 2
     * bytes: the tag and a zero length.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (binary_ != null) {
        output.writeMessage(1, getBinary());
      }
      if (!data_.isEmpty()) {
        // Left out when empty.
        output.writeBytes(2, data_);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Cached total, where -1 means not yet computed. It stays valid because built Pictures are
      // not changed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (binary_ != null) {
        // computeMessageSize adds the tag, the length varint and the nested message's own cached
        // size. An empty Binary gives 1 + 1 + 0 = 2.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getBinary());
      }
      if (!data_.isEmpty()) {
        // A 10-byte payload adds 1 + 1 + 10 = 12 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, data_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every overload parses through DEFAULT_INSTANCE and this class's MERGE_FROM_STREAM case.
     */
    public static Mft.Picture parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed down to the nested Binary parse.
     */
    public static Mft.Picture parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array gives a Picture with no Binary and no payload.
     */
    public static Mft.Picture parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Mft.Picture parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the whole stream as one Picture.
     */
    public static Mft.Picture parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Picture parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a length prefix, so several Pictures can share a stream.
     */
    public static Mft.Picture parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Mft.Picture parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads up to the caller's current limit.
     */
    public static Mft.Picture parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Picture parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with no Binary and an empty payload.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype into a new builder, merging its Binary if it has one.
     */
    public static Builder newBuilder(Mft.Picture prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutators copy the working instance first, so built Pictures stay fixed.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Mft.Picture, Builder> implements
        Mft.PictureOrBuilder {
      /**
       * Relies on DEFAULT_INSTANCE existing already.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>Binary binary = 1;</code>
       */
      @java.lang.Override
      public boolean hasBinary() {
        // Reports presence on the working instance.
        return instance.hasBinary();
      }
      /**
       * <code>Binary binary = 1;</code>
       */
      @java.lang.Override
      public Binary getBinary() {
        // Returns Binary's default instance when none is set.
        return instance.getBinary();
      }
      /**
       * <code>Binary binary = 1;</code>
       */
      public Builder setBinary(Binary value) {
        // Replaces any current Binary outright, with no merging.
        copyOnWrite();
        instance.setBinary(value);
        return this;
        }
      /**
       * <code>Binary binary = 1;</code>
       */
      public Builder setBinary(
          Binary.Builder builderForValue) {
        // The nested builder is built at call time. Later changes to it are not seen.
        copyOnWrite();
        instance.setBinary(builderForValue);
        return this;
      }
      /**
       * <code>Binary binary = 1;</code>
       */
      public Builder mergeBinary(Binary value) {
        // Merges into an existing non-default Binary, or installs the value if there is none.
        copyOnWrite();
        instance.mergeBinary(value);
        return this;
      }
      /**
       * <code>Binary binary = 1;</code>
       */
      public Builder clearBinary() {  copyOnWrite();
        // Sets the field back to null, so hasBinary becomes false and writeTo leaves out field 1.
        instance.clearBinary();
        return this;
      }

      /**
       * <code>bytes data = 2;</code>
       * @return The data.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getData() {
        // Returns the working instance's immutable payload.
        return instance.getData();
      }
      /**
       * <code>bytes data = 2;</code>
       * @param value The data to set.
       * @return This builder for chaining.
       */
      public Builder setData(com.google.protobuf.ByteString value) {
        // Null fails in the instance setter after the copy.
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <code>bytes data = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearData() {
        // Restores the empty payload.
        copyOnWrite();
        instance.clearData();
        return this;
      }
    }
    /**
     * Dispatch point for Picture's creation, merge, parse and parser lookup.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Mft.Picture();
        }
        case IS_INITIALIZED: {
          // Nothing needs to be set, so every Picture counts as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // The Binary field holds an immutable built message and the payload is an immutable
          // ByteString, so nothing is frozen here.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // Merge and comparison visitor entry.
          Visitor visitor = (Visitor) arg0;
          Mft.Picture other = (Mft.Picture) arg1;
          // When both sides hold a Binary, a merge combines them field by field. Otherwise
          // whichever one is present is kept.
          binary_ = visitor.visitMessage(binary_, other.binary_);
          // The payload's has-flag compares by reference to ByteString.EMPTY.
          data_ = visitor.visitByteString(data_ != com.google.protobuf.ByteString.EMPTY, data_,
              other.data_ != com.google.protobuf.ByteString.EMPTY, other.data_);
          return this;
        }
        // Tag loop for Picture. Nested Binary messages are parsed with the same registry.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // When field 1 appears more than once, the later occurrence is merged into the
                // earlier one rather than replacing it. A first Binary carrying contentHash and a
                // second carrying expires give both.
                case 10: {
                  Binary.Builder subBuilder = null;
                  if (binary_ != null) {
                    subBuilder = binary_.toBuilder();
                  }
                  // Parses the nested Binary within its own length limit.
                  binary_ = input.readMessage(Binary.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Fields from the newly read Binary override the earlier ones where set.
                    subBuilder.mergeFrom(binary_);
                    // buildPartial skips the initialization check, which Binary does not need.
                    binary_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // 18 = 2 << 3 | 2. A repeated payload field replaces the earlier bytes.
                case 18: {
                  data_ = input.readBytes();
                  break;
                }
                default: {
                  // Unknown fields are skipped and discarded.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Carries the partly parsed Picture with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Turns I/O errors into the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Parsing falls through to here. The returned default is not the parsed result.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // One shared parser, created under the class lock on first use.
          com.google.protobuf.Parser<Mft.Picture> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.Picture.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Mft.Picture>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable default with no Binary and an empty payload. getPicture on a ChunkElement returns
     * it for other cases.
     */
    private static final Mft.Picture DEFAULT_INSTANCE;
    static {
      // Frozen during class initialization.
      Picture defaultInstance = new Picture();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.Picture getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile for the double-checked publication above.
     */
    private static volatile com.google.protobuf.Parser<Mft.Picture> PARSER;

    /**
     * Returns the shared parser.
     */
    public static com.google.protobuf.Parser<Mft.Picture> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by Picture and its builder. hasBinary is the only way to test presence.
   */
  public interface PictureOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>Binary binary = 1;</code>
     */
    boolean hasBinary();
    /**
     * <code>Binary binary = 1;</code>
     */
    Binary getBinary();

    /**
     * <code>bytes data = 2;</code>
     * @return The data.
     */
    com.google.protobuf.ByteString getData();
  }
  /**
   * Wraps an optional Node together with a compression flag, two text fields and an int64. It
   * appears both as a Picture's field 1 and as one ChunkElement case.
   */
  public  static final class Binary extends
      GeneratedMessageLite<
          Binary, Binary.Builder> implements
      BinaryOrBuilder {
    /**
     * The two strings start empty. node_ starts null, meaning absent, and the scalars start at
     * false and 0L.
     */
    private Binary() {
      contentHash_ = "";
      contentType_ = "";
    }
    /**
     * It becomes tag 10 (1 << 3 | 2).
     */
    public static final int NODE_FIELD_NUMBER = 1;
    /**
     * null means absent. When set, it holds a built, immutable Node.
     */
    private Node node_;
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.Override
    public boolean hasNode() {
      // Presence test; getNode cannot tell absent from default.
      return node_ != null;
    }
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.Override
    public Node getNode() {
      // Falls back to Node's shared default, so callers never get null.
      return node_ == null ? Node.getDefaultInstance() : node_;
    }
    private void setNode(Node value) {
  // Null fails here before the field changes.
  java.lang.Class<?> valueClass = value.getClass();
  node_ = value;
    }
    private void setNode(
        Node.Builder builderForValue) {
      // Builds the nested builder's state now. Later changes to it do not reach this field.
      node_ = builderForValue.build();
    }
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeNode(Node value) {
      // Field-wise merge only when a non-default Node is already present: an existing name kept
      // alongside an incoming latitude gives a Node with both. Otherwise the value is installed as
      // is.
      if (node_ != null &&
          node_ != Node.getDefaultInstance()) {
        node_ =
            Node.newBuilder(node_).mergeFrom(value).buildPartial();
      } else {
        // Also taken when node_ is Node's default instance itself, compared by reference.
        node_ = value;
      }
    }
    /**
     * <code>Node node = 1;</code>
     */
    private void clearNode() {  node_ = null;
    }

    /**
     * It becomes tag 16 (2 << 3 | 0), a varint 0 or 1.
     */
    public static final int COMPRESSED_FIELD_NUMBER = 2;
    /**
     * Only records a flag: nothing in this class compresses or decompresses anything. false is the
     * default and is not written.
     */
    private boolean compressed_;
    /**
     * <code>bool compressed = 2;</code>
     * @return The compressed.
     */
    @java.lang.Override
    public boolean isCompressed() {
      return compressed_;
    }
    /**
     * <code>bool compressed = 2;</code>
     * @param value The compressed to set.
     */
    private void setCompressed(boolean value) {

      // Setting false gives the same encoding as leaving the field unset.
      compressed_ = value;
    }
    /**
     * <code>bool compressed = 2;</code>
     */
    private void clearCompressed() {

      // Back to false.
      compressed_ = false;
    }

    /**
     * It becomes tag 26 (3 << 3 | 2).
     */
    public static final int CONTENT_HASH_FIELD_NUMBER = 3;
    /**
     * Stored as text, so a hash must be carried in a textual form. Raw bytes that fail UTF-8
     * validation are rejected by setContentHashBytes and by the parser.
     */
    private java.lang.String contentHash_;
    /**
     * <code>string content_hash = 3;</code>
     * @return The contentHash.
     */
    @java.lang.Override
    public java.lang.String getContentHash() {
      return contentHash_;
    }
    /**
     * <code>string content_hash = 3;</code>
     * @return The bytes for contentHash.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getContentHashBytes() {
      // Encodes a new ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(contentHash_);
    }
    /**
     * <code>string content_hash = 3;</code>
     * @param value The contentHash to set.
     */
    private void setContentHash(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      contentHash_ = value;
    }
    /**
     * <code>string content_hash = 3;</code>
     */
    private void clearContentHash() {

      // Back to the empty string.
      contentHash_ = getDefaultInstance().getContentHash();
    }
    /**
     * <code>string content_hash = 3;</code>
     * @param value The bytes for contentHash to set.
     */
    private void setContentHashBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Validate, then decode. An invalid sequence throws and keeps the old value.
      checkByteStringIsUtf8(value);
      contentHash_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 34 (4 << 3 | 2).
     */
    public static final int CONTENT_TYPE_FIELD_NUMBER = 4;
    private java.lang.String contentType_;
    /**
     * <code>string content_type = 4;</code>
     * @return The contentType.
     */
    @java.lang.Override
    public java.lang.String getContentType() {
      return contentType_;
    }
    /**
     * <code>string content_type = 4;</code>
     * @return The bytes for contentType.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getContentTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(contentType_);
    }
    /**
     * <code>string content_type = 4;</code>
     * @param value The contentType to set.
     */
    private void setContentType(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      contentType_ = value;
    }
    /**
     * <code>string content_type = 4;</code>
     */
    private void clearContentType() {

      // Back to the empty string, which is not written.
      contentType_ = getDefaultInstance().getContentType();
    }
    /**
     * <code>string content_type = 4;</code>
     * @param value The bytes for contentType to set.
     */
    private void setContentTypeBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Rejects invalid UTF-8 before assigning.
      checkByteStringIsUtf8(value);
      contentType_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 40 (5 << 3 | 0).
     */
    public static final int EXPIRES_FIELD_NUMBER = 5;
    /**
     * A signed 64-bit varint. Zero counts as unset and is not written; negative values cost ten
     * bytes.
     */
    private long expires_;
    /**
     * <code>int64 expires = 5;</code>
     * @return The expires.
     */
    @java.lang.Override
    public long getExpires() {
      return expires_;
    }
    /**
     * <code>int64 expires = 5;</code>
     * @param value The expires to set.
     */
    private void setExpires(long value) {

      // No check on the value.
      expires_ = value;
    }
    /**
     * <code>int64 expires = 5;</code>
     */
    private void clearExpires() {

      // Reset to zero, which is left out when writing.
      expires_ = 0L;
    }

    /**
     * The Node is written whenever it is present. The other fields are written only when
     * non-default, in field order.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (node_ != null) {
        // Written as tag, length, then the Node's own bytes.
        output.writeMessage(1, getNode());
      }
      if (compressed_) {
        // Only reached when true, so the byte written is 1.
        output.writeBool(2, compressed_);
      }
      if (!contentHash_.isEmpty()) {
        output.writeString(3, getContentHash());
      }
      if (!contentType_.isEmpty()) {
        output.writeString(4, getContentType());
      }
      if (expires_ != 0L) {
        // Varint encoding of the signed value.
        output.writeInt64(5, expires_);
      }
    }

    /**
     * Must match writeTo. A Binary with compressed true and expires 1 totals (1 + 1) + (1 + 1) = 4
     * bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (node_ != null) {
        // Includes the nested Node's cached size plus its length prefix and tag.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getNode());
      }
      if (compressed_) {
        // 1 tag byte plus 1 value byte.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, compressed_);
      }
      if (!contentHash_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getContentHash());
      }
      if (!contentType_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getContentType());
      }
      if (expires_ != 0L) {
        // A negative expires gives 1 + 10 = 11 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(5, expires_);
      }
      // Cached for later calls, including the size checks made by enclosing Picture and
      // ChunkElement.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parse overloads end in the MERGE_FROM_STREAM case below.
     */
    public static Mft.Binary parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed down into the nested Node parse.
     */
    public static Mft.Binary parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array gives a default Binary.
     */
    public static Mft.Binary parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Mft.Binary parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the entire stream.
     */
    public static Mft.Binary parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Binary parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed form, for several messages in one stream.
     */
    public static Mft.Binary parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Mft.Binary parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads within the caller's current limit.
     */
    public static Mft.Binary parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Binary parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with no Node and default scalars.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges a copy of the prototype into a new builder.
     */
    public static Builder newBuilder(Mft.Binary prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutators run copyOnWrite before changing the working instance.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Mft.Binary, Builder> implements
        Mft.BinaryOrBuilder {
      /**
       * Requires the static default to be initialized.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>Node node = 1;</code>
       */
      @java.lang.Override
      public boolean hasNode() {
        // Presence of the nested Node in the working instance.
        return instance.hasNode();
      }
      /**
       * <code>Node node = 1;</code>
       */
      @java.lang.Override
      public Node getNode() {
        // Returns Node's default when none is set.
        return instance.getNode();
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder setNode(Node value) {
        // Replaces any current Node, with no merge.
        copyOnWrite();
        instance.setNode(value);
        return this;
        }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder setNode(
          Node.Builder builderForValue) {
        // Builds from the nested builder at call time.
        copyOnWrite();
        instance.setNode(builderForValue);
        return this;
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder mergeNode(Node value) {
        // Merges into an existing Node, or installs the value.
        copyOnWrite();
        instance.mergeNode(value);
        return this;
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder clearNode() {  copyOnWrite();
        // Removes the Node, so hasNode becomes false.
        instance.clearNode();
        return this;
      }

      /**
       * <code>bool compressed = 2;</code>
       * @return The compressed.
       */
      @java.lang.Override
      public boolean isCompressed() {
        // Reads the working instance directly.
        return instance.isCompressed();
      }
      /**
       * <code>bool compressed = 2;</code>
       * @param value The compressed to set.
       * @return This builder for chaining.
       */
      public Builder setCompressed(boolean value) {
        // false gives the same encoding as unset.
        copyOnWrite();
        instance.setCompressed(value);
        return this;
      }
      /**
       * <code>bool compressed = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearCompressed() {
        // Back to false.
        copyOnWrite();
        instance.clearCompressed();
        return this;
      }

      /**
       * <code>string content_hash = 3;</code>
       * @return The contentHash.
       */
      @java.lang.Override
      public java.lang.String getContentHash() {
        // Reads the working instance directly.
        return instance.getContentHash();
      }
      /**
       * <code>string content_hash = 3;</code>
       * @return The bytes for contentHash.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getContentHashBytes() {
        // Re-encodes on each call.
        return instance.getContentHashBytes();
      }
      /**
       * <code>string content_hash = 3;</code>
       * @param value The contentHash to set.
       * @return This builder for chaining.
       */
      public Builder setContentHash(
          java.lang.String value) {
        // Null fails inside the instance setter.
        copyOnWrite();
        instance.setContentHash(value);
        return this;
      }
      /**
       * <code>string content_hash = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearContentHash() {
        // Back to empty.
        copyOnWrite();
        instance.clearContentHash();
        return this;
      }
      /**
       * <code>string content_hash = 3;</code>
       * @param value The bytes for contentHash to set.
       * @return This builder for chaining.
       */
      public Builder setContentHashBytes(
          com.google.protobuf.ByteString value) {
        // UTF-8 validation inside the instance setter.
        copyOnWrite();
        instance.setContentHashBytes(value);
        return this;
      }

      /**
       * <code>string content_type = 4;</code>
       * @return The contentType.
       */
      @java.lang.Override
      public java.lang.String getContentType() {
        // Reads the working instance directly.
        return instance.getContentType();
      }
      /**
       * <code>string content_type = 4;</code>
       * @return The bytes for contentType.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getContentTypeBytes() {
        // Re-encodes on each call.
        return instance.getContentTypeBytes();
      }
      /**
       * <code>string content_type = 4;</code>
       * @param value The contentType to set.
       * @return This builder for chaining.
       */
      public Builder setContentType(
          java.lang.String value) {
        // Null fails inside the instance setter.
        copyOnWrite();
        instance.setContentType(value);
        return this;
      }
      /**
       * <code>string content_type = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearContentType() {
        // Back to empty.
        copyOnWrite();
        instance.clearContentType();
        return this;
      }
      /**
       * <code>string content_type = 4;</code>
       * @param value The bytes for contentType to set.
       * @return This builder for chaining.
       */
      public Builder setContentTypeBytes(
          com.google.protobuf.ByteString value) {
        // UTF-8 validation inside the instance setter.
        copyOnWrite();
        instance.setContentTypeBytes(value);
        return this;
      }

      /**
       * <code>int64 expires = 5;</code>
       * @return The expires.
       */
      @java.lang.Override
      public long getExpires() {
        // Reads the working instance directly.
        return instance.getExpires();
      }
      /**
       * <code>int64 expires = 5;</code>
       * @param value The expires to set.
       * @return This builder for chaining.
       */
      public Builder setExpires(long value) {
        // Any long value is accepted.
        copyOnWrite();
        instance.setExpires(value);
        return this;
      }
      /**
       * <code>int64 expires = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearExpires() {
        // Zero means the field is not written.
        copyOnWrite();
        instance.clearExpires();
        return this;
      }
    }
    /**
     * Dispatch point for Binary's library operations.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Mft.Binary();
        }
        case IS_INITIALIZED: {
          // No field needs to be set, so every Binary counts as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // The Node is an immutable built message and the rest are immutable values, so there is
          // nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Mft.Binary other = (Mft.Binary) arg1;
          // A merge combines two present Nodes field by field, or keeps whichever one is present.
          node_ = visitor.visitMessage(node_, other.node_);
          // The boolean is its own has-flag, so a merge can set compressed but never clear it.
          compressed_ = visitor.visitBoolean(compressed_, compressed_,
              other.compressed_, other.compressed_);
          // Empty strings in other never overwrite set ones during a merge.
          contentHash_ = visitor.visitString(!contentHash_.isEmpty(), contentHash_,
              !other.contentHash_.isEmpty(), other.contentHash_);
          contentType_ = visitor.visitString(!contentType_.isEmpty(), contentType_,
              !other.contentType_.isEmpty(), other.contentType_);
          // A zero expires in other leaves this one's value in place.
          expires_ = visitor.visitLong(expires_ != 0L, expires_,
              other.expires_ != 0L, other.expires_);
          return this;
        }
        // Tag loop for Binary. The nested Node is parsed with the same registry.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // A repeated Node field merges into the earlier Node instead of replacing it.
                case 10: {
                  Node.Builder subBuilder = null;
                  if (node_ != null) {
                    subBuilder = node_.toBuilder();
                  }
                  // Parses the nested Node within its length limit.
                  node_ = input.readMessage(Node.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Fields the later Node sets override the earlier ones.
                    subBuilder.mergeFrom(node_);
                    node_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // 16 = 2 << 3 | 0. Any non-zero varint reads as true.
                case 16: {
                  compressed_ = input.readBool();
                  break;
                }
                // 26 = 3 << 3 | 2, text checked for valid UTF-8.
                case 26: {
                  contentHash_ = input.readStringRequireUtf8();
                  break;
                }
                // 34 = 4 << 3 | 2.
                case 34: {
                  contentType_ = input.readStringRequireUtf8();
                  break;
                }
                // 40 = 5 << 3 | 0, a varint.
                case 40: {
                  expires_ = input.readInt64();
                  break;
                }
                // Unknown tags are skipped and discarded.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Carries the partly parsed Binary with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Turns I/O errors into InvalidProtocolBufferException.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Returned after parsing falls through; the parsed data is in the merged-into instance.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Shared parser, created once under the class lock.
          com.google.protobuf.Parser<Mft.Binary> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.Binary.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Mft.Binary>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable default Binary. Picture and ChunkElement getters return it when no Binary is held.
     */
    private static final Mft.Binary DEFAULT_INSTANCE;
    static {
      // Frozen during class initialization.
      Binary defaultInstance = new Binary();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.Binary getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so the parser published in GET_PARSER is seen fully built.
     */
    private static volatile com.google.protobuf.Parser<Mft.Binary> PARSER;

    /**
     * Returns the shared parser.
     */
    public static com.google.protobuf.Parser<Mft.Binary> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by Binary and its builder.
   */
  public interface BinaryOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>Node node = 1;</code>
     */
    boolean hasNode();
    /**
     * <code>Node node = 1;</code>
     */
    Node getNode();

    /**
     * <code>bool compressed = 2;</code>
     * @return The compressed.
     */
    boolean isCompressed();

    /**
     * <code>string content_hash = 3;</code>
     * @return The contentHash.
     */
    java.lang.String getContentHash();
    /**
     * <code>string content_hash = 3;</code>
     * @return The bytes for contentHash.
     */
    com.google.protobuf.ByteString
        getContentHashBytes();

    /**
     * <code>string content_type = 4;</code>
     * @return The contentType.
     */
    java.lang.String getContentType();
    /**
     * <code>string content_type = 4;</code>
     * @return The bytes for contentType.
     */
    com.google.protobuf.ByteString
        getContentTypeBytes();

    /**
     * <code>int64 expires = 5;</code>
     * @return The expires.
     */
    long getExpires();
  }
  /**
   * Carries an optional Node and a text string. It implements the MessageOrBuilder interface
   * declared in this holder, not the library interface of the same name.
   */
  public  static final class Message2 extends
      GeneratedMessageLite<
          Message2, Message2.Builder> implements
      MessageOrBuilder {
    /**
     * Only the string needs a default; node_ starts null, meaning absent.
     */
    private Message2() {
      text_ = "";
    }
    /**
     * It becomes tag 10 (1 << 3 | 2).
     */
    public static final int NODE_FIELD_NUMBER = 1;
    /**
     * null means absent; when set, it holds a built Node.
     */
    private Node node_;
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.Override
    public boolean hasNode() {
      // Presence test for the nested Node.
      return node_ != null;
    }
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.Override
    public Node getNode() {
      // Falls back to Node's shared default, so the result is never null.
      return node_ == null ? Node.getDefaultInstance() : node_;
    }
    private void setNode(Node value) {
  // Null fails before the assignment.
  java.lang.Class<?> valueClass = value.getClass();
  node_ = value;
    }
    private void setNode(
        Node.Builder builderForValue) {
      // Built at call time from the nested builder.
      node_ = builderForValue.build();
    }
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeNode(Node value) {
      // Merges field by field into a present, non-default Node: an existing tag with an incoming
      // name keeps both. Otherwise the value is installed.
      if (node_ != null &&
          node_ != Node.getDefaultInstance()) {
        node_ =
            Node.newBuilder(node_).mergeFrom(value).buildPartial();
      } else {
        // Taken when the Node is absent or is the default instance itself.
        node_ = value;
      }
    }
    /**
     * <code>Node node = 1;</code>
     */
    private void clearNode() {  node_ = null;
    }

    /**
     * It becomes tag 18 (2 << 3 | 2).
     */
    public static final int TEXT_FIELD_NUMBER = 2;
    /**
     * Never null: it starts empty, and null is rejected by both setters.
     */
    private java.lang.String text_;
    /**
     * <code>string text = 2;</code>
     * @return The text.
     */
    @java.lang.Override
    public java.lang.String getText() {
      return text_;
    }
    /**
     * <code>string text = 2;</code>
     * @return The bytes for text.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTextBytes() {
      // Encodes a new ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }
    /**
     * <code>string text = 2;</code>
     * @param value The text to set.
     */
    private void setText(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      text_ = value;
    }
    /**
     * <code>string text = 2;</code>
     */
    private void clearText() {

      // Back to the empty string.
      text_ = getDefaultInstance().getText();
    }
    /**
     * <code>string text = 2;</code>
     * @param value The bytes for text to set.
     */
    private void setTextBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Validates UTF-8 before decoding.
      checkByteStringIsUtf8(value);
      text_ = value.toStringUtf8();

    }

    /**
     * The Node is written when present, even if all its fields are default. Empty text is left
     * out.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (node_ != null) {
        output.writeMessage(1, getNode());
      }
      if (!text_.isEmpty()) {
        output.writeString(2, getText());
      }
    }

    /**
     * Must match writeTo. A Message2 with a present but empty Node and text "hi" totals 2 + 4 = 6
     * bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (node_ != null) {
        // Tag, length prefix and nested size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getNode());
      }
      if (!text_.isEmpty()) {
        // Tag, length, then the UTF-8 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getText());
      }
      // Cached for later calls; the message does not change after being built.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parse overloads go through DEFAULT_INSTANCE and the tag loop below.
     */
    public static Mft.Message2 parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed into the nested Node parse.
     */
    public static Mft.Message2 parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array gives a default Message2.
     */
    public static Mft.Message2 parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Mft.Message2 parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the whole stream.
     */
    public static Mft.Message2 parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Message2 parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed form.
     */
    public static Mft.Message2 parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Mft.Message2 parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads within the caller's current limit.
     */
    public static Mft.Message2 parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Message2 parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with no Node and empty text.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype into a new builder.
     */
    public static Builder newBuilder(Mft.Message2 prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutators copy the working instance before changing it.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Mft.Message2, Builder> implements
        Mft.MessageOrBuilder {
      /**
       * Needs DEFAULT_INSTANCE initialized first.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>Node node = 1;</code>
       */
      @java.lang.Override
      public boolean hasNode() {
        // Presence of the nested Node.
        return instance.hasNode();
      }
      /**
       * <code>Node node = 1;</code>
       */
      @java.lang.Override
      public Node getNode() {
        // Default Node when absent.
        return instance.getNode();
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder setNode(Node value) {
        // Replaces any existing Node.
        copyOnWrite();
        instance.setNode(value);
        return this;
        }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder setNode(
          Node.Builder builderForValue) {
        // Builds from the nested builder at call time.
        copyOnWrite();
        instance.setNode(builderForValue);
        return this;
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder mergeNode(Node value) {
        // Merges into an existing Node, or installs the value.
        copyOnWrite();
        instance.mergeNode(value);
        return this;
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder clearNode() {  copyOnWrite();
        // Removes the Node, so hasNode becomes false.
        instance.clearNode();
        return this;
      }

      /**
       * <code>string text = 2;</code>
       * @return The text.
       */
      @java.lang.Override
      public java.lang.String getText() {
        // Reads the working instance directly.
        return instance.getText();
      }
      /**
       * <code>string text = 2;</code>
       * @return The bytes for text.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTextBytes() {
        // Re-encodes on each call.
        return instance.getTextBytes();
      }
      /**
       * <code>string text = 2;</code>
       * @param value The text to set.
       * @return This builder for chaining.
       */
      public Builder setText(
          java.lang.String value) {
        // Null fails inside the instance setter.
        copyOnWrite();
        instance.setText(value);
        return this;
      }
      /**
       * <code>string text = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearText() {
        // Back to empty.
        copyOnWrite();
        instance.clearText();
        return this;
      }
      /**
       * <code>string text = 2;</code>
       * @param value The bytes for text to set.
       * @return This builder for chaining.
       */
      public Builder setTextBytes(
          com.google.protobuf.ByteString value) {
        // UTF-8 validation inside the instance setter.
        copyOnWrite();
        instance.setTextBytes(value);
        return this;
      }
    }
    /**
     * Dispatch point for Message2's library operations.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Mft.Message2();
        }
        case IS_INITIALIZED: {
          // No field needs to be set.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // All fields are already immutable.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Mft.Message2 other = (Mft.Message2) arg1;
          // A merge combines two present Nodes or keeps whichever one is present.
          node_ = visitor.visitMessage(node_, other.node_);
          // An empty text in other does not replace this one's.
          text_ = visitor.visitString(!text_.isEmpty(), text_,
              !other.text_.isEmpty(), other.text_);
          return this;
        }
        // Tag loop for Message2.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // A repeated Node field merges into the earlier Node.
                case 10: {
                  Node.Builder subBuilder = null;
                  if (node_ != null) {
                    subBuilder = node_.toBuilder();
                  }
                  // Parses the nested Node within its length limit.
                  node_ = input.readMessage(Node.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Fields set in the later Node override the earlier ones.
                    subBuilder.mergeFrom(node_);
                    node_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // 18 = 2 << 3 | 2; a later text replaces an earlier one.
                case 18: {
                  text_ = input.readStringRequireUtf8();
                  break;
                }
                // Unknown tags are skipped and discarded.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Carries the partly filled Message2 with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Turns I/O failures into the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Returned after parsing falls through.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Shared parser, created on first request.
          com.google.protobuf.Parser<Mft.Message2> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.Message2.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Mft.Message2>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable default Message2, returned by ChunkElement.getMessage for other cases.
     */
    private static final Mft.Message2 DEFAULT_INSTANCE;
    static {
      // Frozen during class initialization.
      Message2 defaultInstance = new Message2();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.Message2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile for double-checked publication.
     */
    private static volatile com.google.protobuf.Parser<Mft.Message2> PARSER;

    /**
     * Returns the shared parser.
     */
    public static com.google.protobuf.Parser<Mft.Message2> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for Message2 and its builder. Only the name matches the library interface; this
   * is a separate type.
   */
  public interface MessageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>Node node = 1;</code>
     */
    boolean hasNode();
    /**
     * <code>Node node = 1;</code>
     */
    Node getNode();

    /**
     * <code>string text = 2;</code>
     * @return The text.
     */
    java.lang.String getText();
    /**
     * <code>string text = 2;</code>
     * @return The bytes for text.
     */
    com.google.protobuf.ByteString
        getTextBytes();
  }
  /**
   * Same layout as Message2 (an optional Node plus text, fields 1 and 2), so bytes from one parse
   * as the other. ChunkElement keeps them apart by field number: 1 for Stream, 2 for Message2.
   */
  public  static final class Stream extends
      GeneratedMessageLite<
          Stream, Stream.Builder> implements
      StreamOrBuilder {
    /**
     * Only the string needs a default; node_ starts null.
     */
    private Stream() {
      text_ = "";
    }
    /**
     * It becomes tag 10 (1 << 3 | 2).
     */
    public static final int NODE_FIELD_NUMBER = 1;
    /**
     * null means absent.
     */
    private Node node_;
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.Override
    public boolean hasNode() {
      // Presence test for the Node.
      return node_ != null;
    }
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.Override
    public Node getNode() {
      // Never null: falls back to the default Node.
      return node_ == null ? Node.getDefaultInstance() : node_;
    }
    private void setNode(Node value) {
  // Null fails before the assignment.
  java.lang.Class<?> valueClass = value.getClass();
  node_ = value;
    }
    private void setNode(
        Node.Builder builderForValue) {
      // Built at call time from the nested builder.
      node_ = builderForValue.build();
    }
    /**
     * <code>Node node = 1;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeNode(Node value) {
      // Field-wise merge only into a present, non-default Node; otherwise the value is installed.
      if (node_ != null &&
          node_ != Node.getDefaultInstance()) {
        node_ =
            Node.newBuilder(node_).mergeFrom(value).buildPartial();
      } else {
        // Absent or default-instance Node: the incoming value is taken by reference.
        node_ = value;
      }
    }
    /**
     * <code>Node node = 1;</code>
     */
    private void clearNode() {  node_ = null;
    }

    /**
     * It becomes tag 18 (2 << 3 | 2).
     */
    public static final int TEXT_FIELD_NUMBER = 2;
    /**
     * Never null: it starts empty and both setters reject null.
     */
    private java.lang.String text_;
    /**
     * <code>string text = 2;</code>
     * @return The text.
     */
    @java.lang.Override
    public java.lang.String getText() {
      return text_;
    }
    /**
     * <code>string text = 2;</code>
     * @return The bytes for text.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTextBytes() {
      // New UTF-8 ByteString each call.
      return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }
    /**
     * <code>string text = 2;</code>
     * @param value The text to set.
     */
    private void setText(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      text_ = value;
    }
    /**
     * <code>string text = 2;</code>
     */
    private void clearText() {

      // Back to empty.
      text_ = getDefaultInstance().getText();
    }
    /**
     * <code>string text = 2;</code>
     * @param value The bytes for text to set.
     */
    private void setTextBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // UTF-8 is validated before the field changes.
      checkByteStringIsUtf8(value);
      text_ = value.toStringUtf8();

    }

    /**
     * Writes the Node when present and the text when non-empty, in field order.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (node_ != null) {
        output.writeMessage(1, getNode());
      }
      if (!text_.isEmpty()) {
        output.writeString(2, getText());
      }
    }

    /**
     * Must match writeTo. Text "abc" alone gives 1 + 1 + 3 = 5 bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (node_ != null) {
        // Tag, length prefix and nested size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getNode());
      }
      if (!text_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getText());
      }
      // Cached for later calls.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parse overloads end in the MERGE_FROM_STREAM case below.
     */
    public static Mft.Stream parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed into the nested Node parse.
     */
    public static Mft.Stream parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array gives a default Stream.
     */
    public static Mft.Stream parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Mft.Stream parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the whole stream.
     */
    public static Mft.Stream parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Stream parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed form.
     */
    public static Mft.Stream parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Mft.Stream parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads within the caller's current limit.
     */
    public static Mft.Stream parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Stream parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default Stream.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype into a new builder.
     */
    public static Builder newBuilder(Mft.Stream prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutators copy first, so built Streams are not changed.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Mft.Stream, Builder> implements
        Mft.StreamOrBuilder {
      /**
       * Relies on the static default.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>Node node = 1;</code>
       */
      @java.lang.Override
      public boolean hasNode() {
        // Presence of the nested Node.
        return instance.hasNode();
      }
      /**
       * <code>Node node = 1;</code>
       */
      @java.lang.Override
      public Node getNode() {
        // Default Node when absent.
        return instance.getNode();
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder setNode(Node value) {
        // Replaces any existing Node.
        copyOnWrite();
        instance.setNode(value);
        return this;
        }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder setNode(
          Node.Builder builderForValue) {
        // Built at call time.
        copyOnWrite();
        instance.setNode(builderForValue);
        return this;
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder mergeNode(Node value) {
        // Merges into an existing Node, or installs the value.
        copyOnWrite();
        instance.mergeNode(value);
        return this;
      }
      /**
       * <code>Node node = 1;</code>
       */
      public Builder clearNode() {  copyOnWrite();
        // Removes the Node.
        instance.clearNode();
        return this;
      }

      /**
       * <code>string text = 2;</code>
       * @return The text.
       */
      @java.lang.Override
      public java.lang.String getText() {
        // Reads the working instance directly.
        return instance.getText();
      }
      /**
       * <code>string text = 2;</code>
       * @return The bytes for text.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTextBytes() {
        // Re-encodes on each call.
        return instance.getTextBytes();
      }
      /**
       * <code>string text = 2;</code>
       * @param value The text to set.
       * @return This builder for chaining.
       */
      public Builder setText(
          java.lang.String value) {
        // Null fails inside the instance setter.
        copyOnWrite();
        instance.setText(value);
        return this;
      }
      /**
       * <code>string text = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearText() {
        // Back to empty.
        copyOnWrite();
        instance.clearText();
        return this;
      }
      /**
       * <code>string text = 2;</code>
       * @param value The bytes for text to set.
       * @return This builder for chaining.
       */
      public Builder setTextBytes(
          com.google.protobuf.ByteString value) {
        // UTF-8 validation inside the instance setter.
        copyOnWrite();
        instance.setTextBytes(value);
        return this;
      }
    }
    /**
     * Dispatch point for Stream's library operations.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Mft.Stream();
        }
        case IS_INITIALIZED: {
          // No field needs to be set.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // All fields are already immutable.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Mft.Stream other = (Mft.Stream) arg1;
          // A merge combines two present Nodes or keeps whichever one is present.
          node_ = visitor.visitMessage(node_, other.node_);
          // Empty text in other leaves this one's in place.
          text_ = visitor.visitString(!text_.isEmpty(), text_,
              !other.text_.isEmpty(), other.text_);
          return this;
        }
        // Tag loop for Stream.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // A repeated Node field merges into the earlier one.
                case 10: {
                  Node.Builder subBuilder = null;
                  if (node_ != null) {
                    subBuilder = node_.toBuilder();
                  }
                  // Parses within the nested length limit.
                  node_ = input.readMessage(Node.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Later fields override earlier ones where set.
                    subBuilder.mergeFrom(node_);
                    node_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // A later text replaces an earlier one.
                case 18: {
                  text_ = input.readStringRequireUtf8();
                  break;
                }
                // Unknown tags are skipped and discarded.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Carries the partial Stream with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Turns I/O failures into the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Returned after parsing falls through.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Shared parser, created once.
          com.google.protobuf.Parser<Mft.Stream> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.Stream.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Mft.Stream>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable default Stream, returned by ChunkElement.getStream for other cases.
     */
    private static final Mft.Stream DEFAULT_INSTANCE;
    static {
      // Frozen during class initialization.
      Stream defaultInstance = new Stream();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.Stream getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile for double-checked publication.
     */
    private static volatile com.google.protobuf.Parser<Mft.Stream> PARSER;

    /**
     * Returns the shared parser.
     */
    public static com.google.protobuf.Parser<Mft.Stream> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for Stream and its builder.
   */
  public interface StreamOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>Node node = 1;</code>
     */
    boolean hasNode();
    /**
     * <code>Node node = 1;</code>
     */
    Node getNode();

    /**
     * <code>string text = 2;</code>
     * @return The text.
     */
    java.lang.String getText();
    /**
     * <code>string text = 2;</code>
     * @return The bytes for text.
     */
    com.google.protobuf.ByteString
        getTextBytes();
  }
  /**
   * Header record: an int64 followed by four text fields, all optional. In a ChunkElement it is
   * case 100 rather than a small number, so its tag costs two bytes.
   */
  public  static final class Metainfo extends
      GeneratedMessageLite<
          Metainfo, Metainfo.Builder> implements
      MetainfoOrBuilder {
    /**
     * Sets all four strings to empty; timestamp_ starts at 0L.
     */
    private Metainfo() {
      title_ = "";
      subtitle_ = "";
      author_ = "";
      version_ = "";
    }
    /**
     * It becomes tag 8 (1 << 3 | 0), a varint.
     */
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    /**
     * Signed 64-bit. Zero counts as unset and is not written.
     */
    private long timestamp_;
    /**
     * <code>int64 timestamp = 1;</code>
     * @return The timestamp.
     */
    @java.lang.Override
    public long getTimestamp() {
      return timestamp_;
    }
    /**
     * <code>int64 timestamp = 1;</code>
     * @param value The timestamp to set.
     */
    private void setTimestamp(long value) {

      // Any long is accepted.
      timestamp_ = value;
    }
    /**
     * <code>int64 timestamp = 1;</code>
     */
    private void clearTimestamp() {

      // Reset to zero, which is left out.
      timestamp_ = 0L;
    }

    /**
     * It becomes tag 18 (2 << 3 | 2).
     */
    public static final int TITLE_FIELD_NUMBER = 2;
    private java.lang.String title_;
    /**
     * <code>string title = 2;</code>
     * @return The title.
     */
    @java.lang.Override
    public java.lang.String getTitle() {
      return title_;
    }
    /**
     * <code>string title = 2;</code>
     * @return The bytes for title.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTitleBytes() {
      // Encodes a new ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(title_);
    }
    /**
     * <code>string title = 2;</code>
     * @param value The title to set.
     */
    private void setTitle(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      title_ = value;
    }
    /**
     * <code>string title = 2;</code>
     */
    private void clearTitle() {

      // Back to empty.
      title_ = getDefaultInstance().getTitle();
    }
    /**
     * <code>string title = 2;</code>
     * @param value The bytes for title to set.
     */
    private void setTitleBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Validate, then decode.
      checkByteStringIsUtf8(value);
      title_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 26 (3 << 3 | 2).
     */
    public static final int SUBTITLE_FIELD_NUMBER = 3;
    private java.lang.String subtitle_;
    /**
     * <code>string subtitle = 3;</code>
     * @return The subtitle.
     */
    @java.lang.Override
    public java.lang.String getSubtitle() {
      return subtitle_;
    }
    /**
     * <code>string subtitle = 3;</code>
     * @return The bytes for subtitle.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSubtitleBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(subtitle_);
    }
    /**
     * <code>string subtitle = 3;</code>
     * @param value The subtitle to set.
     */
    private void setSubtitle(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      subtitle_ = value;
    }
    /**
     * <code>string subtitle = 3;</code>
     */
    private void clearSubtitle() {

      // Back to empty.
      subtitle_ = getDefaultInstance().getSubtitle();
    }
    /**
     * <code>string subtitle = 3;</code>
     * @param value The bytes for subtitle to set.
     */
    private void setSubtitleBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Validate, then decode.
      checkByteStringIsUtf8(value);
      subtitle_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 34 (4 << 3 | 2).
     */
    public static final int AUTHOR_FIELD_NUMBER = 4;
    private java.lang.String author_;
    /**
     * <code>string author = 4;</code>
     * @return The author.
     */
    @java.lang.Override
    public java.lang.String getAuthor() {
      return author_;
    }
    /**
     * <code>string author = 4;</code>
     * @return The bytes for author.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAuthorBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(author_);
    }
    /**
     * <code>string author = 4;</code>
     * @param value The author to set.
     */
    private void setAuthor(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      author_ = value;
    }
    /**
     * <code>string author = 4;</code>
     */
    private void clearAuthor() {

      // Back to empty.
      author_ = getDefaultInstance().getAuthor();
    }
    /**
     * <code>string author = 4;</code>
     * @param value The bytes for author to set.
     */
    private void setAuthorBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Validate, then decode.
      checkByteStringIsUtf8(value);
      author_ = value.toStringUtf8();

    }

    /**
     * It becomes tag 42 (5 << 3 | 2). The text is stored as given, with no format check.
     */
    public static final int VERSION_FIELD_NUMBER = 5;
    private java.lang.String version_;
    /**
     * <code>string version = 5;</code>
     * @return The version.
     */
    @java.lang.Override
    public java.lang.String getVersion() {
      return version_;
    }
    /**
     * <code>string version = 5;</code>
     * @return The bytes for version.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(version_);
    }
    /**
     * <code>string version = 5;</code>
     * @param value The version to set.
     */
    private void setVersion(
        java.lang.String value) {
      // Null values fail here.
      java.lang.Class<?> valueClass = value.getClass();

      version_ = value;
    }
    /**
     * <code>string version = 5;</code>
     */
    private void clearVersion() {

      // Back to empty.
      version_ = getDefaultInstance().getVersion();
    }
    /**
     * <code>string version = 5;</code>
     * @param value The bytes for version to set.
     */
    private void setVersionBytes(
        com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
      // Validate, then decode.
      checkByteStringIsUtf8(value);
      version_ = value.toStringUtf8();

    }

    /**
     * Writes only non-default fields, in field order.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (timestamp_ != 0L) {
        output.writeInt64(1, timestamp_);
      }
      if (!title_.isEmpty()) {
        output.writeString(2, getTitle());
      }
      if (!subtitle_.isEmpty()) {
        output.writeString(3, getSubtitle());
      }
      if (!author_.isEmpty()) {
        output.writeString(4, getAuthor());
      }
      if (!version_.isEmpty()) {
        output.writeString(5, getVersion());
      }
    }

    /**
     * Must match writeTo. A Metainfo with timestamp 1 and title "t" totals 2 + 3 = 5 bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (timestamp_ != 0L) {
        // 1 tag byte plus the varint: 1 byte for small values, 10 for negative ones.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, timestamp_);
      }
      if (!title_.isEmpty()) {
        // Tag, length, then the UTF-8 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getTitle());
      }
      if (!subtitle_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getSubtitle());
      }
      if (!author_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getAuthor());
      }
      if (!version_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getVersion());
      }
      // Cached for later calls.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parse overloads end in the tag loop below.
     */
    public static Mft.Metainfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is accepted but not used, since no field here is a message.
     */
    public static Mft.Metainfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array gives a default Metainfo.
     */
    public static Mft.Metainfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Mft.Metainfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the entire stream.
     */
    public static Mft.Metainfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Metainfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed form.
     */
    public static Mft.Metainfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Mft.Metainfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads within the caller's current limit.
     */
    public static Mft.Metainfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Metainfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default Metainfo.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype into a new builder.
     */
    public static Builder newBuilder(Mft.Metainfo prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutators copy first, so built Metainfo objects stay fixed.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Mft.Metainfo, Builder> implements
        Mft.MetainfoOrBuilder {
      /**
       * Needs DEFAULT_INSTANCE initialized.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int64 timestamp = 1;</code>
       * @return The timestamp.
       */
      @java.lang.Override
      public long getTimestamp() {
        // Reads the working instance directly.
        return instance.getTimestamp();
      }
      /**
       * <code>int64 timestamp = 1;</code>
       * @param value The timestamp to set.
       * @return This builder for chaining.
       */
      public Builder setTimestamp(long value) {
        // Any long is accepted.
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <code>int64 timestamp = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearTimestamp() {
        // Zero means the field is not written.
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <code>string title = 2;</code>
       * @return The title.
       */
      @java.lang.Override
      public java.lang.String getTitle() {
        // Reads the working instance directly.
        return instance.getTitle();
      }
      /**
       * <code>string title = 2;</code>
       * @return The bytes for title.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTitleBytes() {
        return instance.getTitleBytes();
      }
      /**
       * <code>string title = 2;</code>
       * @param value The title to set.
       * @return This builder for chaining.
       */
      public Builder setTitle(
          java.lang.String value) {
        // Null fails inside the instance setter.
        copyOnWrite();
        instance.setTitle(value);
        return this;
      }
      /**
       * <code>string title = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearTitle() {
        copyOnWrite();
        instance.clearTitle();
        return this;
      }
      /**
       * <code>string title = 2;</code>
       * @param value The bytes for title to set.
       * @return This builder for chaining.
       */
      public Builder setTitleBytes(
          com.google.protobuf.ByteString value) {
        // UTF-8 validation inside the instance setter.
        copyOnWrite();
        instance.setTitleBytes(value);
        return this;
      }

      /**
       * <code>string subtitle = 3;</code>
       * @return The subtitle.
       */
      @java.lang.Override
      public java.lang.String getSubtitle() {
        return instance.getSubtitle();
      }
      /**
       * <code>string subtitle = 3;</code>
       * @return The bytes for subtitle.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSubtitleBytes() {
        return instance.getSubtitleBytes();
      }
      /**
       * <code>string subtitle = 3;</code>
       * @param value The subtitle to set.
       * @return This builder for chaining.
       */
      public Builder setSubtitle(
          java.lang.String value) {
        // Null fails inside the instance setter.
        copyOnWrite();
        instance.setSubtitle(value);
        return this;
      }
      /**
       * <code>string subtitle = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearSubtitle() {
        copyOnWrite();
        instance.clearSubtitle();
        return this;
      }
      /**
       * <code>string subtitle = 3;</code>
       * @param value The bytes for subtitle to set.
       * @return This builder for chaining.
       */
      public Builder setSubtitleBytes(
          com.google.protobuf.ByteString value) {
        // Validated inside the instance setter.
        copyOnWrite();
        instance.setSubtitleBytes(value);
        return this;
      }

      /**
       * <code>string author = 4;</code>
       * @return The author.
       */
      @java.lang.Override
      public java.lang.String getAuthor() {
        return instance.getAuthor();
      }
      /**
       * <code>string author = 4;</code>
       * @return The bytes for author.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAuthorBytes() {
        return instance.getAuthorBytes();
      }
      /**
       * <code>string author = 4;</code>
       * @param value The author to set.
       * @return This builder for chaining.
       */
      public Builder setAuthor(
          java.lang.String value) {
        // Null fails inside the instance setter.
        copyOnWrite();
        instance.setAuthor(value);
        return this;
      }
      /**
       * <code>string author = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearAuthor() {
        copyOnWrite();
        instance.clearAuthor();
        return this;
      }
      /**
       * <code>string author = 4;</code>
       * @param value The bytes for author to set.
       * @return This builder for chaining.
       */
      public Builder setAuthorBytes(
          com.google.protobuf.ByteString value) {
        // Validated inside the instance setter.
        copyOnWrite();
        instance.setAuthorBytes(value);
        return this;
      }

      /**
       * <code>string version = 5;</code>
       * @return The version.
       */
      @java.lang.Override
      public java.lang.String getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>string version = 5;</code>
       * @return The bytes for version.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      /**
       * <code>string version = 5;</code>
       * @param value The version to set.
       * @return This builder for chaining.
       */
      public Builder setVersion(
          java.lang.String value) {
        // Null fails inside the instance setter.
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>string version = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }
      /**
       * <code>string version = 5;</code>
       * @param value The bytes for version to set.
       * @return This builder for chaining.
       */
      public Builder setVersionBytes(
          com.google.protobuf.ByteString value) {
        // Validated inside the instance setter.
        copyOnWrite();
        instance.setVersionBytes(value);
        return this;
      }
    }
    /**
     * Dispatch point for Metainfo's library operations.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Mft.Metainfo();
        }
        case IS_INITIALIZED: {
          // No field needs to be set.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // All fields are immutable values.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Mft.Metainfo other = (Mft.Metainfo) arg1;
          // A zero timestamp in other never overwrites a set one during a merge.
          timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
              other.timestamp_ != 0L, other.timestamp_);
          // Empty strings in other leave this one's values in place.
          title_ = visitor.visitString(!title_.isEmpty(), title_,
              !other.title_.isEmpty(), other.title_);
          subtitle_ = visitor.visitString(!subtitle_.isEmpty(), subtitle_,
              !other.subtitle_.isEmpty(), other.subtitle_);
          author_ = visitor.visitString(!author_.isEmpty(), author_,
              !other.author_.isEmpty(), other.author_);
          version_ = visitor.visitString(!version_.isEmpty(), version_,
              !other.version_.isEmpty(), other.version_);
          return this;
        }
        // Tag loop for Metainfo.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 8 = 1 << 3 | 0: timestamp varint.
                case 8: {
                  timestamp_ = input.readInt64();
                  break;
                }
                // 18 = 2 << 3 | 2.
                case 18: {
                  title_ = input.readStringRequireUtf8();
                  break;
                }
                // 26 = 3 << 3 | 2.
                case 26: {
                  subtitle_ = input.readStringRequireUtf8();
                  break;
                }
                // 34 = 4 << 3 | 2.
                case 34: {
                  author_ = input.readStringRequireUtf8();
                  break;
                }
                // 42 = 5 << 3 | 2.
                case 42: {
                  version_ = input.readStringRequireUtf8();
                  break;
                }
                // Unknown tags are skipped and discarded.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Carries the partial Metainfo with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Turns I/O failures into the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Returned after parsing falls through.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Shared parser, created once.
          com.google.protobuf.Parser<Mft.Metainfo> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.Metainfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Mft.Metainfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable default, returned by ChunkElement.getMetainfo for other cases.
     */
    private static final Mft.Metainfo DEFAULT_INSTANCE;
    static {
      // Frozen during class initialization.
      Metainfo defaultInstance = new Metainfo();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.Metainfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile for double-checked publication.
     */
    private static volatile com.google.protobuf.Parser<Mft.Metainfo> PARSER;

    /**
     * Returns the shared parser.
     */
    public static com.google.protobuf.Parser<Mft.Metainfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for Metainfo and its builder.
   */
  public interface MetainfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int64 timestamp = 1;</code>
     * @return The timestamp.
     */
    long getTimestamp();

    /**
     * <code>string title = 2;</code>
     * @return The title.
     */
    java.lang.String getTitle();
    /**
     * <code>string title = 2;</code>
     * @return The bytes for title.
     */
    com.google.protobuf.ByteString
        getTitleBytes();

    /**
     * <code>string subtitle = 3;</code>
     * @return The subtitle.
     */
    java.lang.String getSubtitle();
    /**
     * <code>string subtitle = 3;</code>
     * @return The bytes for subtitle.
     */
    com.google.protobuf.ByteString
        getSubtitleBytes();

    /**
     * <code>string author = 4;</code>
     * @return The author.
     */
    java.lang.String getAuthor();
    /**
     * <code>string author = 4;</code>
     * @return The bytes for author.
     */
    com.google.protobuf.ByteString
        getAuthorBytes();

    /**
     * <code>string version = 5;</code>
     * @return The version.
     */
    java.lang.String getVersion();
    /**
     * <code>string version = 5;</code>
     * @return The bytes for version.
     */
    com.google.protobuf.ByteString
        getVersionBytes();
  }
  /**
   * A grouping of elements.
   */
  public  static final class Chunk extends
      GeneratedMessageLite<
          Chunk, Chunk.Builder> implements
      ChunkOrBuilder {
    /**
     * The private constructor starts with the library's shared empty list. That list cannot be
     * modified, so the first add goes through ensureElementsIsMutable, which swaps in a private
     * copy.
     */
    private Chunk() {
      elements_ = emptyProtobufList();
    }
    /**
     * It becomes tag 10 (1 << 3 | 2), repeated once per element.
     */
    public static final int ELEMENTS_FIELD_NUMBER = 1;
    /**
     * Ordered list of frames. It is made immutable in MAKE_IMMUTABLE once the message is finished,
     * and replaced by a copy before any later change.
     */
    private com.google.protobuf.Internal.ProtobufList<ChunkElement> elements_;
    /**
     * <code>repeated ChunkElement elements = 1;</code>
     */
    @java.lang.Override
    public java.util.List<ChunkElement> getElementsList() {
      // Returns the internal list itself, not a copy. On a built Chunk it has been frozen, so
      // callers cannot change it through this reference.
      return elements_;
    }
    /**
     * <code>repeated ChunkElement elements = 1;</code>
     */
    public java.util.List<? extends ChunkElementOrBuilder>
        getElementsOrBuilderList() {
      // The same list seen through the read-only interface type.
      return elements_;
    }
    /**
     * <code>repeated ChunkElement elements = 1;</code>
     */
    @java.lang.Override
    public int getElementsCount() {
      // Zero for a fresh or cleared Chunk.
      return elements_.size();
    }
    /**
     * <code>repeated ChunkElement elements = 1;</code>
     */
    @java.lang.Override
    public ChunkElement getElements(int index) {
      // An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
      return elements_.get(index);
    }
    /**
     * <code>repeated ChunkElement elements = 1;</code>
     */
    public ChunkElementOrBuilder getElementsOrBuilder(
        int index) {
      // Same lookup as getElements, typed through the interface.
      return elements_.get(index);
    }
    /**
     * Copy on first write for the list: if the current list is frozen (the shared empty list, or
     * one frozen by MAKE_IMMUTABLE), it is replaced by a modifiable copy. Every structural change
     * calls this first.
     */
    private void ensureElementsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<ChunkElement> tmp = elements_;
      if (!tmp.isModifiable()) {
        elements_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void setElements(
        int index, ChunkElement value) {
  // Null values fail here, before the list is copied or changed.
  java.lang.Class<?> valueClass = value.getClass();
  ensureElementsIsMutable();
      // Replaces in place. The index must already exist, so this cannot grow the list.
      elements_.set(index, value);
    }
    private void setElements(
        int index, ChunkElement.Builder builderForValue) {
      ensureElementsIsMutable();
      // Builds the nested builder now; later changes to it do not reach the list.
      elements_.set(index, builderForValue.build());
    }
    private void addElements(ChunkElement value) {
  // Null fails before the list changes.
  java.lang.Class<?> valueClass = value.getClass();
  ensureElementsIsMutable();
      // Appends at the end, so the element's position equals the old size.
      elements_.add(value);
    }
    private void addElements(
        int index, ChunkElement value) {
  java.lang.Class<?> valueClass = value.getClass();
  ensureElementsIsMutable();
      // Inserts and shifts later elements up. The index may equal size, which appends.
      elements_.add(index, value);
    }
    private void addElements(
        ChunkElement.Builder builderForValue) {
      ensureElementsIsMutable();
      // Built at call time.
      elements_.add(builderForValue.build());
    }
    private void addElements(
        int index, ChunkElement.Builder builderForValue) {
      ensureElementsIsMutable();
      // Built at call time and inserted at index.
      elements_.add(index, builderForValue.build());
    }
    private void addAllElements(
        java.lang.Iterable<? extends ChunkElement> values) {
      // The list is made modifiable first, then values are appended in iteration order.
      ensureElementsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, elements_);
    }
    /**
     * Swaps in the shared empty list rather than clearing in place, so a list another built
     * message may share is not touched.
     */
    private void clearElements() {  elements_ = emptyProtobufList();
    }
    private void removeElements(int index) {
      // Copied first if frozen, then the element at index is removed and later ones shift down.
      ensureElementsIsMutable();
      elements_.remove(index);
    }

    /**
     * Writes every element as its own field-1 record, in list order. An empty list writes nothing,
     * and a parse appends records in the order read, so order survives a round trip.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < elements_.size(); i++) {
        output.writeMessage(1, elements_.get(i));
      }
    }

    /**
     * Adds tag, length varint and element bytes for each element. Two elements of 3 and 200 bytes
     * give (1 + 1 + 3) + (1 + 2 + 200) = 208.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < elements_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, elements_.get(i));
      }
      // Cached. It stays valid because the list is frozen once the message is finished.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parse overloads go through DEFAULT_INSTANCE and the tag loop below.
     */
    public static Mft.Chunk parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed into each nested ChunkElement parse.
     */
    public static Mft.Chunk parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array gives a Chunk with no elements.
     */
    public static Mft.Chunk parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Mft.Chunk parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the whole stream as one Chunk.
     */
    public static Mft.Chunk parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Chunk parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed form, for several Chunks in one stream.
     */
    public static Mft.Chunk parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Mft.Chunk parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads within the caller's current limit.
     */
    public static Mft.Chunk parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Mft.Chunk parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with an empty list.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's elements into a new builder.
     */
    public static Builder newBuilder(Mft.Chunk prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * A grouping of elements.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Mft.Chunk, Builder> implements
        Mft.ChunkOrBuilder {
      /**
       * Depends on the static default. The builder's list starts as the default's shared empty
       * list.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      @java.lang.Override
      public java.util.List<ChunkElement> getElementsList() {
        // Wraps the working list as read-only, so every change has to go through the mutators
        // below and their copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getElementsList());
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      @java.lang.Override
      public int getElementsCount() {
        // Reads the working instance's count.
        return instance.getElementsCount();
      }/**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      @java.lang.Override
      public ChunkElement getElements(int index) {
        // Out-of-range indexes throw.
        return instance.getElements(index);
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder setElements(
          int index, ChunkElement value) {
        // copyOnWrite, then replacement at an existing index.
        copyOnWrite();
        instance.setElements(index, value);
        return this;
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder setElements(
          int index, ChunkElement.Builder builderForValue) {
        // Built at call time, then set.
        copyOnWrite();
        instance.setElements(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder addElements(ChunkElement value) {
        // Appends after copyOnWrite.
        copyOnWrite();
        instance.addElements(value);
        return this;
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder addElements(
          int index, ChunkElement value) {
        // Inserts at index after copyOnWrite.
        copyOnWrite();
        instance.addElements(index, value);
        return this;
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder addElements(
          ChunkElement.Builder builderForValue) {
        // Built at call time, then appended.
        copyOnWrite();
        instance.addElements(builderForValue);
        return this;
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder addElements(
          int index, ChunkElement.Builder builderForValue) {
        // Built at call time, then inserted.
        copyOnWrite();
        instance.addElements(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder addAllElements(
          java.lang.Iterable<? extends ChunkElement> values) {
        // Appends all values in iteration order.
        copyOnWrite();
        instance.addAllElements(values);
        return this;
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder clearElements() {  copyOnWrite();
        // Replaces the working list with the shared empty list.
        instance.clearElements();
        return this;
      }
      /**
       * <code>repeated ChunkElement elements = 1;</code>
       */
      public Builder removeElements(int index) {
        // Removes one element; later elements shift down.
        copyOnWrite();
        instance.removeElements(index);
        return this;
      }
    }
    /**
     * Dispatch point for Chunk's library operations.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Mft.Chunk();
        }
        case IS_INITIALIZED: {
          // No field needs to be set.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so that a built Chunk cannot be changed through getElementsList.
          // Chunk is the only message here with a mutable container, so this is the only
          // MAKE_IMMUTABLE case that does any work.
          elements_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Mft.Chunk other = (Mft.Chunk) arg1;
          // During a merge, other's elements are appended after this instance's own elements.
          elements_ = visitor.visitList(elements_, other.elements_);
          return this;
        }
        // Tag loop for Chunk. Each field-1 record adds one element.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Repeated field: every occurrence is appended, never merged. Four records give a
                // list of four.
                case 10: {
                  // The list may still be the frozen shared default, so a modifiable copy is made
                  // before the first add.
                  if (!elements_.isModifiable()) {
                    elements_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(elements_);
                  }
                  // Each element is parsed within its own length limit using the same registry.
                  elements_.add(
                      input.readMessage(ChunkElement.parser(), extensionRegistry));
                  break;
                }
                // Unknown tags are skipped and discarded.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Carries the partly filled Chunk, with the elements read so far, on the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Turns I/O failures into the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Returned after parsing falls through.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Shared parser, created once.
          com.google.protobuf.Parser<Mft.Chunk> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.Chunk.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Mft.Chunk>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable Chunk with an empty list.
     */
    private static final Mft.Chunk DEFAULT_INSTANCE;
    static {
      // makeImmutable here freezes the default's list through MAKE_IMMUTABLE.
      Chunk defaultInstance = new Chunk();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.Chunk getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile for double-checked publication.
     */
    private static volatile com.google.protobuf.Parser<Mft.Chunk> PARSER;

    /**
     * Returns the shared parser.
     */
    public static com.google.protobuf.Parser<Mft.Chunk> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for Chunk and its builder.
   */
  public interface ChunkOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated ChunkElement elements = 1;</code>
     */
    java.util.List<ChunkElement>
        getElementsList();
    /**
     * <code>repeated ChunkElement elements = 1;</code>
     */
    ChunkElement getElements(int index);
    /**
     * <code>repeated ChunkElement elements = 1;</code>
     */
    int getElementsCount();
  }
  /**
   * This is the frame of sorts for other messages.
   */
  public  static final class ChunkElement extends
      GeneratedMessageLite<
          ChunkElement, ChunkElement.Builder> implements
      ChunkElementOrBuilder {
    /**
     * Starts with no case set: elementCase_ is 0 and element_ is null.
     */
    private ChunkElement() {
    }
    /**
     * Field number of the populated case, or 0 when none. It is the only record of which type
     * element_ holds, so every setter and clear changes both fields together.
     */
    private int elementCase_ = 0;
    /**
     * Holds the sub-message for the active case, or null when the case is 0. Getters cast it
     * according to elementCase_.
     */
    private java.lang.Object element_;
    /**
     * The numbers match the field numbers, not the declaration order. METAINFO is declared first
     * but carries 100.
     */
    public enum ElementCase implements com.google.protobuf.Internal.EnumLite {
      METAINFO(100),
      STREAM(1),
      MESSAGE(2),
      BINARY(3),
      PICTURE(4),
      NODE(5),
      BLOB(6),
      ELEMENT_NOT_SET(0);
      private final int value;
      /**
       * Stores the field number that getNumber returns.
       */
      private ElementCase(int value) {
        this.value = value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static ElementCase valueOf(int value) {
        // Same lookup as forNumber.
        return forNumber(value);
      }

      /**
       * Maps a field number to its case. Any number other than 0 through 6 or 100 gives null.
       */
      public static ElementCase forNumber(int value) {
        switch (value) {
          case 1: return STREAM;
          case 2: return MESSAGE;
          case 3: return BINARY;
          case 4: return PICTURE;
          case 5: return NODE;
          case 6: return BLOB;
          case 100: return METAINFO;
          case 0: return ELEMENT_NOT_SET;
          default: return null;
        }
      }
      @java.lang.Override
      public int getNumber() {
        // Returns the field number; ELEMENT_NOT_SET gives 0.
        return this.value;
      }
    };

    @java.lang.Override
    public ElementCase
    getElementCase() {
      // The setters, clears and parse loop only ever assign 0, 1 to 6, or 100, so this lookup
      // always finds a case.
      return ElementCase.forNumber(
          elementCase_);
    }

    /**
     * Drops whichever case was held.
     */
    private void clearElement() {
      elementCase_ = 0;
      element_ = null;
    }

    /**
     * It becomes tag 10 (1 << 3 | 2).
     */
    public static final int STREAM_FIELD_NUMBER = 1;
    /**
     * <code>Stream stream = 1;</code>
     */
    @java.lang.Override
    public Mft.Stream getStream() {
      // Casts only when the stream case is active. For any other case it returns Stream's default,
      // so callers must check getElementCase to tell "not a stream" from "empty stream".
      if (elementCase_ == 1) {
         return (Mft.Stream) element_;
      }
      return Mft.Stream.getDefaultInstance();
    }
    /**
     * <code>Stream stream = 1;</code>
     */
    private void setStream(Mft.Stream value) {
      // Null fails before either field changes, so the case and the value stay consistent.
      java.lang.Class<?> valueClass = value.getClass();
  element_ = value;
      // Setting the case replaces whatever other case was held.
      elementCase_ = 1;
    }
    /**
     * <code>Stream stream = 1;</code>
     */
    private void setStream(
        Mft.Stream.Builder builderForValue) {
      // Built at call time; the previous case is dropped.
      element_ = builderForValue.build();
      elementCase_ = 1;
    }
    /**
     * <code>Stream stream = 1;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeStream(Mft.Stream value) {
      // Merges field by field only when a non-default Stream is already the active case. If a Blob
      // is held, mergeStream(s) discards the Blob and leaves s with case 1.
      if (elementCase_ == 1 &&
          element_ != Mft.Stream.getDefaultInstance()) {
        element_ = Mft.Stream.newBuilder((Mft.Stream) element_)
            .mergeFrom(value).buildPartial();
      } else {
        // Installs the value by reference when no Stream is active.
        element_ = value;
      }
      // Set in both branches, so the case always ends as stream.
      elementCase_ = 1;
    }
    /**
     * <code>Stream stream = 1;</code>
     */
    private void clearStream() {
      // Only acts when stream is the active case. Calling it while a Blob is held leaves the Blob
      // in place.
      if (elementCase_ == 1) {
        elementCase_ = 0;
        element_ = null;
      }
    }

    /**
     * It becomes tag 18 (2 << 3 | 2).
     */
    public static final int MESSAGE_FIELD_NUMBER = 2;
    /**
     * <code>Message2 message = 2;</code>
     */
    @java.lang.Override
    public Mft.Message2 getMessage() {
      // Casts only for case 2; otherwise returns Message2's default.
      if (elementCase_ == 2) {
         return (Mft.Message2) element_;
      }
      return Mft.Message2.getDefaultInstance();
    }
    /**
     * <code>Message2 message = 2;</code>
     */
    private void setMessage(Mft.Message2 value) {
      // Null fails before the case changes.
      java.lang.Class<?> valueClass = value.getClass();
  element_ = value;
      // Any other case is dropped.
      elementCase_ = 2;
    }
    /**
     * <code>Message2 message = 2;</code>
     */
    private void setMessage(
        Mft.Message2.Builder builderForValue) {
      // Built at call time.
      element_ = builderForValue.build();
      elementCase_ = 2;
    }
    /**
     * <code>Message2 message = 2;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeMessage(Mft.Message2 value) {
      // Merges only into an active, non-default Message2; otherwise replaces whatever was held.
      if (elementCase_ == 2 &&
          element_ != Mft.Message2.getDefaultInstance()) {
        element_ = Mft.Message2.newBuilder((Mft.Message2) element_)
            .mergeFrom(value).buildPartial();
      } else {
        element_ = value;
      }
      // Ends with the message case in both branches.
      elementCase_ = 2;
    }
    /**
     * <code>Message2 message = 2;</code>
     */
    private void clearMessage() {
      // No effect unless message is the active case.
      if (elementCase_ == 2) {
        elementCase_ = 0;
        element_ = null;
      }
    }

    /**
     * It becomes tag 26 (3 << 3 | 2).
     */
    public static final int BINARY_FIELD_NUMBER = 3;
    /**
     * <code>Binary binary = 3;</code>
     */
    @java.lang.Override
    public Binary getBinary() {
      // Casts only for case 3; otherwise returns Binary's default.
      if (elementCase_ == 3) {
         return (Binary) element_;
      }
      return Binary.getDefaultInstance();
    }
    /**
     * <code>Binary binary = 3;</code>
     */
    private void setBinary(Binary value) {
      // Null fails before the case changes.
      java.lang.Class<?> valueClass = value.getClass();
  element_ = value;
      // Any other case is dropped.
      elementCase_ = 3;
    }
    /**
     * <code>Binary binary = 3;</code>
     */
    private void setBinary(
        Binary.Builder builderForValue) {
      // Built at call time.
      element_ = builderForValue.build();
      elementCase_ = 3;
    }
    /**
     * <code>Binary binary = 3;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeBinary(Binary value) {
      // Merges only into an active, non-default Binary. An active Binary with contentType "a"
      // merged with one setting expires keeps both.
      if (elementCase_ == 3 &&
          element_ != Binary.getDefaultInstance()) {
        element_ = Binary.newBuilder((Binary) element_)
            .mergeFrom(value).buildPartial();
      } else {
        element_ = value;
      }
      // The case is binary afterward either way.
      elementCase_ = 3;
    }
    /**
     * <code>Binary binary = 3;</code>
     */
    private void clearBinary() {
      // No effect unless binary is active.
      if (elementCase_ == 3) {
        elementCase_ = 0;
        element_ = null;
      }
    }

    /**
     * It becomes tag 34 (4 << 3 | 2).
     */
    public static final int PICTURE_FIELD_NUMBER = 4;
    /**
     * <code>Picture picture = 4;</code>
     */
    @java.lang.Override
    public Mft.Picture getPicture() {
      // Casts only for case 4; otherwise returns Picture's default.
      if (elementCase_ == 4) {
         return (Mft.Picture) element_;
      }
      return Mft.Picture.getDefaultInstance();
    }
    /**
     * <code>Picture picture = 4;</code>
     */
    private void setPicture(Mft.Picture value) {
      // Null fails before the case changes.
      java.lang.Class<?> valueClass = value.getClass();
  element_ = value;
      // Any other case is dropped.
      elementCase_ = 4;
    }
    /**
     * <code>Picture picture = 4;</code>
     */
    private void setPicture(
        Mft.Picture.Builder builderForValue) {
      // Built at call time.
      element_ = builderForValue.build();
      elementCase_ = 4;
    }
    /**
     * <code>Picture picture = 4;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergePicture(Mft.Picture value) {
      // Merges only into an active, non-default Picture; otherwise replaces.
      if (elementCase_ == 4 &&
          element_ != Mft.Picture.getDefaultInstance()) {
        element_ = Mft.Picture.newBuilder((Mft.Picture) element_)
            .mergeFrom(value).buildPartial();
      } else {
        element_ = value;
      }
      // The case is picture afterward either way.
      elementCase_ = 4;
    }
    /**
     * <code>Picture picture = 4;</code>
     */
    private void clearPicture() {
      // No effect unless picture is active.
      if (elementCase_ == 4) {
        elementCase_ = 0;
        element_ = null;
      }
    }

    /**
     * It becomes tag 42 (5 << 3 | 2).
     */
    public static final int NODE_FIELD_NUMBER = 5;
    /**
     * <code>Node node = 5;</code>
     */
    @java.lang.Override
    public Node getNode() {
      // Casts only for case 5; otherwise returns Node's default.
      if (elementCase_ == 5) {
         return (Node) element_;
      }
      return Node.getDefaultInstance();
    }
    /**
     * <code>Node node = 5;</code>
     */
    private void setNode(Node value) {
      // Null fails before the case changes.
      java.lang.Class<?> valueClass = value.getClass();
  element_ = value;
      // Any other case is dropped.
      elementCase_ = 5;
    }
    /**
     * <code>Node node = 5;</code>
     */
    private void setNode(
        Node.Builder builderForValue) {
      // Built at call time.
      element_ = builderForValue.build();
      elementCase_ = 5;
    }
    /**
     * <code>Node node = 5;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeNode(Node value) {
      // Merges only into an active, non-default Node; otherwise replaces.
      if (elementCase_ == 5 &&
          element_ != Node.getDefaultInstance()) {
        element_ = Node.newBuilder((Node) element_)
            .mergeFrom(value).buildPartial();
      } else {
        element_ = value;
      }
      // The case is node afterward either way.
      elementCase_ = 5;
    }
    /**
     * <code>Node node = 5;</code>
     */
    private void clearNode() {
      // No effect unless node is active.
      if (elementCase_ == 5) {
        elementCase_ = 0;
        element_ = null;
      }
    }

    /**
     * It becomes tag 50 (6 << 3 | 2).
     */
    public static final int BLOB_FIELD_NUMBER = 6;
    /**
     * <code>Blob blob = 6;</code>
     */
    @java.lang.Override
    public Mft.Blob getBlob() {
      // Casts only for case 6; otherwise returns Blob's default.
      if (elementCase_ == 6) {
         return (Mft.Blob) element_;
      }
      return Mft.Blob.getDefaultInstance();
    }
    /**
     * <code>Blob blob = 6;</code>
     */
    private void setBlob(Mft.Blob value) {
      // Null fails before the case changes.
      java.lang.Class<?> valueClass = value.getClass();
  element_ = value;
      // Any other case is dropped.
      elementCase_ = 6;
    }
    /**
     * <code>Blob blob = 6;</code>
     */
    private void setBlob(
        Mft.Blob.Builder builderForValue) {
      // Built at call time.
      element_ = builderForValue.build();
      elementCase_ = 6;
    }
    /**
     * <code>Blob blob = 6;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeBlob(Mft.Blob value) {
      // Merges only into an active, non-default Blob. A merge into an active Blob whose key is
      // "k", with a value carrying only data, keeps the key and takes the data.
      if (elementCase_ == 6 &&
          element_ != Mft.Blob.getDefaultInstance()) {
        element_ = Mft.Blob.newBuilder((Mft.Blob) element_)
            .mergeFrom(value).buildPartial();
      } else {
        element_ = value;
      }
      // The case is blob afterward either way.
      elementCase_ = 6;
    }
    /**
     * <code>Blob blob = 6;</code>
     */
    private void clearBlob() {
      // No effect unless blob is active.
      if (elementCase_ == 6) {
        elementCase_ = 0;
        element_ = null;
      }
    }

    /**
     * It becomes tag 802 (100 << 3 | 2). Since 802 is at least 128, this tag is two bytes on the
     * wire.
     */
    public static final int METAINFO_FIELD_NUMBER = 100;
    /**
     * <code>Metainfo metainfo = 100;</code>
     */
    @java.lang.Override
    public Mft.Metainfo getMetainfo() {
      // Casts only for case 100; otherwise returns Metainfo's default.
      if (elementCase_ == 100) {
         return (Mft.Metainfo) element_;
      }
      return Mft.Metainfo.getDefaultInstance();
    }
    /**
     * <code>Metainfo metainfo = 100;</code>
     */
    private void setMetainfo(Mft.Metainfo value) {
      // Null fails before the case changes.
      java.lang.Class<?> valueClass = value.getClass();
  element_ = value;
      // Any other case is dropped.
      elementCase_ = 100;
    }
    /**
     * <code>Metainfo metainfo = 100;</code>
     */
    private void setMetainfo(
        Mft.Metainfo.Builder builderForValue) {
      // Built at call time.
      element_ = builderForValue.build();
      elementCase_ = 100;
    }
    /**
     * <code>Metainfo metainfo = 100;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeMetainfo(Mft.Metainfo value) {
      // Merges only into an active, non-default Metainfo; otherwise replaces.
      if (elementCase_ == 100 &&
          element_ != Mft.Metainfo.getDefaultInstance()) {
        element_ = Mft.Metainfo.newBuilder((Mft.Metainfo) element_)
            .mergeFrom(value).buildPartial();
      } else {
        element_ = value;
      }
      // The case is metainfo afterward either way.
      elementCase_ = 100;
    }
    /**
     * <code>Metainfo metainfo = 100;</code>
     */
    private void clearMetainfo() {
      // No effect unless metainfo is active.
      if (elementCase_ == 100) {
        elementCase_ = 0;
        element_ = null;
      }
    }

    /**
     * elementCase_ holds one value, so at most one branch writes. A frame with no case set writes
     * nothing.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (elementCase_ == 1) {
        output.writeMessage(1, (Mft.Stream) element_);
      }
      if (elementCase_ == 2) {
        output.writeMessage(2, (Mft.Message2) element_);
      }
      if (elementCase_ == 3) {
        output.writeMessage(3, (Binary) element_);
      }
      if (elementCase_ == 4) {
        output.writeMessage(4, (Mft.Picture) element_);
      }
      if (elementCase_ == 5) {
        output.writeMessage(5, (Node) element_);
      }
      if (elementCase_ == 6) {
        output.writeMessage(6, (Mft.Blob) element_);
      }
      if (elementCase_ == 100) {
        // Written with a two-byte tag because the field number is 100.
        output.writeMessage(100, (Mft.Metainfo) element_);
      }
    }

    /**
     * Counts only the active case. An empty Stream in case 1 costs 1 + 1 = 2 bytes, while an empty
     * Metainfo in case 100 costs 2 + 1 = 3.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (elementCase_ == 1) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, (Mft.Stream) element_);
      }
      if (elementCase_ == 2) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, (Mft.Message2) element_);
      }
      if (elementCase_ == 3) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, (Binary) element_);
      }
      if (elementCase_ == 4) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, (Mft.Picture) element_);
      }
      if (elementCase_ == 5) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, (Node) element_);
      }
      if (elementCase_ == 6) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, (Mft.Blob) element_);
      }
      if (elementCase_ == 100) {
        // The tag for 100 takes two bytes, unlike the single-byte tags of cases 1 to 6.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(100, (Mft.Metainfo) element_);
      }
      // Cached, since a built frame does not change.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parse overloads go through DEFAULT_INSTANCE and the tag loop below.
     */
    public static ChunkElement parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed into the nested parse of whichever case appears.
     */
    public static ChunkElement parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array gives a frame with no case set.
     */
    public static ChunkElement parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ChunkElement parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the whole stream as one frame.
     */
    public static ChunkElement parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ChunkElement parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed form.
     */
    public static ChunkElement parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ChunkElement parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads within the caller's current limit.
     */
    public static ChunkElement parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ChunkElement parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with no case set.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's active case into a new builder.
     */
    public static Builder newBuilder(ChunkElement prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * This is the frame of sorts for other messages.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ChunkElement, Builder> implements
        ChunkElementOrBuilder {
      /**
       * Mutators copy first, so built frames stay fixed.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @java.lang.Override
      public ElementCase
          getElementCase() {
        // Reads the case of the working instance.
        return instance.getElementCase();
      }

      /**
       * Copies, then drops any case.
       */
      public Builder clearElement() {
        copyOnWrite();
        instance.clearElement();
        return this;
      }


      /**
       * <code>Stream stream = 1;</code>
       */
      @java.lang.Override
      public Mft.Stream getStream() {
        // Returns Stream's default unless stream is active.
        return instance.getStream();
      }
      /**
       * <code>Stream stream = 1;</code>
       */
      public Builder setStream(Mft.Stream value) {
        // Replaces any active case with stream.
        copyOnWrite();
        instance.setStream(value);
        return this;
        }
      /**
       * <code>Stream stream = 1;</code>
       */
      public Builder setStream(
          Mft.Stream.Builder builderForValue) {
        // Built at call time; the case becomes stream.
        copyOnWrite();
        instance.setStream(builderForValue);
        return this;
      }
      /**
       * <code>Stream stream = 1;</code>
       */
      public Builder mergeStream(Mft.Stream value) {
        // Merges only when stream is already active.
        copyOnWrite();
        instance.mergeStream(value);
        return this;
      }
      /**
       * <code>Stream stream = 1;</code>
       */
      public Builder clearStream() {  copyOnWrite();
        // Clears only if stream is active.
        instance.clearStream();
        return this;
      }

      /**
       * <code>Message2 message = 2;</code>
       */
      @java.lang.Override
      public Mft.Message2 getMessage() {
        // Returns Message2's default unless message is active.
        return instance.getMessage();
      }
      /**
       * <code>Message2 message = 2;</code>
       */
      public Builder setMessage(Mft.Message2 value) {
        copyOnWrite();
        // Replaces any active case with message.
        instance.setMessage(value);
        return this;
        }
      /**
       * <code>Message2 message = 2;</code>
       */
      public Builder setMessage(
          Mft.Message2.Builder builderForValue) {
        copyOnWrite();
        // Built at call time; the case becomes message.
        instance.setMessage(builderForValue);
        return this;
      }
      /**
       * <code>Message2 message = 2;</code>
       */
      public Builder mergeMessage(Mft.Message2 value) {
        copyOnWrite();
        // Merges only when message is active.
        instance.mergeMessage(value);
        return this;
      }
      /**
       * <code>Message2 message = 2;</code>
       */
      public Builder clearMessage() {  copyOnWrite();
        // Clears only if message is active.
        instance.clearMessage();
        return this;
      }

      /**
       * <code>Binary binary = 3;</code>
       */
      @java.lang.Override
      public Binary getBinary() {
        // Returns Binary's default unless binary is active.
        return instance.getBinary();
      }
      /**
       * <code>Binary binary = 3;</code>
       */
      public Builder setBinary(Binary value) {
        copyOnWrite();
        // Replaces any active case with binary.
        instance.setBinary(value);
        return this;
        }
      /**
       * <code>Binary binary = 3;</code>
       */
      public Builder setBinary(
          Binary.Builder builderForValue) {
        copyOnWrite();
        // Built at call time; the case becomes binary.
        instance.setBinary(builderForValue);
        return this;
      }
      /**
       * <code>Binary binary = 3;</code>
       */
      public Builder mergeBinary(Binary value) {
        copyOnWrite();
        // Merges only when binary is active.
        instance.mergeBinary(value);
        return this;
      }
      /**
       * <code>Binary binary = 3;</code>
       */
      public Builder clearBinary() {  copyOnWrite();
        // Clears only if binary is active.
        instance.clearBinary();
        return this;
      }

      /**
       * <code>Picture picture = 4;</code>
       */
      @java.lang.Override
      public Mft.Picture getPicture() {
        // Returns Picture's default unless picture is active.
        return instance.getPicture();
      }
      /**
       * <code>Picture picture = 4;</code>
       */
      public Builder setPicture(Mft.Picture value) {
        copyOnWrite();
        // Replaces any active case with picture.
        instance.setPicture(value);
        return this;
        }
      /**
       * <code>Picture picture = 4;</code>
       */
      public Builder setPicture(
          Mft.Picture.Builder builderForValue) {
        copyOnWrite();
        // Built at call time; the case becomes picture.
        instance.setPicture(builderForValue);
        return this;
      }
      /**
       * <code>Picture picture = 4;</code>
       */
      public Builder mergePicture(Mft.Picture value) {
        copyOnWrite();
        // Merges only when picture is active.
        instance.mergePicture(value);
        return this;
      }
      /**
       * <code>Picture picture = 4;</code>
       */
      public Builder clearPicture() {  copyOnWrite();
        // Clears only if picture is active.
        instance.clearPicture();
        return this;
      }

      /**
       * <code>Node node = 5;</code>
       */
      @java.lang.Override
      public Node getNode() {
        // Returns Node's default unless node is active.
        return instance.getNode();
      }
      /**
       * <code>Node node = 5;</code>
       */
      public Builder setNode(Node value) {
        copyOnWrite();
        // Replaces any active case with node.
        instance.setNode(value);
        return this;
        }
      /**
       * <code>Node node = 5;</code>
       */
      public Builder setNode(
          Node.Builder builderForValue) {
        copyOnWrite();
        // Built at call time; the case becomes node.
        instance.setNode(builderForValue);
        return this;
      }
      /**
       * <code>Node node = 5;</code>
       */
      public Builder mergeNode(Node value) {
        copyOnWrite();
        // Merges only when node is active.
        instance.mergeNode(value);
        return this;
      }
      /**
       * <code>Node node = 5;</code>
       */
      public Builder clearNode() {  copyOnWrite();
        // Clears only if node is active.
        instance.clearNode();
        return this;
      }

      /**
       * <code>Blob blob = 6;</code>
       */
      @java.lang.Override
      public Mft.Blob getBlob() {
        // Returns Blob's default unless blob is active.
        return instance.getBlob();
      }
      /**
       * <code>Blob blob = 6;</code>
       */
      public Builder setBlob(Mft.Blob value) {
        copyOnWrite();
        // Replaces any active case with blob.
        instance.setBlob(value);
        return this;
        }
      /**
       * <code>Blob blob = 6;</code>
       */
      public Builder setBlob(
          Mft.Blob.Builder builderForValue) {
        copyOnWrite();
        // Built at call time; the case becomes blob.
        instance.setBlob(builderForValue);
        return this;
      }
      /**
       * <code>Blob blob = 6;</code>
       */
      public Builder mergeBlob(Mft.Blob value) {
        copyOnWrite();
        // Merges only when blob is active.
        instance.mergeBlob(value);
        return this;
      }
      /**
       * <code>Blob blob = 6;</code>
       */
      public Builder clearBlob() {  copyOnWrite();
        // Clears only if blob is active.
        instance.clearBlob();
        return this;
      }

      /**
       * <code>Metainfo metainfo = 100;</code>
       */
      @java.lang.Override
      public Mft.Metainfo getMetainfo() {
        // Returns Metainfo's default unless metainfo is active.
        return instance.getMetainfo();
      }
      /**
       * <code>Metainfo metainfo = 100;</code>
       */
      public Builder setMetainfo(Mft.Metainfo value) {
        copyOnWrite();
        // Replaces any active case with metainfo.
        instance.setMetainfo(value);
        return this;
        }
      /**
       * <code>Metainfo metainfo = 100;</code>
       */
      public Builder setMetainfo(
          Mft.Metainfo.Builder builderForValue) {
        copyOnWrite();
        // Built at call time; the case becomes metainfo.
        instance.setMetainfo(builderForValue);
        return this;
      }
      /**
       * <code>Metainfo metainfo = 100;</code>
       */
      public Builder mergeMetainfo(Mft.Metainfo value) {
        copyOnWrite();
        // Merges only when metainfo is active.
        instance.mergeMetainfo(value);
        return this;
      }
      /**
       * <code>Metainfo metainfo = 100;</code>
       */
      public Builder clearMetainfo() {  copyOnWrite();
        // Clears only if metainfo is active.
        instance.clearMetainfo();
        return this;
      }
    }
    /**
     * Dispatch point for the frame's library operations, including the case-aware merge.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Mft.ChunkElement();
        }
        case IS_INITIALIZED: {
          // No field needs to be set.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // element_ holds an immutable built message or null, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Mft.ChunkElement other = (Mft.ChunkElement) arg1;
          // Dispatches on other's case. Each branch tells visitOneofMessage whether this instance
          // holds the same case, so a merge combines same-case sub-messages and otherwise takes
          // other's sub-message.
          switch (other.getElementCase()) {
            case METAINFO: {
              // The flag is true only when this frame also holds a Metainfo.
              element_ = visitor.visitOneofMessage(
                  elementCase_ == 100,
                  element_,
                  other.element_);
              break;
            }
            case STREAM: {
              // The flag is true only when this frame also holds a Stream.
              element_ = visitor.visitOneofMessage(
                  elementCase_ == 1,
                  element_,
                  other.element_);
              break;
            }
            case MESSAGE: {
              // The flag is true only when this frame also holds a Message2.
              element_ = visitor.visitOneofMessage(
                  elementCase_ == 2,
                  element_,
                  other.element_);
              break;
            }
            case BINARY: {
              // The flag is true only when this frame also holds a Binary.
              element_ = visitor.visitOneofMessage(
                  elementCase_ == 3,
                  element_,
                  other.element_);
              break;
            }
            case PICTURE: {
              // The flag is true only when this frame also holds a Picture.
              element_ = visitor.visitOneofMessage(
                  elementCase_ == 4,
                  element_,
                  other.element_);
              break;
            }
            case NODE: {
              // The flag is true only when this frame also holds a Node.
              element_ = visitor.visitOneofMessage(
                  elementCase_ == 5,
                  element_,
                  other.element_);
              break;
            }
            case BLOB: {
              // The flag is true only when this frame also holds a Blob.
              element_ = visitor.visitOneofMessage(
                  elementCase_ == 6,
                  element_,
                  other.element_);
              break;
            }
            case ELEMENT_NOT_SET: {
              // Other has no case. The call receives only whether this frame has one, and element_
              // is not reassigned.
              visitor.visitOneofNotSet(elementCase_ != 0);
              break;
            }
          }
          // When merging, the other message's set case wins.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // A zero case in other leaves this frame's case as it was, so merging an empty frame
            // changes nothing.
            if (other.elementCase_ != 0) {
              elementCase_ = other.elementCase_;
            }
          }
          return this;
        }
        // Tag loop for the frame. Each case's parse sets both element_ and elementCase_, so the
        // last case read decides the result.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Field 1. If stream was already active, the new Stream merges into it; if another
                // case was active, it is replaced.
                case 10: {
                  Mft.Stream.Builder subBuilder = null;
                  if (elementCase_ == 1) {
                    subBuilder = ((Mft.Stream) element_).toBuilder();
                  }
                  // Parses the nested Stream within its length limit.
                  element_ =
                      input.readMessage(Mft.Stream.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Mft.Stream) element_);
                    element_ = subBuilder.buildPartial();
                  }
                  // Set after a successful read only. If the read throws, the case is left as it
                  // was.
                  elementCase_ = 1;
                  break;
                }
                // 18 = 2 << 3 | 2: message case, merged into an active Message2.
                case 18: {
                  Mft.Message2.Builder subBuilder = null;
                  if (elementCase_ == 2) {
                    subBuilder = ((Mft.Message2) element_).toBuilder();
                  }
                  element_ =
                      input.readMessage(Mft.Message2.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Mft.Message2) element_);
                    element_ = subBuilder.buildPartial();
                  }
                  elementCase_ = 2;
                  break;
                }
                // 26 = 3 << 3 | 2: binary case, merged into an active Binary.
                case 26: {
                  Binary.Builder subBuilder = null;
                  if (elementCase_ == 3) {
                    subBuilder = ((Binary) element_).toBuilder();
                  }
                  element_ =
                      input.readMessage(Binary.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Binary) element_);
                    element_ = subBuilder.buildPartial();
                  }
                  elementCase_ = 3;
                  break;
                }
                // 34 = 4 << 3 | 2: picture case.
                case 34: {
                  Mft.Picture.Builder subBuilder = null;
                  if (elementCase_ == 4) {
                    subBuilder = ((Mft.Picture) element_).toBuilder();
                  }
                  element_ =
                      input.readMessage(Mft.Picture.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Mft.Picture) element_);
                    element_ = subBuilder.buildPartial();
                  }
                  elementCase_ = 4;
                  break;
                }
                // 42 = 5 << 3 | 2: node case.
                case 42: {
                  Node.Builder subBuilder = null;
                  if (elementCase_ == 5) {
                    subBuilder = ((Node) element_).toBuilder();
                  }
                  element_ =
                      input.readMessage(Node.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Node) element_);
                    element_ = subBuilder.buildPartial();
                  }
                  elementCase_ = 5;
                  break;
                }
                // 50 = 6 << 3 | 2: blob case.
                case 50: {
                  Mft.Blob.Builder subBuilder = null;
                  if (elementCase_ == 6) {
                    subBuilder = ((Mft.Blob) element_).toBuilder();
                  }
                  element_ =
                      input.readMessage(Mft.Blob.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Mft.Blob) element_);
                    element_ = subBuilder.buildPartial();
                  }
                  elementCase_ = 6;
                  break;
                }
                // 802 = 100 << 3 | 2: metainfo case. readTag has already decoded its two-byte
                // form.
                case 802: {
                  Mft.Metainfo.Builder subBuilder = null;
                  if (elementCase_ == 100) {
                    subBuilder = ((Mft.Metainfo) element_).toBuilder();
                  }
                  element_ =
                      input.readMessage(Mft.Metainfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Mft.Metainfo) element_);
                    element_ = subBuilder.buildPartial();
                  }
                  elementCase_ = 100;
                  break;
                }
                // Unknown tags are skipped and discarded, so a frame carrying only an unknown
                // field parses with no case set.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Carries the partly parsed frame with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Turns I/O failures into the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Returned after parsing falls through; the parsed frame is the instance that was merged
          // into.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Shared parser, created once under the class lock.
          com.google.protobuf.Parser<Mft.ChunkElement> parser = PARSER;
          if (parser == null) {
            synchronized (Mft.ChunkElement.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Mft.ChunkElement>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable frame with no case set. Chunk's parse loop builds its elements through the parser
     * created from it.
     */
    private static final Mft.ChunkElement DEFAULT_INSTANCE;
    static {
      // Frozen during class initialization.
      ChunkElement defaultInstance = new ChunkElement();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static Mft.ChunkElement getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile for double-checked publication.
     */
    private static volatile com.google.protobuf.Parser<Mft.ChunkElement> PARSER;

    /**
     * Returns the shared parser.
     */
    public static com.google.protobuf.Parser<Mft.ChunkElement> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for a frame and its builder. Each getter returns its type's default unless that
   * case is active, so readers should check getElementCase first.
   */
  public interface ChunkElementOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>Stream stream = 1;</code>
     */
    Mft.Stream getStream();

    /**
     * <code>Message2 message = 2;</code>
     */
    Mft.Message2 getMessage();

    /**
     * <code>Binary binary = 3;</code>
     */
    Binary getBinary();

    /**
     * <code>Picture picture = 4;</code>
     */
    Mft.Picture getPicture();

    /**
     * <code>Node node = 5;</code>
     */
    Mft.Node getNode();

    /**
     * <code>Blob blob = 6;</code>
     */
    Mft.Blob getBlob();

    /**
     * <code>Metainfo metainfo = 100;</code>
     */
    Mft.Metainfo getMetainfo();

    /**
     * Lets code that only holds the interface find which getter returns real data.
     */
    public Mft.ChunkElement.ElementCase getElementCase();
  }
}
