/*
 * Exercises BaseDao through the generated TestUser DAO: key write-back on insert; selects by id,
 * ids, expression and entity; full, selective and self-operator updates; deletes; batches; paging;
 * and error wrapping. setUp resets the schema before every test, so auto-increment ids start over
 * and each count below covers only the rows that test inserts.
 */
package com.data.access.core;

import com.data.access.TestDB;
import com.data.access.domain.DataPage;
import com.data.access.exception.RunntimeSQLException;
import com.data.access.inter.IExpression;
import com.data.access.option.Operators;
import com.data.access.statement.DeleteStatement;
import com.data.access.statement.InsertStatement;
import com.data.access.statement.SqlStatement;
import com.data.access.statement.UpdateStatement;
import com.data.access.testdb.data.DBContext;
import com.data.access.testdb.data.TestUserDataObject;
import com.data.access.testdb.domain.TestUser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.data.access.TestDB.newUser;
import static org.junit.jupiter.api.Assertions.*;

class BaseDaoTest {
	BaseDao<TestUser, Long> dao;
	TestUserDataObject user = DBContext.DataObjects.TestUser;

	@BeforeEach
	void setUp() throws Exception {
		TestDB.reset();
		dao = DBContext.TestUser;
	}

	/**
	 * Inserts users named u1, u2 and so on, with ages ten times their number (10, 20, 30 for three
	 * users). It returns their generated ids in insertion order.
	 */
	List<Long> insertUsers(int count) {
		List<Long> ids = new ArrayList<>();
		for (int i = 1; i <= count; i++) {
			TestUser u = newUser("u" + i, i * 10);
			dao.insert(u);
			ids.add(u.getId());
		}
		return ids;
	}

	@Test
	void insertWritesGeneratedKeysBack() {
		TestUser a = newUser("a", 20);
		a.setScore(new BigDecimal("9.50"));
		assertEquals(1, dao.insert(a));
		assertNotNull(a.getId());
		TestUser read = dao.selectById(a.getId());
		assertEquals("a", read.getName());
		assertEquals(new BigDecimal("9.50"), read.getScore());

		TestUser b = newUser("b", null);
		assertEquals(1, dao.insertSelective(b));
		// The ids are consecutive because the table is fresh and each insert takes the next
		// auto-increment value.
		assertEquals(a.getId() + 1, (long) b.getId());
		assertNull(dao.selectById(b.getId()).getAge());

		Map<String, Object> map = new HashMap<>();
		map.put("name", "c");
		map.put("age", 5);
		// A map is inserted by column name, and the generated key is put back into it under id.
		assertEquals(1, dao.insert(map));
		assertEquals(b.getId() + 1, ((Number) map.get("id")).longValue());

		TestUser d = newUser("d", 4);
		// A prebuilt statement is cloned and passed with the entity; the key is still written back
		// to d, as the lookup by d.getId() shows.
		assertEquals(1, dao.insert(new InsertStatement(user).within(user.name, user.id).build().clone(), d, null));
		assertEquals("d", dao.selectById(d.getId()).getName());
	}

	@Test
	void selectsByIdsFilterAndEntity() {
		List<Long> ids = insertUsers(3);
		assertEquals(2, dao.selectListByIds(Arrays.asList(ids.get(0), ids.get(2))).size());
		List<TestUser> older = dao.selectList(user.age.gt(15));
		assertEquals(2, older.size());
		assertEquals(2, dao.count(user.age.gt(15)));
		// The null age is left out of the entity filter, so only the name u2 narrows the match.
		TestUser filter = newUser("u2", null);
		List<TestUser> byEntity = dao.selectList(filter);
		assertEquals(1, byEntity.size());
		assertEquals(ids.get(1), byEntity.get(0).getId());
		assertEquals(1, dao.count(filter));
		// Both appended filters apply together: of the ages 10, 20 and 30, only 20 is above 15 and
		// below 25.
		SqlStatement twoFilters = user.getBaseSelect().clone();
		twoFilters.appendFilter(user.age.gt(15));
		twoFilters.appendFilter(user.age.lt(25));
		assertEquals(1, dao.selectList(twoFilters).size());
		assertNull(dao.selectById(-1L));
	}

	@Test
	void updatesByIdSelectiveAndByIds() {
		List<Long> ids = insertUsers(3);
		TestUser first = dao.selectById(ids.get(0));
		first.setName("first");
		first.setAge(null);
		// updateById writes every field, so the null age replaces the stored 10.
		assertEquals(1, dao.updateById(first));
		assertNull(dao.selectById(ids.get(0)).getAge());

		TestUser partial = new TestUser();
		partial.setId(ids.get(1));
		partial.setAge(99);
		// The selective form writes only non-null fields, so the name stays u2 while the age
		// becomes 99.
		assertEquals(1, dao.updateSelectiveById(partial));
		TestUser second = dao.selectById(ids.get(1));
		assertEquals("u2", second.getName());
		assertEquals(99, (int) second.getAge());

		// The first entity holds the new values and the second is the filter, which matches the
		// row named u3.
		assertEquals(1, dao.updateSelective(newUser("renamed", null), newUser("u3", null)));
		assertEquals("renamed", dao.selectById(ids.get(2)).getName());

		TestUser all = newUser("same", 1);
		assertEquals(2, dao.updateByIds(all, Arrays.asList(ids.get(0), ids.get(1))));
		assertEquals(2, dao.count(user.name.eq("same")));

		assertEquals(1, dao.update(new UpdateStatement(user).setSelf(user.age, Operators.ADD, 5)
				.where(user.id.eq(ids.get(0))).build()));
		// setSelf produces age = age + ?, so the age of 1 set by updateByIds becomes 6.
		assertEquals(6, (int) dao.selectById(ids.get(0)).getAge());

		// Naming user.age makes the null age part of the update, so both rows end up with a NULL
		// age.
		assertEquals(2, dao.updateByIds(newUser("nulled", null), Arrays.asList(ids.get(0), ids.get(1)), user.age));
		assertEquals(2, dao.count(user.age.isNull()));
	}

