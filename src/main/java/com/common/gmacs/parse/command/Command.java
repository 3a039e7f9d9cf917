/*
 * Builds a typed command from a server JSON message by looking at its "name" field. Recognised
 * names create the matching subclass, which then fills itself from the "data" object via
 * parseData. UPDATEEVENT is the exception: EventCommand builds itself from the whole root object.
 * Unparsable JSON, a missing name or an unknown name produces null.
 */
package com.common.gmacs.parse.command;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器下发的各个命令类型的基类
 */
public abstract class Command {

    public static final String COMMAND_CALL = "CALL";

    /**
     * 服务器回复的上传猎手结果的命令
     */
    public static final String COMMAND_HUNTER_RESULT = "UPLOADAUDIT";

    /**
     * 免费通话的命令
     */
    public static final String COMMAND_IP_CALL = "FREECALL";

    /**
     * 用户被踢出群
     */
    public static final String COMMAND_KICKED_OUT_OF_GROUP = "OUTGROUPNOTICE";
    /**
     * 事件命令
     */
    public static final String COMMAND_UPDATE_EVENT = "UPDATEEVENT";

    /**
     * 解析command对象
     * @param str
     * @return
     */
    public static Command parseCommand(String str) {
        JSONObject jRootObject = null;
        try {
            // A parse failure is only logged, and the method falls through to return null.
            jRootObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Command command = null;
        if (jRootObject != null) {
            // 解析每种命令的具体Command对象
            String commandName = jRootObject.optString("name");
            // The empty check also keeps null out of the string switch. An unknown non-empty name
            // matches no case and leaves command null.
            if (!TextUtils.isEmpty(commandName)) {
                switch (commandName) {
                    case COMMAND_CALL:
                        command = new CallCommand();
                        break;
                    case COMMAND_IP_CALL:
                        command = new IPCallCommand();
                        break;
                    case COMMAND_HUNTER_RESULT:
                        command = new HunterCommand();
                        break;
                    case COMMAND_KICKED_OUT_OF_GROUP:
                        command = new KickedOutOfGroupCommand();
                        break;
                    case COMMAND_UPDATE_EVENT:
                        // The whole root object is passed on, and the method returns right away,
                        // so parseData below is never called for event commands.
                        command = EventCommand.generateEventCommand(jRootObject);
                        return command;
                }
            } else {
                command = null;
            }
            if (command != null) {
                // 解析command对象中的data字段
                JSONObject jData = jRootObject.optJSONObject("data");
                command.parseData(jData);
            }
        }

        return command;
    }

    /**
     * 解析命令对象中的data字段
     * 每个子类必须实现
     * @param jData
     */
    public abstract void parseData(JSONObject jData);
}
