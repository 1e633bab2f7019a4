/*
 * Holds one message string, set once by the constructor.
 */
package sensor.sports.co.jp.markmap.lib;

public class AddEvent {
    public String message;

    public AddEvent(String message){
        this.message = message;
    }
}
