/*
 * Shared setup for the database tests. It builds a MySQL data source for the local test schema,
 * rebuilds the schema from test_schema.sql and constructs the generated DBContext on a new session
 * factory. Tests call reset first so that every test starts from the same tables, with the static
 * DAOs bound to a fresh factory.
 */
package com.data.access;

import com.data.access.core.DBSessionFactory;
import com.data.access.testdb.data.DBContext;
import com.data.access.testdb.domain.TestUser;
import com.mysql.cj.jdbc.MysqlDataSource;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;
import java.util.Scanner;

/**
 * The test database that scripts/mariadb.sh creates, reloaded from test_schema.sql and joined to
 * the generated DBContext as a user joins them.
 */
public class TestDB {
	public static final String URL = "jdbc:mysql://localhost:3306/data_access_test?nullCatalogMeansCurrent=true";

	public static MysqlDataSource dataSource() {
		MysqlDataSource dataSource = new MysqlDataSource();
		dataSource.setUrl(URL);
		dataSource.setUser("data_access");
		dataSource.setPassword("data_access");
		return dataSource;
	}

	public static TestUser newUser(String name, Integer age) {
		TestUser u = new TestUser();
		u.setName(name);
		u.setAge(age);
		return u;
	}

	/** The connection settings of the generator's test configuration. */
	public static Properties generatorProperties() throws Exception {
		Properties properties = new Properties();
		try (InputStream in = TestDB.class.getResourceAsStream("/generator.properties")) {
			properties.load(in);
		}
		return properties;
	}

	public static DBSessionFactory reset() throws Exception {
		MysqlDataSource dataSource = dataSource();
		try (InputStream in = TestDB.class.getResourceAsStream("/test_schema.sql");
				Connection conn = dataSource.getConnection(); Statement st = conn.createStatement()) {
			// The \A delimiter makes next() return the whole script at once. The script is then
			// split on every semicolon, so ';' may appear only where it ends a statement, and the
			// blank piece after the last one is skipped.
			for (String sql : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";")) {
				if (!sql.trim().isEmpty())
					st.execute(sql);
			}
		}
		DBSessionFactory factory = new DBSessionFactory(dataSource);
		// Constructing DBContext binds its static DAOs to this factory, which every later test
		// call relies on.
		new DBContext(factory);
		return factory;
	}
}
