/*
 * Implements the data-access contract on Hibernate, with every method working through the session
 * that the injected SessionFactory reports as current, so operations in one unit of work see each
 * other's changes. Parameterised methods bind list values to positional placeholders in list
 * order, starting at index 0. Paged methods turn a page number counted from 1 into a row offset.
 * Most methods time themselves in wall-clock milliseconds and pass the time, a label and the query
 * text to logQueryTime. find, findByMapParam and findByListParam print exceptions and return an
 * empty list, save returns 0 on failure, and most other methods let exceptions reach the caller.
 */
package cn.o.system.base.dao.impl;

import cn.o.system.base.dao.BaseDao;
import cn.o.system.base.module.Base;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Registered with Spring under the bean name baseDaoImpl so it can be injected by that name.
 */
@Repository("baseDaoImpl")
public class BaseDaoImpl implements BaseDao {
	/**
	 * Injected by Spring; every session used in this class comes from it.
	 */
	@Autowired
	private SessionFactory sessionFactory;
	/**
	 * Shared by all instances; logQueryTime writes timing lines to it at info level.
	 */
	private static Logger log = Logger.getLogger(BaseDaoImpl.class);

	/**
	 * getCurrentSession returns the session bound to the factory's current context rather than
	 * opening a new one, so that context must be in place before any method here runs.
	 */
	@Override
	public Session getSession() {
		return this.sessionFactory.getCurrentSession();
	}
	
	/**
	 * Loads by primary key through Session.get, which gives null when no row has that key;
	 * keyNumber must match the entity's identifier type.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends Base> T getEntity(Class<T> objClass, Integer keyNumber) {		//实现基类的方法，参数是objClass, keyNumber
		long t = System.currentTimeMillis();
		T entity = (T) this.getSession().get(objClass, keyNumber);
		long time = System.currentTimeMillis() - t;
		logQueryTime("getEntity方法", time);
		return entity;
	}

	/**
	 * Builds a query by example on the object's runtime class, where Example.create ignores
	 * null-valued properties and the identifier, so only filled-in fields become conditions.
	 * uniqueResult gives null on no match and throws when more than one row matches.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends Base> T getBean(Base base) {
		Criteria crt = this.getSession().createCriteria(base.getClass());
		crt.add(Example.create(base));
		return (T) crt.uniqueResult();
	}

	/**
	 * Binds attributeList element i to placeholder i, so a query with two placeholders needs a
	 * two-element list in the same order. On any failure the stack trace is printed and the empty
	 * list created up front is returned.
	 */
	@Override
	public <T> List<T> find(String hql, List<Object> attributeList) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();//creat a ArrayList ,named list
		try {		//try catch
			Query query = this.getSession().createQuery(hql);	//由hql产生一个Query
			// A null or empty list skips binding, which suits queries without placeholders.
			if (attributeList != null && attributeList.size() > 0) {	//如果传来的值在attributeList里
				int size = attributeList.size();
				for (int i = 0; i < size; i++) {
					query.setParameter(i, attributeList.get(i));
				}		//如果没有传值，直接执行list=query.list()方法
			}
			list = query.list();
			long time = System.currentTimeMillis() - t;
			logQueryTime("find方法hql：" + hql, time);	//输出hql
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public int save(Base base) {
		long t = System.currentTimeMillis();
		// Stamping createTime before save makes the value part of the insert.
		base.setCreateTime(new Date());	//设置创建的时间
		Object key = null;		//将key设置为null

		try {
			key = this.getSession().save(base);		//保存一个BASE类型的base
		} catch (Exception e) {		//异常处理
			e.printStackTrace();
			logQueryTime("save方法出错", System.currentTimeMillis() - t);	//直接记录
			// On failure the elapsed time is logged under an error label and 0 is returned.
			return 0;
		}
		long time = System.currentTimeMillis() - t;
		logQueryTime("save方法", time);
		// Session.save returns the generated identifier, which is parsed from its text, so an
		// Integer id 42 gives 42; text that is not an integer throws NumberFormatException here,
		// outside the try.
		return (Integer.parseInt(key.toString()));
	}
	
	/**
	 * Hands the object to the session for deletion and returns 0 in every case, so no affected-row
	 * count is reported.
	 */
	@Override
	public int delete(Base base) {
		long t = System.currentTimeMillis();
		this.getSession().delete(base);
		long time = System.currentTimeMillis() - t;
		logQueryTime("delete方法", time);
		return 0;
	}

	/**
	 * Stamps updateTime and then passes the object to the session for update; like delete, it
	 * returns 0.
	 */
	@Override
	public int update(Base base) {
		long t = System.currentTimeMillis();
		base.setUpdateTime(new Date());		//设置更新的时间
		this.getSession().update(base);
		long time = System.currentTimeMillis() - t;
		logQueryTime("update方法", time);
		return 0;
	}

	/**
	 * Runs any HQL update or delete with positional string parameters and returns executeUpdate's
	 * affected-row count.
	 */
	@Override
	public int deleteByAtttibute(String hql, List<String> attributeList) {
		long t = System.currentTimeMillis();
		Query query = this.getSession().createQuery(hql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				query.setParameter(i, attributeList.get(i));
			}
		}
		int i = query.executeUpdate();
		long time = System.currentTimeMillis() - t;
		logQueryTime("update方法hql：" + hql, time);
		return i;
	}

