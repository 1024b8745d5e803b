/*
 * Checks that a failure in a wrapped response carries into rename and alias responses.
 * toGenericResponse reports its argument as both source and target, whatever names the rename
 * held.
 */
package com.esri.arcgis.bds

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class RenameTemplateResponseTest {

  @Test def failureIsHandedOn(): Unit = {
    val failed = GenericResponse("old", "new", hasFailed = true, failureMessage = "alias exists")
    val rename = RenameTemplateResponse.fromResponse("old", "new", failed)
    // The old and new names are replaced by the argument, while the failure flag and message
    // survive both wraps.
    assertEquals(GenericResponse("parcels", "parcels", true, "alias exists"), rename.toGenericResponse("parcels"))
    val alias = RenameTemplateAliasResponse.fromResponse("template", "a1", "a2", rename.toGenericResponse("parcels"))
    assertEquals(GenericResponse("parcels", "parcels", true, "alias exists"), alias.toGenericResponse("parcels"))
    assertEquals(GenericResponse("parcels", "parcels", false, null),
      RenameTemplateAliasResponse.success("template", "a1", "a2").toGenericResponse("parcels"))
    assertFalse(RenameTemplateResponse.success("old", "new").toGenericResponse("parcels").hasFailed)
  }
}
