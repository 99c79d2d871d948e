/*
 * Per-process singleton wrapper around the com.lanvirel.api MiotManager. Each method logs the
 * process id and delegates to the library. open sets the opened flag; getDeviceManager and
 * getPeopleManager return null until then, while getNegotiator only logs an error. init,
 * setAppConfig and addModel pass their argument through with no check.
 */
package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.lanvirel.common.config.AppConfiguration;
import com.lanvirel.common.model.DeviceModel;

/**
 * Process-wide singleton. The opened flag belongs to this process's instance, so getters see false
 * in any process where open was not called.
 */
public class XunMiotManager {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private static volatile XunMiotManager instance = null;
	private boolean opened = false;
	
	private XunMiotManager() {
		
	}
	
	public static XunMiotManager getInstance() {
		if (instance == null) {
			synchronized (XunMiotManager.class) {
				if (instance == null) {
					instance = new XunMiotManager();
				}
			}
		}
		
		return instance;
	}

	public void init(Context context) {
		Log.i("XunMiotManager", "" + Process.myPid());
		com.lanvirel.api.MiotManager.getInstance().initialize(context);
	}
	
    public com.lanvirel.api.DeviceManager getDeviceManager() {
    	Log.i("XunMiotManager", "getDeviceManager：" + Process.myPid());
    	// Returns null, and never reaches the library, before open has run in this process.
    	if (!opened) {
    		Log.e("XunMiotManager", "getDeviceManager meets error: open and get should be in the same process!");
    		return null;
    	}
        return com.lanvirel.api.MiotManager.getDeviceManager();
    }
    
    public com.lanvirel.api.NegotiatorHolder getNegotiator() {
    	Log.i("XunMiotManager", "getNegotiator：" + Process.myPid());
    	// Unlike the other two getters, this one logs the error but still returns the library's
    	// negotiator.
    	if (!opened) {
    		Log.e("XunMiotManager", "getNegotiator meets error: open and get should be in the same process!");
    	}
        return com.lanvirel.api.MiotManager.getNegotiator();
    }
    
    public com.lanvirel.api.PeopleHolder getPeopleManager() {
    	Log.i("XunMiotManager", "getPeopleManager：" + Process.myPid());
    	if (!opened) {
    		Log.e("XunMiotManager", "getPeopleManager meets error: open and get should be in the same process!");
    		return null;
    	}
        return com.lanvirel.api.MiotManager.getPeopleManager();
    }
    
    public int open() {
    	Log.i("XunMiotManager", "open：" + Process.myPid());
    	// Set before the call whatever code it returns, and close does not reset it.
    	opened = true;
    	int rc = com.lanvirel.api.MiotManager.getInstance().open();
    	Log.e("XunMiotManager", "MiotManager.getInstance().open() is " + rc);
    	return rc;
    }

	public int close() {
		Log.i("XunMiotManager", "close：" + Process.myPid());
		// The library's return code is passed back unchanged, as in open.
		int rc = com.lanvirel.api.MiotManager.getInstance().close();
		Log.e("XunMiotManager", "MiotManager.getInstance().close() is " + rc);
		return rc;
	}
	
	//保存客户端app的配置
	public void setAppConfig(AppConfiguration appConfig) {
		Log.i("XunMiotManager", "setAppConfig：" + Process.myPid());
		com.lanvirel.api.MiotManager.getInstance().setAppConfig(appConfig);
	}

	public void addModel(DeviceModel model) {
		Log.i("XunMiotManager", "addModel：" + Process.myPid());
		com.lanvirel.api.MiotManager.getInstance().addModel(model);
	}
}
