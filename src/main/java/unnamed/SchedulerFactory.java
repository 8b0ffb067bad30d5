/*
 * Builds Scheduler objects from five providers: a wall clock, a monotonic clock, the scheduler
 * config, and two values of types o and q from the jobscheduling package. Each get call asks every
 * provider for a value and builds a new Scheduler from them, so nothing is cached between calls.
 * create and newInstance are static shortcuts that build the factory or a Scheduler directly.
 */
package unnamed;

public final class SchedulerFactory implements Factory<Scheduler> {
  private final Provider2<Clock> wallClock;

  private final Provider2<Clock> monotonicClock;

  private final Provider2<SchedulerConfig> schedulerConfig;

  private final Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.o> jobInfoScheduler;

  private final Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.q> jobInfoTracker;

  public SchedulerFactory(
      Provider2<Clock> wallClockProvider,
      Provider2<Clock> monotonicClockProvider,
      Provider2<SchedulerConfig> schedulerConfigProvider,
      Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.o> jobInfoSchedulerProvider,
      Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.q> jobInfoTrackerProvider) {
    this.wallClock = wallClockProvider;
    this.monotonicClock = monotonicClockProvider;
    this.schedulerConfig = schedulerConfigProvider;
    this.jobInfoScheduler = jobInfoSchedulerProvider;
    this.jobInfoTracker = jobInfoTrackerProvider;
  }

  @Override
  public Scheduler get() {
    // The two clocks share one type, so argument order alone tells them apart: wall clock first,
    // then monotonic.
    return newInstance(
        wallClock.get(),
        monotonicClock.get(),
        schedulerConfig.get(),
        jobInfoScheduler.get(),
        jobInfoTracker.get());
  }

  public static SchedulerFactory create(
      Provider2<Clock> wallClockProvider,
      Provider2<Clock> monotonicClockProvider,
      Provider2<SchedulerConfig> schedulerConfigProvider,
      Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.o> jobInfoSchedulerProvider,
      Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.q> jobInfoTrackerProvider) {
    // Same as calling the constructor; the providers are stored and not called until get.
    return new SchedulerFactory(wallClockProvider, monotonicClockProvider, schedulerConfigProvider, jobInfoSchedulerProvider, jobInfoTrackerProvider);
  }

  public static Scheduler newInstance(
      Clock wallClock,
      Clock monotonicClock,
      SchedulerConfig schedulerConfig,
      com.google.android.datatransport.runtime.scheduling.jobscheduling.o jobInfoScheduler,
      com.google.android.datatransport.runtime.scheduling.jobscheduling.q jobInfoTracker) {
    // Builds directly from ready values, with no providers involved.
    return new Scheduler(wallClock, monotonicClock, schedulerConfig, jobInfoScheduler, jobInfoTracker);
  }
}
