/*
 * Tests that SelectStatement builds SQL which, run against a freshly reset test database, returns
 * the expected rows. setUp seeds five users and linked orders before each test. names() runs a
 * name-only select with a given filter, ordered by id, so results follow insertion order. One test
 * checks a join with grouping, having, ordering and paging; the other checks how chained and
 * bracketed filter expressions combine.
 */
package com.data.access.statement;

import com.data.access.TestDB;
import com.data.access.expression.CompositeExpression;
import com.data.access.inter.IExpression;
import com.data.access.testdb.data.DBContext;
import com.data.access.testdb.data.TestOrderDataObject;
import com.data.access.testdb.data.TestUserDataObject;
import com.data.access.testdb.domain.TestOrder;
import com.data.access.testdb.domain.TestUser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class SelectStatementTest {
	TestUserDataObject user = DBContext.DataObjects.TestUser;
	TestOrderDataObject order = DBContext.DataObjects.TestOrder;

	@BeforeEach
	void setUp() throws Exception {
		// Reset first so each test sees only the five users and four orders seeded below.
		TestDB.reset();
		// u1 gets orders 10.00 and 5.00 (sum 15) and u2 two of 20.00 (sum 40); u3 and x get none,
		// so an inner join drops them.
		addUser("u1", 10, "10.00", "5.00");
		addUser("u2", 20, "20.00", "20.00");
		addUser("u3", 30);
		addUser("x", 10);
		// A user with no age, the only row the isNull filter matches.
		TestUser noAge = new TestUser();
		noAge.setName("n");
		DBContext.TestUser.insert(noAge);
	}

	/**
	 * Inserts the user first and reads its id afterwards, so each order's userId refers to that
	 * user; amounts are parsed into exact BigDecimal values.
	 */
	void addUser(String name, Integer age, String... amounts) {
		TestUser u = new TestUser();
		u.setName(name);
		u.setAge(age);
		DBContext.TestUser.insert(u);
		for (String amount : amounts) {
			TestOrder o = new TestOrder();
			o.setUserId(u.getId());
			o.setAmount(new BigDecimal(amount));
			DBContext.TestOrder.insert(o);
		}
	}

	List<String> names(IExpression filter) {
		List<String> names = new ArrayList<>();
		// Ordering by id keeps results in insertion order: u1, u2, u3, x, n.
		for (TestUser u : DBContext.TestUser.selectList(new SelectStatement(user).select(user.name)
				.where(filter).orderBy(user.id.asc()).build()))
			names.add(u.getName());
		return names;
	}

	@Test
	void joinGroupsSumsAndFiltersWithHaving() {
		// age > 5 passes u1 and u2 after the inner join; both sums exceed 10, so both groups
		// survive having, and name descending puts u2 before u1.
		SqlStatement statement = new SelectStatement(user).innerJoin(order, user.id.eqField(order.userId))
				.where(new CompositeExpression(user.age.gt(5))).select(user.name, order.amount.sum("total")).groupBy(user.name)
				.having(order.amount.sum(null).gt(new BigDecimal("10"))).orderBy(user.name.desc()).limit(0, 10)
				.build();
		// The CompositeExpression wraps the where condition in brackets; the SQL text is the
		// failure message.
		assertTrue(statement.getDynamicSql().contains("WHERE (t_test_user.age > ?)"), statement.getDynamicSql());
		List<Map<String, Object>> rows = DBContext.TestUser.selectMaps(statement);
		assertEquals(2, rows.size());
		assertEquals("u2", rows.get(0).get("name"));
		// compareTo rather than equals, so a scale difference such as 40 against 40.00 does not
		// fail the check.
		assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) rows.get(0).get("total")));
		assertEquals("u1", rows.get(1).get("name"));
		assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) rows.get(1).get("total")));
	}

	@Test
	void expressionsChainAndBracket() {
		assertEquals(Arrays.asList("u1", "u2", "x"), names(user.age.eq(10).or(user.age.eq(20))));
		assertEquals(Arrays.asList("u1", "x"), names(user.age.lt(25).and(user.age.lt(15))));
		assertEquals(Arrays.asList("u1", "u3"), names(user.age.in(10, 30).and(user.name.like("u%"))));
		assertEquals(Arrays.asList("u2", "u3"), names(user.age.betweenAnd(15, 30)));
		assertEquals(Arrays.asList("n"), names(user.age.isNull()));
		// Chaining adds no brackets, so AND binds first: age = 10 OR (age = 20 AND name LIKE
		// 'u%'), which still admits x.
		assertEquals(Arrays.asList("u1", "u2", "x"), names(user.age.eq(10).or(user.age.eq(20)).and(user.name.like("u%"))));
		// Wrapping the OR in CompositeExpression brackets it, so the LIKE filter now drops x.
		assertEquals(Arrays.asList("u1", "u2"),
				names(new CompositeExpression(user.age.eq(10).or(user.age.eq(20))).and(user.name.like("u%"))));
	}
}
