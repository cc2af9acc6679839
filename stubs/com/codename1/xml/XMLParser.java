/* Stand-in for the UI framework's XMLParser (the framework is the maker's and is not part of this repo). */
package com.codename1.xml;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Parses XML with the JDK's own parser into Elements.
 */
public class XMLParser {
    /**
     * The root element of the document.
     */
    public Element parse(Reader r) throws IOException {
        try {
            return new Element(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(r)).getDocumentElement());
        } catch(javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException err) {
            throw new IOException(err);
        }
    }
}
