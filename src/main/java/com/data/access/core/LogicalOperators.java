/*
 * Turns a comparison option and its parameter values into the SQL fragment that follows a column
 * name. A static initializer fills a map from each LogicalOptions value to an ILogicalValue
 * renderer once, when the class loads. getLogicalString looks up the option and renders the
 * fragment. Each fragment starts with a space, so it can be appended straight after the column
 * text.
 */
package com.data.access.core;

import com.data.access.inter.ILogicalValue;
import com.data.access.inter.IParamValue;
import com.data.access.option.LogicalOptions;

import java.util.HashMap;
import java.util.Map;

public class LogicalOperators {
    /**
     * Filled only in the static block below, and getLogicalString only reads it.
     */
    private static final Map<LogicalOptions, ILogicalValue> logicalMaps =
            new HashMap<LogicalOptions, ILogicalValue>();
    private static final String Equal = " = ";
    private static final String NotEqual = " != ";
    private static final String GreaterThan = " > ";
    private static final String LessThan = " < ";
    private static final String GreaterThanOrEqual = " >= ";
    private static final String LessThanOrEqual = " <= ";
    /**
     * The %s slots take placeholder text from the values. For example, two values that render as ?
     * give " BETWEEN ? AND ?".
     */
    private static final String BetweenAnd = " BETWEEN %s AND %s";
    /**
     * There is only one slot, so the first value's holder text must already cover the whole list.
     */
    private static final String In = " IN(%s)";
    private static final String NotIn = " NOT IN(%s)";
    private static final String Like = " LIKE ";
    private static final String NotLike = " NOT Like ";
    private static final String ISNULL = " IS NULL";
    private static final String ISNOTNULL = " IS NOT NULL";

    static {

        logicalMaps.put(LogicalOptions.Equal, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                // For example, if values[0].toHolderValue() returns ?, this yields " = ?".
                // Operators that read values[0] throw ArrayIndexOutOfBoundsException on an empty
                // array.
                return Equal.concat(values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.NotEqual, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return NotEqual.concat(values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.GreaterThan, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return GreaterThan.concat(values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.LessThan, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return LessThan.concat(values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.GreaterThanOrEqual, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return GreaterThanOrEqual.concat(values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.LessThanOrEqual, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return LessThanOrEqual.concat(values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.BetweenAnd, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                // Needs at least two values: the lower bound first and the upper bound second.
                return String.format(BetweenAnd, values[0].toHolderValue(), values[1].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.In, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return String.format(In, values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.NotIn, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return String.format(NotIn, values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.Like, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return Like.concat(values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.NotLike, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return NotLike.concat(values[0].toHolderValue());
            }
        });

        logicalMaps.put(LogicalOptions.ISNULL, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                // Ignores values entirely, so the array may be empty or null.
                return ISNULL;
            }
        });

        logicalMaps.put(LogicalOptions.ISNOTNULL, new ILogicalValue() {
            public String toValue(IParamValue[] values) {
                return ISNOTNULL;
            }
        });
    }

    public static String getLogicalString(LogicalOptions locgicalOption, IParamValue[] paramValues) {
        // An option with no entry gives a null renderer, and this line then throws a
        // NullPointerException.
        return logicalMaps.get(locgicalOption).toValue(paramValues);
    }

}
