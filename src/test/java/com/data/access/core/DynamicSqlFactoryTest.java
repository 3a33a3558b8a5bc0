/*
 * Tests DynamicSqlFactory's raw SQL with #{...} placeholders. Methods without a 2 suffix fill the
 * placeholders by name from a map or bean; methods ending in 2 fill them in order from varargs. It
 * covers list expansion inside IN, nulls, byte arrays, mapping rows onto a class by column label,
 * and the errors raised for bad parameters. setUp reloads the schema and inserts ann 30, bob 40
 * and cid 50.
 */
package com.data.access.core;

import com.data.access.TestDB;
import com.data.access.exception.SqlParamValueException;
import com.data.access.testdb.data.DBContext;
import com.data.access.testdb.domain.TestUser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class DynamicSqlFactoryTest {

	/** Another class that rows are mapped onto, by column label. */
	public static class NameAge {
		private String userName;
		private Integer age;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public Integer getAge() {
			return age;
		}

		public void setAge(Integer age) {
			this.age = age;
		}
	}

	@BeforeEach
	void setUp() throws Exception {
		TestDB.reset();
		// The six placeholders take the six arguments in order, so the insert yields three rows.
		assertEquals(3, DynamicSqlFactory.update2("INSERT INTO t_test_user(name, age) VALUES (#{a}, #{b}), (#{c}, #{d}), (#{e}, #{f})",
				"ann", 30, "bob", 40, "cid", 50));
	}

	@Test
	void namedParametersFromMapAndBean() {
		Map<String, Object> params = new HashMap<>();
		params.put("age", 31);
		params.put("name", "ann");
		assertEquals(1, DynamicSqlFactory.update("UPDATE t_test_user SET age = #{age} WHERE name = #{name}", params));

		NameAge bean = new NameAge();
		bean.setUserName("ann");
		// A bean supplies values through its properties, so #{userName} is read with getUserName.
		Map<String, Object> row = DynamicSqlFactory.selectMap("SELECT name, age FROM t_test_user WHERE name = #{userName}", bean);
		assertEquals(31, row.get("age"));

		params.put("names", Arrays.asList("ann", "cid"));
		// The list bound to #{names} expands into one placeholder per element. ann's age is now
		// 31, which is not above 31, so only cid remains.
		List<Map<String, Object>> rows = DynamicSqlFactory.selectMapList(
				"SELECT name FROM t_test_user WHERE name IN (#{names}) AND age > #{age} ORDER BY id", params);
		assertEquals(1, rows.size());
		assertEquals("cid", rows.get(0).get("name"));

		params.put("age", null);
		// A null map value is bound as SQL NULL, and the update still matches ann's row.
		assertEquals(1, DynamicSqlFactory.update("UPDATE t_test_user SET age = #{age} WHERE name = #{name}", params));
		params.put("bytes", new byte[] {1, 2, 3});
		// A byte array is bound as binary, so LENGTH reports its three bytes.
		assertEquals(3, ((Number) DynamicSqlFactory.selectMap("SELECT LENGTH(#{bytes}) AS n", params).get("n")).intValue());
	}

	@Test
	void positionalParametersAndListExpansion() {
		List<Map<String, Object>> rows = DynamicSqlFactory.selectMapList2(
				"SELECT name FROM t_test_user WHERE age > #{min} AND name IN (#{names}) ORDER BY id", 30,
				Arrays.asList("ann", "bob", "cid"));
		assertEquals(2, rows.size());
		assertEquals("bob", rows.get(0).get("name"));
		assertEquals(40, DynamicSqlFactory.selectMap2("SELECT age FROM t_test_user WHERE name = #{n}", "bob").get("age"));
		assertEquals(1, DynamicSqlFactory.update2("UPDATE t_test_user SET age = #{a} WHERE name = #{n}", null, "bob"));
		assertEquals(3, ((Number) DynamicSqlFactory.selectMap2("SELECT LENGTH(#{b}) AS n", new byte[] {1, 2, 3}).get("n")).intValue());
		assertEquals(java.sql.Timestamp.valueOf("2020-01-02 03:04:05"),
				DynamicSqlFactory.selectMap2("SELECT CAST('2020-01-02 03:04:05' AS DATETIME) AS t").get("t"));
	}

	@Test
	void badParametersThrow() {
		SqlParamValueException unknown = assertThrows(SqlParamValueException.class,
				() -> DynamicSqlFactory.selectMap("SELECT name FROM t_test_user WHERE age = #{nope}", Collections.singletonMap("age", 1)));
		assertTrue(unknown.getMessage().contains("nope"));
		assertThrows(SqlParamValueException.class,
				() -> DynamicSqlFactory.selectMap2("SELECT name FROM t_test_user WHERE age = #{a}", 1, 2));
		assertThrows(SqlParamValueException.class,
				() -> DynamicSqlFactory.selectMapList2("SELECT name FROM t_test_user WHERE name IN (#{names})", Collections.emptyList()));
	}

	@Test
	void rowsMapOntoAnotherClass() {
		// The alias userName lets the row map onto NameAge's property, because columns are matched
		// by label.
		NameAge one = DynamicSqlFactory.selectObject2("SELECT name AS userName, age FROM t_test_user WHERE age = #{a}", NameAge.class, 40);
		assertEquals("bob", one.getUserName());
		assertEquals(40, (int) one.getAge());
		List<NameAge> all = DynamicSqlFactory.selectObjectList("SELECT name AS userName, age FROM t_test_user ORDER BY id", null, NameAge.class);
		assertEquals(3, all.size());
		assertEquals("cid", all.get(2).getUserName());

		TestUser bob = DBContext.TestUser.selectList(DBContext.DataObjects.TestUser.name.eq("bob")).get(0);
		// selectByClass runs a built statement and maps the row onto a class other than the DAO's
		// entity.
		NameAge byClass = DBContext.TestUser.selectByClass(new com.data.access.statement.SelectStatement(DBContext.DataObjects.TestUser)
				.select(DBContext.DataObjects.TestUser.name.as("userName"), DBContext.DataObjects.TestUser.age)
				.where(DBContext.DataObjects.TestUser.id.eq(bob.getId())).build(), NameAge.class);
		assertEquals("bob", byClass.getUserName());
		assertEquals(40, (int) byClass.getAge());
		// Only the requested field is selected, so the map holds just the name entry.
		Map<String, Object> map = DBContext.TestUser.selectMapById(bob.getId(), DBContext.DataObjects.TestUser.name);
		assertEquals(Collections.singletonMap("name", "bob"), map);
	}
}
