/*
 * Supplies the fixed list of job types as eight Comoile_Job entries, each with a text label and
 * the same compile_height_false mipmap image, in a set order that ends with a catch-all.
 */
package hk.gardetro.com.myh_love.data;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.dto.Comoile_Job;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作类型数据
 */

public class Comoile_Job_Date {
      /**
       * Each call creates a fresh list and fresh entries; each entry is appended right after it is
       * filled, so list order matches the order of the blocks below.
       */
      public List<Comoile_Job> Job() {
          List<Comoile_Job> list=new ArrayList<>();

          // Index 0 is student, followed by nurse, office worker, teacher, enterprise employee,
          // agricultural worker, and government or public institution worker.
          Comoile_Job comoile_job_one=new Comoile_Job();
          comoile_job_one.setTv_job("在校学生");
          comoile_job_one.setImg_job(R.mipmap.compile_height_false);
          list.add(comoile_job_one);

          Comoile_Job comoile_job_two=new Comoile_Job();
          comoile_job_two.setTv_job("护士");
          comoile_job_two.setImg_job(R.mipmap.compile_height_false);
          list.add(comoile_job_two);

          Comoile_Job comoile_job_three=new Comoile_Job();
          comoile_job_three.setTv_job("白领");
          comoile_job_three.setImg_job(R.mipmap.compile_height_false);
          list.add(comoile_job_three);

          Comoile_Job comoile_job_four=new Comoile_Job();
          comoile_job_four.setTv_job("教师");
          comoile_job_four.setImg_job(R.mipmap.compile_height_false);
          list.add(comoile_job_four);

          Comoile_Job comoile_job_five=new Comoile_Job();
          comoile_job_five.setTv_job("企业职工");
          comoile_job_five.setImg_job(R.mipmap.compile_height_false);
          list.add(comoile_job_five);

          Comoile_Job comoile_job_six=new Comoile_Job();
          comoile_job_six.setTv_job("农业劳动者");
          comoile_job_six.setImg_job(R.mipmap.compile_height_false);
          list.add(comoile_job_six);

          Comoile_Job comoile_job_seven=new Comoile_Job();
          comoile_job_seven.setTv_job("政府机关/事业单位工作者");
          comoile_job_seven.setImg_job(R.mipmap.compile_height_false);
          list.add(comoile_job_seven);

          // The last entry, index 7, is the catch-all "other" label, so new job types must go
          // before this block to keep it last.
          Comoile_Job comoile_job_eight=new Comoile_Job();
          comoile_job_eight.setTv_job("其它");
          comoile_job_eight.setImg_job(R.mipmap.compile_height_false);
          list.add(comoile_job_eight);
          return list;
      }
}
