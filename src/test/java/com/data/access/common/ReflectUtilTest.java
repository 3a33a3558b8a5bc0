/*
 * Checks that ReflectUtil.batchSetValues copies the budget property, whose name contains the
 * letters get, from a value object onto each target in the list.
 */
package com.data.access.common;

import org.junit.jupiter.api.Test;

import java.util.Collections;

import static org.junit.jupiter.api.Assertions.*;

class ReflectUtilTest {

	public static class Budget {
		private Integer budget;

		public Integer getBudget() {
			return budget;
		}

		public void setBudget(Integer budget) {
			this.budget = budget;
		}
	}

	@Test
	void batchSetValuesCopiesAPropertyWhoseNameHoldsGet() {
		Budget values = new Budget();
		values.setBudget(5);
		Budget target = new Budget();
		ReflectUtil.batchSetValues(Collections.singletonList(target), values);
		assertEquals(5, (int) target.getBudget());
	}
}
