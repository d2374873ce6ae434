/*
 * Holds the server endpoint strings the app calls, grouped by module: users, SMS checks, lookup
 * codes, agreement pages, offices, favourites, viewing lists and rent orders. Each group constant
 * is BASE plus a path, and each endpoint is its group plus one more segment, so FY_USER_LOGIN is
 * BASE then /User then /Login. Every one is a static final concatenation of constants, so Java
 * treats them as compile-time constants and copies their values into the classes that use them;
 * changing BASE means recompiling those callers as well.
 */
package net.sysafen.contanst;

/**
 * 常量配置接口
 */
public class ApiConfig {
	
	/**
	 * Port 81 is part of BASE, while IMAGE_BASE names the same host with no port, so image paths
	 * and API calls resolve against different ports.
	 */
	public static final String BASE = "http://www.estate-app.example:81";


	/**图片基类*/
	public static final String IMAGE_BASE =  "http://www.estate-app.example";
	
	/**
	 * LOCATION_HOST and LOCATION_DETAIL_HOST repeat the /Office prefix as literal text instead of
	 * building on FY_OFFICE.
	 */
	public static final String LOCATION_HOST =  ApiConfig.BASE + "/Office/map";
	/**
	 * This differs from FY_OFFICE_DETAIL only in the case of its last segment, so String.equals
	 * treats the two strings as unequal.
	 */
	public static final String LOCATION_DETAIL_HOST =  ApiConfig.BASE + "/Office/detail";
	
	/**
	 * Login 模块
	 */
	public static final String FY_USER = ApiConfig.BASE + "/User";
	//用户登录
	public static final String FY_USER_LOGIN = ApiConfig.FY_USER + "/Login";
	//用户注册
	public static final String FY_USER_REGISTER = ApiConfig.FY_USER + "/Register";
	//忘记密码
	public static final String FY_USER_FORGETPWD = ApiConfig.FY_USER + "/ForgetPwd";

	/**
	 * sms验证模块
	 */
	public static final String FY_SMS = ApiConfig.BASE + "/Sms";
	//验证验证码
	public static final String FY_SMS_VERIFY = ApiConfig.FY_SMS+"/Verify";

	/**
	 * 所有基础字段地址
	 */
	public static final String FY_CODE = ApiConfig.BASE + "/Code";
    //区域一级
    public static final String FY_CODE_AREA1 = ApiConfig.FY_CODE+"/Area1";
    //区域二级
    public static final String FY_CODE_AREA2 = ApiConfig.FY_CODE+"/Area2";
    //面积
    public static final String FY_CODE_MJ = ApiConfig.FY_CODE+"/Mj";
    //价格
    public static final String FY_CODE_PRICES = ApiConfig.FY_CODE+"/Prices";
    //服务情况
    public static final String FY_CODE_FWQK = ApiConfig.FY_CODE+"/Fwqk";
    //城市
    public static final String FY_CODE_CITY = ApiConfig.FY_CODE+"/City";
    /**
     * Built on FY_CODE like the other lookup endpoints, giving BASE then /Code/Fs.
     */
    public static final String FY_CODE_FS = ApiConfig.FY_CODE+"/Fs";

    /**
	 * 合同协议模块
	 */
	public static final String FY_AGREEMENT = ApiConfig.BASE + "/home/protocol";
	//写字楼免租说明
	public static final String FY_AGREEMENT_MZSM = ApiConfig.FY_AGREEMENT+"/22";
	//发布规则
	public static final String FY_AGREEMENT_ZFFBGZ = ApiConfig.FY_AGREEMENT+"/112";
	//服务协议
	public static final String FY_AGREEMENT_FWXY = ApiConfig.FY_AGREEMENT+"/116";
	//写字楼服务顾问文案
	public static final String FY_AGREEMENT_LOOK = ApiConfig.FY_AGREEMENT+"/115";

	/**
	 * 写字楼
	 */
	public static final String FY_OFFICE = ApiConfig.BASE + "/Office";
	//获取写字楼
	public static final String FY_OFFICE_LIST = ApiConfig.FY_OFFICE + "/List";
	//获取写字楼图集
	public static final String FY_OFFICE_PICTURES = ApiConfig.FY_OFFICE + "/Pictures";
	//获取写字楼详情
	public static final String FY_OFFICE_DETAIL = ApiConfig.FY_OFFICE + "/Detail";

    /**
     * 我的收藏
     */
    public static final String FY_COLLECT = ApiConfig.BASE + "/Collection";
    //获取收藏分页列表
    public static final String FY_COLLECT_GETCOLLECTION = ApiConfig.FY_COLLECT + "/GetCollection";
    //获取收藏数量
    public static final String FY_COLLECT_GETCOLLECTIONCOUNT = ApiConfig.FY_COLLECT + "/GetCollectionCount";
    //增加收藏
    public static final String FY_COLLECT_ADDSCFY = ApiConfig.FY_COLLECT + "/AddScfy";
    //判断房源是否收藏
    public static final String FY_COLLECT_SFYSC = ApiConfig.FY_COLLECT + "/Sfysc";
    //删除收藏房源
    public static final String FY_COLLECT_DELSCFYCOLL = ApiConfig.FY_COLLECT + "/DelScfyColl";

	/**
	 * 我的约看清单
	 */
	public static final String FY_YKQD = ApiConfig.BASE + "/Ykqd";
	//获取约看清单
	public static final String FY_YKQD_GETYKQD = ApiConfig.FY_YKQD + "/GetYkqd";
	//增加约看房子
	public static final String FY_YKQD_ADDKF = ApiConfig.FY_YKQD + "/AddKf";
	//增加约看时间
	public static final String FY_YKQD_ADDKFSJ = ApiConfig.FY_YKQD + "/AddKfsj";
	//删除约看房子
	public static final String FY_YKQD_DELKF = ApiConfig.FY_YKQD + "/DelKf";
	//预约看房
	public static final String FY_YKQD_LOOKFANGZI = ApiConfig.FY_YKQD + "/LookFangZi";

	/**
	 * 寻租
	 */
	public static final String FY_RENT = ApiConfig.BASE + "/Rent";
	//查询寻租分页列表
	public static final String FY_RENT_GETRENT = ApiConfig.FY_RENT + "/GetRent";
	//查询寻租分页列表
	public static final String FY_RENT_GETRENTS = ApiConfig.FY_RENT + "/GetRents";
	//增加寻租订单
	public static final String FY_RENT_ADDRENT = ApiConfig.FY_RENT + "/AddRent";
	//编辑寻租订单
	public static final String FY_RENT_EDITRENT = ApiConfig.FY_RENT + "/EditRent";
	//查询寻租数量
	public static final String FY_RENT_GETRENTCOUNT = ApiConfig.FY_RENT + "/GetRentCount";
	//删除寻租订单
	public static final String FY_RENT_DELRENT = ApiConfig.FY_RENT + "/DelRent";
}
