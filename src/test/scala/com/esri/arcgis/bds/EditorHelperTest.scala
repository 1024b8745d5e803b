/*
 * Exercises EditorHelper on a data source with ten string fields. Four are mapped to editor
 * tracking through metadata properties, and four more serve as source columns for appends. The
 * tests cover stamping on insert, dropping creation values on update, ownership checks, and
 * default values. They also show where tracking values come from when an append names source
 * columns or the user holds the trusted privilege.
 */
package com.esri.arcgis.bds

import java.time.{Duration, Instant}
import java.util.Collections

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import scala.collection.JavaConverters._

class EditorHelperTest {

  private val fieldNames = Seq("name", "status", "edited", "editor", "created", "creator",
    "srcEditDate", "srcEditor", "srcCreated", "srcCreator")
  private val dataSource = DataSource("parcels", "Parcels", fieldNames.map(BDSField(_, BDSFieldType.String)).toArray,
    new java.util.HashMap[String, String](), "edited")
  private val metadataProperties = Map(
    MetadataMappingProperties.EDITOR_TRACKING_EDIT_DATE_FIELD_NAME -> "edited",
    MetadataMappingProperties.EDITOR_TRACKING_EDITOR_FIELD_NAME -> "editor",
    MetadataMappingProperties.EDITOR_TRACKING_CREATION_DATE_FIELD_NAME -> "created",
    MetadataMappingProperties.EDITOR_TRACKING_CREATOR_FIELD_NAME -> "creator")
  /**
   * Stands for a query that found no existing document to compare against.
   */
  private val noHit = QueryResponseItem(Collections.emptyMap[String, Any]())

  /**
   * Copies the pairs into a fresh mutable Java map; for duplicate keys, toMap keeps the last
   * value.
   */
  private def record(values: (String, Any)*): Record = new Record(new java.util.HashMap[String, Any](values.toMap.asJava))

  @Test def tracksEditorsAndOwnership(): Unit = {
    val editOptions = EditOptions(userInfo = UserInfo("bob"),
      editorTrackingInfo = EditorTrackingInfo(enableEditorTracking = true, enableOwnershipAccessControl = true))
    val helper = EditorHelper.build(dataSource, metadataProperties, editOptions)
    // helper.now is an ISO-8601 instant string that the stamps below equal exactly; this checks
    // that it lies within a minute of the clock.
    assertTrue(Duration.between(Instant.parse(helper.now), Instant.now).abs.getSeconds < 60)

    val inserted = helper.enhanceRecordForInsert(record("name" -> "Lot 7"), editOptions).fields.asScala
    assertEquals(Map("name" -> "Lot 7", "edited" -> helper.now, "editor" -> "bob", "created" -> helper.now,
      "creator" -> "bob"), inserted.toMap)
    // An update drops the incoming creation date and creator and stamps only the edit date and
    // editor.
    val updated = helper.enhanceRecordForUpdate(record("name" -> "Lot 8", "created" -> "x", "creator" -> "eve"), noHit,
      editOptions).fields.asScala
    assertEquals(Map("name" -> "Lot 8", "edited" -> helper.now, "editor" -> "bob"), updated.toMap)
    // The Map overload gives the same result as the Record overload.
    assertEquals(Map("name" -> "Lot 8", "edited" -> helper.now, "editor" -> "bob"),
      helper.enhanceRecordForUpdate(Map("name" -> "Lot 8", "creator" -> "eve")))

    val edit = record("name" -> "Lot 9")
    // A record without a creator can be updated or deleted by the options' own user but not by
    // another name; the anonymous name is accepted for delete, and adding is allowed.
    assertFalse(helper.userAllowedToUpdate(edit, "alice"))
    assertFalse(helper.userAllowedToDelete(edit, "alice"))
    assertTrue(helper.userAllowedToUpdate(edit, "bob"))
    assertTrue(helper.userAllowedToDelete(edit, EditOptions.ESRI_ANONYMOUS))
    assertTrue(helper.userAllowedToAdd(edit))

    // With no tracking columns in the source, insert returns the record unchanged.
    val untracked = dataSource.copy(fields = Array(BDSField("name", BDSFieldType.String)))
    assertEquals(Map("name" -> "Lot 7"),
      EditorHelper.build(untracked, metadataProperties, editOptions).enhanceRecordForInsert(Map("name" -> "Lot 7")))
  }

  @Test def defaultValuesOnInsertAndUpdate(): Unit = {
    val editOptions = EditOptions("bob")
    // Defaults, and later the update flag, are set on the options after build, yet they still take
    // effect in calls that receive these options.
    editOptions.defaultValues.put("status", "new")
    val helper = EditorHelper.build(dataSource, metadataProperties, editOptions)
    // A default fills a missing field but does not override a value the record already has.
    assertEquals("new", helper.enhanceRecordForInsert(record(), editOptions).getOrDefault("status", null))
    assertEquals("sold", helper.enhanceRecordForInsert(record("status" -> "sold"), editOptions).getOrDefault("status", null))
    // Updates apply no defaults until enableDefaultValuesOnUpdate is set.
    assertFalse(helper.enhanceRecordForUpdate(record(), noHit, editOptions).has("status"))

    editOptions.enableDefaultValuesOnUpdate = true
    assertEquals("new", helper.enhanceRecordForUpdate(record(), noHit, editOptions).getOrDefault("status", null))
    val hit = QueryResponseItem(Collections.singletonMap[String, Any]("status", "sold"))
    // When the existing document already holds the field, the default is not applied on update.
    assertFalse(helper.enhanceRecordForUpdate(record(), hit, editOptions).has("status"))
  }

  @Test def valuesFromSourceFieldsAndFeatureUser(): Unit = {
    // The four source column names map, in order, to edit date, editor, creation date and creator,
    // as the assertion below shows.
    val editOptions = EditOptions.forAppend("srcEditDate", "srcEditor", "srcCreated", "srcCreator")
    val helper = EditorHelper.build(dataSource, metadataProperties, editOptions)
    val source = record("srcEditDate" -> "2020-01-02T00:00:00Z", "srcEditor" -> "carol",
      "srcCreated" -> "2020-01-01T00:00:00Z", "srcCreator" -> "dave")
    val inserted = helper.enhanceRecordForInsert(source, editOptions)
    assertEquals(Seq("2020-01-02T00:00:00Z", "carol", "2020-01-01T00:00:00Z", "dave"),
      Seq("edited", "editor", "created", "creator").map(inserted.getOrDefault(_, null)))
    // On update, the editor is taken from its source column, the edit date is still now, and the
    // creation value is dropped.
    assertEquals(Map("srcEditor" -> "carol", "edited" -> helper.now, "editor" -> "carol"),
      helper.enhanceRecordForUpdate(Map("srcEditor" -> "carol", "created" -> "x")))

    val trusted = EditOptions(UserInfo("svc", Array("features:admin:trusted")))
    val featureUser = EditorHelper.build(dataSource, metadataProperties, trusted)
    // The trusted feature user keeps the record's editor value but stamps its own name as creator.
    val byFeature = featureUser.enhanceRecordForInsert(record("editor" -> "erin"), trusted)
    assertEquals(("erin", "svc"), (byFeature.getOrDefault("editor", null), byFeature.getOrDefault("creator", null)))
    // The feature user's update still strips the creator.
    assertFalse(featureUser.enhanceRecordForUpdate(record("editor" -> "erin", "creator" -> "x"), noHit, trusted).has("creator"))
  }
}
