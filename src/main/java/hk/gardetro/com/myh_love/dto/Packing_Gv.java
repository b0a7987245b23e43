/*
 * Wraps one String field with a plain getter and setter. The field stays null until setHader is
 * called.
 */
package hk.gardetro.com.myh_love.dto;

public class Packing_Gv {
    private String hader;

    public String getHader() {
        return hader;
    }

    public void setHader(String hader) {
        this.hader = hader;
    }
}
