/*
 * Checks json4s round trips of the metadata types through Json4sLike.formats, and the defaults
 * applied when reading incomplete JSON. It also covers failure handling for unknown enum text, and
 * the array, enum, instant and JValue-to-Any conversions. roundTrip writes with Serialization and
 * reads back with Json4sLike.fromJson, so both directions use the same formats.
 */
package com.esri.arcgis.bds.json

import java.time.Instant
import java.time.temporal.ChronoUnit

import com.esri.arcgis.bds._
import com.esri.core.geometry.SpatialReference
import org.json4s.jackson.JsonMethods.parse
import org.json4s.jackson.Serialization
import org.json4s.{Formats, JDecimal, JInt, JNull, MappingException}
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class Json4sLikeTest {

  /**
   * Made implicit so that Serialization.write, in roundTrip and in the tests, uses the library's
   * custom serializers.
   */
  private implicit val formats: Formats = Json4sLike.formats

  private def roundTrip[T <: AnyRef](value: T)(implicit manifest: Manifest[T]): T =
    Json4sLike.fromJson[T](Serialization.write(value))

  @Test def metadataRoundTrips(): Unit = {
    val properties = new java.util.HashMap[String, String]()
    properties.put("k", "v")
    val dataSource = DataSource("parcels", "Parcels",
      Array(BDSField("name", BDSFieldType.String), BDSField("shape", BDSFieldType.Geometry)), properties, "ts")
    dataSource.addIndex("parcels_2026")
    val back = roundTrip(dataSource)
    // Properties and names survive the round trip, and so do indices added after construction.
    assertEquals(("parcels", "Parcels", "ts", properties), (back.name, back.layerName, back.timeStampFieldName, back.properties))
    assertEquals(dataSource.fields.toSeq, back.fields.toSeq)
    assertEquals(Seq("parcels_2026"), back.indices.toSeq)

    // The wrapped source and the count both survive the round trip, although the wrapper exposes
    // only count as a constructor field.
    val ex = roundTrip(new DataSourceEx(dataSource, 42))
    assertEquals((42L, "parcels", Seq("parcels_2026")), (ex.count, ex.name, ex.indices.toSeq))

    val lodInfo = new LodInfo("Geohash", true, false, LodType.Square, new SpatialReference(3857), Levels(1, 12))
    // The derived lodSchema is written out: Square style, the wkid as text, and levels 1..12 give
    // 12 lods (max - min + 1).
    assertTrue(Serialization.write(lodInfo).contains(""""lodSchema":{"style":"Square","sr":"3857","lods":12}"""))
    val lodBack = roundTrip(lodInfo)
    assertEquals((LodType.Square, 3857, Levels(1, 12), true, false),
      (lodBack.lodType, lodBack.lodSR.getID, lodBack.levels, lodBack.supportsDynamicAggregations, lodBack.hasClusterGeometry))
    // After reading back, lodSchema is derived again from the restored fields.
    assertEquals(EsriGeoHash(GeoHashStyle.Square, "3857", 12), lodBack.lodSchema)

    val geoHash = EsriGeoHash(GeoHashStyle.Hexagon, "4326", 8)
    assertEquals(geoHash, roundTrip(geoHash))
    val service = ServiceDefinition("Parcels", ServiceType.FeatureServer, "parcels", "{}", "item1", true, "id1")
    assertEquals(service, roundTrip(service))
  }

  @Test def serializerBranches(): Unit = {
    assertEquals("---timestamp---",
      Json4sLike.fromJson[DataSource]("""{"name":"d","layerName":"l","fields":[],"properties":{}}""").timeStampFieldName)
    assertEquals(EsriGeoHash(GeoHashStyle.Geohash, "4326", 5),
      Json4sLike.fromJson[EsriGeoHash]("""{"style":"GEOHASH","sr":4326,"lods":5}"""))
    assertEquals("Geohash", Json4sLike.fromJson[LodInfo](
      """{"supportsDynamicAggregations":true,"hasClusterGeometry":true,"lodType":"x","lodSR":{"wkid":4326},"levels":{"min":0,"max":3}}""").geohashField)
    val noId = ServiceDefinition("S", ServiceType.MapServer, "d", "{}", "item", false, null)
    // A null id is written as null, not dropped.
    assertTrue(Serialization.write(noId).endsWith(""""id":null}"""))
    assertEquals(ServiceDefinition("S", ServiceType.Unknown, "d", "{}", null, false, null),
      Json4sLike.fromJson[ServiceDefinition]("""{"serviceName":"S","serviceType":"Tile","dataSourceName":"d","definitionJson":"{}"}"""))
    val unknownType = """{"name":"a","fieldType":"Text"}"""
    // fromJson throws MappingException on an unknown field type, while fromJsonOpt returns None
    // both for that and for empty input.
    assertThrows(classOf[MappingException], () => Json4sLike.fromJson[BDSField](unknownType))
    assertEquals(None, Json4sLike.fromJsonOpt[BDSField](unknownType))
    assertEquals(None, Json4sLike.fromJsonOpt[BDSField](""))
  }

  @Test def arraysEnumsInstantsAndAny(): Unit = {
    val shards = Array(IndexShardsStats(1, 1, 0))
    // Null is passed as the second argument, and arrayToJson with a null array returns the
    // fallback text it is given.
    assertEquals(shards.toSeq, Json4sLike.arrayFromJson[IndexShardsStats](Json4sLike.arrayToJson(shards), null).toSeq)
    assertEquals("[]", Json4sLike.arrayToJson(null, "[]"))
    assertEquals("""{"unit":"DAYS","strategy":"Daily"}""",
      Serialization.write(Map("unit" -> ChronoUnit.DAYS, "strategy" -> RollingIndexStrategy.Daily)))
    // Instant support is an extra serializer added to the formats, writing and reading ISO-8601
    // text.
    val withInstants = formats + InstantToIso8601
    assertEquals("""{"t":"1970-01-01T00:00:01Z"}""", Serialization.write(Map("t" -> Instant.ofEpochSecond(1)))(withInstants))
    assertEquals(Instant.ofEpochSecond(1), parse("\"1970-01-01T00:00:01Z\"").extract[Instant](withInstants, manifest[Instant]))

    // toAny narrows numbers: a small integer to Int, one beyond the int range to Long, and a
    // decimal with no fraction to Long. JNull becomes null, and an array falls through to its
    // List's text.
    assertEquals(5, Json4sLike.toAny(parse("5")))
    assertEquals(4294967297L, Json4sLike.toAny(JInt(BigInt(4294967297L))))
    assertEquals(3L, Json4sLike.toAny(JDecimal(BigDecimal("3.0"))))
    assertNull(Json4sLike.toAny(JNull))
    assertEquals("List(1, 2)", Json4sLike.toAny(parse("[1,2]")))
  }
}
