/*
 * Adds a Bitmap and a phone number to the fields inherited from PassportCommonBean. Both have
 * plain getters and setters and are null until set.
 */
package com.dortefen.loginsdk.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LoginAuthenticationBean extends PassportCommonBean implements Entity, Serializable {
    private Bitmap bitmap;
    private String phoneNumber;

    public Bitmap getBitmap() {
        return bitmap;
    }
    
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
