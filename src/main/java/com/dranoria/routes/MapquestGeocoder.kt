/*
 * Looks up addresses through MapQuest web service URLs, in both directions, over one shared
 * HttpClient. Reverse lookup is asynchronous: lookupAddress launches a coroutine, autoName fetches
 * and parses the JSON on the IO dispatcher, then switches to Main to build the listener's result.
 * If the fetch or parse fails, or the status code is non-zero, the listener gets (null, null).
 * Forward lookup in geocode blocks the calling thread and returns Address objects, dropping any
 * that fall outside the given bounds.
 */
package com.dranoria.routes

import android.content.Context
import android.location.Address
import com.dranoria.util.HttpClient
import com.fenbeno.model.DomainModel
import com.fenbeno.geo.Rectangle
import com.lanlenex.jsonite.JsonObject
import com.lanlenex.jsonite.stream.JsonParser
import com.lanlenex.util.Streams
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapquestGeocoder(context: Context?) : Geocoder2 {
  /**
   * A null context fails here at construction, not later at request time.
   */
  private val httpClient = HttpClient(context!!)

  private suspend fun autoName(
      node: DomainModel.Node,
      client: HttpClient,
      callback: Geocoder2.AddressListener) {
    // Reverse geocoding request runs off the main thread
    val result = withContext(Dispatchers.IO) {
      try {
        // The response is closed in the inner finally even when parsing throws. Any exception from
        // the request or the parse becomes a null result.
        val response = client.createRequest(MapQuestService.buildReverseGeocodeUrl(node)).response
        try {
          JsonParser.parse(InputStreamReader(response.openBody(), ENCODING)).asObject()
        } finally {
          response.close()
        }
      } catch (e: Exception) {
        null
      }
    }
    withContext(Dispatchers.Main) {
      // A null result or a non-object JSON value takes the same failure path as a non-zero status
      // code.
      if (result == null || !result.isObject()) {
        callback.onAddress(null, null)
      } else {
        val json = result!!.asObject()

        val statusCode =
            json["info"]!!
                .asObject()["statuscode"]!!

        // Only status code 0 is treated as success.
        if (statusCode.asInt() == 0) {
          val text = StringBuilder()
          val results = json["results"]!!
          // Only the first location of the first result is used, even when the service returns
          // several.
          val locations = results.asArray()[0].asObject()["locations"]!!
          val location = locations.asArray()[0].asObject()!!

          // The order of these calls fixes the text layout. For street "Main St", adminArea5
          // "Springfield" and postalCode "12345", the text starts "Main St<br/>Springfield
          // 12345<br/>". Every appended field is followed by its separator, so a non-empty result
          // ends with one.
          appendField(text, location, "street", BR_TAG)
          appendField(text, location, "adminArea5", " ")
          appendField(text, location, "postalCode", BR_TAG)
          appendField(text, location, "adminArea4", BR_TAG)
          appendField(text, location, "adminArea3", BR_TAG)
          appendField(text, location, "adminArea2", BR_TAG)
          appendField(text, location, "adminArea1", BR_TAG)

          // Street is null when the field is absent, but the formatted text can still be
          // non-empty.
          val street = location["street"]?.asString()
          callback.onAddress(street, text.toString())
        } else {
          callback.onAddress(null, null)
        }
      }
    }
  }

  override fun lookupAddress(node: DomainModel.Node, callback: Geocoder2.AddressListener) {
    // Returns at once; the callback fires later on the Main dispatcher.
    GlobalScope.launch {
      autoName(node, httpClient, callback)
    }
  }

  @Throws(IOException::class)
  override fun geocode(locationName: String, maxResults: Int, bounds: Rectangle?): List<Address> {
    val result = mutableListOf<Address>()

    // The bounded URL takes the edges in top, left, bottom, right order.
    val httpRequest = when {
      bounds === null -> {
        MapQuestService.buildGeocodeUrl(locationName, maxResults)
            .let(httpClient::createRequest)
      }

      else -> {
        MapQuestService.buildBoundedGeocodeUrl(locationName, maxResults,
            bounds.top.toDouble(), bounds.left.toDouble(), bounds.bottom.toDouble(), bounds.right.toDouble())
            .let(httpClient::createRequest)
      }
    }

    val httpResponse = httpRequest.response

    val jsonObject = try {
      // A non-200 response throws IllegalArgumentException, not IOException; the finally still
      // closes the response.
      if (httpResponse.responseCode != HttpURLConnection.HTTP_OK) {
        throw IllegalArgumentException(
            "The server returned: " + httpResponse.responseMessage
        )
      }

      JsonParser.parse(InputStreamReader(httpResponse.openBody(), Streams.UTF8))
    } finally {
      httpResponse.close()
    }

    // A body that is not a JSON object yields an empty list rather than an error.
    if (jsonObject == null || !jsonObject.isObject()) {
      return emptyList()
    }

    // Every location of every result is visited, and non-object entries are skipped.
    jsonObject.asObject()["results"]!!
        .asArray()
        .forEach { resultEntry ->
          if (resultEntry.isObject()) {
            resultEntry.asObject()["locations"]!!
                .asArray()
                .forEach { location ->
                  if (location.isObject()) {
                    val addressObj = location.asObject()
                    // Rectangle.contains below is given longitude as x and latitude as y.
                    val latLng =
                        addressObj["latLng"]!!.asObject()
                    val latitude =
                        latLng["lat"]!!.asDouble()
                    val longitude =
                        latLng["lng"]!!.asDouble()
                    // Skip locations outside the requested bounds
                    if (bounds == null || bounds.contains(longitude.toFloat(), latitude.toFloat())) {
                      result.add(Address(Locale.getDefault()).apply {
                        setPostalCode(addressObj["postalCode"]!!.asString())
                        setCountryCode(addressObj["adminArea1"]!!.asString())
                        adminArea = addressObj["adminArea2"]!!.asString()
                        setAddressLine(0, addressObj["street"]!!.asString())
                        setAddressLine(1, addressObj["adminArea5"]!!.asString())
                        this.latitude = latitude
                        this.longitude = longitude
                      })
                    }
                  }
                }
          }
        }


    return result
  }

  companion object {
    private const val BR_TAG = "<br/>"

    private const val ENCODING = "UTF-8"

    /**
     * Appends the value and its separator only when the key exists and the value is neither JSON
     * null nor an empty string. Otherwise the separator is dropped too.
     */
    private fun appendField(builder: StringBuilder, obj: JsonObject, fieldName: String, separator: String) {
      if (obj.containsKey(fieldName)) {
        val fieldValue = obj[fieldName]!!
        if (!fieldValue.isNull()) {
          val text = fieldValue.asString()!!
          if (text.length > 0) {
            builder.append(text)
            builder.append(separator)
          }
        }
      }
    }
  }
}
