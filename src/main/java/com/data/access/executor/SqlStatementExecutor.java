/*
 * Runs SQL through JDBC prepared statements by three routes. The first takes a SqlStatement fed
 * from a parameter object or map. The second, the methods ending in 2, takes the same statements
 * fed from positional varargs. The third takes raw SQL strings whose #{name} markers are turned
 * into ? placeholders and bound by getPreparedStatement or getPreparedStatement2. Each public
 * method takes a connection from the IConnectionProxy, prepares, binds and executes a statement,
 * hands any result set to ResultSetHandler, and in finally closes the result set and statement
 * before calling relaseConnection. Inserts with an auto-increment field copy generated keys back
 * into their parameter object or map.
 */
package com.data.access.executor;

import com.data.access.common.CommonType;
import com.data.access.common.FieldType;
import com.data.access.common.ReflectUtil;
import com.data.access.common.StatementType;
import com.data.access.common.Utils;
import com.data.access.domain.ExecuteStatement;
import com.data.access.exception.SqlParamValueException;
import com.data.access.inter.IConnectionProxy;
import com.data.access.inter.IParamValue;
import com.data.access.inter.ISqlStatementExecutor;
import com.data.access.log.Log;
import com.data.access.log.LogFactory;
import com.data.access.resultset.ResultSetHandler;
import com.data.access.statement.SqlStatement;
import com.esotericsoftware.reflectasm.MethodAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps no instance fields; each call works only on its arguments, the two static patterns and the
 * static logger.
 */
public class SqlStatementExecutor implements ISqlStatementExecutor {
    /**
     * Matches a #{name} marker and captures the name in group 1. The lazy .+? stops at the first
     * closing brace, so #{a} and #{b} in one string are two matches, not one spanning both. An
     * empty #{} is not matched because at least one character is required.
     */
    final static Pattern dynamicParamPattern = Pattern
	    .compile("#\\{(.+?)\\}");
    /**
     * Matches the literal text (?) that is left where a marker was written inside parentheses, as
     * in IN (#{ids}) becoming IN (?). List and array values widen the first such group still
     * present.
     */
    final static Pattern multiParamPattern = Pattern.compile("\\(\\?\\)");
    static Log log = LogFactory.getLog(SqlStatementExecutor.class);

