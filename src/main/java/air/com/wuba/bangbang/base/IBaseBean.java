package air.com.wuba.bangbang.base;

import java.io.Serializable;

/**
 * 可序列化实体类基类
 */

public class IBaseBean implements Serializable {
}
