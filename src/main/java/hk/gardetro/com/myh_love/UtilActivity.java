/*
 * Provides shared protected state for the app's screens: an Activity subclass with no methods of
 * its own that only declares fields and constant codes, grouped by name prefixes such as speed_,
 * chat_, compile_, city_ and privacy_. Because the fields are protected and nothing here reads
 * them, they exist for subclasses and same-package code to assign and read, and every instance
 * carries all groups even if it uses one. Construction sets several Context fields to the instance
 * itself and creates some chat_, travel_, details_ and leave_ lists empty. Most other references
 * stay null until assigned, and the two static Uri fields are shared by every instance.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import hk.gardetro.com.myh_love.activity.ActivitySelectCity;
import hk.gardetro.com.myh_love.ad.ViewPagerAdapter;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.chat.adapter.ChatLVAdapter;
import hk.gardetro.com.myh_love.chat.bean.ChatInfo;
import hk.gardetro.com.myh_love.chat.view.DropdownListView;
import hk.gardetro.com.myh_love.chat.view.MyEditText;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.city.MyLetterListView;
import hk.gardetro.com.myh_love.data.Details_ListView_Date;
import hk.gardetro.com.myh_love.dto.Apply;
import hk.gardetro.com.myh_love.dto.City;
import hk.gardetro.com.myh_love.dto.Details_Mess;
import hk.gardetro.com.myh_love.dto.Details_User;
import hk.gardetro.com.myh_love.dto.Jointime;
import hk.gardetro.com.myh_love.dto.Leave;
import hk.gardetro.com.myh_love.dto.Notice;
import hk.gardetro.com.myh_love.dto.P_details;
import hk.gardetro.com.myh_love.dto.Publish_Information;
import hk.gardetro.com.myh_love.dto.Spped_Photo;
import hk.gardetro.com.myh_love.dto.Travel;
import hk.gardetro.com.myh_love.send_photo.ClassifyMainAdapter;
import hk.gardetro.com.myh_love.send_photo.ClassifyMoreAdapter;
import hk.gardetro.com.myh_love.util.Header_ImageDownloadTask;
import hk.gardetro.com.myh_love.util.ImageDownloadTask;
import hk.gardetro.com.myh_love.util.Img64;
import hk.gardetro.com.myh_love.util.Myhttp;
import hk.gardetro.com.myh_love.util.Per_ImageDownloadTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Declares no constructor or lifecycle override, so the default constructor runs the field
 * initializers below in declaration order, before the framework calls onCreate on any subclass.
 */
public class UtilActivity  extends Activity
{
    /**
     * The speed_ fields start here; like every other view reference in this class they are null
     * until something assigns them, so using one before that throws a NullPointerException.
     */
    protected RelativeLayout speed_re_return;
    protected TextView speed_tv_dialog_wechat;
    protected TextView speed_tv_dialog_qq;
    protected TextView speed_tv_dialog_phone;
    protected ImageView speed_img_vip_dot;
    protected RelativeLayout speed_re_close;
    protected RelativeLayout speed_re_page;
    /**
     * speed_mCompressBitmap and speed_bitmap hold Bitmap references, and nothing here recycles
     * them; the code that assigns them decides when their pixels are released.
     */
    protected Bitmap speed_mCompressBitmap;
    /**
     * A boolean field defaults to false, so speed_mCompress reads false until set.
     */
    protected boolean speed_mCompress;
    protected Header_ImageDownloadTask speed_imgtasks;
    protected Bitmap speed_bitmap;
    protected AlertDialog speed_mDialog;
    protected RelativeLayout speed_re_service;
    protected TextView speed_tv_language;
    protected TextView speed_tv_speed_city;
    protected TextView speed_tv_speed_age;
    protected TextView speed_tv_speed_mood;
    protected TextView speed_tv_speed_weight;
    protected TextView speed_tv_speed_height;
    /**
     * speed_points_number is a String, not a number, so any arithmetic on it needs parsing first.
     */
    protected String speed_points_number;
    protected CircleImageView speed_iv_photos;
    protected ImageView speed_iv_photo;
    protected ImageView speed_img_speed_photo;
    protected ImageView speed_img_speed_video;
    protected ImageView speed_iv_return;
    protected AlertDialog vip_mDialog;
    protected LinearLayout ll;
    protected ImageView vip_img_return;
    protected RelativeLayout vip_re_return;
    protected RelativeLayout vip_re_vip_vip2;
    protected RelativeLayout vip_re_vip_vip3;
    protected RelativeLayout vip_re_vip_vip1;
    protected ImageView vip_img_vip_dot;
    protected ImageDownloadTask vip_imgtask;
    protected CircleImageView vip_img_compile_head;
    protected RelativeLayout compile_re_compile_height;
    protected LinearLayout release_re_compile_name;
    protected LinearLayout release_li_release_time;
    protected LinearLayout release_li_release_times;
    /**
     * release_calendar is null until assigned; nothing here calls Calendar.getInstance.
     */
    protected Calendar release_calendar;
    protected String release_time;
    protected Button release_but_save;
    protected RelativeLayout release_re_return;

