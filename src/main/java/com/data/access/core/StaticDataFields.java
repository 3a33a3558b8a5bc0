/*
 * Holds two shared integer fields for a limit clause, one for the start and one for the length.
 * They belong to no entity, so getValue always returns null and setValue ignores its value.
 */
package com.data.access.core;

import com.data.access.common.CommonType;
import com.data.access.inter.IDataField;

public class StaticDataFields {
	public static IDataField<Integer> limitBeginField = new DataField<Object, Integer>("begin", "begin", CommonType.INTEGER, null) {

		@Override
		public Integer getValue(Object entity) {
			return null;
		}

		@Override
		public void setValue(Object entity, Integer value) {
		}

	};

	public static IDataField<Integer> limitLengthField = new DataField<Object, Integer>("begin", "begin", CommonType.INTEGER, null) {

		@Override
		public Integer getValue(Object entity) {
			return null;
		}

		@Override
		public void setValue(Object entity, Integer value) {
		}

	};
}
