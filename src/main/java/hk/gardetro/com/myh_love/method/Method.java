/*
 * Holds process-wide static values as groups of nested classes: the server base address, and
 * fields for a member's profile, an applied job listing and an application. Every field is static,
 * so any screen can write or read the same values without passing them around, and they last as
 * long as the process.
 */
package hk.gardetro.com.myh_love.method;

public class Method {


    /**网络路径**/
    public static class HTTPURL {
        /**
         * Read once when the class loads: the system property "myh_love.url" wins, otherwise a
         * built-in default is used; callers add paths such as "/ByApi/Login/sendsms".
         */
        public static final String URL = System.getProperty("myh_love.url", "http://www.service.example");
    }

    /**会员个人信息**/
    public static class LOGINMEMBER{
        /**
         * Unlike most fields in this class, sex and status have no initializer and start as null.
         */
        public static String sex;//性别
        public static String header="";//头像
        public static String username ="";//用户昵称
        public static String id ="";//会员的必要信息 ，用户id
        public static String age ="";//年龄
        public static String job ="";//会员现在职业
        public static String job_s="";//会员现在的工作行业
        public static String marriage="";//婚否
        public static String tel ="";//联系方式
        public static String points ="";//账户余额
        public static String points_all ="";//账户累计余额
        /**
         * A primitive int, so it starts at 0, not "".
         */
        public static int number;//收藏条数
        public static String attest ="";//用户认证
        public static String weight ="";//用户体重
        public static String weights ="";//用户理想体重
        public static String height ="";//用户身高
        public static String qq ="";//绑定QQ
        public static String vip ="";//会员的VIP等级
        public static String type ="";//会员的种类
        public static String send_limit ="";//会员的发送信息权限
        public static String look_photo ="";//会员的浏览照片权限
        public static String tel_limit ="";//会员的录制状况权限
        public static String experience ="";//会员的文化水平
        public static String strsex ="";//会员的喜欢对象
        public static String level ="";//会员的经验等级
        public static String language ="";//语言等级
        public static String wechat="";
        public static String province="";
        public static String qqid="";
        public static String birthday="";
        public static String spendpower="";
        public static String maill="";
        public static String charge="";
        public static String city="";
        public static String wechatid="";
        public static String mood="";
        /**
         * Starts null like sex, so code reading it must allow for null, unlike the "" fields.
         */
        public static String status;

    }

    /**申请成功的个人信息**/
    public static class LOGININFOR{
        /**
         * Every field in this group starts as "", so reads before anything is stored give empty
         * text, not null.
         */
        public static String packing_id ="";//id
        public static String userid ="";//公司或牛人的id
        public static String title ="";//公司招聘的名称
        public static String  type="";//类型
        public static String destination ="";//发生地址
        public static String remuneration ="";//待遇
        public static String pay_way ="";//支付方式
        public static String es__num ="";//人数
        public static String plan ="";//计划性质
        public static String view ="";//浏览量
        public static String num ="";//申请人数
        public static String deadline ="";//截止日期
        public static String time ="";//申请开工个时间
        public static String status ="";
        public static String es_sex ="";//意向性别
        public static String es_age ="";//意向年龄
        public static String start_time ="";//计划开始时间
        public static String expire ="";//过期时间
        public static String sticky ="";//置顶时间
        public static String update_time ="";

    }
    /**
     * Both fields start as "" and are shared process-wide like the other groups.
     */
    public static class APPLY{
        public static String title ="";//申请工作
        public static String id ="";//公司id
    }
}
