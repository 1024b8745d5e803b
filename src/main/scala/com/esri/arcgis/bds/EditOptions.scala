package com.esri.arcgis.bds

import com.esri.arcgis.bds.util.Validator

object EditOptions {

  val ESRI_ANONYMOUS = "Esri_Anonymous"

  /**
   * Comma-separated list with no spaces; this is the default capabilities value.
   */
  val ALL_CAPABILITIES = "Query,Create,Update,Delete,Editing"

  /**
   * All fields other than userInfo keep their defaults, including ALL_CAPABILITIES and
   * UpsertMode.UpdateOrAppend.
   */
  def apply(username: String): EditOptions = EditOptions(UserInfo(username))

  /**
   * Same as apply(username).
   *
   * @param username username
   * @return EditOptions
   */
  def forAppend(username: String) = EditOptions(username)

  /**
   * No userInfo is set, so username is null and every allow* check returns true.
   */
  def forAppend(editorSourceFieldName: String,
                creatorSourceFieldName: String) =
    EditOptions(editorSourceFieldName = editorSourceFieldName, creatorSourceFieldName = creatorSourceFieldName)

  def forAppend(editDateSourceFieldName: String,
                editorSourceFieldName: String,
                creationDateSourceFieldName: String,
                creatorSourceFieldName: String) = EditOptions(editDateSourceFieldName = editDateSourceFieldName,
    editorSourceFieldName = editorSourceFieldName,
    creationDateSourceFieldName = creationDateSourceFieldName, creatorSourceFieldName = creatorSourceFieldName)

  def forUpsert(username: String,
                upsertTrackIdFieldName: String,
                upsertMode: UpsertMode) =
    EditOptions(userInfo = UserInfo(username), upsertTrackIdFieldName = upsertTrackIdFieldName, upsertMode = upsertMode)
}

/**
  *
  *
  * @param userInfo Information about the user performing the data update
  *                 Username, and their administrative status in the organization, and their privileges are specified.
  * @param capabilities The user can be restricted to specific editing capabilities.
  *                     Allows you to enable or disable editing capabilities such as create, update, delete, etc.
  * @param editorTrackingInfo Allows you to enable or disable editor tracking and ownership access control.
  * @param editDateSourceFieldName The name of the field in the source dataset containing the edit date.
  * @param editorSourceFieldName The name of the field in the source dataset containing the editor name.
  * @param creationDateSourceFieldName The name of the field in the source dataset containing the creation date.
  * @param creatorSourceFieldName The name of the field in the source dataset containing the creator name.
  * @param useFeatureUser Whether to determine edit user from a feature attribute
  * @param allowGeometryUpdates Whether feature updates in this edit session can
  *                             update the geometry.
  *                             When set to false, only attribute updates are allowed.
  * @param upsertTrackIdFieldName the field name to use for track ids for upserts
  * @param upsertMode Determines whether features with existing track ids are updated or replaced.
  * @param moveRecordsOnUpdate Only applies when upsertMode is set to UpsertMode.Replace
  *                            Determines whether or not the geometry of the features will change when
  *                            they are updated.
  */
case class EditOptions(@scala.beans.BeanProperty var userInfo: UserInfo = null,
                       @scala.beans.BeanProperty var capabilities: String = EditOptions.ALL_CAPABILITIES,
                       @scala.beans.BeanProperty var editorTrackingInfo: EditorTrackingInfo = null,
                       @scala.beans.BeanProperty var editDateSourceFieldName: String = null,
                       @scala.beans.BeanProperty var editorSourceFieldName: String = null,
                       @scala.beans.BeanProperty var creationDateSourceFieldName: String = null,
                       @scala.beans.BeanProperty var creatorSourceFieldName: String = null,
                       @scala.beans.BeanProperty var useFeatureUser: Boolean = false,
                       @scala.beans.BeanProperty var allowGeometryUpdates: Boolean = true,
                       @scala.beans.BeanProperty var upsertTrackIdFieldName: String = null,
                       @scala.beans.BeanProperty var upsertMode: UpsertMode = UpsertMode.UpdateOrAppend,
                       @scala.beans.BeanProperty var moveRecordsOnUpdate: Boolean = false) {

  /**
   * Taken from userInfo once, at construction. Replacing userInfo later through its setter leaves
   * username, adminOrOwner and privileges unchanged.
   */
  val username: String = if (userInfo != null) userInfo.username else null

  val adminOrOwner: Boolean = if (userInfo != null) userInfo.isAdminOrOwner else false

  val privileges: Array[String] = if (userInfo != null) userInfo.privileges else null

  /**
    * If the user has the trusted privilege, set useFeatureUser to true.
    */
  if (privileges != null && privileges.contains("features:admin:trusted")) {
    // Runs in the constructor, including on copy(). It only ever raises the flag, so a caller's
    // false is overridden when the trusted privilege is present; setUseFeatureUser can still clear
    // it afterwards.
    useFeatureUser = true
  }

  /**
   * Declared in the body rather than as a parameter, so this and the two flags below are left out
   * of equals, hashCode and toString, and copy() resets them to these defaults.
   */
  @scala.beans.BeanProperty var defaultValues: java.util.Map[String, Any] = new java.util.HashMap[String, Any]()

  @scala.beans.BeanProperty var enableDefaultValuesOnInsert: Boolean = true

  @scala.beans.BeanProperty var enableDefaultValuesOnUpdate: Boolean = false

  def enableEditorTracking: Boolean = EditorTrackingInfo.shouldEnableEditorTracking(editorTrackingInfo)

  def enableOwnershipAccessControl: Boolean = EditorTrackingInfo.shouldEnableOwnershipAccessControl(editorTrackingInfo)

  /**
   * Each allow* check grants access when there is no user (null userInfo or blank username) or the
   * user is admin or owner. Only otherwise does it defer to editorTrackingInfo.
   */
  def allowOthersToQuery: Boolean = {
    Validator.isBlank(username) ||
      adminOrOwner ||
      EditorTrackingInfo.shouldAllowOthersToQuery(editorTrackingInfo)
  }

  def allowOthersToUpdate: Boolean = {
    Validator.isBlank(username) ||
      adminOrOwner ||
      EditorTrackingInfo.shouldAllowOthersToUpdate(editorTrackingInfo)
  }

  def allowOthersToDelete: Boolean = {
    Validator.isBlank(username) ||
      adminOrOwner ||
      EditorTrackingInfo.shouldAllowOthersToDelete(editorTrackingInfo)
  }

  /**
   * Same rule as the allowOthers* checks, applied to anonymous users.
   */
  def allowAnonymousToQuery: Boolean = {
    Validator.isBlank(username) ||
      adminOrOwner ||
      EditorTrackingInfo.shouldAllowAnonymousToQuery(editorTrackingInfo)
  }

  def allowAnonymousToUpdate: Boolean = {
    Validator.isBlank(username) ||
      adminOrOwner ||
      EditorTrackingInfo.shouldAllowAnonymousToUpdate(editorTrackingInfo)
  }

  def allowAnonymousToDelete: Boolean = {
    Validator.isBlank(username) ||
      adminOrOwner ||
      EditorTrackingInfo.shouldAllowAnonymousToDelete(editorTrackingInfo)
  }
}
