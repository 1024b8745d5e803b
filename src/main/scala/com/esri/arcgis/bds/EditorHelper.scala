package com.esri.arcgis.bds

import com.esri.arcgis.bds.util.Validator

case class EditorHelper(now: String, dataSource: DataSource, editOptions: EditOptions,
                        editDateField: String = null, editorField: String = null,
                        creationDateField: String = null, creatorField: String = null,
                        usernameFieldsForInserts: Map[String, String] = Map.empty,
                        usernameFieldsForUpdates: Map[String, String] = Map.empty) {

  // Editor tracking exists when all four fields exist as configured
  private lazy val editorTrackingFieldNamesExist = {
    EditorHelper.fieldExists(dataSource, editDateField) &&
      EditorHelper.fieldExists(dataSource, editorField) &&
      EditorHelper.fieldExists(dataSource, creationDateField) &&
      EditorHelper.fieldExists(dataSource, creatorField)
  }

  // Editor tracking source fields exist
  private lazy val editDateSourceFieldExists = EditorHelper.fieldExists(dataSource, editOptions.editDateSourceFieldName)
  private lazy val editorSourceFieldExists = EditorHelper.fieldExists(dataSource, editOptions.editorSourceFieldName)
  private lazy val creationDateSourceFieldExists = EditorHelper.fieldExists(dataSource, editOptions.creationDateSourceFieldName)
  private lazy val creatorSourceFieldExists = EditorHelper.fieldExists(dataSource, editOptions.creatorSourceFieldName)

  // At least one editor tracking source field exists
  private lazy val sourceFieldForInsertsExists = editDateSourceFieldExists || editorSourceFieldExists ||
    creationDateSourceFieldExists || creatorSourceFieldExists

  // The edit date or editor source field exists
  private lazy val sourceFieldForUpdatesExists = editDateSourceFieldExists || editorSourceFieldExists

  lazy val needToEnhanceEditorTrackingForInserts = usernameFieldsForInserts.nonEmpty ||
    editorTrackingFieldNamesExist && (sourceFieldForInsertsExists || editOptions.useFeatureUser)

  lazy val needToEnhanceEditorTrackingForUpdates = usernameFieldsForUpdates.nonEmpty ||
    editorTrackingFieldNamesExist && (sourceFieldForUpdatesExists || editOptions.useFeatureUser)

  /**
    * Adds editor tracking fields to the Map prior to inserting a record.
    *
    * @param record Collection of field/value pairs
    * @return Collection of field/value pairs
    */
  def enhanceRecordForInsert(record: scala.collection.Map[String, Any]): scala.collection.Map[String, Any] = {
    if (editorTrackingFieldNamesExist && (sourceFieldForInsertsExists || editOptions.useFeatureUser)) {
      val editDate = getEditDate(record)
      val editor = getEditor(record)
      val creationDate = getCreationDate(record)
      val creator = getCreator(record)
      val editorTrackingFields: Map[String, Any] = Map(editDateField -> editDate, editorField -> editor,
        creationDateField -> creationDate, creatorField -> creator)
      record ++ editorTrackingFields
    } else {
      // Add editor tracking fields and values (if not empty)
      record ++ usernameFieldsForInserts
    }
  }

  /**
    * Adds editor tracking fields to Map prior to updating a record.
    *
    * @param record Collection of field/value pairs
    * @return Collection of field/value pairs
    */
  def enhanceRecordForUpdate(record: scala.collection.Map[String, Any]): scala.collection.Map[String, Any] = {
    if (editorTrackingFieldNamesExist && (sourceFieldForUpdatesExists || editOptions.useFeatureUser)) {
      val editDate = getEditDate(record)
      val editor = getEditor(record)
      val editorTrackingFields: Map[String, Any] = Map(editDateField -> editDate, editorField -> editor)
      (record - creationDateField - creatorField) ++ editorTrackingFields
    } else {
      // Remove creation date and creator fields
      // Add editor tracking fields and values (if not empty)
      (record - creationDateField - creatorField) ++ usernameFieldsForUpdates
    }
  }

  def enhanceRecordForInsert(record: Record, editOptions: EditOptions): Record = {
    // set default values for missing fields
    if (editOptions.enableDefaultValuesOnInsert && editOptions != null && editOptions.defaultValues != null) {
      val defaultFieldNames = editOptions.defaultValues.keySet
      defaultFieldNames.forEach { fieldName =>
        if (!record.has(fieldName)) { // default field does not exist in the feature
          val defaultValue = editOptions.defaultValues.get(fieldName)
          record.set(fieldName, defaultValue)
        }
      }
    }

    // set editor tracking fields
    if (needToEnhanceEditorTrackingForInserts) {
      if (editorTrackingFieldNamesExist && (sourceFieldForInsertsExists || editOptions.useFeatureUser)) {
        val editDate = getEditDate(record)
        val editor = getEditor(record)
        val creationDate = getCreationDate(record)
        val creator = getCreator(record)
        // Populate edit date, editor, creation date and creator fields if the source fields exist or use the feature user
        record.set(editDateField, editDate)
        record.set(editorField, editor)
        record.set(creationDateField, creationDate)
        record.set(creatorField, creator)
      } else {
        // Set editor tracking fields (if not empty)
        record.setAll(usernameFieldsForInserts)
      }
    }

    record
  }

  def enhanceRecordForUpdate(record: Record, hit: QueryResponseItem, editOptions: EditOptions): Record = {
    // set default values for missing fields
    if (editOptions.enableDefaultValuesOnUpdate && editOptions != null && editOptions.defaultValues != null) {
      val defaultFieldNames = editOptions.defaultValues.keySet
      defaultFieldNames.forEach { fieldName =>
        // default field does not exist in either the updated feature or the original feature
        if (!record.has(fieldName) && !hit.fields.containsKey(fieldName)) {
          val defaultValue = editOptions.defaultValues.get(fieldName)
          record.set(fieldName, defaultValue)
        }
      }
    }

    // set editor tracking fields
    if (needToEnhanceEditorTrackingForUpdates) {
      if (editorTrackingFieldNamesExist && (sourceFieldForUpdatesExists || editOptions.useFeatureUser)) {
        val editDate = getEditDate(record)
        val editor = getEditor(record)
        // Populate edit date and editor when source fields exist or the feature user should be used
        record.set(editDateField, editDate)
        record.set(editorField, editor)
        // Remove creation date and creator fields
        record.remove(creationDateField)
        record.remove(creatorField)
      } else {
        // Set editor tracking fields (if not empty)
        record.setAll(usernameFieldsForUpdates)
        // Remove creation date and creator fields
        record.remove(creationDateField)
        record.remove(creatorField)
      }
    }

    record
  }

  def userAllowedToUpdate(record: Record, originalCreator: String): Boolean = {
    val editorAny = getEditor(record)
    val editor = if (editorAny == null) null else editorAny.toString
    val userNotAllowedToUpdate = !editOptions.allowOthersToUpdate &&
      originalCreator != editor && originalCreator != EditOptions.ESRI_ANONYMOUS && Validator.isNotBlank(originalCreator)
    !userNotAllowedToUpdate
  }

  def userAllowedToAdd(record: Record): Boolean = {
    true
  }

  def userAllowedToDelete(record: Record, originalCreator: String): Boolean = {
    val editorAny = getEditor(record)
    val editor = if (editorAny == null) null else editorAny.toString
    val userNotAllowedToDelete = !editOptions.allowOthersToDelete &&
      originalCreator != editor && originalCreator != EditOptions.ESRI_ANONYMOUS && Validator.isNotBlank(originalCreator)
    !userNotAllowedToDelete
  }

  private def getEditor(record: scala.collection.Map[String, Any]): Any = {
    val editor = if (editOptions.useFeatureUser && editorField != null) {
      record.getOrElse(editorField, editOptions.username)
    } else {
      editOptions.username
    }

    getSourceFieldValueOrElse(record, editorSourceFieldExists, editOptions.editorSourceFieldName, editor)
  }

  private def getCreator(record: scala.collection.Map[String, Any]): Any = {
    val creator = if (editOptions.useFeatureUser && creatorField != null) {
      record.getOrElse(creatorField, editOptions.username)
    } else {
      editOptions.username
    }

    getSourceFieldValueOrElse(record, creatorSourceFieldExists, editOptions.creatorSourceFieldName, creator)
  }

  private def getCreationDate(record: scala.collection.Map[String, Any]): Any = {
    getSourceFieldValueOrElse(record, creationDateSourceFieldExists, editOptions.creationDateSourceFieldName, now)
  }

  private def getEditDate(record: scala.collection.Map[String, Any]): Any = {
    getSourceFieldValueOrElse(record, editDateSourceFieldExists, editOptions.editDateSourceFieldName, now)
  }

  private def getSourceFieldValueOrElse(record: scala.collection.Map[String, Any], sourceFieldExists: Boolean,
                                        sourceFieldName: String, defaultValue: Any): Any = {
    if (sourceFieldExists) {
      record.getOrElse(sourceFieldName, defaultValue)
    } else {
      defaultValue
    }
  }

  private def getEditor(record: Record): Any = {
    val editor = if (editOptions.useFeatureUser && editorField != null) {
      record.getOrDefault(editorField, editOptions.username)
    } else {
      editOptions.username
    }

    getSourceFieldValueOrElse(record, editorSourceFieldExists, editOptions.editorSourceFieldName, editor)
  }

  private def getCreator(record: Record): Any = {
    val creator = if (editOptions.useFeatureUser && creatorField != null) {
      record.getOrDefault(creatorField, editOptions.username)
    } else {
      editOptions.username
    }

    getSourceFieldValueOrElse(record, creatorSourceFieldExists, editOptions.creatorSourceFieldName, creator)
  }

  private def getCreationDate(record: Record): Any = {
    getSourceFieldValueOrElse(record, creationDateSourceFieldExists, editOptions.creationDateSourceFieldName, now)
  }

  private def getEditDate(record: Record): Any = {
    getSourceFieldValueOrElse(record, editDateSourceFieldExists, editOptions.editDateSourceFieldName, now)
  }

  private def getSourceFieldValueOrElse(record: Record, sourceFieldExists: Boolean, sourceFieldName: String,
                                        defaultValue: Any): Any = {
    if (sourceFieldExists) {
      record.getOrDefault(sourceFieldName, defaultValue)
    } else {
      defaultValue
    }
  }
}

