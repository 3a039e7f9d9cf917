package air.com.wuba.bangbang.common.model.model;

import air.com.wuba.bangbang.common.model.bean.user.BangbangTeamMsgEntity;

/** The model of the main screen: keeps the latest message of the helper team. */
public class MainModel {

    /**
     * Fixed at construction.
     */
    private final boolean loaded;
    private BangbangTeamMsgEntity bangTeamMsg;

    public MainModel(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Only the latest message is kept; each call replaces the one before.
     */
    public void saveBangTeamMsg(BangbangTeamMsgEntity msg) {
        bangTeamMsg = msg;
    }
}
