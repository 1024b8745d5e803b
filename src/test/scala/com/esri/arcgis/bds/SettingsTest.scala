/*
 * Checks how rolling-index, shrink and system-index settings are parsed from text, and the date
 * digits each rolling strategy produces. It also checks when client settings count as default or
 * as valid.
 */
package com.esri.arcgis.bds

import java.time.{Duration, LocalDateTime}

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class SettingsTest {

  @Test def indexSettingsFromText(): Unit = {
    // Matching ignores case but does not trim, and null or unmatched text gives Unknown.
    assertEquals(RollingIndexStrategy.Daily, RollingIndexStrategy.getRollingIndexStrategy("dAILY"))
    assertEquals(RollingIndexStrategy.Unknown, RollingIndexStrategy.getRollingIndexStrategy(" Daily"))
    assertEquals(RollingIndexStrategy.Unknown, RollingIndexStrategy.getRollingIndexStrategy(null))
    assertEquals(ShrinkStrategy.Shrink, ShrinkStrategy.getShrinkStrategy("SHRINK"))
    // An unmatched shrink text falls back to NoShrink.
    assertEquals(ShrinkStrategy.NoShrink, ShrinkStrategy.getShrinkStrategy("shrnk"))
    assertEquals(SystemIndexType.EditMetadata, SystemIndexType.fromString("editmetadata"))
    assertEquals(SystemIndexType.Unknown, SystemIndexType.fromString("oid "))
  }

  @Test def rollingIndexDigits(): Unit = {
    val date = LocalDateTime.of(2026, 12, 15, 7, 30)
    // For hour 07, hourly keeps year, month, day and hour digits; daily drops the hour, monthly
    // the day, and century keeps only the year.
    def format(strategy: RollingIndexStrategy) = strategy.toDateTimeFormatter.format(date)
    assertEquals("2026121507", format(RollingIndexStrategy.Hourly))
    assertEquals("20261215", format(RollingIndexStrategy.Daily))
    assertEquals("202612", format(RollingIndexStrategy.Monthly))
    assertEquals("2026", format(RollingIndexStrategy.Century))
  }

  @Test def clientSettingsDefaultAndLimits(): Unit = {
    assertTrue(ClientSettings.default.isDefault)
    assertFalse(ClientSettings().hasValidSettings)
    // One non-negative limit with -1 and null for the rest makes the settings valid and not
    // default; a duration alone with -1 limits also stops them being default.
    val limited = ClientSettings(10, -1, null)
    assertTrue(limited.hasValidSettings)
    assertFalse(limited.isDefault)
    assertFalse(ClientSettings(-1, -1, Duration.ofSeconds(5)).isDefault)
  }
}
