/*
 * Holds shared string constants for assembling SQL text and generated source, and, through its
 * static initializer, fills the three lookup maps declared in CommonType. Those maps start empty
 * and get entries only when this class is initialized, so any lookup by database name, Java class
 * or JDBC type code must happen after CommonConst has been loaded. Reading CommonType.BIGINT
 * inside the initializer first forces CommonType to create all its constants and maps, so the put
 * calls never meet a null map.
 */
package com.data.access.common;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class CommonConst {
    /**
     * Padded with a space on both sides so conditions can be joined directly, e.g. "a = ?" + OR +
     * "b = ?" gives "a = ? OR b = ?"; AND works the same way.
     */
    public static final String OR = " OR ";
    public static final String AND = " AND ";
    public static final String BetweenBeginFieldPrefix = "begin";
    public static final String BetweenEndFieldPrefix = "end";
    /**
     * The JDBC positional parameter marker, filled by binding; MulitHolderValue is instead a
     * String.format slot, filled by formatting text.
     */
    public static final String HolderValue = "?";
    public static final String MulitHolderValue = "%s";

    /**
     * Uses the platform line separator and falls back to "\n" when the property is absent.
     */
    public static final String newLine = System.getProperty("line.separator", "\n");
    /**
     * Tab indentation strings: empty1 to empty5 hold one to five tabs, but empty6 holds twelve.
     */
    public static final String empty1 = "\t";
    public static final String empty2 = "\t\t";
    public static final String empty3 = "\t\t\t";
    public static final String empty4 = "\t\t\t\t";
    public static final String empty5 = "\t\t\t\t\t";
    public static final String empty6 = "\t\t\t\t\t\t\t\t\t\t\t\t";


    /**
     * String keys whose values are identical to their constant names, so the key text and the
     * constant name can be used interchangeably.
     */
    public static final String entityRootPath = "entityRootPath";
    public static final String entityPackageName = "entityPackageName";
    public static final String entityBeginIndex = "entityBeginIndex";
    public static final String dataObjectRootPath = "dataObjectRootPath";
    public static final String dataObjectPackageName = "dataObjectPackageName";


    public static final String dataObjectBeginIndex = "dataObjectBeginIndex";

    public static final String builderDBContext = "builderDBContext";

    /**
     * Text of a whole Java import line, semicolon included, meant to be written out as it stands.
     */
    public static final String fieldAttributeImport = "import com.netty.web.server.annotaction.FeildAttribute;";

    static {
        // Only types added to this list reach DBTypeMaps and javaTypeMaps; the JDBC code map below
        // is filled separately.
        List<FieldType> types = new ArrayList<>();
        types.add(CommonType.BIGINT);
        types.add(CommonType.TINYINT);
        types.add(CommonType.SMALLINT);
        types.add(CommonType.BIT);
        types.add(CommonType.MEDIUMINT);
        types.add(CommonType.INTEGER);
        types.add(CommonType.INT);
        types.add(CommonType.FLOAT);
        types.add(CommonType.DOUBLE);
        types.add(CommonType.DECIMAL);
        types.add(CommonType.NUMERIC);
        types.add(CommonType.CHAR);
        types.add(CommonType.VARCHAR);
        types.add(CommonType.NCHAR);
        types.add(CommonType.NVARCHAR);
        types.add(CommonType.BLOB);
        types.add(CommonType.TEXT);
        types.add(CommonType.LONGBLOB);
        types.add(CommonType.LONGTEXT);
        types.add(CommonType.DATE);
        types.add(CommonType.TIME);
        types.add(CommonType.YEAR);
        types.add(CommonType.DATETIME);
        types.add(CommonType.TIMESTAMP);
        types.add(CommonType.MEDIUMTEXT);
        types.add(CommonType.VARBINARY);
        // HashMap.put replaces the value on a repeated key, so when several types report the same
        // Java class the one added later wins; if getJavaType() returns the class given to each
        // constructor, Integer.class ends on INT, String.class on MEDIUMTEXT, BigDecimal.class on
        // NUMERIC and byte[].class on VARBINARY.
        for (FieldType fieldType : types) {
            CommonType.DBTypeMaps.put(fieldType.getDbType(), fieldType);
            CommonType.javaTypeMaps.put(fieldType.getJavaType(), fieldType);
        }
        // Several JDBC codes share one FieldType: REAL goes to FLOAT, BINARY, LONGVARBINARY and
        // NCLOB to BLOB, BOOLEAN to BIT, and both long character codes to LONGTEXT. A code not put
        // here, such as Types.CLOB, yields null on lookup.
        CommonType.sqlTypeMaps.put(Types.BIGINT, CommonType.BIGINT);
        CommonType.sqlTypeMaps.put(Types.TINYINT, CommonType.TINYINT);
        CommonType.sqlTypeMaps.put(Types.SMALLINT, CommonType.SMALLINT);
        CommonType.sqlTypeMaps.put(Types.BIT, CommonType.BIT);
        CommonType.sqlTypeMaps.put(Types.INTEGER, CommonType.INTEGER);
        CommonType.sqlTypeMaps.put(Types.FLOAT, CommonType.FLOAT);
        CommonType.sqlTypeMaps.put(Types.REAL, CommonType.FLOAT);
        CommonType.sqlTypeMaps.put(Types.DOUBLE, CommonType.DOUBLE);
        CommonType.sqlTypeMaps.put(Types.NUMERIC, CommonType.NUMERIC);
        CommonType.sqlTypeMaps.put(Types.DECIMAL, CommonType.DECIMAL);
        CommonType.sqlTypeMaps.put(Types.CHAR, CommonType.CHAR);
        CommonType.sqlTypeMaps.put(Types.VARCHAR, CommonType.VARCHAR);
        CommonType.sqlTypeMaps.put(Types.NCHAR, CommonType.NCHAR);
        CommonType.sqlTypeMaps.put(Types.NVARCHAR, CommonType.NVARCHAR);
        CommonType.sqlTypeMaps.put(Types.BLOB, CommonType.BLOB);
        CommonType.sqlTypeMaps.put(Types.DATE, CommonType.DATE);
        CommonType.sqlTypeMaps.put(Types.BINARY, CommonType.BLOB);
        CommonType.sqlTypeMaps.put(Types.BOOLEAN, CommonType.BIT);
        CommonType.sqlTypeMaps.put(Types.LONGNVARCHAR, CommonType.LONGTEXT);
        CommonType.sqlTypeMaps.put(Types.LONGVARCHAR, CommonType.LONGTEXT);
        CommonType.sqlTypeMaps.put(Types.LONGVARBINARY, CommonType.BLOB);
        CommonType.sqlTypeMaps.put(Types.NCLOB, CommonType.BLOB);
        CommonType.sqlTypeMaps.put(Types.TIME, CommonType.TIME);
        CommonType.sqlTypeMaps.put(Types.TIMESTAMP, CommonType.TIMESTAMP);
    }


}
