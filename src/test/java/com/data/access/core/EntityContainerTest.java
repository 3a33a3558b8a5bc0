/*
 * Tests transactions through BaseDao, EntityContainer and ConnectionProxy, and the save events
 * that EntityContainer fires for inserts, updates and deletes. A Recorder registered for TestUser
 * collects the changed entities. Through getUpdateList and getDeleteList it also collects the rows
 * as they were before each change. Because the callback map is static, tearDown clears it so that
 * one test's recorder cannot see another test's writes.
 */
package com.data.access.core;

import com.data.access.TestDB;
import com.data.access.testdb.data.DBContext;
import com.data.access.testdb.domain.TestUser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.data.access.TestDB.newUser;
import static org.junit.jupiter.api.Assertions.*;

class EntityContainerTest {

	@BeforeEach
	void setUp() throws Exception {
		TestDB.reset();
	}

	@AfterEach
	void tearDown() {
		EntityContainer.entitySaveCallBackMap.clear();
	}

	@Test
	void rollbackLeavesNoRowAndCommitKeepsIt() throws Exception {
		BaseDao<TestUser, Long> dao = DBContext.TestUser;
		dao.beginTran();
		dao.insert(newUser("gone", 1));
		// The count inside the open transaction already sees the uncommitted row.
		assertEquals(1, dao.count((TestUser) null));
		dao.rollback();
		assertEquals(0, dao.count((TestUser) null));

		dao.beginTran();
		dao.insert(newUser("kept", 1));
		dao.commit();
		EntityContainer.beginTransaction();
		EntityContainer.insert(newUser("kept too", 2));
		EntityContainer.commitTransaction();
		// One row comes from the DAO transaction and one from EntityContainer's; both were
		// committed.
		assertEquals(2, dao.count((TestUser) null));

		ConnectionProxy auto = new ConnectionProxy(TestDB.dataSource());
		Connection connection = auto.getConnection();
		// commit(true) closes the connection afterwards, and rollback(true) does the same below.
		auto.commit(true);
		assertTrue(connection.isClosed());
		connection = auto.getConnection();
		auto.rollback(true);
		assertTrue(connection.isClosed());
	}

	static class Recorder extends EntitySaveEvent {
		List<Object> added = new ArrayList<>();
		List<Object> updated = new ArrayList<>();
		List<Object> updateOriginals = new ArrayList<>();
		List<Object> deleted = new ArrayList<>();
		List<Object> deleteOriginals = new ArrayList<>();

		Recorder() {
			super(true, true);
		}

		@Override
		public void add(List<?> entities) {
			added.addAll(entities);
		}

		@Override
		public void update(List<?> entities) {
			updated.addAll(entities);
			updateOriginals.addAll(getUpdateList());
		}

		@Override
		public void delete(List<Object> ids) {
			deleted.addAll(ids);
			deleteOriginals.addAll(getDeleteList());
		}
	}

	@Test
	void saveEventGetsChangesWithTheOriginalRows() {
		Recorder recorder = new Recorder();
		EntityContainer.addSaveEvent(TestUser.class, recorder);
		TestUser a = newUser("a", 1);
		EntityContainer.insert(a);
		Map<String, Object> b = new HashMap<>();
		b.put("name", "b");
		// The map is inserted by column name and reaches the event as a TestUser entity.
		EntityContainer.batchInsertSelective(TestUser.class, Collections.singletonList(b));
		assertEquals(2, recorder.added.size());
		assertSame(a, recorder.added.get(0));
		assertEquals("b", ((TestUser) recorder.added.get(1)).getName());

		a.setAge(2);
		EntityContainer.update(a);
		// The original row still holds age 1, while the updated entity carries age 2.
		assertEquals(1, ((TestUser) recorder.updateOriginals.get(0)).getAge().intValue());
		assertSame(a, recorder.updated.get(0));

		// updateByIds also reports the row as it stood before, with age 2.
		EntityContainer.updateByIds(newUser("c", 3), Arrays.<Object>asList(a.getId()));
		assertEquals(2, ((TestUser) recorder.updateOriginals.get(1)).getAge().intValue());
		assertEquals("c", DBContext.TestUser.selectById(a.getId()).getName());
		// The selective update leaves out the null name, so the name stays c, and it reports the
		// prior age of 3.
		EntityContainer.updateSelectiveByIds(newUser(null, 4), Arrays.<Object>asList(a.getId()));
		assertEquals(3, ((TestUser) recorder.updateOriginals.get(2)).getAge().intValue());

		EntityContainer.deleteById(TestUser.class, a.getId());
		assertEquals(Arrays.<Object>asList(a.getId()), recorder.deleted);
		// The event receives the deleted ids, plus the row before deletion, which is still named
		// c.
		assertEquals("c", ((TestUser) recorder.deleteOriginals.get(0)).getName());
		assertNull(DBContext.TestUser.selectById(a.getId()));
	}
}
