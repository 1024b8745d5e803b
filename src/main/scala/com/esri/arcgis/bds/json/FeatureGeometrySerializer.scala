/*
 * Serializes an Esri geometry to Esri feature JSON by writing the text built by GeometryUtils into
 * the output unchanged.
 */
package com.esri.arcgis.bds.json

import com.esri.arcgis.bds.GeometryUtils
import com.esri.core.geometry.Geometry
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.{JsonSerializer, SerializerProvider}

class FeatureGeometrySerializer extends JsonSerializer[Geometry] {
  override def serialize(geometry: Geometry, json: JsonGenerator, provider: SerializerProvider): Unit = {
    // A plain Geometry carries no spatial reference, so null is passed for it.
    json.writeRawValue(GeometryUtils.toFeatureJsonString(geometry, null))
  }
}
