/*
 * Names the keys under which values are saved and read through CacheUtils, so that writers and
 * readers share one spelling. Changing a key's string value means data already stored under the
 * old value is no longer found through that constant. The login keys near the end are written by
 * Basemethod.connect after a successful RongIM connection.
 */
package com.quasalin.app.utils;

public class CacheKeyUtils {

    public static final String HHLBMSGNUM = "hhlbMsgNum";//握手里数量标识
    public static final String MARK="mark";//识别标志
    public static final String CATID="";//分类id
    public static final String CATNAME="";//宠物分类名称
    public static final String DDH = "";//promotion订单号
    public static final String GGNUM = "ggNum";//广告标识
    public static final String SPNUM = "spNum";//帅评标识
    public static final String ISSNUM = "";//宠物问答
    public static final String YFHC = "";//运费换存
    public static final String DID = "did";//挤进标识
    public static final String DEVICETOKEN="device_token";//设备号
    public static final String IDS = "ids";//消息id
    public static final String SXNUM = "sxNum";//宠物顺序
    public static final String YFID = "yfid";//运费id
    public static final String ISYUYUE = "";//预约标识
    public static final String DP_ID = "";//店铺id
    public static final String SHFWDATA = "";
    public static final String SHFWID = "";
    public static final String USER_PIC = "";//头像
    /**
     * Written from bean.data.user_id when a connection succeeds.
     */
    public static final String USER_ID = "user_id";//用户id
    public static final String USER_MOBILE = "user_mobile";//手机号
    public static final String USER_SEX = "";//性别
    public static final String NICK_NAME = "nick_name";//昵称
    public static final String DP_NAME = "dp_name";//店铺名称
    public static final String ISDP = "";//是否是店铺
    public static final String CACHE_HISTORY = "cache_history";//历史记录
    public static final String SXDATA = "";//顺序列表数据
    public static final String SXCAT_ID = "sxcat_id";//顺序id
    public static final String SPE_DATA = "";//请选择品种
    public static final String CAT_ID = "";//品种体的id
    public static final String IP = "";//头像地址
    public static final String JSON = "json";
    public static final String ISPAYTYPE = "is_payType";//增值服务自动填入方式标记
    public static final String WIDTH = "screenWidth";//屏幕的固定宽度
    public static final String SYSTEMISREAD = "systemIsRead";//系统消息已读未读的显示（是否传递）
    public static final String DPNUM = "dpNum";
    public static final String DPFLIDJSON = "";//分类id
    public static final String SPECNAMEDATA = "specNameData";//用于存贮增值服务中的规格名称
    public static final String CARTNUMBER = "cartNumber";//购物车数量
    public static final String WIKIDATA = "wikiData";//wiki最近浏览缓存
    public static final String MSISSNUM = "msissNum";//系统消息标识
    public static final String ACTTYPE = "actType";//系统消息标识
    public static final String FLAG="flag";//动态调个
    public static final String ADVERTP="advertp";//广告ID
    public static final String USER_ISDP = "";

    public static final String CENTERID="centerId";
    /**
     * Basemethod.connect writes 1 here once the RongIM connection succeeds.
     */
    public static final String IFLOGIN ="iflogin"; //登录标识
    /**
     * Holds the token that connected successfully, written in the same success callback as
     * IFLOGIN.
     */
    public static final String RTOKEN = "r_token"; //融云token
    /**
     * Receives the same user id that is stored under USER_ID.
     */
    public static final String RONGID = "rong_id"; //融云id


}
