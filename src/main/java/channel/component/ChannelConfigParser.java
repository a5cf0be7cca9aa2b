/*
 * Reads a channel configuration XML stream with an Android pull parser and builds a ChannelConfig
 * from it. The val attribute of a version element sets the version, and the attributes of a comp
 * element fill a new ChannelComponent. The closing tag of comp hands that component to
 * addComponent. Other elements and unknown attributes are ignored, parser and I/O errors propagate
 * to the caller, and the stream is not closed here.
 */
package channel.component;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description 解析渠道配置信息的参数
 */

public final class ChannelConfigParser {
    public final static String VERSION_TAG = "version";
    public final static String COMP_TAG = "comp";
    public final static String VAL_TAG = "val";
    /**
     * This is matched against the attribute names of comp, not against element names.
     */
    public final static String MODULE_TAG = "module";
    public final static String CHANNEL_ATTR = "channel";
    public final static String VALUE_ATTR = "value";
    public final static String DESC_ATTR = "desc";

    /**
     * xml 文件解析
     */
    public static ChannelConfig parse(InputStream input) throws XmlPullParserException, IOException {
        ChannelConfig supported = new ChannelConfig();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(input, "UTF-8");
        // parse the file.
        ChannelComponent component = null;
        int eventType = xmlPullParser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
                case XmlPullParser.START_TAG: { // <xxx>
                    String item = xmlPullParser.getName();
                    if (VERSION_TAG.equals(item)) {
                        int length = xmlPullParser.getAttributeCount();
                        if (length > 0) {
                            for (int index = 0; index < length; index++) {
                                if (VAL_TAG.equals(xmlPullParser.getAttributeName(index))) {
                                    supported.setVersion(xmlPullParser.getAttributeValue(index));
                                    // Only the first val attribute counts, but a later version
                                    // element still overwrites the version.
                                    break;
                                }
                            } // for loop
                        } // if
                    } else if (COMP_TAG.equals(item)) {
                        int length = xmlPullParser.getAttributeCount();
                        if (length > 0) {
                            // A fresh object for each comp keeps entries from sharing fields. A
                            // comp with no attributes skips this, so its end tag adds the previous
                            // component again, or nothing if none came before.
                            component = new ChannelComponent();
                            String tempStr = null;
                            for (int index = 0; index < length; index++) {
                                tempStr = xmlPullParser.getAttributeValue(index);
                                if (CHANNEL_ATTR.equals(xmlPullParser.getAttributeName(index))) {
                                    component.setChannel(tempStr);
                                } else if (MODULE_TAG.equals(xmlPullParser.getAttributeName(index))) {
                                    component.setModuleName(tempStr);
                                } else if (VALUE_ATTR.equals(xmlPullParser.getAttributeName(index))) {
                                    component.setValue(tempStr);
                                } else if (DESC_ATTR.equals(xmlPullParser.getAttributeName(index))) {
                                    component.setDesc(tempStr);
                                }
                            } // for loop
                        } // if
                    } // else if
                    break;
                } // start tag


                case XmlPullParser.END_TAG: { // </xxx>
                    if (COMP_TAG.equals(xmlPullParser.getName())) { // comp end tag
                        supported.addComponent(component);
                    }

                    break;
                } // end tag

                default:
                    break;
            } // switch

            // next() advances to the following event and the loop stops at END_DOCUMENT, so a
            // document with no matching elements yields a config with a null version and no
            // components.
            eventType = xmlPullParser.next();
        } // while

        return supported;
    } // parse method
}
