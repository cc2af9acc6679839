/* Stand-in for the UI framework's Element (the framework is the maker's and is not part of this repo). */
package com.codename1.xml;

import org.w3c.dom.Node;

import java.util.Vector;

/**
 * An element of a parsed document, or a text node among its children. Whitespace between
 * elements is not a child.
 */
public class Element {
    private final Node node;
    private final Vector<Element> children = new Vector<Element>();

    Element(Node node) {
        this.node = node;
        for(Node n = node.getFirstChild() ; n != null ; n = n.getNextSibling()) {
            boolean text = n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE;
            if(n.getNodeType() == Node.ELEMENT_NODE || text && n.getNodeValue().trim().length() > 0) {
                children.add(new Element(n));
            }
        }
    }

    public String getTagName() {
        return node.getNodeName();
    }

    /**
     * The attribute's value, or null when it is absent.
     */
    public String getAttribute(String name) {
        Node a = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
        return a == null ? null : a.getNodeValue();
    }

    /**
     * The attribute as a number, or the default when it is absent.
     */
    public int getAttributeAsInt(String name, int defaultValue) {
        String v = getAttribute(name);
        return v == null ? defaultValue : Integer.parseInt(v);
    }

    public int getNumChildren() {
        return children.size();
    }

    public Element getChildAt(int index) {
        return children.get(index);
    }

    /**
     * The text of a text node.
     */
    public String getText() {
        return node.getNodeValue();
    }

    /**
     * The first child element with the tag, or null.
     */
    public Element getFirstChildByTagName(String name) {
        for(Element e : children) {
            if(e.getTagName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The child elements with the tag, in order.
     */
    public Vector<Element> getChildrenByTagName(String name) {
        Vector<Element> v = new Vector<Element>();
        for(Element e : children) {
            if(e.getTagName().equals(name)) {
                v.add(e);
            }
        }
        return v;
    }
}
