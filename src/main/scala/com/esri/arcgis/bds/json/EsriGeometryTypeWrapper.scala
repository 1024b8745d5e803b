package com.esri.arcgis.bds.json

import com.esri.arcgis.bds.EsriGeometryType
import com.esri.core.geometry.Geometry

object EsriGeometryTypeWrapper {
  def apply(geometryType: Geometry.Type): EsriGeometryTypeWrapper = {
    val esriGeometryType = EsriGeometryType.fromGeometryType(geometryType)
    new EsriGeometryTypeWrapper(esriGeometryType)
  }
}

/**
  * GeometryType wrapper for Json conversion
  */
case class EsriGeometryTypeWrapper(esriGeometryType: EsriGeometryType) {

  /**
    * Converts this object to Json string
    *
    * @return Json
    */
  def toJson: String = {
    // Returns the wrapped type's name as is; no quotes or escaping are added here.
    esriGeometryType.name
  }

}
