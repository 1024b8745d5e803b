/*
 * Serializes a MapGeometry to GeoJSON text built by GeometryUtils from its geometry and spatial
 * reference, and writes that text raw.
 */
package com.esri.arcgis.bds.json

import com.esri.arcgis.bds.GeometryUtils
import com.esri.core.geometry.MapGeometry
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.{JsonSerializer, SerializerProvider}

class GeoJsonMapGeometrySerializer extends JsonSerializer[MapGeometry] {
  override def serialize(mapGeometry: MapGeometry, json: JsonGenerator, provider: SerializerProvider): Unit = {
    // The map geometry's own spatial reference is passed, not a fixed WGS84 reference.
    json.writeRawValue(GeometryUtils.toGeoJsonString(mapGeometry.getGeometry, mapGeometry.getSpatialReference))
  }
}
