/*
 * Wraps a mutable Java map of field values, and converts instants to and from ISO-8601 UTC text,
 * both directly and through a json4s serializer.
 */
package com.esri.arcgis.bds

import java.time.Instant
import java.time.format.DateTimeFormatter

import org.json4s.JsonAST.JString
import org.json4s.CustomSerializer

import scala.collection.JavaConverters._

/**
 * One feature's field values, by field name.
 */
class Record(val fields: java.util.Map[String, Any] = new java.util.HashMap[String, Any]()) {

  def has(name: String): Boolean = fields.containsKey(name)

  def set(name: String, value: Any): Unit = fields.put(name, value)

  /**
   * putAll overwrites any existing entries with the same names.
   */
  def setAll(values: Map[String, Any]): Unit = fields.putAll(values.asJava)

  def remove(name: String): Unit = fields.remove(name)

  /**
   * A name stored with a null value yields null, not the default.
   */
  def getOrDefault(name: String, default: Any): Any = fields.getOrDefault(name, default)
}

object Record {

  def toIso8601(millis: Long): String = toIso8601(Instant.ofEpochMilli(millis))

  /**
   * ISO-8601 text in UTC, as InstantToIso8601 writes it.
   */
  def toIso8601(instant: Instant): String = DateTimeFormatter.ISO_INSTANT.format(instant)
}

object InstantToIso8601 extends CustomSerializer[Instant](format => (
  {
    case JString(s) =>
      // Instant.parse throws DateTimeParseException on text it cannot read as an instant.
      Instant.parse(s)
  },
  {
    case x: Instant =>
      // For example, epoch millis 0 becomes 1970-01-01T00:00:00Z.
      JString(DateTimeFormatter.ISO_INSTANT.format(x))
  }
))
