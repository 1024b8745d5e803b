/*
 * Checks the Jackson-based mappers. They write feature JSON and GeoJSON for geometries, map
 * geometries and spatial references, in variants that omit None, skip nulls or write nulls. The
 * tests also cover generic toJson and fromJson, and the JacksonUtil readers with defaults.
 */
package com.esri.arcgis.bds.json

import java.time.Instant

import com.esri.core.geometry._
import com.fasterxml.jackson.core.JsonToken
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

object JacksonLikeTest {
  case class Feature(point: Geometry, shape: MapGeometry, time: Instant, kind: EsriGeometryTypeWrapper, note: Option[String])

  case class Line(path: Geometry, shape: MapGeometry, sr: SpatialReference, note: String)
}

class JacksonLikeTest {
  import JacksonLikeTest._

  @Test def writesFeatureJsonAndGeoJson(): Unit = {
    val ring = Array(new Point(0, 0), new Point(1, 0), new Point(1, 1), new Point(0, 0))
    val feature = Feature(new Point(1.5, 2), new MapGeometry(new Polygon(ring), new SpatialReference(3857)),
      Instant.parse("2026-12-15T10:00:00Z"), EsriGeometryTypeWrapper(Geometry.Type.Polygon), None)
    val rings = "[[[0.0,0.0],[1.0,0.0],[1.0,1.0],[0.0,0.0]]]"
    // The omit-None mapper drops the empty note, writes the instant as ISO text and the type
    // wrapper by its esri name; a bare geometry gets no spatialReference.
    assertEquals("""{"point":{"x":1.5,"y":2.0},"shape":{"rings":""" + rings +
      ""","spatialReference":{"wkid":3857}},"time":"2026-12-15T10:00:00Z","kind":"esriGeometryPolygon"}""",
      JacksonLike.featureMapperOmitNone.writeValueAsString(feature))
    def crs(wkid: Int) = s""""crs":{"type":"name","properties":{"name":"EPSG:$wkid"}}"""
    // In GeoJSON, a bare geometry still gets a 4326 crs, while the map geometry keeps its own
    // wkid; the null-writing mapper prints the note as null.
    assertEquals(s"""{"point":{"type":"Point","coordinates":[1.5,2.0],${crs(4326)}},""" +
      s""""shape":{"type":"Polygon","coordinates":$rings,${crs(3857)}},""" +
      """"time":"2026-12-15T10:00:00Z","kind":"esriGeometryPolygon","note":null}""",
      JacksonLike.geoJsonMapperWithNull.writeValueAsString(feature))
  }

  @Test def writesPolylinesWithoutReferenceAndSkipsNull(): Unit = {
    val polyline = new Polyline(Array(new Point(0, 0), new Point(2, 1)))
    val line = Line(polyline, new MapGeometry(polyline, null), new SpatialReference(4326), null)
    // A map geometry with a null reference writes no spatialReference, the null note is skipped,
    // and sr alone becomes a wkid object.
    assertEquals("""{"path":{"paths":[[[0.0,0.0],[2.0,1.0]]]},"shape":{"paths":[[[0.0,0.0],[2.0,1.0]]]},"sr":{"wkid":4326}}""",
      JacksonLike.featureMapperSkipNull.writeValueAsString(line))
    assertEquals("""{"type":"MultiLineString","coordinates":[[[0.0,0.0],[2.0,1.0]]]}""",
      JacksonLike.geoJsonMapperSkipNull.writeValueAsString(new MapGeometry(polyline, null)))
    // toJson writes None as null and a Seq as an array.
    assertEquals("""{"a":null,"b":[1]}""", JacksonLike.toJson(Map("a" -> None, "b" -> Seq(1))))
    // fromJson reads integers as BigInteger.
    assertEquals(new java.math.BigInteger("1"), JacksonLike.fromJson("""{"a":1}""", classOf[java.util.Map[String, Any]]).get("a"))
  }

  @Test def readsWithJacksonUtil(): Unit = {
    val json = """{"s":"t","i":7,"l":9000000000,"d":1.5,"b":true,"n":null,"arr":[1,2]}"""
    val node = JacksonUtil.parseAsNode(json)
    // asText returns the default for a JSON null as well as for a missing key.
    assertEquals(("t", "d", "d"), (JacksonUtil.asText(node, "s", "d"), JacksonUtil.asText(node, "n", "d"),
      JacksonUtil.asText(node, "missing", "d")))
    // asInt on text returns the default, and a value beyond the int range is read with asLong.
    assertEquals((7, 3, 9000000000L, 1.5, true), (JacksonUtil.asInt(node, "i", 0), JacksonUtil.asInt(node, "s", 3),
      JacksonUtil.asLong(node, "l", 0), JacksonUtil.asDouble(node, "d", 0), JacksonUtil.asBoolean(node, "b", false)))
    assertEquals(Seq(1, 2), JacksonUtil.elementsAsArray(node.get("arr")).map(_.asInt).toSeq)
    // A non-array node gives an empty array.
    assertEquals(0, JacksonUtil.elementsAsArray(node.get("s")).length)
    // parseAsMap keeps small integers as Int and reads large ones as Long, from either text or a
    // node.
    assertEquals(7, JacksonUtil.parseAsMap(json).get("i"))
    assertEquals(9000000000L, JacksonUtil.parseAsMap(node).get("l"))
    val parser = JacksonUtil.createParser("[1]")
    assertEquals(JsonToken.START_ARRAY, parser.nextToken)
    // The caller owns the parser and closes it.
    parser.close()
  }
}
