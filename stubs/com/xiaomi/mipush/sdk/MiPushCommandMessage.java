package com.xiaomi.mipush.sdk;

import java.util.List;

/** Stand-in for the push SDK's command result (a push service, not rebuilt). */
public class MiPushCommandMessage {
    private final String command;
    private final List<String> arguments;

    public MiPushCommandMessage(String command, List<String> arguments) {
        this.command = command;
        this.arguments = arguments;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }
}
