/*
 * Keeps module descriptions and built modules by key, both in insertion order. load builds a
 * module's dependencies through getModule first. It then constructs the module and runs init,
 * onCreate, callback registration, onPrepare and onReady in that order. Every public method
 * synchronizes on the registry, and getModules hands out a copy.
 */
package com.hm.base.android.mob;

import com.hm.base.android.mob.cache.path.CachePaths;
import com.hm.base.android.mob.config.DeviceConfig;
import com.hm.base.android.mob.model.ModuleInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds each registered module by reflection with an (AMApplication, String) constructor, after
 * the modules it depends on; a module marked delay is built on its first lookup. Also provides the
 * application's shared services through InstanceProvider.
 */
public class ModuleRegistry extends InstanceProvider implements ManagerFactory {

    private final Map<String, ModuleInfo> infos = new LinkedHashMap<String, ModuleInfo>();
    private final Map<String, BaseModule> modules = new LinkedHashMap<String, BaseModule>();

    public ModuleRegistry(AMApplication application) {
        super(application);
    }

    /**
     * Registering a key again replaces its info but not a module already built, since load returns
     * the stored one.
     */
    public synchronized void register(String key, ModuleInfo info) throws Exception {
        infos.put(key, info);
        if (!info.isDelayLoading()) {
            load(info);
        }
    }

    public synchronized Map<String, BaseModule> getModules() {
        return new LinkedHashMap<String, BaseModule>(modules);
    }

    public synchronized BaseModule getModule(String key) {
        BaseModule module = modules.get(key);
        if (module == null && infos.containsKey(key)) {
            try {
                // A failed build is only printed and null is returned. If the failure came after
                // construction, the module is already stored and a later lookup returns it.
                module = load(infos.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return module;
    }

    private BaseModule load(ModuleInfo info) throws Exception {
        BaseModule module = modules.get(info.getKey());
        // Stops repeat builds, e.g. when two modules share a dependency.
        if (module != null) {
            return module;
        }
        // getModule only prints a dependency's failure, so the module is still built without it. A
        // module that lists itself is skipped.
        for (String depend : info.getDependencies()) {
            if (!depend.equals(info.getKey())) {
                getModule(depend);
            }
        }
        module = (BaseModule) Class.forName(info.getClassName())
                .getConstructor(AMApplication.class, String.class)
                .newInstance(application, info.getKey());
        // Stored before init, so a lookup made from the hooks below finds it instead of building
        // it again.
        modules.put(info.getKey(), module);
        module.init();
        module.onCreate();
        // Added as a message callback only after onCreate returns, and before onPrepare.
        application.addCallback(module);
        module.onPrepare();
        module.onReady();
        return module;
    }

    @Override
    protected <T> T createInstance(Class<T> clazz, String id) {
        // DeviceConfig and CachePaths are made with no-argument constructors; any other class
        // falls back to InstanceProvider.
        if (clazz == DeviceConfig.class) {
            return (T) new DeviceConfig();
        } else if (clazz == CachePaths.class) {
            return (T) new CachePaths();
        }
        return super.createInstance(clazz, id);
    }

    @Override
    public ModuleRegistry getModuleRegistry() {
        return this;
    }

    @Override
    public DeviceConfig getDeviceConfig() {
        return getInstance(DeviceConfig.class);
    }

    @Override
    public CachePaths getCachePaths() {
        return getInstance(CachePaths.class);
    }
}
