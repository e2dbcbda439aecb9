/*
 * Controls a playback lifecycle and accepts Runnables to post.
 */
package com.chartboost.sdk.impl;

public interface PlaybackController {
  void start();

  void cancel();

  void pause();

  void post(Runnable runnable);

  void stop();
}
