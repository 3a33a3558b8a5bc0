/*
 * Wraps the ReflectASM accessors, which are generated per class, and caches them in three static
 * ConcurrentHashMaps keyed by Class: one for constructors, one for methods and one for fields. The
 * accessor methods first fetch or build the cached accessor for the class, then call by name or by
 * index. getFieldMethodName builds getter and setter names from the get and set prefixes. geter,
 * seter, the index lookups and batchSetValues all rely on those names.
 */
package com.data.access.common;

import com.esotericsoftware.reflectasm.ConstructorAccess;
import com.esotericsoftware.reflectasm.FieldAccess;
import com.esotericsoftware.reflectasm.MethodAccess;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 反射工具类
 *
 */
public class ReflectUtil {
	// 存储key class value MethodAccess
	public static Map<Class, MethodAccess> types = new ConcurrentHashMap<Class, MethodAccess>();
	// 存储key class value FieldAccess
	public static Map<Class, FieldAccess> fieldsTypes = new ConcurrentHashMap<Class, FieldAccess>();
	// 存储key class value ConstructorAccess
	public static Map<Class, ConstructorAccess> constructorTypes = new ConcurrentHashMap<Class, ConstructorAccess>();
	public final static String getPrefix = "get";
	public final static String setPrefix = "set";
	/**
	 * Class.toString yields "class " followed by the binary name, and getClassName strips this
	 * prefix to leave a name that Class.forName accepts.
	 */
	private static final String TYPE_NAME_PREFIX = "class ";

	/**
	 * Caches the generated constructor accessor per class in a ConcurrentHashMap, so concurrent
	 * first calls may build it twice but keep the map intact.
	 */
	public static Object newInstance(Class clzss) {
		ConstructorAccess constructor = constructorTypes.get(clzss);
		if (constructor == null) {
			constructor = ConstructorAccess.get(clzss);
			constructorTypes.put(clzss, constructor);
		}
		return constructor.newInstance();
	}

	/**
	 * Generates the accessor the first time a class is seen and reuses it from types after that.
	 * The index lookups and batchSetValues share this cache.
	 */
	public static MethodAccess getMethodAccess(Class<?> clzss) {
		MethodAccess methodAccess = types.get(clzss);
		if (methodAccess == null) {
			methodAccess = MethodAccess.get(clzss);
			types.put(clzss, methodAccess);
		}
		return methodAccess;
	}

	public static Class<?>[] getFieldTypes(Class<?> clzss, String... feildNames) {
		FieldAccess fieldAccess = fieldsTypes.get(clzss);
		if (fieldAccess == null) {
			fieldAccess = FieldAccess.get(clzss);
			fieldsTypes.put(clzss, fieldAccess);
		}
		return null;
	}

	/**
	 * Returns one getter index per name, in the same order as the names. MethodAccess.getIndex
	 * throws when no method has that name, and the catch records -1. For example, ("name", "age")
	 * on a class that has only getName gives [index of getName, -1].
	 */
	public static int[] getIndexsOfGet(Class<?> clzss, String... feildNames) {
		MethodAccess methodAccess = getMethodAccess(clzss);
		int[] indexs = new int[feildNames.length];
		for (int i = 0; i < feildNames.length; i++) {
			try {
				indexs[i] = methodAccess.getIndex(getFieldMethodName(getPrefix, feildNames[i]));
			} catch (Exception ex) {
				indexs[i] = -1;
			}
		}
		return indexs;
	}

	/**
	 * Works like getIndexsOfGet with the set prefix. With overloaded setters, getIndex picks by
	 * name alone.
	 */
	public static int[] getIndexsOfSet(Class<?> clzss, String... feildNames) {
		MethodAccess methodAccess = getMethodAccess(clzss);
		int[] indexs = new int[feildNames.length];
		for (int i = 0; i < feildNames.length; i++) {
			try {
				indexs[i] = methodAccess.getIndex(getFieldMethodName(setPrefix, feildNames[i]));
			} catch (Exception ex) {
				indexs[i] = -1;
			}
		}
		return indexs;
	}

