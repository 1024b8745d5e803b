/*
 * Serializes a MapGeometry, which pairs a geometry with its spatial reference, to Esri feature
 * JSON built by GeometryUtils.
 */
package com.esri.arcgis.bds.json

import com.esri.arcgis.bds.GeometryUtils
import com.esri.core.geometry.MapGeometry
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.{JsonSerializer, SerializerProvider}

class FeatureMapGeometrySerializer extends JsonSerializer[MapGeometry] {
  override def serialize(mapGeometry: MapGeometry, json: JsonGenerator, provider: SerializerProvider): Unit = {
    // writeRawValue inserts the string as it is, so it must already be a complete JSON value.
    json.writeRawValue(GeometryUtils.toFeatureJsonString(mapGeometry.getGeometry, mapGeometry.getSpatialReference))
  }
}