    /**
     * Runs one non-query statement and returns the driver's update count. When the statement has
     * an auto-increment field and a row was written, the first generated key is converted by that
     * field's type. It is stored in parameterObject if that is non-null, otherwise in parameterMap
     * under the field name. With neither source the key is read but kept nowhere.
     */
    @Override
    public int executeUpdate(IConnectionProxy connectionProxy, SqlStatement sqlStatement, Object parameterObject,
	    Map<String, Object> parameterMap) throws SQLException {
	Connection connection = null;
	PreparedStatement preparedStatement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    // index is the 1-based JDBC parameter position; the value each IParamValue returns is
	    // where the next one starts binding.
	    int index = 1, rowcount = 0;
	    boolean isAutoIncrement = false;
	    Object autoIncrementVal;
	    connection = connectionProxy.getConnection();
	    // INSERT text is never passed through builderSql, so an insert's placeholders are fixed
	    // and are filled only by the dynamic-values loop below.
	    if (sqlStatement.getType() == StatementType.INSERT) {
		sqlText = sqlStatement.getDynamicSql();
		if (sqlStatement.getAutoIncrementField() != null) {
		    isAutoIncrement = true;
		    // getGeneratedKeys further down depends on this flag being given when the statement is
		    // prepared; statements without an auto-increment field are prepared without it.
		    preparedStatement = connection.prepareStatement(sqlText,
			    Statement.RETURN_GENERATED_KEYS);
		} else {
		    preparedStatement = connection.prepareStatement(sqlText);
		}
	    } else {
		// With neither source there is nothing to build from, so the prebuilt dynamic SQL is used;
		// otherwise builderSql receives both sources and produces the text.
		if (parameterObject == null && parameterMap == null) {
		    sqlText = sqlStatement.getDynamicSql();
		} else {
		    sqlText = sqlStatement.builderSql(parameterObject, parameterMap);
		}
		preparedStatement = connection.prepareStatement(sqlText);
	    }
	    log.debug(sqlText);
	    // Binding happens after prepareStatement and before executeUpdate, in the order of
	    // getDynamicValues. Example: three values that each bind one placeholder fill positions 1,
	    // 2 and 3 and leave index at 4.
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(preparedStatement, index, parameterObject, parameterMap);
	    }
	    rowcount = preparedStatement.executeUpdate();
	    // rowcount > 0 skips key retrieval when nothing was written. Only the first generated-key
	    // row is read, which matches a single-row insert.
	    if (isAutoIncrement && rowcount > 0) {
		rs = preparedStatement.getGeneratedKeys();
		if (rs.next()) {
		    autoIncrementVal = sqlStatement.getAutoIncrementField().type().getValue(rs, 1);
		    if (parameterObject != null) {
			sqlStatement.getAutoIncrementField().setMetaObjectValue(parameterObject,
				autoIncrementVal);
		    } else if (parameterMap != null) {
			parameterMap.put(sqlStatement.getAutoIncrementField().fieldName(), autoIncrementVal);
		    }
		}
	    }
	    return rowcount;
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeUpdate", ex);
	    throw ex;
	} finally {
	    // Runs on every exit, including early returns and exceptions. It closes the result set,
	    // then the statement, then hands the connection back. If a close throws, the rest of this
	    // try is skipped, so the catch calls relaseConnection again to make sure the connection is
	    // still returned. The close error itself is printed, not rethrown.
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (preparedStatement != null) {
		    preparedStatement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Runs each statement as its own executeUpdate call with no parameters, in array order. Each
     * call takes and releases a connection through the proxy and is sent separately rather than as
     * one JDBC batch. Slot k holds statement k's count. An exception stops the loop, and
     * statements already executed are not undone here.
     */
    @Override
    public int[] executeBatchUpdate(IConnectionProxy connectionProxy, SqlStatement... sqlStatements)
	    throws SQLException {
	int[] retValue = new int[sqlStatements.length];
	for (int i = 0; i < sqlStatements.length; i++) {
	    retValue[i] = this.executeUpdate(connectionProxy, sqlStatements[i], null, null);
	}
	return retValue;
    }

    /**
     * Same one-call-per-statement loop, but each ExecuteStatement carries its own parameter
     * object, routed by runtime type. Example: a bean then a map call executeUpdate(proxy, s0,
     * bean, null) and then executeUpdate(proxy, s1, null, map). A null parameter object runs the
     * prebuilt SQL.
     */
    @Override
    public int[] executeBatchUpdate(IConnectionProxy connectionProxy, ExecuteStatement... executeStatements)
	    throws SQLException {
	int[] retValue = new int[executeStatements.length];
	for (int i = 0; i < executeStatements.length; i++) {
	    if (executeStatements[i].getParameterObject() == null) {
		retValue[i] = this.executeUpdate(connectionProxy, executeStatements[i].getSqlStatement(),
			null, null);
	    } else if (executeStatements[i].getParameterObject() instanceof Map) {
		retValue[i] = this.executeUpdate(connectionProxy, executeStatements[i].getSqlStatement(),
			null, (Map<String, Object>) executeStatements[i].getParameterObject());
	    } else {
		retValue[i] = this.executeUpdate(connectionProxy, executeStatements[i].getSqlStatement(),
			executeStatements[i].getParameterObject(), null);
	    }
	}
	return retValue;
    }

    /**
     * Binds one statement once per element of parameterObjects and sends all of them as a single
     * JDBC batch, returning the driver's counts. Every element is treated like the first: if
     * element 0 is a Map, all elements are cast to Map. For non-INSERT statements the text is
     * built once from element 0, so the SQL's shape must not depend on values that differ between
     * elements.
     */
    @Override
    public int[] executeBatchUpdate(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    List parameterObjects) throws SQLException {
	Connection connection = null;
	PreparedStatement preparedStatement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    boolean isMap = false, isAutoIncrement = false;
	    Object id = null;
	    connection = connectionProxy.getConnection();
	    if (parameterObjects != null && parameterObjects.size() > 0) {
		// Only element 0 is inspected; a list mixing maps and beans fails with a
		// ClassCastException in the binding loop.
		if (parameterObjects.get(0) instanceof Map) {
		    isMap = true;
		}
	    } else {// 如果没有参数，则认为所有参数已经内置，只执行一次。
		// executeUpdate gets and releases its own connection through the proxy; a count of 3 comes
		// back as the one-element array {3}.
		int rowcount = this.executeUpdate(connectionProxy, sqlStatement, null, null);
		if (rowcount > -1) {
		    return new int[] { rowcount };
		}
	    }
	    // As in executeUpdate, INSERT text is not rebuilt, and generated keys are requested only
	    // when an auto-increment field exists.
	    if (sqlStatement.getType() == StatementType.INSERT) {
		sqlText = sqlStatement.getDynamicSql();
		if (sqlStatement.getAutoIncrementField() != null) {
		    isAutoIncrement = true;
		    preparedStatement = connection.prepareStatement(sqlText, Statement.RETURN_GENERATED_KEYS);
		} else {
		    preparedStatement = connection.prepareStatement(sqlText);
		}
	    } else {
		// The unchecked cast assumes String keys; builderSql sees only the first element's values.
		if (isMap) {
		    sqlText = sqlStatement.builderSql(null, (Map<String, Object>) parameterObjects.get(0));
		} else {
		    sqlText = sqlStatement.builderSql(parameterObjects.get(0), null);
		}
		preparedStatement = connection.prepareStatement(sqlText);
	    }
	    log.debug(sqlText);
	    // index is reset to 1 for each element because every addBatch starts a fresh parameter
	    // set. Example: two elements with two one-placeholder values each bind positions 1 and 2
	    // twice, giving two batch entries.
	    for (Object parameterObj : parameterObjects) {
		index = 1;
		if (isMap) {
		    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
			index = dynamicValue.setPreparedStatementValue(preparedStatement, index, null,
				(Map<String, Object>) parameterObj);
		    }
		} else {
		    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
			index = dynamicValue.setPreparedStatementValue(preparedStatement, index, parameterObj,
				null);
		    }
		}
		preparedStatement.addBatch();
	    }
	    // executeBatch returns one entry per addBatch call in element order; a driver may report
	    // Statement.SUCCESS_NO_INFO (-2) instead of a real count.
	    int[] rows = preparedStatement.executeBatch();
	    // Unlike executeUpdate, no count is checked before reading keys. Key rows are matched to
	    // elements by position through a parallel iterator. Example: inserting beans A, B and C
	    // with keys 7, 8 and 9 sets A's field to 7, B's to 8 and C's to 9.
	    if (isAutoIncrement) {
		rs = preparedStatement.getGeneratedKeys();
		Iterator iterator = parameterObjects.iterator();
		if (isMap) {
		    while (rs.next()) {
			id = sqlStatement.getAutoIncrementField().type().getValue(rs, 1);
			((Map<String, Object>) iterator.next()).put(sqlStatement.getAutoIncrementField().fieldName(),
				id);
		    }
		} else {
		    while (rs.next()) {
			id = sqlStatement.getAutoIncrementField().type().getValue(rs, 1);
			sqlStatement.getAutoIncrementField().setMetaObjectValue(iterator.next(), id);
		    }
		}
	    }
	    return rows;
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeBatchUpdate", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (preparedStatement != null) {
		    preparedStatement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Returns column 1 of the first row as an int, or 0 when there is no row; later rows are
     * ignored. ResultSet.getInt maps SQL NULL to 0, so a NULL value and an empty result look the
     * same. The return inside try still runs finally, so everything is closed and released before
     * the caller sees the value.
     */
    @Override
    public int executeQueryIntValue(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Object parameterObject, Map<String, Object> parameterMap) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (parameterObject == null && parameterMap == null) {
		sqlText = sqlStatement.getDynamicSql();
	    } else {
		sqlText = sqlStatement.builderSql(parameterObject, parameterMap);
	    }
	    log.debug(sqlText);
	    // The SQL is built before a connection is taken. If builderSql throws, finally still calls
	    // relaseConnection even though getConnection was never reached.
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index, parameterObject, parameterMap);
	    }
	    rs = statement.executeQuery();
	    if (rs.next()) {
		return rs.getInt(1);
	    }
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryIntValue", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
	// Reached only when the query produced no row.
	return 0;
    }

    /**
     * Returns column 1 of the first row as whatever object the driver produces, or null when there
     * is no row or the value is SQL NULL. The cast to T is unchecked, so a wrong T surfaces as a
     * ClassCastException where the caller uses the value, not here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T executeQueryValue(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Object parameterObject, Map<String, Object> parameterMap) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (parameterObject == null && parameterMap == null) {
		sqlText = sqlStatement.getDynamicSql();
	    } else {
		sqlText = sqlStatement.builderSql(parameterObject, parameterMap);
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index, parameterObject, parameterMap);
	    }
	    rs = statement.executeQuery();
	    if (rs.next()) {
		return (T) rs.getObject(1);
	    }
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryValue", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
	return null;
    }

    /**
     * Converts the result through ResultSetHandler. When calzz is null only the SqlStatement is
     * passed; otherwise calzz is passed as well and the result needs no cast. The conversion runs
     * inside the return expression, before finally closes the result set, so the handler must
     * finish reading rows before it returns.
     */
    @Override
    public <T> T executeQueryEntity(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Object parameterObject, Map<String, Object> parameterMap, Class<T> calzz) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (parameterObject == null && parameterMap == null) {
		sqlText = sqlStatement.getDynamicSql();
	    } else {
		sqlText = sqlStatement.builderSql(parameterObject, parameterMap);
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index, parameterObject, parameterMap);
	    }
	    rs = statement.executeQuery();
	    // The null-calzz branch casts the handler's result to T unchecked.
	    if (calzz == null) {
		return (T) ResultSetHandler.toObject(rs, sqlStatement);
	    } else {
		return ResultSetHandler.toObject(rs, sqlStatement, calzz);
	    }
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryEntity", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Same flow as executeQueryEntity, returning the single Map that ResultSetHandler.toMap builds
     * from the result set.
     */
    @Override
    public Map<String, Object> executeQueryMap(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Object parameterObject, Map<String, Object> parameterMap) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (parameterObject == null && parameterMap == null) {
		sqlText = sqlStatement.getDynamicSql();
	    } else {
		sqlText = sqlStatement.builderSql(parameterObject, parameterMap);
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index, parameterObject, parameterMap);
	    }
	    rs = statement.executeQuery();
	    return ResultSetHandler.toMap(rs, sqlStatement);
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryMap", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Same flow again, returning the List of maps that ResultSetHandler.toMaps builds from the
     * result set.
     */
    @Override
    public List<Map<String, Object>> executeQueryMaps(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Object parameterObject, Map<String, Object> parameterMap) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (parameterObject == null && parameterMap == null) {
		sqlText = sqlStatement.getDynamicSql();
	    } else {
		sqlText = sqlStatement.builderSql(parameterObject, parameterMap);
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index, parameterObject, parameterMap);
	    }
	    rs = statement.executeQuery();
	    return ResultSetHandler.toMaps(rs, sqlStatement);
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryMaps", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * List form of executeQueryEntity. The null-calzz branch casts the handler's raw list to
     * List<T> unchecked, so element types are not checked here.
     */
    @Override
    public <T> List<T> executeQueryEntityList(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Object parameterObject, Map<String, Object> parameterMap, Class<T> calzz) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (parameterObject == null && parameterMap == null) {
		sqlText = sqlStatement.getDynamicSql();
	    } else {
		sqlText = sqlStatement.builderSql(parameterObject, parameterMap);
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index, parameterObject, parameterMap);
	    }
	    rs = statement.executeQuery();
	    // toObjects receives the SqlStatement so the handler can use the statement's own mapping
	    // when no class is given.
	    if (calzz == null) {
		return (List<T>) ResultSetHandler.toObjects(rs, sqlStatement);
	    } else {
		return ResultSetHandler.toObjects(rs, sqlStatement, calzz);
	    }
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryEntityList", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of executeUpdate. params reach the statement only through builderSql2, and
     * the binding loop passes no parameter source. There is no INSERT case: no generated keys are
     * requested and nothing is written back, only the count is returned. Failures are logged under
     * the label executeUpdate, the same as the object/map form.
     */
    @Override
    public int executeUpdate2(IConnectionProxy connectionProxy, SqlStatement sqlStatement, Object... params)
	    throws SQLException {
	Connection connection = null;
	PreparedStatement preparedStatement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    connection = connectionProxy.getConnection();
	    // A null or zero-length params array falls back to the prebuilt dynamic SQL, skipping
	    // builderSql2.
	    if (params != null && params.length > 0) {
		sqlText = sqlStatement.builderSql2(params);
	    } else {
		sqlText = sqlStatement.getDynamicSql();
	    }
	    preparedStatement = connection.prepareStatement(sqlText);
	    log.debug(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		// The two-argument overload gets only the statement and position and, as in the other
		// loops, returns the position the next value starts at.
		index = dynamicValue.setPreparedStatementValue(preparedStatement, index);
	    }
	    return preparedStatement.executeUpdate();
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeUpdate", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (preparedStatement != null) {
		    preparedStatement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of executeQueryIntValue with the same rule: column 1 of the first row, 0 for
     * no row or SQL NULL. It logs under the label executeQueryIntValue.
     */
    @Override
    public int executeQueryIntValue2(IConnectionProxy connectionProxy, SqlStatement sqlStatement, Object... params)
	    throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    // builderSql2 runs only when at least one value is given, before any connection is taken.
	    if (params != null && params.length > 0) {
		sqlText = sqlStatement.builderSql2(params);
	    } else {
		sqlText = sqlStatement.getDynamicSql();
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index);
	    }
	    rs = statement.executeQuery();
	    if (rs.next()) {
		return rs.getInt(1);
	    }
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryIntValue", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
	return 0;
    }

    /**
     * Positional form of executeQueryValue: the first row's column 1 with an unchecked cast to T,
     * or null for no row. It logs under the label executeQueryValue.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T executeQueryValue2(IConnectionProxy connectionProxy, SqlStatement sqlStatement, Object... params)
	    throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (params != null && params.length > 0) {
		sqlText = sqlStatement.builderSql2(params);
	    } else {
		sqlText = sqlStatement.getDynamicSql();
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index);
	    }
	    rs = statement.executeQuery();
	    if (rs.next()) {
		return (T) rs.getObject(1);
	    }
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryValue", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
	return null;
    }

    /**
     * Positional form of executeQueryEntity. calzz comes before the varargs because a varargs
     * parameter must be last. The same null-calzz split applies.
     */
    @Override
    public <T> T executeQueryEntity2(IConnectionProxy connectionProxy, SqlStatement sqlStatement, Class<T> calzz,
	    Object... params) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (params != null && params.length > 0) {
		sqlText = sqlStatement.builderSql2(params);
	    } else {
		sqlText = sqlStatement.getDynamicSql();
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index);
	    }
	    rs = statement.executeQuery();
	    if (calzz == null) {
		return (T) ResultSetHandler.toObject(rs, sqlStatement);
	    } else {
		return ResultSetHandler.toObject(rs, sqlStatement, calzz);
	    }
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryEntity", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of executeQueryEntityList, with the same unchecked List<T> cast when calzz
     * is null.
     */
    @Override
    public <T> List<T> executeQueryEntityList2(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Class<T> calzz, Object... params) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (params != null && params.length > 0) {
		sqlText = sqlStatement.builderSql2(params);
	    } else {
		sqlText = sqlStatement.getDynamicSql();
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index);
	    }
	    rs = statement.executeQuery();
	    if (calzz == null) {
		return (List<T>) ResultSetHandler.toObjects(rs, sqlStatement);
	    } else {
		return ResultSetHandler.toObjects(rs, sqlStatement, calzz);
	    }
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryEntityList", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of executeQueryMap; the result comes from ResultSetHandler.toMap with the
     * statement.
     */
    @Override
    public Map<String, Object> executeQueryMap2(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Object... params) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (params != null && params.length > 0) {
		sqlText = sqlStatement.builderSql2(params);
	    } else {
		sqlText = sqlStatement.getDynamicSql();
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index);
	    }
	    rs = statement.executeQuery();
	    return ResultSetHandler.toMap(rs, sqlStatement);
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryMap", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of executeQueryMaps; the result comes from ResultSetHandler.toMaps with the
     * statement.
     */
    @Override
    public List<Map<String, Object>> executeQueryMaps2(IConnectionProxy connectionProxy, SqlStatement sqlStatement,
	    Object... params) throws SQLException {
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	String sqlText = null;
	try {
	    int index = 1;
	    if (params != null && params.length > 0) {
		sqlText = sqlStatement.builderSql2(params);
	    } else {
		sqlText = sqlStatement.getDynamicSql();
	    }
	    log.debug(sqlText);
	    connection = connectionProxy.getConnection();
	    statement = connection.prepareStatement(sqlText);
	    for (IParamValue dynamicValue : sqlStatement.getDynamicValues()) {
		index = dynamicValue.setPreparedStatementValue(statement, index);
	    }
	    rs = statement.executeQuery();
	    return ResultSetHandler.toMaps(rs, sqlStatement);
	} catch (SQLException ex) {
	    log.error(new StringBuilder("failSql:").append(sqlText).toString());
	    log.error("executeQueryMaps", ex);
	    throw ex;
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Runs raw SQL whose values are written as #{name}. getPreparedStatement takes each named
     * value from paramObj, by key for a Map or through a getter for any other object, and the
     * result is mapped to clzss. There is no catch, so SQLException and SqlParamValueException
     * reach the caller without the failSql log line that the SqlStatement methods write.
     */
    @Override
    public <T> T selectObject(IConnectionProxy connectionProxy, String sql, Object paramObj, Class<T> clzss)
	    throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    // 解析sql中包含的参数对象
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    // Names are collected in order of appearance and may repeat: #{id} written twice gives two
	    // entries, bound separately. Example: 'where a = #{a} and b in (#{bs})' gives names [a,
	    // bs].
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    // replaceAll resets the matcher first, so the find loop above does not disturb it. The
	    // example becomes 'where a = ? and b in (?)'.
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    // The order of names is the placeholder order, which getPreparedStatement relies on when
	    // it binds. The statement is prepared on the proxy's connection inside that helper.
	    statement = getPreparedStatement(connectionProxy, sql, paramNames.toArray(new String[0]), paramObj);
	    rs = statement.executeQuery();
	    // toObject reads the result set before finally closes it and releases the connection.
	    return ResultSetHandler.toObject(rs, clzss);
	} finally {
	    // Same cleanup as the SqlStatement methods; the connection that getPreparedStatement took
	    // from the proxy is released here.
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Same marker parsing and binding as selectObject; ResultSetHandler.toObjects maps the result
     * to a list of clzss.
     */
    @Override
    public <T> List<T> selectObjectList(IConnectionProxy connectionProxy, String sql, Object paramObj, Class<T> clzss)
	    throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement(connectionProxy, sql, paramNames.toArray(new String[0]), paramObj);
	    rs = statement.executeQuery();
	    return ResultSetHandler.toObjects(rs, clzss);
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Same marker parsing and binding as selectObject, returning the single Map that
     * ResultSetHandler.toMap builds.
     */
    @Override
    public Map<String, Object> selectMap(IConnectionProxy connectionProxy, String sql, Object paramObj)
	    throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement(connectionProxy, sql, paramNames.toArray(new String[0]), paramObj);
	    rs = statement.executeQuery();
	    return ResultSetHandler.toMap(rs);
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Same marker parsing and binding as selectObject, returning ResultSetHandler.toMaps' list.
     */
    @Override
    public List<Map<String, Object>> selectMapList(IConnectionProxy connectionProxy, String sql, Object paramObj)
	    throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement(connectionProxy, sql, paramNames.toArray(new String[0]), paramObj);
	    rs = statement.executeQuery();
	    return ResultSetHandler.toMaps(rs);
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Raw-SQL update with named values from paramObj; returns the update count, and no generated
     * keys are requested.
     */
    @Override
    public int update(IConnectionProxy connectionProxy, String sql, Object paramObj) throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement(connectionProxy, sql, paramNames.toArray(new String[0]), paramObj);
	    return statement.executeUpdate();
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of selectObject. The k-th value fills the k-th #{...} marker whatever its
     * name, and the number of values must equal the number of markers. Example: 'where a = #{x}
     * and b = #{y}' with (5, "q") binds 5, then "q".
     */
    @Override
    public <T> T selectObject2(IConnectionProxy connectionProxy, String sql, Class<T> clzss, Object... params)
	    throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement2(connectionProxy, sql, paramNames.toArray(new String[0]), params);
	    rs = statement.executeQuery();
	    return ResultSetHandler.toObject(rs, clzss);
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of selectObjectList with the same count rule as selectObject2.
     */
    @Override
    public <T> List<T> selectObjectList2(IConnectionProxy connectionProxy, String sql, Class<T> clzss,
	    Object... params) throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement2(connectionProxy, sql, paramNames.toArray(new String[0]), params);
	    rs = statement.executeQuery();
	    return ResultSetHandler.toObjects(rs, clzss);
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of selectMap with the same count rule as selectObject2.
     */
    @Override
    public Map<String, Object> selectMap2(IConnectionProxy connectionProxy, String sql, Object... params)
	    throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement2(connectionProxy, sql, paramNames.toArray(new String[0]), params);
	    rs = statement.executeQuery();
	    return ResultSetHandler.toMap(rs);
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional form of selectMapList with the same count rule as selectObject2.
     */
    @Override
    public List<Map<String, Object>> selectMapList2(IConnectionProxy connectionProxy, String sql, Object... params)
	    throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement2(connectionProxy, sql, paramNames.toArray(new String[0]), params);
	    rs = statement.executeQuery();
	    return ResultSetHandler.toMaps(rs);
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Positional raw-SQL update, returning the update count.
     */
    @Override
    public int update2(IConnectionProxy connectionProxy, String sql, Object... params) throws SQLException {
	ResultSet rs = null;
	PreparedStatement statement = null;
	try {
	    Matcher matcher = dynamicParamPattern.matcher(sql);
	    List<String> paramNames = new ArrayList<String>();
	    while (matcher.find()) {
		paramNames.add(matcher.group(1));
	    }
	    sql = matcher.replaceAll("?");// 替换sql中的参数值为占位符
	    statement = getPreparedStatement2(connectionProxy, sql, paramNames.toArray(new String[0]), params);
	    return statement.executeUpdate();
	} finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (statement != null) {
		    statement.close();
		}
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		if (connectionProxy != null) {
		    connectionProxy.relaseConnection();
		}
	    }
	}
    }

    /**
     * Turns named values into bound parameters in three passes. It first looks up each name's
     * value in paramObj. It then widens the SQL for list and array values and picks a FieldType
     * per value from its class through CommonType.javaTypeMaps. Finally it prepares on the proxy's
     * connection and binds in name order. The caller owns the returned statement and must close it
     * and release the connection. With paramObj null or no names, nothing is looked up or bound.
     */
    PreparedStatement getPreparedStatement(IConnectionProxy connectionProxy, String sql, String[] paramNames,
	    Object paramObj) throws SQLException {
	PreparedStatement statement = null;
	List<Integer> mulitParamList = new ArrayList<Integer>();
	List tempList = null;
	Object[] tempArray = null;
	Object[] paramValues = null;
	FieldType[] fieldTypes = null;
	int index = 1;
	if (paramObj != null && paramNames.length > 0) {
	    paramValues = new Object[paramNames.length];
	    fieldTypes = new FieldType[paramNames.length];
	    // A Map must contain every name as a key. A key present with a null value is accepted and
	    // later bound as SQL NULL, while a missing key throws.
	    if (paramObj instanceof Map) {
		Map<String, Object> dataMap = (Map<String, Object>) paramObj;
		for (int i = 0; i < paramNames.length; i++) {
		    if (dataMap.containsKey(paramNames[i])) {
			paramValues[i] = dataMap.get(paramNames[i]);
		    } else {
			throw new SqlParamValueException(
				new StringBuilder("parameter name [").append(paramNames[i]).append("] is not found.")
					.toString());
		    }
		}
	    } else {
		// ReflectUtil maps each name to a method index on paramObj's class, with -1 meaning no
		// match, and MethodAccess invokes the method at that index with no arguments.
		MethodAccess methodAccess = ReflectUtil.getMethodAccess(paramObj.getClass());
		int[] indexs = ReflectUtil.getIndexsOfGet(paramObj.getClass(), paramNames);
		for (int i = 0; i < paramNames.length; i++) {
		    if (indexs[i] != -1) {
			paramValues[i] = methodAccess.invoke(paramObj, indexs[i]);
		    } else {
			throw new SqlParamValueException(
				new StringBuilder("parameter name [").append(paramNames[i]).append("] is not found.")
					.toString());
		    }
		}
	    }
	    // Second pass, in name order. A List or Object[] must be non-empty; an empty one is
	    // rejected with the same message as a missing name. Its element count sets how many
	    // placeholders replace the first remaining (?). Example: ids = [4, 5, 6] turns 'in (?)'
	    // into '(' + buiderInHolder(3) + ')' and records ids' position in mulitParamList.
	    for (int i = 0; i < paramValues.length; i++) {
		if (paramValues[i] instanceof List) {
		    tempList = (List) paramValues[i];
		    if (tempList.size() == 0) {
			throw new SqlParamValueException(new StringBuilder("parameter name [")
				.append(paramNames[i]).append("] is not found.").toString());
		    }
		    // replaceFirst takes the leftmost (?) still present, so list and array values consume
		    // the parenthesised groups in name order. A scalar marker written as (#{x}) also forms
		    // such a group.
		    sql = multiParamPattern
			    .matcher(sql).replaceFirst(new StringBuilder("(")
				    .append(Utils.buiderInHolder(tempList.size())).append(")").toString());
		    // The FieldType comes from the first element only and is used for every element of the
		    // list.
		    fieldTypes[i] = CommonType.javaTypeMaps.get(tempList.get(0).getClass());
		    mulitParamList.add(i);
		} else if (paramValues[i] instanceof Object[]) {
		    // Only object arrays expand; a primitive array such as byte[] is one value.
		    tempArray = (Object[]) paramValues[i];
		    if (tempArray.length == 0) {
			throw new SqlParamValueException(new StringBuilder("parameter name [")
				.append(paramNames[i]).append("] is not found.").toString());
		    }
		    sql = multiParamPattern
			    .matcher(sql).replaceFirst(new StringBuilder("(")
				    .append(Utils.buiderInHolder(tempArray.length)).append(")").toString());
		    fieldTypes[i] = CommonType.javaTypeMaps.get(tempArray[0].getClass());
		    mulitParamList.add(i);
		} else if (paramValues[i] != null) {
		    fieldTypes[i] = CommonType.javaTypeMaps.get(paramValues[i].getClass());
		}
	    }
	}
	log.debug(sql);
	// Preparing after all expansions means the text already holds one placeholder for every value
	// the loop below binds.
	statement = connectionProxy.getConnection().prepareStatement(sql);
	// index walks the JDBC positions across all names, and a collection of n elements advances it
	// by n. Example: names [a, ids] with a = 1 and ids = [4, 5, 6] bind a at 1 and the list at 2,
	// 3 and 4.
	if (paramValues != null) {
	    for (int i = 0; i < paramNames.length; i++) {
		// A null value has no type, so it is bound as SQL NULL of no particular type.
		if (paramValues[i] == null) {
		    statement.setNull(index, Types.NULL);
		    index++;
		} else {
		    // contains(i) boxes i to an Integer and compares by value against the positions
		    // recorded during widening.
		    if (mulitParamList.contains(i)) {
			if (paramValues[i] instanceof List) {
			    tempList = (List) paramValues[i];
			    for (Object obj : tempList) {
				fieldTypes[i].setValue(statement, index, obj);
				index++;
			    }
			} else if (paramValues[i].getClass().isArray()) {
			    tempArray = (Object[]) paramValues[i];
			    for (Object obj : tempArray) {
				fieldTypes[i].setValue(statement, index, obj);
				index++;
			    }
			}
		    } else {
			// A scalar binds through its FieldType at the current position, which then moves on by
			// one.
			fieldTypes[i].setValue(statement, index, paramValues[i]);
			index++;
		    }
		}
	    }
	    return statement;
	} else {
	    return statement;
	}
    }

    /**
     * Positional counterpart of getPreparedStatement: value k fills name k, so names serve only
     * for counting and error messages. When params is non-null and there is at least one name, the
     * two counts must match or SqlParamValueException reports both. The widening, type choice and
     * binding rules match getPreparedStatement.
     */
    PreparedStatement getPreparedStatement2(IConnectionProxy connectionProxy, String sql, String[] paramNames,
	    Object... params) throws SQLException {
	PreparedStatement statement = null;
	List<Integer> mulitParamList = new ArrayList<Integer>();
	List tempList = null;
	Object[] tempArray = null;
	FieldType[] fieldTypes = null;
	int index = 1;
	if (params != null && paramNames.length > 0) {
	    // A varargs call with no values arrives as a zero-length array, not null, so SQL that has
	    // markers fails here. Example: two markers with three values reports name count[2], value
	    // count[3].
	    if (params.length != paramNames.length) {
		throw new SqlParamValueException(new StringBuilder("parameter name count[").append(paramNames.length)
			.append("],value count[").append(params.length).append("].").toString());
	    }
	    fieldTypes = new FieldType[paramNames.length];
	    for (int i = 0; i < paramNames.length; i++) {
		if (params[i] instanceof List) {
		    tempList = (List) params[i];
		    if (tempList.size() == 0) {
			throw new SqlParamValueException(new StringBuilder("parameter name [")
				.append(paramNames[i]).append("] is not found.").toString());
		    }
		    sql = multiParamPattern
			    .matcher(sql).replaceFirst(new StringBuilder("(")
				    .append(Utils.buiderInHolder(tempList.size())).append(")").toString());
		    fieldTypes[i] = CommonType.javaTypeMaps.get(tempList.get(0).getClass());
		    mulitParamList.add(i);
		} else if (params[i] instanceof Object[]) {
		    tempArray = (Object[]) params[i];
		    if (tempArray.length == 0) {
			throw new SqlParamValueException(new StringBuilder("parameter name [")
				.append(paramNames[i]).append("] is not found.").toString());
		    }
		    sql = multiParamPattern
			    .matcher(sql).replaceFirst(new StringBuilder("(")
				    .append(Utils.buiderInHolder(tempArray.length)).append(")").toString());
		    fieldTypes[i] = CommonType.javaTypeMaps.get(tempArray[0].getClass());
		    mulitParamList.add(i);
		} else if (params[i] != null) {
		    fieldTypes[i] = CommonType.javaTypeMaps.get(params[i].getClass());
		}
	    }
	}
	log.debug(sql);
	statement = connectionProxy.getConnection().prepareStatement(sql);
	// With params non-null but no names, the loop runs zero times. When names exist the counts
	// were already checked equal, so params[i] stays in range.
	if (params != null) {
	    for (int i = 0; i < paramNames.length; i++) {
		// A null value is bound as untyped SQL NULL, as in getPreparedStatement.
		if (params[i] == null) {
		    statement.setNull(index, Types.NULL);
		    index++;
		} else {
		    if (mulitParamList.contains(i)) {
			if (params[i] instanceof List) {
			    tempList = (List) params[i];
			    for (Object obj : tempList) {
				fieldTypes[i].setValue(statement, index, obj);
				index++;
			    }
			} else if (params[i].getClass().isArray()) {
			    tempArray = (Object[]) params[i];
			    for (Object obj : tempArray) {
				fieldTypes[i].setValue(statement, index, obj);
				index++;
			    }
			}
		    } else {
			fieldTypes[i].setValue(statement, index, params[i]);
			index++;
		    }
		}
	    }
	    return statement;
	} else {
	    return statement;
	}
    }
}
