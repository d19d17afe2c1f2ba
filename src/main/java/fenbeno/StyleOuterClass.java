/*
 * Defines a family of protocol buffer lite messages that describe a small tree of expressions and
 * statements, plus the Operator enum used inside it. Block is the top level and holds repeated
 * Expression, Statement and IntList entries. Expression and Statement are oneofs, and Expression
 * nests back into itself through LogicalExpression operands and ListExpression items. Every
 * message keeps its fields private and exposes getters through an OrBuilder interface shared with
 * its Builder; it changes only through Builder methods that call copyOnWrite before touching the
 * wrapped instance. Encoding runs through writeTo and a memoized getSerializedSize, while the
 * library dispatches parsing, merging, freezing and parser creation into each class's
 * dynamicMethod switch.
 */
package fenbeno;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holder for the nested message, enum and interface types; it carries no state of its own.
 */
public final class StyleOuterClass {
  /**
   * The private constructor keeps the holder from being instantiated, so it is reached only
   * through its static members.
   */
  private StyleOuterClass() {
  }

  /**
   * No extensions are declared in this class, so the body is empty and a registry passed in comes
   * back unchanged. The parse overloads that accept a registry still forward it to the library.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {

  }

  /**
   * Wire numbers come in three groups, 0 to 3, 10 to 15 and 20, so numbers such as 4 or 16 map to
   * no constant. UNRECOGNIZED cannot be reached through forNumber. LogicalExpression.getOperator
   * returns it for a stored number outside the groups.
   */
  public enum Operator
      implements Internal.EnumLite {
    DOT(0),
    NOT(1),
    NEG(2),
    INV(3),
    EQ(10),
    NEQ(11),
    LT(12),
    GT(13),
    LE(14),
    GE(15),
    TCO(20),
    UNRECOGNIZED(-1),
    ;

    /**
     * Compile-time copies of the wire numbers. They can serve as case labels when switching on a
     * raw int such as LogicalExpression.getOperatorValue, where the enum constants themselves
     * cannot be used.
     */
    public static final int DOT_VALUE = 0;
    public static final int NOT_VALUE = 1;
    public static final int NEG_VALUE = 2;
    public static final int INV_VALUE = 3;
    public static final int EQ_VALUE = 10;
    public static final int NEQ_VALUE = 11;
    public static final int LT_VALUE = 12;
    public static final int GT_VALUE = 13;
    public static final int LE_VALUE = 14;
    public static final int GE_VALUE = 15;
    public static final int TCO_VALUE = 20;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Operator valueOf(int value) {
      // This overload is chosen by its int parameter and is separate from the enum's built-in
      // valueOf(String). It only delegates, so it shares forNumber's null result for unknown
      // numbers.
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static Operator forNumber(int value) {
      // Maps a wire number back to its constant by exact match. For example, 12 gives LT and 20
      // gives TCO, while 4, 16 and -1 all fall to default and give null. Callers must handle null,
      // and UNRECOGNIZED is never produced here.
      switch (value) {
        case 0: return DOT;
        case 1: return NOT;
        case 2: return NEG;
        case 3: return INV;
        case 10: return EQ;
        case 11: return NEQ;
        case 12: return LT;
        case 13: return GT;
        case 14: return LE;
        case 15: return GE;
        case 20: return TCO;
        default: return null;
      }
    }

    /**
     * Exposes the shared lookup object that the protobuf runtime uses to resolve numbers for this
     * enum.
     */
    public static Internal.EnumLiteMap<Operator>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * A single anonymous map, created once per class load. findValueByNumber defers to forNumber,
     * so it returns null for the same numbers forNumber rejects.
     */
    private static final Internal.EnumLiteMap<
        Operator> internalValueMap =
          new Internal.EnumLiteMap<Operator>() {
            @Override
            public Operator findValueByNumber(int number) {
              return Operator.forNumber(number);
            }
          };
   
    /**
     * Wire number fixed for each constant at construction; getNumber reads it and nothing
     * reassigns it.
     */
    private final int value;

    private Operator(int value) {
      this.value = value;
    }
  }

  /**
   * Message with a scalar int at field 1 and a repeated int list at field 2. Its mutators are
   * private and reached only through Builder. An unset scalar and a zero scalar look the same,
   * since zero is neither written nor counted in the size.
   */
  public  static final class IntList extends
      GeneratedMessageLite<
          IntList, IntList.Builder> implements
      IntListOrBuilder {
    /**
     * items_ starts as the library's shared empty list. Nothing is allocated until the first
     * write, which copies it through ensureItemsIsMutable.
     */
    private IntList() {
      items_ = GeneratedMessageLite.emptyIntList();
    }
    private int bitField;
    public static final int VALUE_FIELD_NUMBER = 1;
    /**
     * Field 1 value. 0 is the default and also means absent in writeTo, getSerializedSize and the
     * merge visitor.
     */
    private int value_;
    @Override
    public int getValue() {
      return value_;
    }
    private void setValue(int value) {
      value_ = value;
    }
    private void clearValue() {
      value_ = 0;
    }

    public static final int ITEMS_FIELD_NUMBER = 2;
    private Internal.IntList items_;
    @Override
    public List<Integer>
        getItemsList() {
      // Hands back the stored list object itself, not a copy; the Builder wraps it in an
      // unmodifiable view before exposing it.
      return items_;
    }
    @Override
    public int getItemsCount() {
      return items_.size();
    }
    @Override
    public int getItems(int index) {
      // Reads by position with getInt, which avoids boxing. An index outside 0 to size-1 raises
      // the list's index exception.
      return items_.getInt(index);
    }
    /**
     * Copies the list only when it is not modifiable, for example the shared empty list or one
     * frozen by makeImmutable. After the first write, later writes reuse the same private copy.
     */
    private void ensureItemsIsMutable() {
      if (!items_.isModifiable()) {
        items_ = GeneratedMessageLite.mutableCopy(items_);
      }
    }
    private void setItems(
        int index, int value) {
      // The list is made writable before setInt. The index must already exist, because set
      // replaces an element and does not grow the list.
      ensureItemsIsMutable();
      items_.setInt(index, value);
    }
    private void addItems(int value) {
      // Appends at the end. The mutability check comes first because the starting list is the
      // shared empty one.
      ensureItemsIsMutable();
      items_.addInt(value);
    }
    private void addAllItems(
        Iterable<? extends Integer> values) {
      // The destination must be writable before AbstractMessageLite.addAll appends the values into
      // it in iteration order.
      ensureItemsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, items_);
    }
    private void clearItems() {
      // Clears by swapping in the shared empty list rather than emptying in place. No copy is
      // needed, and a list object already returned by getItemsList keeps its contents.
      items_ = GeneratedMessageLite.emptyIntList();
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes the size before any bytes are written, which caches it in memoizedSerializedSize;
      // the returned number is not used in this method.
      getSerializedSize();
      // Zero is skipped, so an IntList with value 0 and no items writes nothing at all.
      if (value_ != 0) {
        output.O0(1, value_);
      }
      // Each element goes out as its own field 2 record, one per item in list order. Items [5, 7]
      // produce two records, which the parser reads back through its tag 16 branch.
      for (int i = 0; i < items_.size(); i++) {
        output.O0(2, items_.getInt(i));
      }
    }

    @Override
    public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until a size has been stored. Any other value is returned
      // as is, without walking the fields again.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (value_ != 0) {
        size += CodedOutputStream.C(1, value_);
      }
      {
        // dataSize sums CodedOutputStream.D over every element, and the tag allowance is added
        // afterwards. For example, value 0 with items [a, b] gives D(a) + D(b) + 2.
        int dataSize = 0;
        for (int i = 0; i < items_.size(); i++) {
          dataSize += CodedOutputStream
            .D(items_.getInt(i));
        }
        size += dataSize;
        // one tag byte per element
        size += getItemsList().size();
      }
      // The total is cached so later writeTo and size calls reuse it.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload passes DEFAULT_INSTANCE to the library as
     * the prototype. The ByteString and byte[] variants report malformed data as
     * InvalidProtocolBufferException.
     */
    public static IntList parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IntList parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IntList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IntList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * The InputStream overloads go through GeneratedMessageLite.D2 and E2 and may also throw a
     * plain IOException from the stream.
     */
    public static IntList parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static IntList parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * The delimited variants go through J2 and K2 instead of the plain InputStream path.
     */
    public static IntList parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static IntList parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * The CodedInputStream overloads read from a stream the caller has already set up and
     * positioned.
     */
    public static IntList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IntList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders come from the frozen default instance through n(), so a new builder starts with
     * value 0 and no items.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(IntList prototype) {
      // Starts from the default instance and merges the prototype in, so the builder begins
      // holding the prototype's value and items.
      return DEFAULT_INSTANCE.n().mergeFrom(prototype);
    }

