/*
 * Wraps a single String value with a getter and setter. The value is null until it is first set.
 */
package hk.gardetro.com.myh_love.dto;

public class Jointime {
    private String jointime;

    public String getJointime() {
        return jointime;
    }

    public void setJointime(String jointime) {
        this.jointime = jointime;
    }
}
