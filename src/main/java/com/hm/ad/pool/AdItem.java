package com.hm.ad.pool;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one ad entry. It has no setters, so its values are fixed by the constructor
 * used.
 */
public class AdItem{

	private String name;
	private Drawable icon;
	private long expireTime;
	private String url;
	private String id;
	
	public AdItem() {
		super();
	}
	
	public AdItem(String id, String name, Drawable icon, long expireTime, String url){
		super();
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.expireTime = expireTime;
		this.url = url;
	}
	
	/**
	 * Leaves name and icon null and expireTime 0.
	 */
	public AdItem(String id, String url){
		super();
		this.id = id;
		this.url = url;
	}
	
	public String getName() {
		return name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public String getUrl() {
		return url;
	}
	
}
