/*
 * Exercises the library from main in three independent steps, each printing its result. First it
 * builds a data source whose four tracking columns are mapped through metadata properties, and
 * lets an editor helper stamp a new record for insert. Next it writes a map holding a point and an
 * instant both as feature JSON and as GeoJSON. Last it parses an index statistics JSON text into a
 * Stats value.
 */
package example

import java.time.Instant

import com.esri.arcgis.bds._
import com.esri.arcgis.bds.json.JacksonLike
import com.esri.core.geometry.Point

/**
 * Calls the library as a caller would: editor tracking on a record, a feature written as JSON
 * and as GeoJSON, and index statistics read from JSON.
 */
object Example {
  def main(args: Array[String]): Unit = {
    val trackingFields = Array("created", "creator", "edited", "editor")
    // The name field comes first, then one string field per tracking name; the tests show that a
    // source without these columns gets no tracking values.
    val fields = BDSField("name", BDSFieldType.String) +: trackingFields.map(BDSField(_, BDSFieldType.String))
    // The last argument names the timestamp field, here the same column as the edit date.
    val dataSource = DataSource("parcels", "Parcels", fields, new java.util.HashMap[String, String](), "edited")
    val metadataProperties = Map(
      MetadataMappingProperties.EDITOR_TRACKING_CREATION_DATE_FIELD_NAME -> "created",
      MetadataMappingProperties.EDITOR_TRACKING_CREATOR_FIELD_NAME -> "creator",
      MetadataMappingProperties.EDITOR_TRACKING_EDIT_DATE_FIELD_NAME -> "edited",
      MetadataMappingProperties.EDITOR_TRACKING_EDITOR_FIELD_NAME -> "editor")
    val editOptions = EditOptions("alice")
    // The same options object goes both to build and to enhanceRecordForInsert.
    val editorHelper = EditorHelper.build(dataSource, metadataProperties, editOptions)
    val record = new Record()
    record.set("name", "Lot 7")
    println("record for insert: " + editorHelper.enhanceRecordForInsert(record, editOptions).fields)

    val feature = Map("location" -> new Point(-117.19, 34.05), "time" -> Instant.parse("2026-12-15T10:00:00Z"))
    println("feature JSON: " + JacksonLike.toJson(feature))
    println("GeoJSON: " + JacksonLike.toJson(feature, JacksonLike.geoJsonMapperWithNull))

    // Each total is twice its primaries, so the printout shows which section each value comes
    // from; with default flags, count and deleted come from primaries and size from total, giving
    // 3, 1 and 1800.
    val statsJson =
      """{"_shards":{"total":2,"successful":2,"failed":0},
        |"_all":{"primaries":{"docs":{"count":3,"deleted":1},"store":{"size_in_bytes":900}},
        |        "total":{"docs":{"count":6,"deleted":2},"store":{"size_in_bytes":1800}}},
        |"indices":{"parcels_2026":{"primaries":{"docs":{"count":3,"deleted":1},"store":{"size_in_bytes":900}},
        |        "total":{"docs":{"count":6,"deleted":2},"store":{"size_in_bytes":1800}}}}}""".stripMargin
    println("index stats: " + Stats.build(statsJson))
  }
}
