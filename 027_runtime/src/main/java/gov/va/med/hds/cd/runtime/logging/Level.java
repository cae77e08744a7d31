package gov.va.med.hds.cd.runtime.logging;

/**
 * The levels of a log record, from the most to the least severe.
 */
public class Level {

  public static final Level FATAL = new Level("FATAL", 50000);
  public static final Level ERROR = new Level("ERROR", 40000);
  public static final Level WARNING = new Level("WARNING", 30000);
  public static final Level INFO = new Level("INFO", 20000);
  public static final Level DEBUG = new Level("DEBUG", 10000);

  private final String name;
  private final int value;

  private Level(String name, int value) {
    this.name = name;
    this.value = value;
  }

  /**
   * The higher, the more severe.
   */
  public int intValue() {
    return value;
  }

  public String toString() {
    return name;
  }
}
