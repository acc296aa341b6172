/*
 * Fixed message strings that the core passes to Response callbacks, plus mode and age labels.
 */
package com.dratedex.middleware;

public class YWConstant {

    /** login result message**/
    public static final String  LOGIN_UNKNOWN_ERROR = "未知错误";
    /**
     * Reported to onFailure when the login result data cannot be parsed as JSON.
     */
    public static final String  LOGIN_CANCEL = "登录取消";
    /**
     * Reported when the token exchange returns a code other than "0" or a body that cannot be
     * parsed.
     */
    public static final String  LOGIN_ERROR = "登录失败";
    public static final String  LOGIN_GET_INFO_ERROR = "登录取消";

    /** pay result message**/
    public static final String  PAY_CANCEL = "支付取消";
    /**
     * Used by pay when the order parameters are rejected, and by the pay callback for any nonzero
     * code.
     */
    public static final String  PAY_FAILED = "支付失败";
    public static final String  PAY_TOKEN_ERROR = "token已失效";
    public static final String  PAY_QT_ERROR = "登录已失效";

    /** submit userinfo result message**/
    public static final String  SUB_USERINFO_SUCCESS = "游戏信息提交成功";
    public static final String  SUB_USERINFO_FAILED = "游戏信息提交失败";

    /** switch account result message**/
    public static final String  SWITSH_SUCCESS = "账号切换成功";
    public static final String  SWITSH_FAILED = "账号切换失败";

    /** logout result message**/
    public static final String  LOG_OUT_SHOW_DIALOG = "注销成功,显示游戏退出弹窗";
    public static final String  LOG_OUT_RESTART = "注销成功,重启游戏";
    public static final String  LOG_OUT = "注销成功,直接退出游戏";
    public static final String  LOG_OUT_FAILED = "注销失败";
    
    /** model and adult status**/
    public static final String  MODEL_TEST = "MODEL_TEST";
    /**
     * Unlike the messages, the two mode values equal their own constant names.
     */
    public static final String  MODEL_FORMAL = "MODEL_FORMAL";
    public static final String  NOT_ADULT = "未成年人";
    public static final String  ADULT = "成人";
}
