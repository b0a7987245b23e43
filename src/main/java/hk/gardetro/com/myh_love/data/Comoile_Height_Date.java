/*
 * Builds the fixed list of height choices: six Comoile_Height entries, each pairing a range label
 * with the same compile_height_false mipmap image, returned in ascending order.
 */
package hk.gardetro.com.myh_love.data;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.dto.Comoile_Height;

import java.util.ArrayList;
import java.util.List;

/**
 * 身高集合数据
 */

public class Comoile_Height_Date {
    /**
     * Returns a new list of new entries on each call, so a caller that changes an entry or the
     * list does not affect later calls.
     */
    public List<Comoile_Height> Comoile_Height() {
        List<Comoile_Height> list = new ArrayList<>();

        // Bands cover below 160cm up to above 200cm; every entry gets the same image, so entries
        // differ only by their label.
        Comoile_Height comoile_height_one=new Comoile_Height();
        comoile_height_one.setTv_height("160cm以下");
        comoile_height_one.setImg_height(R.mipmap.compile_height_false);

        Comoile_Height comoile_height_two=new Comoile_Height();
        comoile_height_two.setTv_height("161-170cm");
        comoile_height_two.setImg_height(R.mipmap.compile_height_false);

        Comoile_Height comoile_height_three=new Comoile_Height();
        comoile_height_three.setTv_height("171-180cm");
        comoile_height_three.setImg_height(R.mipmap.compile_height_false);

        Comoile_Height comoile_height_four=new Comoile_Height();
        comoile_height_four.setTv_height("181-190cm");
        comoile_height_four.setImg_height(R.mipmap.compile_height_false);

        Comoile_Height comoile_height_five=new Comoile_Height();
        comoile_height_five.setTv_height("191-200cm");
        comoile_height_five.setImg_height(R.mipmap.compile_height_false);

        Comoile_Height comoile_height_six=new Comoile_Height();
        comoile_height_six.setTv_height("200cm以上");
        comoile_height_six.setImg_height(R.mipmap.compile_height_false);
        // Entries are added only after all six are built, in ascending order, so index 0 is the
        // lowest band and index 5 the highest.
        list.add(comoile_height_one);
        list.add(comoile_height_two);
        list.add(comoile_height_three);
        list.add(comoile_height_four);
        list.add(comoile_height_five);
        list.add(comoile_height_six);
        return list;
    }
}
