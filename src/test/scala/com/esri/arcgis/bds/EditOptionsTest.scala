/*
 * Checks how EditOptions derives permissions from editor-tracking settings and from the user. It
 * also covers how a trusted privilege switches on the feature user, the upsert and append
 * factories, username normalization, tracking-field lookup and field-definition defaults.
 */
package com.esri.arcgis.bds

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class EditOptionsTest {

  /**
   * Turns ownership control on and grants others only query rights; the first test shares this
   * setting.
   */
  private val ownership = EditorTrackingInfo(enableEditorTracking = true, enableOwnershipAccessControl = true,
    allowOthersToQuery = true)

  @Test def permissionsUnderOwnershipControl(): Unit = {
    val plain = EditOptions(userInfo = UserInfo("bob"), editorTrackingInfo = ownership)
    assertTrue(plain.enableOwnershipAccessControl)
    assertTrue(plain.allowOthersToQuery)
    assertFalse(plain.allowOthersToUpdate)
    assertFalse(plain.allowOthersToDelete)
    assertFalse(plain.allowAnonymousToQuery)
    assertFalse(plain.allowAnonymousToUpdate)
    // An admin user gains delete rights for others and for anonymous users, even under ownership
    // control.
    val admin = EditOptions(userInfo = UserInfo("root", isAdmin = true), editorTrackingInfo = ownership)
    assertTrue(admin.allowOthersToDelete)
    assertTrue(admin.allowAnonymousToDelete)
    // With no user given, others may update despite ownership control.
    assertTrue(EditOptions(editorTrackingInfo = ownership).allowOthersToUpdate)
  }

  @Test def permissionsWithOwnershipControlOff(): Unit = {
    // With ownership control off, the allow flags read true, even allowOthersToDelete, which is
    // set false here.
    val trackingOnly = EditOptions(userInfo = UserInfo("bob"),
      editorTrackingInfo = EditorTrackingInfo(enableEditorTracking = true, allowOthersToDelete = false))
    assertTrue(trackingOnly.enableEditorTracking)
    assertFalse(trackingOnly.enableOwnershipAccessControl)
    assertTrue(trackingOnly.allowOthersToDelete)
    assertTrue(trackingOnly.allowAnonymousToUpdate)
    assertTrue(EditOptions("bob").allowOthersToUpdate)
  }

  @Test def trustedPrivilegeUpsertAndUsers(): Unit = {
    assertTrue(EditOptions(UserInfo("svc", Array("features:admin:trusted"))).useFeatureUser)
    assertFalse(EditOptions(UserInfo("bob", Array("features:user:edit"))).useFeatureUser)
    val upsert = EditOptions.forUpsert("bob", "trackId", UpsertMode.Replace)
    assertEquals(("bob", "trackId", UpsertMode.Replace), (upsert.username, upsert.upsertTrackIdFieldName, upsert.upsertMode))
    assertEquals(UpsertMode.UpdateOrAppend, EditOptions.forAppend("bob").upsertMode)
    // A blank username normalizes to the anonymous user name.
    assertEquals(EditOptions.ESRI_ANONYMOUS, UserInfo(" ").normalizedUsername)
    assertEquals("bob", UserInfo("bob").normalizedUsername)
    val editFields = EditorTrackingEditFieldsInfo("edited", "editor", "created", "creator")
    assertTrue(editFields.isEditorTrackingField("creator"))
    // Tracking-field lookup is case-sensitive.
    assertFalse(editFields.isEditorTrackingField("Creator"))
    // build copies the name into the second argument and sets the two trailing flags to true.
    assertEquals(ExtendedFieldDefinition("f", "f", false, true, true), ExtendedFieldDefinition.build("f", editable = false))
  }
}
