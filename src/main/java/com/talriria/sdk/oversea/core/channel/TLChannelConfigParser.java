/*
 * Turns a channel config XML stream into a TLChannelConfig by walking pull-parser events once,
 * from start to end. A version start tag sets the version from its val attribute. A comp start tag
 * builds a TLComponent from its attributes, and the matching comp end tag files that component
 * under its channel and then its module. The component variable carries state from the start event
 * to the end event, so filing depends on the start tag having been seen first.
 */
package com.talriria.sdk.oversea.core.channel;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser to parse the content of a channel config xml
 */
public final class TLChannelConfigParser {

    /**
     * 解析rs通道配置文件内容，创建配置数据
     *
     * @param is 配置文件内容输入流
     */
    public static TLChannelConfig parse(InputStream is) throws IOException, XmlPullParserException {
        TLChannelConfig config = new TLChannelConfig();
        TLComponent component = null;

        XmlPullParser xmlPullParser = Xml.newPullParser();
        // The stream is decoded as UTF-8.
        xmlPullParser.setInput(is, Xml.Encoding.UTF_8.name());
        for (int eventType = xmlPullParser.getEventType(); XmlPullParser.END_DOCUMENT != eventType; eventType = xmlPullParser.next()) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = xmlPullParser.getName();
                if ("version".equals(name)) {
                    int count = xmlPullParser.getAttributeCount();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            // Only the first attribute named val is used and any other attribute
                            // is skipped; a version tag without val leaves version null.
                            if ("val".equals(xmlPullParser.getAttributeName(i))) {
                                config.version = xmlPullParser.getAttributeValue(i);
                                break;
                            }
                        }
                    }
                } else if ("comp".equals(name)) {
                    int count = xmlPullParser.getAttributeCount();
                    // A comp tag with no attributes builds no new component, so the variable still
                    // holds the previous one when that tag closes.
                    if (count > 0) {
                        component = new TLComponent();
                        String value;
                        for (int i = 0; i < count; i++) {
                            value = xmlPullParser.getAttributeValue(i);
                            if ("channel".equals(xmlPullParser.getAttributeName(i))) {
                                component.channel = value;
                            } else if ("module".equals(xmlPullParser.getAttributeName(i))) {
                                component.module = value;
                            } else if ("value".equals(xmlPullParser.getAttributeName(i))) {
                                // The value attribute becomes the class name that
                                // TLComponentFactory later loads by reflection.
                                component.className = value;
                            } else if ("desc".equals(xmlPullParser.getAttributeName(i))) {
                                component.desc = value;
                            }
                        }
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = xmlPullParser.getName();
                if ("comp".equals(name)
                        && component != null) {
                    String channel = component.channel;
                    // A channel seen before gets the component added to its existing inner map,
                    // and a repeated module replaces the earlier component under that key. Both
                    // maps use natural String ordering, which rejects null keys, so a comp without
                    // a channel or module attribute throws here.
                    if (config.channelComponents.containsKey(channel)) {
                        ((SortedMap) (config.channelComponents).get(channel)).put(component.module, component);
                    } else {
                        TreeMap componentInfoList = new TreeMap();
                        componentInfoList.put(component.module, component);
                        config.channelComponents.put(channel, componentInfoList);
                    }
                }
            }
        }

        return config;
    }
}
