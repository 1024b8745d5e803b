/*
 * Checks SafeCast lookups that read a key from a Scala or Java map, or convert a single value.
 * They fall back to a default or None when the key is absent, the value is null, blank or
 * unparsable, or an option wraps nothing.
 */
package com.esri.arcgis.bds

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class SafeCastTest {

  @Test def parsesOrFallsBack(): Unit = {
    assertEquals(42, SafeCast.asInt(Map("n" -> "42"), "n", 0))
    assertEquals(7L, SafeCast.asLong(Map("n" -> "x"), "n", 7L))
    assertEquals(5.0, SafeCast.asDouble(Map("n" -> 5), "n", 0.0))
    // 200 is outside the byte range, so the default comes back.
    assertEquals(1.toByte, SafeCast.anyAsByte("200", 1.toByte))
    assertEquals(3.toShort, SafeCast.asShort(Map[String, Any](), "n", 3.toShort))
    assertTrue(SafeCast.asBoolean(Map("b" -> "TRUE"), "b", false))
    // TRUE parses regardless of case, while yes falls back to the default.
    assertFalse(SafeCast.anyAsBoolean("yes", false))
  }

  @Test def unwrapsOptionsAndBlanks(): Unit = {
    // Nested Somes unwrap to the inner value.
    assertEquals(Some(9L), SafeCast.asLongOpt(Map("n" -> Some(Some("9"))), "n"))
    // Some(None) counts as missing.
    assertEquals(None, SafeCast.asIntOpt(Map("n" -> Some(None)), "n"))
    assertEquals(None, SafeCast.anyAsDoubleOpt("  "))
    // Numeric text with surrounding spaces is not trimmed, so it gives None.
    assertEquals(None, SafeCast.anyAsIntOpt(" 5 "))
    assertEquals("", SafeCast.asString(Map("s" -> ""), "s", "d"))
    assertEquals(None, SafeCast.asStringOpt(Map[String, Any](), "s"))
    // A non-primitive value such as an Option gives the default.
    assertEquals("d", SafeCast.primitiveAsString(Some(5), "d"))
    assertTrue(SafeCast.isPrimitive(5L))
    assertFalse(SafeCast.isPrimitive(Some(1)))
  }

  @Test def javaMapHoldingNull(): Unit = {
    val map = new java.util.HashMap[String, Any]()
    map.put("n", null)
    map.put("m", "12")
    // A key present with a null value behaves like an absent key.
    assertEquals(3, SafeCast.asInt(map, "n", 3))
    assertEquals(None, SafeCast.asBooleanOpt(map, "n"))
    assertEquals("d", SafeCast.asString(map, "n", "d"))
    assertEquals(Some(12.toByte), SafeCast.asByteOpt(map, "m"))
  }
}
