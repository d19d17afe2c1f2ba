/*
 * Parses an ISO 8601 date, with optional time and zone, by recursive descent. parse builds a
 * parser and calls parseYear, and each stage reads its field, validates it and calls the next
 * stage, ending in parseTimeZone. The parsed values stay in fields that toDate later combines in a
 * Calendar, so toDate only gives a meaningful result on an instance returned by parse. Any error
 * throws a ParseException through fail, with the current position as the offset.
 */
package com.lanlenex.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Parses ISO 8601 date/time strings and converts them into java.util.Date.
 * <p/>
 * Only years from 1583 to 9999 are accepted.
 */
public class Iso8601Parser {

  /** The parsed year. */
  private int year;

  /** The parsed month, zero based. */
  private int month;

  /** The parsed day of the month. */
  private int day;

  /** The parsed hour, possibly with a fraction. */
  private double hour;

  /** The parsed minute, possibly with a fraction. */
  private double minute;

  /** The parsed second, possibly with a fraction. */
  private double second;

  /** The time zone can either be unspecified (the default zone), UTC or a timezone. */
  private TimeZone timeZone;

  /** Our current position. */
  private int position;

  /** The input string. */
  private final String input;

  /**
   * Use {@link #parse(String)} to generate an instance.
   */
  private Iso8601Parser(String input) {
    this.input = input;
  }

  /**
   * Consumes ch only on a match; it reads charAt(position) without a bounds check, so it needs at
   * least one unread character.
   */
  private boolean accept(char ch) {
    if (input.charAt(position) == ch) {
      position++;
      return true;
    }
    return false;
  }

  private void parseMonth(boolean expectDash) throws ParseException {
    final int newMonth = readDigits(2);
    if (newMonth < 1 || newMonth > 12) {
      fail("Invalid month");
    }
    month = newMonth - 1;

    // Sanity check.
    if (expectDash && !accept('-')) {
      fail("Expected '-'");
    }

    parseDay();
  }

  private void parseDay() throws ParseException {
    final int newDay = readDigits(2);
    if (newDay < 1 || newDay > 31) {
      fail("Invalid day");
    }

    day = newDay;

    // Without a 'T', the rest of the input goes straight to the zone, so a bare date gets the
    // default zone.
    if (!atEnd() && accept('T')) {
      parseTime();
    } else {
      parseTimeZone();
    }
  }

  private boolean acceptDecimalSeparator() {
    return accept('.') || accept(',');
  }

  private double parseFraction() throws ParseException {
    int value = 0;
    int magnitude = 1;
    // Each digit raises the magnitude tenfold, so "25" gives 25/100 = 0.25; with no digits the
    // result is 0/1 = 0.
    while (!atEnd() && Character.isDigit(input.charAt(position))) {
      value = value * 10 + Character.digit(input.charAt(position), 10);
      position++;
      magnitude *= 10;
    }
    return (value / (double)magnitude);
  }

  private void parseTime() throws ParseException {
    final int newHour = readDigits(2);
    if (newHour < 0 || newHour > 24) {
      fail("Invalid hour");
    }

    hour = newHour;

    // A fraction on the hour ends the time: "10.5" gives hour 10.5, and only a zone may follow.
    if (acceptDecimalSeparator()) {
      hour += parseFraction();
      parseTimeZone();
    } else {
      // A colon after the hour marks the extended form and is passed on, so the minute stage also
      // demands a colon before the seconds.
      final boolean colonCheck = accept(':');
      parseMinute(colonCheck);
    }
  }

  private void parseMinute(boolean requiresColon) throws ParseException {
    final int newMinute = readDigits(2);
    if (newMinute < 0 || newMinute > 60) {
      fail("Invalid minute");
    }

    minute = newMinute;

    if (atEnd()) {
      parseTimeZone();
    } else if (acceptDecimalSeparator()) {
      minute += parseFraction();
      parseTimeZone();
    } else {
      if (requiresColon && !accept(':')) {
        fail("Expected ':'");
      }
      parseSecond();
    }
  }

