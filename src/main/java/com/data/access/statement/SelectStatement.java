/*
 * Builds a SELECT statement through chained calls and turns it into a SqlStatement. The
 * constructor fixes the FROM object, and each join registers its data object in selectDataObjects,
 * which select() then fills with columns; where, and, or, groupBy, having, orderBy and limit only
 * store their parts. build() picks a single-table or a multi-table rendering depending on whether
 * any join was added. Both renderings write the clauses in SQL order and collect the
 * parameter-bearing expressions as they go, so the parameter list follows the placeholder order,
 * with the LIMIT values last.
 */
package com.data.access.statement;

import com.data.access.common.StatementType;
import com.data.access.common.Utils;
import com.data.access.core.OrderDataField;
import com.data.access.core.StaticDataFields;
import com.data.access.domain.JoinObject;
import com.data.access.inter.IDataField;
import com.data.access.inter.IDataObject;
import com.data.access.inter.IExpression;
import com.data.access.inter.IParamValue;
import com.data.access.inter.IStatement;
import com.data.access.option.JoinOptions;
import com.data.access.parameter.DynamicParamValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * select 语句对象。
 */
public class SelectStatement implements IStatement {
    //查询的数据对象及对应查询的字段集合
    private Map<IDataObject, List<IDataField>> selectDataObjects = new HashMap<IDataObject, List<IDataField>>();
    //where part
    private IExpression filterExpression;
    //orderby part
    private OrderDataField[] orderDataFields;
    //group by part
    private IDataField[] groupDataFields;
    //having part
    private IExpression havingExpression;
    //limit start
    private IParamValue limitBaginParam;
    //limit length
    private IParamValue limitLengthParm;
    //from data object
    private IDataObject fromDataObject;
    //join data object
    private List<JoinObject> joinObjects = new ArrayList<JoinObject>();

    /**
     * The FROM object is set here and cannot be replaced afterwards, since from() ignores later
     * calls once a FROM object exists.
     */
    public SelectStatement(IDataObject _fromDataObject) {
        from(_fromDataObject);
    }

    /**
     * 设置查询字段
     *
     * @param dataFields 数据字段集合
     * @return 语句对象
     */
    public SelectStatement select(IDataField... dataFields) {
        // Each field is filed under its own data object; a field whose data object was never
        // registered by the constructor or a join finds no list and is dropped without error, so
        // add joins before selecting their columns.
        List<IDataField> fields = null;
        for (IDataField dataField : dataFields) {
            fields = this.selectDataObjects.get(dataField.dataObject());
            if (fields != null)
                fields.add(dataField);
        }
        return this;
    }

    /**
     * 设置查询的主表对象，一个select 语句中只可以一个主表对象。
     *
     * @param dataObject from 对象。
     * @return 语句对象
     */
    public SelectStatement from(IDataObject dataObject) {
        //from 对象只能设置一次
        if (this.fromDataObject != null) {
            // A second call leaves both the FROM object and selectDataObjects untouched.
            return this;
        }
        this.fromDataObject = dataObject;
        // The containsKey check keeps an already registered list, and the fields selected into it,
        // from being replaced by an empty one.
        if (!this.selectDataObjects.containsKey(dataObject)) {
            //初始化数据对象及对应查询的字段集合
            this.selectDataObjects.put(dataObject, new ArrayList<IDataField>());
        }
        return this;
    }

    /**
     * inner join dataOject,filterExpression
     *
     * @param innerObject      数据对象
     * @param filterExpression on 部分
     * @return 语句对象
     */
    public SelectStatement innerJoin(IDataObject innerObject, IExpression filterExpression) {
        // Joins are kept in call order, which is the order buildManyTable writes them after FROM.
        this.joinObjects.add(new JoinObject(innerObject, JoinOptions.INNER, filterExpression));
        if (!this.selectDataObjects.containsKey(innerObject)) {
            //初始化数据对象及对应查询的字段集合
            this.selectDataObjects.put(innerObject, new ArrayList<IDataField>());
        }
        return this;
    }

    /**
     * left join dataOject,filterExpression
     *
     * @param leftObject       数据对象
     * @param filterExpression on 部分
     * @return 语句对象
     */
    public SelectStatement leftJoin(IDataObject leftObject, IExpression filterExpression) {
        this.joinObjects.add(new JoinObject(leftObject, JoinOptions.LEFT, filterExpression));
        if (!this.selectDataObjects.containsKey(leftObject)) {
            //初始化数据对象及对应查询的字段集合
            this.selectDataObjects.put(leftObject, new ArrayList<IDataField>());
        }
        return this;
    }

