/*
 * Defines protocol buffer lite message types for a tile that holds layers, each layer holding
 * features, a key string list and a value list, with features carrying an id, two int lists and a
 * geometry type. Each message keeps its fields in private members, records field presence in bits
 * of bitField0_, exposes reads publicly and keeps mutators private. A nested builder forwards each
 * change to the message it holds in d. Output goes through c1, which depends on sizes that s()
 * computes and caches. Input goes through the MERGE_FROM_STREAM branch of a2, which dispatches on
 * wire keys; a2 also answers the initialization check, merge, list freezing, parser and
 * default-instance requests.
 */
package vector_tile;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class VectorTile {
  /**
   * The private constructor and the lack of instance members leave VectorTile as a container for
   * the nested types only.
   */
  private VectorTile() {}
  /**
   * Has an empty body, so the registry a caller passes in comes back unchanged and nothing needs
   * to be registered before parsing these messages.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite extensionRegistry) {
  }
  /**
   * Read side shared by Tile and TileBuilder, so code that only reads layers can accept either
   * one.
   */
  public interface TileOrBuilder extends
      GeneratedMessageLite.ExtendableMessageOrBuilder<Tile, Tile.TileBuilder> {
    List<Tile.Layer> getLayersList();
    Tile.Layer getLayers(int index);
    int getLayersCount();
  }
  /**
   * Top-level message: a single repeated layer field with number 3, plus extension support
   * inherited from ExtendableMessage.
   */
  public static final class Tile extends
      GeneratedMessageLite.ExtendableMessage<
          Tile, Tile.TileBuilder> implements
      TileOrBuilder {
    /**
     * Cache for the IS_INITIALIZED branch of a2: -1 means not yet computed, 0 means a check
     * failed, 1 means all checks passed. Only that branch reads or writes it.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * layers_ starts with the list from g2, the same call clearLayers makes, so a fresh Tile and a
     * cleared one begin the same way.
     */
    private Tile() {
      layers_ = GeneratedMessageLite.g2();
    }
    /**
     * Geometry kinds keyed by the integer stored on the wire; g() hands back that integer and
     * forNumber maps it back.
     */
    public enum GeomType
        implements Internal.EnumLite {
      UNKNOWN(0),
      POINT(1),
      LINESTRING(2),
      POLYGON(3),
      ;
      /**
       * Plain int copies of the constructor arguments, usable as compile-time constants where an
       * int, not the enum, is being switched on.
       */
      public static final int UNKNOWN_VALUE = 0;
      public static final int POINT_VALUE = 1;
      public static final int LINESTRING_VALUE = 2;
      public static final int POLYGON_VALUE = 3;
      /**
       * Same lookup as forNumber, so it also returns null for numbers outside 0 to 3.
       */
      @Deprecated
      public static GeomType valueOf(int value) {
        return forNumber(value);
      }
      /**
       * Returns null for any number other than 0 to 3; for example forNumber(7) is null. getType
       * turns that null into UNKNOWN, and the key 24 parse branch uses it to keep unrecognized
       * numbers out of type_.
       */
      public static GeomType forNumber(int value) {
        switch (value) {
          case 0: return UNKNOWN;
          case 1: return POINT;
          case 2: return LINESTRING;
          case 3: return POLYGON;
          default: return null;
        }
      }
      public static Internal.EnumLiteMap<GeomType>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * One shared map object whose lookup a(int) just calls forNumber, so the two lookups cannot
       * disagree.
       */
      private static final Internal.EnumLiteMap<
          GeomType> internalValueMap =
            new Internal.EnumLiteMap<GeomType>() {
              @Override
              public GeomType a(int number) {
                return GeomType.forNumber(number);
              }
            };
      @Override
      public final int g() {
        return value;
      }
      private final int value;
      private GeomType(int value) {
        this.value = value;
      }
    }
    /**
     * Read side shared by Feature and FeatureBuilder.
     */
    public interface FeatureOrBuilder extends
        MessageLiteOrBuilder {
      List<Integer> getTagsList();
      int getTags(int index);
      int getTagsCount();
      boolean hasId();
      long getId();
      boolean hasType();
      GeomType getType();
      List<Integer> getGeometryList();
      int getGeometry(int index);
      int getGeometryCount();
    }
    /**
     * Feature extends the plain GeneratedMessageLite, unlike Tile, Layer and Value, so it has no
     * extension writer and no extension size in s().
     */
    public static final class Feature extends
        GeneratedMessageLite<
            Feature, Feature.FeatureBuilder> implements
        FeatureOrBuilder {
      /**
       * Both lists start from e2(), the same call their clear methods use.
       */
      private Feature() {
        tags_ = GeneratedMessageLite.e2();
        geometry_ = GeneratedMessageLite.e2();
      }
      /**
       * Bit 0x1 marks id as present and bit 0x2 marks type as present. The two list fields have no
       * bit; c1 and s() decide on them by list size alone.
       */
      private int bitField0_;
      public static final int ID_FIELD_NUMBER = 1;
      private long id_;
      @Override
      public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      @Override
      public long getId() {
        return id_;
      }
      /**
       * Sets the presence bit as well as the value, so an explicit 0 is still written by c1 while
       * an unset id is not.
       */
      private void setId(long value) {
        bitField0_ |= 0x00000001;
        id_ = value;
      }
      /**
       * Clears the bit and restores 0, so after this call hasId is false and getId is 0 again.
       */
      private void clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = 0L;
      }
      public static final int TAGS_FIELD_NUMBER = 2;
      /**
       * Holds primitive ints. The read methods return this list object itself, not a copy.
       */
      private Internal.IntList tags_;
      @Override
      public List<Integer>
          getTagsList() {
        return tags_;
      }
      @Override
      public int getTagsCount() {
        return tags_.size();
      }
      @Override
      public int getTags(int index) {
        return tags_.getInt(index);
      }
      /**
       * -1 until s() runs. s() stores the summed payload size of the tags here, and c1 writes that
       * number as the length of the packed block, which is why c1 calls s() before writing.
       */
      private int tagsMemoizedSerializedSize = -1;
      /**
       * Swaps tags_ for x2(tags_) whenever tags_.e1() is false. setTags, addTags and addAllTags
       * all run it before touching the list, and the key 16 and key 18 parse branches repeat the
       * same test inline.
       */
      private void ensureTagsIsMutable() {
        if (!tags_.e1()) {
          tags_ = GeneratedMessageLite.x2(tags_);
         }
      }
      private void setTags(
          int index, int value) {
        ensureTagsIsMutable();
        tags_.u(index, value);
      }
      private void addTags(int value) {
        ensureTagsIsMutable();
        tags_.A1(value);
      }
      /**
       * Runs the mutability step once and then passes the whole iterable and tags_ to
       * AbstractMessageLite.M.
       */
      private void addAllTags(
          Iterable<? extends Integer> values) {
        ensureTagsIsMutable();
        AbstractMessageLite.M(
            values, tags_);
      }
      /**
       * Assigns a fresh e2() list instead of emptying the current one, so no mutability step is
       * needed first.
       */
      private void clearTags() {
        tags_ = GeneratedMessageLite.e2();
      }
      public static final int TYPE_FIELD_NUMBER = 3;
      /**
       * Stores the raw enum number, not the enum, so serialization and merging work on ints. Bit
       * 0x2 records whether it was set.
       */
      private int type_;
      @Override
      public boolean hasType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      @Override
      public GeomType getType() {
        // When type_ is unset it is 0, which maps to UNKNOWN, so an unset type and an explicit
        // UNKNOWN read the same here. Only hasType tells them apart.
        GeomType result = GeomType.forNumber(type_);
        return result == null ? GeomType.UNKNOWN : result;
      }
      private void setType(GeomType value) {
        // getClass() throws NullPointerException for a null argument before the bit or field
        // changes, so a null leaves the feature as it was.
        value.getClass();
  bitField0_ |= 0x00000002;
        type_ = value.g();
      }
      /**
       * Clears bit 0x2 and resets to 0, which getType reports as UNKNOWN.
       */
      private void clearType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        type_ = 0;
      }
      public static final int GEOMETRY_FIELD_NUMBER = 4;
      /**
       * The second int list. Its storage, mutability step, memoized size and packed encoding
       * follow the same pattern as tags_, with field number 4.
       */
      private Internal.IntList geometry_;
      @Override
      public List<Integer>
          getGeometryList() {
        return geometry_;
      }
      @Override
      public int getGeometryCount() {
        return geometry_.size();
      }
      @Override
      public int getGeometry(int index) {
        return geometry_.getInt(index);
      }
      /**
       * Filled by s() and read by c1 as the packed length of geometry, the same way as
       * tagsMemoizedSerializedSize.
       */
      private int geometryMemoizedSerializedSize = -1;
      /**
       * Same rule as for tags: when geometry_.e1() is false, geometry_ is replaced by
       * x2(geometry_) before any set or add.
       */
      private void ensureGeometryIsMutable() {
        if (!geometry_.e1()) {
          geometry_ =
              GeneratedMessageLite.x2(geometry_);
         }
      }
      private void setGeometry(
          int index, int value) {
        ensureGeometryIsMutable();
        geometry_.u(index, value);
      }
      private void addGeometry(int value) {
        ensureGeometryIsMutable();
        geometry_.A1(value);
      }
      /**
       * Bulk add through AbstractMessageLite.M after a single mutability step.
       */
      private void addAllGeometry(
          Iterable<? extends Integer> values) {
        ensureGeometryIsMutable();
        AbstractMessageLite.M(
            values, geometry_);
      }
      /**
       * Installs a fresh e2() list, the same start value the constructor uses.
       */
      private void clearGeometry() {
        geometry_ = GeneratedMessageLite.e2();
      }
      @Override
      public void c1(CodedOutputStream output)
                          throws IOException {
        // computes the packed lengths written below
        s();
        // Field 1 is written only when its presence bit is set, not when id_ is nonzero.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.t1(1, id_);
        }
        // Key 18 is (2 << 3) | 2: field 2 with the length-delimited wire type that packed lists
        // use. An empty list writes no key and no length, and the loop below writes nothing, so
        // the field vanishes from the output. s() matches this by adding only dataSize, which is
        // 0.
        if (getTagsList().size() > 0) {
          output.s1(18);
          output.s1(tagsMemoizedSerializedSize);
        }
        // Elements follow the length with no key of their own, which is what keeps the block
        // packed.
        for (int i = 0; i < tags_.size(); i++) {
          output.s1(tags_.getInt(i));
        }
        // Field 3 goes out only with bit 0x2 set, so an unset type is never written as 0.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.E0(3, type_);
        }
        // Key 34 is (4 << 3) | 2, the packed key for field 4, built the same way as the tags
        // block.
        if (getGeometryList().size() > 0) {
          output.s1(34);
          output.s1(geometryMemoizedSerializedSize);
        }
        for (int i = 0; i < geometry_.size(); i++) {
          output.s1(geometry_.getInt(i));
        }
        // Written after every known field, and counted last in s() through d.d().
        d.n(output);
      }
      @Override
      public int s() {
        int size = f;
        if (size != -1) return size;
        size = 0;
        // Counted under the same bit test c1 uses, so an unset id adds nothing.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .e0(1, id_);
        }
        {
          // dataSize is the sum of d0 over the elements. For example, with three elements that
          // each count 1 under d0, dataSize is 3 and size grows by 3, then by 1, then by D(3).
          int dataSize = 0;
          for (int i = 0; i < tags_.size(); i++) {
            dataSize += CodedOutputStream
              .d0(tags_.getInt(i));
          }
          size += dataSize;
          if (!getTagsList().isEmpty()) {
            // The 1 is the single byte that key 18 takes, since values below 128 need one byte.
            size += 1;
            size += CodedOutputStream
                .D(dataSize);
          }
         // Stored even when the list is empty. c1 reads it only for a non-empty list.
         tagsMemoizedSerializedSize = dataSize;
        }
        // Same bit test as c1, so size and output agree on whether field 3 is present.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .s(3, type_);
        }
        {
          // Same computation as for tags: element sizes summed, with key 34 and its length counted
          // only when the list has elements.
          int dataSize = 0;
          for (int i = 0; i < geometry_.size(); i++) {
            dataSize += CodedOutputStream
              .d0(geometry_.getInt(i));
          }
          size += dataSize;
          if (!getGeometryList().isEmpty()) {
            size += 1;
            size += CodedOutputStream
                .D(dataSize);
          }
         geometryMemoizedSerializedSize = dataSize;
        }
        // Matches the d.n(output) call that ends c1, so the cached total covers those bytes too.
        size += d.d();
        // Stores the total for later calls; c1 calls s() on every write and relies on this cache.
        f = size;
        return size;
      }
      /**
       * Each parseFrom and parseDelimitedFrom form passes DEFAULT_INSTANCE and the input to a
       * GeneratedMessageLite helper. The byte-array and ByteString forms declare only
       * InvalidProtocolBufferException, while the stream forms declare IOException.
       */
      public static Feature parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.F2(DEFAULT_INSTANCE, data);
      }
      /**
       * Same as the form above, with the registry handed on to the helper.
       */
      public static Feature parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.G2(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feature parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.L2(DEFAULT_INSTANCE, data);
      }
      public static Feature parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.M2(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feature parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.D2(DEFAULT_INSTANCE, input);
      }
      public static Feature parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.E2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * The delimited form goes through J2, a different helper from the plain stream form D2.
       */
      public static Feature parseDelimitedFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
      }
      public static Feature parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.K2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Feature parseFrom(
          CodedInputStream input)
          throws IOException {
        return GeneratedMessageLite.H2(DEFAULT_INSTANCE, input);
      }
      public static Feature parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.I2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * The result of DEFAULT_INSTANCE.n() is cast to FeatureBuilder, the type the NEW_BUILDER
       * branch of a2 constructs.
       */
      public static FeatureBuilder newBuilder() {
        return (FeatureBuilder) DEFAULT_INSTANCE.n();
      }
      /**
       * Starts the same way as newBuilder() and then calls v2(prototype) on the new builder before
       * returning it.
       */
      public static FeatureBuilder newBuilder(Feature prototype) {
        return (FeatureBuilder) DEFAULT_INSTANCE.n()
            .v2(prototype);
      }
      /**
       * Each mutator calls r2() before changing the feature held in d and returns this for
       * chaining. Reads go straight to d.
       */
      public static final class FeatureBuilder extends
          GeneratedMessageLite.Builder<
              Feature, FeatureBuilder> implements
          FeatureOrBuilder {
        private FeatureBuilder() {
          // Passes DEFAULT_INSTANCE to the superclass constructor.
          super(DEFAULT_INSTANCE);
        }
        @Override
        public List<Integer> getTagsList() {
          // Wraps the list in Collections.unmodifiableList, so add or set calls on the returned
          // view throw UnsupportedOperationException. Changes must go through addTags, setTags and
          // the other builder methods.
          return Collections.unmodifiableList(
              ((Feature) d).getTagsList());
        }
        @Override
        public int getTagsCount() {
          return ((Feature) d).getTagsCount();
        }
        @Override
        public int getTags(int index) {
          return ((Feature) d).getTags(index);
        }
        /**
         * The r2() call before d.setTags follows the same order as every other mutator of this
         * builder.
         */
        public FeatureBuilder setTags(
            int index, int value) {
          r2();
          d.setTags(index, value);
          return this;
        }
        public FeatureBuilder addTags(int value) {
          r2();
          d.addTags(value);
          return this;
        }
        public FeatureBuilder addAllTags(
            Iterable<? extends Integer> values) {
          r2();
          d.addAllTags(values);
          return this;
        }
        public FeatureBuilder clearTags() {
          r2();
          d.clearTags();
          return this;
        }
        @Override
        public boolean hasId() {
          return ((Feature) d).hasId();
        }
        @Override
        public long getId() {
          return ((Feature) d).getId();
        }
        public FeatureBuilder setId(long value) {
          r2();
          d.setId(value);
          return this;
        }
        public FeatureBuilder clearId() {
          r2();
          d.clearId();
          return this;
        }
        @Override
        public boolean hasType() {
          return ((Feature) d).hasType();
        }
        @Override
        public GeomType getType() {
          return ((Feature) d).getType();
        }
        public FeatureBuilder setType(GeomType value) {
          r2();
          d.setType(value);
          return this;
        }
        public FeatureBuilder clearType() {
          r2();
          d.clearType();
          return this;
        }
        /**
         * Read-only view, same as getTagsList: changes must go through the geometry mutators.
         */
        @Override
        public List<Integer> getGeometryList() {
          return Collections.unmodifiableList(
              ((Feature) d).getGeometryList());
        }
        @Override
        public int getGeometryCount() {
          return ((Feature) d).getGeometryCount();
        }
        @Override
        public int getGeometry(int index) {
          return ((Feature) d).getGeometry(index);
        }
        public FeatureBuilder setGeometry(
            int index, int value) {
          r2();
          d.setGeometry(index, value);
          return this;
        }
        public FeatureBuilder addGeometry(int value) {
          r2();
          d.addGeometry(value);
          return this;
        }
        public FeatureBuilder addAllGeometry(
            Iterable<? extends Integer> values) {
          r2();
          d.addAllGeometry(values);
          return this;
        }
        public FeatureBuilder clearGeometry() {
          r2();
          d.clearGeometry();
          return this;
        }
      }
      @Override
      protected final Object a2(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Feature();
          }
          // Feature has no field it checks, so this branch always returns DEFAULT_INSTANCE. In
          // Layer, Value and Tile that non-null result marks a passing check and null marks a
          // failing one.
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          // Calls X() on both list fields. id and type are primitives and need nothing here.
          case MAKE_IMMUTABLE: {
            tags_.X();
            geometry_.X();
            return null;
          }
          case NEW_BUILDER: {
            return new FeatureBuilder();
          }
          // Passes presence flags and values from both messages to the visitor for the scalar
          // fields, and both lists for the list fields. With the merge visitor MergeFromVisitor.a,
          // the other message's has-bits are ORed in, so a field set in either message is marked
          // set afterward.
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            Tile.Feature other = (Tile.Feature) arg1;
            id_ = visitor.y(
                hasId(), id_,
                other.hasId(), other.id_);
            tags_= visitor.m(
                tags_, other.tags_);
            type_ = visitor.s(
                hasType(), type_,
                other.hasType(), other.type_);
            geometry_= visitor.m(
                geometry_, other.geometry_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {
              bitField0_ |= other.bitField0_;
            }
            return this;
          }
          case MERGE_FROM_STREAM: {
            // Reads keys until a 0 key or until S2 returns false. A key is (field number << 3) |
            // wire type.
            CodedInputStream input =
                (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry =
                (ExtensionRegistryLite) arg1;
            boolean done = false;
            while (!done) {
              try {
                int tag = input.X();
                switch (tag) {
                  // A 0 key stops the loop.
                  case 0:
                    done = true;
                    break;
                  // Key 8 is (1 << 3) | 0, field 1 as a varint. A repeated key 8 overwrites id_,
                  // so the last one read wins.
                  case 8: {
                    bitField0_ |= 0x00000001;
                    id_ = input.Z();
                    break;
                  }
                  // Key 16 is field 2 with wire type 0, one unpacked element per key. Both this
                  // and the packed key 18 add to the same list, so input mixing the two layouts
                  // ends up in one list.
                  case 16: {
                    if (!tags_.e1()) {
                      tags_ = GeneratedMessageLite
                          .x2(tags_);
                    }
                    tags_.A1(input.Y());
                    break;
                  }
                  case 18: {
                    // packed tags
                    int length = input.r(input.M());
                    // The list is swapped for x2(tags_) only when it is both needed and the block
                    // has content, so an empty packed block leaves tags_ untouched.
                    if (!tags_.e1()
                        && input.g() > 0) {
                      tags_= GeneratedMessageLite
                          .x2(tags_);
                    }
                    while (input.g() > 0) {
                      tags_.A1(input.Y());
                    }
                    input.q(length);
                    break;
                  }
                  // Key 24 is (3 << 3) | 0. A number forNumber does not know is passed to s2 with
                  // field number 3 and does not set type_ or bit 0x2. For example, a raw 9 leaves
                  // hasType false.
                  case 24: {
                    int rawValue = input.x();
                    if (GeomType.forNumber(rawValue) == null) {
                      super.s2(3, rawValue);
                    } else {
  bitField0_ |= 0x00000002;
                      type_ = rawValue;
                    }
                    break;
                  }
                  // Key 32 is field 4 with wire type 0, an unpacked geometry element, handled like
                  // key 16.
                  case 32: {
                    if (!geometry_.e1()) {
                      geometry_= GeneratedMessageLite
                          .x2(geometry_);
                    }
                    geometry_.A1(input.Y());
                    break;
                  }
                  case 34: {
                    // packed geometry
                    int length = input.r(input.M());
                    if (!geometry_.e1()
                        && input.g() > 0) {
                      geometry_= GeneratedMessageLite
                          .x2(geometry_);
                    }
                    while (input.g() > 0) {
                      geometry_.A1(input.Y());
                    }
                    input.q(length);
                    break;
                  }
                  default: {
                    // Any other key goes to S2. A false result ends the loop the same way a 0 key
                    // does.
                    if (!S2(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                // Parse errors leave a2 as a RuntimeException wrapping the
                // InvalidProtocolBufferException that e.j(this) returns.
                throw new RuntimeException(e.j(this));
              } catch (IOException e) {
                // Other IOExceptions are first turned into an InvalidProtocolBufferException
                // carrying the same message, so both failure kinds reach the caller in the same
                // wrapped form.
                throw new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).j(this));
              } finally {
              }
            }
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // PARSER is volatile, so the unlocked first check sees only a fully built parser. The
            // second check inside the lock keeps two racing threads from each creating one.
            if (PARSER == null) {
              synchronized (Feature.class) {
                if (PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
        }
        throw new UnsupportedOperationException();
      }
      /**
       * Created once when the class loads, then passed to o2() before any static method can return
       * it. getDefaultInstance, the parse helpers and the builders all start from this same
       * object.
       */
      private static final Feature DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Feature();
        DEFAULT_INSTANCE.o2();
      }
      public static Feature getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }
      /**
       * Filled lazily by the GET_PARSER branch of a2.
       */
      private static volatile Parser<Feature> PARSER;
      public static Parser<Feature> parser() {
        // Returns DEFAULT_INSTANCE.I() rather than reading PARSER directly.
        return DEFAULT_INSTANCE.I();
      }
    }
    /**
     * Read side shared by Layer and LayerBuilder, including the byte forms of the name and the
     * keys.
     */
    public interface LayerOrBuilder extends
        GeneratedMessageLite.ExtendableMessageOrBuilder<Tile.Layer, Tile.Layer.LayerBuilder> {
      boolean hasName();
      String getName();
      ByteString
          getNameBytes();
      List<Tile.Feature> getFeaturesList();
      Tile.Feature getFeatures(int index);
      int getFeaturesCount();
      List<String> getKeysList();
      int getKeysCount();
      String getKeys(int index);
      ByteString getKeysBytes(int index);
      List<Tile.Value> getValuesList();
      Tile.Value getValues(int index);
      int getValuesCount();
      boolean hasExtent();
      int getExtent();
      boolean hasVersion();
      int getVersion();
    }
    /**
     * Layer supports extensions, so its output and size also include what Z2 and W2 supply. The
     * IS_INITIALIZED branch of a2 requires both version and name to be set.
     */
    public static final class Layer extends
        GeneratedMessageLite.ExtendableMessage<
            Layer, Layer.LayerBuilder> implements
        LayerOrBuilder {
      /**
       * extent_ starts at 4096 and version_ at 1 without setting their bits, so getExtent and
       * getVersion return these numbers while hasExtent and hasVersion stay false.
       */
      private Layer() {
        name_ = "";
        features_ = GeneratedMessageLite.g2();
        keys_ = GeneratedMessageLite.g2();
        values_ = GeneratedMessageLite.g2();
        extent_ = 4096;
        version_ = 1;
      }
      /**
       * Bit 0x1 marks version, 0x2 name and 0x4 extent. The bits do not follow field-number order,
       * so check the mask in each accessor before changing one.
       */
      private int bitField0_;
      private byte memoizedIsInitialized = -1;
      public static final int NAME_FIELD_NUMBER = 1;
      private String name_;
      @Override
      public boolean hasName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      @Override
      public String getName() {
        return name_;
      }
      @Override
      public ByteString
          getNameBytes() {
        // Builds a new ByteString from name_ on each call through ByteString.D; nothing is cached.
        return ByteString.D(name_);
      }
      private void setName(
          String value) {
        // getClass() raises NullPointerException on a null name before the bit is set.
        value.getClass();
  bitField0_ |= 0x00000002;
        name_ = value;
      }
      /**
       * Resets name_ to the default instance's name, which the constructor set, and clears bit
       * 0x2.
       */
      private void clearName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        name_ = getDefaultInstance().getName();
      }
      /**
       * Stores value.w0() after the same null check and bit update as setName.
       */
      private void setNameBytes(
          ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        name_ = value.w0();
      }
      public static final int FEATURES_FIELD_NUMBER = 2;
      /**
       * Nested Feature messages in order; c1 writes one field-2 entry per element.
       */
      private Internal.ProtobufList<Tile.Feature> features_;
      @Override
      public List<Tile.Feature> getFeaturesList() {
        return features_;
      }
      /**
       * Returns the same list object as getFeaturesList, typed as the read interface.
       */
      public List<? extends Tile.FeatureOrBuilder>
          getFeaturesOrBuilderList() {
        return features_;
      }
      @Override
      public int getFeaturesCount() {
        return features_.size();
      }
      @Override
      public Tile.Feature getFeatures(int index) {
        return features_.get(index);
      }
      public Tile.FeatureOrBuilder getFeaturesOrBuilder(
          int index) {
        return features_.get(index);
      }
      /**
       * Swaps features_ for z2(features_) when features_.e1() is false. Every set, add, addAll and
       * remove path for features runs it first.
       */
      private void ensureFeaturesIsMutable() {
        if (!features_.e1()) {
          features_ = GeneratedMessageLite.z2(features_);
         }
      }
      private void setFeatures(
          int index, Tile.Feature value) {
        // Null check comes before the mutability step, so a null value leaves the list object
        // unchanged.
        value.getClass();
        ensureFeaturesIsMutable();
        features_.set(index, value);
      }
      private void setFeatures(
          int index, Tile.Feature.FeatureBuilder builderForValue) {
        ensureFeaturesIsMutable();
        // Stores whatever builderForValue.b() returns at the index.
        features_.set(index, builderForValue.b());
      }
      private void addFeatures(Tile.Feature value) {
        value.getClass();
        ensureFeaturesIsMutable();
        features_.add(value);
      }
      /**
       * Inserts at the index, moving later features one place along instead of replacing one.
       */
      private void addFeatures(
          int index, Tile.Feature value) {
        value.getClass();
        ensureFeaturesIsMutable();
        features_.add(index, value);
      }
      private void addFeatures(
          Tile.Feature.FeatureBuilder builderForValue) {
        ensureFeaturesIsMutable();
        features_.add(builderForValue.b());
      }
      private void addFeatures(
          int index, Tile.Feature.FeatureBuilder builderForValue) {
        ensureFeaturesIsMutable();
        features_.add(index, builderForValue.b());
      }
      private void addAllFeatures(
          Iterable<? extends Tile.Feature> values) {
        ensureFeaturesIsMutable();
        AbstractMessageLite.M(
            values, features_);
      }
      /**
       * Installs a fresh g2() list instead of emptying the current one.
       */
      private void clearFeatures() {
        features_ = GeneratedMessageLite.g2();
      }
      /**
       * Runs the mutability step before removing, like the other list mutators.
       */
      private void removeFeatures(int index) {
        ensureFeaturesIsMutable();
        features_.remove(index);
      }
      public static final int KEYS_FIELD_NUMBER = 3;
      /**
       * Key strings for the layer, written one per field-3 entry with no packing.
       */
      private Internal.ProtobufList<String> keys_;
      @Override
      public List<String>
          getKeysList() {
        return keys_;
      }
      @Override
      public int getKeysCount() {
        return keys_.size();
      }
      @Override
      public String getKeys(int index) {
        return keys_.get(index);
      }
      @Override
      public ByteString
          getKeysBytes(int index) {
        // Converts the key at index to a new ByteString on each call.
        return ByteString.D(
            keys_.get(index));
      }
      private void ensureKeysIsMutable() {
        if (!keys_.e1()) {
          keys_ = GeneratedMessageLite.z2(keys_);
         }
      }
      private void setKeys(
          int index, String value) {
        // getClass() makes a null key fail with NullPointerException before the list changes.
        value.getClass();
        ensureKeysIsMutable();
        keys_.set(index, value);
      }
      private void addKeys(
          String value) {
        value.getClass();
        ensureKeysIsMutable();
        keys_.add(value);
      }
      private void addKeysBytes(
          ByteString value) {
        value.getClass();
        ensureKeysIsMutable();
        // Stores value.w0() in the key list after the null check.
        keys_.add(value.w0());
      }
      private void addAllKeys(
          Iterable<String> values) {
        ensureKeysIsMutable();
        AbstractMessageLite.M(
            values, keys_);
      }
      private void clearKeys() {
        keys_ = GeneratedMessageLite.g2();
      }
      public static final int VALUES_FIELD_NUMBER = 4;
      /**
       * Nested Value messages. The IS_INITIALIZED branch checks every one of them.
       */
      private Internal.ProtobufList<Tile.Value> values_;
      @Override
      public List<Tile.Value> getValuesList() {
        return values_;
      }
      public List<? extends Tile.ValueOrBuilder>
          getValuesOrBuilderList() {
        return values_;
      }
      @Override
      public int getValuesCount() {
        return values_.size();
      }
      @Override
      public Tile.Value getValues(int index) {
        return values_.get(index);
      }
      public Tile.ValueOrBuilder getValuesOrBuilder(
          int index) {
        return values_.get(index);
      }
      /**
       * Same rule as for features: when values_.e1() is false, values_ is replaced by z2(values_)
       * before any change.
       */
      private void ensureValuesIsMutable() {
        if (!values_.e1()) {
          values_ = GeneratedMessageLite.z2(values_);
         }
      }
      private void setValues(
          int index, Tile.Value value) {
        value.getClass();
        ensureValuesIsMutable();
        values_.set(index, value);
      }
      private void setValues(
          int index, Tile.Value.ValueBuilder builderForValue) {
        ensureValuesIsMutable();
        values_.set(index, builderForValue.b());
      }
      private void addValues(Tile.Value value) {
        value.getClass();
        ensureValuesIsMutable();
        values_.add(value);
      }
      private void addValues(
          int index, Tile.Value value) {
        value.getClass();
        ensureValuesIsMutable();
        values_.add(index, value);
      }
      private void addValues(
          Tile.Value.ValueBuilder builderForValue) {
        ensureValuesIsMutable();
        values_.add(builderForValue.b());
      }
      private void addValues(
          int index, Tile.Value.ValueBuilder builderForValue) {
        ensureValuesIsMutable();
        values_.add(index, builderForValue.b());
      }
      private void addAllValues(
          Iterable<? extends Tile.Value> values) {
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
      public static final int EXTENT_FIELD_NUMBER = 5;
      /**
       * Defaults to 4096 and is written only when bit 0x4 is set, so an unset extent costs no
       * output bytes.
       */
      private int extent_;
      @Override
      public boolean hasExtent() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      @Override
      public int getExtent() {
        return extent_;
      }
      private void setExtent(int value) {
        bitField0_ |= 0x00000004;
        extent_ = value;
      }
      /**
       * Restores 4096, the constructor's start value, not 0.
       */
      private void clearExtent() {
        bitField0_ = (bitField0_ & ~0x00000004);
        extent_ = 4096;
      }
      public static final int VERSION_FIELD_NUMBER = 15;
      /**
       * Field 15, though it occupies bit 0x1. Its start value 1 does not count as set, which
       * matters for the initialization check.
       */
      private int version_;
      @Override
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      @Override
      public int getVersion() {
        return version_;
      }
      private void setVersion(int value) {
        bitField0_ |= 0x00000001;
        version_ = value;
      }
      /**
       * Puts back 1 and clears bit 0x1, so afterward the layer fails the IS_INITIALIZED check
       * until setVersion is called again.
       */
      private void clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000001);
        version_ = 1;
      }
      @Override
      public void c1(CodedOutputStream output)
                          throws IOException {
        // The writer comes from Z2() before any field is written and is used once, after field 15.
        GeneratedMessageLite.ExtendableMessage<
                        Layer, Layer.LayerBuilder>.ExtensionWriter
              extensionWriter = Z2();
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // Written through getName() and only with bit 0x2 set. An unset name is not written even
          // though name_ holds a string.
          output.o1(1, getName());
        }
        // One nested-message entry with field number 2 per feature.
        for (int i = 0; i < features_.size(); i++) {
          output.S0(2, features_.get(i));
        }
        // Each key is a separate field-3 entry. s() counts one key byte for each.
        for (int i = 0; i < keys_.size(); i++) {
          output.o1(3, keys_.get(i));
        }
        for (int i = 0; i < values_.size(); i++) {
          output.S0(4, values_.get(i));
        }
        // Bit test, not a comparison with 4096, decides this, so an extent explicitly set to 4096
        // is still written.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.r1(5, extent_);
        }
        // Version goes last even though its bit is 0x1, keeping field-number order in the output.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.r1(15, version_);
        }
        extensionWriter.a(536870912, output);
        d.n(output);
      }
      @Override
      public int s() {
        int size = f;
        if (size != -1) return size;
        size = 0;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .Z(1, getName());
        }
        for (int i = 0; i < features_.size(); i++) {
          size += CodedOutputStream
            .L(2, features_.get(i));
        }
        {
          // Sums a0 over the key strings. For example, two keys that a0 counts as 4 and 6 add 10
          // here, and the next step adds 2 more.
          int dataSize = 0;
          for (int i = 0; i < keys_.size(); i++) {
            dataSize += CodedOutputStream
                .a0(keys_.get(i));
          }
          size += dataSize;
          // Adds one byte per key for key 26, (3 << 3) | 2, which every key entry carries and
          // which fits in a single byte.
          size += 1 * getKeysList().size();
        }
        for (int i = 0; i < values_.size(); i++) {
          size += CodedOutputStream
            .L(4, values_.get(i));
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += CodedOutputStream
            .c0(5, extent_);
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .c0(15, version_);
        }
        // Adds W2() for extensions and then d.d(), matching what c1 writes after the known fields.
        size += W2();
        size += d.d();
        f = size;
        return size;
      }
      /**
       * Parse forms as for Feature: each passes DEFAULT_INSTANCE to a GeneratedMessageLite helper,
       * with the registry when given.
       */
      public static Layer parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.F2(DEFAULT_INSTANCE, data);
      }
      public static Layer parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.G2(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Layer parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.L2(DEFAULT_INSTANCE, data);
      }
      public static Layer parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.M2(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Layer parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.D2(DEFAULT_INSTANCE, input);
      }
      public static Layer parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.E2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Layer parseDelimitedFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
      }
      public static Layer parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.K2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Layer parseFrom(
          CodedInputStream input)
          throws IOException {
        return GeneratedMessageLite.H2(DEFAULT_INSTANCE, input);
      }
      public static Layer parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.I2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Cast to LayerBuilder, the type the NEW_BUILDER branch of a2 returns.
       */
      public static LayerBuilder newBuilder() {
        return (LayerBuilder) DEFAULT_INSTANCE.n();
      }
      public static LayerBuilder newBuilder(Layer prototype) {
        return (LayerBuilder) DEFAULT_INSTANCE.n()
            .v2(prototype);
      }
      /**
       * Extendable builder for Layer. Every mutator calls r2() before changing d and returns this.
       */
      public static final class LayerBuilder extends
          GeneratedMessageLite.ExtendableBuilder<
              Layer, LayerBuilder> implements
          LayerOrBuilder {
        private LayerBuilder() {
          super(DEFAULT_INSTANCE);
        }
        @Override
        public boolean hasName() {
          return ((Layer) d).hasName();
        }
        @Override
        public String getName() {
          return ((Layer) d).getName();
        }
        @Override
        public ByteString
            getNameBytes() {
          return ((Layer) d).getNameBytes();
        }
        public LayerBuilder setName(String value) {
          r2();
          d.setName(value);
          return this;
        }
        /**
         * The ByteString overload reuses the name setName but goes to setNameBytes.
         */
        public LayerBuilder setName(ByteString value) {
          r2();
          d.setNameBytes(value);
          return this;
        }
        public LayerBuilder clearName() {
          r2();
          d.clearName();
          return this;
        }
        @Override
        public List<Tile.Feature> getFeaturesList() {
          // Read-only view of the features; additions go through addFeatures.
          return Collections.unmodifiableList(
              ((Layer) d).getFeaturesList());
        }
        @Override
        public int getFeaturesCount() {
          return ((Layer) d).getFeaturesCount();
        }
        @Override
        public Tile.Feature getFeatures(int index) {
          return ((Layer) d).getFeatures(index);
        }
        public LayerBuilder setFeatures(
            int index, Tile.Feature value) {
          r2();
          d.setFeatures(index, value);
          return this;
        }
        /**
         * Stores the message builderForValue.b() produces, as the private setFeatures does.
         */
        public LayerBuilder setFeatures(
            int index, Tile.Feature.FeatureBuilder builderForValue) {
          r2();
          d.setFeatures(index, builderForValue);
          return this;
        }
        public LayerBuilder addFeatures(Tile.Feature value) {
          r2();
          d.addFeatures(value);
          return this;
        }
        public LayerBuilder addFeatures(
            int index, Tile.Feature value) {
          r2();
          d.addFeatures(index, value);
          return this;
        }
        public LayerBuilder addFeatures(
            Tile.Feature.FeatureBuilder builderForValue) {
          r2();
          d.addFeatures(builderForValue);
          return this;
        }
        public LayerBuilder addFeatures(
            int index, Tile.Feature.FeatureBuilder builderForValue) {
          r2();
          d.addFeatures(index, builderForValue);
          return this;
        }
        public LayerBuilder addAllFeatures(
            Iterable<? extends Tile.Feature> values) {
          r2();
          d.addAllFeatures(values);
          return this;
        }
        public LayerBuilder clearFeatures() {
          r2();
          d.clearFeatures();
          return this;
        }
        public LayerBuilder removeFeatures(int index) {
          r2();
          d.removeFeatures(index);
          return this;
        }
        @Override
        public List<String> getKeysList() {
          // Read-only view of the keys. Writing through it throws UnsupportedOperationException.
          return Collections.unmodifiableList(
              ((Layer) d).getKeysList());
        }
        @Override
        public int getKeysCount() {
          return ((Layer) d).getKeysCount();
        }
        @Override
        public String getKeys(int index) {
          return ((Layer) d).getKeys(index);
        }
        @Override
        public ByteString
            getKeysBytes(int index) {
          return ((Layer) d).getKeysBytes(index);
        }
        public LayerBuilder setKeys(
            int index, String value) {
          r2();
          d.setKeys(index, value);
          return this;
        }
        public LayerBuilder addKeys(
            String value) {
          r2();
          d.addKeys(value);
          return this;
        }
        public LayerBuilder addKeysBytes(
            ByteString value) {
          r2();
          d.addKeysBytes(value);
          return this;
        }
        public LayerBuilder addAllKeys(
            Iterable<String> values) {
          r2();
          d.addAllKeys(values);
          return this;
        }
        public LayerBuilder clearKeys() {
          r2();
          d.clearKeys();
          return this;
        }
        @Override
        public List<Tile.Value> getValuesList() {
          // Read-only view of the values, like the other list getters of this builder.
          return Collections.unmodifiableList(
              ((Layer) d).getValuesList());
        }
        @Override
        public int getValuesCount() {
          return ((Layer) d).getValuesCount();
        }
        @Override
        public Tile.Value getValues(int index) {
          return ((Layer) d).getValues(index);
        }
        public LayerBuilder setValues(
            int index, Tile.Value value) {
          r2();
          d.setValues(index, value);
          return this;
        }
        public LayerBuilder setValues(
            int index, Tile.Value.ValueBuilder builderForValue) {
          r2();
          d.setValues(index, builderForValue);
          return this;
        }
        public LayerBuilder addValues(Tile.Value value) {
          r2();
          d.addValues(value);
          return this;
        }
        public LayerBuilder addValues(
            int index, Tile.Value value) {
          r2();
          d.addValues(index, value);
          return this;
        }
        public LayerBuilder addValues(
            Tile.Value.ValueBuilder builderForValue) {
          r2();
          d.addValues(builderForValue);
          return this;
        }
        public LayerBuilder addValues(
            int index, Tile.Value.ValueBuilder builderForValue) {
          r2();
          d.addValues(index, builderForValue);
          return this;
        }
        public LayerBuilder addAllValues(
            Iterable<? extends Tile.Value> values) {
          r2();
          d.addAllValues(values);
          return this;
        }
        public LayerBuilder clearValues() {
          r2();
          d.clearValues();
          return this;
        }
        public LayerBuilder removeValues(int index) {
          r2();
          d.removeValues(index);
          return this;
        }
        @Override
        public boolean hasExtent() {
          return ((Layer) d).hasExtent();
        }
        @Override
        public int getExtent() {
          return ((Layer) d).getExtent();
        }
        /**
         * Sets bit 0x4 along with the value, so c1 writes the extent afterward.
         */
        public LayerBuilder setExtent(int value) {
          r2();
          d.setExtent(value);
          return this;
        }
        public LayerBuilder clearExtent() {
          r2();
          d.clearExtent();
          return this;
        }
        @Override
        public boolean hasVersion() {
          return ((Layer) d).hasVersion();
        }
        @Override
        public int getVersion() {
          return ((Layer) d).getVersion();
        }
        /**
         * The only builder path that sets bit 0x1, which the initialization check requires.
         */
        public LayerBuilder setVersion(int value) {
          r2();
          d.setVersion(value);
          return this;
        }
        public LayerBuilder clearVersion() {
          r2();
          d.clearVersion();
          return this;
        }
      }
      @Override
      protected final Object a2(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Layer();
          }
          case IS_INITIALIZED: {
            // A cached 1 or 0 answers at once without repeating the checks below.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
              return DEFAULT_INSTANCE
 ;
            }
            if (isInitialized == 0) {
              return null;
            }
            // arg0 decides whether this result is stored in memoizedIsInitialized.
            boolean shouldMemoize = (Boolean) arg0;
            // Checks the bit, not the value. A Layer built with a name but no setVersion call
            // fails here even though getVersion returns 1.
            if (!hasVersion()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
            // A name set to any string, including an empty one, passes, because only bit 0x2 is
            // tested.
            if (!hasName()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
            // Each value's j() must be true. The first failing index stops the loop and, when
            // memoizing, stores 0.
            for (int i = 0; i < getValuesCount(); i++) {
              if (!getValues(i).j()) {
                if (shouldMemoize) {
                  memoizedIsInitialized = 0;
                }
                return null;
              }
            }
            // V2() is the last check, reached only after version, name and all values pass.
            if (!V2()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
            if (shouldMemoize) {
              memoizedIsInitialized = 1;
            }
            return DEFAULT_INSTANCE;
          }
          // Calls X() on each of the three list fields. name, extent and version are held
          // directly.
          case MAKE_IMMUTABLE: {
            features_.X();
            keys_.X();
            values_.X();
            return null;
          }
          case NEW_BUILDER: {
            return new LayerBuilder();
          }
          case VISIT: {
            // version and extent pass through visitor.s as ints, name through visitor.t, and the
            // three lists through visitor.w. Bits are ORed only for the merge visitor.
            Visitor visitor = (Visitor) arg0;
            Tile.Layer other = (Tile.Layer) arg1;
            version_ = visitor.s(
                hasVersion(), version_,
                other.hasVersion(), other.version_);
            name_ = visitor.t(
                hasName(), name_,
                other.hasName(), other.name_);
            features_= visitor.w(
                features_, other.features_);
            keys_= visitor.w(
                keys_, other.keys_);
            values_= visitor.w(
                values_, other.values_);
            extent_ = visitor.s(
                hasExtent(), extent_,
                other.hasExtent(), other.extent_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {
              bitField0_ |= other.bitField0_;
            }
            return this;
          }
          case MERGE_FROM_STREAM: {
            // Same loop and error handling as Feature, with the default case going to b3 so
            // extension fields can be read.
            CodedInputStream input =
                (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry =
                (ExtensionRegistryLite) arg1;
            boolean done = false;
            while (!done) {
              try {
                int tag = input.X();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // Key 10 is (1 << 3) | 2. The string is read before the bit is set, so if the
                  // read throws, bit 0x2 is left unchanged.
                  case 10: {
                    String s = input.V();
                    bitField0_ |= 0x00000002;
                    name_ = s;
                    break;
                  }
                  // Key 18 is (2 << 3) | 2. Each feature is read with Feature.parser() and the
                  // same registry and appended in input order.
                  case 18: {
                    if (!features_.e1()) {
                      features_= GeneratedMessageLite
                          .z2(features_);
                    }
                    features_.add(
                        input.F(Tile.Feature.parser(), extensionRegistry));
                    break;
                  }
                  // Key 26 is (3 << 3) | 2. The string is read before the list is made mutable.
                  case 26: {
                    String s = input.V();
                    if (!keys_.e1()) {
                      keys_= GeneratedMessageLite
                          .z2(keys_);
                    }
                    keys_.add(s);
                    break;
                  }
                  // Key 34 is (4 << 3) | 2, a nested Value read with Value.parser().
                  case 34: {
                    if (!values_.e1()) {
                      values_= GeneratedMessageLite
                          .z2(values_);
                    }
                    values_.add(
                        input.F(Tile.Value.parser(), extensionRegistry));
                    break;
                  }
                  // Key 40 is (5 << 3) | 0. A parsed extent sets bit 0x4, so even a parsed 4096
                  // counts as set.
                  case 40: {
                    bitField0_ |= 0x00000004;
                    extent_ = input.Y();
                    break;
                  }
                  // Key 120 is (15 << 3) | 0. Field 15 still fits in a one-byte key.
                  case 120: {
                    bitField0_ |= 0x00000001;
                    version_ = input.Y();
                    break;
                  }
                  default: {
                    // Keys not listed go to b3 along with y(), the stream and the registry. A
                    // false result ends the loop.
                    if (!b3(y(), input, extensionRegistry, tag)) {
                      done = true;
                    }
                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                throw new RuntimeException(e.j(this));
              } catch (IOException e) {
                throw new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).j(this));
              } finally {
              }
            }
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Same volatile double-checked creation as Feature's parser, with the lock on
            // Layer.class.
            if (PARSER == null) {
              synchronized (Layer.class) {
                if (PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
        }
        throw new UnsupportedOperationException();
      }
      /**
       * Shared default instance, set up once with o2() when the class loads.
       */
      private static final Layer DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Layer();
        DEFAULT_INSTANCE.o2();
      }
      public static Layer getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }
      private static volatile Parser<Layer> PARSER;
      public static Parser<Layer> parser() {
        return DEFAULT_INSTANCE.I();
      }
    }
    /**
     * Read side shared by Value and ValueBuilder, with a has and get pair for each of seven
     * fields.
     */
    public interface ValueOrBuilder extends
        GeneratedMessageLite.ExtendableMessageOrBuilder<Tile.Value, Tile.Value.ValueBuilder> {
      boolean hasStringValue();
      String getStringValue();
      ByteString
          getStringValueBytes();
      boolean hasFloatValue();
      float getFloatValue();
      boolean hasDoubleValue();
      double getDoubleValue();
      boolean hasIntValue();
      long getIntValue();
      boolean hasUintValue();
      long getUintValue();
      boolean hasSintValue();
      long getSintValue();
      boolean hasBoolValue();
      boolean getBoolValue();
    }
    /**
     * Seven optional fields, each with its own presence bit. Nothing here clears one field when
     * another is set, so any combination can be present at once.
     */
    public static final class Value extends
        GeneratedMessageLite.ExtendableMessage<
            Value, Value.ValueBuilder> implements
        ValueOrBuilder {
      /**
       * Only the string field needs a start value. The numeric fields and the boolean start at
       * their Java defaults.
       */
      private Value() {
        stringValue_ = "";
      }
      /**
       * Bits 0x1 through 0x40 mark fields 1 through 7 in order: string, float, double, int, uint,
       * sint, bool.
       */
      private int bitField0_;
      private byte memoizedIsInitialized = -1;
      public static final int STRING_VALUE_FIELD_NUMBER = 1;
      private String stringValue_;
      @Override
      public boolean hasStringValue() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      @Override
      public String getStringValue() {
        return stringValue_;
      }
      @Override
      public ByteString
          getStringValueBytes() {
        // New ByteString from stringValue_ on each call.
        return ByteString.D(stringValue_);
      }
      private void setStringValue(
          String value) {
        // The null check comes before the bit update, so a null argument leaves the value
        // unchanged.
        value.getClass();
  bitField0_ |= 0x00000001;
        stringValue_ = value;
      }
      /**
       * Restores the default instance's string and clears bit 0x1.
       */
      private void clearStringValue() {
        bitField0_ = (bitField0_ & ~0x00000001);
        stringValue_ = getDefaultInstance().getStringValue();
      }
      /**
       * Same presence bit as setStringValue, with the text taken from value.w0().
       */
      private void setStringValueBytes(
          ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        stringValue_ = value.w0();
      }
      public static final int FLOAT_VALUE_FIELD_NUMBER = 2;
      private float floatValue_;
      @Override
      public boolean hasFloatValue() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      @Override
      public float getFloatValue() {
        return floatValue_;
      }
      /**
       * Sets bit 0x2, so 0F set on purpose is still written, unlike an unset float.
       */
      private void setFloatValue(float value) {
        bitField0_ |= 0x00000002;
        floatValue_ = value;
      }
      private void clearFloatValue() {
        bitField0_ = (bitField0_ & ~0x00000002);
        floatValue_ = 0F;
      }
      public static final int DOUBLE_VALUE_FIELD_NUMBER = 3;
      private double doubleValue_;
      @Override
      public boolean hasDoubleValue() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      @Override
      public double getDoubleValue() {
        return doubleValue_;
      }
      private void setDoubleValue(double value) {
        bitField0_ |= 0x00000004;
        doubleValue_ = value;
      }
      private void clearDoubleValue() {
        bitField0_ = (bitField0_ & ~0x00000004);
        doubleValue_ = 0D;
      }
      public static final int INT_VALUE_FIELD_NUMBER = 4;
      private long intValue_;
      @Override
      public boolean hasIntValue() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      @Override
      public long getIntValue() {
        return intValue_;
      }
      /**
       * int, uint and sint each store a Java long. The field chosen only changes how c1 and s()
       * encode it.
       */
      private void setIntValue(long value) {
        bitField0_ |= 0x00000008;
        intValue_ = value;
      }
      private void clearIntValue() {
        bitField0_ = (bitField0_ & ~0x00000008);
        intValue_ = 0L;
      }
      public static final int UINT_VALUE_FIELD_NUMBER = 5;
      private long uintValue_;
      @Override
      public boolean hasUintValue() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      @Override
      public long getUintValue() {
        return uintValue_;
      }
      private void setUintValue(long value) {
        bitField0_ |= 0x00000010;
        uintValue_ = value;
      }
      private void clearUintValue() {
        bitField0_ = (bitField0_ & ~0x00000010);
        uintValue_ = 0L;
      }
      public static final int SINT_VALUE_FIELD_NUMBER = 6;
      private long sintValue_;
      @Override
      public boolean hasSintValue() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      @Override
      public long getSintValue() {
        return sintValue_;
      }
      private void setSintValue(long value) {
        bitField0_ |= 0x00000020;
        sintValue_ = value;
      }
      private void clearSintValue() {
        bitField0_ = (bitField0_ & ~0x00000020);
        sintValue_ = 0L;
      }
      public static final int BOOL_VALUE_FIELD_NUMBER = 7;
      private boolean boolValue_;
      @Override
      public boolean hasBoolValue() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      @Override
      public boolean getBoolValue() {
        return boolValue_;
      }
      /**
       * Bit 0x40 makes an explicit false distinct from an unset boolean.
       */
      private void setBoolValue(boolean value) {
        bitField0_ |= 0x00000040;
        boolValue_ = value;
      }
      private void clearBoolValue() {
        bitField0_ = (bitField0_ & ~0x00000040);
        boolValue_ = false;
      }
      @Override
      public void c1(CodedOutputStream output)
                          throws IOException {
        GeneratedMessageLite.ExtendableMessage<
                        Value, Value.ValueBuilder>.ExtensionWriter
              extensionWriter = Z2();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.o1(1, getStringValue());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.K0(2, floatValue_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.C0(3, doubleValue_);
        }
        // The three long fields go out through three different writers, Q0, t1 and m1, each under
        // its own field number.
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.Q0(4, intValue_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.t1(5, uintValue_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.m1(6, sintValue_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          output.t0(7, boolValue_);
        }
        extensionWriter.a(536870912, output);
        d.n(output);
      }
      @Override
      public int s() {
        int size = f;
        if (size != -1) return size;
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .Z(1, getStringValue());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .y(2, floatValue_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += CodedOutputStream
            .q(3, doubleValue_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += CodedOutputStream
            .E(4, intValue_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += CodedOutputStream
            .e0(5, uintValue_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          size += CodedOutputStream
            .X(6, sintValue_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          size += CodedOutputStream
            .i(7, boolValue_);
        }
        size += W2();
        size += d.d();
        f = size;
        return size;
      }
      /**
       * Parse forms as for Layer, each handing DEFAULT_INSTANCE to a GeneratedMessageLite helper.
       */
      public static Value parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.F2(DEFAULT_INSTANCE, data);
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
        return GeneratedMessageLite.L2(DEFAULT_INSTANCE, data);
      }
      public static Value parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.M2(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Value parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.D2(DEFAULT_INSTANCE, input);
      }
      public static Value parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.E2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Value parseDelimitedFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
      }
      public static Value parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.K2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Value parseFrom(
          CodedInputStream input)
          throws IOException {
        return GeneratedMessageLite.H2(DEFAULT_INSTANCE, input);
      }
      public static Value parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.I2(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Cast to ValueBuilder, the type the NEW_BUILDER branch of a2 returns.
       */
      public static ValueBuilder newBuilder() {
        return (ValueBuilder) DEFAULT_INSTANCE.n();
      }
      public static ValueBuilder newBuilder(Value prototype) {
        return (ValueBuilder) DEFAULT_INSTANCE.n()
            .v2(prototype);
      }
      /**
       * Extendable builder for Value. Each setter calls r2() before changing d and returns this.
       */
      public static final class ValueBuilder extends
          GeneratedMessageLite.ExtendableBuilder<
              Value, ValueBuilder> implements
          ValueOrBuilder {
        private ValueBuilder() {
          super(DEFAULT_INSTANCE);
        }
        @Override
        public boolean hasStringValue() {
          return ((Value) d).hasStringValue();
        }
        @Override
        public String getStringValue() {
          return ((Value) d).getStringValue();
        }
        @Override
        public ByteString
            getStringValueBytes() {
          return ((Value) d).getStringValueBytes();
        }
        public ValueBuilder setStringValue(
            String value) {
          r2();
          d.setStringValue(value);
          return this;
        }
        public ValueBuilder clearStringValue() {
          r2();
          d.clearStringValue();
          return this;
        }
        /**
         * Byte-form setter routed to setStringValueBytes after r2().
         */
        public ValueBuilder setStringValueBytes(
            ByteString value) {
          r2();
          d.setStringValueBytes(value);
          return this;
        }
        @Override
        public boolean hasFloatValue() {
          return ((Value) d).hasFloatValue();
        }
        @Override
        public float getFloatValue() {
          return ((Value) d).getFloatValue();
        }
        public ValueBuilder setFloatValue(float value) {
          r2();
          d.setFloatValue(value);
          return this;
        }
        public ValueBuilder clearFloatValue() {
          r2();
          d.clearFloatValue();
          return this;
        }
        @Override
        public boolean hasDoubleValue() {
          return ((Value) d).hasDoubleValue();
        }
        @Override
        public double getDoubleValue() {
          return ((Value) d).getDoubleValue();
        }
        public ValueBuilder setDoubleValue(double value) {
          r2();
          d.setDoubleValue(value);
          return this;
        }
        public ValueBuilder clearDoubleValue() {
          r2();
          d.clearDoubleValue();
          return this;
        }
        @Override
        public boolean hasIntValue() {
          return ((Value) d).hasIntValue();
        }
        @Override
        public long getIntValue() {
          return ((Value) d).getIntValue();
        }
        public ValueBuilder setIntValue(long value) {
          r2();
          d.setIntValue(value);
          return this;
        }
        public ValueBuilder clearIntValue() {
          r2();
          d.clearIntValue();
          return this;
        }
        @Override
        public boolean hasUintValue() {
          return ((Value) d).hasUintValue();
        }
        @Override
        public long getUintValue() {
          return ((Value) d).getUintValue();
        }
        public ValueBuilder setUintValue(long value) {
          r2();
          d.setUintValue(value);
          return this;
        }
        public ValueBuilder clearUintValue() {
          r2();
          d.clearUintValue();
          return this;
        }
        @Override
        public boolean hasSintValue() {
          return ((Value) d).hasSintValue();
        }
        @Override
        public long getSintValue() {
          return ((Value) d).getSintValue();
        }
        public ValueBuilder setSintValue(long value) {
          r2();
          d.setSintValue(value);
          return this;
        }
        public ValueBuilder clearSintValue() {
          r2();
          d.clearSintValue();
          return this;
        }
        @Override
        public boolean hasBoolValue() {
          return ((Value) d).hasBoolValue();
        }
        @Override
        public boolean getBoolValue() {
          return ((Value) d).getBoolValue();
        }
        public ValueBuilder setBoolValue(boolean value) {
          r2();
          d.setBoolValue(value);
          return this;
        }
        public ValueBuilder clearBoolValue() {
          r2();
          d.clearBoolValue();
          return this;
        }
      }
      @Override
      protected final Object a2(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Value();
          }
          // A cached 1 or 0 answers at once. Otherwise only V2() decides, because Value has no
          // required fields of its own.
          case IS_INITIALIZED: {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
              return DEFAULT_INSTANCE
 ;
            }
            if (isInitialized == 0) {
              return null;
            }
            boolean shouldMemoize = (Boolean) arg0;
            if (!V2()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
            if (shouldMemoize) {
              memoizedIsInitialized = 1;
            }
            return DEFAULT_INSTANCE;
          }
          // Value holds no lists, so there is nothing to call X() on.
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new ValueBuilder();
          }
          case VISIT: {
            // int, uint and sint all merge through visitor.y as longs; string, float, double and
            // bool each use their own visitor method. Bits are ORed only for MergeFromVisitor.a.
            Visitor visitor = (Visitor) arg0;
            Tile.Value other = (Tile.Value) arg1;
            stringValue_ = visitor.t(
                hasStringValue(), stringValue_,
                other.hasStringValue(), other.stringValue_);
            floatValue_ = visitor.u(
                hasFloatValue(), floatValue_,
                other.hasFloatValue(), other.floatValue_);
            doubleValue_ = visitor.z(
                hasDoubleValue(), doubleValue_,
                other.hasDoubleValue(), other.doubleValue_);
            intValue_ = visitor.y(
                hasIntValue(), intValue_,
                other.hasIntValue(), other.intValue_);
            uintValue_ = visitor.y(
                hasUintValue(), uintValue_,
                other.hasUintValue(), other.uintValue_);
            sintValue_ = visitor.y(
                hasSintValue(), sintValue_,
                other.hasSintValue(), other.sintValue_);
            boolValue_ = visitor.i(
                hasBoolValue(), boolValue_,
                other.hasBoolValue(), other.boolValue_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {
              bitField0_ |= other.bitField0_;
            }
            return this;
          }
          case MERGE_FROM_STREAM: {
            // Reads keys until a 0 key or until b3 returns false. A repeated key overwrites the
            // earlier value of that field.
            CodedInputStream input =
                (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry =
                (ExtensionRegistryLite) arg1;
            boolean done = false;
            while (!done) {
              try {
                int tag = input.X();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // Key 10 is (1 << 3) | 2, the string field.
                  case 10: {
                    String s = input.V();
                    bitField0_ |= 0x00000001;
                    stringValue_ = s;
                    break;
                  }
                  // Key 21 is (2 << 3) | 5, field 2 with the 32-bit fixed-width wire type.
                  case 21: {
                    bitField0_ |= 0x00000002;
                    floatValue_ = input.A();
                    break;
                  }
                  // Key 25 is (3 << 3) | 1, field 3 with the 64-bit fixed-width wire type.
                  case 25: {
                    bitField0_ |= 0x00000004;
                    doubleValue_ = input.w();
                    break;
                  }
                  // Key 32 is (4 << 3) | 0; key 40 and key 48 below follow for fields 5 and 6,
                  // each read with a different stream method.
                  case 32: {
                    bitField0_ |= 0x00000008;
                    intValue_ = input.E();
                    break;
                  }
                  case 40: {
                    bitField0_ |= 0x00000010;
                    uintValue_ = input.Z();
                    break;
                  }
                  case 48: {
                    bitField0_ |= 0x00000020;
                    sintValue_ = input.U();
                    break;
                  }
                  // Key 56 is (7 << 3) | 0, the boolean.
                  case 56: {
                    bitField0_ |= 0x00000040;
                    boolValue_ = input.s();
                    break;
                  }
                  default: {
                    // Unlisted keys go to b3 with y() and the registry, as in Layer.
                    if (!b3(y(), input, extensionRegistry, tag)) {
                      done = true;
                    }
                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                throw new RuntimeException(e.j(this));
              } catch (IOException e) {
                throw new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).j(this));
              } finally {
              }
            }
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Same volatile double-checked creation, locked on Value.class.
            if (PARSER == null) {
              synchronized (Value.class) {
                if (PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
        }
        throw new UnsupportedOperationException();
      }
      /**
       * Shared default instance, passed to o2() during class loading.
       */
      private static final Value DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Value();
        DEFAULT_INSTANCE.o2();
      }
      public static Value getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }
      private static volatile Parser<Value> PARSER;
      public static Parser<Value> parser() {
        return DEFAULT_INSTANCE.I();
      }
    }
    public static final int LAYERS_FIELD_NUMBER = 3;
    /**
     * Holds the layers in order. c1 writes one field-3 entry per layer.
     */
    private Internal.ProtobufList<Tile.Layer> layers_;
    @Override
    public List<Tile.Layer> getLayersList() {
      return layers_;
    }
    /**
     * The same list object as getLayersList, typed as the read interface.
     */
    public List<? extends Tile.LayerOrBuilder>
        getLayersOrBuilderList() {
      return layers_;
    }
    @Override
    public int getLayersCount() {
      return layers_.size();
    }
    @Override
    public Tile.Layer getLayers(int index) {
      return layers_.get(index);
    }
    public Tile.LayerOrBuilder getLayersOrBuilder(
        int index) {
      return layers_.get(index);
    }
    /**
     * When layers_.e1() is false, layers_ is replaced by z2(layers_). Every set, add, addAll and
     * remove path for layers runs it first.
     */
    private void ensureLayersIsMutable() {
      if (!layers_.e1()) {
        layers_ = GeneratedMessageLite.z2(layers_);
       }
    }
    private void setLayers(
        int index, Tile.Layer value) {
      // getClass() throws NullPointerException for a null layer before the list is touched.
      value.getClass();
      ensureLayersIsMutable();
      layers_.set(index, value);
    }
    private void setLayers(
        int index, Tile.Layer.LayerBuilder builderForValue) {
      ensureLayersIsMutable();
      layers_.set(index, builderForValue.b());
    }
    private void addLayers(Tile.Layer value) {
      value.getClass();
      ensureLayersIsMutable();
      layers_.add(value);
    }
    private void addLayers(
        int index, Tile.Layer value) {
      value.getClass();
      ensureLayersIsMutable();
      layers_.add(index, value);
    }
    private void addLayers(
        Tile.Layer.LayerBuilder builderForValue) {
      ensureLayersIsMutable();
      layers_.add(builderForValue.b());
    }
    private void addLayers(
        int index, Tile.Layer.LayerBuilder builderForValue) {
      ensureLayersIsMutable();
      layers_.add(index, builderForValue.b());
    }
    private void addAllLayers(
        Iterable<? extends Tile.Layer> values) {
      ensureLayersIsMutable();
      AbstractMessageLite.M(
          values, layers_);
    }
    /**
     * Installs a fresh g2() list, the same start value the constructor uses.
     */
    private void clearLayers() {
      layers_ = GeneratedMessageLite.g2();
    }
    private void removeLayers(int index) {
      ensureLayersIsMutable();
      layers_.remove(index);
    }
    @Override
    public void c1(CodedOutputStream output)
                        throws IOException {
      GeneratedMessageLite.ExtendableMessage<
                      Tile, Tile.TileBuilder>.ExtensionWriter
            extensionWriter = Z2();
      for (int i = 0; i < layers_.size(); i++) {
        output.S0(3, layers_.get(i));
      }
      extensionWriter.a(8192, output);
      d.n(output);
    }
    @Override
    public int s() {
      int size = f;
      if (size != -1) return size;
      size = 0;
      for (int i = 0; i < layers_.size(); i++) {
        size += CodedOutputStream
          .L(3, layers_.get(i));
      }
      size += W2();
      size += d.d();
      f = size;
      return size;
    }
    /**
     * Entry points for whole tiles: each passes DEFAULT_INSTANCE and the input to a
     * GeneratedMessageLite helper.
     */
    public static Tile parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.F2(DEFAULT_INSTANCE, data);
    }
    public static Tile parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.G2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Tile parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.L2(DEFAULT_INSTANCE, data);
    }
    public static Tile parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.M2(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Tile parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.D2(DEFAULT_INSTANCE, input);
    }
    public static Tile parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.E2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Tile parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.J2(DEFAULT_INSTANCE, input);
    }
    public static Tile parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.K2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Tile parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.H2(DEFAULT_INSTANCE, input);
    }
    public static Tile parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.I2(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Cast to TileBuilder, the type the NEW_BUILDER branch of a2 returns.
     */
    public static TileBuilder newBuilder() {
      return (TileBuilder) DEFAULT_INSTANCE.n();
    }
    public static TileBuilder newBuilder(Tile prototype) {
      return (TileBuilder) DEFAULT_INSTANCE.n()
          .v2(prototype);
    }
    /**
     * Extendable builder for Tile. Each layer mutator calls r2() before changing d and returns
     * this.
     */
    public static final class TileBuilder extends
        GeneratedMessageLite.ExtendableBuilder<
            Tile, TileBuilder> implements
        TileOrBuilder {
      private TileBuilder() {
        super(DEFAULT_INSTANCE);
      }
      @Override
      public List<Tile.Layer>
          getLayersList() {
        // Read-only view of the layers; changes go through the layer methods of this builder.
        return Collections.unmodifiableList(
            ((Tile) d).getLayersList());
      }
      @Override
      public int getLayersCount() {
        return ((Tile) d).getLayersCount();
      }
      @Override
      public Tile.Layer getLayers(int index) {
        return ((Tile) d).getLayers(index);
      }
      public TileBuilder setLayers(
          int index, Tile.Layer value) {
        r2();
        d.setLayers(index, value);
        return this;
      }
      /**
       * Stores the message builderForValue.b() produces at the index.
       */
      public TileBuilder setLayers(
          int index, Tile.Layer.LayerBuilder builderForValue) {
        r2();
        d.setLayers(index, builderForValue);
        return this;
      }
      public TileBuilder addLayers(Tile.Layer value) {
        r2();
        d.addLayers(value);
        return this;
      }
      public TileBuilder addLayers(
          int index, Tile.Layer value) {
        r2();
        d.addLayers(index, value);
        return this;
      }
      public TileBuilder addLayers(
          Tile.Layer.LayerBuilder builderForValue) {
        r2();
        d.addLayers(builderForValue);
        return this;
      }
      public TileBuilder addLayers(
          int index, Tile.Layer.LayerBuilder builderForValue) {
        r2();
        d.addLayers(index, builderForValue);
        return this;
      }
      public TileBuilder addAllLayers(
          Iterable<? extends Tile.Layer> values) {
        r2();
        d.addAllLayers(values);
        return this;
      }
      public TileBuilder clearLayers() {
        r2();
        d.clearLayers();
        return this;
      }
      public TileBuilder removeLayers(int index) {
        r2();
        d.removeLayers(index);
        return this;
      }
    }
    @Override
    protected final Object a2(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Tile();
        }
        // Reports initialized only when each layer's j() is true and V2() is true. One failing
        // layer makes the whole tile fail and, when memoizing, stores 0.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }
          boolean shouldMemoize = (Boolean) arg0;
          for (int i = 0; i < getLayersCount(); i++) {
            if (!getLayers(i).j()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          if (!V2()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // layers_ is the only field, so a single X() call covers the tile.
        case MAKE_IMMUTABLE: {
          layers_.X();
          return null;
        }
        case NEW_BUILDER: {
          return new TileBuilder();
        }
        case VISIT: {
          // Only the layer lists are combined through visitor.w. Tile has no presence bits, so the
          // merge-visitor test has no bits to OR in.
          Visitor visitor = (Visitor) arg0;
          Tile other = (Tile) arg1;
          layers_= visitor.w(
              layers_, other.layers_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // Same loop and error wrapping as the nested messages, with layers at key 26 and
          // everything else going to b3.
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.X();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Key 26 is (3 << 3) | 2. Each layer is read with Layer.parser() and the same
                // registry and appended in input order.
                case 26: {
                  if (!layers_.e1()) {
                    layers_= GeneratedMessageLite
                        .z2(layers_);
                  }
                  layers_.add(
                      input.F(Tile.Layer.parser(), extensionRegistry));
                  break;
                }
                default: {
                  if (!b3(y(),input, extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.j(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).j(this));
            } finally {
            }
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Volatile double-checked creation of the tile parser, locked on Tile.class.
          if (PARSER == null) {
            synchronized (Tile.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
      }
      throw new UnsupportedOperationException();
    }
    /**
     * Shared default Tile, set up with o2() during class loading and returned by
     * getDefaultInstance.
     */
    private static final Tile DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Tile();
      DEFAULT_INSTANCE.o2();
    }
    public static Tile getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    private static volatile Parser<Tile> PARSER;
    /**
     * Returns DEFAULT_INSTANCE.I(), as the nested message types do.
     */
    public static Parser<Tile> parser() {
      return DEFAULT_INSTANCE.I();
    }
  }
}
