/*
 * Holds what the parser reads from a channel config file: the version text, and a map from channel
 * to a module-keyed map of components.
 */
package com.talriria.sdk.oversea.core.channel;

import java.util.TreeMap;

/**
 * rs通道配置信息
 */
public final class TLChannelConfig {

    /**
     * 配置版本号
     */
    public String version;

    /**
     * 通道支持的组件集合，键：通道名称/标识，值：模块id为下标的组件映射表、
     */
    public final TreeMap channelComponents = new TreeMap();

    @Override
    public final String toString() {
        return "RSChannelConfig{"
                + "version='" + version + '\''
                + ", supportedComponents=" + channelComponents
                + '}';
    }
}
