/*
 * Creates DAOs on first request through the object factory and caches them, so each key class gets
 * one instance that later calls reuse.
 */
package lanrenor;

import java.util.HashMap;
import java.util.Map;

public class DaoRegistry {

	/**
	 * One map serves both lookups: entity classes as keys for getDao and DAO subclasses as keys
	 * for getGenericDao.
	 */
	private Map<Class, DaoImpl> daoCache = new HashMap<Class, DaoImpl>();
	private ObjectFactory objectFactory;

	public DaoRegistry(ObjectFactory fabricaObjetosComponente) {
		objectFactory = fabricaObjetosComponente;
	}

	/**
	 * On a miss it creates a generic DAO and binds it to the entity class before caching it, so
	 * cached DAOs always have their entity set.
	 */
	public DaoImpl getDao(Class entityClass) {
		DaoImpl dao = daoCache.get(entityClass);
		if (dao == null) {
			dao = objectFactory.getObject(DaoImpl.class);
			dao.setEntityClass(entityClass);
			daoCache.put(entityClass, dao);
		}
		return dao;
	}

	public <T> BaseDao<T> getGenericDao(Class classeDaoHerdaDaoGenericoAbstrato) {
		DaoImpl dao = daoCache.get(classeDaoHerdaDaoGenericoAbstrato);

		if (dao == null) {
			// The DAO subclass is created as is, with no entity class set here, so its entity must
			// come from the subclass itself.
			dao = (BaseDao) objectFactory.getObject(classeDaoHerdaDaoGenericoAbstrato);
			daoCache.put(classeDaoHerdaDaoGenericoAbstrato, dao);
		}
		return (BaseDao<T>) dao;
	}

}