    protected TextView release_tv_relese_sex;
    protected TextView release_tv_relese_pay;
    protected TextView release_tv_relese_time;
    protected TextView release_tv_relese_times;
    protected TextView release_tv_relese_type;
    protected LinearLayout release_re_compile_pay;
    protected EditText release_ed_release_es_num;
    protected EditText release_ed_release_plan;
    protected EditText release_ed_release_remuneration;
    protected EditText release_ed_release_title;

    protected TextView release_tv_relese_age;
    protected EditText release_ed_release_destination;
    protected String release_id;
    protected String release_sex;
    /**
     * Initialized to this during construction, so release_context, vip_context, compile_context
     * and publish_context all point at the same activity object for as long as it lives. Other
     * Context fields such as speed_context, details_context, leave_context, apply_context and
     * personal_context have no initializer and stay null until assigned.
     */
    protected Context release_context = this;

    protected TextView integral_tv_points;

    protected RelativeLayout integral_re_return;
    /**
     * integral_intent and speed_intent are Intent references with nothing built here; they are
     * null until a caller creates one.
     */
    protected Intent integral_intent;
    protected ImageView integral_img_return;
    protected AlertDialog integral_mDialog;

    protected Context vip_context = this;

    protected RelativeLayout integral_re_close;
    protected ImageView integral_img_dot;
    protected LinearLayout integral_li_personal;
    protected LinearLayout integral_li_integral;
    protected LinearLayout integral_li_service;
    protected Intent speed_intent;
    protected RelativeLayout integral_re_page;
    protected RelativeLayout integral_re_service;
    /**
     * vp, vpAdapter and views carry no prefix; views stays null until a list is assigned, unlike
     * chat_views, which starts as an empty ArrayList.
     */
    protected ViewPager vp;
    protected ViewPagerAdapter vpAdapter;
    protected List<View> views;
    protected LinearLayout speed_li_photo;
    protected LinearLayout speed_li_bj;
    protected EditText personal_ed_cer;
    protected EditText personal_ed_phone;
    protected Button personal_but_phone;
    protected Button personal_but_name;
    protected TextView speed_tv_video_certification;
    protected TextView speed_tv_speed_job;
    /**
     * speed_img1 and speed_vip1 to speed_vip3 are plain ints that start at 0.
     */
    protected int speed_img1;
    protected TextView speed_tv_speed_username;
    protected TextView speed_tv_speed_usernames;
    protected LinearLayout details_li_but;
    protected Intent details_intent;
    protected int speed_vip3;
    protected int speed_vip2;
    protected int speed_vip1;
    /**
     * Static, so one Uri is shared across every instance of this class and its subclasses; a value
     * stored by one screen stays visible to another until overwritten, and it is lost when the
     * process ends.
     */
    protected static Uri compile_tempUri;
    protected RelativeLayout compile_re_compile_weight;
    protected Bitmap compile_bitmap;
    protected TextView speed_tv_jobs;
    protected TextView compile_tv_language;
    protected TextView compile_tv_education;
    protected TextView compile_tv_province;
    protected TextView compile_tv_sex;
    protected RelativeLayout compile_re_compile_job;
    protected TextView compile_tv_wx;
    protected RelativeLayout compile_re_compile_wx;
    protected RelativeLayout compile_re_compile_qq;
    protected TextView compile_tv_name;
    protected RelativeLayout compile_re_compile_signature;
    protected RelativeLayout compile_re_compile_language;
    protected RelativeLayout compile_re_compile_city;
    protected RelativeLayout compile_re_compile_education;
    protected TextView compile_tv_sex_woman;
    protected TextView compile_tv_sex_boy;
    protected RelativeLayout compile_re_compile_age;
    protected RelativeLayout compile_re_compile_sex;
    protected RelativeLayout compile_re_compile_name;
    protected RelativeLayout compile_re_compile_head;
    protected TextView compile_tv_save;
    protected TextView complain_tv_put;
    protected RelativeLayout complain_re_return;
    protected EditText complain_ed_postbox;
    protected EditText complain_ed_content;
    protected EditText complain_ed_phone;
    protected TextView idea_tv_put;
    protected ImageView idea_img_return;
    protected RelativeLayout idea_re_return;
    protected EditText idea_ed_suggest;
    protected Context compile_context = this;
    protected TextView compile_tv_jobs;
    /**
     * personal_mTempDir and compile_mTempDir are File references with no path set here.
     */
    protected File personal_mTempDir;
    protected AlertDialog publish_mDialog;
    protected String notice_id;
    protected Notice notice_notice;
    protected List<Notice> notice_noticeList;
    protected RelativeLayout notice_re_return;
    protected ListView notice_listView;
    protected TextView personal_tv_phone;
    protected TextView personal_tv_code;
    protected RelativeLayout privacy_re_video;
    /**
     * The privacy_ ints are set to 0 explicitly, the same value an int field gets by default;
     * construction runs once per instance, so any later reset must be done by assignment.
     */
    protected  int privacy_video = 0;
    protected  int privacy_owner = 0;
    protected RelativeLayout privacy_re_vip13;
    protected RelativeLayout privacy_re_vip46;
    protected ImageView privacy_img_vip46;
    protected  int privacy_vip46 = 0;
    protected ImageView privacy_img_vip13;
    protected  int privacy_vip13 = 0;
    protected RelativeLayout privacy_re_owner;
    protected RelativeLayout privacy_re_owners;
    protected RelativeLayout privacy_re_owners2;
    protected ImageView privacy_img_owners;
    protected ImageView privacy_img_owners2;
    protected  int privacy_owners = 0;
    protected RelativeLayout privacy_re_videos;
    protected ImageView privacy_img_videos;
    protected RelativeLayout privacy_re_videos2;
    protected ImageView privacy_img_videos2;
    protected  int privacy_videos = 0;
    protected RelativeLayout privacy_re_vip13s;
    protected ImageView privacy_img_vip13s;
    protected  int privacy_vip13s = 0;
    protected RelativeLayout privacy_re_vip13s2;
    protected ImageView privacy_img_vip13s2;
    protected RelativeLayout privacy_re_vip46s;
    protected ImageView privacy_img_vip46s;
    protected RelativeLayout privacy_re_vip46s2;
    protected ImageView privacy_img_vip46s2;
    /**
     * privacy_photo_number, privacy_limit_number and privacy_tel_limit_number have no initializer
     * and so also start at 0.
     */
    protected int privacy_photo_number;
    protected String personal_tel;
    /**
     * Static and final, so every subclass sees the same 99, and it is a compile-time constant
     * usable as a switch case label.
     */
    protected static final int personal_TIME = 99;
    protected String chat_useridimg;
    protected int privacy_limit_number;
    protected int privacy_tel_limit_number;
    protected String personal_strBase64;
    protected ImageView privacy_img_video;
    protected ImageView privacy_img_return;
    protected Button privacy_but_personal;
    protected String privacy_id;
    protected RelativeLayout publish_re_return;
    protected Bundle publish_bundle;
    protected String publish_id;
    protected ImageView publish_img_return;
    protected ImageView publish_img_vip_dot;
    protected Intent publish_intent;
    protected Context publish_context = this;
    protected String chat_header;
    protected String speed_leave;
    protected TextView speed_tv_leave;
    protected String speed_status;
    /**
     * chat_time is a long that reads 0 until a value is stored.
     */
    protected long chat_time;
    protected RelativeLayout vip_re3;
    protected RelativeLayout vip_re2;
    protected LinearLayout speed_li_personal;
    protected RelativeLayout vip_re1;
    protected String speed_age;
    protected String speed_height;
    protected String speed_job;
    protected String speed_language;
    protected String speed_mood;
    protected String speed_city;
    protected String speed_weight;
    protected String speed_username;
    protected String speed_userheader;
    protected String speed_point;
    protected Context speed_context;
    /**
     * chat_columns 6 and chat_rows 4 are mutable defaults; their product, 24, is how many cells a
     * grid sized by both would hold.
     */
    protected int chat_columns = 6;
    protected int chat_rows = 4;
    /**
     * These chat_ collections are created with the instance, so code can add to them at once.
     * chat_infos and chat_info are separate LinkedList objects, so adding to one leaves the other
     * unchanged. By contrast chat_schat, chat_chats, chat_contents and chat_datas are null until
     * assigned.
     */
    protected List<View> chat_views = new ArrayList<View>();
    protected LinkedList<ChatInfo> chat_infos = new LinkedList<ChatInfo>();
    protected LinkedList<ChatInfo> chat_info = new LinkedList<ChatInfo>();
    protected String chat_userid;
    /**
     * chat_pal_map and chat_pal_maps each hold rows keyed by String with Object values, the data
     * shape SimpleAdapter accepts.
     */
    protected List<Map<String, Object>> chat_pal_map = new ArrayList<Map<String, Object>>();
    protected List<Map<String, Object>> chat_pal_maps = new ArrayList<Map<String, Object>>();
    protected String chat_reply = "";
    /**
     * travel_data and travel_jointimes start as empty lists, while travel_travels has no
     * initializer and stays null.
     */
    protected List<Map<String, Object>> travel_data = new ArrayList<Map<String, Object>>();
    protected Myhttp travel_http;
    protected String travel_strResult;
    protected String travel_GETSTR;
    protected List<Jointime> travel_jointimes = new ArrayList<Jointime>();
    protected Jointime travel_jointime;
    protected ImageDownloadTask travel_imgtask;
    protected DisplayMetrics travel_dm;
    protected ListView travel_lv_travel;
    /**
     * Set to false explicitly, the same value a boolean field gets by default.
     */
    protected boolean splash_isFirstIn = false;
    /**
     * In this HashMap a repeated Integer key replaces the earlier view, and a key never stored
     * returns null.
     */
    protected Map<Integer, View> viewMap = new HashMap<Integer, View>();
    protected String personal_id;
    protected String speed_points;
    protected String speed_vip;
    protected String speed_wechat;
    protected String speed_tel_limit;
    /**
     * speed_dot and integral_dot both start at 0.
     */
    protected int speed_dot = 0;
    protected Bundle speed_bundle;
    protected String speed_id;
    /**
     * speed_itemEntities starts empty; speed_itemEntity is a separate single reference that is
     * null until set.
     */
    protected List<Spped_Photo> speed_itemEntities = new ArrayList<Spped_Photo>();
    protected Spped_Photo speed_itemEntity;
    protected String chat_user_id;
    protected String chat_user_username;
    protected String chat_str_userid;
    protected String chat_str_toid;
    /**
     * details_details_data starts empty, while details_details_map and details_users stay null, so
     * code must assign those before calling size or add on them.
     */
    protected List<Map<String, Object>> details_details_data = new ArrayList<Map<String, Object>>();
    protected RelativeLayout travel_re_return;
    protected ImageView travel_img_return;
    protected DisplayMetrics details_dm;
    protected String leave_id;
    protected String speed_tel;
    protected int chat_number;
    /**
     * Uses the diamond form, so the element type Leave comes from the declared type.
     */
    protected List<Leave> leave_leaves = new ArrayList<>();
    protected int integral_dot = 0;
    protected String compile_strBase64;
    protected String speed_header;
    protected Details_ListView_Date details_date;

