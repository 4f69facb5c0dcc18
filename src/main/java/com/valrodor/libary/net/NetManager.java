/*
 * Keeps a shared app context and request header, and persists the gid cookie. saveGidCookie writes
 * it to preferences and then to a file on external storage; getGidCookie reads it back,
 * preferences first, and rebuilds a cookie for the URL. setAppContext must run before either, as
 * both hand the stored context to the storage classes. The static per-host cookie map is read and
 * replaced by the HTTP client's cookie jar.
 */
package com.valrodor.libary.net;

import android.content.Context;

import com.valrodor.libary.storage.FileManager;
import com.valrodor.libary.storage.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class NetManager {

	public static HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();
	private static NetManager mManager;
	private Context mAppContext;
	public static final String GID_FILE_NAME="GidTripIo.txt";
	public static final String KEY_GID="g_id";
	private NetHeader mNetHeader;

	public static NetManager getInstance() {
		if (mManager == null) {
			mManager = new NetManager();
		}

		return mManager;
	}

	/**
	 * 在第一次初始化的时候直接调用，如果没有调用此方法，后面的作用都失效了
	 *
	 * @param appContext
	 */
	public void setAppContext(Context appContext) {
		this.mAppContext = appContext;

	}

	public void saveGidCookie(HttpUrl url, List<Cookie> cookies) {
		if (cookies == null || cookies.size() < 1) {
			return;
		}
		String gid_value = null;
		Cookie cookie;

		for (int i = 0; i < cookies.size(); i++) {
			cookie = cookies.get(i);
			// The stored value is the whole name=value pair, e.g. gid=abc, so Cookie.parse can
			// rebuild it; if several gid cookies arrive, the last one wins.
			if (cookie.name().equals("gid")) {
				gid_value = "gid=" + cookie.value();
			}
			if (cookie.name().equals("sessionId")){
				// Needs a header set through addNetHeader first.
				NetManager.getInstance().getmNetHeader().setSessionId(cookie.value());
			}
		}

		if (gid_value != null) {
			try {

                PrefsManager.putString(mAppContext,KEY_GID,gid_value);//优先保存到SharePrefrence中
				FileManager.getInstance(mAppContext).writeSDCardFile(GID_FILE_NAME, gid_value);//其次在保存到SDcard中。
			} catch (Exception e) {
			}
		}
	}

	public List<Cookie> getGidCookie(HttpUrl url) {
		List<Cookie> gidCookies = new ArrayList<Cookie>();
		String gid = PrefsManager.getString(mAppContext,KEY_GID);
        // An empty preference falls back to the file copy.
        if (gid==null||gid.trim().length()<1){
			gid =FileManager.getInstance(mAppContext).readSDCardFile(GID_FILE_NAME);
        }
		if (gid != null && gid.trim().length() > 0) {
			gidCookies.add(Cookie.parse(url, gid));
		}


		return gidCookies;
	}
	public void addNetHeader(NetHeader header){
		mNetHeader=header;
	}
	public NetHeader getmNetHeader(){
		return mNetHeader ;
	}

}
