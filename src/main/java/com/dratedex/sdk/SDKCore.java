/*
 * Core implementation behind the facade, which routes login, role reporting, pay and exit through
 * XmwMatrix. init reads the app id and channel from manifest metadata into netMap. Login later
 * adds the access token, and submitPlayerInfo adds the role fields. Pay and role upload read from
 * this map, so login and submitPlayerInfo should run before pay. login and pay each store the
 * caller's Response, and a dispatcher callback answers it later.
 */
package com.dratedex.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.widget.Toast;

import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;
import com.dratedex.middleware.Config;
import com.dratedex.middleware.IMiddleware;
import com.dratedex.middleware.Null;
import com.dratedex.middleware.Order;
import com.dratedex.middleware.PlayerInfo;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YW;
import com.dratedex.middleware.YWConstant;
import com.dratedex.sdk.util.HttpTask;
import com.dratedex.sdk.util.IInfoListener;
import com.dratedex.sdk.util.SDKTools;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore implements IMiddleware{

	private static SDKCore instance;
	public String appid; 
	/**
	 * Stored by login and read later by the asynchronous login callbacks. A second login made
	 * before the first one answers replaces it.
	 */
	private Response<String> mLoginResponse;
	/**
	 * Likewise for pay: only the most recent callback receives mPayCallback's result.
	 */
	private Response<Null> mPayResponse;
	private Activity mContext;
	/**
	 * Set true after a successful token exchange and never reset here. onActivityResume reads it
	 * to decide whether to show the floating widget.
	 */
	private boolean isLogined;
    private YW.IExitStrategy mIExitStrategy;
    /**
     * Shared request parameters: appid, sdk_channel and channel_id from init, access_token from
     * login, and roleId, roleName, serverId and serverName from submitPlayerInfo.
     */
    private Map<String,String> netMap = new HashMap<>();
	public static SDKCore getInstance(){
		if(instance == null){
			instance = new SDKCore();
		}
		return instance;
	}
	
	/**
	 * appid comes from manifest metadata, not from the appId argument passed to init. sdk_channel
	 * is fixed in code.
	 */
	private void getChannelAndAppid(Activity context){
		appid = SDKTools.getMetaData(context,"YW_APPID");
		String sdk_channel = "sdkxmwan";
		String channel_id = SDKTools.getMetaData(context,"YW_CHANNEL");
		netMap.put("appid", appid);
		netMap.put("sdk_channel", sdk_channel);
		netMap.put("channel_id", channel_id);
	}
	
	@Override
	public void init(Activity activity,String appId) {
		// Login, pay and exit all use mContext as their activity, so init must be called before
		// them.
		mContext = activity;
		getChannelAndAppid(activity);
		initSDK(activity);
	}
	
	@Override
	public Config getConfig() {
		// A new object is built on each call, and account switching is reported as unsupported.
		Config mConfig = new Config();
		mConfig.setSupportFloat(true);
		mConfig.setSupportLogin(true);
		mConfig.setSupportPay(true);
		mConfig.setSupportSwitchAccount(false);
		return mConfig;
	}
	
	private void initSDK(Activity activity) {
		String packageName = activity.getPackageName();
		// The init result is only printed to stdout; no flag or callback records it.
		XmwMatrix.initxmw(activity, packageName, new XmwIDispatcherCallback() {
			@Override
			public void onFinished(int code, String s) {
				if(code == 0) {
					System.out.println("初始化成功");
				} else {
					System.out.println("初始化失败,err:"+s);
				}
			}
		});
	}

	@Override
	public void login(Response<String> response) {
		mLoginResponse = response;
		// The library reports the outcome to mLoginCallback, which then answers mLoginResponse.
		XmwMatrix.invokeLogin(mContext, mLoginCallback, true);
	}

	@Override
	public void switchAccount(Response<String> response) {
		
	}

	@Override
	public void submitPlayerInfo(PlayerInfo playerInfo,
			Response<String> callback) {
		// Success is reported at once, even when playerInfo is null, and does not depend on the
		// upload, whose reply is only printed.
		if(callback != null) {
			callback.onSuccess(YWConstant.SUB_USERINFO_SUCCESS);
		}
		if(playerInfo != null) {
			final Map<String,String> roleInfo = getRoleMap(playerInfo);
			HttpTask httpTask = new HttpTask();
			httpTask.httpForPost(mContext, "http://open.xmwan.com/v2/users/games/role", new IInfoListener() {
				@Override
				public void onGetData(String data) {
					System.out.println("role info callback:" + data);
				}
			},roleInfo);
			// Stored in netMap so that later pay requests and the roleId lookup in startPay can
			// see them.
			netMap.put("roleId", playerInfo.getRoleID());
			netMap.put("roleName", playerInfo.getRoleName());
			netMap.put("serverId", "" + playerInfo.getServerID());
			netMap.put("serverName", playerInfo.getServerName());
			
		}
	}

	private Map<String,String> getRoleMap(PlayerInfo playerInfo){
		Map<String,String> map = new HashMap<>();
		// Keys missing from netMap, such as access_token before login, are sent as null.
		map.put("access_token", netMap.get("access_token"));
		map.put("xmw_open_id",netMap.get("puid"));
		map.put("accountid",playerInfo.getRoleID());
		map.put("platform", "android");
		map.put("serverid",""+playerInfo.getServerID());
		map.put("servername",playerInfo.getServerName());
		map.put("rolename",playerInfo.getRoleName());
		map.put("rolelv",playerInfo.getRoleLevel());
		map.put("rolevip",playerInfo.getVip());
		return map;
	}
	
	@Override
	public void pay(final Order orderInfo,Response<Null> callback) {
		// Stored before validation, so a later mPayCallback result goes to this callback.
		this.mPayResponse = callback;
		final HttpTask httpTask = new HttpTask();
		// On a false result the user sees a toast, the callback gets PAY_FAILED, and no request is
		// sent.
		boolean addResult = httpTask.addDataToMap(orderInfo,netMap);
		if(!addResult) {
			Toast.makeText(mContext, "支付参数异常", Toast.LENGTH_LONG).show();
			if(callback != null) {
				callback.onFailure(YWConstant.PAY_FAILED);
			}
			return;
		} else {
		    // The query string is built from netMap after addDataToMap has run on it.
		    final String payUrl = "http://api.gateway.example/1.0/pay/order/unifiedorder?" + httpTask.montagingPayChar(netMap);
			System.out.println("payUrl = " + payUrl);
			// Non-cancelable modal dialog that is also handed to SDKTools.timeTast. The response
			// handler dismisses it only if it is still showing.
			final ProgressDialog dialog= ProgressDialog.show(mContext, "正在加载", "正在加载,请稍后", false, false);
			SDKTools.timeTast(mContext, dialog);
			httpTask.httpForNet(mContext, payUrl, new IInfoListener() {
				@Override
				public void onGetData(String data) {
					if(dialog.isShowing())
					   dialog.dismiss();
					Map<String,String> pMap = httpTask.analyzingPayData(data);
					// When the order reply cannot be parsed, only a toast is shown and the pay
					// callback is never answered.
					if(pMap != null) {
					   startPay(orderInfo,pMap);
					} else {
					   Toast.makeText(mContext, "服务器繁忙，请重试", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	
	private void startPay(Order orderInfo,Map<String,String> pMap) {
		// roleId exists only if submitPlayerInfo ran earlier; otherwise the user id falls back to
		// "1".
		String roleId = netMap.get("roleId");
		PayInfo payinfo = new PayInfo();
		payinfo.setPurchase_serial(pMap.get("serial"));
		// Divides getMoney by 100 and drops trailing zeros. For example, 1990 becomes 19.90 and
		// then "19.9", and 100 becomes 1.00 and then "1".
		payinfo.setAmount(new BigDecimal(orderInfo.getMoney()).movePointLeft(2).stripTrailingZeros().toPlainString());
		try {
			// UTF-8 is always supported, so this exception does not occur in practice; if it did,
			// the subject would stay unset.
			payinfo.setApp_subject(URLEncoder.encode(orderInfo.getProductName(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		payinfo.setApp_ext1(pMap.get("attach"));
		payinfo.setApp_order_id(pMap.get("order_id"));
		if(roleId != null && !"".equals(roleId)) {
			payinfo.setApp_user_id(roleId);
		} else {
			payinfo.setApp_user_id("1");
		}
		XmwMatrix.invokePay(mContext, mPayCallback, payinfo);
	}

	
	private XmwIDispatcherCallback mLoginCallback = new XmwIDispatcherCallback() {
		@Override
		public void onFinished(int code, String data) {
			  try {
				JSONObject js = new JSONObject(data);
				final String auth_code = js.optString("authorization_code","");
				if(!"".equalsIgnoreCase(auth_code)) {
					HttpTask httpTask = new HttpTask();
					// The authorization code is exchanged for a token with a GET request built
					// from netMap's channel and app fields, with user_info sent empty.
					String url = "http://api.gateway.example/1.0/pay/user/token?channel_id="+netMap.get("channel_id")+"&sdk_channel="
							+netMap.get("sdk_channel")+"&appid="+netMap.get("appid")+"&user_info=&AuthorizationCode="+auth_code;
					httpTask.httpForNet(mContext,url , new IInfoListener() {
						@Override
						public void onGetData(String data) {
							try {
								JSONObject js = new JSONObject(data);
								String code = js.optString("code","");
								// Only a code of "0" counts as success. The token then goes to the
								// library and into netMap, and the result is passed on through
								// SDKTools.handleLoginResult.
								if("0".equals(code)) {
									String access_token = js.optString("token","");
									XmwMatrix.xmw_settoken(mContext, access_token);
									XmwMatrix.showXMWFloating();
									netMap.put("access_token", access_token);
									isLogined = true;
									SDKTools.handleLoginResult(mContext,netMap,mLoginResponse);
								} else if(mLoginResponse != null) {
									mLoginResponse.onFailure(YWConstant.LOGIN_ERROR);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if(mLoginResponse != null) {
									mLoginResponse.onFailure(YWConstant.LOGIN_ERROR);
								}
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(mLoginResponse != null) {
					// Unparsable login data is reported as a cancel, whereas failures in the token
					// request are reported as LOGIN_ERROR.
					mLoginResponse.onFailure(YWConstant.LOGIN_CANCEL);
				}
			}
		}
	};
	
	private XmwIDispatcherCallback mPayCallback = new XmwIDispatcherCallback() {
		
		@Override
		public void onFinished(int code, String data) {
            // Code 0 means success with an empty Null payload. Every other code maps to
            // PAY_FAILED, and the data string is ignored.
            if(code == 0) {
            	if(mPayResponse != null) {
            	   mPayResponse.onSuccess(new Null());	
            	}
            } else {
            	if(mPayResponse != null) {
            	   mPayResponse.onFailure(YWConstant.PAY_FAILED);
            	}
            }
		}
	};

	@Override
	public void wxLoginCallBack(Intent intent) {

	}

	@Override
	public void wxLoginCallBack(Intent intent, Activity activity) {

	}

	@Override
	public void setExitStrategy(YW.IExitStrategy iExitStrategy) {
		// tryExit calls this strategy when the library reports code 0; it can be stored before
		// init.
		mIExitStrategy = iExitStrategy;
	}

	@Override
	public void tryExit(Activity activity) {
		// Posting to mContext's main looper makes the exit flow run on the main thread, whatever
		// thread tryExit is called from.
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				XmwMatrix.exitXMW(mContext, new XmwIDispatcherCallback() {
					@Override
					public void onFinished(int i, String s) {
						// Code 0 exits through the host strategy, code 1 restarts the app, and any
						// other code does nothing.
						if (i == 0) {
							if (mIExitStrategy != null) {
								mIExitStrategy.onExitDirectly();
							}
						} else if (i == 1){
							// relaunch the game from its launcher activity, then kill this process
							Intent intent = mContext.getBaseContext().getPackageManager()
									.getLaunchIntentForPackage(mContext.getPackageName());
							// getLaunchIntentForPackage returns null when the package has no
							// launcher activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);

							mContext.finish();
							System.exit(0);
						}
					}
				});
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityCreate(Activity activity) {
		
	}

	@Override
	public void onActivityResume() {
		// The floating widget is shown on resume only after a successful login, but it is hidden
		// on every pause.
		if(isLogined){
		XmwMatrix.showXMWFloating(); 
		}
	}
	@Override
	public void onActivityPause() {
		XmwMatrix.dismissXMWFloating();
	}
	@Override
	public void onActivityReStart() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onActivityStop() {
	}

	@Override
	public void onActivityDestroy() {
	}
	
	public interface IConfirmInterface{
	   void onFnished();
	}

	
}
