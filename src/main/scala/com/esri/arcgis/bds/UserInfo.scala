/*
 * Holds a user's name, privileges and admin or owner flags as mutable bean properties, plus
 * helpers for combined authority and a fallback name.
 */
package com.esri.arcgis.bds

import com.esri.arcgis.bds.util.Validator

import scala.beans.BeanProperty

case class UserInfo(@BeanProperty var username: String = null,
                    @BeanProperty var privileges: Array[String] = null,
                    @BeanProperty var isAdmin: Boolean = false,
                    @BeanProperty var isOwner: Boolean = false) {

  def isAdminOrOwner: Boolean = isAdmin || isOwner

  /**
   * A username that Validator.isBlank rejects is replaced by EditOptions.ESRI_ANONYMOUS; any other
   * username is returned unchanged.
   */
  def normalizedUsername: String = if (Validator.isBlank(username)) EditOptions.ESRI_ANONYMOUS else username

}
