/*
 * Generic data access for one table, described by an IDataObject, that turns typed calls into SQL
 * statements and runs them on a DBSession taken from a DBSessionFactory. The low-level methods
 * take a ready SqlStatement plus parameters in one of three forms: a single object, an entity
 * together with a name-to-value map, or positional varargs in the methods ending in 2. Each of
 * them converts a SQLException into the exception built by ExceptionFactory. The higher-level
 * count, delete, insert, select, update and paging methods clone a template statement from the
 * data object and append a filter, or build a fresh SelectStatement, InsertStatement or
 * UpdateStatement, and then delegate to those low-level methods. Transactions start through
 * TransactionManager with this DAO's factory, and commit and rollback act on the state that
 * TransactionManager holds.
 */
package com.data.access.core;

import com.data.access.common.Utils;
import com.data.access.domain.DataPage;
import com.data.access.domain.ExecuteStatement;
import com.data.access.exception.ExceptionFactory;
import com.data.access.inter.IBaseDao;
import com.data.access.inter.IDataField;
import com.data.access.inter.IDataObject;
import com.data.access.inter.IExpression;
import com.data.access.statement.InsertStatement;
import com.data.access.statement.SelectStatement;
import com.data.access.statement.SqlStatement;
import com.data.access.statement.UpdateStatement;
import com.data.access.transaction.TransactionManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * E is the entity type that rows map to and T is the primary-key type. Ids of type T are either
 * stored in a parameter map under the primary field's name or placed straight into eq() and in()
 * conditions on the primary field.
 */
public class BaseDao<E, T> implements IBaseDao {
	/**
	 * Table description that supplies the template statements, the primary field, the field map,
	 * and the derivation of dynamic fields and filters used by the higher-level methods. It is
	 * assigned only in the constructor.
	 */
	private IDataObject<E> dataObject;
	/**
	 * Source of sessions. Each database call asks it for a session anew through getDBSession()
	 * rather than keeping one on this object. The field is package-private, so code in the same
	 * package can also replace it directly.
	 */
	DBSessionFactory sessionFactory;

	/**
	 * Starts on the shared DBSessionFactory.instance, so a DAO needs no further setup once that
	 * static has been assigned. setDBSessionFactory can swap the factory later.
	 */
	public BaseDao(IDataObject<E> _dataObject) {
		dataObject = _dataObject;
		sessionFactory = DBSessionFactory.instance;
	}

	public void setDBSessionFactory(DBSessionFactory _sessionFactory) {
		// A null argument is ignored and the current factory stays in place.
		if (_sessionFactory == null)
			return;
		sessionFactory = _sessionFactory;
	}

	public DBSession getSession() {
		// Fetches through the factory on every call, in the same way the query wrappers below do.
		return sessionFactory.getDBSession();
	}

	public void beginTran() {
		// Hands this DAO's factory to TransactionManager, which keeps the transaction state
		// itself. commit and rollback take no factory and act on that state, so beginTran has to
		// run before them.
		TransactionManager.beginTransaction(sessionFactory);
	}

	public void commit() {
		TransactionManager.commit();
	}

	public void rollback() {
		TransactionManager.rollback();
	}

	public IDataObject<E> getDataObject() {
		return dataObject;
	}

	/**
	 * Runs a statement that yields one integer, such as the count template, with no parameters.
	 * Like every low-level wrapper here, it passes a SQLException to
	 * ExceptionFactory.wrapException with a tag naming the method and throws the result. No
	 * checked exception is declared, so callers receive an unchecked one.
	 */
	public int count(SqlStatement sqlStatement) {
		try {
			return sessionFactory.getDBSession().selectInteger(sqlStatement);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.count", e);
		}
	}

	/**
	 * Single-object binding: paraObject goes unchanged to the session, which reads the parameter
	 * values from it.
	 */
	public int count(SqlStatement sqlStatement, Object paraObject) {
		try {
			return sessionFactory.getDBSession().selectInteger(sqlStatement, paraObject);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.count", e);
		}
	}

