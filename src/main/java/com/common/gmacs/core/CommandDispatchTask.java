/*
 * Parses one raw command string on a worker thread, cancels scheduled messages when it is a
 * HunterCommand, then hands the parsed command to each listener registered on the owning
 * CommandManager.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.command.Command;
import com.common.gmacs.parse.command.HunterCommand;

import java.util.ArrayList;

class CommandDispatchTask implements Runnable {

    final String rawCommand;
	final CommandManager owner;

    CommandDispatchTask(CommandManager commandManager, String command) {
		super();
		owner = commandManager;
        this.rawCommand = command;
    }

    @Override
    public void run() {

        Command command = Command.parseCommand(rawCommand);

        if (command instanceof HunterCommand) {
            MessageManager.getInstance().cancelScheduledMessages((HunterCommand) command);
        }

        // Holding the owner's lock while copying keeps the snapshot consistent; looping over the
        // copy lets a listener register or unregister during its callback without disturbing the
        // iteration.
        synchronized (owner.listeners) {
            for (CommandManager.OnReceivedCommandListener listener
                    : new ArrayList<CommandManager.OnReceivedCommandListener>(owner.listeners)) {
                listener.onReceivedCommand(command);
            }
        }
    }
}