    /**
     * right join dataOject,filterExpression
     *
     * @param rightObject      数据对象
     * @param filterExpression on 部分
     * @return 语句对象
     */
    public SelectStatement rightJoin(IDataObject rightObject, IExpression filterExpression) {
        this.joinObjects.add(new JoinObject(rightObject, JoinOptions.RIGHT, filterExpression));
        if (!this.selectDataObjects.containsKey(rightObject)) {
            //初始化数据对象及对应查询的字段集合
            this.selectDataObjects.put(rightObject, new ArrayList<IDataField>());
        }
        return this;
    }

    /**
     * cross join DataObject
     *
     * @param crossObject 数据对象
     * @return 语句对象
     */
    public SelectStatement crossJoin(IDataObject crossObject) {
        // buildManyTable writes ON only when a join has a filter expression, and none is given
        // here.
        this.joinObjects.add(new JoinObject(crossObject, JoinOptions.CROSS));
        if (!this.selectDataObjects.containsKey(crossObject)) {
            //初始化数据对象及对应查询的字段集合
            this.selectDataObjects.put(crossObject, new ArrayList<IDataField>());
        }
        return this;
    }

    /**
     * 设置where 部分的过滤表达式
     *
     * @param filterExpression where 部分的过滤表达式
     * @return 语句对象
     */
    public SelectStatement where(IExpression filterExpression) {
        // Replaces any earlier filter, including one built up by and() or or().
        this.filterExpression = filterExpression;

        return this;
    }

    /**
     * 附加AND 表达式
     *
     * @param expressions 表达式集合
     * @return 语句对象
     */
    public SelectStatement and(IExpression... expressions) {
        // When no filter exists, the first expression becomes the filter and only the rest are
        // chained onto it, so at least one expression is then required. Example: and(a, b) on a
        // fresh statement stores a and then calls a.and(b).
        int i = 0;
        if (this.filterExpression == null) {
            this.filterExpression = expressions[i];
            i++;
        }
        for (; i < expressions.length; i++) {
            // and() is called on the stored filter object and its return value is not used, so the
            // expression is expected to record the addition itself.
            this.filterExpression.and(expressions[i]);
        }
        return this;
    }

    /**
     * 附加OR 表达式
     *
     * @param expressions 表达式集合
     * @return 语句对象
     */
    public SelectStatement or(IExpression... expressions) {
        // Same pattern as and(): with no filter, expressions[0] becomes the filter and only the
        // remaining ones are joined with OR.
        int i = 0;
        if (this.filterExpression == null) {
            this.filterExpression = expressions[i];
            i++;
        }
        for (; i < expressions.length; i++) {
            this.filterExpression.or(expressions[i]);
        }
        return this;
    }


    /**
     * 设置 order by 部分的排序字段集合
     *
     * @param orderDataFields order by 部分的排序字段集合
     * @return 语句对象
     */
    public SelectStatement orderBy(OrderDataField... orderDataFields) {
        // A null array leaves any earlier ORDER BY in place.
        if (orderDataFields == null) {
            return this;
        }
        List<OrderDataField> listOrderDataFields = new ArrayList<OrderDataField>();

        // Null entries are dropped, and if every entry is null the stored ORDER BY stays
        // unchanged. Example: orderBy(a, null, b) stores [a, b].
        for (OrderDataField orderFiled : orderDataFields) {
            if (orderFiled != null) {
                listOrderDataFields.add(orderFiled);
            }
        }
        if (listOrderDataFields.size() > 0) {
            this.orderDataFields = new OrderDataField[listOrderDataFields.size()];
            listOrderDataFields.toArray(this.orderDataFields);
        }
        return this;
    }

    /**
     * 设置group by 部分的分组字段集合
     *
     * @param groupDataFields group by 部分的分组字段集合
     * @return 语句对象
     */
    public SelectStatement groupBy(IDataField... groupDataFields) {
        // The array is stored as given, so a later change to it by the caller shows up in the
        // built SQL.
        this.groupDataFields = groupDataFields;
        return this;
    }

    /**
     * 设置having 表达式对象
     *
     * @param havingExpression having表达式
     * @return 语句对象
     */
    public SelectStatement having(IExpression havingExpression) {
        this.havingExpression = havingExpression;
        return this;
    }

