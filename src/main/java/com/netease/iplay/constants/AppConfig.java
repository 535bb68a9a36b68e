package com.netease.iplay.constants;

/**
 * 应用配置：各服务地址、cookie 域、上传参数、调试开关。
 * The fields are plain statics, not compile-time constants, so callers read them at run time
 * (ApiServices.initServices() picks up new values when called again).
 */
public class AppConfig {
    public static boolean DEBUG = false;
    /** 测试环境（测试用的栏目 id） */
    public static boolean TEST_MODE = false;
    public static boolean isTestEnv = false;

    /** 卡券、积分、用户接口（KaService，路径 /ka/api/app/...） */
    public static String BASE_URL = "http://ka.play.163.com";
    /** 兑换码接口（IwcService，路径 /iwc/api/...） */
    public static String IWC_URL = "http://ka.play.163.com";
    /** 资讯与用户收藏接口（IplayService，相对路径 news/...、user/...），须以 "/" 结尾 */
    public static String IPLAY_URL = "http://i.play.163.com/";
    /** 论坛 Discuz 接口（BbsService，路径 /api/mobile/index.php） */
    public static String BBS_URL = "http://bbs.d.163.com";
    /** 论坛网页地址（forum.php） */
    public static String baseUrl = "http://bbs.d.163.com";

    /** 该域下的 cookie 另存到两个子域，按主机名取用时才能找到 */
    public static String COOKIE_DOMAIN = "play.163.com";
    public static String COOKIE_SUBDOMAIN_1 = "ka.play.163.com";
    public static String COOKIE_SUBDOMAIN_2 = "i.play.163.com";

    /** 图片上传 */
    public static String UPLOAD_URL = "http://fp.ps.example/iplay/file/new/";
    public static String UPLOAD_POLICY_URL = "http://fp.ps.example/iplay/file/new/";
    public static String UPLOAD_APP_KEY = "iplay";
    public static String UPLOADER_KEY = "iplay";
}
