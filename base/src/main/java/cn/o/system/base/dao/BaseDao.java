/*
 * Declares the data-access contract the rest of the program uses. It covers entity lookup by key
 * or by example, HQL and native SQL queries whose list parameters bind to placeholders in list
 * order, and bulk update and delete statements that return affected-row counts. The paged variants
 * take a page size and a page number counted from 1.
 */
package cn.o.system.base.dao;

import cn.o.system.base.module.Base;

import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * 基本的数据操作层方法
 *
 */
public interface BaseDao {

	/**
	 * Exposes the shared session so callers can work on it directly alongside these methods.
	 */
	public Session getSession();
			
	/**
	 * 查询出来的是一个实体类
	 * **/
	public <T extends Base> T getEntity(Class<T> objClass, Integer keyNumber);

	/**
	 * 查询一个对象: the one stored entity that matches the given object by example
	 */
	public <T extends Base> T getBean(Base base);

	/**
	 * 列表查询  
	 */
	public <T> List<T> find(String hql, List<Object> attributeList);

	/**
	 * Values from the map are spliced into the query text in place of #key# markers rather than
	 * bound as parameters.
	 */
	public <T> List<T> findByMapParam(String hql, Map param);

	public <T> List<T> findByListParam(String hql, List<Object> attributeList);

	/**
	 * Matches by example: the non-null properties of example become equality conditions.
	 */
	public <T> List<T> findByObject(Class<T> objClass, T example);

	/**
	 * 分页列表查询
	 */
	public <T> List<T> pageFindByMapParam(String hql, Map param);

	public <T> List<T> pageFindByListParam(String hql, List<Object> attributeList);

	/**
	 * pageNow counts from 1, so page 2 with pageSize 10 skips the first 10 matches.
	 */
	public <T> List<T> pageFindByObject(int pageSize, int pageNow, Class<T> objClass, T example);

	/**
	 * 保存
	 */
	public int save(Base base);

	/**
	 * 删除
	 */
	public int delete(Base base);

	public int update(Base base);

	/**
	 * 跟据属性
	 */
	public int deleteByIds(String hql, List<Integer> ids);

	public int deleteByAtttibute(String hql, List<String> attributeList);

	/**
	 * 列表查询
	 */
	public <T> List<T> getListByHql(int pageSize, int pageNow, String hql, List<Object> attributeList);

	/**
	 * Returns the number of matching rows, which the implementation counts by loading them all.
	 */
	public Integer pageCountByHql(int pageSize, String hql, List<Object> attributeList);

	
	/**重点
	 * 列表操作
	 */
	public int saveBySql(String hql, List<Object> attributeList);
	public int deleteBySql(String hql, List<Object> attributeList);

	public int updateBySql(String hql, List<Object> attributeList);

	/**重点
	 * 返回所有的内容
	 */
	public <T> List<T> getListBySql(String hql, List<Object> attributeList, Class<T> objClass);

	public <T> List<T> getListBySql(String hql, List<Object> attributeList);

	/**
	 * The statement must use a named list parameter :ids, which receives the whole list.
	 */
	public int deleteBySqlOrIds(String hql, List<String> ids);

	/**
	 * entity操作
	 */
	public <T extends Base> T getEntityBySql(String hql, List<Object> attributeList, Class<T> objClass);

	/**
	 * 列表查询
	 */
	public <T> List<T> getListBySql(int pageSize, int pageNow, String hql, List<Object> attributeList, Class<T> objClass);

	public <T> List<T> getListBySql(int pageSize, int pageNow, String hql, List<Object> attributeList);

	public Integer pageCountBySql(int pageSize, String hql, List<Object> attributeList);

}
