/*
 * Holds one generated SQL string with its ordered parameter objects and turns it into final SQL at
 * run time. The constructor records which parameters are dynamic and still have no value;
 * builderSql2 assigns its arguments to those by position, while builderSql looks up list
 * parameters by name in a map or reads them from an entity. List parameters are spliced into the
 * text with String.format, so their format markers must appear in dynamicValues order. The append
 * methods extend the SQL text and parameter list after construction, always at the end, and clone
 * gives a copy with cloned parameter objects.
 */
package com.data.access.statement;

import com.data.access.common.StatementType;
import com.data.access.common.Utils;
import com.data.access.core.OrderDataField;
import com.data.access.exception.SqlParamValueException;
import com.data.access.inter.IDataField;
import com.data.access.inter.IExpression;
import com.data.access.inter.IParamValue;
import com.data.access.parameter.DynamicMultiParamValue;
import com.data.access.parameter.DynamicParamValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * sql语句核心对象，生成sql语句，创建由该对象控制。
 */
@SuppressWarnings("Duplicates")
public class SqlStatement {

    /**
     * SQL text that may still hold format markers for list values; the append methods replace it
     * with longer text.
     */
    private String dynamicSql;

    private StatementType type;

    /**
     * Parameter objects in the order their placeholders appear in dynamicSql; may be null through
     * the constructors.
     */
    private List<IParamValue> dynamicValues;

    /**
     * Null for statements built through the two shorter constructors.
     */
    private List<IDataField<?>> queryDataFields;

    /**
     * True once the SQL has a WHERE, so appendFilter adds AND rather than WHERE.
     */
    private boolean isAppendFilter;

    private IDataField autoIncrementField;

    /**
     * Subset of dynamicValues that were dynamic and unset when scanned; stays null while
     * dynamicValues is null until appendFilter builds it.
     */
    private List<IParamValue> runtimeDynamicValues = null;

    /**
     * 构建对象
     * @param dynamicSql        sql语句
     * @param type              sql语句类型 {@link StatementType}
     * @param dynamicValues     sql语句参数值映射对象集合
     * @param queryDataFields   查询结果集映射对象
     * @param isAppendFilter    是否附加 sql 语句参数对象（即是否存在过滤条件）。
     */
    public SqlStatement(String dynamicSql, StatementType type, List<IParamValue> dynamicValues, List<IDataField<?>> queryDataFields, boolean isAppendFilter) {
        this.dynamicSql = dynamicSql;
        this.type = type;
        this.dynamicValues = dynamicValues;
        this.queryDataFields = queryDataFields;
        this.isAppendFilter = isAppendFilter;
        // Example: with parameters [p1 already holding a value, p2 dynamic and unset], only p2
        // enters the runtime list, so builderSql2 then expects exactly one argument.
        if (dynamicValues != null) {
            IParamValue tempParamValue = null;
            this.runtimeDynamicValues = new ArrayList<IParamValue>();
            for (int i = 0; i < this.dynamicValues.size(); i++) {
                tempParamValue = this.dynamicValues.get(i);
                if (tempParamValue.isDynamicValue() && tempParamValue.getValue() == null) {
                    this.runtimeDynamicValues.add(tempParamValue);
                }
            }
        }
    }

    /**
     * 构建对象
     * @param dynamicSql        sql语句
     * @param type              sql语句类型 {@link StatementType}
     * @param dynamicValues     sql语句参数值映射对象集合
     * @param isAppendFilter    是否附加 sql 语句参数对象（即是否存在过滤条件）。
     */
    public SqlStatement(String dynamicSql, StatementType type, List<IParamValue> dynamicValues, boolean isAppendFilter) {
        this(dynamicSql, type, dynamicValues, null, isAppendFilter);
    }

    /**
     * 构建对象
     * @param dynamicSql        sql语句
     * @param type              sql语句类型 {@link StatementType}
     * @param dynamicValues     sql语句参数值映射对象集合
     * @param isAppendFilter    是否附加 sql 语句参数对象（即是否存在过滤条件）。
     * @param autoIncrementField 自增字段。
     */
    public SqlStatement(String dynamicSql, StatementType type, List<IParamValue> dynamicValues, boolean isAppendFilter, IDataField autoIncrementField) {
        // The shorter constructor is reused, so the runtime list is computed before the
        // auto-increment field is stored.
        this(dynamicSql, type, dynamicValues, null, isAppendFilter);

        this.autoIncrementField = autoIncrementField;
    }


    public StatementType getType() {
        return type;
    }

    public List<IParamValue> getDynamicValues() {
        return dynamicValues;
    }

    public List<IDataField<?>> getQueryDataFields() {
        return queryDataFields;
    }

