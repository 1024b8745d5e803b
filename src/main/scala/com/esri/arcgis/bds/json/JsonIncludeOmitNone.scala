package com.esri.arcgis.bds.json

/**
  * Filters out properties whose values are None
  */
class JsonIncludeOmitNone() {
  /**
   * Jackson compares each property value against this filter with equals; true means omit, so only
   * None is dropped and null is still written.
   */
  override def equals(other: Any): Boolean = other == None
}
