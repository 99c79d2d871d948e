package com.lanvirel.common.device.parser;

import android.util.Xml;

import com.lanvirel.common.device.Device;

import org.xmlpull.v1.XmlPullParser;

/**
 * Picks the parser for a model file by its extension; only XML descriptions
 * (&lt;device model="..." name="..."/&gt;) are known.
 */
public class DeviceParserRegistry {
    private static final DeviceParser XML = new DeviceParser() {
        @Override
        public Device parse(java.io.InputStream in) throws Exception {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && "device".equals(parser.getName())) {
                        Device device = new Device();
                        device.setModel(parser.getAttributeValue(null, "model"));
                        device.setName(parser.getAttributeValue(null, "name"));
                        return device;
                    }
                }
                return null;
            } finally {
                in.close();
            }
        }
    };

    public static DeviceParser getParser(String path) {
        return path.endsWith(".xml") ? XML : null;
    }
}
