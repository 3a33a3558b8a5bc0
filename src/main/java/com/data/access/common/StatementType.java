/*
 * Four constants, one for each SQL statement kind.
 */
package com.data.access.common;

/**
 *语句类型：包含增删改查四种类型
 * 
 */
public enum StatementType {
	SELECT,INSERT,UPDATE,DELETE;
}
