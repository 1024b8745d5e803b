/*
 * Builds the result of renaming a template from its source and target names, either marked
 * successful with a null failure message or taking hasFailed and failureMessage from a Response.
 */
package com.esri.arcgis.bds

import scala.beans.BeanProperty

object RenameTemplateResponse {
  def success(sourceName: String, targetName: String) = {
    new RenameTemplateResponse(sourceName, targetName, hasFailed = false, null)
  }

  def fromResponse(sourceName: String, targetName: String, response: Response) = {
    new RenameTemplateResponse(sourceName, targetName, response.hasFailed, response.failureMessage)
  }
}

case class RenameTemplateResponse(@BeanProperty sourceName: String,
                                  @BeanProperty targetName: String,
                                  @BeanProperty hasFailed: Boolean = false,
                                  @BeanProperty failureMessage: String = null) {

  /**
   * The source and target names are not carried into the GenericResponse.
   */
  def toGenericResponse(dataSourceName: String) = {
    new GenericResponse(dataSourceName, dataSourceName, hasFailed, failureMessage)
  }
}
