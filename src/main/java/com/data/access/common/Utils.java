/*
 * Provides string and path helpers and builds SQL IN-lists. The name helpers turn underscore table
 * and column names into camel-case class and field names through firstUpper and firstLower. The
 * path helpers join a root with a dotted package name. buildPackageOutputDir first swaps a
 * $ProjectDir or $ProjectTestDir token for the working directory's source root, then creates the
 * directory. The buiderIn methods turn a List or array into "?" placeholders or inline values, and
 * the getFields overloads select or drop IDataField entries.
 */
package com.data.access.common;

import com.data.access.inter.IDataField;
import com.data.access.inter.IExpression;
import com.data.access.inter.IParamValue;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 */
public class Utils {
	/**
	 * buildPackageOutputDir replaces this token with user.dir plus src/main/java. The test token
	 * below maps to src/test/java.
	 */
	public final static String projectDir = "$ProjectDir";
	public final static String projectTestDir = "$ProjectTestDir";
	/**
	 * 判断字符串是否为空的方法 1.如果是null 返回true 2.如果为空字符串 返回true 3.如果都不是返回fasle
	 * 
	 * @param val
	 *            要判断的值
	 * @return
	 */
	public static boolean isEmpty(String val) {
		// Because of trim, a whitespace-only string such as "  " counts as empty.
		if (val == null || val.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 首字母大写
	 * 
	 * @param name
	 * @return
	 */
	public static String firstUpper(String name) {
		char[] cs = name.toCharArray();
		// An empty name or a leading digit is returned as is.
		if (cs.length == 0 || Character.isDigit(cs[0])) {
			return name;
		}
		if(Character.isUpperCase(cs[0])){
			return name;
		}
		cs[0] = Character.toUpperCase(cs[0]);
		return String.valueOf(cs);
	}

	/**
	 * 首字母小写
	 * 
	 * @param name
	 * @return
	 */
	public static String firstLower(String name) {
		char[] cs = name.toCharArray();
		if (cs.length == 0 || Character.isDigit(cs[0])) {
			return name;
		}
		if (Character.isLowerCase(cs[0])) {
			return name;
		}
		cs[0] = Character.toLowerCase(cs[0]);
		return String.valueOf(cs);
	}

	/**
	 * 获取类名 从某个字段
	 * @param tableName 表名
	 * @param beginIndex 开始位置
	 * @return 获取到的类名
	 */
	public static String getClassByTableName(String tableName, int beginIndex) {
		// Splits on "_" and joins the parts from beginIndex onward, each with its first letter
		// upper-cased. An index below 0 or past the last part falls back to 0. For example,
		// ("t_user_info", 1) gives "UserInfo" and ("t_user_info", 9) gives "TUserInfo".
		String[] tempArrays = tableName.split("_");
		if (beginIndex < 0 || tempArrays.length <= beginIndex) {
			beginIndex = 0;
		}
		String className = firstUpper(tempArrays[beginIndex]);
		beginIndex ++;
		for (; beginIndex < tempArrays.length; beginIndex++) {
			className = className.concat(firstUpper(tempArrays[beginIndex]));
		}
		return className;
	}

	/**
	 * 由字段名字转属性名字
	 * 
	 * @param columnName
	 *            字段名
	 * @return
	 */
	public static String getFieldNameByColumnName(String columnName) {
		// For example "user_name" gives "userName"; upper-case parts are not lowered, so
		// "USER_NAME" gives "uSERNAME". Empty parts add nothing, so "_flag" gives "Flag".
		String[] tempArrays = columnName.split("_");
		int beginIndex = 0;
		String filedName = firstLower(tempArrays[beginIndex]);
		beginIndex ++;
		for (; beginIndex < tempArrays.length; beginIndex++) {
			filedName = filedName.concat(firstUpper(tempArrays[beginIndex]));
		}
		return filedName;
	}

	/**
	 * 由包名 生成对应的 全路径名
	 * 
	 * @param rootPath
	 *            工作空间路径 如：C:\local\currentproject...src\java
	 * @param packageName
	 *            包名 如：orange.work
	 * @return 生成对应的 全路径名
	 */
	public static String getPackageAbsPath(String rootPath, String packageName) {
		// A blank package returns the root unchanged. Otherwise each dotted part is appended with
		// the platform separator, so ("/src", "a.b") gives "/src/a/b" on Unix.
		if (isEmpty(packageName)) {
			return rootPath;
		}
		String[] tempArrays = packageName.split("\\.");
		for (String item : tempArrays) {
			rootPath = rootPath.concat(File.separator + item);
		}
		return rootPath;
	}

	/**
	 * 判断包路径是否是合法
	 * 
	 * @param rootPath
	 *            工作空间路径 如：C:\local\currentproject...src\java
	 * @param packageName
	 *            包名 如：orange.work
	 * @return 是否包路径存在
	 */
	public static boolean isPackagePath(String rootPath, String packageName) {
		// Returns false for a blank package even when rootPath itself exists.
		if (isEmpty(packageName)) {
			return false;
		}
		rootPath = getPackageAbsPath(rootPath, packageName);
		return new File(rootPath).exists();
	}

	public static List<IParamValue> convertExpressionToDynamicValue(
			List<IParamValue> dynamicValues, List<IExpression> dynamicExpressions) {
		// Appends to the list it is given, creating one only when that list is null, and returns
		// that same list, so a caller's list changes in place. Null values are skipped.
		if (dynamicValues == null) {
			dynamicValues = new ArrayList<IParamValue>();
		}

		for (IExpression expression : dynamicExpressions) {
			for (IParamValue value : expression.getValues()) {
				if (value != null) {
					dynamicValues.add(value);
				}
			}
		}
		return dynamicValues;
	}
	/**
	 * For example, 3 gives "?,?,?", and 0 or a negative length gives "".
	 */
	public static String buiderInHolder(int length){
		StringBuilder builder = new StringBuilder();
		for(int i=0;i<length;i++){
			if(i>0){
				builder.append(",");
			}
			builder.append("?");
		}
		return builder.toString();
	}
	
	/**
	 * A value that is neither a List nor an array, such as a Set, gives "", just as null does.
	 */
	public static String buiderInHolderValues(Object valObj){
		if(valObj==null){
			return "";
		}
		int length;
		if(valObj instanceof List){
			length = ((List<?>)valObj).size();
		}else if(valObj.getClass().isArray()){
			// Only the length counts here, so arrays of primitives are read through Array.
			length = Array.getLength(valObj);
		}else{
			return "";
		}
		return buiderInHolder(length);
	}
	

	/**
	 * Inlines the values as SQL text: [1, 2] gives "1,2" and ["a", "b'c"] gives "'a','b''c'".
	 * Null, an empty collection, or a value that is neither a List nor an array gives "".
	 */
	public static String buiderInValues(Object valObj){
		if(valObj==null){
			return "";
		}
		Object[] values = null;
		if(valObj instanceof List){
			values = ((List<?>)valObj).toArray();
		}else if(valObj.getClass().isArray()){
			values = new Object[Array.getLength(valObj)];
			for(int i=0;i<values.length;i++){
				values[i] = Array.get(valObj, i);
			}
		}else{
			return "";
		}
		if(values.length==0){
			return "";
		}
		StringBuilder builder = new StringBuilder();
		// The type of the first element decides the quoting of every element.
		if(values[0] instanceof Number){
			for(int i=0;i<values.length;i++){
				if(i>0){
					builder.append(",");
				}
				builder.append(values[i].toString());
			}
		}else{
			builder.append("'");
			for(int i=0;i<values.length;i++){
				if(i>0){
					builder.append("','");
				}
				// 转义单引号，防止拼接的值破坏语句
				builder.append(values[i].toString().replace("'", "''"));
			}
			builder.append("'");
		}
		
		return builder.toString();
	}
	
	/**
	 * 踢出一部分字段
	 * @param allDataField 所有字段
	 * @param whitOutDataFields 需要踢出的字段
	 * @return
	 */
	public static List<IDataField> getFields(IDataField[] allDataField,
			IDataField... whitOutDataFields) {
		// A null exclusion array returns Arrays.asList, a fixed-size view backed by allDataField.
		// Otherwise a new list is built, and exclusion is decided by equals.
		if(whitOutDataFields==null){
			return Arrays.asList(allDataField);
		}
		List<IDataField> fields = new ArrayList<>();
		List<IDataField> withOutFields = Arrays.asList(whitOutDataFields);
		for(int i=0;i<allDataField.length;i++){
			if(!withOutFields.contains(allDataField[i])){
				fields.add(allDataField[i]);
			}
		}
		return fields;
	}
	
	/**
	 * 踢出一部分字段
	 * @param allDataFields 所有字段
	 * @param whitOutDataFields 需要踢出的字段
	 */
	public static void getFields(List<IDataField> allDataFields,
			IDataField... whitOutDataFields) {
		// Changes the given list in place, and List.remove(Object) drops only the first equal
		// entry for each excluded field.
		if(whitOutDataFields!=null){
			for(IDataField field:whitOutDataFields){
				allDataFields.remove(field);
			}
		}
	}
	/**
	 * 根据字段值选择字段
	 * @param entityMap
	 * @param dataFLdMap
	 * @return
	 */
	public static List<IDataField> getFields(Map<String,Object> entityMap,Map<String, IDataField> dataFLdMap){
		// Keeps the IDataField for each key that has a non-null value and that dataFLdMap
		// contains. The result follows entityMap's iteration order.
		List<IDataField> fields = new ArrayList<>();
		for(Map.Entry<String, Object> entry : entityMap.entrySet()){
			if(entry.getValue()==null){
				continue;
			}
			if(dataFLdMap.containsKey(entry.getKey())){
				fields.add(dataFLdMap.get(entry.getKey()));
			}
		}
		return fields;
	}
	
	public static String getCurrentSourceCodeRoot(){
		String dir = System.getProperty("user.dir");
		// Each backslash in the working directory is doubled, so C:\work becomes C:\\work.
		// buildPackageOutputDir inserts this with String.replace, which treats the replacement
		// literally, so the doubling stays in the result.
		dir = dir.replace("\\", "\\\\");
		return dir + File.separator + "src" + File.separator + "main" + File.separator + "java";
	}
	
	public static String getCurrentTestSourceCodeRoot(){
		String dir = System.getProperty("user.dir");
		dir = dir.replace("\\", "\\\\");
		return dir + File.separator + "src" + File.separator + "test" + File.separator + "java";
	}
	
	public static String buildPackageOutputDir(String rootPath,String packageName){
		// Only the first token found is replaced, with $ProjectDir checked first. A root with
		// neither token is used as given.
		if(rootPath.indexOf(Utils.projectDir)>-1){
			rootPath = rootPath.replace(Utils.projectDir, Utils.getCurrentSourceCodeRoot());
		}else if(rootPath.indexOf(Utils.projectTestDir)>-1){
			rootPath = rootPath.replace(Utils.projectTestDir, Utils.getCurrentTestSourceCodeRoot());
		}
		String outputPath = getPackageAbsPath(rootPath, packageName);
		File outPutDir = new File(outputPath);
		// mkdirs also creates any missing parent directories of the package path.
		if (!outPutDir.exists()) {
			outPutDir.mkdirs();
		}
		return outputPath;
	}
}