    public String getDynamicSql() {
        return dynamicSql;
    }

    public IDataField getAutoIncrementField() {
        return this.autoIncrementField;
    }

    /**
     * 生成占位符对应的sql语句
     *
     * @param paramObject  参数对象。
     * @param parameterMap 参数映射对象,（ps:parameterMap 中存在key 时候返回key 对应的值，key 不存在时候返回参数对象对应的值）。
     * @return 返回生成的sql语句
     */
    public String builderSql(Object paramObject, Map<String, Object> parameterMap) {
        // Only multi-value parameters still without a value take part; their order follows
        // dynamicValues and so the order of the format markers.
        List<IParamValue> tempParamValues = null;
        for (IParamValue paramValue : this.dynamicValues) {
            if (paramValue instanceof DynamicMultiParamValue && paramValue.getValue() == null) {
                if (tempParamValues == null) {
                    tempParamValues = new ArrayList<IParamValue>();
                }
                tempParamValues.add(paramValue);
            }
        }

        // has list parameter
        if (tempParamValues != null) {
            String tempFieldName = null;
            Object tempObject = null;

            String[] builderHolderVals = new String[tempParamValues.size()];

            int i = 0;
            for (IParamValue paramValue : tempParamValues) {
                tempObject = null;
                // The alias name wins as the lookup key; an empty alias falls back to the field
                // name.
                tempFieldName = paramValue.getAliasName();
                if (Utils.isEmpty(tempFieldName)) {
                    tempFieldName = paramValue.getDataField().fieldName();
                }
                if (parameterMap != null) {
                    tempObject = parameterMap.get(tempFieldName);
                }

                // parameter Map 对象中不存在时再从实体对象中取值
                if (tempObject == null && paramObject != null) {

                    // Reached only when the map gives null, so a key mapped to null also falls
                    // back to the entity.
                    tempObject = paramValue.getDataField().getMetaObjectValue(paramObject);
                }

                if (tempObject == null) {
                    // A missing value becomes an empty string, so its marker is replaced by
                    // nothing.
                    builderHolderVals[i] = "";
                } else {
                    builderHolderVals[i] = Utils.buiderInHolderValues(tempObject);
                }
                i++;
            }

            // The String[] is passed as the varargs array, so each element fills the next format
            // marker in order.
            return String.format(this.dynamicSql, builderHolderVals);
        }

        // Without list parameters the SQL is returned unchanged, with no formatting pass.
        return this.dynamicSql;
    }

    /**
     * 生成占位符对应的sql语句
     *
     * @param params 参数值集合
     * @return 返回生成的sql语句
     */
    public String builderSql2(Object... params) {
        List<IParamValue> tempParamValues = null;
        IParamValue tempParamValue = null;

        List<IParamValue> realDynamicValues = new ArrayList<IParamValue>();

        // Arguments are positional: the k-th runtime parameter met while walking dynamicValues
        // takes params[k]. Example: dynamicValues [a fixed, b runtime, c runtime] with
        // builderSql2(1, 2) sets b=1 and c=2.
        if (this.runtimeDynamicValues != null && this.runtimeDynamicValues.size() > 0) {
            for (int i = 0; i < this.dynamicValues.size(); i++) {
                tempParamValue = this.dynamicValues.get(i);
                if (this.runtimeDynamicValues.contains(tempParamValue)) {
                    // The value is written into the stored parameter object, which stays in the
                    // runtime list, so a later call overwrites it; separate callers need separate
                    // statements, such as ones from clone().
                    tempParamValue.setValue(params[realDynamicValues.size()]);

                    realDynamicValues.add(tempParamValue);
                    if (tempParamValue instanceof DynamicMultiParamValue) {
                        if (tempParamValues == null) {
                            tempParamValues = new ArrayList<IParamValue>();
                        }
                        tempParamValues.add(tempParamValue);
                    }
                }
            }
        }

        // The count must match exactly, so extra arguments are rejected here.
        if (realDynamicValues.size() != params.length) {
            throw new SqlParamValueException("parameter name,value count is not same.(" + realDynamicValues.size() + "!=" + params.length + ")");
        }

        // has list parameter
        if (tempParamValues != null) {
            String[] builderHolderVals = new String[tempParamValues.size()];

            int i = 0;
            for (IParamValue paramValue : tempParamValues) {
                // A null argument for a list parameter leaves its marker empty, as in builderSql.
                if (paramValue.getValue() == null) {
                    builderHolderVals[i] = "";
                } else {
                    builderHolderVals[i] = Utils.buiderInHolderValues(paramValue.getValue());
                }
                i++;
            }

            return String.format(this.dynamicSql, builderHolderVals);
        }
        return this.dynamicSql;
    }

