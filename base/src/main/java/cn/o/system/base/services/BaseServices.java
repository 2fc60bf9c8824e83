/*
 * Declares the generic persistence contract for Base entities: lookups by id or by example, HQL
 * and native SQL queries with positional parameter lists, paging with a matching page count, and
 * write operations that return an int result. Callers page by pairing a list call with the
 * page-count call that takes the same query and parameters.
 */
package cn.o.system.base.services;

import cn.o.system.base.module.Base;

import java.util.List;

public interface BaseServices {
	
	<T extends Base> T getEntity(Class<T> objClass, Integer id);
	
	<T extends Base> T getBean(Base base);
	
	<T> List<T> find(String hql, List<Object> attributeList);   //hql语句  占位符所参照的属性的集合
	
	int save(Base base);
	
	int delete(Base base);
	
	int update(Base base);
	
	/**
	 * Ids here are Integers, whereas deleteBySqlOrIds below takes them as Strings.
	 */
	int deleteByIds(String hql, List<Integer> idsList);
	
	int deleteByAtttibute(String hql, List<String> attributeList);
	
	<T> List<T> getListByHql(int pageSize, int pageNow, String hql, List<Object> attributeList);        //分页使用Hql
	
	/**
	 * Takes only the page size, not the current page, since the count depends on the query and
	 * size alone.
	 */
	Integer pageCountByHql(int pageSize, String hql, List<Object> attributeList);
	
	int saveBySql(String sql, List<Object> attributeList);
	
	int deleteBySql(String sql, List<Object> attributeList);
	
	int updateBySql(String sql, List<Object> attributeList);
	
	<T> List<T> getListBySql(String sql, List<Object> attributeList, Class<T> objClass);
	
	<T> List<T> getListBySql(String sql, List<Object> attributeList);
	
	int deleteBySqlOrIds(String sql, List<String> idsList);
	
	<T extends Base> T getEntityBySql(String sql, List<Object> attributeList, Class<T> objClass);
	
	<T> List<T> getListBySql(int pageSize, int pageNow, String sql, List<Object> attributeList, Class<T> objClass);     //分页使用Sql   返回objClass类型的对象
	
	<T> List<T> getListBySql(int pageSize, int pageNow, String sql, List<Object> attributeList);           //分页使用Sql
	
	Integer pageCountBySql(int pageSize, String sql, List<Object> attributeList);
	
}
