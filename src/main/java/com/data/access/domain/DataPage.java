/*
 * Carries one page of query results together with the total number of matching rows across all
 * pages. The list is null when nothing matches.
 */
package com.data.access.domain;

import java.util.List;

/**
 * 分页数据：总数与当前页的数据
 *
 * @param <E>
 */
public class DataPage<E> {
	private int count;
	private List<E> dataList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<E> getDataList() {
		return dataList;
	}

	public void setDataList(List<E> dataList) {
		this.dataList = dataList;
	}
}
