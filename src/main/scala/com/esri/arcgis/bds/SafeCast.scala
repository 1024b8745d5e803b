/*
 * Converts loosely typed values, usually entries read from a Scala or Java map, into Long, Int,
 * Short, Byte, Double, Float, Boolean or String without throwing. For each numeric and Boolean
 * type, the map lookups treat a missing key and a null entry alike, then hand the value to an
 * anyAsX converter that either returns a default or yields an Option. A converter passes through a
 * value that already has the target type; any other value is turned into text by anyAsString,
 * which unwraps Options. That text is then parsed inside Try, and blank or unparseable text falls
 * back to the default or None. The blank and empty checks delegate to commons-lang3 StringUtils.
 */
package com.esri.arcgis.bds

import org.apache.commons.lang3.StringUtils

import scala.util.Try

/**
  * Convenience methods that attempt to convert the input to the desired type.
  */
object SafeCast {

  /**
   * getOrElse with null makes a missing key and a key stored as null both return default. For
   * example, Map("n" -> "42") gives 42, while Map("n" -> "x") gives default.
   */
  def asLong(map: Map[String, Any], key: String, default: Long): Long = {
    map.getOrElse(key, null) match {
      case null => default
      case any => anyAsLong(any, default)
    }
  }

  /**
   * getOrDefault(key, null) maps an absent key onto the same null case as a stored null, so both
   * return default.
   */
  def asLong(map: java.util.Map[String, Any], key: String, default: Long): Long = {
    map.getOrDefault(key, null) match {
      case null => default
      case any => anyAsLong(any, default)
    }
  }

  /**
   * Gives None when the key is missing, the value is null, or the text is blank or not a valid
   * Long.
   */
  def asLongOpt(map: Map[String, Any], key: String): Option[Long] = {
    map.getOrElse(key, null) match {
      case null => None
      case any => anyAsLongOpt(any)
    }
  }

  def asLongOpt(map: java.util.Map[String, Any], key: String): Option[Long] = {
    map.getOrDefault(key, null) match {
      case null => None
      case any => anyAsLongOpt(any)
    }
  }

  /**
   * Only a value that is already a Long is returned as is. A boxed Int 5 becomes "5" and then 5L,
   * and Some(7L) unwraps to "7". A Double 3.7 gives "3.7", which toLong rejects, so the result is
   * default. A null or None input becomes default.toString, which parses back to default.
   * Surrounding spaces make toLong fail, so " 42" also returns default.
   */
  def anyAsLong(any: Any, default: Long): Long = {
    any match {
      case long: Long => long
      case _ => anyAsString(any, default.toString) match {
        case str if isBlank(str) => default
        case str => Try(str.toLong).toOption.getOrElse(default)
      }
    }
  }

  /**
   * Passing null as the fallback means null or None inputs give null text, which isBlank treats as
   * blank, so they yield None.
   */
  def anyAsLongOpt(any: Any): Option[Long] = {
    any match {
      case long: Long => Option(long)
      case _ => anyAsString(any, null) match {
        case str if isBlank(str) => None
        case str => Try(str.toLong).toOption
      }
    }
  }

  def asInt(map: Map[String, Any], key: String, default: Int): Int = {
    map.getOrElse(key, null) match {
      case null => default
      case any => anyAsInt(any, default)
    }
  }

  def asInt(map: java.util.Map[String, Any], key: String, default: Int): Int = {
    map.getOrDefault(key, null) match {
      case null => default
      case any => anyAsInt(any, default)
    }
  }

  def asIntOpt(map: Map[String, Any], key: String): Option[Int] = {
    map.getOrElse(key, null) match {
      case null => None
      case any => anyAsIntOpt(any)
    }
  }

  def asIntOpt(map: java.util.Map[String, Any], key: String): Option[Int] = {
    map.getOrDefault(key, null) match {
      case null => None
      case any => anyAsIntOpt(any)
    }
  }

