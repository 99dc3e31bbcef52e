/*
 * Tracks one timed page session. start stamps the current time in milliseconds and arms the
 * session, and the first later pause or stop logs it once through PaymentHelper and
 * ValnezoSdkCore.
 */
package com.valnezo.sdk.image2;

import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.share.PaymentHelper;

import util.text.StringDecoder;

public class TrackingSession
{
  private final String pageId;
  public final Strategy config;
  private String timestamp;
  private boolean started = false;
  private boolean paused = false;
  private boolean stopped = false;

  public TrackingSession(Strategy config, String pageId) {
    this.config = config;
    this.pageId = pageId;
  }

  public void start() {
    this.started = true;
    this.paused = false;
    this.stopped = false;
    this.timestamp = String.valueOf(System.currentTimeMillis());
    flush();
  }

  public void pause() {
    this.paused = true;
    flush();
  }

  public void stop() {
    this.stopped = true;
    flush();
  }

  public String getTimestamp() {
    return this.timestamp;
  }

  private void flush()
  {
    // Logs only while armed and after a pause or stop, so the flush inside start does nothing.
    // Clearing started keeps repeated pause or stop calls silent until the next start.
    if ((this.started) && ((this.paused) || (this.stopped))) {
      PaymentHelper.logEvent(this.config.label, this.pageId, null, this.timestamp);
      // When both flags are set, the paused event name is chosen.
      ValnezoSdkCore.trackTimedEvent(this.config.label, this.paused ? StringDecoder.decode("") : StringDecoder.decode(""), this.pageId, null, this.timestamp);
      this.started = false;
      return;
    }
  }
}
