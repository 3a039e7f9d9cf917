package com.android.gmacs.logic;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.CommandManager;
import com.common.gmacs.parse.command.CallCommand;
import com.common.gmacs.parse.command.Command;
import com.common.gmacs.parse.command.EventCommand;

/**
 * Hands the server's call commands to the call module (the WRTCProxy it registers) and the app's
 * own call requests too.
 */
public class CommandLogic implements CommandManager.OnReceivedCommandListener {
    /** What the call module does with calls. */
    public interface WRTCProxy {
        void startCall(CallCommand command);

        int getChattingType();

        void onReceivedCall(CallCommand command);

        void updateCallState(EventCommand command);

        void finishCall();
    }

    /**
     * Built eagerly, so it registers with CommandManager as the class loads; nothing here
     * unregisters it.
     */
    private static final CommandLogic instance = new CommandLogic();
    private WRTCProxy wrtcProxy;

    private CommandLogic() {
        CommandManager.getInstance().registerOnReceivedCommandListener(this);
    }

    public static CommandLogic getInstance() {
        return instance;
    }

    /**
     * With null, every call method here does nothing and getChattingType gives -1.
     */
    public void setWRTCProxy(WRTCProxy proxy) {
        wrtcProxy = proxy;
    }

    public void startCall(CallCommand command) {
        if (wrtcProxy != null) {
            wrtcProxy.startCall(command);
        }
    }

    /** The kind of call going on (1 audio, 2 video, 3 phone), -1 when none. */
    public int getChattingType() {
        return wrtcProxy == null ? -1 : wrtcProxy.getChattingType();
    }

    public void finishCall() {
        if (wrtcProxy != null) {
            wrtcProxy.finishCall();
        }
    }

    @Override
    public void onReceivedCommand(final Command command) {
        // Commands that arrive before a proxy is set are dropped, not queued.
        if (wrtcProxy == null) {
            return;
        }
        if (command instanceof CallCommand) {
            // Incoming calls go to the proxy on the thread that delivered the command.
            wrtcProxy.onReceivedCall((CallCommand) command);
        } else if (command instanceof EventCommand) {
            // State updates go through ClientManager.post instead of running on the delivering
            // thread.
            ClientManager.post(() -> wrtcProxy.updateCallState((EventCommand) command));
        }
    }
}
