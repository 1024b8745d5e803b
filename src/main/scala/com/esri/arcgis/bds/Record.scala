package com.esri.arcgis.bds

import java.time.Instant
import java.time.format.DateTimeFormatter

import org.json4s.JsonAST.JString
import org.json4s.CustomSerializer

object InstantToIso8601 extends CustomSerializer[Instant](format => (
  {
    // Instant.parse throws DateTimeParseException on text that is not an ISO-8601 instant.
    case JString(s) =>
      Instant.parse(s)
  },
  {
    case x: Instant =>
      JString(DateTimeFormatter.ISO_INSTANT.format(x))
  }
))
