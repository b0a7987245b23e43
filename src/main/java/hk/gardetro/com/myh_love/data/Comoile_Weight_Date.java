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
     * Builds five weight brackets afresh on each call, each starting with the compile_height_false
     * image.
     */
    public List<Comoile_Weight> Comoile_Weight() {
        List<Comoile_Weight> list = new ArrayList<>();
        Comoile_Weight comoile_weightq = new Comoile_Weight();
        comoile_weightq.setTv_weight("45kg以下");
        comoile_weightq.setImg_weight(R.mipmap.compile_height_false);

        Comoile_Weight comoile_weight = new Comoile_Weight();
        comoile_weight.setTv_weight("46-55kg");
        comoile_weight.setImg_weight(R.mipmap.compile_height_false);

        Comoile_Weight comoile_weight1 = new Comoile_Weight();
        comoile_weight1.setTv_weight("56-65kg");
        comoile_weight1.setImg_weight(R.mipmap.compile_height_false);

        Comoile_Weight comoile_weight2 = new Comoile_Weight();
        comoile_weight2.setTv_weight("66-75kg");
        comoile_weight2.setImg_weight(R.mipmap.compile_height_false);

        Comoile_Weight comoile_weight3 = new Comoile_Weight();
        comoile_weight3.setTv_weight("76kg以上");
        comoile_weight3.setImg_weight(R.mipmap.compile_height_false);


        // These adds fix the display order, lightest to heaviest, whatever order the objects were
        // created in above.
        list.add(comoile_weightq);
        list.add(comoile_weight);
        list.add(comoile_weight1);
        list.add(comoile_weight2);
        list.add(comoile_weight3);
        return list;
    }
}
