/*
 * Opens the messaging app to compose a message to args[0] with args[1] as the body. The user still
 * has to send it. Returns 1 when the composer was launched and 0 when no number was read.
 */
package com.dortefen.bangbang.extention.contact;

import android.content.Intent;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class SendSMSFun implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		// Defaults to "", so a failed read of args[0] counts as "no number" and takes the 0
		// branch.
		String phone_number = "";
        // If args[0] is read but args[1] fails, the body stays "" and the composer still opens.
        String sms_content = "";
        FREObject re = null;
        try {
	        phone_number = args[0].getAsString();
	        sms_content = args[1].getAsString();
        } catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
        
        if(!"".equals(phone_number)) {
        	AndContactContext context = (AndContactContext)freContext;
    		
    		Uri smsToUri = Uri.parse("smsto:"+phone_number);   
    		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);   
    		// The sms_body extra pre-fills the message text in the composer opened by the smsto:
    		// URI.
    		intent.putExtra("sms_body", sms_content);   
    		context.getActivity().startActivity(intent); 
    		
    		
	        try {
				re = FREObject.newObject(1);
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
			}
        } else {
        	try {
				re = FREObject.newObject(0);
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
			}
        }
		return re;
	}

}
