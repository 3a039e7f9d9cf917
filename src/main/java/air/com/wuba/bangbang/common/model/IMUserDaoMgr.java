package air.com.wuba.bangbang.common.model;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.orm.ChatFastReplyDao;
import air.com.wuba.bangbang.common.model.orm.ClientFootprintDao;
import air.com.wuba.bangbang.common.model.orm.ClientRecommendDao;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.model.orm.CustomersDao;
import air.com.wuba.bangbang.common.model.orm.ImageAssistantDao;
import air.com.wuba.bangbang.common.model.orm.JobAssistantDao;
import air.com.wuba.bangbang.common.model.orm.JobMessageFlowDao;
import air.com.wuba.bangbang.common.model.orm.JobResumeItemDao;
import air.com.wuba.bangbang.common.model.orm.MessageDao;
import air.com.wuba.bangbang.common.model.orm.SystemMsgDao;
import air.com.wuba.bangbang.common.model.orm.UserRecommendDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The signed-in user's own database (one per uid): messages, customers, footprints, resumes. */
public class IMUserDaoMgr {

    private static IMUserDaoMgr instance;
    private ConversationDao conversationDao;
    private MessageDao mMessageDao;
    private SystemMsgDao mSystemMsgDao;
    private ClientFootprintDao mClientFootprintDao;
    private ClientRecommendDao mClientRecommendDao;
    private UserRecommendDao mUserRecommendDao;
    private CustomersDao mCustomersDao;
    private ChatFastReplyDao mChatFastReplyDao;
    private ImageAssistantDao mImageAssistantDao;
    private JobAssistantDao jobAssistantDao;
    private JobMessageFlowDao mJobMessageFlowDao;
    private JobResumeItemDao mJobResumeItemDao;

    /**
     * Only the creation is synchronized; init and the getters are not.
     */
    public static synchronized IMUserDaoMgr getInstance() {
        if (instance == null) {
            instance = new IMUserDaoMgr();
        }
        return instance;
    }

    /**
     * Opens or creates the named database and builds every DAO on it. Calling it again with
     * another name replaces all the fields, but DAOs fetched earlier are not updated.
     */
    public void init(String dbName) {
        SQLiteDatabase db = App.getApp().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        // All twelve DAOs share this one SQLiteDatabase handle.
        conversationDao = new ConversationDao(db);
        mMessageDao = new MessageDao(db);
        mSystemMsgDao = new SystemMsgDao(db);
        mClientFootprintDao = new ClientFootprintDao(db);
        mClientRecommendDao = new ClientRecommendDao(db);
        mUserRecommendDao = new UserRecommendDao(db);
        mCustomersDao = new CustomersDao(db);
        mChatFastReplyDao = new ChatFastReplyDao(db);
        mImageAssistantDao = new ImageAssistantDao(db);
        jobAssistantDao = new JobAssistantDao(db);
        mJobMessageFlowDao = new JobMessageFlowDao(db);
        mJobResumeItemDao = new JobResumeItemDao(db);
    }

    /**
     * Every getter returns null until init has run.
     */
    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public MessageDao getmMessageDao() {
        return mMessageDao;
    }

    public SystemMsgDao getmSystemMsgDao() {
        return mSystemMsgDao;
    }

    public ClientFootprintDao getmClientFootprintDao() {
        return mClientFootprintDao;
    }

    public ClientRecommendDao getmClientRecommendDao() {
        return mClientRecommendDao;
    }

    public UserRecommendDao getmUserRecommendDao() {
        return mUserRecommendDao;
    }

    public CustomersDao getmCustomersDao() {
        return mCustomersDao;
    }

    public ChatFastReplyDao getmChatFastReplyDao() {
        return mChatFastReplyDao;
    }

    public ImageAssistantDao getmImageAssistantDao() {
        return mImageAssistantDao;
    }

    public JobAssistantDao getJobAssistantDao() {
        return jobAssistantDao;
    }

    public JobMessageFlowDao getmJobMessageFlowDao() {
        return mJobMessageFlowDao;
    }

    public JobResumeItemDao getmJobResumeItemDao() {
        return mJobResumeItemDao;
    }
}
