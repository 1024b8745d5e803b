/*
 * Serializes a bare Esri geometry to GeoJSON, passing the WGS84 spatial reference from
 * GeometryUtils, and writes the resulting text raw.
 */
package com.esri.arcgis.bds.json

import com.esri.arcgis.bds.GeometryUtils
import com.esri.arcgis.bds.GeometryUtils.SR_WGS84
import com.esri.core.geometry.Geometry
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.{JsonSerializer, SerializerProvider}

class GeoJsonWGS84GeometrySerializer extends JsonSerializer[Geometry] {
  override def serialize(geometry: Geometry, json: JsonGenerator, provider: SerializerProvider): Unit = {
    // The geometry has no spatial reference of its own, so SR_WGS84 is supplied for every value.
    json.writeRawValue(GeometryUtils.toGeoJsonString(geometry, SR_WGS84))
  }
}