  /**
   * A Long input is not matched by the Int case, so it goes through text. 5L parses to 5, but
   * 3000000000L overflows Int and returns default.
   */
  def anyAsInt(any: Any, default: Int): Int = {
    any match {
      case int: Int => int
      case _ => anyAsString(any, default.toString) match {
        case str if isBlank(str) => default
        case str => Try(str.toInt).toOption.getOrElse(default)
      }
    }
  }

  /**
   * Parse failures, including values outside the Int range, become None instead of an exception.
   */
  def anyAsIntOpt(any: Any): Option[Int] = {
    any match {
      case int: Int => Option(int)
      case _ => anyAsString(any, null) match {
        case str if isBlank(str) => None
        case str => Try(str.toInt).toOption
      }
    }
  }

  def asShort(map: Map[String, Any], key: String, default: Short): Short = {
    map.getOrElse(key, null) match {
      case null => default
      case any => anyAsShort(any, default)
    }
  }

  def asShort(map: java.util.Map[String, Any], key: String, default: Short): Short = {
    map.getOrDefault(key, null) match {
      case null => default
      case any => anyAsShort(any, default)
    }
  }

  def asShortOpt(map: Map[String, Any], key: String): Option[Short] = {
    map.getOrElse(key, null) match {
      case null => None
      case any => anyAsShortOpt(any)
    }
  }

  def asShortOpt(map: java.util.Map[String, Any], key: String): Option[Short] = {
    map.getOrDefault(key, null) match {
      case null => None
      case any => anyAsShortOpt(any)
    }
  }

  /**
   * The Short range is -32768 to 32767, so "40000" fails toShort and yields default.
   */
  def anyAsShort(any: Any, default: Short): Short = {
    any match {
      case short: Short => short
      case _ => anyAsString(any, default.toString) match {
        case str if isBlank(str) => default
        case str => Try(str.toShort).toOption.getOrElse(default)
      }
    }
  }

  /**
   * Any non-Short value goes through text, so an Int 12 gives Some(12) and an Int 70000 gives
   * None.
   */
  def anyAsShortOpt(any: Any): Option[Short] = {
    any match {
      case short: Short => Option(short)
      case _ => anyAsString(any, null) match {
        case str if isBlank(str) => None
        case str => Try(str.toShort).toOption
      }
    }
  }

  def asByte(map: Map[String, Any], key: String, default: Byte): Byte = {
    map.getOrElse(key, null) match {
      case null => default
      case any => anyAsByte(any, default)
    }
  }

  def asByte(map: java.util.Map[String, Any], key: String, default: Byte): Byte = {
    map.getOrDefault(key, null) match {
      case null => default
      case any => anyAsByte(any, default)
    }
  }

  def asByteOpt(map: Map[String, Any], key: String): Option[Byte] = {
    map.getOrElse(key, null) match {
      case null => None
      case any => anyAsByteOpt(any)
    }
  }

  def asByteOpt(map: java.util.Map[String, Any], key: String): Option[Byte] = {
    map.getOrDefault(key, null) match {
      case null => None
      case any => anyAsByteOpt(any)
    }
  }

  /**
   * toByte accepts only -128 to 127, so an Int 200 becomes "200", fails, and returns default.
   */
  def anyAsByte(any: Any, default: Byte): Byte = {
    any match {
      case byte: Byte => byte
      case _ => anyAsString(any, default.toString) match {
        case str if isBlank(str) => default
        case str => Try(str.toByte).toOption.getOrElse(default)
      }
    }
  }

  def anyAsByteOpt(any: Any): Option[Byte] = {
    any match {
      case byte: Byte => Option(byte)
      case _ => anyAsString(any, null) match {
        case str if isBlank(str) => None
        case str => Try(str.toByte).toOption
      }
    }
  }

  def asDouble(map: Map[String, Any], key: String, default: Double): Double = {
    map.getOrElse(key, null) match {
      case null => default
      case any => anyAsDouble(any, default)
    }
  }

