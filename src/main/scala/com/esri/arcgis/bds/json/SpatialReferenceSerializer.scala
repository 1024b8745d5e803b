/*
 * Serializes a SpatialReference by writing the JSON text from GeometryUtils.toJson into the output
 * as a raw value.
 */
package com.esri.arcgis.bds.json

import com.esri.arcgis.bds.GeometryUtils
import com.esri.core.geometry.SpatialReference
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.{JsonSerializer, SerializerProvider}

class SpatialReferenceSerializer extends JsonSerializer[SpatialReference] {
  override def serialize(spatialReference: SpatialReference, json: JsonGenerator, provider: SerializerProvider): Unit = {
    // The text is neither quoted nor escaped, so GeometryUtils.toJson must return a complete JSON
    // value.
    json.writeRawValue(GeometryUtils.toJson(spatialReference))
  }
}
