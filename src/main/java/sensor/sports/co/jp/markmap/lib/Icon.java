/*
 * Plain holder for one icon row; height and width aren't stored.
 */
package sensor.sports.co.jp.markmap.lib;

public class Icon {
    public int id;
    public String name;
    public int size;
    public int height;
    public int width;
    public String drawable;
}
