/*
 * Keeps the logged-in user in memory, backed by a JSON string that MemoryManager stores under
 * USER_JSON. getUser loads and parses that string once and then returns the cached object. setUser
 * updates the cache and writes the JSON, and cleanUser clears both.
 */
package com.symevia.chinese.manager;

import com.valrodor.libary.storage.MemoryManager;
import com.google.gson.Gson;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.manager.mode.User;

/**
 * 本类主要是需要关心（登录与退出，获取用户信息）
 */
public class UserManager {

    public static final String USER_JSON = "user_json";

    private static UserManager mUserManager;
    private User mUser = null;

    public synchronized static UserManager getInstance() {
        if (mUserManager == null) {
            mUserManager = new UserManager();
        }
        return mUserManager;
    }

    /**
     * A missing or blank stored string returns null without caching anything, so every later call
     * reads the store again until a user is saved.
     */
    public User getUser() {
        if (mUser == null) {
            String userjson = MemoryManager.getInstance().getString(AppApplication.getAppContext() ,
                                USER_JSON , "");
            if (userjson == null || userjson.trim().length() < 1) {
                return null;
            }
            Gson gson = new Gson();
            mUser = gson.fromJson(userjson , User.class);
        }
        return mUser;
    }

    public void setUser(User user) {
        // A null user is ignored. Within this class, only cleanUser clears the cache.
        if (user == null) {
            return;
        }

        // The cache is set before the write, so getUser returns the new user at once, whenever the
        // stored copy is written.
        this.mUser = user;
        Gson gson = new Gson();
        String userjson = gson.toJson(this.mUser);
        MemoryManager.getInstance().postString(AppApplication.getAppContext() , MemoryManager.EXCUTE_POST , USER_JSON , userjson , 0L);

    }

    public void cleanUser() {
        mUser = null;
        // An empty string makes getUser see blank input and return null; written at once, as a
        // queued write would let an immediate getUser reread the old user.
        MemoryManager.getInstance().synchronizationPostString(AppApplication.getAppContext() , USER_JSON , "");
    }
}
