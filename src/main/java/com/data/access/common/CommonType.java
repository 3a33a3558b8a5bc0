/*
 * Defines one FieldType constant per supported database column type, each an anonymous subclass
 * that binds a Java value into a PreparedStatement, reads it back from a ResultSet by column
 * index, and coerces a loosely typed value into its Java form. Each constant's constructor
 * receives a database type name, a Java class and a java.sql.Types code. The three maps at the end
 * index these constants by name, Java class and JDBC code, but are filled from CommonConst's
 * static initializer rather than here. The JDBC code given to a constant is not always the one its
 * name suggests, e.g. the small integer types all use Types.INTEGER.
 */
package com.data.access.common;

import com.data.access.exception.ValidValueException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class CommonType {

    public static final FieldType<Long> BIGINT = new FieldType<Long>("BIGINT", Long.class, Types.BIGINT) {
        // The only setter here with an explicit null check: a null Long is bound as SQL NULL with
        // a type code instead of being unboxed.
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Long value) throws SQLException {
            if (value == null) {
                preparedStatement.setNull(index, -5);
                return;
            }
            preparedStatement.setLong(index, value.longValue());
        }

        // ResultSet.getLong returns 0 for SQL NULL, so a NULL column comes back as 0L, not null;
        // the same holds for every primitive getter below.
        @Override
        public Long getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getLong(index);
        }

        // Any Number is narrowed with longValue, dropping fractions (a Double 3.9 gives 3L);
        // anything else is parsed from its text, so "3.9" throws NumberFormatException and a null
        // val throws on toString().
        @Override
        public Object getObject(Object val) {
            if (val instanceof Number) {
                return ((Number) val).longValue();
            }
            return Long.valueOf(val.toString());
        }

    };
    /**
     * Declared with Types.INTEGER and read and written as int, like TINYINT, SMALLINT, MEDIUMINT,
     * INTEGER and INT below.
     */
    public static final FieldType<Integer> BIT = new FieldType<Integer>("BIT", Integer.class, Types.INTEGER) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Integer value) throws SQLException {
            // Unboxes the value, so the caller must pass a non-null Integer; unlike BIGINT there
            // is no SQL NULL branch.
            preparedStatement.setInt(index, value.intValue());
        }

        @Override
        public Integer getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getInt(index);
        }

        // intValue keeps only the low 32 bits, so a Long 4294967297 becomes 1; strings go through
        // Integer.valueOf, which rejects text such as "1.0".
        @Override
        public Object getObject(Object val) {
            if (val instanceof Number) {
                return ((Number) val).intValue();
            }
            return Integer.valueOf(val.toString());
        }
    };
    /**
     * Binds, reads and converts the same way as BIT; only the database name differs.
     */
    public static final FieldType<Integer> TINYINT = new FieldType<Integer>("TINYINT", Integer.class, Types.INTEGER) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Integer value) throws SQLException {
            preparedStatement.setInt(index, value.intValue());
        }

        @Override
        public Integer getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getInt(index);
        }

        @Override
        public Object getObject(Object val) {
            if (val instanceof Number) {
                return ((Number) val).intValue();
            }
            return Integer.valueOf(val.toString());
        }
    };
    /**
     * Same int-based handling as BIT.
     */
    public static final FieldType<Integer> SMALLINT = new FieldType<Integer>("SMALLINT", Integer.class, Types.INTEGER) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Integer value) throws SQLException {
            preparedStatement.setInt(index, value.intValue());
        }

        @Override
        public Integer getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getInt(index);
        }

        @Override
        public Object getObject(Object val) {
            if (val instanceof Number) {
                return ((Number) val).intValue();
            }
            return Integer.valueOf(val.toString());
        }
    };
    /**
     * Same int-based handling as BIT.
     */
    public static final FieldType<Integer> MEDIUMINT = new FieldType<Integer>("MEDIUMINT", Integer.class, Types.INTEGER) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Integer value) throws SQLException {
            preparedStatement.setInt(index, value.intValue());
        }

        @Override
        public Integer getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getInt(index);
        }

        @Override
        public Object getObject(Object val) {
            if (val instanceof Number) {
                return ((Number) val).intValue();
            }
            return Integer.valueOf(val.toString());
        }
    };
    /**
     * Same int-based handling as BIT; CommonConst maps Types.INTEGER back to this constant.
     */
    public static final FieldType<Integer> INTEGER = new FieldType<Integer>("INTEGER", Integer.class, Types.INTEGER) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Integer value) throws SQLException {
            preparedStatement.setInt(index, value.intValue());
        }

        @Override
        public Integer getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getInt(index);
        }

        @Override
        public Object getObject(Object val) {
            if (val instanceof Number) {
                return ((Number) val).intValue();
            }
            return Integer.valueOf(val.toString());
        }
    };
    /**
     * Same int-based handling as BIT; being added last in CommonConst, it is what a lookup by
     * Integer class yields there.
     */
    public static final FieldType<Integer> INT = new FieldType<Integer>("INT", Integer.class, Types.INTEGER) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Integer value) throws SQLException {
            preparedStatement.setInt(index, value.intValue());
        }

        @Override
        public Integer getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getInt(index);
        }

        @Override
        public Object getObject(Object val) {
            if (val instanceof Number) {
                return ((Number) val).intValue();
            }
            return Integer.valueOf(val.toString());
        }
    };
    /**
     * Declared with Types.REAL; CommonConst maps both FLOAT and REAL codes back to this constant.
     */
    public static final FieldType<Float> FLOAT = new FieldType<Float>("FLOAT", Float.class, Types.REAL) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Float value) throws SQLException {
            // Unboxing requires a non-null Float.
            preparedStatement.setFloat(index, value.floatValue());
        }

        @Override
        public Float getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getFloat(index);
        }

        // Only BigDecimal is converted numerically; any other Number goes through its text, so an
        // Integer 7 becomes "7" and then 7.0f, and a null val throws on toString().
        @Override
        public Object getObject(Object val) {
            if (val instanceof BigDecimal) {
                return ((BigDecimal) val).floatValue();
            }
            return Float.valueOf(val.toString());
        }
    };
    public static final FieldType<Double> DOUBLE = new FieldType<Double>("DOUBLE", Double.class, Types.DOUBLE) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Double value) throws SQLException {
            preparedStatement.setDouble(index, value.doubleValue());
        }

        @Override
        public Double getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getDouble(index);
        }

        // As in FLOAT, non-BigDecimal values are parsed from toString(), so a Float 0.1f becomes
        // "0.1" and then the double 0.1, rather than the float's wider binary value
        // 0.10000000149011612.
        @Override
        public Object getObject(Object val) {
            if (val instanceof BigDecimal) {
                return ((BigDecimal) val).doubleValue();
            }
            return Double.valueOf(val.toString());
        }
    };
    public static final FieldType<BigDecimal> DECIMAL = new FieldType<BigDecimal>("DECIMAL", BigDecimal.class, Types.DECIMAL) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, BigDecimal value) throws SQLException {
            // A null BigDecimal is passed straight to setBigDecimal with no separate null branch.
            preparedStatement.setBigDecimal(index, value);
        }

        @Override
        public BigDecimal getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getBigDecimal(index);
        }

        // Double goes through BigDecimal.valueOf(double), which uses the double's shortest text,
        // so 0.1 gives exactly 0.1; Integer and Long convert exactly with scale 0; any other
        // value, Float included, is parsed from toString().
        @Override
        public Object getObject(Object val) {
            if (val instanceof BigDecimal) {
                return val;
            } else if (val instanceof Double) {
                return BigDecimal.valueOf(((Double) val).doubleValue());
            } else if (val instanceof Integer) {
                return BigDecimal.valueOf(((Integer) val).intValue());
            } else if (val instanceof Long) {
                return BigDecimal.valueOf(((Long) val).longValue());
            }
            return new BigDecimal(val.toString());
        }
    };
    public static final FieldType<BigDecimal> NUMERIC = new FieldType<BigDecimal>("NUMERIC", BigDecimal.class, Types.DECIMAL) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, BigDecimal value) throws SQLException {
            preparedStatement.setBigDecimal(index, value);
        }

        @Override
        public BigDecimal getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getBigDecimal(index);
        }

        // Unlike DECIMAL, every non-BigDecimal Number passes through doubleValue, so a Long 3
        // becomes 3.0 with scale 1 rather than 3 with scale 0, and longs above 2^53 can be
        // rounded.
        @Override
        public Object getObject(Object val) {
            if (val instanceof BigDecimal) {
                return val;
            } else if (val instanceof Number) {
                return BigDecimal.valueOf(((Number) val).doubleValue());
            }
            return new BigDecimal(val.toString());
        }
    };
    /**
     * The string types bind with setString and read with getString, so null passes through in both
     * directions.
     */
    public static final FieldType<String> CHAR = new FieldType<String>("CHAR", String.class, Types.CHAR) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, String value) throws SQLException {
            preparedStatement.setString(index, value);
        }

        @Override
        public String getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getString(index);
        }

        // No conversion: the input is returned as given, whatever its class, and null stays null.
        @Override
        public Object getObject(Object val) {
            return val;
        }
    };
    public static final FieldType<String> VARCHAR = new FieldType<String>("VARCHAR", String.class, Types.VARCHAR) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, String value) throws SQLException {
            preparedStatement.setString(index, value);
        }

        @Override
        public String getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getString(index);
        }

        @Override
        public Object getObject(Object val) {
            return val;
        }
    };
    public static final FieldType<String> NCHAR = new FieldType<String>("NCHAR", String.class, Types.NCHAR) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, String value) throws SQLException {
            preparedStatement.setString(index, value);
        }

        @Override
        public String getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getString(index);
        }

        @Override
        public Object getObject(Object val) {
            return val;
        }
    };
    public static final FieldType<String> NVARCHAR = new FieldType<String>("NVARCHAR", String.class, Types.NVARCHAR) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, String value) throws SQLException {
            preparedStatement.setString(index, value);
        }

        @Override
        public String getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getString(index);
        }

        @Override
        public Object getObject(Object val) {
            return val;
        }
    };
    /**
     * Registered under Types.BINARY; CommonConst maps the BINARY, LONGVARBINARY and NCLOB codes
     * back to this constant.
     */
    public static final FieldType<byte[]> BLOB = new FieldType<byte[]>("BLOB", byte[].class, Types.BINARY) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, byte[] value) throws SQLException {
            preparedStatement.setBytes(index, value);
        }

        @Override
        public byte[] getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getBytes(index);
        }

        // Binary types take no loose coercion: callers must hand a byte[] to setValue directly,
        // and any call here throws.
        @Override
        public Object getObject(Object val) {
            throw new UnsupportedOperationException();
        }
    };

    /**
     * TEXT, MEDIUMTEXT and LONGTEXT are all declared with Types.LONGVARCHAR yet bound and read as
     * plain strings.
     */
    public static final FieldType<String> TEXT = new FieldType<String>("TEXT", String.class, Types.LONGVARCHAR) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, String value) throws SQLException {
            preparedStatement.setString(index, value);
        }

        @Override
        public String getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getString(index);
        }

        @Override
        public Object getObject(Object val) {
            return val;
        }
    };
    public static final FieldType<String> MEDIUMTEXT = new FieldType<String>("MEDIUMTEXT", String.class, Types.LONGVARCHAR) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, String value) throws SQLException {
            preparedStatement.setString(index, value);
        }

        @Override
        public String getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getString(index);
        }

        @Override
        public Object getObject(Object val) {
            return val;
        }
    };
    /**
     * LONGBLOB and VARBINARY both use Types.LONGVARBINARY and, like BLOB, reject getObject.
     */
    public static final FieldType<byte[]> LONGBLOB = new FieldType<byte[]>("LONGBLOB", byte[].class, Types.LONGVARBINARY) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, byte[] value) throws SQLException {
            preparedStatement.setBytes(index, value);
        }

        @Override
        public byte[] getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getBytes(index);
        }

        @Override
        public Object getObject(Object val) {
            throw new UnsupportedOperationException();
        }
    };
    public static final FieldType<byte[]> VARBINARY = new FieldType<byte[]>("VARBINARY", byte[].class, Types.LONGVARBINARY) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, byte[] value) throws SQLException {
            preparedStatement.setBytes(index, value);
        }

        @Override
        public byte[] getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getBytes(index);
        }

        @Override
        public Object getObject(Object val) {
            throw new UnsupportedOperationException();
        }
    };

    public static final FieldType<String> LONGTEXT = new FieldType<String>("LONGTEXT", String.class, Types.LONGVARCHAR) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, String value) throws SQLException {
            preparedStatement.setString(index, value);
        }

        @Override
        public String getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getString(index);
        }

        @Override
        public Object getObject(Object val) {
            return val;
        }
    };
    public static final FieldType<java.sql.Date> DATE = new FieldType<java.sql.Date>("DATE", java.sql.Date.class, Types.DATE) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, java.sql.Date value) throws SQLException {
            preparedStatement.setDate(index, value);
        }

        @Override
        public java.sql.Date getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getDate(index);
        }

        // Accepts a java.sql.Date as is, a String in the yyyy-[m]m-[d]d form that
        // java.sql.Date.valueOf parses (other text throws IllegalArgumentException), or a Long of
        // epoch milliseconds; a plain java.util.Date, a Timestamp, a null or any other value falls
        // through to ValidValueException.
        @Override
        public Object getObject(Object val) {
            if (val instanceof java.sql.Date) {
                return val;
            } else if (val instanceof String) {
                return java.sql.Date.valueOf(val.toString());
            } else if (val instanceof Long) {
                return new java.sql.Date(((Long) val).longValue());
            }
            throw new ValidValueException("valid value " + val + ",not cast to java.sql.Date.");
        }
    };

    public static final FieldType<java.sql.Time> TIME = new FieldType<java.sql.Time>("TIME", java.sql.Time.class, Types.TIME) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, java.sql.Time value) throws SQLException {
            preparedStatement.setTime(index, value);
        }

        @Override
        public java.sql.Time getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getTime(index);
        }

        // Same pattern as DATE: strings must be in the hh:mm:ss form java.sql.Time.valueOf
        // accepts, and a Long is taken as epoch milliseconds.
        @Override
        public Object getObject(Object val) {
            if (val instanceof java.sql.Time) {
                return val;
            } else if (val instanceof String) {
                return java.sql.Time.valueOf(val.toString());
            } else if (val instanceof Long) {
                return new java.sql.Time(((Long) val).longValue());
            }
            throw new ValidValueException("valid value " + val + ",not cast to java.sql.Time.");
        }
    };
    /**
     * Stored and converted exactly as DATE, so string input must be a full date that
     * java.sql.Date.valueOf accepts.
     */
    public static final FieldType<java.sql.Date> YEAR = new FieldType<java.sql.Date>("YEAR", java.sql.Date.class, Types.DATE) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, java.sql.Date value) throws SQLException {
            preparedStatement.setDate(index, value);
        }

        @Override
        public java.sql.Date getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getDate(index);
        }

        @Override
        public Object getObject(Object val) {
            if (val instanceof java.sql.Date) {
                return val;
            } else if (val instanceof String) {
                return java.sql.Date.valueOf(val.toString());
            } else if (val instanceof Long) {
                return new java.sql.Date(((Long) val).longValue());
            }
            throw new ValidValueException("valid value " + val + ",not cast to java.sql.Date.");
        }
    };
    public static final FieldType<Timestamp> DATETIME = new FieldType<Timestamp>("DATETIME", Timestamp.class, Types.TIMESTAMP) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Timestamp value) throws SQLException {
            preparedStatement.setTimestamp(index, value);
        }

        @Override
        public Timestamp getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getTimestamp(index);
        }

        @Override
        public Object getObject(Object val) {
            // A Timestamp is returned as it is; any other java.util.Date keeps its epoch
            // milliseconds, so any time-of-day part it carries is kept.
            if (val instanceof Timestamp) {
                return val;
            } else if (val instanceof java.util.Date) {
                return new Timestamp(((java.util.Date) val).getTime());
            } else if (val instanceof String) {
                // Text starting with the zero year "0000" yields null instead of being parsed;
                // other text must match Timestamp.valueOf's yyyy-[m]m-[d]d hh:mm:ss[.f...] form,
                // so a date with no time part throws IllegalArgumentException.
                if (val.toString().startsWith("0000")) {
                    return null;
                }
                return Timestamp.valueOf(val.toString());
            } else if (val instanceof Long) {
                // A Long is read as epoch milliseconds; any other type, null included, ends in
                // ValidValueException.
                return new Timestamp(((Long) val).longValue());
            }
            throw new ValidValueException("valid value " + val + ",not cast to java.sql.Date.");
        }
    };
    /**
     * Binds, reads and converts exactly like DATETIME, including the null result for "0000" text.
     */
    public static final FieldType<Timestamp> TIMESTAMP = new FieldType<Timestamp>("TIMESTAMP", Timestamp.class, Types.TIMESTAMP) {
        @Override
        public void setValue(PreparedStatement preparedStatement, int index, Timestamp value) throws SQLException {
            preparedStatement.setTimestamp(index, value);
        }

        @Override
        public Timestamp getValue(ResultSet resultSet, int index) throws SQLException {
            return resultSet.getTimestamp(index);
        }

        @Override
        public Object getObject(Object val) {
            if (val instanceof Timestamp) {
                return val;
            } else if (val instanceof java.util.Date) {
                return new Timestamp(((java.util.Date) val).getTime());
            } else if (val instanceof String) {
                if (val.toString().startsWith("0000")) {
                    return null;
                }
                return Timestamp.valueOf(val.toString());
            } else if (val instanceof Long) {
                return new Timestamp(((Long) val).longValue());
            }
            throw new ValidValueException("valid value " + val + ",not cast to java.sql.Date.");
        }
    };

    /**
     * Filled only by CommonConst's static initializer, so these maps stay empty until that class
     * is loaded; a lookup with an unregistered key returns null.
     */
    public static final Map<String, FieldType> DBTypeMaps = new HashMap<>();
    public static final Map<Class, FieldType> javaTypeMaps = new HashMap<>();
    public static final Map<Integer, FieldType> sqlTypeMaps = new HashMap<>();

}
