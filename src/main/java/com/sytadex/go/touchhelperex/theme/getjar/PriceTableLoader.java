/*
 * Reads price tables from XML resources into a map from country code to integer price. loadPrices
 * reads the countries resource and loadDeadPrices reads countries_deadprice, and both share
 * parseCountries. Each always returns a map, which is empty or partly filled when reading fails,
 * so GetJarOperator treats an empty map as not loaded.
 */
package com.sytadex.go.touchhelperex.theme.getjar;

import android.content.Context;
import android.util.Log;

import com.sytadex.go.touchhelperex.theme.elvenforest.R;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class PriceTableLoader {
	private Context context;

	public PriceTableLoader(Context context) {
		this.context = context;
	}

	/**
	 * Walks the parser events until the closing countries tag. Each country start tag stores its
	 * language attribute as the key and its parsed price attribute as the value, and a later
	 * duplicate key overwrites an earlier one. It returns true only when that closing tag is
	 * reached. Reaching the document end first, or hitting an exception such as a non-numeric
	 * price, returns false, and entries already added stay in the map.
	 */
	private boolean parseCountries(XmlPullParser xmlPullParser, HashMap hashMap) {
		boolean isParserSuccessful = true;
		if (xmlPullParser == null) {
			Log.i("praseXml", "ThemeInfoPraser.praseXml xmlPullParser == null || bean == null");
			isParserSuccessful = false;
		} else {
			try {
				boolean isParseFinished = false;
				while (!isParseFinished) {
					int eventType = xmlPullParser.next();
					if (eventType == XmlPullParser.END_DOCUMENT) {
						isParseFinished = true;
						isParserSuccessful = false;
						break;
					}
					String nodeName = xmlPullParser.getName();
					int parserEventType = xmlPullParser.getEventType();
					if (nodeName != null) {
						if ((nodeName.equals("country") && (parserEventType == XmlPullParser.START_TAG))) {
							isParseFinished = false;
							String language = xmlPullParser.getAttributeValue(null, "language");
							String price = xmlPullParser.getAttributeValue(null, "price");
							hashMap.put(language, Integer.parseInt(price));
						} else if ((nodeName.equals("countries") && (parserEventType == XmlPullParser.END_TAG))) {
							isParseFinished = true;
							isParserSuccessful = true;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				isParserSuccessful = false;
			}
		}
		return isParserSuccessful;
	}

	/**
	 * A parse failure is only logged; the caller still gets whatever was read.
	 */
	public HashMap loadPrices() {
		HashMap hashMap = new HashMap();
		XmlPullParser xmlPullParser;
		try {
			xmlPullParser = context.getResources().getXml(R.xml.countries);
			if (xmlPullParser != null) {
				if (!parseCountries(xmlPullParser, hashMap)) {
					Log.e("llx", "parse theme price fault-----");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * Same steps as loadPrices, but GetJarOperator uses these entries as fixed prices that skip
	 * the recommended-price lookup.
	 */
	public HashMap loadDeadPrices() {
		HashMap hashMap = new HashMap();
		XmlPullParser xmlPullParser;
		try {
			xmlPullParser = context.getResources().getXml(R.xml.countries_deadprice);
			if (xmlPullParser != null) {
				if (!parseCountries(xmlPullParser, hashMap)) {
					Log.e("llx", "parse theme price fault-----");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hashMap;
	}
}
