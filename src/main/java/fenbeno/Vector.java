/*
 * Defines protocol-buffer-lite message types for a project record. Project carries a version
 * number, a list of name strings, a list of Value entries and a list of Group entries. Each Group
 * carries an id and a list of NameValue pairs of two ints, and each Value carries at most one of
 * eight alternatives, one of which is a Points list of ints. Messages hold their data in private
 * fields that only their nested Builder changes, and each Builder calls r2 before every change.
 * Bytes go out through writeTo, whose length math lives in getSerializedSize, and come back in
 * through the MERGE_FROM_STREAM case of each dynamicMethod, which reads tags until it sees 0 or g0
 * returns false.
 */
package fenbeno;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message types. The private constructor below keeps the holder itself from being
 * instantiated.
 */
public final class Vector {
  private Vector() {}
  /**
   * The body is empty, so the registry passed in is left exactly as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Keeps at most one alternative in the pair valueCase_ and value_. The case number says which
   * field is set, and value_ holds that field's value. A scalar is held boxed as Long, Boolean,
   * Float or Double; the others are held as a String, a ByteString or a Points. Case 0 together
   * with a null value_ means that nothing is set.
   */
  public static final class Value extends
      GeneratedMessageLite<
          Value, Value.Builder> implements
      ValueOrBuilder {
    private Value() {
    }
    /**
     * Field number of the active alternative, 1 to 8, or 0 when none is set. Every getter, writeTo
     * and getSerializedSize branch on it, so it must always agree with the runtime type stored in
     * value_.
     */
    private int valueCase_ = 0;
    /**
     * Declared as Object because its type depends on valueCase_. For example, after setIntValue(5)
     * it holds Long 5 and valueCase_ is 1. Casting it as any other alternative would throw
     * ClassCastException, which is why every getter checks the case first.
     */
    private java.lang.Object value_;
    /**
     * Maps each alternative to its field number. V_NOT_SET stands for 0, so the empty state has
     * its own constant and needs no null.
     */
    public enum VCase
        implements Internal.EnumLite {
      INTVALUE(1),
      UINTVALUE(2),
      STRINGVALUE(3),
      BOOLVALUE(4),
      FLOATVALUE(5),
      DOUBLEVALUE(6),
      BYTESVALUE(7),
      POINTSVALUE(8),
      V_NOT_SET(0);
      /**
       * The field number that getNumber returns and forNumber maps back from.
       */
      private final int value;
      private VCase(int value) {
        this.value = value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static VCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Returns null for any number outside 0 to 8, for example forNumber(9). getValueCase only
       * passes values that this class stores. Setters, parsing, VISIT and the clear methods only
       * ever store 0 to 8, so getValueCase never returns null through the shown code.
       */
      public static VCase forNumber(int value) {
        switch (value) {
          case 1: return INTVALUE;
          case 2: return UINTVALUE;
          case 3: return STRINGVALUE;
          case 4: return BOOLVALUE;
          case 5: return FLOATVALUE;
          case 6: return DOUBLEVALUE;
          case 7: return BYTESVALUE;
          case 8: return POINTSVALUE;
          case 0: return V_NOT_SET;
          // Unknown numbers give null rather than throwing. Any caller that passes numbers from
          // outside this class has to check the result for null.
          default: return null;
        }
      }
      @Override
      public int getNumber() {
        return this.value;
      }
    };

    /**
     * Builds the enum from the stored int on every call. The int, not the enum, is the state that
     * is kept.
     */
    @Override
    public VCase
    getValueCase() {
      return VCase.forNumber(
          valueCase_);
    }

    /**
     * Resets both halves of the pair unconditionally, unlike the per-field clear methods. Whatever
     * alternative was active is dropped, and the message is left in the same state as a fresh
     * Value.
     */
    private void clearValue() {
      valueCase_ = 0;
      value_ = null;
    }

    /**
     * Field numbers 1 to 8 double as the valueCase_ codes. That is why each getter, setter and
     * clear method compares valueCase_ against the same literal as its constant.
     */
    public static final int INT_VALUE_FIELD_NUMBER = 1;
    @Override
    public long getIntValue() {
      // Returns 0 when another alternative or none is set. A caller cannot tell an explicit 0 from
      // an absent value without first asking getValueCase.
      if (valueCase_ == 1) {
        return (java.lang.Long) value_;
      }
      return 0L;
    }
    /**
     * Replaces any other alternative, because all of them share the single value_ slot. For
     * example, with a string set, setIntValue(7) sets the case to 1, boxes 7 into value_, and the
     * string is gone.
     */
    private void setIntValue(long value) {
      valueCase_ = 1;
      value_ = value;
    }
    /**
     * Acts only when case 1 is active. Calling it while, say, a bool is set leaves the bool in
     * place.
     */
    private void clearIntValue() {
      if (valueCase_ == 1) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    /**
     * Stored the same way as the int alternative, as a boxed Long. writeTo and getSerializedSize
     * use the t1 and e0 pair here instead of Q0 and E, and parsing uses Z instead of E, so the two
     * alternatives differ only in their encoding calls.
     */
    public static final int UINT_VALUE_FIELD_NUMBER = 2;
    @Override
    public long getUintValue() {
      if (valueCase_ == 2) {
        return (java.lang.Long) value_;
      }
      return 0L;
    }
    private void setUintValue(long value) {
      valueCase_ = 2;
      value_ = value;
    }
    private void clearUintValue() {
      if (valueCase_ == 2) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int STRING_VALUE_FIELD_NUMBER = 3;
    @Override
    public java.lang.String getStringValue() {
      // Falls back to an empty string when case 3 is not active, so this getter never returns
      // null.
      java.lang.String ref = "";
      if (valueCase_ == 3) {
        ref = (java.lang.String) value_;
      }
      return ref;
    }
    @Override
    public ByteString
        getStringValueBytes() {
      return ByteString.D(
          valueCase_ == 3 ? (java.lang.String) value_ : "");
    }
    /**
     * Takes the same path as the other setters but rejects null first.
     */
    private void setStringValue(
        java.lang.String value) {
      java.lang.String vr = value;
      // The NullPointerException is thrown before either field changes, so a failed call leaves
      // the previous alternative intact.
      if (vr == null) {
        throw new NullPointerException();
      }
      valueCase_ = 3;
      value_ = vr;
    }
    /**
     * Sets the string alternative from bytes. The result of w0 is stored as value_, and
     * getStringValue later casts whatever w0 returned to String.
     */
    private void setStringValueBytes(
        ByteString value) {
      // Calling getClass on a null argument throws NullPointerException here, before any state
      // changes.
      value.getClass();
      // O runs before valueCase_ or value_ is touched. If it throws, the previous alternative
      // stays as it was.
      AbstractMessageLite.O(value);
      valueCase_ = 3;
      value_ = value.w0();
    }
    private void clearStringValue() {
      if (valueCase_ == 3) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int BOOL_VALUE_FIELD_NUMBER = 4;
    /**
     * Returns false, not null, when case 4 is not active. An explicit false therefore looks the
     * same as an absent value.
     */
    @Override
    public boolean getBoolValue() {
      if (valueCase_ == 4) {
        return (java.lang.Boolean) value_;
      }
      return false;
    }
    private void setBoolValue(boolean value) {
      valueCase_ = 4;
      value_ = value;
    }
    private void clearBoolValue() {
      if (valueCase_ == 4) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int FLOAT_VALUE_FIELD_NUMBER = 5;
    @Override
    public float getFloatValue() {
      // As with the other scalars, the default 0F when the case does not match hides whether the
      // field was set. getValueCase is the only way to tell the two apart.
      if (valueCase_ == 5) {
        return (java.lang.Float) value_;
      }
      return 0F;
    }
    private void setFloatValue(float value) {
      valueCase_ = 5;
      value_ = value;
    }
    private void clearFloatValue() {
      if (valueCase_ == 5) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int DOUBLE_VALUE_FIELD_NUMBER = 6;
    @Override
    public double getDoubleValue() {
      // Unboxes the stored Double only after the case check. A Double is only ever placed in
      // value_ together with case 6.
      if (valueCase_ == 6) {
        return (java.lang.Double) value_;
      }
      return 0D;
    }
    private void setDoubleValue(double value) {
      valueCase_ = 6;
      value_ = value;
    }
    private void clearDoubleValue() {
      if (valueCase_ == 6) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int BYTES_VALUE_FIELD_NUMBER = 7;
    @Override
    public ByteString getBytesValue() {
      // When case 7 is not active, the static ByteString.g is returned instead of null.
      if (valueCase_ == 7) {
        return (ByteString) value_;
      }
      return ByteString.g;
    }
    /**
     * The getClass call rejects null with NullPointerException before the case changes. A non-null
     * ByteString is stored as given.
     */
    private void setBytesValue(ByteString value) {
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

    public static final int POINTS_VALUE_FIELD_NUMBER = 8;
    /**
     * Never returns null. When another alternative is active, callers get the shared Points
     * default instance.
     */
    @Override
    public Points getPointsValue() {
      if (valueCase_ == 8) {
         return (Points) value_;
      }
      return Points.getDefaultInstance();
    }
    /**
     * Null is rejected by getClass before value_ is touched. Here the value is assigned before the
     * case, which is the reverse of the scalar setters, but both assignments finish before the
     * method returns.
     */
    private void setPointsValue(Points value) {
      value.getClass();
      value_ = value;
      valueCase_ = 8;
    }
    /**
     * Stores the Points that b() returns from the builder. A null builder throws
     * NullPointerException at the b() call, before either field changes.
     */
    private void setPointsValue(
        Points.Builder builderForValue) {
      value_ = builderForValue.b();
      valueCase_ = 8;
    }
    @SuppressWarnings("ReferenceEquality")
    private void mergePointsValue(Points value) {
      // The check compares by reference, not with equals, so only the shared default object itself
      // takes the replace path. An empty Points that is a distinct object still goes through the
      // builder path.
      if (valueCase_ == 8
          && value_ != Points.getDefaultInstance()) {
        // A new Points is built from a builder over the current value, which is given value
        // through v2. The result from O0 replaces value_.
        value_ = Points.newBuilder((Points) value_)
            .v2(value).O0();
      } else {
        value_ = value;
      }
      valueCase_ = 8;
    }
    /**
     * Like the other clear methods, it does nothing unless its own case, 8, is the active one.
     */
    private void clearPointsValue() {
      if (valueCase_ == 8) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    /**
     * At most one of the eight branches runs, because valueCase_ holds a single number. With case
     * 0 nothing is written, so an unset Value serializes to zero bytes. Each write passes the
     * field number that matches its case.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      if (valueCase_ == 1) {
        output.Q0(1, (java.lang.Long) value_);
      }
      if (valueCase_ == 2) {
        output.t1(2, (java.lang.Long) value_);
      }
      if (valueCase_ == 3) {
        // Uses getStringValue rather than a raw cast. Inside this branch the two give the same
        // String, because the case is already known to be 3.
        output.o1(3, getStringValue());
      }
      if (valueCase_ == 4) {
        output.t0(4, (java.lang.Boolean) value_);
      }
      if (valueCase_ == 5) {
        output.K0(5, (java.lang.Float) value_);
      }
      if (valueCase_ == 6) {
        output.C0(6, (java.lang.Double) value_);
      }
      if (valueCase_ == 7) {
        output.A0(7, (ByteString) value_);
      }
      if (valueCase_ == 8) {
        output.S0(8, (Points) value_);
      }
    }

    /**
     * Computes the byte count that writeTo will produce, branch for branch with the same field
     * numbers. A new alternative has to be added to both methods in the same way. Otherwise the
     * lengths that enclosing messages compute from this size would not match the bytes that are
     * written.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A cached value of -1 means the size has not been computed yet. Any other value is returned
      // without re-reading the fields.
      if (size != -1) return size;

      size = 0;
      if (valueCase_ == 1) {
        size += CodedOutputStream.E(1, (java.lang.Long) value_);
      }
      if (valueCase_ == 2) {
        size += CodedOutputStream.e0(2, (java.lang.Long) value_);
      }
      if (valueCase_ == 3) {
        size += CodedOutputStream.Z(3, getStringValue());
      }
      if (valueCase_ == 4) {
        size += CodedOutputStream.i(4, (java.lang.Boolean) value_);
      }
      if (valueCase_ == 5) {
        size += CodedOutputStream.y(5, (java.lang.Float) value_);
      }
      if (valueCase_ == 6) {
        size += CodedOutputStream.q(6, (java.lang.Double) value_);
      }
      if (valueCase_ == 7) {
        size += CodedOutputStream.o(7, (ByteString) value_);
      }
      if (valueCase_ == 8) {
        size += CodedOutputStream.L(8, (Points) value_);
      }
      // The result is cached so that later calls, for example from an enclosing Project sizing its
      // values, skip the branch checks.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parse entry point below passes DEFAULT_INSTANCE to a static GeneratedMessageLite
     * helper, one helper per input kind, with or without a registry. When a registry is given, it
     * reaches MERGE_FROM_STREAM, which passes it on to the nested Points parse.
     */
    public static Value parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.F2(
          DEFAULT_INSTANCE, data);
    }
    public static Value parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.G2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Value parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.L2(
          DEFAULT_INSTANCE, data);
    }
    public static Value parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.M2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Value parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Value parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * The Delimited forms follow the protobuf stream convention, which expects a length prefix
     * before the message bytes. They use their own helpers, J2 and K2, rather than D2 and E2.
     */
    public static Value parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.J2(
          DEFAULT_INSTANCE, input);
    }
    public static Value parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Value parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.H2(
          DEFAULT_INSTANCE, input);
    }
    public static Value parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.I2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Both forms obtain the builder from DEFAULT_INSTANCE.n() and cast it to this class's Builder.
     * The prototype form also hands the prototype to v2 on that builder.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Value prototype) {
      return (Builder) DEFAULT_INSTANCE.n()
          .v2(prototype);
    }

    /**
     * Wraps a Value held in the inherited instance field. Each mutator calls r2 before touching
     * instance and returns this so calls can be chained. Getters read instance directly without
     * calling r2. Any new setter follows the same r2-first order as the ones here.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            Value, Builder> implements
        ValueOrBuilder {
      // Construct using Vector.Value.newBuilder()
      private Builder() {
        // Every builder starts from the shared default instance.
        super(DEFAULT_INSTANCE);
      }
      @Override
      public VCase
      getValueCase() {
        return instance.getValueCase();
      }

      /**
       * Drops whichever alternative is active, using the message's unconditional clear.
       */
      public Builder clearValue() {
        r2();
        instance.clearValue();
        return this;
      }


      @Override
      public long getIntValue() {
        return instance.getIntValue();
      }
      /**
       * Each scalar setter here forwards to the private setter of the same name after r2. Setting
       * one alternative on the builder therefore replaces any other alternative, exactly as it
       * does on the message.
       */
      public Builder setIntValue(long value) {
        r2();
        instance.setIntValue(value);
        return this;
      }
      public Builder clearIntValue() {
        r2();
        instance.clearIntValue();
        return this;
      }

      @Override
      public long getUintValue() {
        return instance.getUintValue();
      }
      public Builder setUintValue(long value) {
        r2();
        instance.setUintValue(value);
        return this;
      }
      public Builder clearUintValue() {
        r2();
        instance.clearUintValue();
        return this;
      }

      @Override
      public java.lang.String getStringValue() {
        return instance.getStringValue();
      }
      @Override
      public ByteString
          getStringValueBytes() {
        return instance.getStringValueBytes();
      }
      public Builder setStringValue(
          java.lang.String value) {
        r2();
        instance.setStringValue(value);
        return this;
      }
      public Builder clearStringValue() {
        r2();
        instance.clearStringValue();
        return this;
      }
      public Builder setStringValueBytes(
          ByteString value) {
        r2();
        instance.setStringValueBytes(value);
        return this;
      }

      @Override
      public boolean getBoolValue() {
        return instance.getBoolValue();
      }
      public Builder setBoolValue(boolean value) {
        r2();
        instance.setBoolValue(value);
        return this;
      }
      public Builder clearBoolValue() {
        r2();
        instance.clearBoolValue();
        return this;
      }

      @Override
      public float getFloatValue() {
        return instance.getFloatValue();
      }
      public Builder setFloatValue(float value) {
        r2();
        instance.setFloatValue(value);
        return this;
      }
      public Builder clearFloatValue() {
        r2();
        instance.clearFloatValue();
        return this;
      }

      @Override
      public double getDoubleValue() {
        return instance.getDoubleValue();
      }
      public Builder setDoubleValue(double value) {
        r2();
        instance.setDoubleValue(value);
        return this;
      }
      public Builder clearDoubleValue() {
        r2();
        instance.clearDoubleValue();
        return this;
      }

      @Override
      public ByteString getBytesValue() {
        return instance.getBytesValue();
      }
      public Builder setBytesValue(ByteString value) {
        r2();
        instance.setBytesValue(value);
        return this;
      }
      public Builder clearBytesValue() {
        r2();
        instance.clearBytesValue();
        return this;
      }

      @Override
      public Points getPointsValue() {
        return instance.getPointsValue();
      }
      public Builder setPointsValue(Points value) {
        r2();
        instance.setPointsValue(value);
        return this;
      }
      public Builder setPointsValue(
          Points.Builder builderForValue) {
        r2();
        instance.setPointsValue(builderForValue);
        return this;
      }
      public Builder mergePointsValue(Points value) {
        r2();
        instance.mergePointsValue(value);
        return this;
      }
      public Builder clearPointsValue() {
        r2();
        instance.clearPointsValue();
        return this;
      }
    }
    /**
     * Overrides the GeneratedMessageLite hook that answers each MethodToInvoke for this type.
     * MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE break out of the switch and reach the final
     * return of DEFAULT_INSTANCE. Any method not listed throws UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Each call creates a new, empty Value with case 0.
        case NEW_MUTABLE_INSTANCE: {
          return new Value();
        }
        // Answers with DEFAULT_INSTANCE, a non-null object, without checking any field of this
        // message.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Value has no list field, so it returns straight away. Points, Group and Project instead
        // call X on each of their lists at this point.
        case MAKE_IMMUTABLE: {
          return null;
        }
        // The only place where this type's Builder is constructed.
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines this message with other through the visitor, choosing the visitor method by
        // other's active case. The boolean passed says whether this message currently has the same
        // case. That lets the visitor choose between the two values or compare them.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          Value other = (Value) arg1;
          // Switches on the other message's case, not this one's. If other has nothing set, only
          // the V_NOT_SET branch runs and value_ is not reassigned.
          switch (other.getValueCase()) {
            case INTVALUE:
              value_ = visitor.k(valueCase_ == 1, value_, other.value_);
              break;
            case UINTVALUE:
              value_ = visitor.k(valueCase_ == 2, value_, other.value_);
              break;
            case STRINGVALUE:
              value_ = visitor.h(valueCase_ == 3, value_, other.value_);
              break;
            case BOOLVALUE:
              value_ = visitor.v(valueCase_ == 4, value_, other.value_);
              break;
            case FLOATVALUE:
              value_ = visitor.d(valueCase_ == 5, value_, other.value_);
              break;
            case DOUBLEVALUE:
              value_ = visitor.o(valueCase_ == 6, value_, other.value_);
              break;
            case BYTESVALUE:
              value_ = visitor.e(valueCase_ == 7, value_, other.value_);
              break;
            case POINTSVALUE:
              value_ = visitor.B(valueCase_ == 8, value_, other.value_);
              break;
            // With nothing set in other, c is told only whether this message has something set.
            case V_NOT_SET:
              visitor.c(valueCase_ != 0);
              break;
            default:
              break;
          }
          // Only the merge visitor adopts the other message's case, and only when that case is not
          // 0. For example, merging a string Value into an int Value replaces value_ with h's
          // result and then sets valueCase_ to 3. Any other visitor leaves valueCase_ as it was.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            int otherCase = other.valueCase_;
            if (otherCase != 0) {
              valueCase_ = otherCase;
            }
          }
          return this;
        }
        // Reads tag after tag until end or stop. Each tag is the field number times 8 plus the
        // wire type. So 8 and 16 are fields 1 and 2 as varints, 26, 58 and 66 are fields 3, 7 and
        // 8 length-delimited, 45 is field 5 as 32-bit fixed, and 49 is field 6 as 64-bit fixed. A
        // later alternative in the stream overwrites an earlier one, so the last one read wins.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // The tag from X drives the switch below, and a tag of 0 ends the loop.
              int tag = input.X();
              switch (tag) {
                // A tag of 0 ends the loop without error, leaving whatever was read so far.
                case 0:
                  done = true;
                  break;
                // 8 is (1 << 3) | 0, the varint form of field 1. The case is set before value_,
                // and both are set together, so the pair stays consistent.
                case 8:
                  valueCase_ = 1;
                  value_ = input.E();
                  break;
                case 16:
                  valueCase_ = 2;
                  value_ = input.Z();
                  break;
                case 26: {
                  java.lang.String s = input.W();
                  valueCase_ = 3;
                  value_ = s;
                  break;
                }
                case 32:
                  valueCase_ = 4;
                  value_ = input.s();
                  break;
                // 45 is (5 << 3) | 5. The float alternative uses the 32-bit fixed wire type, not a
                // varint.
                case 45:
                  valueCase_ = 5;
                  value_ = input.A();
                  break;
                // 49 is (6 << 3) | 1. The double alternative uses the 64-bit fixed wire type.
                case 49:
                  valueCase_ = 6;
                  value_ = input.w();
                  break;
                // 58 is (7 << 3) | 2. The bytes alternative is length-delimited, like the string
                // and Points alternatives.
                case 58:
                  valueCase_ = 7;
                  value_ = input.v();
                  break;
                case 66: {
                  // merge into an already present points value
                  Points.Builder subBuilder = null;
                  // The builder has to be taken before value_ is overwritten with the newly parsed
                  // Points. After that, the previous object is no longer reachable from here. If
                  // the previous alternative was not a Points, subBuilder stays null and the
                  // parsed Points simply replaces it.
                  if (valueCase_ == 8) {
                    subBuilder = ((Points) value_).n();
                  }
                  // The nested Points is read with Points.parser() and the same registry that was
                  // passed in.
                  value_ = input.F(Points.parser(), extensionRegistry);
                  // This branch runs only when a Points was already active. The new Points is
                  // given to that builder through v2, and the O0 result becomes value_.
                  if (subBuilder != null) {
                    subBuilder.v2((Points) value_);
                    value_ = subBuilder.O0();
                  }
                  valueCase_ = 8;
                  break;
                }
                // Any tag not listed above is handed to g0, and reading stops when it returns
                // false. Case and value are left as they were for such tags.
                default:
                  if (!input.g0(tag)) {
                    done = true;
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse errors leave the loop as an unchecked RuntimeException that wraps the
              // InvalidProtocolBufferException after j(this) is applied to it.
              throw new RuntimeException(e.j(this));
            } catch (IOException e) {
              // A plain IOException is first turned into an InvalidProtocolBufferException with
              // the same message. Callers therefore see the same wrapped type for both kinds of
              // failure.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).j(this));
            }
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          break;
        }
        // Double-checked creation of the shared parser. The first read of PARSER takes no lock.
        // The second read inside the synchronized block means that only one parser is ever stored,
        // even when threads race here.
        case GET_PARSER: {
          com.google.protobuf.Parser<Value> parser = PARSER;
          if (parser == null) {
            // Locks on the class object, so all Value instances share one lock for this step.
            synchronized (Value.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                        DEFAULT_INSTANCE);
                // PARSER is volatile, so a thread that reads it outside the lock sees the fully
                // constructed parser.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
      // Reached by the cases that break out of the switch, which are MERGE_FROM_STREAM and
      // GET_DEFAULT_INSTANCE.
      return DEFAULT_INSTANCE;
    }


    /**
     * One shared instance per class, created in the static block. getDefaultInstance, the parse
     * helpers and every new builder start from it.
     */
    private static final Value DEFAULT_INSTANCE;
    static {
      Value defaultInstance = new Value();
      DEFAULT_INSTANCE = defaultInstance;
      // o2 is called on the default instance right after it is stored, before any other code can
      // obtain it through getDefaultInstance.
      defaultInstance.o2();
    }

    public static Value getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Starts as null and is filled once by the GET_PARSER branch of dynamicMethod.
     */
    private static volatile com.google.protobuf.Parser<Value> PARSER;

    /**
     * Reaches the parser through DEFAULT_INSTANCE.I() rather than reading PARSER directly.
     */
    public static com.google.protobuf.Parser<Value> parser() {
      return DEFAULT_INSTANCE.I();
    }
  }

  /**
   * Read-only view shared by Value and Value.Builder, so callers can accept either. Builder
   * answers every method from the message it wraps.
   */
  public interface ValueOrBuilder extends
      MessageLiteOrBuilder {

    long getIntValue();

    long getUintValue();

    java.lang.String getStringValue();
    ByteString
        getStringValueBytes();

    boolean getBoolValue();

    float getFloatValue();

    double getDoubleValue();

    ByteString getBytesValue();

    Points getPointsValue();

    public Value.VCase
        getValueCase();
  }

  /**
   * Holds field 1 as an Internal.IntList. writeTo emits it in packed form: one tag 10, then the
   * data length, then the elements with no tags between them. Parsing accepts both the packed form
   * and single untagged-run elements with tag 8.
   */
  public static final class Points extends
      GeneratedMessageLite<
          Points, Points.Builder> implements
      PointsOrBuilder {
    private Points() {
    }
    public static final int VALUES_FIELD_NUMBER = 1;
    /**
     * Starts as the list from e2(). clearValues puts back a fresh list from the same call, so
     * values_ is never null.
     */
    private Internal.IntList values_ =
        GeneratedMessageLite.e2();
    /**
     * Returns the internal list itself. Builder.getValuesList2 wraps it in an unmodifiable view
     * instead.
     */
    @Override
    public List<Integer>
        getValuesList2() {
      return this.values_;
    }
    @Override
    public int getValuesCount2() {
      return values_.size();
    }
    @Override
    public int getValues2(int index) {
      return values_.getInt(index);
    }
    /**
     * Byte length of the packed element data alone, without the tag or the length prefix.
     * getSerializedSize fills it in and writeTo emits it as the length. It stays -1 until
     * getSerializedSize has run at least once.
     */
    private int valuesMemoizedSerializedSize = -1;
    /**
     * The list is checked with ensureValuesIsMutable before u writes at index.
     */
    private void setValues(
        int index, int value) {
      {
        ensureValuesIsMutable();
        values_.u(index, value);
      }
    }
    private void addValues(int value) {

      ensureValuesIsMutable();
      values_.A1(value);
    }
    private void addAllValues(
        Iterable<? extends Integer> values) {
      ensureValuesIsMutable();
      AbstractMessageLite.M(
          values, values_);
    }
    /**
     * Replaces the list rather than emptying it in place, so no mutability check is needed first.
     */
    private void clearValues() {
      values_ = GeneratedMessageLite.e2();
    }
    /**
     * Every private mutator except clearValues calls this first. MERGE_FROM_STREAM repeats the
     * same check inline.
     */
    private void ensureValuesIsMutable() {
      Internal.IntList tmp = values_;
      // When e1 reports false for the current list, values_ is replaced by the result of x2 before
      // any change is made.
      if (!tmp.e1()) {
        values_ = GeneratedMessageLite.x2(tmp);
       }
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      // getSerializedSize has to run first because it is what stores valuesMemoizedSerializedSize.
      // Without this call, the first writeTo on a fresh message would emit -1 as the length.
      getSerializedSize();
      // packed field: tag, then the byte length of the data
      if (getValuesList2().size() > 0) {
        // 10 is (1 << 3) | 2, field 1 in its length-delimited form. An empty list writes neither
        // the tag nor the length, so zero elements serialize to zero bytes.
        output.s1(10);
        output.s1(valuesMemoizedSerializedSize);
      }
      // The elements follow one after another with no per-element tag. Their total length is the
      // one written just above.
      for (int i = 0; i < values_.size(); i++) {
        output.P0(values_.getInt(i));
      }
    }

    /**
     * Computes the cached total together with the element-only length that writeTo needs. Example:
     * if D gives 1, 1 and 2 for three elements, dataSize is 4, and the total is 4 plus 1 tag byte
     * plus D(4).
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        // Sums D over the elements in list order. This is exactly the span that writeTo emits
        // after the length.
        int dataSize = 0;
        for (int i = 0; i < values_.size(); i++) {
          dataSize += CodedOutputStream.D(values_.getInt(i));
        }
        size += dataSize;
        // The tag byte and length prefix are counted only for a non-empty list, matching the size
        // check in writeTo.
        if (!getValuesList2().isEmpty()) {
          size += 1;
          size += CodedOutputStream.D(dataSize);
        }
        // Stored even when the list is empty, as 0. It is only refreshed together with the total,
        // so the early return above keeps the two in step.
        valuesMemoizedSerializedSize = dataSize;
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same delegation to the static helpers as in Value, with this class's DEFAULT_INSTANCE as the
     * prototype.
     */
    public static Points parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.F2(
          DEFAULT_INSTANCE, data);
    }
    public static Points parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.G2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Points parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.L2(
          DEFAULT_INSTANCE, data);
    }
    public static Points parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.M2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Points parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Points parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Points parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.J2(
          DEFAULT_INSTANCE, input);
    }
    public static Points parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Points parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.H2(
          DEFAULT_INSTANCE, input);
    }
    public static Points parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.I2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders are obtained the same way as Value's, from DEFAULT_INSTANCE.n().
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Points prototype) {
      return (Builder) DEFAULT_INSTANCE.n()
          .v2(prototype);
    }

    /**
     * Forwards to the wrapped Points, calling r2 before each of its four mutators. List reads come
     * back wrapped so that callers cannot change the builder's list directly.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            Points, Builder> implements
        PointsOrBuilder {
      // Construct using Vector.Points.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      /**
       * The unmodifiable wrapper rejects add or set calls from callers. Changes go through the
       * builder methods, which call r2 first.
       */
      @Override
      public List<Integer>
          getValuesList2() {
        return Collections.unmodifiableList(
            instance.getValuesList2());
      }
      @Override
      public int getValuesCount2() {
        return instance.getValuesCount2();
      }
      @Override
      public int getValues2(int index) {
        return instance.getValues2(index);
      }
      public Builder setValues(
          int index, int value) {
        r2();
        instance.setValues(index, value);
        return this;
      }
      public Builder addValues(int value) {
        r2();
        instance.addValues(value);
        return this;
      }
      public Builder addAllValues(
          Iterable<? extends Integer> values) {
        r2();
        instance.addAllValues(values);
        return this;
      }
      public Builder clearValues() {
        r2();
        instance.clearValues();
        return this;
      }
    }
    /**
     * Same dispatch shape as Value's. The differences are that MAKE_IMMUTABLE acts on the list and
     * that VISIT has no case field to carry over.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Points();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // The Points message freezes its list here, unlike Value, which has no list.
        case MAKE_IMMUTABLE: {
          values_.X();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          Points other = (Points) arg1;
          // The list is combined through the visitor's m. There is no case field or presence field
          // to merge afterwards.
          values_ = visitor.m(values_, other.values_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            // no presence bits to merge
          }
          return this;
        }
        // Field 1 is accepted in two forms. Tag 8 carries one varint element, and tag 10 carries a
        // length-delimited run. Both append to the same list, so a stream that mixes the two forms
        // yields every element in stream order. For example, a run of 1 and 2 followed by a single
        // 3 gives 1, 2, 3.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // A single element adds one value. The list is swapped for a copy from x2 only if
                // e1 reports false.
                case 8: {
                  if (!values_.e1()) {
                    values_ = GeneratedMessageLite.x2(values_);
                  }
                  values_.A1(input.D());
                  break;
                }
                case 10: {
                  // packed encoding
                  int limit = input.r(input.M());
                  // The swap also requires g() > 0, so a run with no elements leaves values_
                  // untouched.
                  if (!values_.e1() && input.g() > 0) {
                    values_ = GeneratedMessageLite.x2(values_);
                  }
                  // Elements are read one after another for as long as g() stays positive.
                  while (input.g() > 0) {
                    values_.A1(input.D());
                  }
                  // The value that r returned for the run is passed to q once the run is consumed,
                  // so the two calls bracket each packed run.
                  input.q(limit);
                  break;
                }
                default:
                  if (!input.g0(tag)) {
                    done = true;
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.j(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).j(this));
            }
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          break;
        }
        // Same double-checked, volatile parser creation as Value, locking on Points.class.
        case GET_PARSER: {
          com.google.protobuf.Parser<Points> parser = PARSER;
          if (parser == null) {
            synchronized (Points.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }


    /**
     * Shared default instance, set up the same way as Value's. getPointsValue returns it when no
     * Points alternative is active.
     */
    private static final Points DEFAULT_INSTANCE;
    static {
      Points defaultInstance = new Points();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.o2();
    }

    public static Points getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Points> PARSER;

    public static com.google.protobuf.Parser<Points> parser() {
      return DEFAULT_INSTANCE.I();
    }
  }

  /**
   * Read-only view shared by Points and its Builder. The method names carry the suffix 2 and are
   * used as they stand.
   */
  public interface PointsOrBuilder extends
      MessageLiteOrBuilder {

    List<Integer> getValuesList2();
    int getValuesCount2();
    int getValues2(int index);
  }

  /**
   * Two int fields, 1 and 2. As with the other plain scalars here, 0 counts as absent. writeTo
   * skips zeros, so a NameValue with both fields 0 serializes to zero bytes and parses back equal
   * to the default.
   */
  public static final class NameValue extends
      GeneratedMessageLite<
          NameValue, NameValue.Builder> implements
      NameValueOrBuilder {
    private NameValue() {
    }
    /**
     * The name is stored as an int, not as a string.
     */
    public static final int NAME_FIELD_NUMBER = 1;
    private int name_;
    @Override
    public int getName() {
      return name_;
    }
    /**
     * Any int is accepted, including negative values, with no check.
     */
    private void setName(int value) {

      name_ = value;
    }
    private void clearName() {

      name_ = 0;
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

    /**
     * Field 1 is written first and then field 2, each only when it is not zero.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      // The zero check here has to match the one in getSerializedSize. Otherwise the computed
      // length and the written bytes would differ.
      if (name_ != 0) {
        output.r1(1, name_);
      }
      if (value_ != 0) {
        output.r1(2, value_);
      }
    }

    /**
     * Adds c0 for each non-zero field, mirroring the r1 calls in writeTo.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (name_ != 0) {
        size += CodedOutputStream.c0(1, name_);
      }
      if (value_ != 0) {
        size += CodedOutputStream.c0(2, value_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same static-helper delegation as the other message types.
     */
    public static NameValue parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.F2(
          DEFAULT_INSTANCE, data);
    }
    public static NameValue parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.G2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static NameValue parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.L2(
          DEFAULT_INSTANCE, data);
    }
    public static NameValue parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.M2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static NameValue parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static NameValue parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static NameValue parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.J2(
          DEFAULT_INSTANCE, input);
    }
    public static NameValue parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static NameValue parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.H2(
          DEFAULT_INSTANCE, input);
    }
    public static NameValue parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.I2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(NameValue prototype) {
      return (Builder) DEFAULT_INSTANCE.n()
          .v2(prototype);
    }

    /**
     * Forwards each getter to the wrapped NameValue, and calls r2 before each of the four
     * mutators.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            NameValue, Builder> implements
        NameValueOrBuilder {
      // Construct using Vector.NameValue.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @Override
      public int getName() {
        return instance.getName();
      }
      /**
       * There is no null check to make here, so the only step before the private setter is r2.
       */
      public Builder setName(int value) {
        r2();
        instance.setName(value);
        return this;
      }
      public Builder clearName() {
        r2();
        instance.clearName();
        return this;
      }

      @Override
      public int getValue() {
        return instance.getValue();
      }
      public Builder setValue(int value) {
        r2();
        instance.setValue(value);
        return this;
      }
      public Builder clearValue() {
        r2();
        instance.clearValue();
        return this;
      }
    }
    /**
     * The same dispatch as Value, minus the case handling. MAKE_IMMUTABLE has no list to freeze.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new NameValue();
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
        // Each field is passed to s with a flag for whether it is non-zero, on both sides. The
        // visitor can therefore treat 0 as absent when it chooses between the two values.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          NameValue other = (NameValue) arg1;
          name_ = visitor.s(name_ != 0, name_,
              other.name_ != 0, other.name_);
          value_ = visitor.s(value_ != 0, value_,
              other.value_ != 0, other.value_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            // no presence bits to merge
          }
          return this;
        }
        // 8 and 16 are fields 1 and 2 in varint form. A field that appears twice keeps the last
        // value read, and a field missing from the stream keeps its current value.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Both fields are read with Y, so the name and the value share the same decoding.
                case 8:
                  name_ = input.Y();
                  break;
                case 16:
                  value_ = input.Y();
                  break;
                default:
                  if (!input.g0(tag)) {
                    done = true;
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.j(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).j(this));
            }
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          break;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<NameValue> parser = PARSER;
          if (parser == null) {
            synchronized (NameValue.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }


    private static final NameValue DEFAULT_INSTANCE;
    static {
      NameValue defaultInstance = new NameValue();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.o2();
    }

    public static NameValue getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<NameValue> PARSER;

    public static com.google.protobuf.Parser<NameValue> parser() {
      return DEFAULT_INSTANCE.I();
    }
  }

  public interface NameValueOrBuilder extends
      MessageLiteOrBuilder {

    int getName();

    int getValue();
  }

  /**
   * An id in field 1 and a repeated NameValue in field 2. Entries are written and parsed in list
   * order, one record per entry.
   */
  public static final class Group extends
      GeneratedMessageLite<
          Group, Group.Builder> implements
      GroupOrBuilder {
    private Group() {
      // The entries list starts from g2() so that it is never null. clearEntries resets it with
      // the same call.
      entries_ = GeneratedMessageLite.g2();
    }
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Written, sized and parsed with the same calls as Value's uint alternative: t1, e0 and Z. It
     * is left out of the output when it is 0L.
     */
    private long id_;
    @Override
    public long getId() {
      return id_;
    }
    private void setId(long value) {

      id_ = value;
    }
    private void clearId() {

      id_ = 0L;
    }

    /**
     * Each entry is written as its own field 2 record, not packed like the ints in Points.
     */
    public static final int ENTRIES_FIELD_NUMBER = 2;
    private Internal.ProtobufList<
        NameValue> entries_;
    /**
     * Returns the internal list. The builder's version wraps it unmodifiable instead.
     */
    @Override
    public List<NameValue> getEntriesList() {
      return entries_;
    }
    public List<? extends NameValueOrBuilder>
        getEntriesOrBuilderList() {
      return entries_;
    }
    @Override
    public int getEntriesCount() {
      return entries_.size();
    }
    @Override
    public NameValue getEntries(int index) {
      return entries_.get(index);
    }
    public NameValueOrBuilder getEntriesOrBuilder(
        int index) {
      return entries_.get(index);
    }
    /**
     * Every private list mutator except clearEntries calls this before changing the list. If e1
     * reports false, entries_ is first replaced by the result of z2.
     */
    private void ensureEntriesIsMutable() {
      Internal.ProtobufList<NameValue> tmp = entries_;
      if (!tmp.e1()) {
        entries_ =
            GeneratedMessageLite.z2(tmp);
       }
    }

    /**
     * The null check comes before the mutability step, so a null argument throws before the list
     * is swapped.
     */
    private void setEntries(
        int index, NameValue value) {
      value.getClass();
      ensureEntriesIsMutable();
      entries_.set(index, value);
    }
    /**
     * Stores the NameValue that b() returns. There is no explicit null check on the builder, so a
     * null one throws at the b() call.
     */
    private void setEntries(
        int index, NameValue.Builder builderForValue) {
      ensureEntriesIsMutable();
      entries_.set(index, builderForValue.b());
    }
    /**
     * Appends at the end, so the entry is written after all existing ones.
     */
    private void addEntries(NameValue value) {
      value.getClass();
      ensureEntriesIsMutable();
      entries_.add(value);
    }
    /**
     * Inserts at index and shifts later entries up. As with List.add, an index outside 0 to size
     * throws IndexOutOfBoundsException.
     */
    private void addEntries(
        int index, NameValue value) {
      value.getClass();
      ensureEntriesIsMutable();
      entries_.add(index, value);
    }
    private void addEntries(
        NameValue.Builder builderForValue) {
      ensureEntriesIsMutable();
      entries_.add(builderForValue.b());
    }
    private void addEntries(
        int index, NameValue.Builder builderForValue) {
      ensureEntriesIsMutable();
      entries_.add(index, builderForValue.b());
    }
    private void addAllEntries(
        Iterable<? extends NameValue> values) {
      ensureEntriesIsMutable();
      AbstractMessageLite.M(
          values, entries_);
    }
    private void clearEntries() {
      entries_ = GeneratedMessageLite.g2();
    }
    /**
     * Shifts later entries down by one, so each of them is written one position earlier.
     */
    private void removeEntries(int index) {
      ensureEntriesIsMutable();
      entries_.remove(index);
    }

    /**
     * The id is written first and then each entry in list order. Parsing rebuilds the list in the
     * same order.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      // A zero id produces no bytes, which keeps this in step with the same check in
      // getSerializedSize.
      if (id_ != 0L) {
        output.t1(1, id_);
      }
      // Each entry gets its own tagged record, so an empty list writes nothing for field 2.
      for (int i = 0; i < entries_.size(); i++) {
        output.S0(2, entries_.get(i));
      }
    }

    /**
     * Uses e0 for the id and L for each entry, paired with t1 and S0 in writeTo.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (id_ != 0L) {
        size += CodedOutputStream.e0(1, id_);
      }
      for (int i = 0; i < entries_.size(); i++) {
        size += CodedOutputStream.L(2, entries_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same static-helper delegation as the other message types.
     */
    public static Group parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.F2(
          DEFAULT_INSTANCE, data);
    }
    public static Group parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.G2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Group parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.L2(
          DEFAULT_INSTANCE, data);
    }
    public static Group parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.M2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Group parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Group parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Group parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.J2(
          DEFAULT_INSTANCE, input);
    }
    public static Group parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Group parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.H2(
          DEFAULT_INSTANCE, input);
    }
    public static Group parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.I2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Group prototype) {
      return (Builder) DEFAULT_INSTANCE.n()
          .v2(prototype);
    }

    /**
     * Forwards to the wrapped Group, calling r2 before each mutator and returning this for
     * chaining.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            Group, Builder> implements
        GroupOrBuilder {
      // Construct using Vector.Group.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @Override
      public long getId() {
        return instance.getId();
      }
      public Builder setId(long value) {
        r2();
        instance.setId(value);
        return this;
      }
      public Builder clearId() {
        r2();
        instance.clearId();
        return this;
      }

      /**
       * Wraps the list unmodifiable, so changes go through the builder methods that call r2.
       */
      @Override
      public List<NameValue> getEntriesList() {
        return Collections.unmodifiableList(
            instance.getEntriesList());
      }
      @Override
      public int getEntriesCount() {
        return instance.getEntriesCount();
      }
      @Override
      public NameValue getEntries(int index) {
        return instance.getEntries(index);
      }
      public Builder setEntries(
          int index, NameValue value) {
        r2();
        instance.setEntries(index, value);
        return this;
      }
      public Builder setEntries(
          int index, NameValue.Builder builderForValue) {
        r2();
        instance.setEntries(index,
            builderForValue);
        return this;
      }
      public Builder addEntries(NameValue value) {
        r2();
        instance.addEntries(value);
        return this;
      }
      public Builder addEntries(
          int index, NameValue value) {
        r2();
        instance.addEntries(index, value);
        return this;
      }
      public Builder addEntries(
          NameValue.Builder builderForValue) {
        r2();
        instance.addEntries(builderForValue);
        return this;
      }
      public Builder addEntries(
          int index, NameValue.Builder builderForValue) {
        r2();
        instance.addEntries(index, builderForValue);
        return this;
      }
      public Builder addAllEntries(
          Iterable<? extends NameValue> values) {
        r2();
        instance.addAllEntries(values);
        return this;
      }
      public Builder clearEntries() {
        r2();
        instance.clearEntries();
        return this;
      }
      public Builder removeEntries(int index) {
        r2();
        instance.removeEntries(index);
        return this;
      }
    }
    /**
     * Same dispatch shape as the other message types. MAKE_IMMUTABLE freezes the entries list.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Group();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // X is called on the entries list. The entry objects themselves are not touched here.
        case MAKE_IMMUTABLE: {
          entries_.X();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          Group other = (Group) arg1;
          // The id is passed to y with a non-zero flag on each side, as the ints in NameValue are
          // passed to s.
          id_ = visitor.y(id_ != 0L, id_,
              other.id_ != 0L, other.id_);
          // The entry lists are combined through w. Only the merge visitor then ORs bitField0_
          // from the other message.
          entries_ = visitor.w(entries_, other.entries_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 8 reads the id with Z. If the id appears twice, the later value wins.
                case 8:
                  id_ = input.Z();
                  break;
                // 18 is (2 << 3) | 2. Each occurrence adds one NameValue, parsed with
                // NameValue.parser() and the registry that was passed in.
                case 18: {
                  if (!entries_.e1()) {
                    entries_ = GeneratedMessageLite.z2(entries_);
                  }
                  // Appends rather than replacing, so entries from repeated tags accumulate in
                  // stream order.
                  entries_.add(input.F(NameValue.parser(), extensionRegistry));
                  break;
                }
                default:
                  if (!input.g0(tag)) {
                    done = true;
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.j(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).j(this));
            }
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          break;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Group> parser = PARSER;
          if (parser == null) {
            synchronized (Group.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }


    private static final Group DEFAULT_INSTANCE;
    static {
      Group defaultInstance = new Group();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.o2();
    }

    public static Group getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Group> PARSER;

    public static com.google.protobuf.Parser<Group> parser() {
      return DEFAULT_INSTANCE.I();
    }
  }

  public interface GroupOrBuilder extends
      MessageLiteOrBuilder {

    long getId();

    List<NameValue>
        getEntriesList();
    NameValue getEntries(int index);
    int getEntriesCount();
  }

  /**
   * Four fields: version as field 1, names as field 2, values as field 3 and groups as field 4.
   * The three lists are created in the constructor so that none of them is ever null. Lists are
   * written in order, one record per element.
   */
  public static final class Project extends
      GeneratedMessageLite<
          Project, Project.Builder> implements
      ProjectOrBuilder {
    private Project() {
      // Each list starts from g2(), and its clear method resets it with the same call.
      names_ = GeneratedMessageLite.g2();
      values_ = GeneratedMessageLite.g2();
      groups_ = GeneratedMessageLite.g2();
    }
    private int bitField0_;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Written only when it is not zero, so a version of 0 cannot be told apart from no version.
     */
    private int version_;
    @Override
    public int getVersion() {
      return version_;
    }
    private void setVersion(int value) {

      version_ = value;
    }
    private void clearVersion() {

      version_ = 0;
    }

    public static final int NAMES_FIELD_NUMBER = 2;
    /**
     * Holds the names as Strings. getNamesBytes converts a name to a ByteString only when it is
     * asked for.
     */
    private Internal.ProtobufList<String> names_;
    @Override
    public List<String>
        getNamesList() {
      return names_;
    }
    @Override
    public int getNamesCount() {
      return names_.size();
    }
    @Override
    public String getNames(int index) {
      return names_.get(index);
    }
    /**
     * Converts one stored String through ByteString.D on each call. Nothing is cached.
     */
    @Override
    public ByteString
        getNamesBytes(int index) {
      return ByteString.D(
          names_.get(index));
    }
    /**
     * Follows the same rule as the other lists. When e1 reports false, names_ is replaced by the
     * result of z2 before any change.
     */
    private void ensureNamesIsMutable() {
      Internal.ProtobufList<String> tmp = names_;
      if (!tmp.e1()) {
        names_ =
            GeneratedMessageLite.z2(tmp);
       }
    }

    /**
     * A null value throws before the list is swapped or changed. Any other index outside the list
     * fails in set.
     */
    private void setNames(
        int index, java.lang.String value) {
      java.lang.String vr = value;
      if (vr == null) {
        throw new NullPointerException();
      }
      ensureNamesIsMutable();
      names_.set(index, value);
    }
    private void addNames(
        java.lang.String value) {
      java.lang.String vr = value;
      if (vr == null) {
        throw new NullPointerException();
      }
      ensureNamesIsMutable();
      names_.add(value);
    }
    private void addAllNames(
        Iterable<String> values) {
      ensureNamesIsMutable();
      AbstractMessageLite.M(
          values, names_);
    }
    private void clearNames() {
      names_ = GeneratedMessageLite.g2();
    }
    /**
     * Rejects null through getClass. O runs before the list is made mutable or changed, so if it
     * throws, names_ is unchanged. The stored entry is the result of w0.
     */
    private void addNamesBytes(
        ByteString value) {
      value.getClass();
      // Same check as in Value.setStringValueBytes, made before anything is added.
      AbstractMessageLite.O(value);
      ensureNamesIsMutable();
      names_.add(value.w0());
    }

    public static final int VALUES_FIELD_NUMBER = 3;
    /**
     * Each Value in this list is written as its own field 3 record and sized with L(3, ...).
     */
    private Internal.ProtobufList<Value> values_;
    @Override
    public List<Value> getValuesList() {
      return values_;
    }
    public List<? extends ValueOrBuilder>
        getValuesOrBuilderList() {
      return values_;
    }
    @Override
    public int getValuesCount() {
      return values_.size();
    }
    @Override
    public Value getValues(int index) {
      return values_.get(index);
    }
    public ValueOrBuilder getValuesOrBuilder(
        int index) {
      return values_.get(index);
    }
    /**
     * The same mutability step as for names and groups, used by every values mutator except
     * clearValues.
     */
    private void ensureValuesIsMutable() {
      Internal.ProtobufList<Value> tmp = values_;
      if (!tmp.e1()) {
        values_ =
            GeneratedMessageLite.z2(tmp);
       }
    }

    /**
     * As in Group, the null check comes before the mutability step, so a null Value fails with the
     * list unchanged.
     */
    private void setValues(
        int index, Value value) {
      value.getClass();
      ensureValuesIsMutable();
      values_.set(index, value);
    }
    private void setValues(
        int index, Value.Builder builderForValue) {
      ensureValuesIsMutable();
      values_.set(index, builderForValue.b());
    }
    private void addValues(Value value) {
      value.getClass();
      ensureValuesIsMutable();
      values_.add(value);
    }
    private void addValues(
        int index, Value value) {
      value.getClass();
      ensureValuesIsMutable();
      values_.add(index, value);
    }
    private void addValues(
        Value.Builder builderForValue) {
      ensureValuesIsMutable();
      values_.add(builderForValue.b());
    }
    private void addValues(
        int index, Value.Builder builderForValue) {
      ensureValuesIsMutable();
      values_.add(index, builderForValue.b());
    }
    private void addAllValues(
        Iterable<? extends Value> values) {
      ensureValuesIsMutable();
      AbstractMessageLite.M(
          values, values_);
    }
    private void clearValues() {
      values_ = GeneratedMessageLite.g2();
    }
    private void removeValues(int index) {
      ensureValuesIsMutable();
      values_.remove(index);
    }

    public static final int GROUPS_FIELD_NUMBER = 4;
    /**
     * Each Group is written as its own field 4 record. Within it, the Group's entries are nested
     * in turn.
     */
    private Internal.ProtobufList<Group> groups_;
    @Override
    public List<Group> getGroupsList() {
      return groups_;
    }
    public List<? extends GroupOrBuilder>
        getGroupsOrBuilderList() {
      return groups_;
    }
    @Override
    public int getGroupsCount() {
      return groups_.size();
    }
    @Override
    public Group getGroups(int index) {
      return groups_.get(index);
    }
    public GroupOrBuilder getGroupsOrBuilder(
        int index) {
      return groups_.get(index);
    }
    private void ensureGroupsIsMutable() {
      Internal.ProtobufList<Group> tmp = groups_;
      if (!tmp.e1()) {
        groups_ =
            GeneratedMessageLite.z2(tmp);
       }
    }

    private void setGroups(
        int index, Group value) {
      value.getClass();
      ensureGroupsIsMutable();
      groups_.set(index, value);
    }
    private void setGroups(
        int index, Group.Builder builderForValue) {
      ensureGroupsIsMutable();
      groups_.set(index, builderForValue.b());
    }
    private void addGroups(Group value) {
      value.getClass();
      ensureGroupsIsMutable();
      groups_.add(value);
    }
    private void addGroups(
        int index, Group value) {
      value.getClass();
      ensureGroupsIsMutable();
      groups_.add(index, value);
    }
    private void addGroups(
        Group.Builder builderForValue) {
      ensureGroupsIsMutable();
      groups_.add(builderForValue.b());
    }
    private void addGroups(
        int index, Group.Builder builderForValue) {
      ensureGroupsIsMutable();
      groups_.add(index, builderForValue.b());
    }
    private void addAllGroups(
        Iterable<? extends Group> values) {
      ensureGroupsIsMutable();
      AbstractMessageLite.M(
          values, groups_);
    }
    /**
     * Replaces the list with a fresh one from g2() instead of clearing it in place.
     */
    private void clearGroups() {
      groups_ = GeneratedMessageLite.g2();
    }
    private void removeGroups(int index) {
      ensureGroupsIsMutable();
      groups_.remove(index);
    }

    /**
     * Writes in field-number order: version, names, values, groups. A message with everything
     * empty or 0 produces zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      // The version is left out when it is 0, matching the check in getSerializedSize.
      if (version_ != 0) {
        output.O0(1, version_);
      }
      // Each name is its own tagged string record, and the same name can appear more than once.
      for (int i = 0; i < names_.size(); i++) {
        output.o1(2, names_.get(i));
      }
      for (int i = 0; i < values_.size(); i++) {
        output.S0(3, values_.get(i));
      }
      for (int i = 0; i < groups_.size(); i++) {
        output.S0(4, groups_.get(i));
      }
    }

    /**
     * Mirrors writeTo field for field, with the names sized as a block. Example: two names whose
     * a0 values are 4 and 6 give a dataSize of 10, and the block adds 12 once their two tag bytes
     * are counted.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0) {
        // C is paired with O0, which writeTo uses for the version.
        size += CodedOutputStream.C(1, version_);
      }
      {
        // Covers only the names' own encoded bytes from a0. Tag 18 is (2 << 3) | 2, which fits in
        // a single byte, and that byte is added separately for each name.
        int dataSize = 0;
        for (int i = 0; i < names_.size(); i++) {
          dataSize += CodedOutputStream.a0(names_.get(i));
        }
        size += dataSize;
        // one tag byte per name
        size += 1 * getNamesList().size();
      }
      // Values and groups are sized with L and the same field numbers that S0 uses in writeTo.
      for (int i = 0; i < values_.size(); i++) {
        size += CodedOutputStream.L(3, values_.get(i));
      }
      for (int i = 0; i < groups_.size(); i++) {
        size += CodedOutputStream.L(4, groups_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same static-helper delegation as the other message types.
     */
    public static Project parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.F2(
          DEFAULT_INSTANCE, data);
    }
    public static Project parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.G2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Project parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.L2(
          DEFAULT_INSTANCE, data);
    }
    public static Project parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.M2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Project parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.D2(
          DEFAULT_INSTANCE, input);
    }
    public static Project parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Project parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.J2(
          DEFAULT_INSTANCE, input);
    }
    public static Project parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Project parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.H2(
          DEFAULT_INSTANCE, input);
    }
    public static Project parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.I2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.n();
    }
    public static Builder newBuilder(Project prototype) {
      return (Builder) DEFAULT_INSTANCE.n()
          .v2(prototype);
    }

    /**
     * Forwards to the wrapped Project. Every mutator calls r2 first, and the list getters return
     * unmodifiable views.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            Project, Builder> implements
        ProjectOrBuilder {
      // Construct using Vector.Project.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @Override
      public int getVersion() {
        return instance.getVersion();
      }
      public Builder setVersion(int value) {
        r2();
        instance.setVersion(value);
        return this;
      }
      public Builder clearVersion() {
        r2();
        instance.clearVersion();
        return this;
      }

      /**
       * The names come back unmodifiable, so changes go through addNames or setNames on the
       * builder.
       */
      @Override
      public List<String>
          getNamesList() {
        return Collections.unmodifiableList(
            instance.getNamesList());
      }
      @Override
      public int getNamesCount() {
        return instance.getNamesCount();
      }
      @Override
      public String getNames(int index) {
        return instance.getNames(index);
      }
      @Override
      public ByteString
          getNamesBytes(int index) {
        return instance.getNamesBytes(index);
      }
      public Builder setNames(
          int index, java.lang.String value) {
        r2();
        instance.setNames(index, value);
        return this;
      }
      public Builder addNames(
          java.lang.String value) {
        r2();
        instance.addNames(value);
        return this;
      }
      public Builder addAllNames(
          Iterable<String> values) {
        r2();
        instance.addAllNames(values);
        return this;
      }
      public Builder clearNames() {
        r2();
        instance.clearNames();
        return this;
      }
      public Builder addNamesBytes(
          ByteString value) {
        r2();
        instance.addNamesBytes(value);
        return this;
      }

      @Override
      public List<Value> getValuesList() {
        return Collections.unmodifiableList(
            instance.getValuesList());
      }
      @Override
      public int getValuesCount() {
        return instance.getValuesCount();
      }
      @Override
      public Value getValues(int index) {
        return instance.getValues(index);
      }
      public Builder setValues(
          int index, Value value) {
        r2();
        instance.setValues(index, value);
        return this;
      }
      public Builder setValues(
          int index, Value.Builder builderForValue) {
        r2();
        instance.setValues(index,
            builderForValue);
        return this;
      }
      public Builder addValues(Value value) {
        r2();
        instance.addValues(value);
        return this;
      }
      public Builder addValues(
          int index, Value value) {
        r2();
        instance.addValues(index, value);
        return this;
      }
      public Builder addValues(
          Value.Builder builderForValue) {
        r2();
        instance.addValues(builderForValue);
        return this;
      }
      public Builder addValues(
          int index, Value.Builder builderForValue) {
        r2();
        instance.addValues(index, builderForValue);
        return this;
      }
      public Builder addAllValues(
          Iterable<? extends Value> values) {
        r2();
        instance.addAllValues(values);
        return this;
      }
      public Builder clearValues() {
        r2();
        instance.clearValues();
        return this;
      }
      public Builder removeValues(int index) {
        r2();
        instance.removeValues(index);
        return this;
      }

      @Override
      public List<Group> getGroupsList() {
        return Collections.unmodifiableList(
            instance.getGroupsList());
      }
      @Override
      public int getGroupsCount() {
        return instance.getGroupsCount();
      }
      @Override
      public Group getGroups(int index) {
        return instance.getGroups(index);
      }
      public Builder setGroups(
          int index, Group value) {
        r2();
        instance.setGroups(index, value);
        return this;
      }
      public Builder setGroups(
          int index, Group.Builder builderForValue) {
        r2();
        instance.setGroups(index,
            builderForValue);
        return this;
      }
      public Builder addGroups(Group value) {
        r2();
        instance.addGroups(value);
        return this;
      }
      public Builder addGroups(
          int index, Group value) {
        r2();
        instance.addGroups(index, value);
        return this;
      }
      public Builder addGroups(
          Group.Builder builderForValue) {
        r2();
        instance.addGroups(builderForValue);
        return this;
      }
      public Builder addGroups(
          int index, Group.Builder builderForValue) {
        r2();
        instance.addGroups(index, builderForValue);
        return this;
      }
      public Builder addAllGroups(
          Iterable<? extends Group> values) {
        r2();
        instance.addAllGroups(values);
        return this;
      }
      public Builder clearGroups() {
        r2();
        instance.clearGroups();
        return this;
      }
      public Builder removeGroups(int index) {
        r2();
        instance.removeGroups(index);
        return this;
      }
    }
    /**
     * Same dispatch shape as the other message types, here with three lists to freeze and merge.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Project();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // All three lists are frozen through X. Scalar fields need no step here.
          names_.X();
          values_.X();
          groups_.X();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          Project other = (Project) arg1;
          // The version is passed to s with non-zero flags, as in NameValue.
          version_ = visitor.s(version_ != 0, version_,
              other.version_ != 0, other.version_);
          // Each list is combined through w in the same order as the fields. After that, only the
          // merge visitor ORs in the other message's bitField0_.
          names_ = visitor.w(names_, other.names_);
          values_ = visitor.w(values_, other.values_);
          groups_ = visitor.w(groups_, other.groups_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 8 reads the version, and a later occurrence overwrites an earlier one. The list
                // tags 18, 26 and 34 each append one element instead.
                case 8:
                  version_ = input.D();
                  break;
                // The string is read before the mutability check. A failed read therefore leaves
                // names_ as it was.
                case 18: {
                  java.lang.String s = input.W();
                  if (!names_.e1()) {
                    names_ = GeneratedMessageLite.z2(names_);
                  }
                  names_.add(s);
                  break;
                }
                // 26 is (3 << 3) | 2. Each Value is parsed with Value.parser() and the same
                // registry.
                case 26: {
                  if (!values_.e1()) {
                    values_ = GeneratedMessageLite.z2(values_);
                  }
                  values_.add(input.F(Value.parser(), extensionRegistry));
                  break;
                }
                // 34 is (4 << 3) | 2. Each Group is parsed with Group.parser(), and Group's own
                // parse in turn reads its NameValue entries.
                case 34: {
                  if (!groups_.e1()) {
                    groups_ = GeneratedMessageLite.z2(groups_);
                  }
                  groups_.add(input.F(Group.parser(), extensionRegistry));
                  break;
                }
                default:
                  if (!input.g0(tag)) {
                    done = true;
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.j(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).j(this));
            }
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          break;
        }
        // Same double-checked, volatile parser creation as the other types, locking on
        // Project.class.
        case GET_PARSER: {
          com.google.protobuf.Parser<Project> parser = PARSER;
          if (parser == null) {
            synchronized (Project.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }


    /**
     * Shared default Project, with all three lists empty and version 0.
     */
    private static final Project DEFAULT_INSTANCE;
    static {
      Project defaultInstance = new Project();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.o2();
    }

    public static Project getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Project> PARSER;

    public static com.google.protobuf.Parser<Project> parser() {
      return DEFAULT_INSTANCE.I();
    }
  }

  /**
   * Read-only view shared by Project and its Builder, so callers can read either one through the
   * same methods.
   */
  public interface ProjectOrBuilder extends
      MessageLiteOrBuilder {

    int getVersion();

    List<String>
        getNamesList();
    int getNamesCount();
    String getNames(int index);
    ByteString
        getNamesBytes(int index);

    List<Value> getValuesList();
    Value getValues(int index);
    int getValuesCount();

    List<Group>
        getGroupsList();
    Group getGroups(int index);
    int getGroupsCount();
  }
}
