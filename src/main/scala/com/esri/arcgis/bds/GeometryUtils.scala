/*
 * Builds by hand two text forms for geometry-API points, polylines and polygons. Feature JSON
 * holds x/y or paths/rings plus an optional wkid object. GeoJSON holds a type, a coordinates array
 * and an optional named crs. Both writers share the point and part helpers, and a null spatial
 * reference leaves that member out.
 */
package com.esri.arcgis.bds

import com.esri.core.geometry.{Geometry, MultiPath, Point, SpatialReference}

import scala.collection.JavaConverters._

/**
 * Writes geometries as feature JSON and as GeoJSON. Each result is one complete JSON value, since
 * the serializers insert it raw.
 */
object GeometryUtils {

  val SR_WGS84 = new SpatialReference(4326)

  def toJson(spatialReference: SpatialReference): String = s"""{"wkid":${spatialReference.getID}}"""

  def toFeatureJsonString(geometry: Geometry, spatialReference: SpatialReference): String = {
    // Only Point and MultiPath are matched; any other geometry throws a MatchError.
    val body = geometry match {
      case point: Point => s""""x":${point.getX},"y":${point.getY}"""
      case multiPath: MultiPath =>
        // A polygon writes rings; any other multipath, such as a polyline, writes paths.
        val key = if (geometry.getType == Geometry.Type.Polygon) "rings" else "paths"
        s""""$key":${partsToJson(multiPath)}"""
    }
    val sr = if (spatialReference == null) "" else s""","spatialReference":${toJson(spatialReference)}"""
    s"{$body$sr}"
  }

  def toGeoJsonString(geometry: Geometry, spatialReference: SpatialReference): String = {
    val (geoJsonType, coordinates) = geometry match {
      case point: Point => ("Point", pointToJson(point))
      case multiPath: MultiPath =>
        (if (geometry.getType == Geometry.Type.Polygon) "Polygon" else "MultiLineString", partsToJson(multiPath))
    }
    val crs = if (spatialReference == null) ""
    else s""","crs":{"type":"name","properties":{"name":"EPSG:${spatialReference.getID}"}}"""
    s"""{"type":"$geoJsonType","coordinates":$coordinates$crs}"""
  }

  private def pointToJson(point: Point): String = s"[${point.getX},${point.getY}]"

  private def partsToJson(multiPath: MultiPath): String =
    // Each part becomes an array of [x,y] pairs, so a polyline from (0,0) to (2,1) gives
    // [[[0.0,0.0],[2.0,1.0]]], with doubles printed with a decimal point.
    multiPath.getParts.asScala.map(_.map(pointToJson).mkString("[", ",", "]")).mkString("[", ",", "]")
}
