/*
 * Holds one shared Otto Bus, created when the class loads and returned by get().
 */
package sensor.sports.co.jp.markmap.lib;

import com.squareup.otto.Bus;

public class BusHolder {

    private static Bus sBus = new Bus();

    /**
     * OTTOクラス取得
     */
    public static Bus get(){
        return sBus;
    }
}
