/*
 * Holds the settings a layer's service definition uses for editor tracking, edit-record field
 * names, indexes and per-field flags. Each instance should* method grants its permission unless
 * both editor tracking and ownership access control are on; only then does the matching allow flag
 * decide. The companion wrappers add null handling, treating a missing info as tracking off with
 * every permission granted. LayerDefinitionIndex gets its JSON support through Json4sLike and
 * Json4sLikable.
 */
package com.esri.arcgis.bds

import scala.beans.BeanProperty

import com.esri.arcgis.bds.json.{Json4sLike, Json4sLikable}

case class EditorTrackingInfo(@BeanProperty var enableEditorTracking: Boolean = false,
                              @BeanProperty var enableOwnershipAccessControl: Boolean = false,
                              @BeanProperty var allowOthersToQuery: Boolean = false,
                              @BeanProperty var allowOthersToUpdate: Boolean = false,
                              @BeanProperty var allowOthersToDelete: Boolean = false,
                              @BeanProperty var allowAnonymousToQuery: Boolean = false,
                              @BeanProperty var allowAnonymousToUpdate: Boolean = false,
                              @BeanProperty var allowAnonymousToDelete: Boolean = false) {
  /**
   * Ownership control takes effect only together with editor tracking; with
   * enableOwnershipAccessControl true but tracking false, this returns false.
   */
  def shouldEnableOwnershipAccessControl =
    (enableEditorTracking && enableOwnershipAccessControl)
  /**
   * For example, tracking on, ownership on and allowOthersToQuery false gives false, while turning
   * either of the first two off gives true whatever the allow flag says. The five methods below
   * follow the same rule.
   */
  def shouldAllowOthersToQuery =
    (!enableEditorTracking || !enableOwnershipAccessControl || allowOthersToQuery)
  def shouldAllowOthersToUpdate =
    (!enableEditorTracking || !enableOwnershipAccessControl || allowOthersToUpdate)
  def shouldAllowOthersToDelete =
    (!enableEditorTracking || !enableOwnershipAccessControl || allowOthersToDelete)
  def shouldAllowAnonymousToQuery =
    (!enableEditorTracking || !enableOwnershipAccessControl || allowAnonymousToQuery)
  def shouldAllowAnonymousToUpdate =
    (!enableEditorTracking || !enableOwnershipAccessControl || allowAnonymousToUpdate)
  def shouldAllowAnonymousToDelete =
    (!enableEditorTracking || !enableOwnershipAccessControl || allowAnonymousToDelete)
}

object EditorTrackingInfo {

  /**
   * Every flag is false, so ownership control is off and every should* permission method returns
   * true.
   */
  def default = EditorTrackingInfo()

  /**
   * A null info counts as tracking off.
   */
  def shouldEnableEditorTracking(info: EditorTrackingInfo) =
    (info != null && info.enableEditorTracking)

  def shouldEnableOwnershipAccessControl(info: EditorTrackingInfo) =
    (info != null && info.shouldEnableOwnershipAccessControl)

  /**
   * A null info grants the permission, matching an info with tracking off; every permission
   * wrapper below does the same.
   */
  def shouldAllowOthersToQuery(info: EditorTrackingInfo) =
    (info == null || info.shouldAllowOthersToQuery)

  def shouldAllowOthersToUpdate(info: EditorTrackingInfo) =
    (info == null || info.shouldAllowOthersToUpdate)

  def shouldAllowOthersToDelete(info: EditorTrackingInfo) =
    (info == null || info.shouldAllowOthersToDelete)

  def shouldAllowAnonymousToQuery(info: EditorTrackingInfo) =
    (info == null || info.shouldAllowAnonymousToQuery)

  def shouldAllowAnonymousToUpdate(info: EditorTrackingInfo) =
    (info == null || info.shouldAllowAnonymousToUpdate)

  def shouldAllowAnonymousToDelete(info: EditorTrackingInfo) =
    (info == null || info.shouldAllowAnonymousToDelete)
}

case class EditorTrackingEditFieldsInfo(@BeanProperty var editDateField: String = "",
                                        @BeanProperty var editorField: String = "",
                                        @BeanProperty var creationDateField: String = "",
                                        @BeanProperty var creatorField: String = "") {
  /**
   * The match uses ==, so it is exact and case-sensitive, and a null fieldName does not throw.
   */
  def isEditorTrackingField(fieldName: String) =
    (fieldName == editDateField || fieldName == editorField ||
      fieldName == creationDateField || fieldName == creatorField)
}

object EditorTrackingEditFieldsInfo {

  def default = EditorTrackingEditFieldsInfo()
}

/**
 * A new index is ascending and unique unless told otherwise.
 */
case class LayerDefinitionIndex(name: String, fields: String, isAscending: Boolean = true,
                                isUnique: Boolean = true, description: String = "") extends Json4sLike

object LayerDefinitionIndex extends Json4sLikable[LayerDefinitionIndex]

case class ExtendedFieldDefinition(@BeanProperty var name: String, @BeanProperty var alias: String,
                                   @BeanProperty var editable: Boolean = true,
                                   @BeanProperty var nullable: Boolean = true,
                                   @BeanProperty var visible: Boolean = true)

object ExtendedFieldDefinition {

  /**
   * The alias is set to the name itself.
   */
  def build(name: String, editable: Boolean = true, nullable: Boolean = true,
            visible: Boolean = true): ExtendedFieldDefinition = {
    ExtendedFieldDefinition(name, name, editable, nullable, visible)
  }
}
