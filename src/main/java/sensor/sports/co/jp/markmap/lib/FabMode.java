/*
 * Three int mode values: DEFAULT 0, SELECT 1 and NEW 2.
 */
package sensor.sports.co.jp.markmap.lib;

/**
 * FAB Mode
 */
public class FabMode {

    public static final int DEFAULT = 0;

    public static final int SELECT = 1;

    public static final int NEW = 2;
}