    /**
     * Builder wraps one IntList as instance. Reads pass straight through, and each mutator calls
     * copyOnWrite before calling the matching private setter on instance.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          IntList, Builder> implements
        IntListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public int getValue() {
        return instance.getValue();
      }
      public Builder setValue(int value) {
        // copyOnWrite runs before the private setter so that a message already built from this
        // builder is not changed by later calls.
        copyOnWrite();
        instance.setValue(value);
        return this;
      }
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }

      @Override
      public List<Integer>
          getItemsList() {
        // Wrapped in an unmodifiable view so a caller cannot change the instance's list without
        // going through copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getItemsList());
      }
      @Override
      public int getItemsCount() {
        return instance.getItemsCount();
      }
      @Override
      public int getItems(int index) {
        return instance.getItems(index);
      }
      /**
       * The index must lie within the current item count; set does not grow the list.
       */
      public Builder setItems(
          int index, int value) {
        copyOnWrite();
        instance.setItems(index, value);
        return this;
      }
      public Builder addItems(int value) {
        copyOnWrite();
        instance.addItems(value);
        return this;
      }
      /**
       * Values are appended in iteration order after the existing items.
       */
      public Builder addAllItems(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllItems(values);
        return this;
      }
      /**
       * Leaves the value field alone; only the repeated list goes back to empty.
       */
      public Builder clearItems() {
        copyOnWrite();
        instance.clearItems();
        return this;
      }
    }
    /**
     * The protobuf runtime calls this switch to create instances and builders, freeze, merge,
     * parse and fetch the parser. Each case reads its own inputs from arg0 and arg1.
     */
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance with value 0 and the shared empty list, for the runtime to fill.
          return new IntList();
        }
        // No required fields exist, so every call reports the message as initialized by returning
        // a non-null object.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only the repeated list needs freezing. A later write on that list must first copy it,
          // through ensureItemsIsMutable or the isModifiable check in parsing.
          items_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor and arg1 the other message, and the scalar counts as present when
          // nonzero. For example, this value 3 and other value 0 call visitInt(true, 3, false, 0).
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          IntList other = (IntList) arg1;
          value_ = visitor.visitInt(value_ != 0, value_,
              other.value_ != 0, other.value_);
          // visitIntList handles the repeated field, and this instance keeps whatever list object
          // the visitor returns.
          items_= visitor.visitIntList(items_, other.items_);
          // bitField takes in the other message's bits only when the visitor is the merge visitor.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // Reads tags until tag 0 ends the input or skipField returns false. Each tag is the
          // field number times 8 plus the wire type.
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 with wire type 0. A later occurrence overwrites an earlier one,
                // so the last value in the stream wins.
                case 8: {
                  value_ = input.D();
                  break;
                }
                // Tag 16 is field 2 with wire type 0, which carries a single element. The list is
                // copied first if it is the shared or frozen one.
                case 16: {
                  if (!items_.isModifiable()) {
                    items_ = GeneratedMessageLite.mutableCopy(items_);
                  }
                  items_.addInt(input.D());
                  break;
                }
                // Tag 18 is field 2 with wire type 2, a length-delimited run of elements. The
                // byteLimit returned by input.r is held and passed back to input.q once the loop
                // stops, which happens when input.g() is no longer positive.
                case 18: {
                  // packed encoding
                  int byteLimit = input.r(input.M());
                  // The copy is made only when the list is shared and input.g() is positive, so an
                  // empty run leaves the shared list untouched.
                  if (!items_.isModifiable()
                      && input.g() > 0) {
                    items_ = GeneratedMessageLite.mutableCopy(items_);
                  }
                  while (input.g() > 0) {
                    items_.addInt(input.D());
                  }
                  input.q(byteLimit);
                  break;
                }
                // Tags with no branch here go to skipField, so records for other field numbers do
                // not stop parsing. A false result from skipField ends the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The InvalidProtocolBufferException carries this partly filled message and is
              // rethrown unchecked, since dynamicMethod declares no checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures are recast as InvalidProtocolBufferException with the same
              // message. They are attached to this partial message and also thrown unchecked.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so once its loop ends control falls into
        // this case. The call then returns DEFAULT_INSTANCE, and the parsed fields stay in this.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the volatile PARSER is read once without the lock and again
          // inside it. Threads that race create a single parser, and later callers skip the lock.
          if (PARSER == null) {
            synchronized (IntList.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<IntList>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Any method kind not handled above ends here.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared prototype for parsing, for builders and for empty getters; it is frozen in the static
     * block right after construction.
     */
    private static final IntList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new IntList();
      // makeImmutable freezes the empty list through the MAKE_IMMUTABLE case, so code sharing this
      // instance cannot add to it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static IntList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<IntList> PARSER;

    /**
     * getParserForType goes through the GET_PARSER case, which creates the parser on first use.
     */
    public static Parser<IntList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by IntList and its Builder, so code can read either one without knowing
   * which it holds.
   */
  public interface IntListOrBuilder extends
      MessageLiteOrBuilder {

    int getValue();

    List<Integer> getItemsList();
    int getItemsCount();
    int getItems(int index);
  }

  /**
   * Message with two int fields, target at field 1 and value at field 2, where zero counts as
   * absent for both. For example, target 4 with value 0 writes only field 1, and its size is
   * CodedOutputStream.C(1, 4).
   */
  public  static final class Assign extends
      GeneratedMessageLite<
          Assign, Assign.Builder> implements
      AssignOrBuilder {
    /**
     * Both fields start at 0, so a new Assign encodes to zero bytes.
     */
    private Assign() {
    }
    public static final int TARGET_FIELD_NUMBER = 1;
    private int target_;
    @Override
    public int getTarget() {
      return target_;
    }
    private void setTarget(int value) {
      target_ = value;
    }
    private void clearTarget() {
      target_ = 0;
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private int value_;
    @Override
    public int getValue() {
      return value_;
    }
    private void setValue(int value) {
      value_ = value;
    }
    private void clearValue() {
      value_ = 0;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields are written in field-number order, and each is skipped when zero. The size
      // computation below applies the same tests, so the cached size matches what is written.
      if (target_ != 0) {
        output.O0(1, target_);
      }
      if (value_ != 0) {
        output.O0(2, value_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached size on any call after the first one that stored it.
      if (size != -1) return size;

      size = 0;
      if (target_ != 0) {
        size += CodedOutputStream.C(1, target_);
      }
      if (value_ != 0) {
        size += CodedOutputStream.C(2, value_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each overload uses DEFAULT_INSTANCE as the prototype, as IntList does.
     */
    public static Assign parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Assign parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Assign parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Assign parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Assign parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Assign parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Assign parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static Assign parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Assign parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Assign parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * New builders start from the default instance, with both fields 0.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Assign prototype) {
      // Merging the prototype into a fresh builder brings in its nonzero fields.
      return DEFAULT_INSTANCE.n().mergeFrom(prototype);
    }

    /**
     * Same builder pattern as IntList: reads pass through, and each setter or clear calls
     * copyOnWrite before changing instance.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Assign, Builder> implements
        AssignOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public int getTarget() {
        return instance.getTarget();
      }
      public Builder setTarget(int value) {
        // Copy first, then write, so messages built earlier keep their target.
        copyOnWrite();
        instance.setTarget(value);
        return this;
      }
      public Builder clearTarget() {
        copyOnWrite();
        instance.clearTarget();
        return this;
      }

      @Override
      public int getValue() {
        return instance.getValue();
      }
      public Builder setValue(int value) {
        copyOnWrite();
        instance.setValue(value);
        return this;
      }
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Assign();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Only scalar fields exist, so there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          Assign other = (Assign) arg1;
          // Zero means absent to the visitor for both fields. With the merge visitor, a nonzero
          // field in other replaces this one's, and a zero field leaves it alone.
          target_ = visitor.visitInt(target_ != 0, target_,
              other.target_ != 0, other.target_);
          value_ = visitor.visitInt(value_ != 0, value_,
              other.value_ != 0, other.value_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor =
              GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // Same loop shape as IntList: read tags until 0 or until a tag cannot be skipped.
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 with wire type 0, and tag 16 below is field 2 with the same
                // wire type. Repeats overwrite, so the last value wins.
                case 8: {
                  target_ = input.D();
                  break;
                }
                case 16: {
                  value_ = input.D();
                  break;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Errors are surfaced as in IntList, with this partial message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Reached both after a finished stream merge and by direct request.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same lazily created, lock-guarded parser as the other messages.
          if (PARSER == null) {
            synchronized (Assign.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Assign>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Assign DEFAULT_INSTANCE;
    static {
      // Frozen default used by getters, builders and parsers.
      DEFAULT_INSTANCE = new Assign();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Assign getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Assign> PARSER;

    public static Parser<Assign> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by Assign and its Builder.
   */
  public interface AssignOrBuilder extends
      MessageLiteOrBuilder {

    int getTarget();

    int getValue();
  }

  /**
   * Message with a single int field, target, at field 1. Zero counts as absent, so a Delete with
   * target 0 encodes to no bytes.
   */
  public  static final class Delete extends
      GeneratedMessageLite<
          Delete, Delete.Builder> implements
      DeleteOrBuilder {
    private Delete() {
    }
    public static final int TARGET_FIELD_NUMBER = 1;
    private int target_;
    @Override
    public int getTarget() {
      return target_;
    }
    private void setTarget(int value) {
      target_ = value;
    }
    private void clearTarget() {
      target_ = 0;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Written only when nonzero, matching the test in getSerializedSize.
      if (target_ != 0) {
        output.O0(1, target_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // The cached size is reused after the first computation.
      if (size != -1) return size;

      size = 0;
      if (target_ != 0) {
        size += CodedOutputStream.C(1, target_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse overloads follow the same pattern as the other messages.
     */
    public static Delete parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Delete parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Delete parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Delete parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Delete parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Delete parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Delete parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static Delete parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Delete parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Delete parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Builders begin from the default instance with target 0.
      return DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Delete prototype) {
      return DEFAULT_INSTANCE.n().mergeFrom(prototype);
    }

    /**
     * Builder for the one field; setTarget and clearTarget copy the instance before writing.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Delete, Builder> implements
        DeleteOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public int getTarget() {
        return instance.getTarget();
      }
      public Builder setTarget(int value) {
        copyOnWrite();
        instance.setTarget(value);
        return this;
      }
      public Builder clearTarget() {
        copyOnWrite();
        instance.clearTarget();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Delete();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No repeated fields exist, so freezing needs no work.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          Delete other = (Delete) arg1;
          // With the merge visitor, a nonzero target in other replaces this one, and a zero target
          // leaves it alone.
          target_ = visitor.visitInt(target_ != 0, target_,
              other.target_ != 0, other.target_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor =
              GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 with wire type 0; all other tags are skipped.
                case 8: {
                  target_ = input.D();
                  break;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Failures are rethrown unchecked with the partial message, as in the other types.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (Delete.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Delete>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default instance; it is also what Statement.getDelete returns when no Delete is set.
     */
    private static final Delete DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Delete();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Delete getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Delete> PARSER;

    public static Parser<Delete> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by Delete and its Builder.
   */
  public interface DeleteOrBuilder extends
      MessageLiteOrBuilder {

    int getTarget();
  }

  /**
   * A oneof message in which at most one of Assign (field 1) or Delete (field 2) is set at a time.
   * valueCase_ names the set member and value_ holds it. Setting one member replaces the other,
   * because both share these two fields.
   */
  public  static final class Statement extends
      GeneratedMessageLite<
          Statement, Statement.Builder> implements
      StatementOrBuilder {
    private Statement() {
    }
    // field number of the set oneof member, 0 when none is set
    private int valueCase_ = 0;
    /**
     * Holds the Assign when valueCase_ is 1, the Delete when it is 2, and null when it is 0.
     * Readers cast value_ according to valueCase_, so the two must be kept in step.
     */
    private Object value_;
    /**
     * Case numbers match the field numbers, with S_NOT_SET as 0.
     */
    public enum SCase implements
        Internal.EnumLite {
      ASSIGN(1),
      DELETE(2),
      S_NOT_SET(0);
      private final int value;
      private SCase(int value) {
        this.value = value;
      }
      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static SCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * For example, 1 gives ASSIGN, 0 gives S_NOT_SET and 3 gives null.
       */
      public static SCase forNumber(int value) {
        switch (value) {
          case 1: return ASSIGN;
          case 2: return DELETE;
          case 0: return S_NOT_SET;
          default: return null;
        }
      }
      @Override
      public int getNumber() {
        return this.value;
      }
    };

    @Override
    public SCase getValueCase2() {
      return SCase.forNumber(
          valueCase_);
    }

    /**
     * Resets both fields at once, whichever member was set.
     */
    private void clearValue() {
      valueCase_ = 0;
      value_ = null;
    }

    public static final int ASSIGN_FIELD_NUMBER = 1;
    @Override
    public Assign getAssign() {
      if (valueCase_ == 1) {
         return (Assign) value_;
      }
      return Assign.getDefaultInstance();
    }
    private void setAssign(Assign value) {
      // value.getClass() throws NullPointerException on null before any field is touched, so a
      // null argument leaves the current member in place.
      value.getClass();
  value_ = value;
      valueCase_ = 1;
    }
    private void mergeAssign(Assign value) {
      // Merges into the existing Assign only when case 1 is set and it is not the shared default
      // instance; otherwise the argument replaces value_. For example, while a Delete is held,
      // mergeAssign(a) simply stores a and switches the case to 1.
      if (valueCase_ == 1 &&
          value_ != Assign.getDefaultInstance()) {
        // Builds from the current Assign, merges the argument in, and stores the builder's O0()
        // result.
        value_ = Assign.newBuilder((Assign) value_)
            .mergeFrom(value).O0();
      } else {
        value_ = value;
      }
      valueCase_ = 1;
    }
    private void clearAssign() {
      // Clears only when an Assign is set; calling it while a Delete is set changes nothing.
      if (valueCase_ == 1) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    private void setAssignBuilder(
        Assign.Builder builderForValue) {
      // Stores the result of the builder's b() and sets case 1.
      value_ = builderForValue.b();
      valueCase_ = 1;
    }

    public static final int DELETE_FIELD_NUMBER = 2;
    @Override
    public Delete getDelete() {
      // Returns the default Delete rather than null when case 2 is not set.
      if (valueCase_ == 2) {
         return (Delete) value_;
      }
      return Delete.getDefaultInstance();
    }
    private void setDelete(Delete value) {
      // The null check runs before the oneof fields change.
      value.getClass();
  value_ = value;
      valueCase_ = 2;
    }
    private void mergeDelete(Delete value) {
      // Same merge rule as mergeAssign, keyed on case 2.
      if (valueCase_ == 2 &&
          value_ != Delete.getDefaultInstance()) {
        value_ = Delete.newBuilder((Delete) value_)
            .mergeFrom(value).O0();
      } else {
        value_ = value;
      }
      valueCase_ = 2;
    }
    private void clearDelete() {
      // Clears only when a Delete is the set member.
      if (valueCase_ == 2) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    private void setDeleteBuilder(
        Delete.Builder builderForValue) {
      value_ = builderForValue.b();
      valueCase_ = 2;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // valueCase_ holds one number, so at most one branch writes. Case 0 writes nothing, and the
      // statement encodes to zero bytes.
      if (valueCase_ == 1) {
        output.S0(1, (Assign) value_);
      }
      if (valueCase_ == 2) {
        output.S0(2, (Delete) value_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (valueCase_ == 1) {
        // Each branch adds CodedOutputStream.L for the set member, mirroring the tests in writeTo.
        size += CodedOutputStream.L(1, (Assign) value_);
      }
      if (valueCase_ == 2) {
        size += CodedOutputStream.L(2, (Delete) value_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse overloads as in the other messages.
     */
    public static Statement parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Statement parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Statement parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Statement parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Statement parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Statement parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Statement parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static Statement parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Statement parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Statement parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Statement prototype) {
      return DEFAULT_INSTANCE.n().mergeFrom(prototype);
    }

    /**
     * Builder exposing the oneof; each setter, merge and clear copies the instance first.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Statement, Builder> implements
        StatementOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public SCase getValueCase2() {
        return instance.getValueCase2();
      }

      /**
       * Drops whichever member is set.
       */
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }


      @Override
      public Assign getAssign() {
        return instance.getAssign();
      }
      public Builder setAssign(Assign value) {
        copyOnWrite();
        instance.setAssign(value);
        return this;
        }
      /**
       * Overload taking a builder; the instance stores that builder's b() result.
       */
      public Builder setAssign(
          Assign.Builder builderForValue) {
        copyOnWrite();
        instance.setAssignBuilder(builderForValue);
        return this;
      }
      /**
       * Follows the merge rule in Statement.mergeAssign.
       */
      public Builder mergeAssign(Assign value) {
        copyOnWrite();
        instance.mergeAssign(value);
        return this;
      }
      public Builder clearAssign() {
        copyOnWrite();
        instance.clearAssign();
        return this;
      }

      @Override
      public Delete getDelete() {
        return instance.getDelete();
      }
      public Builder setDelete(Delete value) {
        copyOnWrite();
        instance.setDelete(value);
        return this;
        }
      public Builder setDelete(
          Delete.Builder builderForValue) {
        copyOnWrite();
        instance.setDeleteBuilder(builderForValue);
        return this;
      }
      public Builder mergeDelete(Delete value) {
        copyOnWrite();
        instance.mergeDelete(value);
        return this;
      }
      public Builder clearDelete() {
        copyOnWrite();
        instance.clearDelete();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Statement();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          Statement other = (Statement) arg1;
          // The switch is on other's case, and the boolean tells the visitor whether this already
          // holds the same member. For example, if this holds a Delete and other an Assign,
          // visitor.B receives false.
          switch (other.getValueCase2()) {
            case ASSIGN:
              value_ = visitor.B(
                  valueCase_ == 1, value_, other.value_);
              break;
            case DELETE:
              value_ = visitor.B(
                  valueCase_ == 2, value_, other.value_);
              break;
            case S_NOT_SET:
              // When other has nothing set, the visitor is told whether this has a member.
              visitor.visitOneofNotSet(
                  valueCase_ != 0);
              break;
            default: break;
          }
          // For the merge visitor, a set case in other replaces this one's after value_ has been
          // updated. A case of 0 in other leaves this case alone.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            int otherCase = other.valueCase_;
            if (otherCase != 0) {
              valueCase_ = otherCase;
            }
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1 with wire type 2. When an Assign is already held, a builder is
                // taken from it before reading and the new Assign is merged in. Two field 1
                // records therefore combine rather than the second replacing the first.
                case 10: {
                  Assign.Builder subBuilder = null;
                  if (valueCase_ == 1) {
                    subBuilder = ((Assign) value_).n();
                  }
                  value_ =
                      input.readMessage(
                          Assign.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Assign) value_);
                    value_ = subBuilder.O0();
                  }
                  // The case is set after value_ is replaced, so both name the Assign once the
                  // branch completes.
                  valueCase_ = 1;
                  break;
                }
                // Tag 18 is field 2 with wire type 2, and the same merge-if-already-held rule
                // applies to Delete. A Delete arriving while an Assign is held replaces it.
                case 18: {
                  Delete.Builder subBuilder = null;
                  if (valueCase_ == 2) {
                    subBuilder = ((Delete) value_).n();
                  }
                  value_ =
                      input.readMessage(
                          Delete.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((Delete) value_);
                    value_ = subBuilder.O0();
                  }
                  valueCase_ = 2;
                  break;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Errors are rethrown unchecked with this partial message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Also reached by fall-through after a stream merge, returning the default.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily created parser, guarded by the class lock.
          if (PARSER == null) {
            synchronized (Statement.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Statement>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Statement DEFAULT_INSTANCE;
    static {
      // Frozen default, with no member set.
      DEFAULT_INSTANCE = new Statement();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Statement getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Statement> PARSER;

    public static Parser<Statement> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by Statement and its Builder.
   */
  public interface StatementOrBuilder extends
      MessageLiteOrBuilder {

    Assign getAssign();

    Delete getDelete();

    public Statement.SCase getValueCase2();
  }

  /**
   * Message with one repeated Expression field at number 1. An Expression can itself hold a
   * ListExpression, so lists can nest to any depth.
   */
  public  static final class ListExpression extends
      GeneratedMessageLite<
          ListExpression, ListExpression.Builder> implements
      ListExpressionOrBuilder {
    private ListExpression() {
      // Starts from the shared empty list, which is copied on the first write.
      items_ = emptyProtobufList();
    }
    public static final int ITEMS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<Expression> items_;
    @Override
    public List<Expression> getItemsList() {
      return items_;
    }
    /**
     * Same list object as getItemsList, typed for callers that accept OrBuilder views.
     */
    public List<? extends ExpressionOrBuilder>
        getItemsOrBuilderList() {
      return items_;
    }
    @Override
    public int getItemsCount() {
      return items_.size();
    }
    @Override
    public Expression getItems(int index) {
      return items_.get(index);
    }
    public ExpressionOrBuilder getItemsOrBuilder(
        int index) {
      return items_.get(index);
    }
    /**
     * Copies only when the list is not modifiable, as in IntList.
     */
    private void ensureItemsIsMutable() {
      if (!items_.isModifiable()) {
        items_ = GeneratedMessageLite.mutableCopy(items_);
      }
    }

    private void setItems(
        int index, Expression value) {
      // The null check comes before the copy, so a null value is rejected without allocating a
      // list.
      value.getClass();
  ensureItemsIsMutable();
      items_.set(index, value);
    }
    private void addItems(Expression value) {
      value.getClass();
  ensureItemsIsMutable();
      items_.add(value);
    }
    private void addItems(
        int index, Expression value) {
      value.getClass();
  ensureItemsIsMutable();
      // Inserts at index and shifts later items right; index may equal the count, which appends.
      items_.add(index, value);
    }
    private void addAllItems(
        Iterable<? extends Expression> values) {
      ensureItemsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, items_);
    }
    /**
     * Swaps in the shared empty list instead of clearing in place.
     */
    private void clearItems() {
      items_ = emptyProtobufList();
    }
    private void removeItems(int index) {
      // Removal shifts later items left by one.
      ensureItemsIsMutable();
      items_.remove(index);
    }

    private void setItems(
        int index, Expression.Builder builderForValue) {
      ensureItemsIsMutable();
      // Stores the builder's b() result at index.
      items_.set(index, builderForValue.b());
    }
    private void addItems(Expression.Builder builderForValue) {
      ensureItemsIsMutable();
      items_.add(builderForValue.b());
    }
    private void addItems(
        int index, Expression.Builder builderForValue) {
      ensureItemsIsMutable();
      items_.add(index, builderForValue.b());
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Each item is written as its own field 1 record, in list order.
      for (int i = 0; i < items_.size(); i++) {
        output.S0(1, items_.get(i));
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Sums CodedOutputStream.L over the items; an empty list sizes to 0.
      for (int i = 0; i < items_.size(); i++) {
        size += CodedOutputStream
          .L(1, items_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse overloads as in the other messages.
     */
    public static ListExpression parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ListExpression parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ListExpression parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ListExpression parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ListExpression parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static ListExpression parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ListExpression parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static ListExpression parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ListExpression parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ListExpression parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(ListExpression prototype) {
      return DEFAULT_INSTANCE.n().mergeFrom(prototype);
    }

    /**
     * Builder for the list; every mutator copies the instance first and returns this for chaining.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ListExpression, Builder> implements
        ListExpressionOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public List<Expression> getItemsList() {
        // Unmodifiable view, so list changes must go through the builder's copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getItemsList());
      }
      @Override
      public int getItemsCount() {
        return instance.getItemsCount();
      }
      @Override
      public Expression getItems(int index) {
        return instance.getItems(index);
      }
      public Builder setItems(
          int index, Expression value) {
        copyOnWrite();
        instance.setItems(index, value);
        return this;
      }
      public Builder setItems(
          int index, Expression.Builder builderForValue) {
        copyOnWrite();
        instance.setItems(index, builderForValue);
        return this;
      }
      public Builder addItems(Expression value) {
        copyOnWrite();
        instance.addItems(value);
        return this;
      }
      public Builder addItems(
          int index, Expression value) {
        copyOnWrite();
        instance.addItems(index, value);
        return this;
      }
      public Builder addItems(
          Expression.Builder builderForValue) {
        copyOnWrite();
        instance.addItems(builderForValue);
        return this;
      }
      public Builder addItems(
          int index, Expression.Builder builderForValue) {
        copyOnWrite();
        instance.addItems(index, builderForValue);
        return this;
      }
      public Builder addAllItems(
          Iterable<? extends Expression> values) {
        copyOnWrite();
        instance.addAllItems(values);
        return this;
      }
      public Builder clearItems() {
        copyOnWrite();
        instance.clearItems();
        return this;
      }
      /**
       * The index rules of List.remove apply.
       */
      public Builder removeItems(int index) {
        copyOnWrite();
        instance.removeItems(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ListExpression();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the item list; the Expression items themselves are not touched here.
          items_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          ListExpression other = (ListExpression) arg1;
          // visitList handles the repeated field, and the list object it returns becomes items_.
          items_= visitor.visitList(items_, other.items_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor =
              GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1 with wire type 2. Each record is parsed as an Expression and
                // appended, keeping stream order.
                case 10: {
                  if (!items_.isModifiable()) {
                    items_ = GeneratedMessageLite.mutableCopy(items_);
                  }
                  items_.add(
                      input.readMessage(Expression.parser(), extensionRegistry));
                  break;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Errors are rethrown unchecked with the partial message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (ListExpression.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<ListExpression>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final ListExpression DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ListExpression();
      // Frozen default with an empty, immutable item list.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ListExpression getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ListExpression> PARSER;

    public static Parser<ListExpression> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by ListExpression and its Builder.
   */
  public interface ListExpressionOrBuilder extends
      MessageLiteOrBuilder {

    List<Expression> getItemsList();
    Expression getItems(int index);
    int getItemsCount();
  }

  /**
   * Message pairing an Operator at field 1 with a repeated list of Expression operands at field 2.
   * The operator is stored as a raw number, so values outside the enum survive parsing and
   * re-encoding.
   */
  public  static final class LogicalExpression extends
      GeneratedMessageLite<
          LogicalExpression, LogicalExpression.Builder> implements
      LogicalExpressionOrBuilder {
    private LogicalExpression() {
      // Operands start as the shared empty list.
      operands_ = emptyProtobufList();
    }
    private int bitField;
    public static final int OPERATOR_FIELD_NUMBER = 1;
    /**
     * Raw wire number of the operator; 0 is DOT and is the default.
     */
    private int operator_;
    @Override
    public int getOperatorValue() {
      // Returns the raw number even when it maps to no constant.
      return operator_;
    }
    @Override
    public Operator getOperator() {
      // For example, operator_ 13 gives GT. operator_ 7 has no constant, so forNumber returns null
      // and this returns UNRECOGNIZED, while getOperatorValue still gives 7.
      Operator result = Operator.forNumber(operator_);
      return result == null ? Operator.UNRECOGNIZED : result;
    }
    /**
     * Stores any int without checking it against the enum.
     */
    private void setOperatorValue(int value) {
        operator_ = value;
    }
    private void setOperator(Operator value) {
      // Null check first, then the constant's number is stored.
      value.getClass();
  
      operator_ = value.getNumber();
    }
    private void clearOperator() {
      
      // Resets to 0, which is DOT and is not written.
      operator_ = 0;
    }

    public static final int OPERANDS_FIELD_NUMBER = 2;
    private Internal.ProtobufList<Expression> operands_;
    @Override
    public List<Expression> getOperandsList() {
      return operands_;
    }
    /**
     * Same list as getOperandsList, typed as OrBuilder views.
     */
    public List<? extends ExpressionOrBuilder>
        getOperandsOrBuilderList() {
      return operands_;
    }
    @Override
    public int getOperandsCount() {
      return operands_.size();
    }
    @Override
    public Expression getOperands(int index) {
      return operands_.get(index);
    }
    public ExpressionOrBuilder getOperandsOrBuilder(
        int index) {
      return operands_.get(index);
    }
    /**
     * Copies on the first write, as the other repeated fields do.
     */
    private void ensureOperandsIsMutable() {
      if (!operands_.isModifiable()) {
        operands_ = GeneratedMessageLite.mutableCopy(operands_);
      }
    }

    private void setOperands(
        int index, Expression value) {
      value.getClass();
  // Null is rejected before the list is copied.
  ensureOperandsIsMutable();
      operands_.set(index, value);
    }
    private void addOperands(Expression value) {
      value.getClass();
  ensureOperandsIsMutable();
      operands_.add(value);
    }
    private void addOperands(
        int index, Expression value) {
      value.getClass();
  ensureOperandsIsMutable();
      // Inserts at index and shifts later operands right.
      operands_.add(index, value);
    }
    private void addAllOperands(
        Iterable<? extends Expression> values) {
      ensureOperandsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, operands_);
    }
    private void clearOperands() {
      // The shared empty list replaces the current one.
      operands_ = emptyProtobufList();
    }
    private void removeOperands(int index) {
      ensureOperandsIsMutable();
      // Later operands shift left by one.
      operands_.remove(index);
    }

    private void setOperands(
        int index, Expression.Builder builderForValue) {
      ensureOperandsIsMutable();
      // Stores the builder's b() result.
      operands_.set(index, builderForValue.b());
    }
    private void addOperands(Expression.Builder builderForValue) {
      ensureOperandsIsMutable();
      operands_.add(builderForValue.b());
    }
    private void addOperands(
        int index, Expression.Builder builderForValue) {
      ensureOperandsIsMutable();
      operands_.add(index, builderForValue.b());
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // DOT has number 0, so a DOT operator is not written and reads back as the default. For
      // example, NOT writes field 1 with the number 1.
      if (operator_ != Operator.DOT.getNumber()) {
        output.E0(1, operator_);
      }
      // Operands are written in order, each as its own field 2 record.
      for (int i = 0; i < operands_.size(); i++) {
        output.S0(2, operands_.get(i));
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Same DOT test as writeTo, adding CodedOutputStream.s for the operator.
      if (operator_ != Operator.DOT.getNumber()) {
        size += CodedOutputStream
          .s(1, operator_);
      }
      // Each operand adds CodedOutputStream.L for field 2.
      for (int i = 0; i < operands_.size(); i++) {
        size += CodedOutputStream
          .L(2, operands_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse overloads as in the other messages.
     */
    public static LogicalExpression parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LogicalExpression parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LogicalExpression parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LogicalExpression parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LogicalExpression parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static LogicalExpression parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LogicalExpression parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static LogicalExpression parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LogicalExpression parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LogicalExpression parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(LogicalExpression prototype) {
      return DEFAULT_INSTANCE.n().mergeFrom(prototype);
    }

    /**
     * Builder covering the raw and enum operator setters as well as the operand list.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          LogicalExpression, Builder> implements
        LogicalExpressionOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public int getOperatorValue() {
        return instance.getOperatorValue();
      }
      /**
       * Accepts any number, including ones getOperator reports as UNRECOGNIZED.
       */
      public Builder setOperatorValue(int value) {
        copyOnWrite();
        instance.setOperatorValue(value);
        return this;
      }
      @Override
      public Operator getOperator() {
        return instance.getOperator();
      }
      /**
       * A null Operator throws NullPointerException from the instance setter, after the copy has
       * already been made.
       */
      public Builder setOperator(Operator value) {
        copyOnWrite();
        instance.setOperator(value);
        return this;
      }
      public Builder clearOperator() {
        copyOnWrite();
        instance.clearOperator();
        return this;
      }

      @Override
      public List<Expression> getOperandsList() {
        // Unmodifiable view over the instance's operands.
        return java.util.Collections.unmodifiableList(
            instance.getOperandsList());
      }
      @Override
      public int getOperandsCount() {
        return instance.getOperandsCount();
      }
      @Override
      public Expression getOperands(int index) {
        return instance.getOperands(index);
      }
      public Builder setOperands(
          int index, Expression value) {
        copyOnWrite();
        instance.setOperands(index, value);
        return this;
      }
      public Builder setOperands(
          int index, Expression.Builder builderForValue) {
        copyOnWrite();
        instance.setOperands(index, builderForValue);
        return this;
      }
      public Builder addOperands(Expression value) {
        copyOnWrite();
        instance.addOperands(value);
        return this;
      }
      public Builder addOperands(
          int index, Expression value) {
        copyOnWrite();
        instance.addOperands(index, value);
        return this;
      }
      public Builder addOperands(
          Expression.Builder builderForValue) {
        copyOnWrite();
        instance.addOperands(builderForValue);
        return this;
      }
      public Builder addOperands(
          int index, Expression.Builder builderForValue) {
        copyOnWrite();
        instance.addOperands(index, builderForValue);
        return this;
      }
      /**
       * Appends in iteration order.
       */
      public Builder addAllOperands(
          Iterable<? extends Expression> values) {
        copyOnWrite();
        instance.addAllOperands(values);
        return this;
      }
      public Builder clearOperands() {
        copyOnWrite();
        instance.clearOperands();
        return this;
      }
      public Builder removeOperands(int index) {
        copyOnWrite();
        instance.removeOperands(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LogicalExpression();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes only the operand list.
          operands_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          LogicalExpression other = (LogicalExpression) arg1;
          // The operator counts as absent when 0. With the merge visitor, a DOT in other leaves
          // this operator alone, and any other number in other replaces it. For example, this EQ
          // merged with other DOT keeps EQ.
          operator_ = visitor.visitInt(operator_ != 0, operator_,
              other.operator_ != 0, other.operator_);
          // The operand lists go through visitList, and its result becomes operands_.
          operands_= visitor.visitList(operands_, other.operands_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 with wire type 0. The number from input.x() is stored without
                // checking it against the enum.
                case 8: {
                  operator_ = input.x();
                  break;
                }
                // Tag 18 is field 2 with wire type 2; each record is parsed as an Expression and
                // appended.
                case 18: {
                  if (!operands_.isModifiable()) {
                    operands_ = GeneratedMessageLite.mutableCopy(operands_);
                  }
                  operands_.add(
                      input.readMessage(Expression.parser(), extensionRegistry));
                  break;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Errors are rethrown unchecked with the partial message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (LogicalExpression.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<LogicalExpression>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final LogicalExpression DEFAULT_INSTANCE;
    static {
      // Frozen default with operator DOT and no operands.
      DEFAULT_INSTANCE = new LogicalExpression();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static LogicalExpression getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<LogicalExpression> PARSER;

    public static Parser<LogicalExpression> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Offers both the raw number and the enum view of the operator.
   */
  public interface LogicalExpressionOrBuilder extends
      MessageLiteOrBuilder {

    int getOperatorValue();
    Operator getOperator();

    List<Expression> getOperandsList();
    Expression getOperands(int index);
    int getOperandsCount();
  }

  /**
   * A oneof with seven members: two nested messages (LogicalExpression at field 1, ListExpression
   * at field 2) and five scalars (string, long, float, boolean and bytes at fields 3 to 7).
   * valueCase_ records which member is set, and value_ holds it, boxed for the scalars.
   */
  public  static final class Expression extends
      GeneratedMessageLite<
          Expression, Expression.Builder> implements
      ExpressionOrBuilder {
    private Expression() {
    }
    // field number of the set oneof member, 0 when none is set
    private int valueCase_ = 0;
    /**
     * Holds a LogicalExpression for case 1, ListExpression for 2, String for 3, Long for 4, Float
     * for 5, Boolean for 6, ByteString for 7, and null for 0. Getters cast by case, so the stored
     * type must match it.
     */
    private Object value_;
    /**
     * Case numbers equal the field numbers, with E_NOT_SET as 0.
     */
    public enum ECase implements
        Internal.EnumLite {
      LOGICALEXPRESSION(1),
      LISTEXPRESSION(2),
      STRINGVALUE(3),
      INTVALUE(4),
      FLOATVALUE(5),
      BOOLVALUE(6),
      BYTESVALUE(7),
      E_NOT_SET(0);
      private final int value;
      private ECase(int value) {
        this.value = value;
      }
      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ECase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * For example, 5 gives FLOATVALUE, 0 gives E_NOT_SET and 8 gives null.
       */
      public static ECase forNumber(int value) {
        switch (value) {
          case 1: return LOGICALEXPRESSION;
          case 2: return LISTEXPRESSION;
          case 3: return STRINGVALUE;
          case 4: return INTVALUE;
          case 5: return FLOATVALUE;
          case 6: return BOOLVALUE;
          case 7: return BYTESVALUE;
          case 0: return E_NOT_SET;
          default: return null;
        }
      }
      @Override
      public int getNumber() {
        return this.value;
      }
    };

    @Override
    public ECase getValueCase() {
      return ECase.forNumber(
          valueCase_);
    }

    /**
     * Clears both fields, whatever member was set.
     */
    private void clearValue() {
      valueCase_ = 0;
      value_ = null;
    }

    public static final int LOGICAL_EXPRESSION_FIELD_NUMBER = 1;
    @Override
    public LogicalExpression getLogicalExpression() {
      // Returns the default LogicalExpression, never null, when another member or nothing is set.
      if (valueCase_ == 1) {
         return (LogicalExpression) value_;
      }
      return LogicalExpression.getDefaultInstance();
    }
    private void setLogicalExpression(LogicalExpression value) {
      // The null check comes before the oneof changes.
      value.getClass();
  value_ = value;
      valueCase_ = 1;
    }
    private void mergeLogicalExpression(LogicalExpression value) {
      // Same merge rule as the Statement members: merge into an existing non-default
      // LogicalExpression, otherwise replace.
      if (valueCase_ == 1 &&
          value_ != LogicalExpression.getDefaultInstance()) {
        value_ = LogicalExpression.newBuilder((LogicalExpression) value_)
            .mergeFrom(value).O0();
      } else {
        value_ = value;
      }
      valueCase_ = 1;
    }
    private void clearLogicalExpression() {
      // Clears only when this member is set.
      if (valueCase_ == 1) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    private void setLogicalExpressionBuilder(
        LogicalExpression.Builder builderForValue) {
      // Stores the builder's b() result as the set member.
      value_ = builderForValue.b();
      valueCase_ = 1;
    }

    public static final int LIST_EXPRESSION_FIELD_NUMBER = 2;
    @Override
    public ListExpression getListExpression() {
      // Same default-not-null rule, for ListExpression.
      if (valueCase_ == 2) {
         return (ListExpression) value_;
      }
      return ListExpression.getDefaultInstance();
    }
    private void setListExpression(ListExpression value) {
      value.getClass();
  value_ = value;
      valueCase_ = 2;
    }
    private void mergeListExpression(ListExpression value) {
      // Merges only into a held, non-default ListExpression; otherwise the argument replaces
      // value_.
      if (valueCase_ == 2 &&
          value_ != ListExpression.getDefaultInstance()) {
        value_ = ListExpression.newBuilder((ListExpression) value_)
            .mergeFrom(value).O0();
      } else {
        value_ = value;
      }
      valueCase_ = 2;
    }
    private void clearListExpression() {
      if (valueCase_ == 2) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    private void setListExpressionBuilder(
        ListExpression.Builder builderForValue) {
      value_ = builderForValue.b();
      valueCase_ = 2;
    }

    public static final int STRING_VALUE_FIELD_NUMBER = 3;
    @Override
    public String getStringValue() {
      // Returns "" when another member is set, so an empty string and no string look alike without
      // getValueCase.
      String ref = "";
      if (valueCase_ == 3) {
        ref = (String) value_;
      }
      return ref;
    }
    @Override
    public ByteString
        getStringValueBytes() {
      // Encodes to a new UTF-8 ByteString on every call; an unset member gives an empty one.
      String ref = "";
      if (valueCase_ == 3) {
        ref = (String) value_;
      }
      return ByteString.copyFromUtf8(ref);
    }
    private void setStringValue(
        String value) {
      // Null check first; then the case and the value are set.
      value.getClass();
  valueCase_ = 3;
      value_ = value;
    }
    private void clearStringValue() {
      if (valueCase_ == 3) {
        valueCase_ = 0;
        value_ = null;
      }
    }
    private void setStringValueBytes(
        ByteString value) {
      value.getClass();
    // checkByteStringIsUtf8 throws for bytes that are not valid UTF-8 before either field changes,
    // so a bad argument leaves the oneof as it was. Valid bytes are stored decoded as a String.
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      valueCase_ = 3;
      value_ = value.toStringUtf8();
    }

    public static final int INT_VALUE_FIELD_NUMBER = 4;
    @Override
    public long getIntValue() {
      // Unboxes the stored Long and returns 0L for any other case, so a stored 0 and no value read
      // the same.
      if (valueCase_ == 4) {
        return (Long) value_;
      }
      return 0L;
    }
    private void setIntValue(long value) {
      valueCase_ = 4;
      // The long is autoboxed to Long, the type getIntValue casts back from.
      value_ = value;
    }
    private void clearIntValue() {
      if (valueCase_ == 4) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int FLOAT_VALUE_FIELD_NUMBER = 5;
    @Override
    public float getFloatValue() {
      // Unboxes the stored Float, or returns 0 when another member is set.
      if (valueCase_ == 5) {
        return (Float) value_;
      }
      return 0F;
    }
    private void setFloatValue(float value) {
      valueCase_ = 5;
      // The float is autoboxed to Float, matching the cast in getFloatValue.
      value_ = value;
    }
    private void clearFloatValue() {
      if (valueCase_ == 5) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int BOOL_VALUE_FIELD_NUMBER = 6;
    @Override
    public boolean getBoolValue() {
      // Unboxes the stored Boolean, or returns false otherwise.
      if (valueCase_ == 6) {
        return (Boolean) value_;
      }
      return false;
    }
    private void setBoolValue(boolean value) {
      valueCase_ = 6;
      // The boolean is autoboxed to Boolean, matching the cast in getBoolValue.
      value_ = value;
    }
    private void clearBoolValue() {
      if (valueCase_ == 6) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int BYTES_VALUE_FIELD_NUMBER = 7;
    @Override
    public ByteString getBytesValue() {
      // Returns ByteString.EMPTY when another member is set.
      if (valueCase_ == 7) {
        return (ByteString) value_;
      }
      return ByteString.EMPTY;
    }
    private void setBytesValue(ByteString value) {
      // The null check comes before the oneof changes.
      value.getClass();
  valueCase_ = 7;
      value_ = value;
    }
    private void clearBytesValue() {
      if (valueCase_ == 7) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    /**
     * The tests look only at valueCase_, never at the value, so a set member is written even when
     * it holds 0, false, "" or empty bytes. For example, setIntValue(0) still writes field 4. At
     * most one branch runs.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (valueCase_ == 1) {
        output.S0(1, (LogicalExpression) value_);
      }
      if (valueCase_ == 2) {
        output.S0(2, (ListExpression) value_);
      }
      if (valueCase_ == 3) {
        // The string is read back through getStringValue, which casts value_ to String.
        output.writeString(3, getStringValue());
      }
      if (valueCase_ == 4) {
        // The double cast unboxes the stored Long.
        output.Q0(4, (long)((Long) value_));
      }
      if (valueCase_ == 5) {
        output.writeFloat(5, (float)((Float) value_));
      }
      if (valueCase_ == 6) {
        output.writeBool(6, (boolean)((Boolean) value_));
      }
      if (valueCase_ == 7) {
        output.A0(7, (ByteString) value_);
      }
    }

    @Override
    public int getSerializedSize() {
      // Reuses the cached size; otherwise each branch mirrors the matching writeTo test, so the
      // member that is counted is the one that is written.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (valueCase_ == 1) {
        size += CodedOutputStream.L(1, (LogicalExpression) value_);
      }
      if (valueCase_ == 2) {
        size += CodedOutputStream.L(2, (ListExpression) value_);
      }
      if (valueCase_ == 3) {
        // The string size uses computeStringSize on the same value that writeTo writes.
        size += CodedOutputStream.computeStringSize(3, getStringValue());
      }
      if (valueCase_ == 4) {
        size += CodedOutputStream
          .E(4, (long)((Long) value_));
      }
      if (valueCase_ == 5) {
        size += CodedOutputStream
          .computeFloatSize(5, (float)((Float) value_));
      }
      if (valueCase_ == 6) {
        size += CodedOutputStream
          .computeBoolSize(6, (boolean)((Boolean) value_));
      }
      if (valueCase_ == 7) {
        size += CodedOutputStream
          .o(7, (ByteString) value_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse overloads as in the other messages.
     */
    public static Expression parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Expression parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Expression parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Expression parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Expression parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Expression parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Expression parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static Expression parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Expression parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Expression parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Expression prototype) {
      return DEFAULT_INSTANCE.n().mergeFrom(prototype);
    }

    /**
     * Builder for the oneof. Each setter switches the set member after copying the instance, and
     * each clear method leaves the other members alone.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Expression, Builder> implements
        ExpressionOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public ECase getValueCase() {
        return instance.getValueCase();
      }

      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }


      @Override
      public LogicalExpression getLogicalExpression() {
        return instance.getLogicalExpression();
      }
      public Builder setLogicalExpression(LogicalExpression value) {
        copyOnWrite();
        instance.setLogicalExpression(value);
        return this;
        }
      /**
       * Overload storing the result of the given builder's b().
       */
      public Builder setLogicalExpression(
          LogicalExpression.Builder builderForValue) {
        copyOnWrite();
        instance.setLogicalExpressionBuilder(builderForValue);
        return this;
      }
      /**
       * Follows the merge rule in Expression.mergeLogicalExpression.
       */
      public Builder mergeLogicalExpression(LogicalExpression value) {
        copyOnWrite();
        instance.mergeLogicalExpression(value);
        return this;
      }
      public Builder clearLogicalExpression() {
        copyOnWrite();
        instance.clearLogicalExpression();
        return this;
      }

      @Override
      public ListExpression getListExpression() {
        return instance.getListExpression();
      }
      public Builder setListExpression(ListExpression value) {
        copyOnWrite();
        instance.setListExpression(value);
        return this;
        }
      public Builder setListExpression(
          ListExpression.Builder builderForValue) {
        copyOnWrite();
        instance.setListExpressionBuilder(builderForValue);
        return this;
      }
      public Builder mergeListExpression(ListExpression value) {
        copyOnWrite();
        instance.mergeListExpression(value);
        return this;
      }
      public Builder clearListExpression() {
        copyOnWrite();
        instance.clearListExpression();
        return this;
      }

      @Override
      public String getStringValue() {
        return instance.getStringValue();
      }
      @Override
      public ByteString
          getStringValueBytes() {
        return instance.getStringValueBytes();
      }
      /**
       * A null String throws from the instance setter after the copy.
       */
      public Builder setStringValue(
          String value) {
        copyOnWrite();
        instance.setStringValue(value);
        return this;
      }
      public Builder clearStringValue() {
        copyOnWrite();
        instance.clearStringValue();
        return this;
      }
      /**
       * Invalid UTF-8 throws from the instance setter and leaves the copied instance's oneof
       * unchanged.
       */
      public Builder setStringValueBytes(
          ByteString value) {
        copyOnWrite();
        instance.setStringValueBytes(value);
        return this;
      }

      @Override
      public long getIntValue() {
        return instance.getIntValue();
      }
      /**
       * Switches the oneof to case 4 even when the value is 0.
       */
      public Builder setIntValue(long value) {
        copyOnWrite();
        instance.setIntValue(value);
        return this;
      }
      public Builder clearIntValue() {
        copyOnWrite();
        instance.clearIntValue();
        return this;
      }

      @Override
      public float getFloatValue() {
        return instance.getFloatValue();
      }
      public Builder setFloatValue(float value) {
        copyOnWrite();
        instance.setFloatValue(value);
        return this;
      }
      public Builder clearFloatValue() {
        copyOnWrite();
        instance.clearFloatValue();
        return this;
      }

      @Override
      public boolean getBoolValue() {
        return instance.getBoolValue();
      }
      public Builder setBoolValue(boolean value) {
        copyOnWrite();
        instance.setBoolValue(value);
        return this;
      }
      public Builder clearBoolValue() {
        copyOnWrite();
        instance.clearBoolValue();
        return this;
      }

      @Override
      public ByteString getBytesValue() {
        return instance.getBytesValue();
      }
      public Builder setBytesValue(ByteString value) {
        copyOnWrite();
        instance.setBytesValue(value);
        return this;
      }
      public Builder clearBytesValue() {
        copyOnWrite();
        instance.clearBytesValue();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Expression();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          Expression other = (Expression) arg1;
          // Dispatches on other's set member. Each call gives the visitor's matching method three
          // things: whether this holds the same member, this value_, and other's value_. For
          // example, if this holds a float and other a string, visitor.h receives false.
          switch (other.getValueCase()) {
            case LOGICALEXPRESSION:
              value_ = visitor.B(
                  valueCase_ == 1, value_, other.value_);
              break;
            case LISTEXPRESSION:
              value_ = visitor.B(
                  valueCase_ == 2, value_, other.value_);
              break;
            case STRINGVALUE:
              value_ = visitor.h(
                  valueCase_ == 3, value_, other.value_);
              break;
            case INTVALUE:
              value_ = visitor.k(
                  valueCase_ == 4, value_, other.value_);
              break;
            case FLOATVALUE:
              value_ = visitor.d(
                  valueCase_ == 5, value_, other.value_);
              break;
            case BOOLVALUE:
              value_ = visitor.v(
                  valueCase_ == 6, value_, other.value_);
              break;
            case BYTESVALUE:
              value_ = visitor.e(
                  valueCase_ == 7, value_, other.value_);
              break;
            case E_NOT_SET:
              // When other is unset, the visitor is told whether this has a member.
              visitor.visitOneofNotSet(
                  valueCase_ != 0);
              break;
            default: break;
          }
          // For the merge visitor, a nonzero case in other is copied over this one.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            int otherCase = other.valueCase_;
            if (otherCase != 0) {
              valueCase_ = otherCase;
            }
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1 with wire type 2. An already held LogicalExpression is merged
                // with the new one through a builder from its n(), so repeated field 1 records
                // combine.
                case 10: {
                  LogicalExpression.Builder subBuilder = null;
                  if (valueCase_ == 1) {
                    subBuilder = ((LogicalExpression) value_).n();
                  }
                  value_ =
                      input.readMessage(
                          LogicalExpression.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((LogicalExpression) value_);
                    value_ = subBuilder.O0();
                  }
                  valueCase_ = 1;
                  break;
                }
                // Tag 18 is field 2 with wire type 2, with the same merge-if-held rule for
                // ListExpression.
                case 18: {
                  ListExpression.Builder subBuilder = null;
                  if (valueCase_ == 2) {
                    subBuilder = ((ListExpression) value_).n();
                  }
                  value_ =
                      input.readMessage(
                          ListExpression.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((ListExpression) value_);
                    value_ = subBuilder.O0();
                  }
                  valueCase_ = 2;
                  break;
                }
                // Tag 26 is field 3 with wire type 2; the string from input.W() replaces any
                // member.
                case 26: {
                  String s = input.W();
                  valueCase_ = 3;
                  value_ = s;
                  break;
                }
                // Tag 32 is field 4 with wire type 0. The result of input.E() is boxed into
                // value_, which getIntValue reads back as a Long.
                case 32: {
                  valueCase_ = 4;
                  value_ = input.E();
                  break;
                }
                // Tag 45 is field 5 with wire type 5, the 32-bit fixed form, because 5 times 8
                // plus 5 is 45.
                case 45: {
                  valueCase_ = 5;
                  value_ = input.readFloat();
                  break;
                }
                // Tag 48 is field 6 with wire type 0, because 6 times 8 is 48.
                case 48: {
                  valueCase_ = 6;
                  value_ = input.s();
                  break;
                }
                // Tag 58 is field 7 with wire type 2, because 7 times 8 plus 2 is 58.
                case 58: {
                  valueCase_ = 7;
                  value_ = input.readBytes();
                  break;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Errors are rethrown unchecked with the partial message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily created parser, guarded by the class lock.
          if (PARSER == null) {
            synchronized (Expression.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Expression>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Expression DEFAULT_INSTANCE;
    static {
      // Frozen default, with no member set.
      DEFAULT_INSTANCE = new Expression();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Expression getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Expression> PARSER;

    public static Parser<Expression> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by Expression and its Builder.
   */
  public interface ExpressionOrBuilder extends
      MessageLiteOrBuilder {

    LogicalExpression getLogicalExpression();

    ListExpression getListExpression();

    String getStringValue();
    ByteString
        getStringValueBytes();

    long getIntValue();

    float getFloatValue();

    boolean getBoolValue();

    ByteString getBytesValue();

    public Expression.ECase getValueCase();
  }

  /**
   * Top-level container with three independent repeated fields: Expression entries at field 1,
   * Statement entries at field 2 and IntList entries at field 3. Each field has its own list,
   * copied on its first write, and nothing in this class links an entry in one list to an entry in
   * another.
   */
  public  static final class Block extends
      GeneratedMessageLite<
          Block, Block.Builder> implements
      BlockOrBuilder {
    private Block() {
      // All three lists start as the shared empty list and are copied separately on their first
      // write.
      expressions_ = emptyProtobufList();
      statements_ = emptyProtobufList();
      lists_ = emptyProtobufList();
    }
    public static final int EXPRESSIONS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<Expression> expressions_;
    /**
     * Returns the stored list itself; the Builder wraps it read-only.
     */
    @Override
    public List<Expression> getExpressionsList() {
      return expressions_;
    }
    public List<? extends ExpressionOrBuilder>
        getExpressionsOrBuilderList() {
      return expressions_;
    }
    @Override
    public int getExpressionsCount() {
      return expressions_.size();
    }
    @Override
    public Expression getExpressions(int index) {
      return expressions_.get(index);
    }
    public ExpressionOrBuilder getExpressionsOrBuilder(
        int index) {
      return expressions_.get(index);
    }
    /**
     * Copies only when not modifiable, one list at a time.
     */
    private void ensureExpressionsIsMutable() {
      if (!expressions_.isModifiable()) {
        expressions_ = GeneratedMessageLite.mutableCopy(expressions_);
      }
    }

    private void setExpressions(
        int index, Expression value) {
      // Null is rejected before copying.
      value.getClass();
  ensureExpressionsIsMutable();
      expressions_.set(index, value);
    }
    private void addExpressions(Expression value) {
      value.getClass();
  ensureExpressionsIsMutable();
      expressions_.add(value);
    }
    private void addExpressions(
        int index, Expression value) {
      value.getClass();
  ensureExpressionsIsMutable();
      expressions_.add(index, value);
    }
    private void addAllExpressions(
        Iterable<? extends Expression> values) {
      ensureExpressionsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, expressions_);
    }
    private void clearExpressions() {
      // The shared empty list is swapped in for expressions only.
      expressions_ = emptyProtobufList();
    }
    private void removeExpressions(int index) {
      // Removal shifts later expressions left.
      ensureExpressionsIsMutable();
      expressions_.remove(index);
    }

    private void setExpressions(
        int index, Expression.Builder builderForValue) {
      ensureExpressionsIsMutable();
      // Stores the builder's b() result at index.
      expressions_.set(index, builderForValue.b());
    }
    private void addExpressions(Expression.Builder builderForValue) {
      ensureExpressionsIsMutable();
      expressions_.add(builderForValue.b());
    }
    private void addExpressions(
        int index, Expression.Builder builderForValue) {
      ensureExpressionsIsMutable();
      expressions_.add(index, builderForValue.b());
    }

    public static final int STATEMENTS_FIELD_NUMBER = 2;
    /**
     * Statement entries at field 2, each holding an Assign, a Delete, or nothing.
     */
    private Internal.ProtobufList<Statement> statements_;
    @Override
    public List<Statement> getStatementsList() {
      return statements_;
    }
    public List<? extends StatementOrBuilder>
        getStatementsOrBuilderList() {
      return statements_;
    }
    @Override
    public int getStatementsCount() {
      return statements_.size();
    }
    @Override
    public Statement getStatements(int index) {
      return statements_.get(index);
    }
    public StatementOrBuilder getStatementsOrBuilder(
        int index) {
      return statements_.get(index);
    }
    private void ensureStatementsIsMutable() {
      // Copies the statements list alone.
      if (!statements_.isModifiable()) {
        statements_ = GeneratedMessageLite.mutableCopy(statements_);
      }
    }

    private void setStatements(
        int index, Statement value) {
      // The null check comes first.
      value.getClass();
  ensureStatementsIsMutable();
      statements_.set(index, value);
    }
    private void addStatements(Statement value) {
      value.getClass();
  ensureStatementsIsMutable();
      statements_.add(value);
    }
    private void addStatements(
        int index, Statement value) {
      value.getClass();
  ensureStatementsIsMutable();
      statements_.add(index, value);
    }
    private void addAllStatements(
        Iterable<? extends Statement> values) {
      ensureStatementsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, statements_);
    }
    private void clearStatements() {
      // The shared empty list replaces statements only.
      statements_ = emptyProtobufList();
    }
    private void removeStatements(int index) {
      ensureStatementsIsMutable();
      statements_.remove(index);
    }

    private void setStatements(
        int index, Statement.Builder builderForValue) {
      ensureStatementsIsMutable();
      statements_.set(index, builderForValue.b());
    }
    private void addStatements(Statement.Builder builderForValue) {
      ensureStatementsIsMutable();
      statements_.add(builderForValue.b());
    }
    private void addStatements(
        int index, Statement.Builder builderForValue) {
      ensureStatementsIsMutable();
      statements_.add(index, builderForValue.b());
    }

    public static final int LISTS_FIELD_NUMBER = 3;
    /**
     * IntList entries at field 3.
     */
    private Internal.ProtobufList<IntList> lists_;
    @Override
    public List<IntList> getListsList() {
      return lists_;
    }
    public List<? extends IntListOrBuilder>
        getListsOrBuilderList() {
      return lists_;
    }
    @Override
    public int getListsCount() {
      return lists_.size();
    }
    @Override
    public IntList getLists(int index) {
      return lists_.get(index);
    }
    public IntListOrBuilder getListsOrBuilder(
        int index) {
      return lists_.get(index);
    }
    private void ensureListsIsMutable() {
      // Copies the lists list alone.
      if (!lists_.isModifiable()) {
        lists_ = GeneratedMessageLite.mutableCopy(lists_);
      }
    }

    private void setLists(
        int index, IntList value) {
      // Null is rejected before copying.
      value.getClass();
  ensureListsIsMutable();
      lists_.set(index, value);
    }
    private void addLists(IntList value) {
      value.getClass();
  ensureListsIsMutable();
      lists_.add(value);
    }
    private void addLists(
        int index, IntList value) {
      value.getClass();
  ensureListsIsMutable();
      lists_.add(index, value);
    }
    private void addAllLists(
        Iterable<? extends IntList> values) {
      ensureListsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, lists_);
    }
    private void clearLists() {
      // The shared empty list replaces lists only.
      lists_ = emptyProtobufList();
    }
    private void removeLists(int index) {
      ensureListsIsMutable();
      lists_.remove(index);
    }

    private void setLists(
        int index, IntList.Builder builderForValue) {
      ensureListsIsMutable();
      // Stores the builder's b() result at index.
      lists_.set(index, builderForValue.b());
    }
    private void addLists(IntList.Builder builderForValue) {
      ensureListsIsMutable();
      lists_.add(builderForValue.b());
    }
    private void addLists(
        int index, IntList.Builder builderForValue) {
      ensureListsIsMutable();
      lists_.add(index, builderForValue.b());
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes all expressions, then all statements, then all lists, each entry as its own record.
      // The reader appends per field, so each list keeps its order, but any interleaving between
      // fields in the input is not reproduced.
      for (int i = 0; i < expressions_.size(); i++) {
        output.S0(1, expressions_.get(i));
      }
      for (int i = 0; i < statements_.size(); i++) {
        output.S0(2, statements_.get(i));
      }
      for (int i = 0; i < lists_.size(); i++) {
        output.S0(3, lists_.get(i));
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Sizes the three lists in the same order writeTo uses; an empty Block sizes to 0.
      for (int i = 0; i < expressions_.size(); i++) {
        size += CodedOutputStream
          .L(1, expressions_.get(i));
      }
      for (int i = 0; i < statements_.size(); i++) {
        size += CodedOutputStream
          .L(2, statements_.get(i));
      }
      for (int i = 0; i < lists_.size(); i++) {
        size += CodedOutputStream
          .L(3, lists_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Block parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Block parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Block parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Block parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Block parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Block parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Block parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static Block parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Block parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Block parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Block prototype) {
      return DEFAULT_INSTANCE.n().mergeFrom(prototype);
    }

    /**
     * Builder with list methods for each field; every mutator copies the instance first.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Block, Builder> implements
        BlockOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public List<Expression> getExpressionsList() {
        // Read-only view over the instance's expressions.
        return java.util.Collections.unmodifiableList(
            instance.getExpressionsList());
      }
      @Override
      public int getExpressionsCount() {
        return instance.getExpressionsCount();
      }
      @Override
      public Expression getExpressions(int index) {
        return instance.getExpressions(index);
      }
      /**
       * The index must already exist; set does not grow the list.
       */
      public Builder setExpressions(
          int index, Expression value) {
        copyOnWrite();
        instance.setExpressions(index, value);
        return this;
      }
      public Builder setExpressions(
          int index, Expression.Builder builderForValue) {
        copyOnWrite();
        instance.setExpressions(index, builderForValue);
        return this;
      }
      public Builder addExpressions(Expression value) {
        copyOnWrite();
        instance.addExpressions(value);
        return this;
      }
      public Builder addExpressions(
          int index, Expression value) {
        copyOnWrite();
        instance.addExpressions(index, value);
        return this;
      }
      public Builder addExpressions(
          Expression.Builder builderForValue) {
        copyOnWrite();
        instance.addExpressions(builderForValue);
        return this;
      }
      public Builder addExpressions(
          int index, Expression.Builder builderForValue) {
        copyOnWrite();
        instance.addExpressions(index, builderForValue);
        return this;
      }
      public Builder addAllExpressions(
          Iterable<? extends Expression> values) {
        copyOnWrite();
        instance.addAllExpressions(values);
        return this;
      }
      public Builder clearExpressions() {
        copyOnWrite();
        instance.clearExpressions();
        return this;
      }
      /**
       * The index rules of List.remove apply.
       */
      public Builder removeExpressions(int index) {
        copyOnWrite();
        instance.removeExpressions(index);
        return this;
      }

      @Override
      public List<Statement> getStatementsList() {
        // Read-only view over the instance's statements.
        return java.util.Collections.unmodifiableList(
            instance.getStatementsList());
      }
      @Override
      public int getStatementsCount() {
        return instance.getStatementsCount();
      }
      @Override
      public Statement getStatements(int index) {
        return instance.getStatements(index);
      }
      public Builder setStatements(
          int index, Statement value) {
        copyOnWrite();
        instance.setStatements(index, value);
        return this;
      }
      public Builder setStatements(
          int index, Statement.Builder builderForValue) {
        copyOnWrite();
        instance.setStatements(index, builderForValue);
        return this;
      }
      public Builder addStatements(Statement value) {
        copyOnWrite();
        instance.addStatements(value);
        return this;
      }
      public Builder addStatements(
          int index, Statement value) {
        copyOnWrite();
        instance.addStatements(index, value);
        return this;
      }
      public Builder addStatements(
          Statement.Builder builderForValue) {
        copyOnWrite();
        instance.addStatements(builderForValue);
        return this;
      }
      public Builder addStatements(
          int index, Statement.Builder builderForValue) {
        copyOnWrite();
        instance.addStatements(index, builderForValue);
        return this;
      }
      public Builder addAllStatements(
          Iterable<? extends Statement> values) {
        copyOnWrite();
        instance.addAllStatements(values);
        return this;
      }
      public Builder clearStatements() {
        copyOnWrite();
        instance.clearStatements();
        return this;
      }
      public Builder removeStatements(int index) {
        copyOnWrite();
        instance.removeStatements(index);
        return this;
      }

      @Override
      public List<IntList> getListsList() {
        // Read-only view over the instance's lists.
        return java.util.Collections.unmodifiableList(
            instance.getListsList());
      }
      @Override
      public int getListsCount() {
        return instance.getListsCount();
      }
      @Override
      public IntList getLists(int index) {
        return instance.getLists(index);
      }
      public Builder setLists(
          int index, IntList value) {
        copyOnWrite();
        instance.setLists(index, value);
        return this;
      }
      public Builder setLists(
          int index, IntList.Builder builderForValue) {
        copyOnWrite();
        instance.setLists(index, builderForValue);
        return this;
      }
      public Builder addLists(IntList value) {
        copyOnWrite();
        instance.addLists(value);
        return this;
      }
      public Builder addLists(
          int index, IntList value) {
        copyOnWrite();
        instance.addLists(index, value);
        return this;
      }
      public Builder addLists(
          IntList.Builder builderForValue) {
        copyOnWrite();
        instance.addLists(builderForValue);
        return this;
      }
      public Builder addLists(
          int index, IntList.Builder builderForValue) {
        copyOnWrite();
        instance.addLists(index, builderForValue);
        return this;
      }
      public Builder addAllLists(
          Iterable<? extends IntList> values) {
        copyOnWrite();
        instance.addAllLists(values);
        return this;
      }
      /**
       * Empties only the IntList entries.
       */
      public Builder clearLists() {
        copyOnWrite();
        instance.clearLists();
        return this;
      }
      public Builder removeLists(int index) {
        copyOnWrite();
        instance.removeLists(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Block();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // All three lists are frozen; the entries themselves are not visited here.
          expressions_.makeImmutable();
          statements_.makeImmutable();
          lists_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          Block other = (Block) arg1;
          // Each repeated field passes through visitList separately, and each result replaces its
          // own list.
          expressions_= visitor.visitList(expressions_, other.expressions_);
          statements_= visitor.visitList(statements_, other.statements_);
          lists_= visitor.visitList(lists_, other.lists_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor =
              GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1, tag 18 is field 2 and tag 26 is field 3, all with wire type
                // 2. Each record is parsed by its type's parser and appended to its own list.
                case 10: {
                  if (!expressions_.isModifiable()) {
                    expressions_ = GeneratedMessageLite.mutableCopy(expressions_);
                  }
                  expressions_.add(
                      input.readMessage(Expression.parser(), extensionRegistry));
                  break;
                }
                case 18: {
                  if (!statements_.isModifiable()) {
                    statements_ = GeneratedMessageLite.mutableCopy(statements_);
                  }
                  statements_.add(
                      input.readMessage(Statement.parser(), extensionRegistry));
                  break;
                }
                case 26: {
                  if (!lists_.isModifiable()) {
                    lists_ = GeneratedMessageLite.mutableCopy(lists_);
                  }
                  lists_.add(
                      input.readMessage(IntList.parser(), extensionRegistry));
                  break;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Errors are rethrown unchecked with the partial message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Also reached by fall-through after a stream merge.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {
            // Lazily created parser, guarded by the class lock.
            synchronized (Block.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Block>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Block DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Block();
      // Freezes the three empty lists of the shared default.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Block getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Block> PARSER;

    public static Parser<Block> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view shared by Block and its Builder.
   */
  public interface BlockOrBuilder extends
      MessageLiteOrBuilder {

    List<Expression> getExpressionsList();
    Expression getExpressions(int index);
    int getExpressionsCount();

    List<Statement> getStatementsList();
    Statement getStatements(int index);
    int getStatementsCount();

    List<IntList> getListsList();
    IntList getLists(int index);
    int getListsCount();
  }
}