    /**
     * 分页数据
     *
     * @param begin  开始位置
     * @param length 数据长度
     * @return 语句对象
     */
    public SelectStatement limit(int begin, int length) {
        // Both values are fixed now; the parameter objects use the shared limit fields and no
        // alias name.
        this.limitBaginParam = new DynamicParamValue<Integer>(StaticDataFields.limitBeginField, null, begin);
        this.limitLengthParm = new DynamicParamValue<Integer>(StaticDataFields.limitLengthField, null, length);
        return this;
    }

    /**
     * 分页数据 数据的起始位置对应参数名称,数据长度对应参数名称
     *
     * @param beginName  起始位置在map 集合中对应的名称。
     * @param lengthName 数据长度在map 集合中对应的名称。
     * @return 语句对象
     */
    public SelectStatement limit(String beginName, String lengthName) {
        // Only the names are given here; the begin and length values are looked up under these
        // names later.
        this.limitBaginParam = new DynamicParamValue<Integer>(StaticDataFields.limitBeginField, beginName);
        this.limitLengthParm = new DynamicParamValue<Integer>(StaticDataFields.limitLengthField, lengthName);
        return this;
    }

    /**
     * @param beginParam  分页起始位置
     * @param lengthParam 分页数据长度
     * @return 语句对象
     */
    public SelectStatement limit(IParamValue beginParam, IParamValue lengthParam) {
        // build checks only the begin parameter before also using the length parameter, so both
        // must be non-null together.
        this.limitBaginParam = beginParam;
        this.limitLengthParm = lengthParam;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SqlStatement build() {
        // Any join, including a cross join, switches to the multi-table form, which writes
        // table-qualified column names and the join clauses.
        if (this.joinObjects.size() == 0) {
            return buildOneTable();
        } else {
            return buildManyTable();
        }
    }

    /**
     * 构建单表的sql 语句对象
     *
     * @return 返回sql语句对象
     */
    SqlStatement buildOneTable() {
        // Each parse call adds the expressions that carry parameters; WHERE is parsed before
        // HAVING, so the entries follow the same order as their placeholders in the SQL text.
        List<IExpression> dynamicExpressions = new ArrayList<IExpression>();
        StringBuilder sb = new StringBuilder();

        List<IDataField> tempDataFields = null;
        List<IDataField<?>> queryFields = new ArrayList<IDataField<?>>();

        boolean isWhere = false;

        sb.append("SELECT ");
        // Columns come out in HashMap iteration order, not registration order; queryFields is
        // filled in the same loop, so its order matches the SELECT column order.
        for (Map.Entry<IDataObject, List<IDataField>> entry : this.selectDataObjects.entrySet()) {
            tempDataFields = entry.getValue();
            for (IDataField dataField : tempDataFields) {
                sb.append(dataField.columName());
                sb.append(" as `");
                sb.append(dataField.fieldName());
                sb.append("`,");

                queryFields.add(dataField);
            }
        }
        // Overwrites the trailing comma of the last column with a space. Example: "SELECT id as
        // `id`,name as `name`," becomes "SELECT id as `id`,name as `name` " before FROM is
        // appended.
        sb.setCharAt(sb.length() - 1, ' ');
        sb.append("FROM ");
        sb.append(this.fromDataObject.tableName());

        if (this.filterExpression != null) {
            sb.append(" WHERE ");
            // isWhere tells the SqlStatement that a WHERE is present, so appendFilter later adds
            // AND instead of a second WHERE.
            isWhere = true;

            // The single-table parse is used, matching the unqualified column names above.
            this.filterExpression.parse(sb, dynamicExpressions);
        }

        //group by parse
        if (this.groupDataFields != null) {
            sb.append(" GROUP BY ");
            int groupIndex = 0;
            for (IDataField df : groupDataFields) {
                sb.append(df.columName());
                // Separator test is by position, so a repeated field still gets its comma.
                if (++groupIndex < this.groupDataFields.length) {
                    sb.append(",");
                }
            }
        }

        //having parse
        if (this.havingExpression != null) {
            sb.append(" HAVING ");
            this.havingExpression.parse(sb, dynamicExpressions);
        }

        if (this.orderDataFields != null) {
            sb.append(" ORDER BY ");
            for (OrderDataField orderDataField : this.orderDataFields) {
                sb.append(orderDataField.getDataField().columName());
                sb.append(" ");
                sb.append(orderDataField.getOrderOption());
                // The comma is skipped only for an entry that is the same object as the final
                // array element.
                if (orderDataField != this.orderDataFields[this.orderDataFields.length - 1]) {
                    sb.append(",");
                }
            }
        }

        // The parameter list is built from the collected expressions before LIMIT is written, so
        // the two LIMIT parameters land at its end, matching their placeholders at the end of the
        // SQL.
        List<IParamValue> dynamicValues = Utils.convertExpressionToDynamicValue(null, dynamicExpressions);

        if (this.limitBaginParam != null) {
            sb.append(" LIMIT ");
            // Begin comes before length, giving the LIMIT offset,count form.
            sb.append(this.limitBaginParam.toHolderValue());
            sb.append(",");
            sb.append(this.limitLengthParm.toHolderValue());

            dynamicValues.add(this.limitBaginParam);
            dynamicValues.add(this.limitLengthParm);
        }

        return new SqlStatement(sb.toString(), StatementType.SELECT, dynamicValues, queryFields, isWhere);
    }

    /**
     * 构建多表连接的sql 语句对象
     *
     * @return 返回sql语句对象
     */
    SqlStatement buildManyTable() {
        // Mirrors buildOneTable, but qualifies every column with fullColumnName and parses
        // expressions with parseManyTable, so names stay distinct across the joined tables.
        List<IExpression> dynamicExpressions = new ArrayList<IExpression>();
        StringBuilder sb = new StringBuilder();

        List<IDataField> tempDataFields = null;
        List<IDataField<?>> queryFields = new ArrayList<IDataField<?>>();
        boolean isWhere = false;

        sb.append("SELECT ");
        for (Map.Entry<IDataObject, List<IDataField>> entry : this.selectDataObjects.entrySet()) {
            tempDataFields = entry.getValue();
            for (IDataField dataField : tempDataFields) {
                sb.append(dataField.fullColumnName());
                sb.append(" as `");
                sb.append(dataField.fieldName());
                sb.append("`,");

                queryFields.add(dataField);
            }
        }

        sb.setCharAt(sb.length() - 1, ' ');
        sb.append("FROM ");
        sb.append(this.fromDataObject.tableName());
        // Joins are written in call order; ON expressions are parsed before WHERE, so their
        // parameters come first in dynamicExpressions.
        for (JoinObject joinObject : this.joinObjects) {
            // No spaces are added around the join keyword text here, so any spacing comes from the
            // value itself.
            sb.append(joinObject.getJoinOp().getValue());
            sb.append(joinObject.getDataObject().tableName());
            if (joinObject.getFilterExpression() != null) {
                sb.append(" ON ");
                joinObject.getFilterExpression().parseManyTable(sb, dynamicExpressions);
            }
        }

        if (this.filterExpression != null) {
            sb.append(" WHERE ");
            isWhere = true;

            this.filterExpression.parseManyTable(sb, dynamicExpressions);
        }
        //group by parse
        if (this.groupDataFields != null) {
            sb.append(" GROUP BY ");
            for (IDataField df : groupDataFields) {
                sb.append(df.fullColumnName());
                // As in ORDER BY, the comma is skipped for any entry that is the same object as
                // the last array element.
                if (df != this.groupDataFields[this.groupDataFields.length - 1]) {
                    sb.append(",");
                }
            }
        }

        //having parse
        if (this.havingExpression != null) {
            sb.append(" HAVING ");
            this.havingExpression.parseManyTable(sb, dynamicExpressions);
        }

        if (this.orderDataFields != null) {
            sb.append(" order by ");
            for (OrderDataField orderDataField : this.orderDataFields) {
                sb.append(orderDataField.getDataField().fullColumnName());
                sb.append(" ");
                sb.append(orderDataField.getOrderOption());
                if (orderDataField != this.orderDataFields[this.orderDataFields.length - 1]) {
                    sb.append(",");
                }
            }
        }

        // As in the single-table form, the LIMIT parameters are appended after the expression
        // parameters, begin first and then length.
        List<IParamValue> dynamicValues = Utils.convertExpressionToDynamicValue(null, dynamicExpressions);

        if (this.limitBaginParam != null) {
            sb.append(" limit ");
            sb.append(this.limitBaginParam.toHolderValue());
            sb.append(",");
            sb.append(this.limitLengthParm.toHolderValue());

            dynamicValues.add(this.limitBaginParam);
            dynamicValues.add(this.limitLengthParm);
        }

        return new SqlStatement(sb.toString(), StatementType.SELECT, dynamicValues, queryFields, isWhere);
    }

}
