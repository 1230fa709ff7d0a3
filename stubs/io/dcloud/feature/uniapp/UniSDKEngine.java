package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the uni-app host SDK: keeps each registered module class under its name, and
 * creates a module when a script asks for it by that name.
 */
public class UniSDKEngine {

    private static final Map<String, Class<? extends UniModule>> MODULES = new HashMap<>();

    public static void registerUniModule(String name, Class<? extends UniModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    /** What the host does for a script's module request; null for a name nobody registered. */
    public static UniModule createUniModule(String name, Context context) throws ReflectiveOperationException {
        Class<? extends UniModule> moduleClass = MODULES.get(name);
        if (moduleClass == null) return null;
        UniModule module = moduleClass.getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = module.mWXSDKInstance = new UniSDKInstance(context);
        return module;
    }
}
