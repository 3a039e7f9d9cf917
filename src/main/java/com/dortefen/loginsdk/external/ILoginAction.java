package com.dortefen.loginsdk.external;

/**
 * Writes the login screens' action log, handed in by the host app through
 * LoginSdk.LoginConfig.setLoginActionLog.
 */
public interface ILoginAction {
    /**
     * fromType may be given any number of times, none included.
     */
    void writeActionLog(String tab, String cate, String... fromType);
}
