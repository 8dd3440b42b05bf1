/*
 * Converts Joda DateTime values to and from JSON for Gson. Writing produces a string in the
 * configured pattern using the US locale. Reading takes a number as epoch milliseconds or parses
 * an ISO date-time string, and returns null for empty or other input. The stored pattern is never
 * used when reading.
 */
package com.atlassian.android.common.rest.utils.serializers;

import com.atlassian.android.common.utils.StateUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeSerializer implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

  /**
   * Default serialization pattern
   */
  public static final String DEFAULT_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

  private final String serializationPattern;

  public DateTimeSerializer() {
    this(DEFAULT_DATE_TIME_PATTERN);
  }

  public DateTimeSerializer(String patern) {
    StateUtils.checkNotNull(patern,
        "DateTimeSerializer::DateTimeSerializer serializationPattern must not be null");

    serializationPattern = patern;
  }

  @Override public DateTime deserialize(JsonElement element, Type type,
      JsonDeserializationContext context) throws JsonParseException {
    String stringToParse = element.getAsString();

    // An empty string, or any element that is not a primitive, reads as null instead of failing.
    if (stringToParse == null || stringToParse.isEmpty() || !element.isJsonPrimitive()) {
      return null;
    }

    JsonPrimitive jsonPrimitive = element.getAsJsonPrimitive();

    // Numbers are epoch milliseconds, built in the default time zone; for example, 0 gives the
    // epoch instant.
    if (jsonPrimitive.isNumber()) { // epoch millis
      long epochMillis = element.getAsLong();
      return new DateTime(epochMillis);
    } else if (jsonPrimitive.isString()) { // date format
      return ISODateTimeFormat.dateTime().parseDateTime(stringToParse);
    } else {
      return null;
    }
  }

  @Override public JsonElement serialize(DateTime date, Type type,
      JsonSerializationContext context) {
    // The US locale keeps digits and text the same whatever the device locale. date must be
    // non-null.
    return new JsonPrimitive(date.toString(serializationPattern, Locale.US));
  }
}
