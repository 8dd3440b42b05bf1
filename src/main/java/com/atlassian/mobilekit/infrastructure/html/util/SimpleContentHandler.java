/*
 * Gives every SAX ContentHandler callback an empty body, so a parser can drive a subclass that
 * overrides only the events it cares about while all others are dropped. No state is kept and no
 * callback throws, so an event a subclass leaves alone never stops the parse.
 */
package com.atlassian.mobilekit.infrastructure.html.util;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A SAX content handler whose callbacks all do nothing, so subclasses override only the ones they
 * need.
 */
public abstract class SimpleContentHandler implements ContentHandler {

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    }

    /**
     * A SAX parser may split one run of text over several calls, so a subclass that overrides this
     * has to join the ranges itself.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
    }
}