    protected List<Details_User> details_users;
    protected Details_User  details_user;
    protected String details_number;
    protected String details_my;
    /**
     * details_de starts as an empty LinkedList of Details_User, separate from the null
     * details_users list.
     */
    protected LinkedList<Details_User> details_de = new LinkedList<Details_User>();
    protected LinearLayout chat_bottom;
    protected Bitmap personal_bmp;
    protected String personal_code;
    protected Header_ImageDownloadTask details_imgtask;
    protected MyEditText chat_input_sms;
    protected Button chat_send_sms;
    protected Button chat_send;
    protected MyEditText chat_input;
    protected ImageView chat_image_face;
    protected List<String> chat_staticFacesList;
    protected AlertDialog details_mDialog;
    protected ImageDownloadTask details_imgtasks;
    protected String vip_header;
    protected LinkedList<String> chat_contents;
    protected String chat_send_name;
    protected LinkedList<String> chat_datas;
    protected Button details_but_details_about_phone;
    protected Button details_but_details_about_message;
    protected Button details_but_details_about_sign;
    protected  LinkedList<ChatInfo> chat_schat;
    protected ChatInfo chat_chat;
    protected LinearLayout chat_chat_face_container;
    protected String details_result;
    /**
     * currentIndex defaults to 0.
     */
    protected int currentIndex;
    protected ListView details_lv_details_about;
    protected String chat_id;
    protected ChatLVAdapter chat_mLvAdapter;
    protected DropdownListView chat_mListView;
    protected LinkedList<ChatInfo> chat_chats;
    protected SimpleDateFormat chat_sd;
    protected TextView chat_tv_header_username;
    protected String chat_toid;
    protected List<Map<String, Object>> details_details_map;
    protected List<Details_Mess> details_messs;
    protected  Details_Mess details_mess;
    protected List<Publish_Information> publish_informations;
    protected Publish_Information publish_information;
    protected RelativeLayout privacy_re_return;
    protected ImageView privacy_img_owner;
    protected TextView compile_tv_mood;
    protected TextView compile_tv_citys;
    protected TextView compile_tv_compile_weight_weight;
    protected TextView compile_tv_compile_height_number;
    protected TextView compile_tv_compile_age_number;
    protected TextView compile_tv_compile_jobs;
    protected TextView details_tv_details_about_age;
    protected TextView details_tv_details_about_city;
    protected TextView details_tv_details_about_height;
    protected TextView details_tv_details_about_weight;
    protected TextView details_tv_details_about_job;
    protected TextView details_tv_details_about_time;
    protected TextView details_tv_details_about_es_sex;
    protected TextView details_tv_details_about_es_age;
    protected TextView details_tv_details_about_es__num;
    protected TextView details_tv_details_about_content;
    protected TextView details_tv_details_about_title;
    protected ImageView details_iv_photo;
    protected ImageView details_iv_header;
    protected RelativeLayout details_re_return;
    protected ImageView details_iv_return;
    protected Context details_context;
    protected ImageView details_img_vip_dot;
    protected List<Travel> travel_travels;
    protected Travel travel_travel;
    protected  Details_ListView_Date leave_date;
    protected TextView details_tv_apply;
    protected List<Jointime> details_jointimes;
    protected Jointime details_jointime;
    protected P_details details_detail;
    protected List<P_details> details_detailses;
    protected ListView leave_lv_leave;
    protected  RelativeLayout about_return;
    protected RelativeLayout about_about;
    protected Intent about_intent;

