package sensor.sports.co.jp.markmap;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "sensor.sports.co.jp.markmap.pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Pro";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "4.0.18";
  public static final boolean PRO = true;
}
