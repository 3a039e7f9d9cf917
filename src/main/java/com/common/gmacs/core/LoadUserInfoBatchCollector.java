/*
 * Merges the replies of several SDK user-info batch loads into one user list and one error state,
 * and posts LoadUserInfoBatchReporter once the number of replies equals the number of loads. Each
 * successful reply's entries are split into Group or Contact by source and filled from the SDK
 * data. Failed replies only contribute their code and message.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.UserInfo;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.ContactInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the results of every loadUserInfoBatch call in one request and reports once, when all
 * expectedCount batches are done.
 */
class LoadUserInfoBatchCollector implements Define.GetUserInfoBatchCb {
    List<UserInfo> users;
    String errorMessage;
    final ContactsManager manager;
    final int expectedCount;
    final ContactsManager.UserInfoBatchCb callback;
    /**
     * Must reach expectedCount exactly; a count of zero, or fewer replies than loads, means the
     * report is never posted.
     */
    int completedCount;
    int errorCode;

    LoadUserInfoBatchCollector(ContactsManager contactsManager, int taskCount, ContactsManager.UserInfoBatchCb batchCb) {

        manager = contactsManager;
        expectedCount = taskCount;
        callback = batchCb;
        completedCount = 0;
        // -1 表示尚未记录错误
        errorCode = -1;
    }

    @Override
    public void done(Define.ErrorInfo errorInfo, List<ContactInfo> list) {

        if (errorInfo.getErrorCode() == 0) {
            // Any successful batch sets the code to 0, so one success replaces an earlier failure
            // code, although errorMessage stays as it was.
            errorCode = 0;
            if (users == null) {
                users = new ArrayList<>();
            }
            Iterator<ContactInfo> iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                ContactInfo contactInfo = iterator.next();
                UserInfo userInfo;
                // source 不小于 10000 的是群组
                if (contactInfo.user_info.user_source >= 10000) {
                    userInfo = new Group(contactInfo.user_info.user_id, contactInfo.user_info.user_source);
                } else {
                    userInfo = new Contact(contactInfo.user_info.user_id, contactInfo.user_info.user_source);
                }
                userInfo.parseFromSDK(contactInfo);
                users.add(userInfo);
            } while (true);
        } else if (errorCode == -1) {
            errorCode = errorInfo.getErrorCode();
            errorMessage = errorInfo.getErrorMessage();
        }
        // Failed batches count too, so the callback still fires when some batches fail; users
        // stays null if none succeeded.
        completedCount = 1 + completedCount;
        // Example: with expectedCount 2, one success with 3 entries followed by one failure gives
        // errorCode 0, a null message and 3 users.
        if (completedCount == expectedCount) {
            ClientManager.post(new LoadUserInfoBatchReporter(this));
        }
    }
}
