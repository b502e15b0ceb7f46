/*
 * Holds the GetJar app id and public key, read from the config XML resource into static fields
 * that GetJarOperator passes to createContext.
 */
package com.sytadex.go.touchhelperex.theme.getjar;

import android.content.Context;

import com.sytadex.go.touchhelperex.theme.elvenforest.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeConfig {
	public static String appId;
	public static String publicKey;

	/**
	 * Scans every element and stores the trimmed text of appid_getjar and publickey_getjar, with a
	 * later duplicate replacing an earlier one. Parse errors are printed and leave the fields as
	 * they were, which may be null.
	 */
	public static void load(Context context)  {
		String nodeName;
		XmlPullParser xmlPullParser = context.getResources().getXml(R.xml.config);
		if (xmlPullParser != null) {
			try {
				boolean isParseFinished = false;
				while (!isParseFinished) {
					int eventType = xmlPullParser.next();
					if (eventType == XmlPullParser.END_DOCUMENT) {
						isParseFinished = true;
						break;
					}
					nodeName = xmlPullParser.getName();
					if (nodeName != null) {
						if (nodeName.equals("appid_getjar")) {
							appId = xmlPullParser.nextText().trim();
						} else if (nodeName.equals("publickey_getjar")) {
							publicKey = xmlPullParser.nextText().trim();
						} 
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
