/*
 * Reads XML files with an XmlPullParser and pushes the parsed records into StaticVars.
 * parseRecorderXML collects the lowercased text of each name element, while parseXML builds a
 * ProductInfo for each array element and a ProductDetailInfo for each item element. Both walk
 * events until END_DOCUMENT and remember the latest tag name in tag to decide where text goes.
 * They return false when the file is missing or any exception occurs, and close the input stream
 * in finally. Records already handed to StaticVars before a failure stay added.
 */
package com.selnetor.util;

import com.selnetor.framework.util.LOG;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.ProductInfo;

import java.io.File;
import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser
{
    /**
     * Returns true only when the whole file was read; sPath is the directory and sName the file
     * name inside it.
     */
    public boolean parseRecorderXML(String sPath, String sName)
    {
        File xml = new File(sPath, sName);
        if (!xml.exists())
        {
            LOG.d("xmlparser", "xml file is not exist.");
            return false;
        }

        FileInputStream fis = null;
        try
        {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();

            fis = new FileInputStream(xml);
            // Input is decoded as UTF-8 regardless of what the XML declaration says.
            parser.setInput(fis, "UTF-8");

            int parserEvent = parser.getEventType();
            String tag = "";
            String title = "";

            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        // tag is also set on end tags, so text that follows a closing name element
                        // overwrites title too; only the value present at the next </name> is
                        // added.
                        tag = parser.getName();
                        if (tag.equals("name"))
                        {
                            // Each closing name adds one entry, so repeated names are added again.
                            StaticVars.addRecorderDetailInfo(title);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (tag.equals("name"))
                        {
                            // Lowercased with the default locale, so Rec01 becomes rec01.
                            title = parser.getText().toLowerCase();
                        }
                        break;
                    default:
                        LOG.d("xmlparser", "etc : ");
                        break;
                }
                parserEvent = parser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LOG.d("xmlparser", "error : " + e.getLocalizedMessage());
            return false;
        }
        finally
        {
            // Close errors are only printed and do not change the result.
            try
            {
                if (fis != null)
                    fis.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return true;
    }

    public boolean parseXML(String sPath, String sName)
    {
        File xml = new File(sPath, sName);
        if (!xml.exists())
        {
            LOG.d("xmlparser", "xml file is not exist.");
            return false;
        }

        ProductInfo productInfo = null;
        ProductDetailInfo productDetailInfo = null;
        String tag = "";
        FileInputStream fis = null;

        try
        {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();

            fis = new FileInputStream(xml);
            parser.setInput(fis, "UTF-8");

            int parserEvent = parser.getEventType();

            // bItem is true between <item> and </item>, and it routes text to the detail object
            // instead of the product.
            boolean bItem = false;
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();

                        // array start tag일 때
                        if (tag.equals("array"))
                        {
                            // 새로운 object 생성
                            productInfo = new ProductInfo();
                        }
                        else if (tag.equals("item"))
                        {
                            // 새로운 object 생성
                            productDetailInfo = new ProductDetailInfo();
                            bItem = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();

                        // item end tag일 때
                        if (tag.equals("item"))
                        {
                            // The finished detail goes to StaticVars as soon as its item closes,
                            // before the enclosing array ends:
                            // <array><key>A1</key><item><index>3</index></item></array> adds a
                            // detail with rank 3 first, then a product with code A1.
                            StaticVars.addMovieDetailInfo(productDetailInfo);
                            productDetailInfo = null;
                            bItem = false;
                        }
                        else if (tag.equals("array")) // array end tag일 때
                        {
                            StaticVars.addMovieInfo(productInfo);
                            productInfo = null;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String text = parser.getText();

                        // Whitespace-only text between elements is skipped, so the stale tag left
                        // by an end tag has no effect on it.
                        if (!parser.getText().trim().isEmpty())
                        {
                            if (!bItem)
                            {
                                // Product fields are set only inside an array, where productInfo
                                // is non-null.
                                if (productInfo != null)
                                {
                                    if (tag.equals("key")) {
                                        productInfo.code = text;
                                    }
                                    else if (tag.equals("title")) {
                                        productInfo.title = text;
                                    }
                                    else if (tag.equals("sub_title")) {
                                        productInfo.subTitle = text;
                                    }
                                }
                            }
                            else
                            {
                                // Inside an item the same tag names map differently than outside:
                                // title goes to runtime, code to subtitle, length to releaseDate
                                // and desc to actors, while key and sub_title are ignored.
                                if (productDetailInfo != null)
                                {
                                    // index and order must be integers, because parseInt throws on
                                    // other text and that ends the whole parse with false.
                                    if (tag.equals("index")) {
                                        productDetailInfo.rank = Integer.parseInt(text);
                                    }
                                    else if (tag.equals("order")) {
                                        Integer.parseInt(text);
                                    }
                                    else if (tag.equals("title")) {
                                        productDetailInfo.runtime = text;
                                    }
                                    else if (tag.equals("code")) {
                                        productDetailInfo.subtitle = text;
                                    }
                                    else if (tag.equals("length")) {
                                        productDetailInfo.releaseDate = text;
                                    }
                                    else if (tag.equals("desc")) {
                                        productDetailInfo.actors = text;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        LOG.d("xmlparser", "etc : ");
                        break;
                }
                parserEvent = parser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LOG.d("xmlparser", "error : " + e.getLocalizedMessage());
            return false;
        }
        finally
        {
            try
            {
                if (fis != null)
                    fis.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Reached only when parsing reached END_DOCUMENT without an exception.
        return true;
    }
}
