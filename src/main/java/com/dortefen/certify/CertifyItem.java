package com.dortefen.certify;

/**
 * The ways to certify, by the auth type the server names them, with the status the server last
 * reported (1 certified, 3 not passed, 4 under review, 0 not yet).
 */
public enum CertifyItem {
    LIST("list"), ZHIMA("zhima"), REALNAME("realname"), LICENSE("license"), LegalAuth("legal");

    private final String id;
    /**
     * Each enum constant is one shared instance, so a status set here is seen everywhere until it
     * is set again.
     */
    private int status;

    CertifyItem(String id) {
        this.id = id;
    }

    public static CertifyItem fromType(String type) {
        for (CertifyItem item : values()) {
            if (item.id.equals(type)) {
                return item;
            }
        }
        // An unknown or null type gives null.
        return null;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
