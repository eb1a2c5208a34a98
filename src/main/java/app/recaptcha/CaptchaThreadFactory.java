/*
 * Creates daemon threads named from a fixed prefix, with an optional number taken from a counter
 * the caller passes in and may share with other code.
 */
package app.recaptcha;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Фабрика фоновых потоков
 */

public final class CaptchaThreadFactory implements ThreadFactory {

  public final int namingMode = 1;
  public final String threadNamePrefix = "reCaptcha";

  public final AtomicInteger threadCounter;

  public CaptchaThreadFactory(AtomicInteger threadNumber) {

    this.threadCounter = threadNumber;
  }

  @Override public final Thread newThread (Runnable r) {

    // With namingMode fixed at 1, every thread is named just reCaptcha. Any other mode would add
    // the incremented counter, for example reCaptcha-3 when the counter was at 2.
    String threadName = this.namingMode != 1 ? (this.threadNamePrefix + '-') + threadCounter.incrementAndGet() : this.threadNamePrefix;
    Thread thread = new Thread (r, threadName);
    thread.setDaemon (true);
    return thread;
  }
}
