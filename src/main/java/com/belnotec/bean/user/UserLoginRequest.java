package com.belnotec.bean.user;

import com.google.protobuf.ByteString;

/** The IM login: account, password, client and device, and the web login ticket (PPU). */
public class UserLoginRequest {
    /**
     * All fields but ppu are final and fixed by the constructor; the ticket is set afterwards
     * through setPPU.
     */
    public final String mUserName;
    public final String mPassword;
    public final String mClientVersion;
    public final String mPcCode;
    public final String mCookie;
    public final int mStatus;
    public final ByteString mSession;
    public final ByteString mDeviceToken;
    public final int mSessionTimeout;
    public final ByteString mVcodeSession;
    public final String mVcodeUstring;
    /**
     * Starts empty, and setPPU turns null into empty, so getPPU never returns null.
     */
    private String ppu = "";

    public UserLoginRequest(String userName, String password, String clientVersion, String pcCode, String cookie, int status,
                            ByteString session, ByteString deviceToken, int sessionTimeout, ByteString vcodeSession, String vcodeUstring) {
        mUserName = userName;
        mPassword = password;
        mClientVersion = clientVersion;
        mPcCode = pcCode;
        mCookie = cookie;
        mStatus = status;
        mSession = session;
        mDeviceToken = deviceToken;
        mSessionTimeout = sessionTimeout;
        mVcodeSession = vcodeSession;
        mVcodeUstring = vcodeUstring;
    }

    public String getPPU() { return ppu; }
    public void setPPU(String ppu) { this.ppu = ppu == null ? "" : ppu; }
}
