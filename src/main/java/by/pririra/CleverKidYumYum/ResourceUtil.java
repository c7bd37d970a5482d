/*
 * Turns an XML resource of entry elements into a key-to-text map, skipping any text that is not
 * inside a keyed entry. A parse or read error is logged, and the entries read before it are
 * returned.
 */
package by.pririra.CleverKidYumYum;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

public class ResourceUtil {

	/**
	 * Reads an XML resource of <entry key="...">value</entry> items into a HashMap.
	 */
	public static HashMap<String, String> getHashMapResource(Context context, int hashMapResId) {
		HashMap<String, String> map = new HashMap<String, String>();
		XmlResourceParser parser = context.getResources().getXml(hashMapResId);
		String key = null;
		try {
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				// An entry without a key attribute gives a null key, so its text is skipped.
				if (eventType == XmlPullParser.START_TAG && parser.getName().equals("entry")) {
					key = parser.getAttributeValue(null, "key");
				} else if (eventType == XmlPullParser.TEXT && key != null) {
					map.put(key, parser.getText());
				} else if (eventType == XmlPullParser.END_TAG) {
					// Any end tag resets the key, so an empty entry adds nothing and later text is
					// not attached to it. A repeated key keeps its last value.
					key = null;
				}
			}
		} catch (XmlPullParserException | IOException e) {
			Log.e("ResourceUtil", "Error reading the map resource: " + e);
		} finally {
			parser.close();
		}
		return map;
	}
}
