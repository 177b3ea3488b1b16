package com.zalmevex.pockettv.utils;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the app's SAX handlers.
 */
public class SAXConnection extends DefaultHandler {
}
