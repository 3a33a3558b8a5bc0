/*
 * Combines an array of parameter placeholders into a single String value.
 */
package com.data.access.inter;

/**
 * 逻辑值组合成String类型
 * 
 *
 */
public interface ILogicalValue {
	String toValue(IParamValue[] paramValues);
}
