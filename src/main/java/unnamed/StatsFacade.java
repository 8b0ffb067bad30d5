/*
 * Exposes statistics through static getters. Each getter calls get() on the shared INSTANCE and
 * reads one accessor of the returned StatsData. get() delegates to a provider that the constructor
 * builds by wrapping a new StatsProviderImpl with Providers.ofInstance and then Providers.memoize.
 */
package unnamed;

public final class StatsFacade implements Provider<StatsData> {
  /**
   * The static getters only ever use this instance. The public constructor can still create
   * others, and each of those builds its own provider chain and its own StatsProviderImpl.
   */
  private static final StatsFacade INSTANCE = new StatsFacade();

  private final Provider<StatsData> statsProvider;

  /**
   * The provider chain is built once per instance and kept in a final field, so get() cannot
   * switch to a different provider later.
   */
  public StatsFacade() {
    Provider<StatsData> baseProvider = Providers.ofInstance(new StatsProviderImpl());
    this.statsProvider = Providers.memoize(baseProvider);
  }

  /**
   * Getter letters do not follow the accessor letters: getA reads statLowerK and getD reads statA.
   * Check each mapping here rather than inferring it from a name before moving or renaming
   * anything.
   */
  public static long getA() {
    return INSTANCE.get().statLowerK();
  }

  public static long getB() {
    return INSTANCE.get().statLowerQ();
  }

  public static long getC() {
    return INSTANCE.get().statLowerV();
  }

  public static long getD() {
    return INSTANCE.get().statA();
  }

  public static long getE() {
    return INSTANCE.get().statLowerJ();
  }

  public static long getF() {
    return INSTANCE.get().statLowerP();
  }

  public static long getG() {
    return INSTANCE.get().statLowerT();
  }

  public static long getH() {
    return INSTANCE.get().statLowerY();
  }

  public static long getI() {
    return INSTANCE.get().statF();
  }

  public static long getJ() {
    return INSTANCE.get().statLowerN();
  }

  public static long getLowerA() {
    return INSTANCE.get().statLowerR();
  }

  public static long getLowerB() {
    return INSTANCE.get().statG();
  }

  public static long getLowerC() {
    return INSTANCE.get().statLowerO();
  }

  public static long getLowerD() {
    return INSTANCE.get().statLowerW();
  }

  public static long getLowerE() {
    return INSTANCE.get().statB();
  }

  public static long getLowerF() {
    return INSTANCE.get().statE();
  }

  public static long getLowerG() {
    return INSTANCE.get().statLowerM();
  }

  public static long getLowerH() {
    return INSTANCE.get().statLowerU();
  }

  /**
   * getLowerI, getLowerO and getLowerP return String values; every other getter returns long.
   */
  public static String getLowerI() {
    return INSTANCE.get().statLowerZ();
  }

  public static long getLowerJ() {
    return INSTANCE.get().statD();
  }

  /**
   * getLowerL and getLowerM read primaryValue and secondaryValue rather than a stat accessor.
   */
  public static long getLowerL() {
    return INSTANCE.get().primaryValue();
  }

  public static long getLowerM() {
    return INSTANCE.get().secondaryValue();
  }

  public static long getLowerN() {
    return INSTANCE.get().statLowerA();
  }

  public static String getLowerO() {
    return INSTANCE.get().statLowerB();
  }

  public static String getLowerP() {
    return INSTANCE.get().statLowerD();
  }

  public static long getLowerQ() {
    return INSTANCE.get().statLowerE();
  }

  public static long getLowerR() {
    return INSTANCE.get().statLowerI();
  }

  public static long getLowerS() {
    return INSTANCE.get().statLowerF();
  }

  public static long getLowerT() {
    return INSTANCE.get().statLowerC();
  }

  public static long getLowerU() {
    return INSTANCE.get().statLowerG();
  }

  public static long getLowerV() {
    return INSTANCE.get().statLowerH();
  }

  public static long getLowerW() {
    return INSTANCE.get().statLowerL();
  }

  public static long getLowerX() {
    return INSTANCE.get().statLowerS();
  }

  public static long getLowerY() {
    return INSTANCE.get().statLowerX();
  }

  public static long getLowerZ() {
    return INSTANCE.get().statC();
  }

  /**
   * Every static getter calls this again on each read, so each read goes through
   * statsProvider.get() and gets whatever StatsData that provider returns at that moment.
   */
  @Override
  public final StatsData get() {
    return this.statsProvider.get();
  }
}
