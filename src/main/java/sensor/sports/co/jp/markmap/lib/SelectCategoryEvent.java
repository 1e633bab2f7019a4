/*
 * Wraps one Category in an event object through a public field set by the constructor.
 */
package sensor.sports.co.jp.markmap.lib;

public class SelectCategoryEvent {
    public Category category;

    public SelectCategoryEvent(Category category) {
        this.category = category;
    }
}
