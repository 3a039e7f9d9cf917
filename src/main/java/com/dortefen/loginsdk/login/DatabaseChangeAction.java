package com.dortefen.loginsdk.login;

/**
 * The broadcast that tells the IM part a database has to change (its "name" extra names which).
 */
public class DatabaseChangeAction {
    /**
     * Senders and receivers have to use this exact string to match.
     */
    public static final String databaseChangeAction = "com.dortefen.loginsdk.action.DATABASE_CHANGE";
}
