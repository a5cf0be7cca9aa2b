/*
 * Mutable record for one channel configuration entry: the channel, the module it serves, a value
 * and a description. Setters fill it during parsing, and it is later looked up by channel and
 * module.
 */
package channel.component;

/**
 * @description sdk组件类
 */

public final class ChannelComponent {
    public String moduleName; // 模块名称
    public String channel; // 渠道名称名字
    public String value; // 指定的模块的值
    public String desc;  // 描述

    public String getChannel() {
        return channel;
    }

    public String getDesc() {
        return desc;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The output is labelled RSComponent and prints moduleName under the key module, so search
        // logs for those strings.
        return "RSComponent{" +
                "module='" + moduleName + '\'' +
                ", channel='" + channel + '\'' +
                ", value='" + value + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
