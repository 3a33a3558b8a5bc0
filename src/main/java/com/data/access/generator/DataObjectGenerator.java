/*
 * Generates one Java source file per database table. Each file holds a singleton class named after
 * the table's class name plus "DataObject" that extends DataObject of the entity class, with one
 * typed field per column, SQL statements keyed on the primary column and methods that convert
 * between entities, maps and filters. init reads the settings into fields that execute later
 * reads, so it must run first; validateConifg reports a missing package name. execute walks the
 * tables and calls the build methods, each returning one tab-indented source fragment; generat
 * places the fragments in fixed slots and execute writes the result into outputPath.
 */
package com.data.access.generator;

import com.data.access.common.CommonConst;
import com.data.access.common.CommonType;
import com.data.access.common.FieldType;
import com.data.access.common.Utils;
import com.data.access.domain.Column;
import com.data.access.domain.Table;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The build methods read no instance state and only turn a column, a column list or a class name
 * into text; only init and execute touch the fields.
 */
public class DataObjectGenerator implements IGenerator {
 
  /**
   * Kept as passed to init; the other fields are read from it once there and are not refreshed if
   * it changes later.
   */
  Properties propertiers;

  public String entityPackageName;

  public String dataObjectPackageName;

  public String dataObjectRootPath;

  public String dataObjectBeginIndex;

  /**
   * Passed to Utils.getClassByTableName when naming each generated class; stays 0 when
   * dataObjectBeginIndex is absent or empty.
   */
  public int beginIndex =0;

  /**
   * Directory that receives the generated files; stays null unless both dataObjectRootPath and
   * dataObjectPackageName are set, and execute writes nothing while it is empty.
   */
  public String outputPath;

  String template;

  @Override
  public void init(Properties propertiers){
    this.propertiers = propertiers;
    // A missing key leaves its field null; nothing fails here, the checks happen in validateConifg
    // and execute.
    this.entityPackageName = propertiers.getProperty("entityPackageName");

    this.dataObjectPackageName = propertiers.getProperty("dataObjectPackageName");

    this.dataObjectRootPath = propertiers.getProperty("dataObjectRootPath");

    this.dataObjectBeginIndex = propertiers.getProperty(
        "dataObjectBeginIndex");

    if (!Utils.isEmpty(dataObjectBeginIndex)) {
      // A value that is not a valid int makes parseInt throw NumberFormatException out of init.
      this.beginIndex = Integer.parseInt(dataObjectBeginIndex);
    }
    if (!Utils.isEmpty(dataObjectRootPath) && !Utils.isEmpty(
        dataObjectPackageName)) {
      outputPath = Utils.buildPackageOutputDir(this.dataObjectRootPath,
          dataObjectPackageName);
    }
  }
  
