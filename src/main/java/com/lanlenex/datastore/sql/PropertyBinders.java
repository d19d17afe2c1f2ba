/*
 * Maps Java value classes to SQLite storage and back. Each supported class is tied to a Type, and
 * each Type with a registered ValueBinder knows how to bind a value to a prepared statement, write
 * it into SQL text and read it back from a cursor column. Lookups go from a class through TYPES to
 * a Type, then through BINDERS to the binder. That class is the value's exact runtime class when
 * binding or writing, and the requested or declared class when reading. Both maps are filled
 * during class initialization: TYPES by the Type constructors and BINDERS by the static block.
 * Null values take the NULL pseudo-type, which has no class of its own.
 */
package com.lanlenex.datastore.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlenex.datastore.NamedProperty;
import com.lanlenex.datastore.TypeOracle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PropertyBinders {

  /**
   * Text written for SQL null, shared by the NULL binder and by the float and double binders for
   * NaN.
   */
  private static final String NULL_TEXT = "null";

  /**
   * Holds one binder per Type. BIGINT, BIGDECIMAL and SERIALIZABLE get no entry in the static
   * block, so writing or binding such a value ends in AssertionError from writeAs or bindAs.
   */
  private static final Map<Type, ValueBinder<?>> BINDERS = new HashMap<Type, ValueBinder<?>>();

  /**
   * Keyed by exact class, boxed and primitive alike, so Integer.class and int.class both lead to
   * INT. Lookups use getClass(), so an instance of a subclass, such as a Date subclass, finds no
   * entry.
   */
  private static final Map<Class<?>, Type> TYPES = new HashMap<Class<?>, Type>();

  /**
   * Constants register themselves in TYPES from their constructors. Type is first used in the
   * static block below, after TYPES has been assigned. TYPES must therefore stay declared before
   * that block, or the constructors would meet a null map.
   */
  private enum Type {
    /**
     * Has no classes, so it is reached only through the explicit null checks in bindValue and
     * write.
     */
    NULL, // pseudo-type
    BOOLEAN(Boolean.class, boolean.class),
    BYTE(Byte.class, byte.class),
    SHORT(Short.class, short.class),
    INT(Integer.class, int.class),
    LONG(Long.class, long.class),
    FLOAT(Float.class, float.class),
    DOUBLE(Double.class, double.class),
    DATE(Date.class),
    BIGINT(BigInteger.class),
    BIGDECIMAL(BigDecimal.class),
    STRING(String.class),
    BYTE_ARRAY(byte[].class),
    SERIALIZABLE(Serializable.class);

    Type(Class<?>... types) {
      for (Class<?> type : types) {
        typeMap().put(type, this);
      }
    }

  }

  /**
   * Gives the Type constructors access to TYPES.
   */
  static Map typeMap() {
    return TYPES;
  }

  static {
    // Writes " null" with a leading space and binds SQL NULL; read always returns null.
    register(Type.NULL, new ValueBinder<Object>() {

      @Override
      public String toLiteral(Object value) {
        return NULL_TEXT;
      }

      @Override
      public Object read(Cursor cursor, int columnIndex) {
        return null;
      }

      @Override
      public void writeTo(SqlBuilder out, Object value) {
        out.appendChar(' ');
        out.append(toLiteral(value));
      }

      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Object value) {
        stmt.bindNull(paramIndex);
      }
    });
    // Stored as the integer 1 or 0. Reading returns true only for exactly 1, so a stored 2 reads
    // as false.
    register(Type.BOOLEAN, new ValueBinder<Boolean>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Boolean value) {
        stmt.bindLong(paramIndex, value ? 1 : 0);
      }

      @Override
      public void writeTo(SqlBuilder builder, Boolean value) {
        builder.append(toLiteral(value));
      }

      @Override
      public String toLiteral(Boolean value) {
        return value ? "1" : "0";
      }

      @Override
      public Boolean read(Cursor cursor, int columnIndex) {
        return cursor.getLong(columnIndex) == 1;
      }
    });
    register(Type.BYTE, new ValueBinder<Byte>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Byte value) {
        stmt.bindLong(paramIndex, value.byteValue());
      }

      @Override
      public void writeTo(SqlBuilder builder, Byte value) {
        builder.append(toLiteral(value));
      }

      @Override
      public String toLiteral(Byte value) {
        return String.valueOf(value.byteValue());
      }

      @Override
      public Byte read(Cursor cursor, int columnIndex) {
        // The long is narrowed with a cast, so an out-of-range stored value wraps; for example,
        // 300 reads as 44.
        return (byte) cursor.getLong(columnIndex);
      }
    });
    register(Type.SHORT, new ValueBinder<Short>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Short value) {
        stmt.bindLong(paramIndex, value.shortValue());
      }

      @Override
      public void writeTo(SqlBuilder builder, Short value) {
        builder.append(toLiteral(value));
      }

      @Override
      public String toLiteral(Short value) {
        return String.valueOf(value.shortValue());
      }

      @Override
      public Short read(Cursor cursor, int columnIndex) {
        // Narrowed like BYTE: a stored 70000 reads as 4464.
        return (short) cursor.getLong(columnIndex);
      }
    });
    register(Type.INT, new ValueBinder<Integer>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Integer value) {
        stmt.bindLong(paramIndex, value.intValue());
      }

      @Override
      public void writeTo(SqlBuilder builder, Integer value) {
        builder.append(toLiteral(value));
      }

      @Override
      public String toLiteral(Integer value) {
        return String.valueOf(value.intValue());
      }

      @Override
      public Integer read(Cursor cursor, int columnIndex) {
        // Narrowed to int: a stored 4294967297 reads as 1.
        return (int) cursor.getLong(columnIndex);
      }
    });
    register(Type.LONG, new ValueBinder<Long>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Long value) {
        stmt.bindLong(paramIndex, value);
      }

      @Override
      public void writeTo(SqlBuilder builder, Long value) {
        builder.append(toLiteral(value));
      }

      @Override
      public String toLiteral(Long value) {
        return String.valueOf(value.longValue());
      }

      @Override
      public Long read(Cursor cursor, int columnIndex) {
        return cursor.getLong(columnIndex);
      }
    });
    register(Type.STRING, new ValueBinder<String>() {

      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, String value) {
        stmt.bindString(paramIndex, value);
      }

      @Override
      public void writeTo(SqlBuilder builder, String value) {
        // Strings never appear inline in writeTo output. The value becomes a builder parameter,
        // and the text gets "?" followed by the index addParameter returns; if it returns 3, the
        // text is "?3".
        int index = builder.addParameter(value);
        builder.appendChar('?');
        builder.append(String.valueOf(index));
      }

      @Override
      public String toLiteral(String value) {
        // The inline form doubles each single quote, so it's becomes 'it''s'.
        return "'" + value.replace("'", "''") + "'";
      }

      @Override
      public String read(Cursor cursor, int columnIndex) {
        return cursor.getString(columnIndex);
      }
    });
    register(Type.FLOAT, new ValueBinder<Float>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Float value) {
        final float v = value.floatValue();
        // NaN is stored as SQL NULL, and read turns a NULL column back into NaN, so NaN
        // round-trips through NULL.
        if (Float.isNaN(v)) {
          stmt.bindNull(paramIndex);
        } else {
          stmt.bindDouble(paramIndex, v);
        }
      }

      @Override
      public void writeTo(SqlBuilder builder, Float value) {
        // Infinite values go in as parameters because Float.toString gives "Infinity", which is
        // not a numeric SQL literal. Finite values are written inline, and NaN is written as
        // "null".
        if (Float.isInfinite(value.floatValue())) {
          final int idx = builder.addParameter(value);
          builder.appendChar('?');
          builder.append(String.valueOf(idx));
        } else {
          builder.append(toLiteral(value));
        }
      }

      @Override
      public String toLiteral(Float value) {
        if (Float.isNaN(value.floatValue())) {
          return NULL_TEXT;
        }
        return Float.toString(value.floatValue());
      }

      @Override
      public Float read(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
          return Float.NaN;
        }
        // The column's double is narrowed to float, so precision beyond float is lost.
        return (float) cursor.getDouble(columnIndex);
      }
    });
    register(Type.DOUBLE, new ValueBinder<Double>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Double value) {
        final double v = value.doubleValue();
        // Same NaN-to-NULL mapping as FLOAT.
        if (Double.isNaN(v)) {
          stmt.bindNull(paramIndex);
        } else {
          stmt.bindDouble(paramIndex, v);
        }
      }

      @Override
      public void writeTo(SqlBuilder builder, Double value) {
        // As for FLOAT, only infinities become parameters.
        if (Double.isInfinite(value.doubleValue())) {
          final int idx = builder.addParameter(value);
          builder.appendChar('?');
          builder.append(String.valueOf(idx));
        } else {
          builder.append(toLiteral(value));
        }
      }

      @Override
      public String toLiteral(Double value) {
        if (Double.isNaN(value.doubleValue())) {
          return NULL_TEXT;
        }
        return Double.toString(value.doubleValue());
      }

      @Override
      public Double read(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
          return Double.NaN;
        }
        return cursor.getDouble(columnIndex);
      }
    });
    register(Type.DATE, new ValueBinder<Date>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, Date value) {
        if (value == null) {
          stmt.bindNull(paramIndex);
        } else {
          // Dates are stored as milliseconds since the epoch. This is the same number toLiteral
          // writes and the one read turns back into a Date.
          stmt.bindLong(paramIndex, value.getTime());
        }
      }

      @Override
      public void writeTo(SqlBuilder builder, Date value) {
        builder.append(toLiteral(value));
      }

      @Override
      public String toLiteral(Date value) {
        return String.valueOf(value.getTime()); // Use GMT time
      }

      @Override
      public Date read(Cursor cursor, int columnIndex) {
        // A NULL column reads as null rather than as the epoch.
        if (cursor.isNull(columnIndex)) {
          return null;
        }
        return new Date(cursor.getLong(columnIndex));
      }
    });
    register(Type.BYTE_ARRAY, new ValueBinder<byte[]>() {
      @Override
      public void bind(SQLiteStatement stmt, int paramIndex, byte[] value) {
        stmt.bindBlob(paramIndex, value);
      }

      @Override
      public void writeTo(SqlBuilder builder, byte[] value) {
        // Blobs always go in as parameters, so writeTo never needs the unsupported toLiteral.
        int index = builder.addParameter(value);
        builder.appendChar('?');
        builder.append(String.valueOf(index));
      }

      @Override
      public String toLiteral(byte[] value) {
        throw new UnsupportedOperationException();
      }

      @Override
      public byte[] read(Cursor cursor, int columnIndex) {
        return cursor.getBlob(columnIndex);
      }
    });
  }

  private static void register(Type type, ValueBinder<?> value) {
    BINDERS.put(type, value);
  }

  /**
   * Dispatches on the exact runtime class. An unmapped class gives a null Type, binderFor(null)
   * finds nothing in the HashMap, and bindAs throws AssertionError naming the value.
   */
  public static void bindValue(SQLiteStatement stmt, int paramIndex, Object value) {
    if (value == null) {
      bindAs(Type.NULL, stmt, paramIndex, value);
    } else {
      Type type = TYPES.get(value.getClass());
      bindAs(type, stmt, paramIndex, value);
    }
  }

  private static void bindAs(Type type, SQLiteStatement stmt, int paramIndex,
                             Object value) {
    final ValueBinder<Object> valueBinder = binderFor(type);
    if (valueBinder == null) {
      throw new AssertionError("No binder for property " + value);
    }
    valueBinder.bind(stmt, paramIndex, value);
  }

  private static void writeAs(Type type, SqlBuilder builder,
                              Object value) {
    final ValueBinder<Object> valueBinder = binderFor(type);
    if (valueBinder == null) {
      throw new AssertionError("No binder for property " + type);
    }
    valueBinder.writeTo(builder, value);
  }

  /**
   * Unlike bindValue, this reports an unmapped class as IllegalArgumentException. A mapped Type
   * without a binder still ends in AssertionError from writeAs.
   */
  public static void write(SqlBuilder builder, Object value) {
    if (value == null) {
      writeAs(Type.NULL, builder, value);
    } else {
      Class<?> type = value.getClass();
      final Type typeId = TYPES.get(type);
      if (typeId == null) {
        throw new IllegalArgumentException("The type " + type
            + " has no binder");
      }
      writeAs(typeId, builder, value);
    }
  }

  @SuppressWarnings("unchecked")
  private static ValueBinder<Object> binderFor(Type type) {
    return (ValueBinder<Object>) BINDERS.get(type);
  }

  @SuppressWarnings("unchecked")
  public static <T> T read(Cursor cursor, int columnIndex, Class<T> valueType) {
    final Type type = TYPES.get(valueType);
    return (T) BINDERS.get(type).read(cursor, columnIndex);
  }

  /**
   * The binder comes from the declared type of the property the oracle returns for the cursor's
   * column name, not from the column's stored type. A type without a binder fails the same way as
   * in read.
   */
  public static Object readColumn(TypeOracle oracle, Cursor cursor, int columnIndex) {
    String name = cursor.getColumnName(columnIndex);
    final NamedProperty prop = oracle.fieldNamed(name).getField(name);
    final Type type = TYPES.get(prop.getType());
    return BINDERS.get(type).read(cursor, columnIndex);
  }
}
