/*
 * Keeps remembered third-party login accounts as a JSON list under the shared-preferences key
 * "third_login_user_list", and manages the current ShareSDK platform's authorization. Saving reads
 * the list, drops the record with the same openid, appends a new record stamped with the current
 * time, and writes the whole list back. The readers parse the same key and find a record by
 * openid, by a trimmed username plus platform type, or by the latest timestamp. getFitNumList and
 * getSubList keep the last MAX_SIZE entries of each platform type in list order. removeUserInfo,
 * saveUserinfoIntoList and the one-time Sina cleanup overwrite that key with a filtered list.
 */
package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.job.utils.JobSwitchUtil;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * 第三方登录工具类
 */
public class ThirdLoginUtils {
    
    /** 默认记忆住的用户数量 */
    public final static int MAX_SIZE = 5;
    /** QQ登录方式 */
    public final static int TYPE_QQ = 1;
    /** 微信 */
    public final static int TYPE_WEIXIN = 2;
    /** 新浪  */
    public final static int TYPE_SINA = 3;
    
    /** QQ授权过期时间（秒） */
    private static final int MAX_QQ_EXPIRATION_TIME = 7257600;
    /** 微信授权过期时间（秒） */
    private static final int MAX_WEIXIN_EXPIRATION_TIME = 2 * 3600;//7200
    /** 新浪微博授权过期时间（秒） */
    private static final int MAX_SINA_EXPIRATION_TIME = 7 * 24 * 3600;//604800
    
    /**
     * 根据登录方式获取过期时间
     * @param type
     * @return
     */
    public static long getExpiretimeByFlat(int type) {
        // The default covers TYPE_WEIXIN and any type not matched below, so an unknown type such
        // as 0 also yields 7200 seconds.
        long expiretime = MAX_WEIXIN_EXPIRATION_TIME;
        if (type == TYPE_QQ) {
            expiretime = MAX_QQ_EXPIRATION_TIME;
        } else if (type == TYPE_SINA) {
            expiretime = MAX_SINA_EXPIRATION_TIME;
        }
        return expiretime;
    }

    /**
     * 取消当前平台的第三方授权
     */
    public static void cancelAuthorize() {
        Platform platform = App.platform;
        // The account is removed only when a platform is set and reports itself valid; otherwise
        // the call does nothing.
        if(platform != null && platform.isValid()) {
            //isCancelAll:true 如果一个应用包含多个帐号则取消授权所有帐号 
            platform.removeAccount(true);
        }
    }
    
    /**
     * 清除第三方授权，并且回复未安装第三方开放平台时的授权模式
     */
    public static void removeAuthorize() {
        Platform platform = App.platform;
        // Unlike cancelAuthorize, this runs whenever a platform is set, even if it is not valid,
        // and it turns SSO off before removing the account.
        if(platform != null) {
            //SSOSetting 设置为false 清除第三方授权
            platform.SSOSetting(false);
            platform.removeAccount();
            //清空网站版Cookie
            ShareSDK.removeCookieOnAuthorize(true);
        }
        
    }
    
    /**
     * 保存第三方登录用户信息，相同openid的旧记录会被替换
     * @param context
     * @param openid 第三方登录的用户openid
     * @param type 登录方式
     * @param md5 md5验证key
     * @param username
     * @param password
     * @param industryValue
     * @param isAutoLogin
     * @param expirein
     */
    public static void saveLoginUser(Context context,String openid, int type,String md5, String username, String password, int industryValue, boolean isAutoLogin, long expirein) {
        List<ThirdLoginUserInfo> resultList;
        // This is the same key that saveUserinfoIntoList and the getters read and write, so all of
        // them share one stored list.
        String listUserjson = SharedPreferencesUtil.getInstance(context).getString("third_login_user_list");
        //如果数据不为空，直接在原数据后添加
        if(!TextUtils.isEmpty(listUserjson)) {
            resultList = JsonUtils.getListFromJson(listUserjson, ThirdLoginUserInfo.class);
            int len = resultList.size();
            for(int i = 0; i < len; i++) {
                ThirdLoginUserInfo userInfo = resultList.get(i);
                // Only the first record with a matching openid is removed; the break matters
                // because len is not updated after remove(i), so the loop must not go on.
                if(userInfo.getOpenid().equals(openid)) {
                    resultList.remove(i);
                    break;
                }
            }
            ThirdLoginUserInfo userInfo = new ThirdLoginUserInfo();
            userInfo.setOpenid(openid);
            userInfo.setType(type);
            userInfo.setMd5(md5);
            userInfo.setUsername(username);
            userInfo.setPassword(password);
            userInfo.setExpirein(expirein);
            userInfo.setIndustryValue(industryValue);
            userInfo.setAutoLogin(isAutoLogin);
            userInfo.setTimestamp(System.currentTimeMillis());
            // The new record is appended, so list order is save order; getSubList depends on this
            // to keep the most recent entries.
            resultList.add(userInfo);
        //数据为空时创建list
        } else {
            // MAX_SIZE is only the initial capacity here; nothing in this method caps the stored
            // list.
            resultList = new ArrayList<ThirdLoginUserInfo>(MAX_SIZE);
            
            ThirdLoginUserInfo userInfo = new ThirdLoginUserInfo();
            userInfo.setOpenid(openid);
            userInfo.setType(type);
            userInfo.setMd5(md5);
            userInfo.setUsername(username);
            userInfo.setPassword(password);
            userInfo.setIndustryValue(industryValue);
            userInfo.setAutoLogin(isAutoLogin);
            userInfo.setTimestamp(System.currentTimeMillis());
            userInfo.setExpirein(expirein);
            resultList.add(userInfo);
        }
        
        // The whole list is serialized and replaces the stored value instead of being merged with
        // it.
        String listjson = JsonUtils.makeListToJson(resultList);
        
        SharedPreferencesUtil.getInstance(context).setString("third_login_user_list", listjson);
    }
    
