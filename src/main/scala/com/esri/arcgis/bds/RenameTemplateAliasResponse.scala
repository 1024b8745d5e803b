/*
 * Builds the result of renaming an alias within a template, either as a success with no failure
 * message or by copying the failed flag and message from a Response, and can convert it into a
 * GenericResponse.
 */
package com.esri.arcgis.bds

import scala.beans.BeanProperty

object RenameTemplateAliasResponse {

  def success(templateName: String, sourceAliasName: String, targetAliasName: String) = {
    new RenameTemplateAliasResponse(templateName, sourceAliasName, targetAliasName, hasFailed = false, null)
  }

  def fromResponse(templateName: String, sourceAliasName: String, targetAliasName: String, response: Response) = {
    new RenameTemplateAliasResponse(templateName, sourceAliasName, targetAliasName, response.hasFailed, response.failureMessage)
  }
}

case class RenameTemplateAliasResponse(
  @BeanProperty templateName: String,
  @BeanProperty sourceAliasName: String,
  @BeanProperty targetAliasName: String,
  @BeanProperty hasFailed: Boolean = false,
  @BeanProperty failureMessage: String = null) {

  /**
   * Only the failure state is carried over; the template and alias names are not part of the
   * GenericResponse.
   */
  def toGenericResponse(dataSourceName: String) = {
    new GenericResponse(dataSourceName, dataSourceName, hasFailed, failureMessage)
  }
}
