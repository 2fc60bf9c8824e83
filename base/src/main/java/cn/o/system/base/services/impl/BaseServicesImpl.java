/*
 * Implements the service contract by forwarding every call, with its arguments unchanged, to the
 * injected BaseDao and returning its result as is. The class holds no state besides that one DAO
 * reference and adds no checks. Null, empty or out-of-range inputs therefore reach the DAO exactly
 * as given, and the DAO's behaviour defines each method's results.
 */
package cn.o.system.base.services.impl;

import cn.o.system.base.dao.BaseDao;
import cn.o.system.base.module.Base;
import cn.o.system.base.services.BaseServices;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under the explicit bean name baseServicesImpl so that other beans can inject it by
 * that name.
 */
@Service("baseServicesImpl")
public class BaseServicesImpl implements BaseServices {

	/**
	 * Injected by type; if several BaseDao beans exist, Spring uses the field name baseDaoImpl to
	 * pick one.
	 */
	@Autowired
	private BaseDao baseDaoImpl;
		
	@Override
	public int delete(Base base) {
		return baseDaoImpl.delete(base);
	}

	@Override
	public int deleteByAtttibute(String hql, List<String> attributeList) {
		return baseDaoImpl.deleteByAtttibute(hql, attributeList);
	}

	@Override
	public int deleteByIds(String hql, List<Integer> idsList) {
		return baseDaoImpl.deleteByIds(hql, idsList);
	}

	@Override
	public int deleteBySql(String sql, List<Object> attributeList) {
		return baseDaoImpl.deleteBySql(sql, attributeList);
	}

	@Override
	public int deleteBySqlOrIds(String sql, List<String> idsList) {
		return baseDaoImpl.deleteBySqlOrIds(sql, idsList);
	}

	@Override
	public <T> List<T> find(String hql, List<Object> attributeList) {
		return baseDaoImpl.find(hql, attributeList);
	}

	@Override
	public <T extends Base> T getBean(Base base) {
		return baseDaoImpl.getBean(base);
	}

	@Override
	public <T extends Base> T getEntity(Class<T> objClass, Integer id) {
		return baseDaoImpl.getEntity(objClass, id);
	}

	@Override
	public <T extends Base> T getEntityBySql(String sql, List<Object> attributeList, Class<T> objClass) {
		return baseDaoImpl.getEntityBySql(sql, attributeList, objClass);
	}

	@Override
	public <T> List<T> getListByHql(int pageSize, int pageNow, String hql, List<Object> attributeList) {
		return baseDaoImpl.getListByHql(pageSize, pageNow, hql, attributeList);
	}

	@Override
	public <T> List<T> getListBySql(int pageSize, int pageNow, String sql, List<Object> attributeList) {
		return baseDaoImpl.getListBySql(pageSize, pageNow, sql, attributeList);
	}

	@Override
	public <T> List<T> getListBySql(int pageSize, int pageNow, String sql, List<Object> attributeList, Class<T> objClass) {
		return baseDaoImpl.getListBySql(pageSize, pageNow, sql, attributeList, objClass);
	}

	@Override
	public <T> List<T> getListBySql(String sql, List<Object> attributeList) {
		return baseDaoImpl.getListBySql(sql, attributeList);
	}

	@Override
	public <T> List<T> getListBySql(String sql, List<Object> attributeList, Class<T> objClass) {
		return baseDaoImpl.getListBySql(sql, attributeList, objClass);
	}

	@Override
	public Integer pageCountByHql(int pageSize, String hql, List<Object> attributeList) {
		// Pair with getListByHql using the same hql and attributeList so that the page count
		// matches the listed pages.
		return baseDaoImpl.pageCountByHql(pageSize, hql, attributeList);
	}

	@Override
	public Integer pageCountBySql(int pageSize, String sql, List<Object> attributeList) {
		return baseDaoImpl.pageCountBySql(pageSize, sql, attributeList);
	}

	@Override
	public int save(Base base) {
		return baseDaoImpl.save(base);
	}

	@Override
	public int saveBySql(String sql, List<Object> attributeList) {
		return baseDaoImpl.saveBySql(sql, attributeList);
	}

	@Override
	public int update(Base base) {
		return baseDaoImpl.update(base);
	}

	@Override
	public int updateBySql(String sql, List<Object> attributeList) {
		return baseDaoImpl.updateBySql(sql, attributeList);
	}

}
