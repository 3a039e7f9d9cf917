/*
 * Keeps one process-wide environment selection in a static field and turns it into a query-style
 * parameter string. The setters change that selection, and getEnvParam reads it under the class
 * lock.
 */
package com.dortefen.loginsdk.login.network.factory;

public class EnvironmentConfig {
    public static final int ENV_ONLINE  = 0;
    public static final int ENV_TEST_1  = 1;
    public static final int ENV_TEST_2  = 2;
    public static final int ENV_SANDBOX = 3;

    /**
     * Starts as the first test environment, so the online environment is used only after
     * setOnline() is called.
     */
    private static int currentEnv = ENV_TEST_1;


    public synchronized static String getEnvParam(boolean isQuoted) {
        return buildEnvParam(isQuoted, currentEnv);
    }

    /**
     * Maps an environment code to its parameter, with the value in double quotes when isQuoted is
     * true. ENV_ONLINE and any unknown code fall through to null, so callers must handle getting
     * no parameter. Example: env 3 with isQuoted false gives sandbox=1.
     */
    public synchronized static String buildEnvParam(boolean isQuoted, int env) {
        String param = null;
        switch (env) {
            case ENV_TEST_1:
            	param = isQuoted ? "test-104202=\"1\"" : "test-104202=1";
                break;
            case ENV_TEST_2:
            	param = isQuoted ? "test-19216812032=\"1\"" : "test-19216812032=1";
                break;
            case ENV_SANDBOX:
                param = isQuoted ? "sandbox=\"1\"" : "sandbox=1";
                break;
            case ENV_ONLINE:
            default:
        }
        return param;
    }

    public static void setOnline() {
        currentEnv = ENV_ONLINE;
    }

    public static void setTest1() {
        currentEnv = ENV_TEST_1;

    }

    public static void setTest2() {
        currentEnv = ENV_TEST_2;
    }

    public static void setSandbox() {
        currentEnv = ENV_SANDBOX;
    }

    public static int getEnv(){
        return currentEnv;
    }
}