    /**
     * 按平台分组获取列表，每个平台超过 {@link #MAX_SIZE} 条时只取最后保存的 {@link #MAX_SIZE} 条
     * @param datas
     * @return
     */
    public static List<ThirdLoginUserInfo> getFitNumList(List<ThirdLoginUserInfo> datas) {
        // Records are grouped by type 1, 2 or 3, and any other type is dropped; the result lists
        // QQ, then WeChat, then Sina, each in its original order. For example, 7 QQ records and 2
        // WeChat records give the last 5 QQ followed by both WeChat.
        List<ThirdLoginUserInfo> resultList = new ArrayList<ThirdLoginUserInfo>();
        List<ThirdLoginUserInfo> qqList = new ArrayList<ThirdLoginUserInfo>();
        List<ThirdLoginUserInfo> weixinList = new ArrayList<ThirdLoginUserInfo>();
        List<ThirdLoginUserInfo> sinaList = new ArrayList<ThirdLoginUserInfo>();
        for(ThirdLoginUserInfo info : datas) {
            if(info.getType() == 1) {
                qqList.add(info);
            }else if(info.getType() == 2) {
                weixinList.add(info);
            }else if(info.getType() == 3) {
                sinaList.add(info);
            }
        }
        
        if(qqList.size() > MAX_SIZE) {
            resultList.addAll(getSubList(qqList));
        }else{
            resultList.addAll(qqList);
        }
        
        if(weixinList.size() > MAX_SIZE) {
            resultList.addAll(getSubList(weixinList));
        }else{
            resultList.addAll(weixinList);
        }
        
        if(sinaList.size() > MAX_SIZE) {
            resultList.addAll(getSubList(sinaList));
        }else{
            resultList.addAll(sinaList);
        }
        return resultList;
    }
    
    public static List<ThirdLoginUserInfo> getSubList(List<ThirdLoginUserInfo> datas) {
        List<ThirdLoginUserInfo> resultList = new ArrayList<ThirdLoginUserInfo>();
        if(datas.size() > MAX_SIZE) {
            // The start index keeps the tail. For a size of 7, i runs from 2 to 6, which keeps the
            // 5 most recently appended records.
            for(int i = datas.size() - MAX_SIZE; i < datas.size(); i ++) {
                resultList.add(datas.get(i));
            }
        } else {
            resultList.addAll(datas);
        }
        return resultList;
    }
    
    /**
     * 将列表保存到本地
     * @param context
     * @param resultList
     */
    public static void saveUserinfoIntoList(Context context,List<ThirdLoginUserInfo> resultList) {
        SharedPreferencesUtil.getInstance(context).setString("third_login_user_list", JsonUtils.makeListToJson(resultList));
    }
    
    /**
     * 获取最后一个登录的用户
     * @param context
     * @return
     */
    public static ThirdLoginUserInfo getLatestThirdLoginUserInfo(Context context) {
        ThirdLoginUserInfo thirdUserInfo = null;
        // An empty string is the default when nothing has been saved yet.
        String listjson = SharedPreferencesUtil.getInstance(context).getString("third_login_user_list", "");
        List<ThirdLoginUserInfo> datalist = JsonUtils.getListFromJson(listjson, ThirdLoginUserInfo.class);
        // The comparator sorts by timestamp in ascending order. Collections.sort is stable, so
        // records with equal timestamps keep their stored order, and the last element is the
        // newest.
        Collections.sort(datalist,new Comparator<ThirdLoginUserInfo>() {

            @Override
            public int compare(ThirdLoginUserInfo arg0, ThirdLoginUserInfo arg1) {
                return (arg0.getTimestamp()  > arg1.getTimestamp()) 
                        ? 1 
                        : (arg0.getTimestamp() == arg1.getTimestamp()) 
                        ? 0 
                        : -1;
            }
        });

        // An empty list yields null.
        if (datalist != null && datalist.size() > 0) {
            thirdUserInfo = datalist.get(datalist.size() - 1);
       }
       
        return thirdUserInfo;
    }
    
