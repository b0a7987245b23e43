/*
 * Holds one record's values in public, mutable fields, with no methods or checks.
 */
package hk.gardetro.com.myh_love.get_photo;

public class MyBean {
	public String name;
	public String time;
	public String avator;
	public String content;
	public String[] urls;
	public int id;
}
