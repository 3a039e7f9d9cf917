/*
 * Parcelable.Creator that rebuilds LoginSDKBean objects through the LoginSDKBean(Parcel)
 * constructor and allocates typed arrays; the raw interface methods delegate to the typed helpers.
 */
package com.dortefen.loginsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginSDKBeanCreator implements Parcelable.Creator{
    LoginSDKBeanCreator(){}

    @Override
	public Object createFromParcel(Parcel paramParcel) {
		return newBeanFromParcel(paramParcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return newBeanArray(paramInt);
	}

	public LoginSDKBean newBeanFromParcel(Parcel parcel){
		return new LoginSDKBean(parcel);
    }

    public LoginSDKBean[] newBeanArray(int size){
        return new LoginSDKBean[size];
    }
}