	/**
	 * Binds from an entity and a name-to-value map together. The filter-based count overloads pass
	 * null for whichever of the two they lack.
	 */
	public int count(SqlStatement sqlStatement, E entity, Map<String, Object> paramsObj) {
		try {
			return sessionFactory.getDBSession().selectInteger(sqlStatement, entity, paramsObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.count", e);
		}
	}

	/**
	 * Methods ending in 2 pass their varargs to the session method of the same suffix, for callers
	 * that supply values as a plain array rather than as an object or a map.
	 */
	public int count2(SqlStatement sqlStatement, Object... params) {
		try {
			return sessionFactory.getDBSession().selectInteger2(sqlStatement, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.count2", e);
		}
	}

	/**
	 * Every data-changing path in this class ends in this family, including the delete, insert and
	 * update helpers. The return value is the int that the session's update reports.
	 */
	public int update(SqlStatement sqlStatement) {
		try {
			return sessionFactory.getDBSession().update(sqlStatement);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.update", e);
		}
	}

	public int update(SqlStatement sqlStatement, Object paraObject) {
		try {
			return sessionFactory.getDBSession().update(sqlStatement, paraObject);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.update", e);
		}
	}

	public int update(SqlStatement sqlStatement, E entity, Map<String, Object> paramsObj) {
		try {
			return sessionFactory.getDBSession().update(sqlStatement, entity, paramsObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.update", e);
		}
	}

	/**
	 * Positional form of update, reached by delete2 and insert2.
	 */
	public int update2(SqlStatement sqlStatement, Object... params) {
		try {
			return sessionFactory.getDBSession().update2(sqlStatement, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.update2", e);
		}
	}

	/**
	 * Runs one shared statement for a list of entities as a batch. The int array is whatever the
	 * session's batchUpdate returns.
	 */
	public int[] batchUpdate(SqlStatement sqlStatement, List<E> entitys) {
		try {
			return sessionFactory.getDBSession().batchUpdate(sqlStatement, entitys);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.batchUpdate", e);
		}
	}

	/**
	 * The name differs from batchUpdate(SqlStatement, List<E>) because both parameter lists erase
	 * to the same List type, and one name for both would not compile.
	 */
	public int[] batchUpdateByMap(SqlStatement sqlStatement, List<Map<String, Object>> entityMaps) {
		try {
			return sessionFactory.getDBSession().batchUpdate(sqlStatement, entityMaps);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.batchUpdate", e);
		}
	}
	
	/**
	 * Runs several separately built statements as one batch, each paired with its own parameter
	 * source. The selective batch insert and update helpers use it because their statements differ
	 * from row to row.
	 */
	public int[] batchUpdate(ExecuteStatement... executeStatements) {
		try {
			return sessionFactory.getDBSession().batchUpdate(executeStatements);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.batchUpdate", e);
		}
	}

	/**
	 * Single row mapped to the entity type E, with no parameters.
	 */
	public E select(SqlStatement sqlStatement) {
		try {
			return sessionFactory.getDBSession().selectEntity(sqlStatement);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.select", e);
		}
	}

	/**
	 * Passes null in the slot where selectByClass supplies a Class, so the row comes back typed as
	 * E.
	 */
	public E select(SqlStatement sqlStatement, Object paraObject) {
		try {
			return sessionFactory.getDBSession().selectEntity(sqlStatement, paraObject, null);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.select", e);
		}
	}

	/**
	 * Entity-and-map binding for a single row, again with null in the class slot.
	 */
	public E select(SqlStatement sqlStatement, E entity, Map<String, Object> paramsObj) {
		try {
			return sessionFactory.getDBSession().selectEntity(sqlStatement, entity, paramsObj, null);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.select", e);
		}
	}

	/**
	 * Positional parameters follow a null class argument, in the order the session's selectEntity2
	 * expects.
	 */
	public E select2(SqlStatement sqlStatement, Object... params) {
		try {
			return sessionFactory.getDBSession().selectEntity2(sqlStatement, null, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.select2", e);
		}
	}

	/**
	 * Maps the row to a caller-chosen class O instead of E. A null class returns null before any
	 * session is requested or SQL is run, and every ByClass overload below does the same.
	 */
	public <O> O selectByClass(SqlStatement sqlStatement, Class<O> clzss) {
		try {
			if (clzss == null)
				return null;
			return sessionFactory.getDBSession().selectEntity(sqlStatement, clzss);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectByClass", e);
		}
	}

	/**
	 * Here entity is an Object rather than E, so any parameter holder can be bound while the
	 * result is mapped to O.
	 */
	public <O> O selectByClass(SqlStatement sqlStatement, Object entity, Class<O> clzss) {
		try {
			if (clzss == null)
				return null;
			return sessionFactory.getDBSession().selectEntity(sqlStatement, entity, clzss);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectByClass", e);
		}
	}

	public <O> O selectByClass(SqlStatement sqlStatement, Object entity, Map<String, Object> paramMap, Class<O> clzss) {
		try {
			if (clzss == null)
				return null;
			return sessionFactory.getDBSession().selectEntity(sqlStatement, entity, paramMap, clzss);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectByClass", e);
		}
	}

	/**
	 * Positional form. The class comes before the varargs because a varargs parameter must be
	 * last.
	 */
	public <O> O selectByClass2(SqlStatement sqlStatement, Class<O> clzss, Object... params) {
		try {
			if (clzss == null)
				return null;
			return sessionFactory.getDBSession().selectEntity2(sqlStatement, clzss, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectByClass2", e);
		}
	}

	/**
	 * List form of selectByClass. The null-class check returns null, not an empty list.
	 */
	public <O> List<O> selectListByClass(SqlStatement sqlStatement, Class<O> clzss) {
		try {
			if (clzss == null)
				return null;
			return sessionFactory.getDBSession().selectEntityList(sqlStatement, clzss);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectListByClass", e);
		}
	}

	public <O> List<O> selectListByClass(SqlStatement sqlStatement, Object paramsObj, Class<O> clzss) {
		try {
			if (clzss == null)
				return null;
			return sessionFactory.getDBSession().selectEntityList(sqlStatement, paramsObj, clzss);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectListByClass", e);
		}
	}

	public <O> List<O> selectListByClass(SqlStatement sqlStatement, Object entity, Map<String, Object> paramsObj, Class<O> clzss) {
		try {
			if (clzss == null)
				return null;
			return sessionFactory.getDBSession().selectEntityList(sqlStatement, entity, paramsObj, clzss);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectListByClass", e);
		}
	}

	public <O> List<O> selectListByClass2(SqlStatement sqlStatement, Class<O> clzss, Object... params) {
		try {
			if (clzss == null)
				return null;
			return sessionFactory.getDBSession().selectEntityList2(sqlStatement, clzss, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectListByClass2", e);
		}
	}

	/**
	 * Entity list with no parameters. The filter-based selectList overloads that attach no
	 * parameters end here.
	 */
	public List<E> selectList(SqlStatement sqlStatement) {
		try {
			return sessionFactory.getDBSession().selectEntityList(sqlStatement);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectList", e);
		}
	}

	/**
	 * Single-object parameters with a null class slot, so the elements are typed E.
	 */
	public List<E> selectList(SqlStatement sqlStatement, Object paramsObj) {
		try {
			return sessionFactory.getDBSession().selectEntityList(sqlStatement, paramsObj, null);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectList", e);
		}
	}

	public List<E> selectList(SqlStatement sqlStatement, E entity, Map<String, Object> paramsObj) {
		try {
			return sessionFactory.getDBSession().selectEntityList(sqlStatement, entity, paramsObj, null);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectList", e);
		}
	}

	public List<E> selectList2(SqlStatement sqlStatement, Object... params) {
		try {
			return sessionFactory.getDBSession().selectEntityList2(sqlStatement, null, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectList2", e);
		}
	}

	/**
	 * One row as a String-keyed map, with no entity mapping.
	 */
	public Map<String, Object> selectMap(SqlStatement sqlStatement) {
		try {
			return sessionFactory.getDBSession().selectMap(sqlStatement);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectMap", e);
		}
	}

	public Map<String, Object> selectMap(SqlStatement sqlStatement, Object paramsObj) {
		try {
			return sessionFactory.getDBSession().selectMap(sqlStatement, paramsObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectMap", e);
		}
	}

	public Map<String, Object> selectMap(SqlStatement sqlStatement, E entity, Map<String, Object> paramsObj) {
		try {
			return sessionFactory.getDBSession().selectMap(sqlStatement, entity, paramsObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectMap", e);
		}
	}

	public Map<String, Object> selectMap2(SqlStatement sqlStatement, Object... params) {
		try {
			return sessionFactory.getDBSession().selectMap2(sqlStatement, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectMap2", e);
		}
	}

	/**
	 * Several rows, each as a map. These overloads wrap errors under the tag baseDao.selectMap,
	 * the same tag as the single-row methods, so the tag alone does not tell them apart.
	 */
	public List<Map<String, Object>> selectMaps(SqlStatement sqlStatement) {
		try {
			return sessionFactory.getDBSession().selectMaps(sqlStatement);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectMap", e);
		}
	}

	public List<Map<String, Object>> selectMaps(SqlStatement sqlStatement, Object paramsObj) {
		try {
			return sessionFactory.getDBSession().selectMaps(sqlStatement, paramsObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectMap", e);
		}
	}

	public List<Map<String, Object>> selectMaps(SqlStatement sqlStatement, E entity, Map<String, Object> paramsObj) {
		try {
			return sessionFactory.getDBSession().selectMaps(sqlStatement, entity, paramsObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectMap", e);
		}
	}

	public List<Map<String, Object>> selectMaps2(SqlStatement sqlStatement, Object... params) {
		try {
			return sessionFactory.getDBSession().selectMaps2(sqlStatement, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("baseDao.selectMaps2", e);
		}
	}

	@Override
	public int count(IExpression filterExpression) {
		// The template is cloned so that appendFilter changes only this copy. If the data object
		// hands back the same template object each time, appending to it directly would carry this
		// filter into later calls.
		SqlStatement sqlStatement = dataObject.getCountSqlStatement().clone();
		// A null filter leaves the copy as it is, so the count covers whatever the template alone
		// selects.
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return count(sqlStatement);
	}

	/**
	 * The filter's values come from paramMaps, with a null entity. The following overloads differ
	 * only in whether they supply the entity, the map, or both.
	 */
	public int count(IExpression filterExpression, Map<String, Object> paramMaps) {
		SqlStatement sqlStatement = dataObject.getCountSqlStatement().clone();
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return count(sqlStatement, null, paramMaps);
	}

	public int count(IExpression filterExpression, E entity) {
		SqlStatement sqlStatement = dataObject.getCountSqlStatement().clone();
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return count(sqlStatement, entity, null);
	}

	public int count(IExpression filterExpression, E entity, Map<String, Object> paramMaps) {
		SqlStatement sqlStatement = dataObject.getCountSqlStatement().clone();
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return count(sqlStatement, entity, paramMaps);
	}

	public int count(E filterEntity) {
		SqlStatement sqlStatement = dataObject.getCountSqlStatement().clone();
		// getDynamicFilter builds the condition from the entity's contents. When it returns null,
		// nothing is appended and the template is counted unfiltered. The statement then runs with
		// no parameter object, so the derived expression has to carry its own values.
		IExpression filterExpression = dataObject.getDynamicFilter(filterEntity);
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return count(sqlStatement);
	}

	/**
	 * Same clone-and-append steps, with the filter's placeholders filled from the positional
	 * params.
	 */
	public int count2(IExpression filterExpression, Object... params) {
		SqlStatement sqlStatement = dataObject.getCountSqlStatement().clone();
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return count2(sqlStatement, params);
	}

	public int deleteAll() {
		// Runs the delete template as returned, with no clone and no filter, so it removes
		// whatever that template alone targets.
		return update(dataObject.getBaseDelete());
	}

	public int delete(IExpression filterExpression) {
		// Cloned before the filter is appended, as in count. A null filter leaves the copy
		// unfiltered, which here reaches the same rows as deleteAll.
		SqlStatement sqlStatement = dataObject.getBaseDelete().clone();
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return update(sqlStatement);
	}

	/**
	 * Map-only binding, with a null entity passed to update.
	 */
	public int delete(IExpression filterExpression, Map<String, Object> paramMaps) {
		SqlStatement sqlStatement = dataObject.getBaseDelete().clone();
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return update(sqlStatement, null, paramMaps);
	}

	/**
	 * Entity-only binding, with a null map passed to update.
	 */
	public int delete(IExpression filterExpression, E entity) {
		SqlStatement sqlStatement = dataObject.getBaseDelete().clone();
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return update(sqlStatement, entity, null);
	}

	public int delete(E fitlerEntity) {
		SqlStatement sqlStatement = dataObject.getBaseDelete().clone();
		// The condition is derived from the entity. If getDynamicFilter returns null, no filter is
		// added and the delete behaves like deleteAll. No parameter object follows, so the derived
		// expression must hold its values.
		IExpression filterExpression = dataObject.getDynamicFilter(fitlerEntity);
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return update(sqlStatement);
	}

	public int delete2(IExpression filterExpression, Object... params) {
		SqlStatement sqlStatement = dataObject.getBaseDelete().clone();
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return update2(sqlStatement, params);
	}

	/**
	 * The id goes into a map under the primary field's name, and the prebuilt delete template
	 * reads it from there. For example, a primary field named id and an argument of 7 give the map
	 * {id=7}.
	 */
	public int deleteById(T id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(dataObject.primaryField().fieldName(), id);
		return update(dataObject.getDeleteSqlStatement(), null, map);
	}

	public int deleteByIds(List<T> ids) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Same key as deleteById, but the value is the whole list, so the by-ids template must
		// accept a list under the primary field's name.
		map.put(dataObject.primaryField().fieldName(), ids);
		return update(dataObject.getDeleteByIdsSqlStatement(), null, map);
	}

	public int insert(SqlStatement sqlStatement, E entity, Map<String, Object> entityMap) {
		// Inserts go through update, because the session's update runs any data-changing
		// statement.
		return update(sqlStatement, entity, entityMap);
	}

	public int insert2(SqlStatement sqlStatement, Object... params) {
		return update2(sqlStatement, params);
	}

	public int insert(E entity) {
		// Uses the data object's fixed insert template, whereas insertSelective builds its column
		// list on each call.
		return update(dataObject.getInsertSqlStatement(), entity, null);
	}

	public int insert(Map<String, Object> entityMap) {
		return update(dataObject.getInsertSqlStatement(), null, entityMap);
	}

	public int insertSelective(E entity) {
		// Builds an INSERT limited to the fields that getDynamicDataFields reports for this
		// entity. When that list is empty, no statement is built and 0 is returned, so no insert
		// without columns is issued.
		List<IDataField> dataFields = dataObject.getDynamicDataFields(entity);
		if (dataFields.size() > 0) {
			SqlStatement statement = new InsertStatement(dataObject).within(dataFields).build();
			return update(statement, entity, null);
		}
		return 0;
	}

	public int insertSelective(Map<String, Object> entityMap) {
		// Map form: the fields come from Utils.getFields over the map and the table's field map.
		// An empty result also returns 0 without running SQL.
		Map<String, IDataField> dataFieldMap = dataObject.getDataFieldMap();
		List<IDataField> dataFields = Utils.getFields(entityMap, dataFieldMap);
		if (dataFields.size() > 0) {
			SqlStatement statement = new InsertStatement(dataObject).within(dataFields).build();
			return update(statement, null, entityMap);
		}
		return 0;
	}

	public E selectById(T id) {
		// The id is passed in a map under the primary field's name, as in deleteById, and the
		// prebuilt select template reads it from there.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(dataObject.primaryField().fieldName(), id);
		return select(dataObject.getSelectSqlStatement(), null, map);
	}

	public List<E> selectListByIds(List<T> ids) {
		// As in deleteByIds, the list itself is the map value under the primary field's name.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(dataObject.primaryField().fieldName(), ids);
		return selectList(dataObject.getSelectByIdsSqlStatement(), null, map);
	}

	public List<E> selectList(IExpression filter) {
		// The template select is cloned before the filter is appended, as in count. A null filter
		// returns every row that the template selects.
		SqlStatement sqlStatement = dataObject.getBaseSelect().clone();
		if (filter != null)
			sqlStatement.appendFilter(filter);
		return selectList(sqlStatement);
	}

	public List<E> selectList(IExpression filter, E entity) {
		SqlStatement sqlStatement = dataObject.getBaseSelect().clone();
		if (filter != null)
			sqlStatement.appendFilter(filter);
		return selectList(sqlStatement, entity, null);
	}

	/**
	 * Map-only binding for the filter's values, with a null entity.
	 */
	public List<E> selectList(IExpression filter, Map<String, Object> paramMap) {
		SqlStatement sqlStatement = dataObject.getBaseSelect().clone();
		if (filter != null)
			sqlStatement.appendFilter(filter);
		return selectList(sqlStatement, null, paramMap);
	}

	public List<E> selectList(IExpression filter, E entity, Map<String, Object> paramMap) {
		SqlStatement sqlStatement = dataObject.getBaseSelect().clone();
		if (filter != null)
			sqlStatement.appendFilter(filter);
		return selectList(sqlStatement, entity, paramMap);
	}

	/**
	 * Positional values are passed on as the varargs of selectList2.
	 */
	public List<E> selectList2(IExpression filter, Object... params) {
		SqlStatement sqlStatement = dataObject.getBaseSelect().clone();
		if (filter != null)
			sqlStatement.appendFilter(filter);
		return selectList2(sqlStatement, params);
	}

	public List<E> selectList(E filterEntity) {
		SqlStatement sqlStatement = dataObject.getBaseSelect().clone();
		// Filter derived from the entity. If it comes back null, the full template list is
		// returned.
		IExpression filterExpression = dataObject.getDynamicFilter(filterEntity);
		if (filterExpression != null)
			sqlStatement.appendFilter(filterExpression);
		return selectList(sqlStatement);
	}

	public E selectById(T id, IDataField... selectedFields) {
		// Unlike selectById(T), this builds a fresh statement. The given fields become the select
		// list and eq(id) places the id in the condition, so no parameter object is needed when it
		// runs.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(dataObject.primaryField().eq(id)).build();
		return select(sqlStatement);
	}

	public <O> O selectById(T id, Class<O> clzss, IDataField... selectedFields) {
		// Same statement as the E-typed selectById, but the row is mapped to clzss, and a null
		// clzss returns null.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(dataObject.primaryField().eq(id)).build();
		return selectByClass(sqlStatement, clzss);
	}

	public Map<String, Object> selectMapById(T id, IDataField... selectedFields) {
		// Same statement again, with the row returned as a map.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(dataObject.primaryField().eq(id)).build();
		return selectMap(sqlStatement);
	}

	public List<E> selectListByIds(List<T> ids, IDataField... selectedFields) {
		// ids.toArray() feeds an in() condition on the primary field. A null list throws
		// NullPointerException before any statement is built.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(dataObject.primaryField().in(ids.toArray())).build();
		return selectList(sqlStatement);
	}

	public <O> List<O> selectListByIds(List<T> ids, Class<O> clzss, IDataField... selectedFields) {
		// Same in() statement, with the rows mapped to clzss.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(dataObject.primaryField().in(ids.toArray())).build();
		return selectListByClass(sqlStatement, clzss);
	}

	public List<Map<String, Object>> selectMapListByIds(List<T> ids, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(dataObject.primaryField().in(ids.toArray())).build();
		return selectMaps(sqlStatement);
	}

	public List<E> selectList(IExpression filter, IDataField... selectedFields) {
		// A new SelectStatement is built on each call, so no template clone is needed. The filter
		// goes straight to where().
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectList(sqlStatement);
	}

	public <O> List<O> selectList(IExpression filter, Class<O> clzss, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectListByClass(sqlStatement, clzss);
	}

	public List<E> selectList2(IExpression filter, Object[] params, IDataField... selectedFields) {
		// The params array is passed on as the varargs array of selectList2 itself.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectList2(sqlStatement, params);
	}

	public List<Map<String, Object>> selectMapList(IExpression filter, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectMaps(sqlStatement);
	}

	public List<Map<String, Object>> selectMapList2(IExpression filter, Object[] params, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectMaps2(sqlStatement, params);
	}

	public List<E> selectList(IExpression filter, E entity, IDataField... selectedFields) {
		// The filter's values are bound from the entity, with a null map.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectList(sqlStatement, entity, null);
	}

	public <O> List<O> selectList(IExpression filter, E entity, Class<O> clzss, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		// The entity binds the values and the rows map to clzss through the four-argument
		// selectListByClass.
		return selectListByClass(sqlStatement, entity, null, clzss);
	}

	public List<Map<String, Object>> selectMapList(IExpression filter, E entity, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectMaps(sqlStatement, entity, null);
	}

	public List<E> selectList(IExpression filter, Map<String, Object> paramMap, IDataField... selectedFields) {
		// The filter's values come from paramMap, with a null entity.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectList(sqlStatement, null, paramMap);
	}

	public List<Map<String, Object>> selectMapList(IExpression filter, Map<String, Object> paramMap, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectMaps(sqlStatement, null, paramMap);
	}

	public <O> List<O> selectList(IExpression filter, E entity, Map<String, Object> paramMap, Class<O> clzss, IDataField... selectedFields) {
		// Both the entity and paramMap supply values, and the rows map to clzss.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectListByClass(sqlStatement, entity, paramMap, clzss);
	}

	public List<E> selectList(IExpression filter, E entity, Map<String, Object> paramMap, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectList(sqlStatement, entity, paramMap);
	}

	public List<Map<String, Object>> selectMapList(IExpression filter, E entity, Map<String, Object> paramMap, IDataField... selectedFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filter).build();
		return selectMaps(sqlStatement, entity, paramMap);
	}

	public List<E> selectList(E filterEntity, IDataField... selectedFields) {
		// The condition derived from the entity may be null. It is passed to where() as it is, and
		// the null case is left to SelectStatement.
		IExpression filterExpression = dataObject.getDynamicFilter(filterEntity);
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filterExpression).build();
		return selectList(sqlStatement);
	}

	public List<Map<String, Object>> selectMapList(E filterEntity, IDataField... selectedFields) {
		// Same derived filter, with each row returned as a map.
		IExpression filterExpression = dataObject.getDynamicFilter(filterEntity);
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectedFields).where(filterExpression).build();
		return selectMaps(sqlStatement);
	}

	public int updateById(E updateEntity) {
		// The fixed update template with all values taken from the entity.
		return update(dataObject.getUpdateSqlStatement(), updateEntity, null);
	}

	public int updateByIds(E updateEntity, List<T> ids) {
		// The id list goes into a new map under the primary field's name, while the column values
		// come from the entity. Both reach update together.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(dataObject.primaryField().fieldName(), ids);
		return update(dataObject.getUpdateByIdsSqlStatement(), updateEntity, map);
	}

	public int updateSelectiveById(E updateEntity) {
		// At least two reported fields are required. The count is taken before the primary field
		// is removed. For example, the two reported fields key and name pass the check and leave
		// name as the only column set.
		List<IDataField> dataFields = dataObject.getDynamicDataFields(updateEntity);
		if (dataFields.size() < 2)
			throw ExceptionFactory.wrapException("baseDao.updateSelectiveById", new Exception("更新对象至少需要两个字段不能为空！"));
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		// The key is dropped from the SET list. The where condition then uses eq() with no value,
		// so the key's value is bound from the entity passed to update.
		dataFields.remove(dataObject.primaryField());
		updateStatement.set(dataFields);
		updateStatement.where(dataObject.primaryField().eq());
		return update(updateStatement.build(), updateEntity, null);
	}

	public int updateSelective(E updateEntity, E fitlerEntity) {
		// Values come from updateEntity's reported fields and the condition comes from
		// fitlerEntity. Only updateEntity reaches update as the parameter source.
		List<IDataField> dataFields = dataObject.getDynamicDataFields(updateEntity);
		IExpression filterExpression = dataObject.getDynamicFilter(fitlerEntity);
		// Only one field is needed here, because the key is not removed: the rows are chosen by
		// the filter, not by id.
		if (dataFields.size() == 0)
			throw ExceptionFactory.wrapException("baseDao.updateSelectiveById", new Exception("更新对象至少需要一个字段不能为空！"));
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		updateStatement.set(dataFields);
		// When fitlerEntity yields no expression, where() is never called and the update carries
		// no condition.
		if (filterExpression != null)
			updateStatement.where(filterExpression);
		return update(updateStatement.build(), updateEntity, null);
	}

	public int updateById(E updateEntity, IDataField... updateNullFields) {		
		// Only null is checked, so an explicitly empty array still takes the path below. The SET
		// list is what Utils.getFields returns for the table's fields and updateNullFields, with
		// the key removed. setNull then receives updateNullFields, and the key condition uses eq()
		// bound from the entity.
		if (updateNullFields == null)
			return updateById(updateEntity);
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		List<IDataField> withUpdateFields = Utils.getFields(dataObject.dataFields(),updateNullFields);
		withUpdateFields.remove(dataObject.primaryField());
		updateStatement.set(withUpdateFields);
		updateStatement.setNull(updateNullFields);
		updateStatement.where(dataObject.primaryField().eq());
		return update(updateStatement.build(), updateEntity, null);
	}

	public int updateByIds(E updateEntity, List<T> ids, IDataField... updateNullFields) {		
		// Same construction as the previous method, but the condition is an in() over the id list
		// placed in the statement. update therefore receives only the entity.
		if (updateNullFields == null)
			return updateByIds(updateEntity, ids);
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		List<IDataField> withUpdateFields = Utils.getFields(dataObject.dataFields(),updateNullFields);
		withUpdateFields.remove(dataObject.primaryField());
		updateStatement.set(withUpdateFields);
		updateStatement.setNull(updateNullFields);
		updateStatement.where(dataObject.primaryField().in(ids.toArray()));
		return update(updateStatement.build(), updateEntity, null);
	}

	public int updateSelectiveById(E updateEntity, IDataField... updateNullFields) {
		// The two-field minimum is enforced only when updateNullFields is empty. For example, one
		// reported field plus one named null field passes the check.
		if (updateNullFields == null)
			return updateSelectiveById(updateEntity);
		List<IDataField> dataFields = dataObject.getDynamicDataFields(updateEntity);
		if (dataFields.size() < 2 && updateNullFields.length == 0)
			throw ExceptionFactory.wrapException("baseDao.updateSelectiveById", new Exception("更新对象至少需要两个字段不能为空！"));
		Utils.getFields(dataFields,updateNullFields);
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		dataFields.remove(dataObject.primaryField());
		updateStatement.set(dataFields);
		// The named fields go to setNull in addition to the SET list built from the entity's
		// reported fields.
		updateStatement.setNull(updateNullFields);
		updateStatement.where(dataObject.primaryField().eq());
		return update(updateStatement.build(), updateEntity, null);
	}

	public int updateSelective(E updateEntity, E fitlerEntity, IDataField... updateNullFields) {
		// Throws only when the entity reports no fields and no null fields are named. As in
		// updateSelective, a null filter means where() is never called.
		if (updateNullFields == null)
			return updateSelective(updateEntity, fitlerEntity);
		List<IDataField> dataFields = dataObject.getDynamicDataFields(updateEntity);
		IExpression filterExpression = dataObject.getDynamicFilter(fitlerEntity);
		if (dataFields.size() == 0 && updateNullFields.length == 0)
			throw ExceptionFactory.wrapException("baseDao.updateSelectiveById", new Exception("更新对象至少需要一个字段不能为空！"));
		Utils.getFields(dataFields,updateNullFields);
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		updateStatement.set(dataFields);
		updateStatement.setNull(updateNullFields);
		if (filterExpression != null)
			updateStatement.where(filterExpression);
		return update(updateStatement.build(), updateEntity, null);
	}

	public int updateById(Map<String, Object> entityMap) {
		// Map counterpart of updateById(E): the map alone supplies the values, and the entity is
		// null.
		return update(dataObject.getUpdateSqlStatement(), null, entityMap);
	}

	public int updateByIds(Map<String, Object> entityMap, List<T> ids) {
		// The id list is written into the caller's map under the primary field's name, replacing
		// any value already there. The map is then used as the parameter source.
		entityMap.put(dataObject.primaryField().fieldName(), ids);
		return update(dataObject.getUpdateByIdsSqlStatement(), null, entityMap);
	}

	public int updateSelectiveById(Map<String, Object> entityMap) {
		// The fields are those that Utils.getFields derives from the map and the table's field
		// map. The two-field rule and the key removal match updateSelectiveById(E).
		Map<String, IDataField> dataFieldMap = dataObject.getDataFieldMap();
		List<IDataField> dataFields = Utils.getFields(entityMap, dataFieldMap);
		if (dataFields.size() < 2)
			throw ExceptionFactory.wrapException("baseDao.updateSelectiveById", new Exception("更新对象至少需要两个字段不能为空！"));
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		dataFields.remove(dataObject.primaryField());
		updateStatement.set(dataFields);
		updateStatement.where(dataObject.primaryField().eq());
		return update(updateStatement.build(), null, entityMap);
	}

	public int updateSelective(Map<String, Object> entityMap, E fitlerEntity) {
		Map<String, IDataField> dataFieldMap = dataObject.getDataFieldMap();
		// One-field minimum, as in updateSelective(E, E). Values come from the map and the
		// condition comes from fitlerEntity.
		List<IDataField> dataFields = Utils.getFields(entityMap, dataFieldMap);
		IExpression filterExpression = dataObject.getDynamicFilter(fitlerEntity);
		if (dataFields.size() == 0)
			throw ExceptionFactory.wrapException("baseDao.updateSelectiveById", new Exception("更新对象至少需要一个字段不能为空！"));
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		updateStatement.set(dataFields);
		if (filterExpression != null)
			updateStatement.where(filterExpression);
		return update(updateStatement.build(), null, entityMap);
	}

	public int updateById(Map<String, Object> entityMap, IDataField... updateNullFields) {		
		// A null array falls back to updateById(Map). Otherwise the statement is built as in the
		// entity version, with the map as the only parameter source.
		if (updateNullFields == null)
			return updateById(entityMap);
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		List<IDataField> withUpdateFields = Utils.getFields(dataObject.dataFields(),updateNullFields);
		withUpdateFields.remove(dataObject.primaryField());
		updateStatement.set(withUpdateFields);
		updateStatement.setNull(updateNullFields);
		updateStatement.where(dataObject.primaryField().eq());
		return update(updateStatement.build(), null, entityMap);
	}

	public int updateByIds(Map<String, Object> entityMap, List<T> ids, IDataField... updateNullFields) {	
		// A null array falls back to updateByIds(Map, List). The ids go into an in() condition
		// rather than into the map.
		if (updateNullFields == null)
			return updateByIds(entityMap, ids);
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		List<IDataField> withUpdateFields = Utils.getFields(dataObject.dataFields(),updateNullFields);
		withUpdateFields.remove(dataObject.primaryField());
		updateStatement.set(withUpdateFields);
		updateStatement.setNull(updateNullFields);
		updateStatement.where(dataObject.primaryField().in(ids.toArray()));
		return update(updateStatement.build(), null, entityMap);
	}

	public int updateSelectiveById(Map<String, Object> entityMap, IDataField... updateNullFields) {
		if (updateNullFields == null)
			return updateSelectiveById(entityMap);
		Map<String, IDataField> dataFieldMap = dataObject.getDataFieldMap();
		List<IDataField> dataFields = Utils.getFields(entityMap, dataFieldMap);
		// The minimum is waived when any null fields are named, the same rule as the entity form.
		if (dataFields.size() < 2 && updateNullFields.length == 0)
			throw ExceptionFactory.wrapException("baseDao.updateSelectiveById", new Exception("更新对象至少需要两个字段不能为空！"));
		Utils.getFields(dataFields,updateNullFields);
		dataFields.remove(dataObject.primaryField());
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		updateStatement.set(dataFields);
		updateStatement.setNull(updateNullFields);
		updateStatement.where(dataObject.primaryField().eq());
		return update(updateStatement.build(), null, entityMap);
	}

	public int updateSelective(Map<String, Object> entityMap, E fitlerEntity, IDataField... updateNullFields) {
		// A null array falls back to updateSelective(Map, E). Otherwise it throws only when the
		// map yields no fields and no null fields are named.
		if (updateNullFields == null)
			return updateSelective(entityMap, fitlerEntity);
		Map<String, IDataField> dataFieldMap = dataObject.getDataFieldMap();
		List<IDataField> dataFields = Utils.getFields(entityMap, dataFieldMap);
		IExpression filterExpression = dataObject.getDynamicFilter(fitlerEntity);
		if (dataFields.size() == 0 && updateNullFields.length == 0)
			throw ExceptionFactory.wrapException("baseDao.updateSelectiveById", new Exception("更新对象至少需要一个字段不能为空！"));
		Utils.getFields(dataFields,updateNullFields);
		UpdateStatement updateStatement = new UpdateStatement(dataObject);
		updateStatement.set(dataFields);
		updateStatement.setNull(updateNullFields);
		if (filterExpression != null)
			updateStatement.where(filterExpression);
		return update(updateStatement.build(), null, entityMap);
	}

	public int[] batchInsert(List<E> entitys) {
		// One insert template is shared by every entity in the batch.
		return batchUpdate(dataObject.getInsertSqlStatement(), entitys);
	}

	public int[] batchInsertByMap(List<Map<String, Object>> entityMaps) {
		// Same shared template, with each element a name-to-value map.
		return batchUpdateByMap(dataObject.getInsertSqlStatement(), entityMaps);
	}

	public int[] batchInsertSelective(List<E> list) {		
		// Each entity gets its own InsertStatement, because getDynamicDataFields can report a
		// different field set for each row. Each built statement is paired with its entity in an
		// ExecuteStatement, and all of them run in one batch. An empty list gives an empty array
		// to batchUpdate.
		ExecuteStatement[] execStatements = new ExecuteStatement[list.size()];
		InsertStatement insertStatement = null;
		List<IDataField> dataFields = null;
		for (int i = 0; i < list.size(); i++) {
			insertStatement = new InsertStatement(dataObject);
			dataFields = dataObject.getDynamicDataFields(list.get(i));
			insertStatement.within(dataFields);
			execStatements[i] = new ExecuteStatement(insertStatement.build(), list.get(i));
		}
		return batchUpdate(execStatements);
	}

	public int[] batchInsertSelectiveByMap(List<Map<String, Object>> list) {		
		ExecuteStatement[] execStatements = new ExecuteStatement[list.size()];
		InsertStatement insertStatement = null;
		List<IDataField> dataFields = null;
		// The field map is fetched once before the loop, while the field list is recomputed for
		// every map.
		Map<String, IDataField> dataFieldMap = dataObject.getDataFieldMap();
		for (int i = 0; i < list.size(); i++) {
			insertStatement = new InsertStatement(dataObject);
			dataFields = Utils.getFields(list.get(i), dataFieldMap);
			insertStatement.within(dataFields);
			execStatements[i] = new ExecuteStatement(insertStatement.build(), list.get(i));
		}
		return batchUpdate(execStatements);
	}

	public int[] batchUpdateById(List<E> entitys) {
		// Shared update template for every entity.
		return batchUpdate(dataObject.getUpdateSqlStatement(), entitys);
	}

	public int[] batchUpdateByMap(List<Map<String, Object>> entityMaps) {
		// Shared update template for every map.
		return batchUpdateByMap(dataObject.getUpdateSqlStatement(), entityMaps);
	}

	public int[] batchUpdateSelectiveById(List<E> entitys) {		
		// Each entity gets an UPDATE whose SET list comes from its own reported fields, with a key
		// condition bound from that same entity.
		ExecuteStatement[] execStatements = new ExecuteStatement[entitys.size()];
		UpdateStatement updateStatement = null;
		List<IDataField> dataFields = null;
		for (int i = 0; i < entitys.size(); i++) {
			updateStatement = new UpdateStatement(dataObject);
			dataFields = dataObject.getDynamicDataFields(entitys.get(i));
			updateStatement.set(dataFields);
			updateStatement.where(dataObject.primaryField().eq());
			execStatements[i] = new ExecuteStatement(updateStatement.build(), entitys.get(i));
		}
		return batchUpdate(execStatements);
	}

	public int[] batchUpdateSelectiveByMap(List<Map<String, Object>> entityMaps) {
		ExecuteStatement[] execStatements = new ExecuteStatement[entityMaps.size()];
		UpdateStatement updateStatement = null;
		List<IDataField> dataFields = null;
		Map<String, IDataField> dataFieldMap = dataObject.getDataFieldMap();
		for (int i = 0; i < entityMaps.size(); i++) {
			updateStatement = new UpdateStatement(dataObject);
			// Fields are derived for each map from the field map fetched before the loop.
			dataFields = Utils.getFields(entityMaps.get(i), dataFieldMap);
			updateStatement.set(dataFields);
			updateStatement.where(dataObject.primaryField().eq());
			execStatements[i] = new ExecuteStatement(updateStatement.build(), entityMaps.get(i));
		}
		return batchUpdate(execStatements);
	}

	public List<E> getTopList(IExpression filter, E entity, Map<String, Object> paramsObj, int top, IDataField... selectFields) {
		// limit(0, top) takes the first top rows from offset 0. No orderBy is set, so which rows
		// come first is left to the database.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(filter).limit(0, top).build();
		return selectList(sqlStatement, entity, paramsObj);
	}

	public <O> List<O> getTopList(IExpression filter, E entity, Map<String, Object> paramsObj, int top, Class<O> clzss, IDataField... selectFields) {
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(filter).limit(0, top).build();
		return selectListByClass(sqlStatement, entity, paramsObj, clzss);
	}

	public List<E> getTopList2(IExpression filter, Object[] params, int top, IDataField... selectFields) {
		// Positional form of getTopList, with the params array handed on as the varargs of
		// selectList2.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(filter).limit(0, top).build();
		return selectList2(sqlStatement, params);
	}

	// dir 1: rows after id; dir 0: rows before id, newest first
	public List<E> getAscPageListById(IExpression filter, T id, int dir, int pageSize, E entity, Map<String, Object> paramsObj,
			IDataField... selectFields) {
		// dir chooses the key condition. A value of 1 gives gt(id) with no explicit order, 0 gives
		// lt(id) with descending key order, and any other value adds no key condition and no
		// order. For example, id 100, dir 0 and pageSize 10 ask for up to 10 rows with keys below
		// 100, highest first.
		IExpression whereFilter = null;
		OrderDataField orderField = null;
		if (dir == 1) {
			whereFilter = dataObject.primaryField().gt(id);
		} else if (dir == 0) {
			whereFilter = dataObject.primaryField().lt(id);
			orderField = dataObject.primaryField().desc();
		}
		// With no key condition, the caller's filter becomes the where clause. Otherwise and() is
		// called on the key condition with the filter.
		if (filter != null) {
			if (whereFilter == null)
				whereFilter = filter;
			else
				whereFilter.and(filter);
		}
		// orderBy receives null whenever dir is not 0.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(whereFilter).orderBy(orderField).limit(0, pageSize).build();
		return selectList(sqlStatement, entity, paramsObj);
	}

	public <O> List<O> getAscPageListById(IExpression filter, T id, int dir, int pageSize, E entity, Map<String, Object> paramsObj, Class<O> clzss,
			IDataField... selectFields) {
		IExpression whereFilter = null;
		OrderDataField orderField = null;
		if (dir == 1) {
			whereFilter = dataObject.primaryField().gt(id);
		} else if (dir == 0) {
			whereFilter = dataObject.primaryField().lt(id);
			orderField = dataObject.primaryField().desc();
		}
		if (filter != null) {
			if (whereFilter == null)
				whereFilter = filter;
			else
				whereFilter.and(filter);
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(whereFilter).orderBy(orderField).limit(0, pageSize).build();
		// Same steps as the previous method, with the rows mapped to clzss.
		return selectListByClass(sqlStatement, entity, paramsObj, clzss);
	}

	public List<E> getAscPageListById2(IExpression filter, T id, int dir, int pageSize, Object[] params, IDataField... selectFields) {
		IExpression whereFilter = null;
		OrderDataField orderField = null;
		if (dir == 1) {
			whereFilter = dataObject.primaryField().gt(id);
		} else if (dir == 0) {
			whereFilter = dataObject.primaryField().lt(id);
			orderField = dataObject.primaryField().desc();
		}
		if (filter != null) {
			if (whereFilter == null)
				whereFilter = filter;
			else
				whereFilter.and(filter);
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(whereFilter).orderBy(orderField).limit(0, pageSize).build();
		// Same steps, with positional params.
		return selectList2(sqlStatement, params);
	}
	
	public List<E> getAscPageListById2(IExpression filter, T id, int dir, int pageSize, List<OrderDataField> orderFileds, Object[] params, IDataField... selectFields) {
		IExpression whereFilter = null;
		OrderDataField orderField = null;
		// A null order list falls back to the overload without one. For dir 0, the descending key
		// order is appended to the caller's own list after any orders already in it, so it ranks
		// last. The list is then turned into an array for orderBy.
		if(orderFileds ==null) return getAscPageListById2(filter, id, dir, pageSize,params, selectFields);
		if (dir == 1) {
			whereFilter = dataObject.primaryField().gt(id);
		} else if (dir == 0) {
			whereFilter = dataObject.primaryField().lt(id);
			orderField = dataObject.primaryField().desc();
			orderFileds.add(orderField);
		}
		if (filter != null) {
			if (whereFilter == null)
				whereFilter = filter;
			else
				whereFilter.and(filter);
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(whereFilter).orderBy(orderFileds.toArray(new OrderDataField[0])).limit(0, pageSize).build();
		return selectList2(sqlStatement, params);
	}

	public List<E> getDescPageListById(IExpression filter, T id, int dir, int pageSize, E entity, Map<String, Object> paramsObj,
			IDataField... selectFields) {
		// Mirror of the ascending version. A value of 1 gives lt(id) with descending key order, 0
		// gives gt(id) with no order, and any other value gives no key condition but descending
		// order, which is the page of highest keys. For example, dir 1 and id 100 return keys
		// below 100, highest first.
		IExpression whereFilter = null;
		OrderDataField orderField = null;
		if (dir == 1) {
			whereFilter = dataObject.primaryField().lt(id);
			orderField = dataObject.primaryField().desc();
		} else if (dir == 0) {
			whereFilter = dataObject.primaryField().gt(id);
		} else {
			orderField = dataObject.primaryField().desc();
		}
		if (filter != null) {
			if (whereFilter == null)
				whereFilter = filter;
			else
				whereFilter.and(filter);
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(whereFilter).orderBy(orderField).limit(0, pageSize).build();
		return selectList(sqlStatement, entity, paramsObj);
	}

	public <O> List<O> getDescPageListById(IExpression filter, T id, int dir, int pageSize, E entity, Map<String, Object> paramsObj, Class<O> clzss,
			IDataField... selectFields) {
		IExpression whereFilter = null;
		OrderDataField orderField = null;
		if (dir == 1) {
			whereFilter = dataObject.primaryField().lt(id);
			orderField = dataObject.primaryField().desc();
		} else if (dir == 0) {
			whereFilter = dataObject.primaryField().gt(id);
		} else {
			orderField = dataObject.primaryField().desc();
		}
		if (filter != null) {
			if (whereFilter == null)
				whereFilter = filter;
			else
				whereFilter.and(filter);
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(whereFilter).orderBy(orderField).limit(0, pageSize).build();
		// Same branches as the previous method, with the rows mapped to clzss.
		return selectListByClass(sqlStatement, entity, paramsObj, clzss);
	}

	public List<E> getDescPageListById2(IExpression filter, T id, int dir, int pageSize, Object[] params, IDataField... selectFields) {
		IExpression whereFilter = null;
		OrderDataField orderField = null;
		if (dir == 1) {
			whereFilter = dataObject.primaryField().lt(id);
			orderField = dataObject.primaryField().desc();
		} else if (dir == 0) {
			whereFilter = dataObject.primaryField().gt(id);
		} else {
			orderField = dataObject.primaryField().desc();
		}
		if (filter != null) {
			if (whereFilter == null)
				whereFilter = filter;
			else
				whereFilter.and(filter);
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(whereFilter).orderBy(orderField).limit(0, pageSize).build();
		// Same branches, with positional params.
		return selectList2(sqlStatement, params);
	}

	public List<E> getDescPageListById2(IExpression filter, T id, int dir, int pageSize, List<OrderDataField> orderFeilds, Object[] params, IDataField... selectFields) {
		IExpression whereFilter = null;
		OrderDataField orderField = null;
		// A null list falls back to the overload without one. dir 1 and any value other than 0
		// append the descending key order to the caller's list, while dir 0 leaves the list
		// untouched.
		if(orderFeilds == null) return getDescPageListById2(filter, id, dir, pageSize,params, selectFields);
		if (dir == 1) {
			whereFilter = dataObject.primaryField().lt(id);
			orderField = dataObject.primaryField().desc();
			orderFeilds.add(orderField);
		} else if (dir == 0) {
			whereFilter = dataObject.primaryField().gt(id);
		} else {
			orderField = dataObject.primaryField().desc();
			orderFeilds.add(orderField);
		}
		if (filter != null) {
			if (whereFilter == null)
				whereFilter = filter;
			else
				whereFilter.and(filter);
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(whereFilter).orderBy(orderFeilds.toArray(new OrderDataField[0])).limit(0, pageSize).build();
		return selectList2(sqlStatement, params);
	}

	public List<E> getPageList(IExpression filter, OrderDataField orderField, int pageIndex, int pageSize, E entity, Map<String, Object> paramsObj,
			IDataField... selectFields) {
		// pageIndex is 1-based; turn it into a row offset
		if (pageIndex > 0) {
			// For example, pageIndex 3 and pageSize 20 give offset 40. A pageIndex of 0 or below
			// is not converted and goes to limit() unchanged as the offset.
			pageIndex = (pageIndex - 1) * pageSize;
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(filter).orderBy(orderField).limit(pageIndex, pageSize).build();
		return selectList(sqlStatement, entity, paramsObj);
	}

	public List<E> getPageList2(IExpression filter, OrderDataField orderField, int pageIndex, int pageSize, Object[] params, IDataField... selectFields) {
		// Same conversion as getPageList: page 2 of size 10 starts at offset 10.
		if (pageIndex > 0) {
			pageIndex = (pageIndex - 1) * pageSize;
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(filter).orderBy(orderField).limit(pageIndex, pageSize).build();
		return selectList2(sqlStatement, params);
	}

	public DataPage<E> getDataPage(IExpression filter, OrderDataField orderField, int pageIndex, int pageSize, E entity, Map<String, Object> paramsObj,
			IDataField... selectFields) {
		DataPage<E> dataPage = new DataPage<E>();
		// Counts with the same filter and parameters before fetching. count(filter, entity,
		// paramsObj) clones the count template, so the count and the page query are built
		// separately from the same filter.
		int count = count(filter, entity, paramsObj);
		dataPage.setCount(count);
		// On zero, the page returns at once with only the count set. setDataList is never called
		// and no select runs.
		if (count == 0)
			return dataPage;
		if (pageIndex > 0) {
			pageIndex = (pageIndex - 1) * pageSize;
		}
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(filter).orderBy(orderField).limit(pageIndex, pageSize).build();
		List<E> dataList = selectList(sqlStatement, entity, paramsObj);
		dataPage.setDataList(dataList);
		return dataPage;
	}

	public DataPage<E> getDataPage2(IExpression filter, OrderDataField orderField, int pageIndex, int pageSize, Object[] params, IDataField... selectFields) {
		DataPage<E> dataPage = new DataPage<E>();
		// count2 and selectList2 receive the same params array, so the count template plus filter
		// and the built select must both take their values from it in the same way.
		int count = count2(filter, params);
		dataPage.setCount(count);
		if (count == 0)
			return dataPage;
		if (pageIndex > 0) {
			pageIndex = (pageIndex - 1) * pageSize;
		}
		// The offset here follows the same conversion as getPageList, and no orderBy is applied
		// when orderField is null.
		SqlStatement sqlStatement = new SelectStatement(dataObject).select(selectFields).where(filter).orderBy(orderField).limit(pageIndex, pageSize).build();
		List<E> dataList = selectList2(sqlStatement, params);
		dataPage.setDataList(dataList);
		return dataPage;
	}
}
