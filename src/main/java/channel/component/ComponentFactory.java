/*
 * Creates the implementation of a channel module by reflection. It looks up the configured
 * component for a channel and module, treats its value as a class name, and invokes that class's
 * no-argument constructor. Any lookup or reflection failure ends in a logged error and a null
 * result.
 */
package channel.component;

import app.config.TSdkCore;

import com.dortelin.game.oversea.core.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * @description 渠道配置组件的生成工厂
 */

public class ComponentFactory {

    /**
     * <p>
     * 根据各个模块和渠道获取对应的组件
     * </p><br/>
     * Java创建对象的四种方式：
     * <ul>
     *  <li>1.用new语句创建对象，这是最常见的创建对象的方法(空参数或者带参数的构造方法)。</li>
     *  <li>2.使用Class类的newInstance方法(公开的无参数构造函数)：先通过forName获取到指定类，然后调用它无参数的newInstance()方法</li>
     *  <li>3.使用clone方法创建对象。</li>
     *  <li>4.声明一个带参数的构造方法，利用反射创建对象</li>
     * </ul>
     *
     * @param : channel 渠道名字
     * @param : module 模块名字
     * @return 组件实例，不支持时返回 null
     */
    public static Object createComponent(String channel, String module) {
        if (TSdkCore.getInstance().hasChannelConfig(channel, module)) { // 存在对应的模块和渠道配置
            ChannelComponent component = TSdkCore.getInstance().findChannelConfig(channel, module);
            if (null != component) {
                String className = component.getValue(); // 获取到对应的模块的类名信息
                try {
                    Class<?> clazz = Class.forName(className);
                    Constructor<?> constructor;
                    // getDeclaredConstructor with no arguments finds the no-arg constructor of any
                    // visibility, and setAccessible lets a private one be called.
                    constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return constructor.newInstance();
                } catch (ClassNotFoundException e) {
                    // Each reflection failure only prints its stack trace, then falls through to
                    // the error log and the null return below.
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.e("shyx", String.format("Not supported component type, module: %s, channel: %s", module, channel));
        return null; // 不支持的情况
    }
}
