/*
 * Parses a text response made of an XML prolog and an opening string element, then a run of
 * parenthesised longitude, latitude and altitude triples, then trailing text. Each triple becomes
 * a Location with provider "file". Callers run parseStream or parseReader first, then read the
 * points from getLocations and the trailing text from getContent.
 */
package com.dranoria.routes;

import android.location.Location;

import com.lanlenex.util.Streams;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

public class LocationListParser {

    private static final Pattern xmlHeaderPattern = Pattern
            .compile("<\\?xml\\s*version=\"1.0\"\\s*encoding=\"utf-8\"\\?>\\s*<string\\s*xmlns=\"http://primordial.com\">");

    private static final Pattern closingTagPattern = Pattern.compile(
            "\\s*(.*)</string>$", Pattern.DOTALL);

    private static final Pattern openParenPattern = Pattern.compile("\\s*\\(");

    private static final Pattern delimiterPattern = Pattern.compile("\\s*[\\(,\\)]\\s*");

    /**
     * Parsing only appends to this list and never clears it, so a second parse adds its points
     * after the first; getLocations hands out this same list.
     */
    private final ArrayList<Location> locations = new ArrayList<Location>();

    private String content;

    public ArrayList<Location> getLocations() {
        return locations;
    }

    public String getContent() {
        return content;
    }

    public void parseStream(final InputStream in) {
        parseReader(new BufferedReader(new InputStreamReader(in, Streams.UTF8)));
    }

    public void parseReader(Reader reader) {
        Scanner scanner = new Scanner(reader);
        try {
            // The English locale makes nextDouble read '.' as the decimal point whatever the
            // device locale is.
            scanner.useLocale(Locale.ENGLISH);
            try {
                scanner.skip(xmlHeaderPattern);
                for (; ; ) {
                    // Triples must touch or be separated only by whitespace: a comma between them
                    // makes this skip fail and ends the loop. Each ')' must follow the altitude
                    // with no space before it.
                    scanner.skip(openParenPattern);
                    scanner.useDelimiter(delimiterPattern);

                    double lng = scanner.nextDouble();
                    double lat = scanner.nextDouble();
                    double alt = scanner.nextDouble();
                    scanner.skip("\\)");

                    Location loc = new Location("file");
                    loc.setLatitude(lat);
                    loc.setLongitude(lng);
                    loc.setAltitude(alt);
                    locations.add(loc);
                }
            } catch (NoSuchElementException ignored) {
            }
            // The point loop ends only through NoSuchElementException, when neither '(' nor a
            // number comes next. The text left up to the closing tag, minus its leading
            // whitespace, becomes content, and a missing closing tag throws out of this method.
            MatchResult match = scanner.skip(closingTagPattern).match();
            content = match.group(1);

        } finally {
            scanner.close();
        }
    }
}
