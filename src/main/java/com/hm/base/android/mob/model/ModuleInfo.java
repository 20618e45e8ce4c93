/*
 * Describes one module by its key, its class name, the keys it depends on and a delay-loading
 * flag; key and class name are fixed at construction, and the rest is filled in afterwards.
 */
package com.hm.base.android.mob.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One module entry of the modules XML: key, class name, dependencies and whether it loads late.
 */
public class ModuleInfo {

    private String key;
    private String className;
    private List<String> dependencies = new ArrayList<String>();
    private boolean delayLoading;

    public ModuleInfo(String key, String className) {
        this.key = key;
        this.className = className;
    }

    public String getKey() {
        return key;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Keeps order and duplicates, so adding the same key twice stores it twice.
     */
    public void addDependency(String key) {
        dependencies.add(key);
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up here.
     */
    public List<String> getDependencies() {
        return dependencies;
    }

    public boolean isDelayLoading() {
        return delayLoading;
    }

    public void setDelayLoading(boolean delayLoading) {
        this.delayLoading = delayLoading;
    }
}
