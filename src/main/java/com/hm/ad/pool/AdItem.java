/*
 * Plain value object for one promoted app. Its fields are set only by a constructor and are read
 * back through getters, and no setters exist, so the fields keep their constructed values.
 */
package com.hm.ad.pool;

import android.graphics.drawable.Drawable;

public class AdItem{

	private String name;
	private Drawable icon;
	private long apkSize;
	private String action;
	/**
	 * Both constructors set this field, but no getter in this class returns it.
	 */
	private String packageName;
	
	public AdItem() {
		super();
	}
	
	public AdItem(String packageName, String name, Drawable icon, long apkSize, String action){
		super();
		this.packageName = packageName;
		this.name = name;
		this.icon = icon;
		this.apkSize = apkSize;
		this.action = action;
	}
	
	/**
	 * Leaves name and icon null and apkSize 0.
	 */
	public AdItem(String packageName, String action){
		super();
		this.packageName = packageName;
		this.action = action;
	}
	
	public String getName() {
		return name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public long getApkSize() {
		return apkSize;
	}

	public String getAction() {
		return action;
	}
	
}
