package air.com.wuba.bangbang.common.model.newnotify;

import android.os.Handler;
import android.os.Looper;

import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.Message;

import com.belnotec.imcontrol.IControlNotify;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's notice board: listeners register under a key (or under an IM push's command, sub
 * command, type and marks) and get each notice sent there, on the main thread. The IM socket hands
 * its pushes in here.
 */
public class NewNotify implements IControlNotify {

    private static NewNotify instance;
    /**
     * Listeners by key, where a key is its parts joined with "|".
     */
    private final Map<String, List<INotify>> listeners = new HashMap<String, List<INotify>>();
    /**
     * Lets a notice sent from another thread reach its listeners on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NewNotify getInstance() {
        if (instance == null) {
            instance = new NewNotify();
        }
        return instance;
    }

    /**
     * Example: ("msg", "push_notify", "5", "abc") gives "msg|push_notify|5|abc", and ("msg",
     * "notify", "") gives "msg|notify|".
     */
    private static String key(String... parts) {
        return String.join("|", parts);
    }

    private synchronized void add(String key, INotify notify) {
        List<INotify> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<INotify>();
            listeners.put(key, list);
        }
        // A listener registered twice under one key is kept once, so it gets each notice once.
        if (!list.contains(notify)) {
            list.add(notify);
        }
    }

    private synchronized void remove(String key, INotify notify) {
        List<INotify> list = listeners.get(key);
        if (list != null) {
            // Removing a listener that is not registered does nothing; the key's list stays, even
            // when empty.
            list.remove(notify);
        }
    }

    public void registerNotify(String key, INotify notify) {
        add(key(key), notify);
    }

    public void registerNotify(String cmd, String subcmd, INotify notify) {
        add(key(cmd, subcmd), notify);
    }

    public void registerNotify(String cmd, String subcmd, String type, INotify notify) {
        add(key(cmd, subcmd, type), notify);
    }

    public void registerNotify(String cmd, String subcmd, String type, String marks, INotify notify) {
        add(key(cmd, subcmd, type, marks), notify);
    }

    public void removeNotify(String key, INotify notify) {
        remove(key(key), notify);
    }

    public void removeNotify(String cmd, String subcmd, INotify notify) {
        remove(key(cmd, subcmd), notify);
    }

    public void removeNotify(String cmd, String subcmd, String type, INotify notify) {
        remove(key(cmd, subcmd, type), notify);
    }

    public void removeNotify(String cmd, String subcmd, String type, String marks, INotify notify) {
        remove(key(cmd, subcmd, type, marks), notify);
    }

    /**
     * Drops every listener of every key, including the IM command ones.
     */
    public synchronized void removeAllNotify() {
        listeners.clear();
    }

    /** Sends a notice to the listeners of the key; its type is the key unless it has one. */
    public void sendNotify(String key, NotifyEntity entity) {
        entity.setKey(key);
        // An empty or null type becomes the key.
        if (entity.getType() == null || entity.getType().length() == 0) {
            entity.setType(key);
        }
        // Only listeners registered with a single key are reached, never those registered by
        // command.
        deliver(entity, key(key));
    }

    /** Sends an IM notice to the listeners of its command and sub command, type and marks. */
    public void sendNotify(NotifyEntity entity) {
        String cmd = entity.getCmd(), sub = entity.getSubcmd(), type = entity.getType();
        // Tries three keys: cmd|sub, cmd|sub|type and cmd|sub|type|marks. A listener registered
        // under more than one of them gets the notice once per key.
        deliver(entity, key(cmd, sub), key(cmd, sub, type), key(cmd, sub, type, entity.getOtherMarks()));
    }

    /** Messages pulled from the server, handed to the listeners of their command like a push. */
    public void disPosePullMsg(String cmd, String subcmd, Object data) {
        // Type and marks stay "", so the keys tried are cmd|sub, cmd|sub| and cmd|sub||.
        NotifyEntity entity = new NotifyEntity(cmd, subcmd);
        entity.setObject(data);
        sendNotify(entity);
    }

    private void deliver(final NotifyEntity entity, String... keys) {
        // Copies the listeners under the lock, so callbacks run without it and may register or
        // remove listeners without disturbing this loop.
        final List<INotify> targets = new ArrayList<INotify>();
        synchronized (this) {
            for (String k : keys) {
                List<INotify> list = listeners.get(k);
                if (list != null) {
                    targets.addAll(list);
                }
            }
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (INotify n : targets) {
                    n.notifyCallback(entity);
                }
            }
        };
        // On the main thread listeners run before sendNotify returns; from any other thread they
        // run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * Only word characters are taken for the tid.
     */
    private static final Pattern TID = Pattern.compile("tid=\"(\\w+)\"");
    private static final Pattern NAME = Pattern.compile("<msg n=\"([^\"]*)\"");
    /**
     * Attribute values are still XML-escaped here; unescape turns them back into text.
     */
    private static final Pattern TEXT = Pattern.compile("<text c=\"([^\"]*)\"");

    /**
     * A chat message (msg notify / tmp_notify) is stored and handed on as a Message; a push
     * (msg push_notify) goes to the listeners of its message type and the tid its XML names.
     */
    private void disposeMsg(String subcmd, ByteString content) {
        try {
            NotifyEntity entity = new NotifyEntity("msg", subcmd);
            // A push gets its message type as type and its tid as marks, or "" when the XML has no
            // tid.
            if ("push_notify".equals(subcmd)) {
                Msg.CPushMsgPBContent push = Msg.CPushMsgPBContent.parseFrom(content);
                Matcher tid = TID.matcher(push.getMsgData());
                entity.setType(String.valueOf(push.getMsgType()));
                entity.setOtherMarks(tid.find() ? tid.group(1) : "");
                entity.setObject(push);
            } else if ("notify".equals(subcmd) || "tmp_notify".equals(subcmd)) {
                Msg.CMsgPBContent pb = Msg.CMsgPBContent.parseFrom(content);
                Message message = new Message();
                message.setMsgid(pb.getMsgid());
                message.setFromuid(pb.getFromUid());
                message.setTouid(pb.getToUid());
                // Server time is in seconds and Message keeps milliseconds: 12 becomes 12000.
                message.setTime(pb.getTime() * 1000);
                message.setType(1);
                message.setStatus(3);
                // Received when the sender is not the signed-in user.
                message.setIsrecrived(pb.getFromUid() != User.getInstance().getUid());
                message.setContent(pb.getMsgData());
                Matcher name = NAME.matcher(pb.getMsgData());
                message.setFromName(name.find() ? unescape(name.group(1)) : "");
                Matcher text = TEXT.matcher(pb.getMsgData());
                // Without a text element, the whole XML is kept as the text.
                message.setText(text.find() ? unescape(text.group(1)) : pb.getMsgData());
                // Stored before listeners are told, so a listener that reads the message table
                // finds it.
                IMUserDaoMgr.getInstance().getmMessageDao().insertOrReplace(message);
                entity.setType("");
                entity.setObject(message);
            } else {
                // Any other sub command is dropped without a notice.
                return;
            }
            sendNotify(entity);
        } catch (Exception e) {
            // a message that can't be read is dropped
        }
    }

    private static String unescape(String s) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** A push from the IM socket: user and web notices go to their handlers, msg ones are dispatched here. */
    @Override
    public void notifyCallback(ImBase.CProtocolServerResp resp) {
        String cmd = resp.getCmd();
        // Commands other than user, web and msg are ignored.
        if ("user".equals(cmd)) {
            UserNotifyDispose.getInstance().dispose(cmd, resp.getSubCmd(), resp.getProtocolContent());
        } else if ("web".equals(cmd)) {
            WebNotifyDispose.getInstance().dispose(cmd, resp.getSubCmd(), resp.getProtocolContent());
        } else if ("msg".equals(cmd)) {
            disposeMsg(resp.getSubCmd(), resp.getProtocolContent());
        }
    }
}
