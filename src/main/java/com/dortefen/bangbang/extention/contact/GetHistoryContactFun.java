/*
 * Reads the most recent call-log entries and returns them as one string. Each entry becomes
 * number,name,time,duration,type and ends with ';'. When the call log has no cached name, the name
 * is looked up in the contacts by matching the phone number. A getHistoryCallComplete status event
 * is dispatched once the string is built, even if creating the return value failed.
 */
package com.dortefen.bangbang.extention.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.text.SimpleDateFormat;
import java.util.Date;

// 获取通话记录
public class GetHistoryContactFun implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		Log.d("GetHistoryContactFun", "Called");
		AndContactContext context = (AndContactContext) freContext;
		// If args[0] cannot be read, limit stays 0, and the query's LIMIT 0 returns no rows.
		int limit = 0;
		try {
			limit = args[0].getAsInt();
		} catch (Exception e) {
			Log.d("GetHistoryContactFun", "ERROR" + e.getStackTrace());
		}

		FREObject re = null;
		Uri contact_uri = CallLog.Calls.CONTENT_URI;
		// 查询字段
		String[] proj = new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
				CallLog.Calls.DURATION, CallLog.Calls.DATE };

		ContentResolver cr = context.getActivity().getApplicationContext()
				.getContentResolver();
		// The row limit is appended to the sort order. For example, limit 20 gives "date desc
		// limit 20", which returns the 20 newest calls.
		Cursor cursor = cr.query(contact_uri, proj, null, null, (CallLog.Calls.DATE
				+ " desc limit " + limit));
		StringBuilder sb = new StringBuilder();

		int j = 0;
		while (cursor.moveToNext()) {
			j++;
			// Sleeps 50 ms at every 50th row.
			if ((j % 50) == 0) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {

				}

			}
			// 电话号码
			String number = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.NUMBER));
			String name = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.CACHED_NAME));

			// The number is matched with LIKE %number%, and only the first matching phone row's
			// CONTACT_ID is used.
			if (name == null) {
				String contactId = "";
				// 根据电话号码的到联系人，这个效率有待测试
				Cursor pPhoneCur = cr.query(Phone.CONTENT_URI, null,
						Phone.DATA1 + " LIKE ?", new String[] { "%" + number + "%" }, null);

				while (pPhoneCur.moveToNext()) {
					contactId = pPhoneCur
							.getString(pPhoneCur
									.getColumnIndex(Phone.CONTACT_ID));
					break;
				}

				pPhoneCur.close();

				// The display name is looked up only when the phone search found a contact.
				if (contactId != "") {
					pPhoneCur = cr.query(ContactsContract.Contacts.CONTENT_URI,
							null, ContactsContract.Contacts._ID + " = "
									+ contactId, null, null);

					while (pPhoneCur.moveToNext()) {
						name = pPhoneCur
								.getString(pPhoneCur
										.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						break;
					}

					pPhoneCur.close();
				}
			}

			// Stripping ',' and ';' keeps the name from breaking the field and record separators.
			// A missing name becomes an empty field, giving "number,,time,...".
			if (name != null) {
				name = name.replace(",", ""); // 有名称的人为名称去除逗号
				name = name.replace(";", "");// 有名称的人为名称去除封号
			} else {
				name = "";
			}

			// 时间
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// DATE holds epoch milliseconds and is formatted as local time in yyyy-MM-dd HH:mm:ss.
			Date date = new Date(Long.parseLong(cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.DATE))));
			String time = sfd.format(date);
			// 类型
			int type = cursor.getInt(cursor
					.getColumnIndex(CallLog.Calls.TYPE));

			// 时长
			String duration = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.DURATION));

			// Every record ends with ';', including the last one. type is written as the raw
			// CallLog integer.
			sb.append(number).append(",").append(name).append(",").append(time)
					.append(",").append(duration).append(",").append(type)
					.append(";");

		}
		cursor.close();

		Log.i("GetHistoryContactFun", sb.toString());

		try {
			re = FREObject.newObject(sb.toString());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		// 派发事件
		context.dispatchStatusEventAsync("getHistoryCallComplete",
				"getHistoryCallComplete");
		return re;
	}
}
