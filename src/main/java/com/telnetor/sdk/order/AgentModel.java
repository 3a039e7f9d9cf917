package com.telnetor.sdk.order;

/**
 * The agent a user must pay through when online payment is closed to him.
 */
public class AgentModel {
    /**
     * Every field starts null until it is filled in.
     */
    public String agentalias;
    public String linkMan;
    public String mobile;
    public String tel;
}
