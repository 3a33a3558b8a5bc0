/*
 * Sort directions, named in lower case like their SQL keywords.
 */
package com.data.access.option;

/**
 * 排序操作符
 */
public enum OrderByOptions {
	asc,
	desc
}