  /**
   * Emits the static accessor of the generated class: the instance is created on the first call
   * and the same one is returned afterwards. The constructor emitted by generat is private, so
   * this is the only way to obtain one; for className "User" the text starts with "public static
   * UserDataObject getInstance(){".
   */
  String builderGetInstance(String className) {
    StringBuilder sb = new StringBuilder();
    sb.append(new StringBuilder("\tpublic static ").append(className)
        .append("DataObject getInstance(){")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\tif(instance == null){")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\t\t\tinstance = new ")
        .append(className)
        .append("DataObject();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\t}")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\treturn instance;")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t}")
            .append(CommonConst.newLine)
            .toString());
    return sb.toString();
  }

  String buildField(Column column, FieldType fieldType) {
    // Emits one public field declaration typed by the column's Java type; for a column mapped to
    // Integer the line is a tab, "public IDataField<Integer> ", the derived field name and a
    // semicolon.
    return String.format("%spublic IDataField<%s> %s;%s", "\t", fieldType.getJavaType()
        .getSimpleName(), Utils.getFieldNameByColumnName(column.getName()), CommonConst.newLine);
  }
  /**
   * mapToBean 进行值的转换
   * @param column
   * @param fieldType
   * @param builder
   */
  void buildMapEntryToBean(Column column, FieldType fieldType, StringBuilder builder){
    // Appends to the caller's builder instead of returning text, because execute builds
    // mapToObject column by column. The generated code reads the map under the field's fieldName()
    // and leaves the entity property unset when the value is null or missing; otherwise it casts
    // to the column's Java type, so a value of another type fails with ClassCastException in the
    // generated class.
    String fieldName = Utils.getFieldNameByColumnName(column.getName());
    builder.append(new StringBuilder("\t\ttempValue = map.get(")
        .append(fieldName).append(
            ".fieldName());")
        .append(CommonConst.newLine)
        .toString());


    builder.append(
        new StringBuilder("\t\tif(tempValue != null){")
            .append(CommonConst.newLine).toString());
    builder.append(
        new StringBuilder("\t\t\tentity.set").append(Utils.firstUpper(fieldName)).append("((")
            .append(fieldType.getJavaType().getSimpleName())
            .append(")tempValue);")
            .append(CommonConst.newLine)
            .toString());

    builder.append(
        new StringBuilder("\t\t}")
            .append(CommonConst.newLine)
            .toString());
  };

  /**
   * Emits the constructor line that creates the column's DataField as an anonymous subclass. Its
   * arguments are the raw column name, the derived field name, the CommonType member named exactly
   * as the column's type name, the primary and auto-increment flags as literals, and this as
   * owner. The getValue and setValue overrides call the entity getter and setter named via
   * Utils.firstUpper, so the entity class must have those accessors.
   */
  String buildFieldInstance(Column column, String className, FieldType fieldType) {
    String fieldName = Utils.getFieldNameByColumnName(column.getName());
    String typeName = fieldType.getJavaType().getSimpleName();

    StringBuilder sb = new StringBuilder();
    sb.append("\t\t");
    sb.append(fieldName + " = new DataField<" + className + "," + typeName + ">(\"" + column
        .getName() + "\",\"" + fieldName + "\",CommonType." + column.getTypeName() + "," + (column
        .isPrimary() ? "true" : "false") + "," + (column.isAutoIncrement() ? "true" : "false") + ",this){" + CommonConst.newLine);
    sb.append(
        new StringBuilder("\t\t\t@Override")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\t\t\tpublic ")
        .append(typeName)
        .append(" getValue(")
        .append(className)
        .append(" entity) {")
        .append(CommonConst.newLine)
        .toString());
    sb.append(new StringBuilder("\t\t\t\treturn entity.get")
        .append(Utils.firstUpper(fieldName))
        .append("();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\t\t}")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\t\t@Override")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\t\t\tpublic void setValue(")
        .append(className)
        .append(" entity,")
        .append(typeName)
        .append(" value) {")
        .append(CommonConst.newLine)
        .toString());
    sb.append(new StringBuilder("\t\t\t\tentity.set")
        .append(Utils.firstUpper(fieldName))
        .append("(value);")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\t\t}")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\t};")
            .append(CommonConst.newLine)
            .toString());
    return sb.toString();
  }

  /**
   * Emits the entries of the dataFields array initializer in column order, one per line. The last
   * entry is found by identity with the list's last element and gets no trailing comma; three
   * columns give two entries ending in "," and one ending only in a newline. An empty list yields
   * an empty string, so the array is empty.
   */
  String buildFieldNames(List<Column> columns) {
    StringBuilder sb = new StringBuilder();
    for (Column col : columns) {
      sb.append(
          new StringBuilder("\t\t\tthis.").append(Utils.getFieldNameByColumnName(col.getName()))
              .toString());
      if (col != columns.get(columns.size() - 1)) {
        sb.append(new StringBuilder(",").append(CommonConst.newLine).toString());
      }
      else {
        sb.append(CommonConst.newLine);
      }
    }
    return sb.toString();
  }

  String buildFieldMaps(List<Column> columns) {
    StringBuilder sb = new StringBuilder();
    String fieldName = null;
    for (Column col : columns) {
      fieldName = Utils.getFieldNameByColumnName(col.getName());
      // One line per column registers the field in the inherited dataFieldMaps under its
      // fieldName() key; generat places these lines after every field instance has been created.
      sb.append(
          String.format("%ssuper.dataFieldMaps.put(this.%s.fieldName(),this.%s);%s", "\t\t",
              fieldName, fieldName, CommonConst.newLine));
    }
    return sb.toString();
  }

  /**
   * Emits constructor lines that assign the inherited statements. The base select, update and
   * delete and the insert take no filter, single-row statements filter with eq() on the primary
   * field, the ByIds ones use in(), and the count selects count(null) of the primary field.
   * Several lines read the local updateFields, so this fragment must follow that declaration in
   * generat.
   */
  String buildSqlStatements(Column primaryColumn) {
    StringBuilder sb = new StringBuilder();
    String fieldName = Utils.getFieldNameByColumnName(primaryColumn.getName());
    sb.append(
        new StringBuilder(
            "\t\tsuper.baseSelect =  new SelectStatement(this).select(this.dataFields).build();")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder(
            "\t\tsuper.baseUpdate =  new UpdateStatement(this).set(updateFields).build();")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\tsuper.baseDelete =  new DeleteStatement(this).build();")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder(
        "\t\tsuper.countSqlStatement = new SelectStatement(this).select(this.")
        .append(fieldName)
        .append(".count(null)).build();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder(
            "\t\tsuper.insertSqlStatement = new InsertStatement(this).build();")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder(
        "\t\tsuper.updateSqlStatement = new UpdateStatement(this).set(updateFields).where(this.")
        .append(fieldName)
        .append(".eq()).build();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(new StringBuilder(
        "\t\tsuper.updateByIdsSqlStatement = new UpdateStatement(this).set(updateFields).where(this.")
        .append(fieldName)
        .append(".in()).build();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(new StringBuilder(
        "\t\tsuper.deleteSqlStatement = new DeleteStatement(this).where(this.")
        .append(fieldName)
        .append(".eq()).build();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(new StringBuilder(
        "\t\tsuper.deleteByIdsSqlStatement = new DeleteStatement(this).where(this.")
        .append(fieldName)
        .append(".in()).build();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(new StringBuilder(
        "\t\tsuper.selectSqlStatement = new SelectStatement(this).select(this.dataFields).where(this.")
        .append(fieldName)
        .append(".eq()).build();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\tsuper.selectByIdsSqlStatement = new SelectStatement(this).select(this.dataFields).where(this.")
            .append(fieldName)
            .append(".in()).build();")
            .append(CommonConst.newLine)
            .toString());
    return sb.toString();
  }

  String buildPrimaryField(Column primaryColumn) {
    // The return type comes from DBTypeMaps; a primary column whose type name has no entry there
    // makes get return null and this line throw NullPointerException, and buildToIdMap and
    // buildSetPrimaryKeyValue behave the same way.
    String typeName = CommonType.DBTypeMaps.get(primaryColumn.getTypeName()).getJavaType()
        .getSimpleName();
    String fieldName = Utils.getFieldNameByColumnName(primaryColumn.getName());

    return new StringBuilder("\t@Override").append(CommonConst.newLine)
        .append("\t")
        .append("public IDataField<")
        .append(typeName).append("> primaryField() {")
        .append(CommonConst.newLine)
        .append("\t\t").append("return this.").append(fieldName).append(";")
        .append(CommonConst.newLine)
        .append("\t").append("}")
        .append(CommonConst.newLine).toString();
  }

  /**
   * Emits getMetaObjectClass() returning the entity class literal, which compiles only because
   * execute adds an import of the entity class.
   */
  String buildGetMetaObjectClass(String className) {
    return new StringBuilder("\t@Override").append(CommonConst.newLine)
        .append("\t")
        .append("public Class<")
        .append(className).append("> getMetaObjectClass() {")
        .append(CommonConst.newLine).append("\t\t")
        .append("return ").append(className).append(".class;")
        .append(CommonConst.newLine)
        .append("\t")
        .append("}")
        .append(CommonConst.newLine)
        .toString();
  }

  /**
   * Emits newDataEntity(), which returns a fresh entity built with its no-argument constructor.
   */
  String buildNewDataEntity(String className) {
    return new StringBuilder("\t@Override").append(CommonConst.newLine)
        .append("\t")
        .append("public Object newDataEntity() {")
        .append(CommonConst.newLine)
        .append("\t\t").append("return new ")
        .append(className).append("();")
        .append(CommonConst.newLine)
        .append("\t").append("}")
        .append(CommonConst.newLine).toString();
  }

  /**
   * Emits getDynamicDataFields(entity), which returns in column order only the fields whose getter
   * on the entity is non-null; an entity with two of its three properties set yields a list of
   * those two fields. The generated method expects a non-null entity.
   */
  String buildGetDynamicDataFields(List<Column> columns, String className) {
    String fieldName = null;
    StringBuilder sb = new StringBuilder();

    sb.append(
        new StringBuilder("\t@Override")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\tpublic List<IDataField> getDynamicDataFields(")
        .append(className)
        .append(" entity) {")
        .append(CommonConst.newLine)
        .toString());

    sb.append(
        new StringBuilder("\t\tList<IDataField> dataFields = new ArrayList<IDataField>();")
            .append(CommonConst.newLine)
            .toString());


    for (Column col : columns) {
      fieldName = Utils.getFieldNameByColumnName(col.getName());

      sb.append(new StringBuilder("\t\tif(entity.get")
          .append(Utils.firstUpper(fieldName))
          .append("() != null){")
          .append(CommonConst.newLine)
          .toString());
      sb.append(new StringBuilder("\t\t\tdataFields.add(this.")
          .append(fieldName)
          .append(");")
          .append(CommonConst.newLine)
          .toString());
      sb.append(
          new StringBuilder("\t\t}")
              .append(CommonConst.newLine)
              .toString());
    }

    sb.append(
        new StringBuilder("\t\treturn dataFields;")
            .append(CommonConst.newLine)
            .toString());

    sb.append(
        new StringBuilder("\t}")
            .append(CommonConst.newLine)
            .toString());

    return sb.toString();
  }

  /**
   * Emits getDynamicFilter(entity), which returns null for a null entity or for one with no
   * non-null property. Otherwise it builds one eq() expression per non-null property, calls and()
   * on the first with each of the others, and returns that first expression.
   */
  String buildGetDynamicFilter(List<Column> columns, String className) {
    String fieldName = null;
    StringBuilder sb = new StringBuilder();
    sb.append(
        new StringBuilder("\t@Override")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\tpublic IExpression getDynamicFilter(")
            .append(className)
            .append(" entity) {")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\tif(entity == null){")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\t\treturn null;")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\t\t}")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder(
            "\t\tList<IExpression> expressions = new ArrayList<IExpression>();")
            .append(CommonConst.newLine)
            .toString());

    for (Column col : columns) {
      fieldName = Utils.getFieldNameByColumnName(col.getName());
      sb.append(new StringBuilder("\t\tif(entity.get")
          .append(Utils.firstUpper(fieldName))
          .append("() != null){")
          .append(CommonConst.newLine)
          .toString());
      sb.append(new StringBuilder("\t\t\texpressions.add(this.")
          .append(fieldName)
          .append(".eq(entity.get")
          .append(Utils.firstUpper(fieldName))
          .append("()));")
          .append(CommonConst.newLine)
          .toString());
      sb.append(
          new StringBuilder("\t\t}")
              .append(CommonConst.newLine)
              .toString());
    }
    sb.append(
        new StringBuilder("\t\tif(expressions.size() > 0){")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\t\tIExpression filterExpression = expressions.get(0);")
            .append(CommonConst.newLine)
            .toString());
    // The generated loop starts at 1 because element 0 is already the starting expression.
    sb.append(new StringBuilder("\t\t\tfor(int i =1;i<expressions.size();i++){")
        .append(CommonConst.newLine)
        .toString());
    sb.append(new StringBuilder("\t\t\t\tfilterExpression.and(expressions.get(i));")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\t\t}")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\t\t\treturn filterExpression;")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\t}")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\t\treturn null;")
        .append(CommonConst.newLine)
        .toString());

    sb.append(
        new StringBuilder("\t}")
            .append(CommonConst.newLine)
            .toString());

    return sb.toString();
  }

  /**
   * Emits toIdMap(entities), which indexes entities in a HashMap keyed by the primary column's
   * Java type. Entities whose key is null are left out, and with duplicate keys the later entity
   * replaces the earlier one because put overwrites.
   */
  String buildToIdMap(String className, Column primaryColumn) {
    StringBuilder sb = new StringBuilder();

    String fieldName = Utils.getFieldNameByColumnName(primaryColumn.getName());
    String fieldName2 = Utils.firstUpper(fieldName);
    String fieldType = CommonType.DBTypeMaps.get(primaryColumn.getTypeName()).getJavaType()
        .getSimpleName();
    sb.append(
        new StringBuilder("\tpublic Map<")
            .append(fieldType)
            .append(",")
            .append(className)
            .append("> toIdMap(List<")
            .append(className)
            .append("> entitys){")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\t\tMap<")
        .append(fieldType)
        .append(",")
        .append(className)
        .append("> idMaps = new HashMap<")
        .append(fieldType)
        .append(",")
        .append(className)
        .append(">();")
        .append(CommonConst.newLine)
        .toString());
    sb.append(new StringBuilder("\t\tfor(")
        .append(className)
        .append(" entity : entitys){")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\t\tif(entity.get")
            .append(fieldName2)
            .append("() != null){")
            .append(CommonConst.newLine)
            .toString());
    sb.append(new StringBuilder("\t\t\t\tidMaps.put(entity.get")
        .append(fieldName2)
        .append("(), entity);")
        .append(CommonConst.newLine)
        .toString());
    sb.append(
        new StringBuilder("\t\t\t}")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\t}")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\treturn idMaps;")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t}")
            .append(CommonConst.newLine)
            .toString());
    return sb.toString();
  }
  /**
   * Emits getPrimaryKeyValue(entity), which returns the primary property through its getter, typed
   * as Object.
   */
  String buildGetPrimaryKeyValue(String className, Column primaryColumn){
    StringBuilder sb = new StringBuilder();
    String fieldName = Utils.getFieldNameByColumnName(primaryColumn.getName());
    String fieldName2 = Utils.firstUpper(fieldName);
    sb.append(
        new StringBuilder("\tpublic Object getPrimaryKeyValue(")
            .append(className)
            .append(" entity) {")
            .append(CommonConst.newLine)
            .toString());

    sb.append(
        new StringBuilder("\t\treturn entity.get")
            .append(fieldName2)
            .append("();")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t}")
            .append(CommonConst.newLine)
            .toString());
    return sb.toString();
  }
  /**
   * Emits setPrimaryKeyValue(entity, value), which casts the Object value to the primary column's
   * Java type before calling the setter, so a value of any other type fails with
   * ClassCastException in the generated class.
   */
  String buildSetPrimaryKeyValue(String className, Column primaryColumn){
    StringBuilder sb = new StringBuilder();
    String fieldName = Utils.getFieldNameByColumnName(primaryColumn.getName());
    String fieldName2 = Utils.firstUpper(fieldName);
    String fieldType = CommonType.DBTypeMaps.get(primaryColumn.getTypeName()).getJavaType()
        .getSimpleName();
    sb.append(
        new StringBuilder("\tpublic void setPrimaryKeyValue(")
            .append(className)
            .append(" entity, Object value) {")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t\tentity.set")
            .append(fieldName2)
            .append("((")
            .append(fieldType)
            .append(")value);")
            .append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("\t}")
            .append(CommonConst.newLine)
            .toString());
    return sb.toString();
  }

  /**
   * Assembles the source from 19 fragments by index: 0 package, 1 extra imports, 2 class name, 3
   * field declarations, 4 table name, 5 field instances, 6 dataFields entries, 7 map
   * registrations, 8 statements, 15 getInstance, and 9 to 14 plus 16 to 18 further methods. Fewer
   * than 19 arguments throw ArrayIndexOutOfBoundsException. Inside the constructor the fields are
   * created before the array lists them, and the array exists before updateFields reads it.
   */
  String generat(String... item) {
    StringBuilder sb = new StringBuilder();
    //        java类开始打印
    sb.append(
        new StringBuilder("package ").append(item[0]).append(";").append(CommonConst.newLine)
            .toString());
    sb.append(CommonConst.newLine);
    sb.append(item[1]);
    // These wildcard and java.util imports are the same for every file; item 1 adds only the
    // java.sql, BigDecimal and entity imports that execute collected.
    sb.append(
        new StringBuilder("import java.util.Map;").append(CommonConst.newLine).toString());
    sb.append(
        new StringBuilder("import java.util.HashMap;").append(CommonConst.newLine).toString());
    sb.append(
        new StringBuilder("import java.util.ArrayList;").append(CommonConst.newLine).toString());
    sb.append(
        new StringBuilder("import java.util.List;").append(CommonConst.newLine).toString());
    sb.append(
        new StringBuilder("import com.data.access.common.*;").append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("import com.data.access.core.*;").append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("import com.data.access.inter.*;").append(CommonConst.newLine)
            .toString());
    sb.append(
        new StringBuilder("import com.data.access.statement.*;").append(CommonConst.newLine)
            .toString());
    sb.append(CommonConst.newLine);
    sb.append(CommonConst.newLine);
    sb.append(
        new StringBuilder("public class ").append(item[2]).append("DataObject extends DataObject<")
            .append(item[2])
            .append(">{")
            .append(CommonConst.newLine)
            .toString());
    sb.append(CommonConst.newLine);
    sb.append(
        new StringBuilder("\tprivate static ").append(item[2])
            .append("DataObject instance;")
            .append(CommonConst.newLine)
            .toString());

    sb.append(item[3]);

    sb.append(CommonConst.newLine);
    sb.append(
        new StringBuilder("\tprivate ").append(item[2])
            .append("DataObject(){")
            .append(CommonConst.newLine)
            .toString());
    // The table name goes between quotes verbatim, with no escaping.
    sb.append(
        new StringBuilder("\t\tsuper.tableName = \"").append(item[4]).append("\";")
            .append(CommonConst.newLine)
            .toString());
    sb.append(item[5]);
    sb.append(
        new StringBuilder("\t\tsuper.dataFields = new IDataField[]{")
            .append(CommonConst.newLine)
            .toString());
    sb.append(item[6]);
    sb.append(
        new StringBuilder("\t\t};")
            .append(CommonConst.newLine)
            .toString());
    sb.append(item[7]);
    // Utils.getFields receives the full array and the primary field, and item 8 passes the
    // resulting list to each UpdateStatement it builds.
    sb.append(
        new StringBuilder("\t\tList<IDataField> updateFields = Utils.getFields(this.dataFields, this.primaryField());")
            .append(CommonConst.newLine)
            .toString());
    sb.append(item[8]);
    sb.append(
        new StringBuilder("\t}")
            .append(CommonConst.newLine)
            .toString());
    // After the constructor closes, getInstance comes first, then items 9 to 14, then 16 to 18, so
    // the output order differs from the slot numbering.
    sb.append(item[15]);
    sb.append(item[9]);
    sb.append(item[10]);
    sb.append(item[11]);
    sb.append(item[12]);
    sb.append(item[13]);
    sb.append(item[14]);
    sb.append(item[16]);
    sb.append(item[17]);
    sb.append(item[18]);
    sb.append("}");
    return sb.toString();
  }

  @Override
  public boolean validateConifg() {
    // Returns false after an error message whenever either package name is missing;
    // dataObjectRootPath is checked only later, in execute, through outputPath.
    if (Utils.isEmpty(this.entityPackageName)) {
      System.err.println("没有配置实体包名(entityPackageName),跳过数据对象生成！");
      return false;
    }

    if (Utils.isEmpty(this.dataObjectPackageName)) {
      System.err.println("没有配置数据对象包名(dataObjectPackageName),跳过数据对象生成！");
      return false;
    }

    return true;
  }

  @Override
  public void execute(List<Table> tables) throws IOException {

    // Without an output directory the run ends before any table is read.
    if (Utils.isEmpty(outputPath)) {
      System.err.println(
          "dataObjectRootPath 配置为空，跳过 DataObjectGenerator 生成......");
      return;
    }
    // The count printed includes every table passed in, even those skipped later.
    System.out.println(
        new StringBuilder("开始生成数据对象,数据表总数量[").append(tables.size()).append("]...").toString());

    // These holders are declared once and reset at the start of each table, so imports and
    // fragments from one file never carry into the next.
    String _import = null;

    boolean isAddBigDecimal = false;

    boolean isAddDate = false;

    boolean isAddDateTime = false;

    boolean isAddTime = false;

    FieldType fieldType = null;
    StringBuilder filedBuilder=null;
    StringBuilder FieldInstanceBuilder=null;

    String buildFieldNames= null;
    String buildFieldMaps= null;
    String buildSqlStatements= null;
    String buildPrimaryField  = null;
    String buildGetMetaObjectClass= null;
    String buildNewDataEntity  = null;
    String buildGetDynamicDataFields  = null;
    String buildGetDynamicFilter = null;
    String buildToIdMap = null;
    String buildGetPrimaryKeyValue = null;
    String buildSetPrimaryKeyValue = null;

    StringBuilder mapToBeanBuilder = null;
    

    for (Table table : tables) {

      if (CodeGenerator.isIgnore(table)) {
        continue;
      }

      // Every generated statement and key method needs the primary column, so a table without one
      // produces no file.
      if (table.getPrimary() == null) {
        System.err.println(table.getTableName() + " primary key is null");
        continue;
      }
      _import = "";

      isAddBigDecimal = false;

      isAddDate = false;

      isAddDateTime = false;

      isAddTime = false;
      filedBuilder=new StringBuilder();
      FieldInstanceBuilder=new StringBuilder();

      // The same class name is used for the file name, the entity import, the entity type in every
      // generated method and the DataObject class name.
      String className = Utils.getClassByTableName(table.getTableName(), this.beginIndex);

      // A column whose database type is missing from DBTypeMaps gets no field below, so it is left
      // out of the lists built from the columns too.
      List<Column> columns = new ArrayList<>();
      for (Column col : table.getColumns()) {
        if (CommonType.DBTypeMaps.get(col.getTypeName()) != null) {
          columns.add(col);
        }
      }
      buildFieldNames = buildFieldNames(columns);
      buildFieldMaps = buildFieldMaps(columns);
      buildSqlStatements= buildSqlStatements(table.getPrimary());
      buildPrimaryField  = buildPrimaryField(table.getPrimary());
      buildGetMetaObjectClass= buildGetMetaObjectClass(className);
      buildNewDataEntity  = buildNewDataEntity(className);
      buildGetDynamicDataFields  = buildGetDynamicDataFields(columns,className);
      buildGetDynamicFilter = buildGetDynamicFilter(columns,className);
      buildToIdMap = buildToIdMap(className, table.getPrimary());
      buildGetPrimaryKeyValue = buildGetPrimaryKeyValue(className, table.getPrimary());
      buildSetPrimaryKeyValue = buildSetPrimaryKeyValue(className, table.getPrimary());

      // mapToObject is built in three stages: this header, one entry per known-type column from
      // the loop below, and the closing lines after the loop.
      mapToBeanBuilder = new StringBuilder();
      mapToBeanBuilder.append(
          new StringBuilder("\t@Override")
              .append(CommonConst.newLine)
              .toString());
      mapToBeanBuilder.append(
          new StringBuilder("\tpublic ").append(className).append(" mapToObject(Map<String,Object> map){")
              .append(CommonConst.newLine)
              .toString());
      mapToBeanBuilder.append(
          new StringBuilder("\t\tObject tempValue= null;")
              .append(CommonConst.newLine)
              .toString());
      mapToBeanBuilder.append(
          new StringBuilder("\t\t").append(className).append(" entity= new ").append(className).append("();")
              .append(CommonConst.newLine)
              .toString());



      for (Column col : table.getColumns()) {
        // A column whose database type is missing from DBTypeMaps gets no field, no DataField
        // instance and no mapToObject entry.
        fieldType = CommonType.DBTypeMaps.get(col.getTypeName());

        if (fieldType == null) {
          System.err.println("未知的类型:" + col.getTypeName());
          continue;
        }
        filedBuilder.append(buildField(col,fieldType));
        FieldInstanceBuilder.append(buildFieldInstance(col,className,fieldType));

        // Each of these four types gets at most one import line per file; the flags prevent
        // repeats when columns share a type, so three Timestamp columns add a single import.
        if (!isAddDate && fieldType.getJavaType() == Date.class) {
          _import += "import " + fieldType.getJavaType().getName() + ";" + CommonConst.newLine;
          isAddDate = true;
        }

        if (!isAddBigDecimal && fieldType.getJavaType() == BigDecimal.class) {
          _import += "import " + fieldType.getJavaType().getName() + ";" + CommonConst.newLine;
          isAddBigDecimal = true;
        }

        if (!isAddDateTime && fieldType.getJavaType() == Timestamp.class) {
          _import += "import " + fieldType.getJavaType().getName() + ";" + CommonConst.newLine;
          isAddDateTime = true;
        }

        if (!isAddTime && fieldType.getJavaType() == Time.class) {
          _import += "import " + fieldType.getJavaType().getName() + ";" + CommonConst.newLine;
          isAddTime = true;
        }
        buildMapEntryToBean(col,fieldType,mapToBeanBuilder);
      }
      mapToBeanBuilder.append(
          new StringBuilder("\t\treturn entity;")
              .append(CommonConst.newLine)
              .toString());

      mapToBeanBuilder.append(
          new StringBuilder("\t}")
              .append(CommonConst.newLine)
              .toString());

      // The entity class is imported from entityPackageName so the generated code can name it
      // without qualification.
      _import += "import " + this.entityPackageName + "." + className + ";" + CommonConst.newLine;

      // Positions must match the indexes generat reads; getInstance sits at index 15 even though
      // it is emitted first among the methods.
      String[] params = new String[] {
          dataObjectPackageName,
          _import,
          className,
          filedBuilder.toString(),
          table.getTableName(),
          FieldInstanceBuilder.toString(),
          buildFieldNames,
          buildFieldMaps,
          buildSqlStatements,
          buildPrimaryField,
          buildGetMetaObjectClass,
          buildNewDataEntity,
          buildGetDynamicDataFields,
           buildGetDynamicFilter,
          buildToIdMap,
          builderGetInstance(className),
          buildGetPrimaryKeyValue,
          buildSetPrimaryKeyValue,
          mapToBeanBuilder.toString()
      };

      String entityCode = generat(params);

      // Declared outside the try so the catch block can close whichever writer was opened.
      FileWriter fw = null;
      BufferedWriter buffer = null;

      try {
        // The file goes into outputPath, e.g. outputPath "out" and class "User" give
        // "out/UserDataObject.java". The false flag overwrites any existing file.
        fw = new FileWriter(String.format("%s%s%sDataObject.java", this.outputPath, File.separator, className),
            false);
        buffer = new BufferedWriter(fw);
        buffer.write(entityCode);
        buffer.close();
        fw.close();
        System.out.println(
            new StringBuilder("生成数据表【").append(table.getTableName()).append("】 数据对象成功！")
                .toString());
      }
      catch (Exception ex) {
        // The writers are closed and the exception is rethrown, so the remaining tables get no
        // files while those already written stay on disk.
        System.err.println(
            new StringBuilder("生成数据表【").append(table.getTableName()).append("】 数据对象失败！")
                .toString());
        ex.printStackTrace();
        if (buffer != null) {
          buffer.close();
        }
        if (fw != null) {
          fw.close();
        }
        throw ex;
      }
    }
    // Printed whenever the loop finishes, even when tables were skipped as ignored or for lacking
    // a primary column, or columns were dropped for unknown types.
    System.out.println("数据对象全部生成成功！");
  }
}
