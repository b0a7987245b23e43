/*
 * Pairs a city's display name with its pinyin; both fields are public, and getPinyi returns the
 * pinyin field.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * 城市：名字和拼音，城市选择列表用
 */
public class City {
    public String name;//城市名
    public String pinyin;//城市拼音

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyin;
    }
}
