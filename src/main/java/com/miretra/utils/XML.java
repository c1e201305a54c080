package com.miretra.utils;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * XML helpers over JDOM.
 */
public class XML {

    /**
     * Parses an XML document held in a string and returns its root element.
     */
    public static Element convertStringToElement(String xml) throws JDOMException, IOException {
        SAXBuilder builder = new SAXBuilder();
        return builder.build(new StringReader(xml)).getRootElement();
    }
}
