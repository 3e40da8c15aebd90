/*
 * Reads themes.xml from the app assets with a SAX parser and builds one ThemeSaver per theme
 * element. The handler callbacks share currentTheme and themeList: a theme start tag creates a
 * ThemeSaver, nested image, color and font elements fill its fields, and the theme end tag numbers
 * it and stores it. The closing themes element copies the list into the themes array. One shared
 * instance is used through getInstance, and loadThemes parses and returns the array in one call.
 */
package com.pelnodor;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

/* class for parsing themes.xml file */
public class ThemesXmlParser extends DefaultHandler {
    
    /**
     * Set only when the closing themes element is reached, so parseThemes reports success only for
     * a document that got that far.
     */
    private boolean parsed = false;
    
    private ArrayList<ThemeSaver> themeList = new ArrayList<ThemeSaver>();
    private ThemeSaver currentTheme;
    private ThemeSaver[] themes;
    private Context context;

    
    /**
     * Keeps the context of the first caller; later getInstance calls reuse it and ignore their own
     * context.
     */
    private static ThemesXmlParser instance = null;
    
    public ThemesXmlParser(Context context) {
        this.context = context;
    }

    public static synchronized ThemesXmlParser getInstance(Context context) {
		if (instance == null) {
			instance = new ThemesXmlParser(context);
		}
		return instance;
	}
    
    
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        
        // Clearing here lets the shared instance parse again without keeping themes from an
        // earlier run.
        themeList.clear();
    }
    
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("theme".equalsIgnoreCase(qName)) {
            currentTheme = new ThemeSaver();
            currentTheme.themeName = attributes.getValue("name");
            currentTheme.themePreviewImage = attributes.getValue("previewImage");
        }
        else if ("image".equalsIgnoreCase(qName)) {
            currentTheme.widgetBackground = attributes.getValue("widget");
            currentTheme.prevMonthBackground = attributes.getValue("prevMonth");
            currentTheme.nextMonthBackground = attributes.getValue("nextMonth");
            currentTheme.monthBackground = attributes.getValue("month");
            currentTheme.dayNameBackground = attributes.getValue("dayName");
            currentTheme.dateBackground = attributes.getValue("date");
            currentTheme.weekendBackground = attributes.getValue("weekend");
            currentTheme.todayBackground = attributes.getValue("today");
            currentTheme.neighbourBackground = attributes.getValue("neighborDay");
            currentTheme.settingsBackground = attributes.getValue("settings");
        }
        else if ("color".equalsIgnoreCase(qName)) {
            currentTheme.monthTextColor = attributes.getValue("month");
            currentTheme.dayNameTextColor = attributes.getValue("dayName");
            currentTheme.dateTextColor = attributes.getValue("date");            
            currentTheme.weekendTextColor = attributes.getValue("weekend");
            currentTheme.todayTextColor = attributes.getValue("today");
            currentTheme.neighbourDayTextColor = attributes.getValue("neighborDay");
        }
        else if ("font".equalsIgnoreCase(qName)) {
            currentTheme.fontName = attributes.getValue("name");
        }
    }

    
    @Override
    public void endElement(String uri, String localName, String qName) {
        
        if ("themes".equalsIgnoreCase(localName)) {
            // toArray fills the presized array, so themes keeps document order.
            themes = new ThemeSaver[themeList.size()];
            themes = themeList.toArray(themes);
            parsed = true;
        }
        else if ("theme".equalsIgnoreCase(qName)) {
            // The index is the list size before adding, so themes are numbered 0, 1, 2 in the
            // order they appear.
            currentTheme.themeIndex = themeList.size();
            themeList.add(currentTheme);
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length) {
    }

    
    /* main method */    
    public boolean parseThemes() {
        
        boolean success = false;
        AssetManager assetManager = context.getAssets();
        SAXParserFactory saxFactory;
        SAXParser saxParser;
        
        saxFactory = SAXParserFactory.newInstance();
        InputStream is = null;
        try {
            saxParser = saxFactory.newSAXParser();
            // The parser's SAX1 Parser is wrapped in a ParserAdapter so that this class can
            // receive the events as a SAX2 ContentHandler.
            ParserAdapter pa = new ParserAdapter(saxParser.getParser());
            pa.setContentHandler(this);

            is = assetManager.open("themes.xml");

            pa.parse(new InputSource(is));
            
            // A parse that throws leaves success false, and the finally block still closes the
            // stream.
            success = parsed;
        } catch (ParserConfigurationException e1) {
            // parsing failed, false is returned
        } catch (SAXException e) {
            // parsing failed, false is returned
        } catch (IOException e) {
            // parsing failed, false is returned
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
        
        return success;
    }
    
    
    /* returns themes from themes.xml */
    public ThemeSaver[] getThemes() {
        return themes;
    }
    
    
    /**
     * The array is returned whether or not parsing succeeded, so it may hold an earlier result, or
     * be null if no parse has ever reached the closing themes element.
     */
    public static ThemeSaver[] loadThemes(Context context) {
        ThemesXmlParser themesXmlParser = ThemesXmlParser.getInstance(context);
        themesXmlParser.parseThemes();
        return themesXmlParser.getThemes();
    }
}
