/*
 * Supplies five weight bands as Comoile_Weight entries, each a label with the shared
 * compile_height_false mipmap image, returned in ascending order.
 */
package hk.gardetro.com.myh_love.data;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.dto.Comoile_Weight;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重集合数据
 */

public class Comoile_Weight_Date {
    /**
     * Each call builds new entries and a new list.
     */
    public List<Comoile_Weight> Comoile_Weight() {
        List<Comoile_Weight> list = new ArrayList<>();
        // Bands run from below 45kg through 46-55, 56-65 and 66-75kg to above 76kg; each entry
        // gets the same image, so only the labels tell them apart.
        Comoile_Weight comoile_weight_one = new Comoile_Weight();
        comoile_weight_one.setTv_weight("45kg以下");
        comoile_weight_one.setImg_weight(R.mipmap.compile_height_false);

        Comoile_Weight comoile_weight_two = new Comoile_Weight();
        comoile_weight_two.setTv_weight("46-55kg");
        comoile_weight_two.setImg_weight(R.mipmap.compile_height_false);

        Comoile_Weight comoile_weight_three = new Comoile_Weight();
        comoile_weight_three.setTv_weight("56-65kg");
        comoile_weight_three.setImg_weight(R.mipmap.compile_height_false);

        Comoile_Weight comoile_weight_four = new Comoile_Weight();
        comoile_weight_four.setTv_weight("66-75kg");
        comoile_weight_four.setImg_weight(R.mipmap.compile_height_false);

        Comoile_Weight comoile_weight_five = new Comoile_Weight();
        comoile_weight_five.setTv_weight("76kg以上");
        comoile_weight_five.setImg_weight(R.mipmap.compile_height_false);


        // Appended after all five are built, lightest first, so index 0 is below 45kg and index 4
        // is above 76kg.
        list.add(comoile_weight_one);
        list.add(comoile_weight_two);
        list.add(comoile_weight_three);
        list.add(comoile_weight_four);
        list.add(comoile_weight_five);
        return list;
    }
}
