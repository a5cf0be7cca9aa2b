/*
 * Holds a version string and a two-level sorted index of components, keyed first by channel and
 * then by module. addComponent files each component into that index and creates the inner map the
 * first time a channel appears.
 */
package channel.component;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * @description 渠道配置组件与组件的配置
 */

public final class ChannelConfig {
    public String version; // 渠道的版本号

    public SortedMap<String /* channel */, SortedMap<String /* module */, ChannelComponent>> components; // 渠道配置信息

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "RSChannelConfig{" +
                "version='" + version + '\'' +
                ", supportedComponents=" + components +
                '}';
    }

    /**
     * Starting with an empty map lets addComponent run without a null check on components.
     */
    public ChannelConfig() {
        components = new TreeMap<>();
    }

    public SortedMap<String, SortedMap<String, ChannelComponent>> getComponents() {
        return components;
    }

    public void setComponents(SortedMap<String, SortedMap<String, ChannelComponent>> components) {
        this.components = components;
    }

    /**
     * A later component with the same channel and module replaces the earlier one. A null channel
     * makes the naturally ordered TreeMap throw NullPointerException.
     */
    public void addComponent(ChannelComponent component) {
        if (null == component) { // 不存在
            return;
        }

        String channelName = component.getChannel();
        if (components.containsKey(channelName)) {
            components.get(channelName).put(component.getModuleName(), component);
        } else {
            Map<String, ChannelComponent> channelComponentSortedMap = new TreeMap<>();
            channelComponentSortedMap.put(component.getModuleName(), component);
            ((Map) components).put(channelName, channelComponentSortedMap);
        }
    }
}
