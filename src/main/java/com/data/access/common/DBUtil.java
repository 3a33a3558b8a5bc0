package com.data.access.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 数据库帮助管理类
 * 
 */
public class DBUtil {
	/**
	 * The key names under which getConnection(Properties) looks up driver, URL, user and password.
	 */
	public static String driver_class_key = "driverClass";

	public static String driver_url_key = "driverUrl";

	public static String database_user_key = "dbUser";

	public static String database_password_key = "dbPwd";

	/**
	 * 获取数据库连接
	 * 
	 * @param properties
	 *            配置文件(User database driverUrl password)
	 * @return 数据库连接
	 */
	public static Connection getConnection(Properties properties) {
		// These two flags go into the caller's Properties object, which the method changes, yet
		// the overload below builds a fresh Properties and sets them again, so these copies never
		// reach the driver.
		properties.setProperty("remarks","true"); //设置可以获取remarks信息    
		properties.setProperty("useInformationSchema","true");//设置可以获取tables remarks信息
		return getConnection(properties, driver_class_key, driver_url_key, database_user_key,
				database_password_key);
	}

	/**
	 * 获取数据库连接
	 * 
	 * @param driverClass
	 *            驱动名称
	 * @param driverUrl
	 *            驱动地址
	 * @param user
	 *            用户名
	 * @param pwd
	 *            密码
	 * @return 数据库连接
	 */
	public static Connection getConnection(String driverClass, String driverUrl, String user,
			String pwd) {
		// Any failure is printed and null is returned, so callers must check for null.
		try {
			/* 加载驱动 */
			Class.forName(driverClass);
			return DriverManager.getConnection(driverUrl, user, pwd);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取数据库连接
	 * 
	 * @param properties
	 *            配置文件
	 * @param driverClassNameKey
	 * @param driverUrlKey
	 * @param userNameKey
	 * @param passwordKey
	 * @return 数据库连接
	 */
	public static Connection getConnection(Properties properties, String driverClassNameKey,
			String driverUrlKey, String userNameKey, String passwordKey) {
		// The four parameters are property keys, not values; each value is read from properties.
		try {
			Properties props = new Properties();
			// 获取驱动
			Class.forName(properties.getProperty(driverClassNameKey));
			// 获取数据库连接url
			String url = properties.getProperty(driverUrlKey);
			// 设置用户name
			props.setProperty("user", properties.getProperty(userNameKey));
			// 设置用户password
			props.setProperty("password", properties.getProperty(passwordKey));
			// Driver flags so that column and table REMARKS come back filled in; without them
			// getTableName2Remark can return empty remarks.
			props.setProperty("remarks","true"); //设置可以获取remarks信息    
			props.setProperty("useInformationSchema","true");//设置可以获取tables remarks信息
			// 连接数据库
			return DriverManager.getConnection(url, props);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
