/*
 * Holds one DAO per entity type for a single session, each built on its own copy of the master's
 * configuration. The constructor clones each DaoConfig from the map, gives the clone an identity
 * scope of the requested type, builds the DAO on that clone, and registers it under its entity
 * class. Registration lets the base session's generic methods, which take an entity or entity
 * class, find the right DAO. The clones are kept so clear can empty each cache, and the getters
 * return the same DAO instances for the session's whole life.
 */
package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.FavoritesCustomer;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.UserInfo;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.Customers;
import air.com.wuba.bangbang.main.common.module.wchat.common.ChatFastReply;
import air.com.wuba.bangbang.main.wuba.wchat.bean.PreferencelistBean;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorCardInfo;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorListBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    /**
     * Each DAO is paired with the cloned config it was built on; the config field is kept because
     * clear reaches the identity scope through it.
     */
    private final ChatFastReplyDao chatFastReplyDao;
    private final DaoConfig chatFastReplyDaoConfig;
    private final CustomersDao customersDao;
    private final DaoConfig customersDaoConfig;
    private final FavoritesCustomerDao favoritesCustomerDao;
    private final DaoConfig favoritesCustomerDaoConfig;
    private final PreferencelistBeanDao preferencelistBeanDao;
    private final DaoConfig preferencelistBeanDaoConfig;
    private final UserInfoDao userInfoDao;
    private final DaoConfig userInfoDaoConfig;
    private final VisitorCardInfoDao visitorCardInfoDao;
    private final DaoConfig visitorCardInfoDaoConfig;
    private final VisitorListBeanDao visitorListBeanDao;
    private final DaoConfig visitorListBeanDaoConfig;

    /**
     * Precondition: daoConfigMap must hold an entry for all seven DAO classes, as DaoMaster's
     * constructor registers them; a missing entry fails at get(...).clone().
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own identity scope, so sessions created from the same
        // DaoMaster do not share cached entities and the master's map stays untouched.
        this.favoritesCustomerDaoConfig = daoConfigMap.get(FavoritesCustomerDao.class).clone();
        // The scope is set up before the DAO is constructed because greenDAO's AbstractDao takes
        // its identity scope from the config in its constructor; reversing the order would leave
        // the DAO without this cache.
        this.favoritesCustomerDaoConfig.initIdentityScope(type);
        this.userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        this.userInfoDaoConfig.initIdentityScope(type);
        this.customersDaoConfig = daoConfigMap.get(CustomersDao.class).clone();
        this.customersDaoConfig.initIdentityScope(type);
        this.chatFastReplyDaoConfig = daoConfigMap.get(ChatFastReplyDao.class).clone();
        this.chatFastReplyDaoConfig.initIdentityScope(type);
        this.preferencelistBeanDaoConfig = daoConfigMap.get(PreferencelistBeanDao.class).clone();
        this.preferencelistBeanDaoConfig.initIdentityScope(type);
        this.visitorCardInfoDaoConfig = daoConfigMap.get(VisitorCardInfoDao.class).clone();
        this.visitorCardInfoDaoConfig.initIdentityScope(type);
        this.visitorListBeanDaoConfig = daoConfigMap.get(VisitorListBeanDao.class).clone();
        this.visitorListBeanDaoConfig.initIdentityScope(type);
        // Each DAO gets this session so it can reach the session and its other DAOs; construction
        // follows the config setup for all seven entities.
        this.favoritesCustomerDao = new FavoritesCustomerDao(this.favoritesCustomerDaoConfig, this);
        this.userInfoDao = new UserInfoDao(this.userInfoDaoConfig, this);
        this.customersDao = new CustomersDao(this.customersDaoConfig, this);
        this.chatFastReplyDao = new ChatFastReplyDao(this.chatFastReplyDaoConfig, this);
        this.preferencelistBeanDao = new PreferencelistBeanDao(this.preferencelistBeanDaoConfig, this);
        this.visitorCardInfoDao = new VisitorCardInfoDao(this.visitorCardInfoDaoConfig, this);
        this.visitorListBeanDao = new VisitorListBeanDao(this.visitorListBeanDaoConfig, this);
        // Maps the entity class to its DAO for the base session's generic calls, such as insert
        // with a bare entity; a class not registered here cannot be handled by those calls.
        registerDao(FavoritesCustomer.class, this.favoritesCustomerDao);
        registerDao(UserInfo.class, this.userInfoDao);
        registerDao(Customers.class, this.customersDao);
        registerDao(ChatFastReply.class, this.chatFastReplyDao);
        registerDao(PreferencelistBean.class, this.preferencelistBeanDao);
        registerDao(VisitorCardInfo.class, this.visitorCardInfoDao);
        registerDao(VisitorListBean.class, this.visitorListBeanDao);
    }

    /**
     * Only empties the in-memory caches, so later loads build fresh objects from the database; no
     * rows are changed.
     */
    public void clear() {
        this.favoritesCustomerDaoConfig.clearIdentityScope();
        this.userInfoDaoConfig.clearIdentityScope();
        this.customersDaoConfig.clearIdentityScope();
        this.chatFastReplyDaoConfig.clearIdentityScope();
        this.preferencelistBeanDaoConfig.clearIdentityScope();
        this.visitorCardInfoDaoConfig.clearIdentityScope();
        this.visitorListBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single instance built in the constructor, tied to this session's config and
     * cache.
     */
    public FavoritesCustomerDao getFavoritesCustomerDao() {
        return this.favoritesCustomerDao;
    }

    public UserInfoDao getUserInfoDao() {
        return this.userInfoDao;
    }

    public CustomersDao getCustomersDao() {
        return this.customersDao;
    }

    public ChatFastReplyDao getChatFastReplyDao() {
        return this.chatFastReplyDao;
    }

    public PreferencelistBeanDao getPreferencelistBeanDao() {
        return this.preferencelistBeanDao;
    }

    public VisitorCardInfoDao getVisitorCardInfoDao() {
        return this.visitorCardInfoDao;
    }

    public VisitorListBeanDao getVisitorListBeanDao() {
        return this.visitorListBeanDao;
    }
}