object EditorHelper {
  def build(dataSource: DataSource, metadataProperties: Map[String, String],
            editOptions: EditOptions): EditorHelper = {

    lazy val now = getCurrentTime
    val editDateField = metadataProperties.getOrElse("editorTrackingEditDateField", null)
    val editorField = metadataProperties.getOrElse("editorTrackingEditorField", null)
    val creationDateField = metadataProperties.getOrElse("editorTrackingCreationDateField", null)
    val creatorField = metadataProperties.getOrElse("editorTrackingCreatorField", null)

    // Construct parameters when editor tracking fields are detected
    if (fieldExists(dataSource, editDateField) && fieldExists(dataSource, editorField) &&
      fieldExists(dataSource, creationDateField) && fieldExists(dataSource, creatorField)) {

      // Construct username field values when a username is available
      if (Validator.isNotBlank(editOptions.username)) {
        val fieldsForInserts = Map(editDateField -> now, editorField -> editOptions.username,
          creationDateField -> now, creatorField -> editOptions.username)
        val fieldsForUpdates = Map(editDateField -> now, editorField -> editOptions.username)

        EditorHelper(now, dataSource, editOptions, editDateField, editorField, creationDateField,
          creatorField, fieldsForInserts, fieldsForUpdates)
      } else {
        EditorHelper(now, dataSource, editOptions, editDateField, editorField, creationDateField, creatorField)
      }
    } else {
      EditorHelper(now, dataSource, editOptions)
    }
  }

  def fieldExists(dataSource: DataSource, fieldName: String): Boolean = {
    Validator.isNotBlank(fieldName) && dataSource.fieldExists(fieldName)
  }

  def getCurrentTime: String = {
    Record.toIso8601(System.currentTimeMillis)
  }
}
