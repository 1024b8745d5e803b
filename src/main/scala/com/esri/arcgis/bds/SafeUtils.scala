/*
 * Compares strings case-insensitively without throwing on null: two nulls are equal, and a single
 * null is not.
 */
package com.esri.arcgis.bds

object SafeUtils {

  def equalsIgnoreCase(str1: String, str2: String): Boolean = {
    if (str1 == null) str2 == null else str1.equalsIgnoreCase(str2)
  }

}
