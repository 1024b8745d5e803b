/*
 * Checks Validator rules for service, data source, alias and portal item names, service types,
 * URIs and replacement tokens. It also checks the whitespace compaction, label and
 * null-normalization helpers.
 */
package com.esri.arcgis.bds.util

import com.esri.arcgis.bds.ServiceType
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class ValidatorTest {

  @Test def serviceNamesForServerAndPortal(): Unit = {
    // When the second argument is true, the rules are stricter: the hyphen passes with false but
    // not with true.
    assertTrue(Validator.isValidArcGISServiceName("Parcels_2026-a", false))
    assertFalse(Validator.isValidArcGISServiceName("Parcels_2026-a", true))
    // A name containing featureserver is refused.
    assertFalse(Validator.isValidArcGISServiceName("myfeatureserverdata", false))
    assertFalse(Validator.isValidArcGISServiceName("a@b", false))
    assertFalse(Validator.isValidArcGISServiceName("", false))
    // The length limit is 120 characters, inclusive.
    assertTrue(Validator.isValidArcGISServiceName("a" * 120, false))
    assertFalse(Validator.isValidArcGISServiceName("a" * 121, false))
    // With true, the hyphen becomes an underscore; with false, the hyphen stays and the slash
    // becomes an underscore.
    assertEquals("a_b c", Validator.normalizeArcGISServiceName("a-b c", true))
    assertEquals("a-b_c", Validator.normalizeArcGISServiceName("a-b/c", false))
    // Null passes through as null.
    assertNull(Validator.normalizeArcGISServiceName(null, false))
  }

  @Test def nameCharacterSetsAndServiceTypes(): Unit = {
    assertFalse(Validator.isValidGenericServiceName("a!b"))
    // Data source names accept ! but not spaces.
    assertTrue(Validator.isValidDataSourceName("a!b"))
    assertFalse(Validator.isValidDataSourceName("a b"))
    // Alias names accept @ but not a slash or empty text.
    assertTrue(Validator.isValidESAliasName("a@b"))
    assertFalse(Validator.isValidESAliasName("a/b"))
    assertFalse(Validator.isValidESAliasName(""))
    assertTrue(Validator.isValidPortalItemId("x"))
    assertFalse(Validator.isValidPortalItemId(""))
    // Service type text is parsed regardless of case; featureserver is a valid type and
    // SceneServer is not.
    assertTrue(Validator.isValidServiceType(ServiceType.fromString("featureserver")))
    assertFalse(Validator.isValidServiceType(ServiceType.fromString("SceneServer")))
  }

  @Test def urisAndReplacementTokens(): Unit = {
    // A single character or a trailing space fails, while an inner space passes.
    assertTrue(Validator.isValidUri("data/parcels?year=2026"))
    assertTrue(Validator.isValidUri("a b"))
    assertFalse(Validator.isValidUri("a"))
    assertFalse(Validator.isValidUri("ab "))
    assertTrue(Validator.hasReplacementToken("x${name}y"))
    // An empty name between the braces is not a token, and null gives false.
    assertFalse(Validator.hasReplacementToken("${}"))
    assertFalse(Validator.hasReplacementToken(null))
  }

  @Test def spacesLabelsAndQuoting(): Unit = {
    // Runs of spaces collapse to one and the ends are trimmed; null gives empty text, and blank
    // text gives the default when one is passed.
    assertEquals("a b", Validator.compactSpaces("  a   b "))
    assertEquals("", Validator.compactSpaces(null))
    assertEquals("d", Validator.compactSpaces("   ", "d"))
    // compactWhiteSpaces also collapses tabs, and removeWhiteSpacesToEmpty strips every whitespace
    // character.
    assertEquals("a b", Validator.compactWhiteSpaces("\ta  b\t"))
    assertEquals("ab", Validator.removeWhiteSpacesToEmpty(" a\tb\r\n"))
    assertEquals("label", Validator.normalizeLabel("label", "name"))
    // A blank label falls back to the name; with both null, the result is 36 characters long.
    assertEquals("name", Validator.normalizeLabel(" ", "name"))
    assertEquals(36, Validator.normalizeLabel(null, null).length)
    // Blank text becomes the text null, and other text is wrapped in double quotes.
    assertEquals("null", Validator.normalizeToNull(" "))
    assertEquals("\"abc\"", Validator.normalizeToNull("abc"))
  }
}