    protected String leave__code;
    protected EditText to_ed_wether;
    protected EditText to_ed_content;
    protected EditText to_ed_phone;
    protected String to_code;
    protected RelativeLayout leave_re_return;
    protected RelativeLayout to_re_return;
    protected String speed_qq;
    protected ListView publish_lv_information;
    /**
     * Request codes overlap: compile_TAKE_PICTURE, personal_TAKE_PICTURE and personal_IMAGE_OPEN
     * are all 1, both CHOOSE_PICTURE codes are 0, and both CROP_SMALL_PICTURE codes are 2. A
     * result handler that switches on the number alone treats each matching set as the same
     * request.
     */
    protected static final int compile_TAKE_PICTURE = 1;
    protected static final int compile_CHOOSE_PICTURE = 0;
    /**
     * Final but not static, so each instance holds its own copy of 1 even though the value never
     * changes.
     */
    protected  final int personal_IMAGE_OPEN = 1;
    protected static final int personal_CROP_SMALL_PICTURE = 2;
    protected static final int personal_TAKE_PICTURE = 1;
    protected static final int personal_CHOOSE_PICTURE = 0;
    protected static Uri personal_tempUri;
    protected TextView speed_tv_phone_certification;
    /**
     * Both CAMEIA codes equal 1458, so a result for either arrives with the same request code.
     */
    protected static final int compile_REQUEST_CODE_CAPTURE_CAMEIA = 1458;
    protected static final int personal_REQUEST_CODE_CAPTURE_CAMEIA = 1458;


