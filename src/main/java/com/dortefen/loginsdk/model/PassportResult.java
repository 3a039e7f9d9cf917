/*
 * Register response bean that keeps its own msg, code, userId and ppu fields and overrides the
 * PassportCommonBean accessors for msg, code and userId. The ppu is read through getRegisterPpu,
 * which RegisterCallbackHandler uses to decide whether registration succeeded.
 */
package com.dortefen.loginsdk.model;

/**
 * 注册bean
 *
 */
public class PassportResult extends PassportCommonBean implements Entity {

    private String msg;
    private int code;
    private String userId;
    private String ppu;

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public String getRegisterPpu() {
        return ppu;
    }

    public void setRegisterPpu(String ppu) {
        this.ppu = ppu;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
