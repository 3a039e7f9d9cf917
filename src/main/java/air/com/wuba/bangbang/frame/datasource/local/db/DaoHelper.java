/*
 * Wraps greenDAO DAO calls for insert, update, delete and query, logging any exception's message
 * under the "mDbMgr" tag and turning it into false or an empty list, so callers never see the
 * exception. Every method takes the DAO as an argument, and the stored context is never read.
 * deleteByQuery builds on queryWhere: it loads the matching rows and then deletes each one.
 */
package air.com.wuba.bangbang.frame.datasource.local.db;

import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * @Description: 本地数据库操作：增，删，改，查；
 */
public class DaoHelper<T extends org.greenrobot.greendao.AbstractDao, R> {
  Context context;

  public DaoHelper(Context context) {
    this.context = context;
  }

  public boolean insert(T dao, R r) {
    try {
      long key = dao.insert(r);
      // The row key from greenDAO is the success signal, and a key of -1 counts as failure.
      return key != -1;
    } catch (Exception ex) {
      LogUtils.logDebug("mDbMgr", "添加数据失败,请检查如下异常:\n" + ex.getMessage());
    }
    return false;
  }

  public boolean update(T dao, R r) {
    try {
      dao.update(r);
    } catch (Exception ex) {
      LogUtils.logDebug("mDbMgr", "更新数据失败,请检查如下异常:\n" + ex.getMessage());
      return false;
    }
    return true;
  }

  /**
   * obj is the primary key value, not an entity, and the result is true whenever deleteByKey does
   * not throw.
   */
  public boolean delete(T dao, Object obj) {
    try {
      dao.deleteByKey(obj);
      return true;
    } catch (Exception ex) {
      LogUtils.logDebug("mDbMgr", "删除数据失败,请检查如下异常:\n" + ex.getMessage());
    }
    return false;
  }

  public boolean deleteByQuery(T dao, Property where, Object value) {
    if (dao != null) {
      // queryWhere swallows its own errors and returns an empty list, so a failed lookup makes
      // this method return true with nothing deleted.
      List<R> list = queryWhere(dao, where, value);
      try {
        // Rows are deleted one at a time, so the first exception ends the loop and returns false
        // after earlier rows are already gone.
        for(R data : list){
          dao.delete(data);
        }
        return true;
      } catch (Exception e) {
        LogUtils.logDebug("mDbMgr", "删除数据失败,请检查如下异常:\n" + e.getMessage());
      }
    } else {
      LogUtils.logDebug("mDbMgr", "删除数据失败,请检查Dao是否创建");
    }
    return false;
  }

  public boolean deleteAll(T dao){
    try {
      dao.deleteAll();
      return true;
    } catch (Exception ex) {
      LogUtils.logDebug("mDbMgr", "删除数据失败,请检查如下异常:\n" + ex.getMessage());
    }
    return false;
  }

  public List<R> queryAnd(T dao, Property where, WhereCondition and, Object value) {
    List<R> temp;
    try {
      // Both conditions must hold: a row matches only if the property equals value and the extra
      // WhereCondition is also true.
      temp = dao.queryBuilder().where(where.eq(value), and).list();
    } catch (Exception ex) {
      temp = new ArrayList<>();
      LogUtils.logDebug("mDbMgr", "查询数据失败,请检查如下异常:\n" + ex.getMessage());
    }
    return temp;
  }

  public List<R> queryWhere(T dao, Property where, Object value) {
    List<R> temp;
    try {
      temp = dao.queryBuilder().where(where.eq(value)).list();
    } catch (Exception ex) {
      temp = new ArrayList<>();
      LogUtils.logDebug("mDbMgr", "查询数据失败,请检查如下异常:\n" + ex.getMessage());
    }
    return temp;
  }

  public List<R> queryAll(T dao){
    List<R> temp;
    try {
      temp = dao.loadAll();
    } catch (Exception ex) {
      temp = new ArrayList<>();
      LogUtils.logDebug("mDbMgr", "查询数据失败,请检查如下异常:\n" + ex.getMessage());
    }
    return temp;
  }

  /**
   * Only checks for null, not whether the DAO's table exists.
   */
  public boolean isAvailable(T dao) {
    return dao != null;
  }
}