    protected AlertDialog personal_mDialog;
    protected ImageView personal_iv;
    protected RelativeLayout personal_re_return;
    protected String personal_imagePath;
    protected String personal_pathImage;
    protected String personal_info;
    protected Img64 personal_img64;
    /**
     * personal_img64s is declared as an ArrayList but not created, so it is null until assigned.
     */
    protected ArrayList<Img64> personal_img64s;

    protected List<Map<String, Object>> apply_pal_map;
    protected  ListView apply_lv_apply;
    protected  Apply apply_apply;
    protected  List<Apply> apply_applies;
    protected RelativeLayout apply_re_return;
    protected TextView apply_tv_apply_title;
    protected Context apply_context;

    protected RelativeLayout about_my;
    protected List<Map<String, Object>> compile_mainList;
    protected ListView compile_mainlist;
    protected ListView compile_morelist;
    protected ClassifyMainAdapter compile_mainAdapter;
    protected ClassifyMoreAdapter compile_moreAdapter;
    protected List<Map<String, Object>> leave_pal_map;
    protected AsyncImageLoader leave_imageLoader;
    protected Leave leave_leave;
    protected Context leave_context;
    /**
     * The five chat_ codes have distinct values, 11, 22, 0x21 (33 in decimal), 1 and 2, so a
     * switch over them can tell each one apart.
     */
    protected static final int chat_SPEED = 11;
    protected static final int chat_SEND = 22;
    protected static final int chat_RECEIVE = 0x21;
    protected static final int chat_CHAT = 1;
    protected static final int chat_CHAT1 = 2;
    /**
     * A static constant of 6, shared by all instances.
     */
    protected static final int speed_SCALE_FACTOR = 6;
    protected BaseAdapter speed_adapter;
    protected Context personal_context;
    /**
     * The type of city_adapter is ListAdapter nested in ActivitySelectCity, so this class compiles
     * only while that nested type exists.
     */
    protected ActivitySelectCity.ListAdapter city_adapter;
    protected ListView city_personList;
    protected TextView city_overlay;
    protected RelativeLayout compile_re_return;
    protected EditText city_sh;
    /**
     * city_alphaIndexer maps String keys to Integer values. A lookup of a missing key returns
     * null, and unboxing that into an int throws a NullPointerException.
     */
    protected HashMap<String, Integer> city_alphaIndexer;
    protected ArrayList<City> city_allCity_lists;
    protected MyLetterListView city_letterListView;
    protected String[] city_sections;
    protected  Button city_but_submit;
    protected Handler city_handler;
    protected  TextView city_lng_city;
    protected LinearLayout city_lng_city_lay;
    /**
     * city_SHOWDIALOG 2 and city_DISMISSDIALOG 3 are distinct, so a handler can tell them apart.
     */
    protected static final int city_DISMISSDIALOG = 3;
    protected static final int city_SHOWDIALOG = 2;
    protected ProgressDialog city_progress;
    protected ImageView city_imgback;
    protected RelativeLayout city_re_return;
        protected String personal_codes;