	public static Object getMethod(Object target, String methodName, Object... params) {

		MethodAccess methodAccess = types.get(target.getClass());
		if (methodAccess == null) {
			methodAccess = MethodAccess.get(target.getClass());
			types.put(target.getClass(), methodAccess);
		}

		// The method is found by name only, so among overloads ReflectASM returns the first one
		// with that name, whatever params holds.
		int methodIndex = methodAccess.getIndex(methodName);
		return methodAccess.invoke(target, methodIndex, params);
	}

	public static FieldAccess getFieldAccess(Object target) {
		FieldAccess fieldAccess = fieldsTypes.get(target.getClass());
		if (fieldAccess == null) {
			fieldAccess = FieldAccess.get(target.getClass());
			fieldsTypes.put(target.getClass(), fieldAccess);
		}
		return fieldAccess;
	}

	public static Object getField(Object target, String fieldName) {
		FieldAccess fieldAccess = fieldsTypes.get(target.getClass());
		if (fieldAccess == null) {
			fieldAccess = FieldAccess.get(target.getClass());
			fieldsTypes.put(target.getClass(), fieldAccess);
		}
		return fieldAccess.get(target, fieldName);
	}

	public static void setField(Object target, String fieldName, Object fieldValue) {
		FieldAccess fieldAccess = fieldsTypes.get(target.getClass());
		if (fieldAccess == null) {
			fieldAccess = FieldAccess.get(target.getClass());
			fieldsTypes.put(target.getClass(), fieldAccess);
		}
		fieldAccess.set(target, fieldName, fieldValue);
	}

	public static Object geter(Object target, String fieldName) {
		return getMethod(target, getFieldMethodName(getPrefix, fieldName));
	}

	/**
	 * For example, ("age", 3) calls setAge(3). geter and seter both go through getMethod, so they
	 * share its cache and its overload rule.
	 */
	public static void seter(Object target, String fieldName, Object fieldValue) {
		getMethod(target, getFieldMethodName(setPrefix, fieldName), fieldValue);
	}

	/**
	 * 获取方法名字
	 * 
	 * @param prefix 前缀
	 * @param fieldName 属性名字
	 * @return 方法名字
	 */
	public static String getFieldMethodName(String prefix, String fieldName) {
		// For example, ("set", "userName") gives "setUserName".
		StringBuilder sb = new StringBuilder(prefix);
		sb.append(fieldName);
		// Upper-cases the first letter, so "name" and "Name" both become "getName". An empty
		// fieldName throws.
		sb.setCharAt(prefix.length(), Character.toUpperCase(fieldName.charAt(0)));
		return sb.toString();
	}

	public static String getClassName(Type type) {
		// A null type gives "", which getClass turns into a null result.
		if (type == null) {
			return "";
		}
		String className = type.toString();
		if (className.startsWith(TYPE_NAME_PREFIX)) {
			className = className.substring(TYPE_NAME_PREFIX.length());
		}
		return className;
	}

	public static Class<?> getClass(Type type) throws ClassNotFoundException {
		String className = getClassName(type);
		if (className == null || className.isEmpty()) {
			return null;
		}
		return Class.forName(className);
	}
	
	/**
	 * Reads every get-method of newValueObject except getClass and keeps the non-null results
	 * under the property name with its first letter lowered. It then calls the matching setter on
	 * each object in objects. For example, if getStatus returns 1 and getName returns null, every
	 * target gets setStatus(1) and keeps its own name. Each target needs a setter for every kept
	 * name, or getIndex throws.
	 */
	public static void batchSetValues(List<?> objects, Object newValueObject) {
		MethodAccess methodAccess = ReflectUtil.getMethodAccess(newValueObject.getClass());
		Map<String, Object> valueMap = new HashMap<String, Object>();
		String[] names = methodAccess.getMethodNames();
		Object val = null;
		for (int i = 0; i < names.length; i++) {
			// Methods with an "is" prefix are not read, because only the get prefix is matched.
			if (names[i].startsWith(ReflectUtil.getPrefix) && !names[i].equals("getClass")) {// 是get属性
				val = methodAccess.invoke(newValueObject, names[i]);
				if (val != null) {
					valueMap.put(Utils.firstLower(names[i].substring(ReflectUtil.getPrefix.length())), val);
				}
			}
		}

		for (Object source : objects) {
			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				ReflectUtil.seter(source, entry.getKey(), entry.getValue());
			}
		}

	}
	
	
}
