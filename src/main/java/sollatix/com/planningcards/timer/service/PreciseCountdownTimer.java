/*
 * Counts down from a duration on a daemon Timer thread, calling onTick with the remaining
 * milliseconds at a fixed rate and onFinish once time runs out. The constructor builds the task,
 * start schedules it, and pause and stop cancel both the task and the timer.
 */
package sollatix.com.planningcards.timer.service;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PreciseCountdownTimer extends Timer {

  private long duration, period, initialDelay;

  private long startTime = -1;
  private boolean paused = false, stopped = false,
          started = false;
  private long remainingTime = 0;
  private TimerTask countdownTask;

  /**
   * Callback fired on regular interval.
   *
   * @param millisUntilFinished The amount of time until finished.
   */
  public abstract void onTick(long millisUntilFinished);

  /**
   * Callback fired when the time is up.
   */
  public abstract void onFinish();

  public PreciseCountdownTimer(long duration, long period) {
    this(duration, period, 0);  // an initial delay of zero
  }

  public PreciseCountdownTimer(long duration, long period, long initialDelay) {
    // Passing true makes the timer thread a daemon, so it does not keep the JVM alive.
    super("PreciseCountdown", true);
    this.initialDelay = initialDelay;
    this.period = period;
    this.duration = duration;

    countdownTask = createTask(duration);
  }

  private TimerTask createTask(final long duration) {
    return new TimerTask() {

      // Remaining time comes from scheduledExecutionTime rather than a tick count, so late runs do
      // not build up drift. With duration 10000 and period 1000, the first run ticks 10000, the
      // run at start+3000 ticks 7000, and the run at start+10000 reaches 0 and calls onFinish
      // instead of onTick.
      public void run() {
        if (startTime < 0 || paused) {
          startTime = scheduledExecutionTime();
          remainingTime = duration;
          paused = false;
        } else {
          remainingTime = duration - (scheduledExecutionTime() - startTime);
          if (remainingTime <= 0) {
            cancel();
            startTime = -1;
            onFinish();
            return;
          }
        }

        onTick(remainingTime);
      }
    };
  }

  /**
   * Returns the remainingTime computed by the last run, or 0 if no run has happened yet.
   */
  public long pause() {
    stopped = true;
    countdownTask.cancel();
    cancel();
    return remainingTime;
  }

  public void start() {
    started = true;
    this.scheduleAtFixedRate(countdownTask, initialDelay, this.period);
  }

  public void stop() {
    stopped = true;
    countdownTask.cancel();
    cancel();
  }

}