	@Test
	void deletesByFilterIdIdsAndAll() {
		List<Long> ids = insertUsers(5);
		// eq() with no value leaves a bare placeholder in the generated SQL.
		assertEquals("DELETE FROM t_test_user WHERE age = ?", new DeleteStatement(user).where(user.age.eq()).build().getDynamicSql());
		// The ages run from 10 to 50, so only the first user matches.
		assertEquals(1, dao.delete(user.age.eq(10)));
		assertEquals(1, dao.deleteById(ids.get(1)));
		assertEquals(2, dao.deleteByIds(Arrays.asList(ids.get(2), ids.get(3))));
		// The casts choose between the entity and expression overloads of count, and null counts
		// every row.
		assertEquals(1, dao.count((TestUser) null));
		assertEquals(1, dao.deleteAll());
		assertEquals(0, dao.count((IExpression) null));
	}

	@Test
	void batchInsertAndUpdate() {
		List<TestUser> users = Arrays.asList(newUser("x", 1), newUser("y", 2), newUser("z", 3));
		// batchInsert returns one update count per entity and writes each generated id back; the
		// lookups below rely on those ids.
		assertArrayEquals(new int[] {1, 1, 1}, dao.batchInsert(users));
		for (TestUser u : users)
			assertEquals(u.getName(), dao.selectById(u.getId()).getName());
		for (TestUser u : users)
			u.setAge(u.getAge() + 100);
		dao.batchUpdateById(users);
		assertEquals(3, dao.count(user.age.gt(100)));
	}

	@Test
	void pages() {
		List<Long> ids = insertUsers(5);
		// Pages are 1-based. The four users older than 10 split into pages of two, so page 2 holds
		// the third and fourth of them.
		DataPage<TestUser> page = dao.getDataPage(user.age.gt(10), user.id.asc(), 2, 2, null, null, user.dataFields());
		assertEquals(4, page.getCount());
		assertEquals(Arrays.asList(ids.get(3), ids.get(4)), idsOf(page.getDataList()));
		DataPage<TestUser> empty = dao.getDataPage(user.age.gt(100), user.id.asc(), 1, 2, null, null, user.dataFields());
		assertEquals(0, empty.getCount());
		// With no matching rows the list stays null rather than empty.
		assertNull(empty.getDataList());

		// Page 3 of size 2 over five rows holds only the fifth row.
		assertEquals(Arrays.asList(ids.get(4)), idsOf(dao.getPageList(null, user.id.asc(), 3, 2, null, null, user.dataFields())));
		assertEquals(Arrays.asList(ids.get(0), ids.get(1)), idsOf(dao.getTopList(null, null, null, 2, user.dataFields())));
		// With the third id as the anchor, passing 1 returns the next two ids upward, while
		// passing 0 returns the two below it, nearest first. getDescPageListById gives the mirror
		// result.
		assertEquals(Arrays.asList(ids.get(3), ids.get(4)),
				idsOf(dao.getAscPageListById(null, ids.get(2), 1, 2, null, null, user.dataFields())));
		assertEquals(Arrays.asList(ids.get(1), ids.get(0)),
				idsOf(dao.getAscPageListById(null, ids.get(2), 0, 2, null, null, user.dataFields())));
		assertEquals(Arrays.asList(ids.get(1), ids.get(0)),
				idsOf(dao.getDescPageListById(null, ids.get(2), 1, 2, null, null, user.dataFields())));
		assertEquals(Arrays.asList(ids.get(3), ids.get(4)),
				idsOf(dao.getDescPageListById(null, ids.get(2), 0, 2, null, null, user.dataFields())));
	}

	static List<Long> idsOf(List<TestUser> users) {
		List<Long> ids = new ArrayList<>();
		for (TestUser u : users)
			ids.add(u.getId());
		return ids;
	}

	@Test
	void failingStatementIsWrappedWithTheMethodName() {
		// Sixty characters exceed the 50-character name column, so the database rejects the
		// insert.
		TestUser tooLong = newUser(new String(new char[60]).replace('\0', 'x'), 1);
		RunntimeSQLException ex = assertThrows(RunntimeSQLException.class, () -> dao.insert(tooLong));
		// The SQLException arrives wrapped in RunntimeSQLException, whose message is
		// baseDao.update.
		assertEquals("baseDao.update", ex.getMessage());
		assertTrue(ex.getCause() instanceof java.sql.SQLException);
	}
}
