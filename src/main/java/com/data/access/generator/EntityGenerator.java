/*
 * Generates one Java entity source file per database table. init reads the properties, works out
 * the output directory and builds a String.format template. validateConifg reports whether a
 * package name is set. execute goes through each table that CodeGenerator.isIgnore does not skip,
 * maps each column type through CommonType.DBTypeMaps and builds a field, a setter and a getter,
 * each optionally preceded by a remark block. It also collects the imports those types need, fills
 * the template and writes ClassName.java under outputPath. init must run before execute, because
 * template and outputPath are set only there.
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
import java.util.List;
import java.util.Properties;

public class EntityGenerator implements IGenerator {
	// 实体模板
	String template;
	// 实体生成的根目录
	String entityRootPath;
	// 实体包名
	String entityPackageName;
	// 表名截取位置
	String entityBeginIndex;
	// 表名截取位置
	int beginIndex = 0;
	// 存放实体生成类的绝对路径
	String outputPath;

	/**
	 * An extra import line placed after the standard imports in every generated file; it is empty
	 * here, and WebEntityGenerator sets it in its constructor.
	 */
	protected String importString = "";

	/**
	 * The type is written by simple name only, which is why execute has to add import lines for
	 * the java.sql and java.math types.
	 */
	String buildField(Column colum, FieldType fieldType) {
		return String.format("%sprivate %s %s;%s", "\t", fieldType.getJavaType().getSimpleName(),
				Utils.getFieldNameByColumnName(colum.getName()), CommonConst.newLine);
	}

	/**
	 * The field name goes through the same Utils.getFieldNameByColumnName call as buildField, so
	 * the setter parameter and this.field match the declared field; the method name is "set" plus
	 * Utils.firstUpper of that name.
	 */
	String buildSeter(Column colum, FieldType fieldType) {
		String fieldName = Utils.getFieldNameByColumnName(colum.getName());
		StringBuilder sb = new StringBuilder();
		sb.append("\t");
		sb.append(String.format("public void set%s(%s %s) {", Utils.firstUpper(fieldName),
				fieldType.getJavaType().getSimpleName(), fieldName));
		sb.append(CommonConst.newLine);
		sb.append("\t\t");
		sb.append(String.format("this.%s = %s;", fieldName, fieldName));
		sb.append(CommonConst.newLine);
		sb.append("\t");
		sb.append("}");
		sb.append(CommonConst.newLine);
		return sb.toString();
	}

	/**
	 * Mirrors buildSeter, so the getter name and the returned field match the same derived field
	 * name.
	 */
	String buildGeter(Column colum, FieldType fieldType) {
		String fieldName = Utils.getFieldNameByColumnName(colum.getName());
		StringBuilder sb = new StringBuilder();
		sb.append("\t");
		sb.append(String.format("public %s get%s() {", fieldType.getJavaType().getSimpleName(),
				Utils.firstUpper(fieldName)));
		sb.append(CommonConst.newLine);
		sb.append("\t\t");
		sb.append(String.format("return this.%s;", fieldName));
		sb.append(CommonConst.newLine);
		sb.append("\t");
		sb.append("}");
		sb.append(CommonConst.newLine);
		return sb.toString();
	}

	/**
	 * prefixString goes right before the remark: "" for the field, "设置" before a setter, "获取"
	 * before a getter. It is protected so a subclass can append lines, and WebEntityGenerator keys
	 * on the empty prefix.
	 */
	protected String builderRemark(String prefixString, Column column) {
		return new StringBuilder("\t/**").append(CommonConst.newLine).append("\t")
				.append("*").append(prefixString).append(column.getRemark()).append(CommonConst.newLine)
				.append("\t").append("*/").append(CommonConst.newLine).toString();
	}

	/**
	 * Only the package name is checked here; an empty root path is handled separately by execute
	 * through outputPath.
	 */
	@Override
	public boolean validateConifg() {
		if (Utils.isEmpty(entityPackageName)) {
			System.err.println("没有配置实体包名(entityPackageName),跳过实体生成！");
			return false;
		}
		return true;
	}

	@Override
	public void execute(List<Table> tables) throws IOException {
		// outputPath is set in init only when both entityRootPath and entityPackageName are
		// non-empty, so a missing value skips generation with a message instead of throwing.
		if (Utils.isEmpty(outputPath)) {
			System.err.println("entityRootPath 配置为空，跳过 EntityGenerator 生成......");
			return;
		}
		System.out.println(new StringBuilder("开始生成数据实体,数据表总数量[").append(tables.size()).append("]...").toString());
		String entityCode = null;
		String importDate = "";
		String importDateTime = "";
		String importBigDecimal = "";
		String importTime = "";
		FieldType fieldType = null;
		StringBuilder filedBuilder = null;
		StringBuilder getSetBuilder = null;
		boolean isNullRemark = false;
		for (Table table : tables) {
			if (CodeGenerator.isIgnore(table)) {
				continue;
			}
			// The builders and import strings are reset for each table so that members and imports
			// from one table do not carry into the next class.
			filedBuilder = new StringBuilder();
			getSetBuilder = new StringBuilder();
			importDate = "";
			importDateTime = "";
			importTime = "";
			importBigDecimal = "";
			String className = Utils.getClassByTableName(table.getTableName(), beginIndex);

			for (Column col : table.getColumns()) {
				fieldType = CommonType.DBTypeMaps.get(col.getTypeName());
				// A column whose type name is not in DBTypeMaps gets no field, accessor or import;
				// it is reported and left out.
				if (fieldType == null) {
					System.err.println(new StringBuilder("未知的类型:").append(col.getTypeName()).toString());
					continue;
				}
				// Computed once so that the field, setter and getter remark blocks are all emitted
				// or all omitted for a column.
				isNullRemark = Utils.isEmpty(col.getRemark());
				// 构造属性备注
				if (!isNullRemark) {
					filedBuilder.append(builderRemark("", col));
				}
				// 构造属性
				filedBuilder.append(buildField(col, fieldType));
				// 构造set
				if (!isNullRemark)
					getSetBuilder.append(builderRemark("设置", col));
				getSetBuilder.append(buildSeter(col, fieldType));
				// 构造get
				if (!isNullRemark)
					getSetBuilder.append(builderRemark("获取", col));
				getSetBuilder.append(buildGeter(col, fieldType));
				// 拼接导入包
				if (importDate.length() == 0 && fieldType.getJavaType() == Date.class)
					importDate = "import java.sql.Date;";
				// Each import is set at most once per table, so two Timestamp columns still give
				// one import line.
				if (importDateTime.length() == 0 && fieldType.getJavaType() == Timestamp.class)
					importDateTime = "import java.sql.Timestamp;";
				if (importBigDecimal.length() == 0 && fieldType.getJavaType() == BigDecimal.class)
					importBigDecimal = "import java.math.BigDecimal;";
				if (importTime.length() == 0 && fieldType.getJavaType() == Time.class)
					importTime = "import java.sql.Time;";
			}
			// Arguments fill the template's six %s in order: package, import block, class name,
			// serialVersionUID, fields, accessors. The import block always has five
			// newline-terminated lines, with blank ones for unused types. hashCode may be
			// negative; a value such as -42 becomes "-42L", still a valid long literal.
			entityCode = String.format(template, this.entityPackageName,
					new StringBuilder(importTime).append(CommonConst.newLine).append(importDate)
							.append(CommonConst.newLine).append(importDateTime).append(CommonConst.newLine)
							.append(importBigDecimal).append(CommonConst.newLine).append(this.importString)
							.append(CommonConst.newLine).toString(),
					className, className.hashCode(), filedBuilder.toString(), getSetBuilder.toString());

			// 写入文件
			FileWriter fw = new FileWriter(String.format("%s%s%s.java", outputPath, File.separator, className), false);
			// The file is opened without append, so any existing file of the same name is
			// overwritten.
			BufferedWriter buffer = new BufferedWriter(fw);
			// An IOException from write leaves execute at once, so later tables are not generated.
			buffer.write(entityCode);
			buffer.close();
			fw.close();
			System.out.println(new StringBuilder("生成数据表【").append(table.getTableName()).append("】 数据实体成功！").toString());
		}
		System.out.println("数据实体全部生成成功！");
	}

	@Override
	public void init(Properties propertiers) {
		this.entityRootPath = propertiers.getProperty("entityRootPath");
		this.entityPackageName = propertiers.getProperty("entityPackageName");
		this.entityBeginIndex = propertiers.getProperty("entityBeginIndex");
		// Integer.parseInt throws NumberFormatException for a non-numeric entityBeginIndex; when
		// the property is absent, beginIndex keeps its default of 0.
		if (!Utils.isEmpty(this.entityBeginIndex))
			this.beginIndex = Integer.parseInt(this.entityBeginIndex);
		if (!Utils.isEmpty(this.entityRootPath)
				&& !Utils.isEmpty(this.entityPackageName)) {
			this.outputPath = Utils.buildPackageOutputDir(this.entityRootPath, this.entityPackageName);
		}
		// The template order must match the format arguments in execute: package, imports, class
		// name, serialVersionUID, fields, then accessors before the closing brace.
		StringBuilder sb = new StringBuilder();
		sb.append("package %s;");
		sb.append(CommonConst.newLine);
		sb.append("%s");
		sb.append(CommonConst.newLine);
		sb.append(CommonConst.newLine);
		sb.append("public class %s implements java.io.Serializable{");
		sb.append(CommonConst.newLine);
		sb.append(CommonConst.newLine);
		sb.append("\tprivate static final long serialVersionUID = %sL;");
		sb.append(CommonConst.newLine);
		sb.append(CommonConst.newLine);
		sb.append("%s");
		sb.append(CommonConst.newLine);
		sb.append(CommonConst.newLine);
		sb.append("%s");
		sb.append("}");
		this.template = sb.toString();
	}
}