     protected final static String integral_RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    protected static final String splash_SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * splash_GO_HOME 1000 and splash_GO_GUIDE 1001 differ by one, so they stay distinct when
     * compared.
     */
    protected static final int splash_GO_HOME = 1000;
    protected static final int splash_GO_GUIDE = 1001;

    /**
     * A long in milliseconds; 3000 milliseconds is 3 seconds.
     */
    protected static final long splash_SPLASH_DELAY_MILLIS = 3000;
    protected int compile_number;
    protected  Per_ImageDownloadTask compile_imgtask;
    protected ImageView compile_iv_personage_photo;
    protected ArrayList<HashMap<String, Object>> personal_imageItem;
    protected SimpleAdapter personal_simpleAdapter;

    protected String compile_imagePath;
    protected String compile_code;
    protected Dialog compile_dialog;
    protected String compile_height;
    protected String compile_job;
    protected String compile_weight;
    protected AlertDialog compile_mDialog;
    protected File compile_mTempDir;
    protected ImageView compile_img_return;

    /**
     * integral_SDK_PAY_FLAG 1 and integral_SDK_AUTH_FLAG 2 are distinct values.
     */
    protected static final int integral_SDK_PAY_FLAG = 1;
    protected static final int integral_SDK_AUTH_FLAG = 2;
    protected static final String integral_PID = "YOUR_PARTNER_ID";
    protected static final String integral_APPID = "YOUR_APP_ID";
    protected static final String integral_TARGET_ID = "YOUR_TARGET_ID";
    /**
     * Holds four drawable resource ids, and the first and fourth are both R.mipmap.haha, so index
     * 0 and index 3 give the same image. The array reference is static final, but its elements can
     * still be reassigned, and any such change is shared by all instances.
     */
    protected static final int[] images_slide = { R.mipmap.haha, R.mipmap.haha1,
            R.mipmap.haha2, R.mipmap.haha };
    protected LinearLayout chat_mDotsLayout;
    protected ViewPager chat_mViewPager;
    protected  ImageDownloadTask speed_imgtask;
    protected RelativeLayout chat_re_return;
    protected ImageView chat_img_return;
    protected String compile_id;
    protected TextView tv_qq;
    protected String complain_username;
    protected int complain_number;
    protected RelativeLayout details_re_bg;
    protected String complain_id;
    protected String complain_user_id;
    protected TextView complain_ed_object;
    protected  String complain_user_username;
    protected String complain_time;

