/*
 * Checks CommonType constants against a live connection and through getObject, which coerces
 * loosely typed values into each type's Java class.
 */
package com.data.access.common;

import com.data.access.TestDB;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import static org.junit.jupiter.api.Assertions.*;

class CommonTypeTest {

	@Test
	void bigintBindsSqlNull() throws Exception {
		try (Connection conn = TestDB.dataSource().getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT ? IS NULL, ?")) {
			CommonType.BIGINT.setValue(ps, 1, null);
			CommonType.BIGINT.setValue(ps, 2, 7L);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertTrue(rs.getBoolean(1));
				assertEquals(7L, (long) CommonType.BIGINT.getValue(rs, 2));
			}
		}
	}

	@Test
	void getObjectCoercesLooseValues() {
		// A double is truncated toward zero, so 3.9 becomes 3.
		assertEquals(3L, CommonType.BIGINT.getObject(3.9));
		assertEquals(12L, CommonType.BIGINT.getObject("12"));
		// 4294967297 is 2^32 + 1, and narrowing it to int keeps only the low 32 bits, which gives
		// 1.
		assertEquals(1, CommonType.INT.getObject(4294967297L));
		// The all-zero datetime string maps to null instead of a Timestamp.
		assertNull(CommonType.DATETIME.getObject("0000-00-00 00:00:00"));
		assertEquals(java.sql.Timestamp.valueOf("2020-01-02 03:04:05"), CommonType.DATETIME.getObject("2020-01-02 03:04:05"));
		assertEquals(java.sql.Date.valueOf("2020-01-02"), CommonType.DATE.getObject("2020-01-02"));
		assertThrows(NumberFormatException.class, () -> CommonType.INT.getObject("abc"));
		assertThrows(com.data.access.exception.ValidValueException.class, () -> CommonType.DATE.getObject(1));
		assertEquals(java.sql.Time.valueOf("03:04:05"), CommonType.TIME.getObject("03:04:05"));
		java.sql.Timestamp stamp = java.sql.Timestamp.valueOf("2020-01-02 03:04:05.123456");
		// A value that is already of the target class comes back as the same instance, so its
		// microseconds are kept.
		assertSame(stamp, CommonType.DATETIME.getObject(stamp));
		assertSame(stamp, CommonType.TIMESTAMP.getObject(stamp));
		assertEquals(new java.sql.Timestamp(5), CommonType.DATETIME.getObject(new java.util.Date(5)));
	}
}
