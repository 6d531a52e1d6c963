/*
 * Holds the server URLs as an interface of constants. Every endpoint is BASE plus the PHP routing
 * prefix plus a route path, while the picture folders skip the prefix. Interface fields are
 * implicitly public static final, and these string constants are inlined into the classes that use
 * them. Changing BASE therefore needs those classes recompiled as well.
 */
package com.rs.bsx.util;

public interface Constant {
	// 格式：主站+PHP+英文字母
	    String BASE = "http://backend.example/1307zhidai/";
	 /**
	  * The route follows "s=", so M_LOGIN becomes BASE + "index.php?s=/java/javaLogin".
	  */
	 String PHP = "index.php?s=";
	// 图片路径
	 String URL_PIC = BASE + "public/pictrues/";
	 String URL_IMAGE = BASE + "public/images/";
	 /**
	  * qr_code_PATH resolves to the same folder as URL_IMAGE.
	  */
	 String  qr_code_PATH = BASE + "public/images/";
	 String URL_AD = BASE + "public/upload/ad/";
	 String M_LOGIN = BASE + PHP + "/java/javaLogin";
	 String M_REG = BASE + PHP + "/java/javaReg";
	 /**
	  * URLs ending in "/aid/" or "/id/" are incomplete; callers append the record id after the
	  * trailing slash.
	  */
	 String A_DETAIL = BASE + PHP + "/java/javaNewsView/aid/";
	 String A_DETAILII = BASE + PHP + "/java/javaNewsViewForActivity/aid/";
	 String NEWS_ALL_PID = BASE + PHP +"/java/javaNewsAll";
	 String CONFIG = BASE + PHP + "/java/javaConfig";
	 String MENU = BASE + PHP + "/java/javaNewsMenu";
	 String MENU_JISHU = BASE + PHP + "/java/javaJishuMenu";
	 String MENU_SERVE = BASE + PHP + "/java/javaServeMenu";
	 String MENU_QIYE = BASE + PHP + "/java/javaQiyeMenu";
	 /**
	  * Still compiled and usable, but any reference to it raises a deprecation warning.
	  */
	 @Deprecated
	 String MENU_RENCAI = BASE + PHP + "/java/javaRencaiMenu";
	 String MENU_GONGQIU= BASE + PHP + "/java/javaGongqiuMenu";
	 String MENU_CITY = BASE + PHP + "/java/javaCityMenu";
	
	 String PING = BASE + PHP + "/java/javaReply";
	 String FLASH = BASE + PHP + "/java/javaFlash";
	 String NEWS = BASE + PHP + "/java/javaNews";
	 String NEWSII = BASE + PHP + "/java/javaNewsAndReply";
	 String POST = BASE + PHP + "/java/javaPost";
	 String GET_PING = BASE + PHP + "/java/javaGetReplyByAid/aid/";
	 String GET_POST = BASE + PHP + "/java/javaGetPost";
	 String BRAND = BASE + PHP + "/java/javaBrand";
	 String AYI = BASE + PHP + "/java/javaAyi";
	 String INFO = BASE + PHP + "/java/javaAbout";
	 String INFOII = BASE + PHP + "/java/javaAboutList";
	 String PRO = BASE + PHP + "/java/javaPro";
	 String PRO_HUO_DONG = BASE + PHP + "/java/javaProByHuodong";
	 String P_MENU_PID = BASE + PHP + "/java/javaProTypeByPid";
	 String P_MENU = BASE + PHP + "/java/javaProType";
	 String P_DETAIL = BASE + PHP + "/java/javaProView/id/";
	 String P_DETAIL_INFO = BASE + PHP + "/java/javaProViewInfo/id/";
	 String PICTURE = BASE + PHP + "/java/javaPicture";
	 /**
	  * The caller appends the search keywords after the trailing slash.
	  */
	 String GONGQIU_S = BASE + PHP + "/java/javaGongqiuSearch/keywords/";
	 String PRO_S = BASE + PHP + "/java/javaProSearch/keywords/";
	 String QIYE_S = BASE + PHP + "/java/javaQiyeSearch/keywords/";
	 //上传
	 String UPLOAD_IMAGE =BASE + PHP + "/java/javaAddImage";
	 String TEL =BASE + PHP + "/java/javaTel";
	 //发布新内容
	 String RELEASE_NEWS = BASE + PHP + "/java/javaReleaseNews";
	 String RELEASE = BASE + PHP + "/java/javaRelease";
	 //发送EMAIL
	 String POSTTOEMAIL = BASE + PHP + "/java/javaPostToEmail";
	 //个人中心
	 String CENTER = BASE + PHP + "/java/center";
	 //游客
	 String M_GUEST = BASE + PHP + "/java/javaGuest";
}
