/*
 * Writes an EsriGeometryTypeWrapper as a plain JSON string, so it can be registered in a Jackson
 * serializer module.
 */
package com.esri.arcgis.bds.json

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.{JsonSerializer, SerializerProvider}

class EsriGeometryTypeWrapperSerializer extends JsonSerializer[EsriGeometryTypeWrapper] {
  override def serialize(esriGeometryType: EsriGeometryTypeWrapper, json: JsonGenerator, provider: SerializerProvider): Unit = {
    // writeString quotes and escapes the wrapper's toJson text, so it comes out as a JSON string.
    json.writeString(esriGeometryType.toJson)
  }
}
