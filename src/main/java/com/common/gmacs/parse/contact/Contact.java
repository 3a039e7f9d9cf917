package com.common.gmacs.parse.contact;

import com.dortefen.wchat.api.bean.ContactInfo;

/** A user of the contact list, with the flags the user set on it. */
public class Contact extends UserInfo {
    private boolean star;
    private boolean silent;
    private boolean top;

    public Contact(String id, int source) {
        super(id, source);
    }

    public boolean isStar() { return star; }
    public boolean isSilent() { return silent; }
    public boolean isTop() { return top; }

    @Override
    public void parseFromSDK(ContactInfo info) {
        super.parseFromSDK(info);
        // The flags are copied even when info.user_info is null. In that case super leaves the
        // profile fields unchanged.
        if (info != null) {
            star = info.is_star;
            silent = info.is_silent;
            top = info.is_top;
        }
    }
}
