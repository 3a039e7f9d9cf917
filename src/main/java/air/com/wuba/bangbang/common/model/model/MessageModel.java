/*
 * Keeps at most one INotify for each system-message type; registering again for the same type
 * replaces the earlier one.
 */
package air.com.wuba.bangbang.common.model.model;

import air.com.wuba.bangbang.common.model.notify.INotify;

import java.util.HashMap;
import java.util.Map;

/** The model of messages, registered as "msg": who listens to which kind of system message. */
public class MessageModel {

    private final Map<String, INotify> systemMessageNotifies = new HashMap<String, INotify>();

    public void registerSystemMessageNotify(String type, INotify notify) {
        systemMessageNotifies.put(type, notify);
    }

    public void unRegisterSystemMessageNotify(String type, INotify notify) {
        // Removes the entry only if the given notify is still the one registered, so a stale
        // unregister leaves a newer listener in place.
        if (systemMessageNotifies.get(type) == notify) {
            systemMessageNotifies.remove(type);
        }
    }
}