    public static List<ThirdLoginUserInfo> getThirdLoginUserList(Context context){
    	String listjson = SharedPreferencesUtil.getInstance(context).getString("third_login_user_list", "");
        // The list is returned exactly as stored, with no sorting or per-platform cap.
        return  JsonUtils.getListFromJson(listjson, ThirdLoginUserInfo.class);
    }

    /**
     * 根据用户名从本地存储列表中标记需要删除的用户数据并删除
     * @param list 本地存储列表信息
     * @param user 用户对象
     * @return
     */
    public static List<ThirdLoginUserInfo> removeUserInfo(Context context,
			List<ThirdLoginUserInfo> list, ThirdLoginUserInfo user) {
		// For a null or empty list or a null user, null is returned and storage is left as it is.
		if (list == null || list.size() == 0 || user == null) {
			return null;
		}
		List<ThirdLoginUserInfo> result = new ArrayList<>();
		for (ThirdLoginUserInfo info : list) {
			// Every record with the same username is dropped, whatever its platform type;
			// TextUtils.equals treats two null names as equal.
			if (!TextUtils.equals(info.getUsername(), user.getUsername()))
				result.add(info);
		}
		// The filtered list is written back at once and replaces the stored list.
		saveUserinfoIntoList(context, result);
		return result;
	}

    /**
     * 根据用户名和平台类型从本地拿到对应的用户信息,如果没有则返回null
     * @param list
     * @param username
     * @param plattype
     * @return
     */
    public static ThirdLoginUserInfo getUserByNameAndType(List<ThirdLoginUserInfo> list,String username,int plattype) {
    	if(list == null || list.size() == 0) return null;
    	ThirdLoginUserInfo info = null;
    	for(int i = 0 ;i < list.size() ;i ++) {
    		ThirdLoginUserInfo user = list.get(i);
    		// Usernames that are empty or three characters long or shorter are skipped. For a
    		// longer name, the last three characters are cut off before comparing; for example,
    		// "alice123" is compared as "alice".
    		if(!StringUtils.isNullOrEmpty(user.getUsername()) && user.getUsername().length() > 3) {
    			// 去掉用户名末尾3个字符后比较
    			String uname = user.getUsername().substring(0, user.getUsername().length() - 3);
    			// Both the trimmed name and the platform type must match, and the first match in
    			// list order is returned.
    			if(TextUtils.equals(uname, username) && plattype == user.getType()) {
    				info = user;
    				break;
    			}
    		}
    	}
    	return info;
    }
    
    /**
     * 通过openid验证是否已登录过
     */
    public static ThirdLoginUserInfo isAlreadyLoginedByOpenid(String openid,List<ThirdLoginUserInfo> list) {

        // A null list or a null openid yields null. Both sides are trimmed before comparing, so "
        // abc" matches "abc".
        if(list == null || openid == null) {
            return null;
        }
        
        ThirdLoginUserInfo thirdUser = null;
        for(ThirdLoginUserInfo tuser : list) {
            if(tuser.getOpenid().trim().equals(openid.trim())) {
                thirdUser = tuser;
                break;
            }
        }
        return thirdUser;
    }
    
    /**
     * 传入第三方键值生成md5进行验证
     * @param key 第三方登录的openid
     * @return
     */
    public static String getMD5(String key) {
        // The fixed suffix is appended to the openid before hashing, so the same openid always
        // produces the same key.
        return Tools.Md5(key + "thirdlogin", 32);
    }
    
    /**
     * 移除本地保存的没有accesstoken的新浪微博用户数据，只执行一次
     * @param context
     */
	public static void removeWeiboOldVersionData(Context context) {
    	// Any flag value other than 1 runs the cleanup; setting the flag to 1 afterwards makes
    	// later calls skip it.
    	int flag = JobSwitchUtil.getInstance().getFlagWithOutUid("lable_weibo_login_data_clear");
    	if(flag != 1){
    		List<ThirdLoginUserInfo> total = getThirdLoginUserList(context);
    		// Removing through the ListIterator deletes entries during iteration without the
    		// ConcurrentModificationException that list.remove inside a for-each loop would cause.
    		for (ListIterator<ThirdLoginUserInfo> iterator = total.listIterator(); iterator.hasNext();) {
    			ThirdLoginUserInfo info = iterator.next();
    			if(TYPE_SINA == info.getType() && TextUtils.isEmpty(info.getAccesstoken())){
    				iterator.remove();
    			}
    		}
    		// The list is saved before the flag is set, so the flag marks the cleanup as done only
    		// after the filtered list has been written.
    		saveUserinfoIntoList(context, total);
    		JobSwitchUtil.getInstance().setFlagWithOutUid("lable_weibo_login_data_clear", 1);
    	}
    }
    
}