  def asDouble(map: java.util.Map[String, Any], key: String, default: Double): Double = {
    map.getOrDefault(key, null) match {
      case null => default
      case any => anyAsDouble(any, default)
    }
  }

  def asDoubleOpt(map: Map[String, Any], key: String): Option[Double] = {
    map.getOrElse(key, null) match {
      case null => None
      case any => anyAsDoubleOpt(any)
    }
  }

  def asDoubleOpt(map: java.util.Map[String, Any], key: String): Option[Double] = {
    map.getOrDefault(key, null) match {
      case null => None
      case any => anyAsDoubleOpt(any)
    }
  }

  /**
   * Other numeric types convert through their text. An Int 3 gives "3", which parses to 3.0, and a
   * Float 1.5f gives 1.5.
   */
  def anyAsDouble(any: Any, default: Double): Double = {
    any match {
      case double: Double => double
      case _ => anyAsString(any, default.toString) match {
        case str if isBlank(str) => default
        case str => Try(str.toDouble).toOption.getOrElse(default)
      }
    }
  }

  def anyAsDoubleOpt(any: Any): Option[Double] = {
    any match {
      case double: Double => Option(double)
      case _ => anyAsString(any, null) match {
        case str if isBlank(str) => None
        case str => Try(str.toDouble).toOption
      }
    }
  }

  def asFloat(map: Map[String, Any], key: String, default: Float): Float = {
    map.getOrElse(key, null) match {
      case null => default
      case any => anyAsFloat(any, default)
    }
  }

  def asFloat(map: java.util.Map[String, Any], key: String, default: Float): Float = {
    map.getOrDefault(key, null) match {
      case null => default
      case any => anyAsFloat(any, default)
    }
  }

  def asFloatOpt(map: Map[String, Any], key: String): Option[Float] = {
    map.getOrElse(key, null) match {
      case null => None
      case any => anyAsFloatOpt(any)
    }
  }

  def asFloatOpt(map: java.util.Map[String, Any], key: String): Option[Float] = {
    map.getOrDefault(key, null) match {
      case null => None
      case any => anyAsFloatOpt(any)
    }
  }

  /**
   * A Double goes through its text and is narrowed, so 0.1 becomes "0.1" and then the nearest
   * Float.
   */
  def anyAsFloat(any: Any, default: Float): Float = {
    any match {
      case float: Float => float
      case _ => anyAsString(any, default.toString) match {
        case str if isBlank(str) => default
        case str => Try(str.toFloat).toOption.getOrElse(default)
      }
    }
  }

  def anyAsFloatOpt(any: Any): Option[Float] = {
    any match {
      case float: Float => Option(float)
      case _ => anyAsString(any, null) match {
        case str if isBlank(str) => None
        case str => Try(str.toFloat).toOption
      }
    }
  }

  def asBoolean(map: Map[String, Any], key: String, default: Boolean): Boolean = {
    map.getOrElse(key, null) match {
      case null => default
      case any => anyAsBoolean(any, default)
    }
  }

  def asBoolean(map: java.util.Map[String, Any], key: String, default: Boolean): Boolean = {
    map.getOrDefault(key, null) match {
      case null => default
      case any => anyAsBoolean(any, default)
    }
  }

  def asBooleanOpt(map: Map[String, Any], key: String): Option[Boolean] = {
    map.getOrElse(key, null) match {
      case null => None
      case any => anyAsBooleanOpt(any)
    }
  }

  def asBooleanOpt(map: java.util.Map[String, Any], key: String): Option[Boolean] = {
    map.getOrDefault(key, null) match {
      case null => None
      case any => anyAsBooleanOpt(any)
    }
  }

