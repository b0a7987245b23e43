/*
 * Pairs an int with a String for one job entry. The accessors store and return the values with no
 * validation.
 */
package hk.gardetro.com.myh_love.dto;

public class Comoile_Job {
    private int img_job;
    /**
     * Null until its setter runs, and any String, including null, is accepted as is.
     */
    private String tv_job;

    public String getTv_job() {
        return tv_job;
    }

    public void setTv_job(String tv_job) {
        this.tv_job = tv_job;
    }

    public int getImg_job() {
        return img_job;
    }

    public void setImg_job(int img_job) {
        this.img_job = img_job;
    }
}
