/*
 * Describes one component entry from a channel config: its channel, its module, the implementation
 * class name and a description, all public and unchecked.
 */
package com.talriria.sdk.oversea.core.channel;

/**
 * 通道组件信息
 */
public final class TLComponent {

    /**
     * 通道标识
     */
    public String channel;
    /**
     * 模块id
     */
    public String module;
    /**
     * 组件类名
     */
    public String className;

    /**
     * 描述
     */
    public String desc;

    /**
     * className is printed under the label value, the same name as the XML attribute it is read
     * from.
     */
    @Override
    public final String toString() {
        return "RSComponent{" +
                "module='" + module + '\'' +
                ", channel='" + channel + '\'' +
                ", value='" + className + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