  private void parseSecond() throws ParseException {
    final int newSecond = readDigits(2);
    if (newSecond < 0 || newSecond > 60) {
      fail("Invalid second");
    }

    second = newSecond;

    if (!atEnd() && acceptDecimalSeparator()) {
      second += parseFraction();
    }

    parseTimeZone();
  }

  private void parseTimeZone() throws ParseException {
    final int tzStart = position;
    if (atEnd()) {
      timeZone = TimeZone.getDefault();
      return;
    }
    // UTC: zone shift of 0, but time zone available.
    if (accept('Z')) {
      timeZone = TimeZone.getTimeZone("UTC");
      return;
    }
    final int sign;
    if (accept('+')) {
      sign = 1;
    } else if (accept('-') || accept('\u2212')) {
      sign = -1;
    } else {
      fail("Expected time zone to start with '+' or '-' ");
      // Never reached, because fail always throws; it lets the compiler see sign as assigned on
      // every path.
      return;
    }
    final int shiftHour = readDigits(2);
    int shiftMinute = 0;
    // The minutes and the colon before them are optional, so "+05", "+0530" and "+05:30" are all
    // accepted.
    if (!atEnd()) {
      accept(':');
      shiftMinute = readDigits(2);
    }
    if (!atEnd()) {
      fail("Time zone must be 'Z', 'hh:mm', 'hhmm' or 'hh'");
    }

    // The offset is in milliseconds: "+05:30" gives (5*60+30)*60000 = 19,800,000, and the zone ID
    // is the zone text itself.
    timeZone = new SimpleTimeZone(
      (shiftHour * 60 + shiftMinute) * 60000 * sign, input.substring(tzStart));
  }


  private void parseYear() throws ParseException {
    final int newYear = readDigits(4);
    if (newYear < 1583) {
      fail("Years prior to 1583 are not supported");
    }
    if (newYear > 9999) {
      fail("Years after 9999 are not supported");
    }
    year = newYear;

    // A dash after the year selects the extended form, which then also requires a dash after the
    // month; both "2020-01-15" and "20200115" parse.
    parseMonth(accept('-'));
  }

  private boolean atEnd() {
    return position >= input.length();
  }

  private int readDigits(int length) throws ParseException {
    // Checking the length up front keeps charAt in range, so a short string fails with a
    // ParseException rather than an index error.
    if (position + length > input.length()) {
      fail("Premature end of string");
    }
    int result = 0;
    while (length-- > 0) {
      final char digitChar = input.charAt(position++);
      final int digit = Character.digit(digitChar, 10);
      if (digit < 0 || digit > 9) {
        fail("Illegal digit");
      }
      result = result * 10 + digit;
    }
    return result;
  }

  public static Iso8601Parser parse(String input) throws ParseException {
    final Iso8601Parser parser = new Iso8601Parser(input);

    parser.parseYear();
    return parser;
  }

  private void fail(String message) throws ParseException {
    throw new ParseException(input + ": " + message, position);
  }

  public Date toDate() {
    final Calendar calendar = Calendar.getInstance();
    // clear resets every field, so fields the input leaves out become zero instead of taking the
    // current time. The zone is set before the fields so that they are read in the parsed zone.
    calendar.clear();
    calendar.setTimeZone(timeZone);

    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);

    calendar.set(Calendar.HOUR_OF_DAY, (int)hour);

    // Fractions are carried down into milliseconds; the lenient calendar normalizes them.
    final double fractionMinutes = (hour % 1) * 60;
    calendar.set(Calendar.MINUTE, (int)minute);

    final double fractionSeconds = (fractionMinutes + minute % 1) * 60;
    calendar.set(Calendar.SECOND, (int)second);

    // For example, hour 10.5 gives fractionMinutes 30, fractionSeconds 1800 and a millisecond
    // value of 1,800,000, which becomes 10:30.
    calendar.set(Calendar.MILLISECOND, (int)Math.round((fractionSeconds + second % 1) * 1000));

    return calendar.getTime();
  }

}
