package hk.gardetro.com.myh_love.dto;

/**
 * A language label for the profile editor.
 */
public class Comoile_Language {
    private String tv;

    public String getTv() {
        return tv;
    }

    public void setTv(String tv) {
        this.tv = tv;
    }
}
