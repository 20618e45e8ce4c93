/*
 * Base Application that builds the app's modules and a main-thread message bus. Initialization
 * runs from onCreate, or from attach, which adopts another Application's base context. The order
 * is onPreInit, then initModules (handler, start time, registry, subclass hooks, XML modules),
 * then onInitFinished; any exception leaves isInitialized false. Messages sent before the handler
 * exists are dropped. On the main looper each message is checked against resources and handled by
 * a built-in case or onHandleMessage. It then goes to each registered callback and to
 * afterMessage, unless arg1 was set to msg_mob_message_end.
 */
package com.hm.base.android.mob;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.hm.base.android.mob.cache.path.CachePaths;
import com.hm.base.android.mob.config.DeviceConfig;
import com.hm.base.android.mob.config.MobConfig;
import com.hm.base.android.mob.model.ModuleInfo;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.storage.ConfigPrefs;
import com.hm.base.android.mob.task.BaseTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskMarkCache;
import com.hm.base.android.mob.util.StringUtils;
import com.hm.base.android.mob.util.net.NetworkState;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AMApplication <B extends ManagerFactory, C extends ConfigPrefs, D extends LocalCache,E extends BaseTask, F extends TaskMarkCache,G extends MobConfig, H> extends Application implements TaskCallback
{
	public static final String TAG = AMApplication.class.getSimpleName();
	/**
	 * onCreate always overwrites this, while attach sets it only while it is still null.
	 */
	private static AMApplication instance;
	private Context attachedContext;
	private MessageHandler handler;
	protected B module;
	/**
	 * Written by initModules and by each refresh that runs; refreshCaches measures its interval
	 * from this time.
	 */
	protected volatile long startTime;
	
	private boolean initialized = false;
	
	public abstract int getModulesXmlResId();
	public abstract int getAppId();
	public abstract String getAppKey();
	
	public static AMApplication getInstance()
	{
		return instance;
	}
	/**
	 * A ContextWrapper's base context can be set only once, so attach suits an instance not yet
	 * attached by the system. Otherwise the resulting exception is caught and initialized stays
	 * false.
	 */
	public void attach(Application base){
		try{
			attachBaseContext(base.getBaseContext());
			if (instance == null)
			{
				instance = this;
			}
			onPreInit();
			initModules();
			onInitFinished();
			initialized = true;
		}catch(Exception e){
			e.printStackTrace();
			initialized = false;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		try{
			instance = this;
			onPreInit();
			initModules();
			onInitFinished();
			initialized = true;
		}catch(Exception e){
			e.printStackTrace();
			initialized = false;
		}
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onConfigChanged();
	}
	
	protected void onConfigChanged(){
		
	}
 
	protected void onPreInit()
	{ 

	}
	
	protected  void  onInitFinished()
	{
	}
	
	
	
	public abstract D createSettings();
	
	public abstract G getSettingsHolder();
	protected abstract void onInitModules() throws Exception;

	protected abstract void onRegisterModules() throws Exception;
	
	protected abstract B createModuleRegistry();
	
	
	public abstract F getTaskManager();
	
	
	protected abstract void afterMessage(Message msg);
	
	/**
	 * Marking the message as ended means callbacks and afterMessage are skipped for
	 * msg_release_memory, unless an override leaves arg1 unchanged.
	 */
	protected void onReleaseMemory(Message msg)
	{
			
			msg.arg1 = MobResources.MessageIds.msg_mob_message_end;
	}
	
	public void initLibrary()
	{
		try
		{
			
			NetworkState.isConnected(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The handler comes first, so messages sent from the hooks below are delivered. The registry
	 * must exist before onInitModules and before createAppComponent registers XML modules into it.
	 */
	protected void initModules() throws Exception {
		handler = new MessageHandler(getMainLooper());
		startTime = System.currentTimeMillis();
		
		module = createModuleRegistry();
		
		onInitModules();
		initLibrary();
		onRegisterModules();
		getAlarmManager();
		createAppComponent();
	}
	protected B getModule(){
		return module;
	}
	public DeviceConfig getDeviceConfig() 
	{
		return module.getDeviceConfig();
	}

	public CachePaths getCachePaths()
	{
		return module.getCachePaths();
	}
	public ModuleRegistry getModuleRegistry() 
	{
		return module.getModuleRegistry();
	}

	protected AlarmManager getAlarmManager() 
	{
		
		return (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	}
	
	

	
	
	/**
	 * Reads the module elements from the XML resource given by getModulesXmlResId, and does
	 * nothing when that id is 0. An element missing key or name is ignored. depends="a,b" adds the
	 * dependencies a and b, with no trimming, so "a, b" yields " b". Delayed loading is set only
	 * for the exact string "true".
	 */
	private void createAppComponent() throws Exception{
		ModuleRegistry moduleRegistry = getModuleRegistry();
		if(getModulesXmlResId()!=0){
			XmlResourceParser parser = getResources().getXml(getModulesXmlResId());
	        int eventType = parser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	        	String name = null;
	            switch (eventType) {
	                case XmlPullParser.START_TAG:
	                     name = parser.getName();
	                     if (name.equals("module")) {
	     	            	String key = parser.getAttributeValue(null,"key");
	     	            	String className = parser.getAttributeValue(null,"name");
	     	            	String depends = parser.getAttributeValue(null,"depends");
	     	            	String delayLoading = parser.getAttributeValue(null,"delay");
	     	            	
	     	            	if(key!=null && className!=null){
		     	            	ModuleInfo aModule = new ModuleInfo(key,className);
			     	            if(!StringUtils.isEmpty(depends)){
			     	            	String[] modules = depends.split(",");
			     	            	for(String module:modules){
			     	            		aModule.addDependency(module);
			     	            	}
			     	            }
			     	            if("true".equals(delayLoading)){
			     	            	aModule.setDelayLoading(true);
			     	            }else{
			     	            	aModule.setDelayLoading(false);
			     	            }
			     	            moduleRegistry.register(key, aModule);
	     	            	}
	                    }			                 
	                     break;
	            }
	            eventType = parser.next();
	        }
	        parser.close();
		}
	}
	
	/**
	 * Example: after init at time t, an unforced call at t+10 min returns false. At t+16 min it
	 * clears every module's cache (one failure doesn't stop the rest), calls clear on the task
	 * manager, queues the WebView clear, resets startTime and returns true.
	 */
	public boolean refreshCaches(boolean force){
		long now = System.currentTimeMillis();
		// runs at most once every 15 minutes unless forced
		if(!force && (now-startTime) < 15*60*1000){
			return false;
		}
		
		startTime = now;
	
		Map<String,BaseModule> modules = getModuleRegistry().getModules();
		for(Map.Entry<String,BaseModule> entry:modules.entrySet()){
			try {
				entry.getValue().clearCache();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getTaskManager().clear();
		
		try {
			// Posted rather than called directly, so the WebView is created on the main looper's
			// thread by handleMessage.
			Message msg = handler.obtainMessage();
			msg.what = MobResources.MessageIds.msg_mob_action_clear_webview_cache;
			sendMessage(msg);
		} catch (Exception e) {
		}
		return true;
	}
	
	private void clearWebViewCache(){
		WebView webView = new WebView(this);
		webView.clearCache(true);
	}
	
	public void setAttachedContext(Context attachedContext) {
		this.attachedContext = attachedContext;
	}
	

	
	public void addCallback(MessageCallback callback) {
		handler.addCallbackSorted(callback);
	}

	public void removeCallback(MessageCallback callback) {
		handler.removeCallbackItem(callback);
	}
	
	public BaseModule getModule(String key){
		return getModuleRegistry().getModule(key);
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	


	protected abstract void onHandleMessage(Message msg);
	
	public void sendMessage(Message message){
		if(handler!=null){
			handler.sendMessage(message);
		}
	}
	
	public void removeMessages(int what){
		if(handler!=null){
			handler.removeMessages(what);
		}
	}

	public void removeMessages(int what, Object object){
		if(handler!=null){
			handler.removeMessages(what, object);
		}
	}
	
	public void sendEmptyMessage(int message){
		if(handler!=null){
			handler.sendEmptyMessage(message);
		}
	}
	
	public void sendMessageDelayed(Message message,long delayMillis){
		if(handler!=null){
			handler.sendMessageDelayed(message, delayMillis);
		}
	}
	
	public void sendEmptyMessageDelayed(int message,long delayMillis){
		if(handler!=null){
			handler.sendEmptyMessageDelayed(message,delayMillis);
		}
	}
	
	
	class MessageHandler extends Handler
	{
		public MessageHandler(Looper looper)
		{	
			super(looper);
		}
		
		// Copied on write, so a callback added or removed while a message is handed round leaves
		// that round whole.
		private List<MessageCallback> callbacks = new CopyOnWriteArrayList<MessageCallback>();
		
		// inserts after the module callbacks at the head of the list
		synchronized void addCallbackSorted(MessageCallback cb){
			// Example: with callbacks [M1, M2, X], where M1 and M2 are BaseModules, a new callback
			// goes in at index 2, ahead of X. Module callbacks run first, and among the others the
			// newest runs first.
			int i = 0;
			for(i=0;i<callbacks.size();i++){
				MessageCallback tmp = callbacks.get(i);
				if(tmp instanceof BaseModule){
					continue;
				}else{
					break;
				}
			}
			callbacks.add(i, cb);
		}
		
		synchronized void removeCallbackItem(MessageCallback cb){
			callbacks.remove(cb);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			int msgId = msg.what;
			// message ids must be resource ids; unknown ones are dropped
			try{
				AMApplication.this.getResources().getResourceEntryName(msgId);
			}catch(Resources.NotFoundException nfe){
				ApiException apiExp = new ApiException(50,"handleMessage: msg id not found in resource,msg_id = "+msgId);
				apiExp.printStackTrace();
				return;
			}
			try{
				if (msg.what == MobResources.MessageIds.msg_release_memory)
				{
					onReleaseMemory(msg);
				}
				else if(msg.what == MobResources.MessageIds.msg_mob_action_clear_webview_cache){
					clearWebViewCache();
				}
				else
				{
					onHandleMessage(msg);
				}
				 
				// Any handling step above can set arg1 to msg_mob_message_end to stop delivery
				// here. Otherwise callbacks see the message in list order.
				if (msg.arg1 != MobResources.MessageIds.msg_mob_message_end)
				{
					for (MessageCallback cb : callbacks)
					{
						cb.handleMessage(msg);
					}
				}
				
				// Checked again, so a callback that sets the end marker also stops afterMessage.
				if (msg.arg1 != MobResources.MessageIds.msg_mob_message_end)
				{
					afterMessage(msg);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