    /**
     * 克隆当前对象
     * @return 返回当前复制后的对象
     */
    @Override
    public SqlStatement clone() {
        // Each parameter is cloned, so values set on the copy through builderSql2 go to its own
        // parameter objects; the SQL string and the queryDataFields list are passed to the copy as
        // the same references.
        List<IParamValue> paramValues = new ArrayList<IParamValue>();
        for (IParamValue pv : this.dynamicValues) {
            paramValues.add(pv.clone());
        }

        // The auto-increment field is carried to the clone, so the generated key is still read.
        SqlStatement statement = new SqlStatement(dynamicSql, type, paramValues, queryDataFields, isAppendFilter);
        statement.autoIncrementField = this.autoIncrementField;
        return statement;
    }

    /**
     * 给当前对象追加过滤条件。
     *
     * @param filterExpression 过滤条件表达式（即WHERE 部分的表达式部分）。
     */
    public void appendFilter(IExpression filterExpression) {
        // insert 语句不支持追加过滤条件
        if (this.type == StatementType.INSERT || filterExpression == null)
            return;

        // Because the clause goes at the end of the current SQL, call this before appendOrderBy or
        // appendLimit so the clauses keep SQL order.
        StringBuilder sb = new StringBuilder(this.dynamicSql);
        List<IExpression> dynamicExpressions = new ArrayList<IExpression>();

        // The flag is set right after, so a second appendFilter joins with AND.
        sb.append(this.isAppendFilter ? " AND " : " WHERE ");
        this.isAppendFilter = true;
        // The single-table parse is used, so column names are not table-qualified.
        filterExpression.parse(sb, dynamicExpressions);

        // Unlike build, the existing parameter list is passed in and the return value is not used.
        Utils.convertExpressionToDynamicValue(this.dynamicValues, dynamicExpressions);
        if (this.dynamicValues != null) {

            IParamValue tempParamValue = null;
            // With no runtime list yet it is built from scratch; otherwise only new unset dynamic
            // parameters are added, and contains keeps earlier entries from being listed twice.
            if (this.runtimeDynamicValues == null) {
                this.runtimeDynamicValues = new ArrayList<IParamValue>();
                for (int i = 0; i < this.dynamicValues.size(); i++) {
                    tempParamValue = this.dynamicValues.get(i);
                    if (tempParamValue.isDynamicValue() && tempParamValue.getValue() == null) {
                        this.runtimeDynamicValues.add(tempParamValue);
                    }
                }
            } else {
                for (int i = 0; i < this.dynamicValues.size(); i++) {
                    tempParamValue = this.dynamicValues.get(i);
                    if (tempParamValue.isDynamicValue() && tempParamValue.getValue() == null && !this.runtimeDynamicValues.contains(tempParamValue)) {
                        this.runtimeDynamicValues.add(tempParamValue);
                    }
                }
            }
        }

        this.dynamicSql = sb.toString();
    }

    /**
     * 添加orderBy 排序字段
     *
     * @param orderDataFields order by 排序字段集合
     */
    public void appendOrderBy(OrderDataField... orderDataFields) {
        // Only SELECT statements accept ORDER BY; other types return unchanged.
        if (this.type != StatementType.SELECT) {
            return;
        }

        StringBuilder sb = new StringBuilder(this.dynamicSql);
        sb.append(" order by ");
        for (OrderDataField orderDataField : orderDataFields) {
            // Plain column names are written, as in the single-table form.
            sb.append(orderDataField.getDataField().columName());
            sb.append(" ");
            sb.append(orderDataField.getOrderOption());
            if (orderDataField != orderDataFields[orderDataFields.length - 1]) {
                sb.append(",");
            }
        }
        this.dynamicSql = sb.toString();
    }

    /**
     * 添加分页表达式字段
     *
     * @param begin  起始位置
     * @param length 数据长度
     */
    public void appendLimit(int begin, int length) {
        // The numbers are written straight into the text, so no parameters are added.
        this.dynamicSql = this.dynamicSql.concat(String.format(" limit %d,%d ", begin, length));
    }

    /**
     * 添加分页表达式字段
     *
     * @param begin  起始位置
     * @param length 数据长度
     */
    public void appendLimit(DynamicParamValue<Integer> begin, DynamicParamValue<Integer> length) {
        // Placeholders and parameters are appended at the end, begin first and then length;
        // dynamicValues must not be null here, and these two are not added to
        // runtimeDynamicValues, so builderSql2 does not assign them from its arguments.
        this.dynamicSql = this.dynamicSql.concat(" limit ?,? ");
        this.dynamicValues.add(begin);
        this.dynamicValues.add(length);
    }
}
