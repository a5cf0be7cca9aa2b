/*
 * Creates a new component object for a channel and module. It looks up the TLComponent entry in
 * the core's shared map and instantiates the named class through its no-argument constructor. An
 * unsupported pair, a missing entry or a caught reflection error all end in the same error log and
 * a null return.
 */
package com.talriria.sdk.oversea.core.channel;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.SortedMap;

/**
 * 组件创建工厂
 */

public final class TLComponentFactory {

    /**
     * 创建指定类型组件
     *
     * @param channel 通道名称
     * @param module  模块标识
     * @return 组件
     */
    public static Object createComponent(String channel, String module) {
        Object component = null;
        TLComponent componentInfo = null;
        if (TSdkCore.getInstance().isComponentSupported(channel, module)) {
            TSdkCore core = TSdkCore.getInstance();
            // The lookup holds the core lock and then the map lock, so it cannot run at the same
            // time as other code synchronized on either object; both locks are released before
            // reflection runs.
            synchronized (core) {
                // A null or empty channel or module leaves componentInfo null, which skips
                // creation and drops to the log below.
                if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(module)) {
                    synchronized (core.channelComponents) {
                        if (core.channelComponents.containsKey(channel)) {
                            componentInfo = (TLComponent) ((SortedMap) core.channelComponents.get(channel)).get(module);
                        } else {
                            componentInfo = null;
                        }
                    }
                } else {
                    componentInfo = null;
                }
            }
            if (componentInfo != null) {
                String className = componentInfo.className;
                Throwable e;
                try {
                    Class<?> componentClass = Class.forName(className);
                    Constructor<?> constructor = componentClass.getDeclaredConstructor();
                    // setAccessible lets a private no-argument constructor be used; each
                    // successful call returns a fresh instance and nothing is cached.
                    constructor.setAccessible(true);
                    component = constructor.newInstance();
                    return component;
                } catch (ClassNotFoundException ex) {
                    e = ex;
                } catch (InvocationTargetException ex) {
                    e = ex;
                } catch (NoSuchMethodException ex) {
                    e = ex;
                } catch (InstantiationException ex) {
                    e = ex;
                } catch (IllegalAccessException ex) {
                    e = ex;
                }
                e.printStackTrace();
            }
        }
        LogUtils.e("talriria", String.format("Not supported component type, module: %s, channel: %s",
                module, channel));
        return null;
    }
}