  /**
   * toBoolean accepts only "true" or "false", in any letter case. Inputs such as "1" or "yes"
   * throw inside Try and return default.
   */
  def anyAsBoolean(any: Any, default: Boolean): Boolean = {
    any match {
      case boolean: Boolean => boolean
      case _ => anyAsString(any, default.toString) match {
        case str if isBlank(str) => default
        case str => Try(str.toBoolean).toOption.getOrElse(default)
      }
    }
  }

  /**
   * For a Boolean target, numeric flags such as 0 or 1 yield None.
   */
  def anyAsBooleanOpt(any: Any): Option[Boolean] = {
    any match {
      case boolean: Boolean => Option(boolean)
      case _ => anyAsString(any, null) match {
        case str if isBlank(str) => None
        case str => Try(str.toBoolean).toOption
      }
    }
  }

  /**
   * A missing key, a stored null and a stored None all end up as default. Any other value uses its
   * toString, so 42 gives "42".
   */
  def asString(map: Map[String, Any], key: String, default: String): String = {
    anyAsString(map.getOrElse(key, default), default)
  }

  def asString(map: Map[String, Any], key: String): String = {
    asString(map, key, null)
  }

  /**
   * Returns None only when the lookup resolves to null. An empty string stays Some("").
   */
  def asStringOpt(map: Map[String, Any], key: String): Option[String] = {
    Option(asString(map, key))
  }

  /**
   * getOrDefault supplies default only for an absent key. A key stored as null is still turned
   * into default by anyAsString.
   */
  def asString(map: java.util.Map[String, Any], key: String, default: String): String = {
    anyAsString(map.getOrDefault(key, default), default)
  }

  def asString(map: java.util.Map[String, Any], key: String): String = {
    asString(map, key, null)
  }

  def asStringOpt(map: java.util.Map[String, Any], key: String): Option[String] = {
    Option(asString(map, key))
  }

  // Unwraps nested Options; empty or null values fall back to the default
  def anyAsString(any: Any, default: String): String = {
    // Nested Somes are unwrapped recursively, so Some(Some(5)) gives "5". None and null give
    // default.
    any match {
      case Some(nested: Any) => anyAsString(nested, default)
      case null | None | Some(null) => default
      case anyVal => anyValAsString(anyVal, default)
    }
  }

  /**
   * Returns null for null or None, which is the signal the Opt converters check with isBlank.
   */
  def anyAsString(any: Any): String = {
    anyAsString(any, null)
  }

  /**
   * Every non-null value uses toString, including collections and case classes, so List(1) gives
   * "List(1)".
   */
  private def anyValAsString(anyVal: Any, default: String): String = {
    anyVal match {
      case null => default
      case any => any.toString
    }
  }

  /**
   * Non-primitive inputs, for example List(1), return default, while 7 gives "7" and "a" gives
   * "a".
   */
  def primitiveAsString(primitive: Any, default: String): String = {
    if (isPrimitive(primitive)) {
      anyValAsString(primitive, default)
    } else default
  }

  /**
   * Boxed JVM numbers, Char and Boolean match these type patterns, and String is counted as
   * primitive too. Null matches none of them and falls through to false, as do Unit and every
   * other reference type.
   */
  def isPrimitive(any: Any): Boolean = {
    any match {
      case _: Byte | _: Short | _: Int | _: Long | _: Float | _: Double | _: Boolean | _: Char | _: String => true
      case _: Unit => false
      case _: AnyRef => false
      case _ => false
    }
  }

  /**
   * True only for null or "". A whitespace string such as " " counts as non-empty.
   */
  def isEmpty(str: String): Boolean = {
    StringUtils.isEmpty(str)
  }

  def isNotEmpty(str: String): Boolean = {
    StringUtils.isNotEmpty(str)
  }

  /**
   * isBlank also treats whitespace-only text as blank, so every converter maps "   " to its
   * default or None.
   */
  def isBlank(str: String): Boolean = {
    StringUtils.isBlank(str)
  }

  def isNotBlank(str: String): Boolean = {
    StringUtils.isNotBlank(str)
  }

}
