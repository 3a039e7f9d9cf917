/*
 * Turns an XML document of advertisement elements into a list of Advertisement objects, using one
 * pull parser per instance. START_DOCUMENT creates the list. An advertisement start tag begins a
 * new object holding its type attribute, known child tags fill fields through nextText, and the
 * advertisement end tag appends the current object. mParser is reused by every call, so an
 * instance handles one parse at a time.
 */
package air.com.wuba.bangbang.common.utils.operations;

import air.com.wuba.bangbang.common.utils.log.Logger;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OperationsXmlParser {

    private XmlPullParser mParser = null;
    private static final String TAG = "OperationsXmlParser";
    
    private static final String ADVERTISEMENT_TAG = "advertisement";
    private static final String ON_TAG = "on";
    private static final String INTERVAL_TAG = "interval";
    private static final String PIC_TAG = "pic";
    private static final String URL_TAG = "url";
    private static final String TEXTTIP_TAG = "texttip";
    private static final String VERSION_TAG = "version";
    private static final String ISCLICK_TAG = "isclick";
    private static final String ACTION_TAG = "action";
    private static final String ACTION_BROWSER = "browser";
    private static final String ADVERTISEMENT_ATTR_TYPE = "type";
    private static final String INDUSTRY_ATTR_ID = "industryid";
    private static final String INDUSTRY_TAG = "industry";
    
    /**
     * If the factory fails, the error is printed and mParser stays null. parse then fails inside
     * its own catch and returns null.
     */
    public OperationsXmlParser(){
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            mParser = factory.newPullParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 
     * parse XML 数据
     * 
     * @param xml XML 数据
     * @return Advertisement 列表
     */
    public ArrayList<Advertisement> parse(String xml){
        // The whole XML is logged through Logger.d, so it appears only while debugging is on.
        Logger.d(TAG, "OperationsXmlParser=" + xml);
        ArrayList<Advertisement> result = null;
        Advertisement advertisement = null;

        try {
            // A null xml makes the StringReader constructor throw, which the catch turns into a
            // null result.
            mParser.setInput(new StringReader(xml));
            int eventType = mParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The event is read again at the top of each pass because the trailing next() and
                // any nextText call move the parser between passes.
                eventType = mParser.getEventType();
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    
                    // The list exists only once START_DOCUMENT has been seen. An exception before
                    // that returns null, and one after it returns the advertisements collected so
                    // far.
                    result = new ArrayList<Advertisement>() ;
                    break;
                case XmlPullParser.START_TAG:
                    String startTag = mParser.getName();
                    if (startTag != null && startTag.equals(ADVERTISEMENT_TAG)) {
                        // A new object is started at each advertisement element; getAttributeValue
                        // gives null when the type attribute is absent.
                        advertisement=new Advertisement();
                        advertisement.setType(mParser.getAttributeValue(null,ADVERTISEMENT_ATTR_TYPE));
                    } else if (startTag != null && startTag.equals(ON_TAG)) {
                        if (advertisement != null) {
                            // nextText reads the element text and leaves the parser on that
                            // child's end tag, which the trailing next() steps past. An element
                            // with nested tags makes nextText throw and ends the parse.
                            advertisement.setOn(mParser.nextText());
                        }
                    }
                    else if (startTag != null && startTag.equals(INTERVAL_TAG)) {
                        if (advertisement != null) {
                            advertisement.setInterval(mParser.nextText());
                        }
                    }
                    else if (startTag != null && startTag.equals(TEXTTIP_TAG)) {
                        if (advertisement != null) {
                            advertisement.setTextTip(mParser.nextText());
                        }
                    }                    
                    else if (startTag != null && startTag.equals(URL_TAG)) {
                        if (advertisement != null) {
                            // Link URLs go through setLinkUrl, so they already carry the city
                            // parameter when the list is returned.
                            advertisement.setLinkUrl(mParser.nextText());
                        }
                    }                    
                    else if (startTag != null && startTag.equals(PIC_TAG)) {
                        if (advertisement != null) {
                            advertisement.setPicUrl(mParser.nextText());
                        }
                    }
                    else if (startTag != null && startTag.equals(VERSION_TAG)) {
                        if (advertisement != null) {
                            advertisement.setVersion(mParser.nextText());
                        }
                    }                    
                    else if (startTag != null && startTag.equals(ISCLICK_TAG)) {
                        if (advertisement != null) {
                            advertisement.setIsclick(mParser.nextText());
                        }
                    }                    
                    else if (startTag != null && startTag.equals(ACTION_TAG)) {
                        if (advertisement != null) {
                            advertisement.setAction(mParser.nextText());
                        }
                    }                    
                    else if (startTag != null && startTag.equals(ACTION_BROWSER))
                    {
                        if(advertisement != null)
                        {
                            advertisement.setBrowser(mParser.nextText()) ;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endTag = mParser.getName();
                    // Objects are added only at the closing advertisement tag, so an element cut
                    // off by a parse error is not in the result.
                    if (endTag != null && endTag.equals(ADVERTISEMENT_TAG)) {
                        if (result != null) {
                            if (advertisement != null) {
                                result.add(advertisement);
                            }
                        }
                    }
                    break;
                 
                case XmlPullParser.END_DOCUMENT:
                   
                default: break;
                }
                mParser.next();
            }
            
        } catch (Exception e) {
            Logger.e("Operations", "Parse Operations config fail ", e) ;
        }
        
        
        return result;

    }

}