    protected Bundle details_bundle;
    protected Dialog complain_dialog;
    protected  Dialog to_dialog;
    protected Dialog leave__dialog;
    protected Dialog release_dialog;
    protected  Dialog privacy_dialog;
    protected Dialog personal_dialog;
    /**
     * dots is an array reference with no length yet, so it must be created before it is indexed.
     */
    protected ImageView[] dots;
    protected LinearLayout speed_li_phone;
    protected String speed_user_id;
    protected LinearLayout speed_li_message;
    protected String speed_user_username;
    protected Button speed_but_speed_dating_complaints;
    protected Button speed_but_speed_dating_message;
    protected Button speed_but_speed_dating_phone;
    protected ListView speed_listview;
    protected ListView speed_lv_speed;
    protected List<Map<String, Object>> speed_pal_map;

    protected ArrayList<City> city_ShowCity_lists;
    protected LinearLayout city_li;

    protected String city_lngCityName = "";
    /**
     * Set to null explicitly, the same value the field gets by default; no location client is
     * created here.
     */
    protected LocationClient city_locationClient = null;
    protected ArrayList<City> city_city_lists;
    /**
     * An org.json JSONArray reference that is null until assigned.
     */
    protected JSONArray city_chineseCities;
    protected String leave__userid;
    protected Button leave__but_send;
    protected EditText leave__ed_message;
    protected ImageView leave__img_return;
    protected String leave__packing_id;
    protected RelativeLayout leave__re_return;
    protected String leave__time;
    protected String chat_username;
    protected RelativeLayout about_complain;
    protected static final int compile_CROP_SMALL_PICTURE = 2;
    /**
     * leave__id and the to_ String fields have no initializer and stay null until assigned.
     */
    protected  String leave__id;
    protected  String to_time;
    protected  String to_userid;
    protected  String chat_userheader;
    protected  Button to_but_seed;
    protected  String to_packing_id;
    protected  String to_id;
    protected ImageView to_img_return;
}
