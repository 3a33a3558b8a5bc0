package com.data.access.option;

/**
 * 聚合查询操作符
 */
public enum AggregateOptions {
    count, //统计数量,适合非空列
    sum,   //统计相加
    max,   //最大值
    min,   //最小值
    avg;   //平均值
}
