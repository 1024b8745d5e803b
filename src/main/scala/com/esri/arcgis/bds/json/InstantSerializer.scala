/*
 * Turns each java.time.Instant into a JSON string that Record.toIso8601 formats, for Jackson to
 * use when writing instants.
 */
package com.esri.arcgis.bds.json

import java.time.Instant

import com.esri.arcgis.bds.Record
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.{JsonSerializer, SerializerProvider}

class InstantSerializer extends JsonSerializer[Instant] {
  /**
   * Always a string from Record.toIso8601, whatever WRITE_DATES_AS_TIMESTAMPS says.
   */
  override def serialize(instant: Instant, json: JsonGenerator, provider: SerializerProvider): Unit = {
    // writeString emits a quoted string token, so readers get text rather than a numeric epoch
    // value.
    json.writeString(Record.toIso8601(instant))
  }
}
