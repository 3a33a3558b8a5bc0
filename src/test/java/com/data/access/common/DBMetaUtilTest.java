/*
 * Verifies that DBMetaUtil reads tables, columns, primary keys and comments from the test schema
 * over a JDBC connection. It also checks that, when another database holds a table of the same
 * name, the table of the connection's own database is the one read.
 */
package com.data.access.common;

import com.data.access.TestDB;
import com.data.access.domain.Column;
import com.data.access.domain.Table;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class DBMetaUtilTest {

	@Test
	void readsTablesColumnsKeysAndRemarks() throws Exception {
		TestDB.reset();
		Map<String, Table> tables = new HashMap<>();
		try (Connection conn = DBUtil.getConnection(TestDB.generatorProperties())) {
			for (Table table : DBMetaUtil.getAllTables(conn))
				tables.put(table.getTableName(), table);
		}
		// The reset schema holds four tables. t_test_log has no primary key, so getPrimary returns
		// null for it.
		assertEquals(4, tables.size());
		Table user = tables.get("t_test_user");
		assertEquals("测试用户", user.getTableDisplayName());
		assertEquals("id", user.getPrimary().getName());
		assertTrue(user.getPrimary().isAutoIncrement());
		List<Column> columns = user.getColumns();
		assertEquals(7, columns.size());
		Column name = columns.get(1);
		assertEquals("name", name.getName());
		assertEquals("VARCHAR", name.getTypeName());
		// The whole column comment is kept, including the part after the space.
		assertEquals("姓名 全名", name.getRemark());
		assertEquals(50, name.getColumnSize());
		// Order is 1-based: name is the second column and sits at list index 1.
		assertEquals(2, name.getOrder());
		assertTrue(name.isIsnull());
		assertFalse(name.isPrimary());
		Column score = columns.get(3);
		assertEquals("DECIMAL", score.getTypeName());
		assertEquals(2, score.getDecimalDigit());
		assertNull(tables.get("t_test_log").getPrimary());

		String text = user.toString();
		assertTrue(text.contains("t_test_user"), text);
		for (Column column : columns)
			assertTrue(text.contains(column.toString()), text);
		assertTrue(text.contains("create_time"), text);
	}

	@Test
	void readsOnlyTheTableOfTheCurrentDatabase() throws Exception {
		TestDB.reset();
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/data_access_test", "data_access", "data_access");
				Statement st = conn.createStatement()) {
			// A table with the same name but a different shape is created in another database. The
			// assertions below expect the current database's four-column table keyed on code, not
			// this one.
			st.execute("CREATE OR REPLACE TABLE developer_center.t_test_code (title INT NOT NULL, PRIMARY KEY (title))");
			try {
				Table code = DBMetaUtil.getAllTables(conn, Collections.singletonList("t_test_code")).get(0);
				assertEquals(4, code.getColumns().size());
				assertEquals("code", code.getPrimary().getName());
				assertFalse(code.getColumns().get(1).isPrimary());
			} finally {
				// The drop sits in finally so that a failed assertion does not leave the extra
				// table behind.
				st.execute("DROP TABLE developer_center.t_test_code");
			}
		}
	}
}
