/*
 * Supplies four language options as Comoile_Language entries that carry only text: Mandarin first,
 * then three English level labels.
 */
package hk.gardetro.com.myh_love.data;

import hk.gardetro.com.myh_love.dto.Comoile_Language;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言集合数据
 */

public class Comoile_Language_Date {
    /**
     * Builds a new list on each call; unlike the height, weight and job data, no image is set on
     * these entries.
     */
    public List<Comoile_Language> comoile_language_dates() {

        List<Comoile_Language> list = new ArrayList<>();
        Comoile_Language comoile_language_one = new Comoile_Language();
        comoile_language_one.setTv("国语");
        list.add(comoile_language_one);

        Comoile_Language comoile_language_two = new Comoile_Language();
        comoile_language_two.setTv("英语四级");
        list.add(comoile_language_two);

        Comoile_Language comoile_language_three = new Comoile_Language();
        comoile_language_three.setTv("英语五级");
        list.add(comoile_language_three);

        Comoile_Language comoile_language_four = new Comoile_Language();
        comoile_language_four.setTv("英语六级");
        list.add(comoile_language_four);
        return list;
    }
}