	/**
	 * The HQL must name a list parameter :ids, as in delete from X where id in (:ids);
	 * setParameterList expands it to one value per element.
	 */
	@Override
	public int deleteByIds(String hql, List<Integer> idsList) {
		long t = System.currentTimeMillis();
		Query query = this.getSession().createQuery(hql);
		query.setParameterList("ids", idsList);
		int i = query.executeUpdate();
		long time = System.currentTimeMillis() - t;
		logQueryTime("deleteByIds方法hql：" + hql, time);
		return i;
	}

	/**
	 * Pages by offset: with pageSize 10 and pageNow 3 the first result is 10 * (3 - 1) = 20, so
	 * rows 21 to 30 come back, while pageNow 1 starts at 0.
	 */
	@Override
	public <T> List<T> getListByHql(int pageSize, int pageNow, String hql, List<Object> attributeList) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();		//list数组
		Query query = this.getSession().createQuery(hql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				query.setParameter(i, attributeList.get(i));
			}
		}
		query.setFirstResult(pageSize * (pageNow - 1));
		query.setMaxResults(pageSize);
		list = query.list();
		long time = System.currentTimeMillis() - t;
		logQueryTime("getListByHql方法hql：" + hql, time);
		return list;
	}

	/**
	 * Counts by fetching the full, unpaged result and taking its size, so 25 matching rows give 25
	 * whatever pageSize is.
	 */
	@Override
	public Integer pageCountByHql(int pageSize, String hql, List<Object> attributeList) {
		long t = System.currentTimeMillis();
		int dataCount = 0;
		Query query = this.getSession().createQuery(hql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				query.setParameter(i, attributeList.get(i));
			}
		}
		dataCount = query.list().size();
		long time = System.currentTimeMillis() - t;
		logQueryTime("pageCountByHql方法hql：" + hql, time);
		return dataCount ;
	}

	/**
	 * Each map entry rewrites the query text instead of binding: key n with value bob turns from
	 * User where name='#n#' into from User where name='bob'. replaceAll reads the marker as a
	 * regular expression and the value as a replacement string, so $ or \ in a value are
	 * interpreted rather than copied. A null value throws inside the try, which ends in an empty
	 * list.
	 */
	@Override
	public <T> List<T> findByMapParam(String hql, Map param) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();		//创建一个list
		try {
			if (param != null && param.size() > 0) {
				Iterator iter = param.entrySet().iterator();
				while (iter.hasNext()) {		//有没有下一个
					Map.Entry entry = (Map.Entry) iter.next();
					Object key = entry.getKey();
					Object val = entry.getValue();
					hql = hql.replaceAll("#" + key.toString() + "#", val.toString());
				}
			}
			Query query = this.getSession().createQuery(hql);		//替换后再产生query
			list = query.list();
			long time = System.currentTimeMillis() - t;
			logQueryTime("find方法hql：" + hql, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Behaves like find: positional binding from index 0, and on failure a printed trace and an
	 * empty list.
	 */
	@Override
	public <T> List<T> findByListParam(String hql, List<Object> attributeList) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();
		try {
			Query query = this.getSession().createQuery(hql);
			if (attributeList != null && attributeList.size() > 0) {
				int size = attributeList.size();
				for (int i = 0; i < size; i++) {
					query.setParameter(i, attributeList.get(i));
				}
			}
			list = query.list();
			long time = System.currentTimeMillis() - t;
			logQueryTime("find方法hql：" + hql, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Query by example against objClass, with no paging and no timing; exceptions propagate.
	 */
	@Override
	public <T> List<T> findByObject(Class<T> objClass, T example) {
		Criteria crt = this.getSession().createCriteria(objClass);
		crt.add(Example.create(example));
		return crt.list();
	}

	@Override
	public <T> List<T> pageFindByMapParam(String hql, Map param) {
		return null;
	}

	@Override
	public <T> List<T> pageFindByListParam(String hql, List<Object> attributeList) {
		return null;
	}

	/**
	 * Uses the same example matching as findByObject with the offset arithmetic of getListByHql.
	 */
	@Override
	public <T> List<T> pageFindByObject(int pageSize, int pageNow, Class<T> objClass, T example) {
		Criteria crt = this.getSession().createCriteria(objClass);
		crt.add(Example.create(example));
		crt.setFirstResult(pageSize * (pageNow - 1));
		crt.setMaxResults(pageSize);
		return crt.list();
	}

	/**
	 * Runs native SQL through executeUpdate and returns the affected-row count; unlike save, it
	 * sets no timestamps and lets exceptions propagate.
	 */
	@Override
	public int saveBySql(String sql, List<Object> attributeList) {
		long t = System.currentTimeMillis();
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);	//给定一个sql，名叫sqlQuery
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		int k = sqlQuery.executeUpdate();
		long time = System.currentTimeMillis() - t;
		logQueryTime("saveBySql方法sql：" + sql, time);
		return k;
	}

	@Override
	public int deleteBySql(String sql, List<Object> attributeList) {
		long t = System.currentTimeMillis();
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		int k = sqlQuery.executeUpdate();
		long time = System.currentTimeMillis() - t;
		logQueryTime("deleteBySql方法sql：" + sql, time);
		return k;
	}

	/**
	 * Works the same way as saveBySql and deleteBySql; only the log label differs.
	 */
	@Override
	public int updateBySql(String sql, List<Object> attributeList) {
		long t = System.currentTimeMillis();
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		int k = sqlQuery.executeUpdate();
		long time = System.currentTimeMillis() - t;
		logQueryTime("updateBySql方法sql：" + sql, time);
		return k;
	}

	/**
	 * addEntity maps each row onto objClass, so the SQL must select the columns that entity maps.
	 */
	@Override
	public <T> List<T> getListBySql(String sql, List<Object> attributeList, Class<T> objClass) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();		//list数组
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		list = sqlQuery.addEntity(objClass).list();
		long time = System.currentTimeMillis() - t;
		logQueryTime("getListBySql方法sql：" + sql, time);
		return list;
	}

	/**
	 * Without addEntity, Hibernate returns each row as an Object[] of column values, or as the
	 * bare value when one column is selected.
	 */
	@Override
	public <T> List<T> getListBySql(String sql, List<Object> attributeList) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();		//list数组
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		list = sqlQuery.list();
		long time = System.currentTimeMillis() - t;
		logQueryTime("getListBySql方法sql：" + sql, time);
		return list;
	}

	/**
	 * Native counterpart of deleteByIds: the SQL must contain :ids, which receives every string in
	 * idsList.
	 */
	@Override
	public int deleteBySqlOrIds(String sql, List<String> idsList) {
		long t = System.currentTimeMillis();
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		sqlQuery.setParameterList("ids", idsList);
		int i = sqlQuery.executeUpdate();
		long time = System.currentTimeMillis() - t;
		logQueryTime("deleteBySqlOrIds方法sql：" + sql, time);
		return i;
	}

	/**
	 * Fetches every matching row and keeps one only when there is exactly one, so zero rows and
	 * two or more rows both give null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Base> T getEntityBySql(String sql, List<Object> attributeList, Class<T> objClass) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();		//list数组
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		list = sqlQuery.addEntity(objClass).list();
		T entity = null;
		if (list !=null && list.size() == 1) {
			entity = list.get(0);		//只要list.size==1
		}	
		long time = System.currentTimeMillis() - t;
		logQueryTime("getEntityBySql方法", time);
		return entity;
	}

	@Override
	public <T> List<T> getListBySql(int pageSize, int pageNow, String sql, List<Object> attributeList,Class<T> objClass) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		// The offset and limit must be set before list() runs; pageSize 10 and pageNow 2 skip 10
		// rows.
		sqlQuery.setFirstResult(pageSize * (pageNow - 1));
		sqlQuery.setMaxResults(pageSize);
		list = sqlQuery.addEntity(objClass).list();
		long time = System.currentTimeMillis() - t;
		logQueryTime("getListBySql方法sql：" + sql, time);
		return list;
	}

	/**
	 * Unmapped paged variant in which only the list call is guarded: a failing query prints its
	 * trace and returns an empty list, while binding errors still propagate.
	 */
	@Override
	public <T> List<T> getListBySql(int pageSize, int pageNow, String sql,List<Object> attributeList) {
		long t = System.currentTimeMillis();
		List<T> list = new ArrayList<T>();
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		sqlQuery.setFirstResult(pageSize * (pageNow - 1));		//在这里做结果的分页
		sqlQuery.setMaxResults(pageSize);
		try {
			list = sqlQuery.list();

		} catch (Exception e) {
			e.printStackTrace();
		}
		long time = System.currentTimeMillis() - t;
		logQueryTime("getListBySql方法sql：" + sql, time);
		return list;
	}

	/**
	 * Counts like pageCountByHql, by loading every matching row and returning the list size.
	 */
	@Override
	public Integer pageCountBySql(int pageSize, String sql,List<Object> attributeList) {
		long t = System.currentTimeMillis();
		int dataCount = 0;
		SQLQuery sqlQuery = this.getSession().createSQLQuery(sql);
		if (attributeList != null && attributeList.size() > 0) {
			int size = attributeList.size();
			for (int i = 0; i < size; i++) {
				sqlQuery.setParameter(i, attributeList.get(i));
			}
		}
		dataCount = sqlQuery.list().size();
		long time = System.currentTimeMillis() - t;
		logQueryTime("pageCountBySql方法sql：" + sql, time);
		return dataCount;
	}
		
	
	/**
	 * 记录sql执行效率
	 * 
	 * @param query
	 *            查询sql
	 * @param time
	 *            查询时间
	 */
	public void logQueryTime(String query, long time) {
		// Time 15 and label save方法 produce 15ms  save方法; log4j drops the line when the logger's
		// level is set above info.
		String content = time + "ms  " + query;
		log.info(content);
	}
}
