/*
 * Reads the device address book into one string for the AIR side. call loads every named contact
 * through getAllContact and joins at most 100 of them with ';'. It then fires a getAddressComplete
 * status event. Each contact record holds its name followed by all phone numbers and email
 * addresses, separated by ','. Names have ',' and ';' stripped so they cannot break this format.
 */
package com.dortefen.bangbang.extention.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.util.ArrayList;
import java.util.List;

public class GetAllContactFunction implements FREFunction {

	/**
	 * Returns the joined string, or null if creating the FREObject fails. The completion event is
	 * dispatched in both cases.
	 */
	public FREObject call(FREContext freContext, FREObject[] args) {
		Log.d("GetAllContactFunction", "Called");
		AndContactContext context = (AndContactContext) freContext;
		FREObject re = null;
		try {
			// 获取所有的联系人
			context.list = getAllContact(context.getActivity()
					.getApplicationContext());

			StringBuffer people = new StringBuffer();
			// Caps output at the first 100 contacts. For example, 250 contacts give len = 100, and
			// 30 contacts give len = 30.
			int len = context.list.size() > 100 ? 100 : context.list.size();
			for (int i = 0; i < len; i++) {
				// Only the list's true last element goes without a trailing ';'. For 3 contacts
				// the result is "A;B;C". For 150 contacts, index 149 is never reached, so all 100
				// entries end with ';'.
				if (i == context.list.size() - 1) {
					people.append(context.list.get(i));
				} else {
					people.append(context.list.get(i)).append(";");
				}
			}

			re = FREObject.newObject(people.toString());
			Log.d("GetAllContactFunction", "people:" + people.toString());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		// 派发事件
		context.dispatchStatusEventAsync("getAddressComplete",
				"getAddressComplete");

		return re;
	}

	/**
	 * 获取联系人 (分页) 暂时未使用这个
	 */
	private List<String> requestContactByPage(Context context, int currentPage,
			int pageSize) {
		List<String> data = new ArrayList<String>();
		// Request contact data
		Uri contactUri = Contacts.CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		String pageQuery = "limit " + pageSize + " offset " + currentPage;
		Cursor personCur = cr.query(contactUri, null, pageQuery, null, null);
		while (personCur.moveToNext()) {
			StringBuilder oneData = new StringBuilder();
			String contactId = personCur.getString(personCur
					.getColumnIndex(Contacts._ID));
			String name = personCur.getString(personCur
					.getColumnIndex(Contacts.DISPLAY_NAME));

			if (name != null) {
				// 名称
				name = name.replace(",", ""); // 有名称的人为名称去除逗号
				name = name.replace(";", "");// 有名称的人为名称去除封号
				oneData.append(name);

				// 手机号码(所有的手机号码)
				Cursor pPhoneCur = cr.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = " + contactId, null, null);
				while (pPhoneCur.moveToNext()) {
					String phoneNumber = pPhoneCur.getString(pPhoneCur
							.getColumnIndex(Phone.NUMBER));
					oneData.append(",").append(phoneNumber);
				}
				pPhoneCur.close();

				// 邮箱地址
				Cursor emailCur = cr.query(Email.CONTENT_URI, null,
						Email.CONTACT_ID + " = " + contactId, null, null);
				while (emailCur.moveToNext()) {
					String emailAddress = emailCur.getString(emailCur
							.getColumnIndex(Email.DATA));
					oneData.append(",").append(emailAddress);
				}
				emailCur.close();
				Log.i("person==", oneData.toString());

				// Add to list result
				data.add(oneData.toString());
			}
		}
		personCur.close();
		return data;
	}

	/**
	 * 获取所有联系人
	 */
	private List<String> getAllContact(Context context) {
		// Runs one contact query, then one phone query and one email query for each contact, so
		// the cost grows with the number of contacts times three queries.
		List<String> data = new ArrayList<String>();
		// Request contact data
		Uri contactUri = Contacts.CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		Cursor personCur = cr.query(contactUri, null, null, null, null);

		int j = 0;
		while (personCur.moveToNext()) {
			j++;
			// Sleeps 50 ms at rows 50, 100, 150 and so on. For example, 120 contacts add two
			// pauses.
			if ((j % 50) == 0) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {

				}

			}
			StringBuilder oneData = new StringBuilder();
			String contactId = personCur.getString(personCur
					.getColumnIndex(Contacts._ID));
			String name = personCur.getString(personCur
					.getColumnIndex(Contacts.DISPLAY_NAME));

			// Contacts with no display name are skipped entirely, along with their phones and
			// emails.
			if (name != null) {
				// 名称
				name = name.replace(",", ""); // 有名称的人为名称去除逗号
				name = name.replace(";", "");// 有名称的人为名称去除封号
				oneData.append(name);

				// 手机号码(所有的手机号码)
				Cursor pPhoneCur = cr.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = " + contactId, null, null);
				while (pPhoneCur.moveToNext()) {
					String phoneNumber = pPhoneCur.getString(pPhoneCur
							.getColumnIndex(Phone.NUMBER));
					oneData.append(",").append(phoneNumber);
				}
				pPhoneCur.close();

				// 邮箱地址
				Cursor emailCur = cr.query(Email.CONTENT_URI, null,
						Email.CONTACT_ID + " = " + contactId, null, null);
				while (emailCur.moveToNext()) {
					String emailAddress = emailCur.getString(emailCur
							.getColumnIndex(Email.DATA));
					oneData.append(",").append(emailAddress);
				}
				emailCur.close();
				Log.i("person==", oneData.toString());

				// Add to list result
				data.add(oneData.toString());
			}
		}
		personCur.close();
		return data;
	}
}
