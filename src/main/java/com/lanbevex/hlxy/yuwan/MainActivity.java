/*
 * Game activity that links the Unity side to the YW singleton. onCreate reads key, game name,
 * channel, secret and pay callback URL through getManifestMeta and passes the key to YW. Each
 * lifecycle callback is forwarded to YW after super, and Unity entry points (login, role and level
 * updates, pay) post their work to the UI thread. A login token goes back to Unity as an ON_LOGIN
 * message, role changes are submitted as PlayerInfo with a numeric type code, and Pay builds an
 * Order signed with an MD5 digest of selected fields plus the secret.
 */
package com.lanbevex.hlxy.yuwan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;
import com.dratedex.middleware.Null;
import com.dratedex.middleware.Order;
import com.dratedex.middleware.PlayerInfo;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YW;
import com.lanbevex.hlxy.CommonActivityWithJPush;
import com.lanbevex.hlxy.MessageType;
import com.lanbevex.hlxy.U3DInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends CommonActivityWithJPush {
	private String gameName;
	/**
	 * Sent back to Unity as the r value of the login string.
	 */
	private String channgle;
	private String appkey; //your app key
	/**
	 * Appended as the last field of the signature string.
	 */
	private String mAppsecret;//请根据您的AppKey设置AppSecret,用于订单签名
	private String notify_url;//充值回调地址
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        appkey = getManifestMeta(this,"APPKEY");
        YW.getInstance().init(this, appkey);
        YW.getInstance().onActivityCreate(this);
        YW.getInstance().wxLoginCallBack(getIntent(),this);
        // Registers mIExitStrategy, whose callbacks finish the activity with or without a
        // confirmation dialog.
        YW.getInstance().setExitStrategy(mIExitStrategy);//监听返回键的接口
        gameName = getManifestMeta(this,"GameName");
        channgle = getManifestMeta(this,"Channgle");
        mAppsecret = getManifestMeta(this,"Appsecret");
        notify_url = getManifestMeta(this,"PAY_URL");
        Print("SDKINIT-------------------"+gameName+" "+channgle+" "+appkey+" "+mAppsecret+" "+notify_url);
    }
	
	@Override
	public void Login()
	{
		super.Login();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YW.getInstance().login(new Response<String>()
				{
					@Override
					public void onSuccess(String token)
					{
						// The token reaches Unity as "r=<channel>&token=<token>"; the failure
						// callback sends nothing, so Unity gets no reply.
						String userInfo = "r="+channgle+"&token="+token;
						U3DInterface.SendMessage(MessageType.ON_LOGIN, userInfo);
					}
					@Override
					public void onFailure(String reason)
					{
						// 登陆失败
					}
				});
				
			}
		});
	}
	
    @Override
    public void UpdatePlayerInfo(String playerInfo) 
    {
    	super.UpdatePlayerInfo(playerInfo);
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Submit(1);
				Submit(3);
			}
		});
    }
    @Override
    public void UpdateLevel(int level) 
    {
    	super.UpdateLevel(level);
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Submit(4);
			}
		});
    }
    @Override
    public void CreateRole(String roleData) 
    {
    	super.CreateRole(roleData);
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Submit(2);
			}
		});
    }
    
    @Override
    public void Exit()
    {
       YW.getInstance().tryExit(this);
    }
    /**
     * Builds a PlayerInfo from inherited role fields and a type code: 1 and 3 after player info
     * updates, 2 on role creation, 4 on level change, 5 on confirmed exit. balance, roleCTime and
     * zoneId are strings parsed to numbers, so a null or non-numeric value throws
     * NumberFormatException.
     */
    private void Submit(int tyoe){
    	PlayerInfo userExtraData = new PlayerInfo();
		// 必传字段
		userExtraData.setDataType(tyoe);
		userExtraData.setMoneyNum(Integer.parseInt(balance));
		userExtraData.setRoleCTime(Long.parseLong(roleCTime));
		userExtraData.setRoleID(roleId);
		userExtraData.setRoleLevel(roleLevel);
		userExtraData.setRoleName(roleName);
		userExtraData.setServerID(Integer.parseInt(zoneId));
		userExtraData.setServerName(zoneName);
		userExtraData.setVip(vip);
		
		YW.getInstance().submitPlayerInfo(userExtraData, new Response<String>()
		{
			@Override
			public void onFailure(String reason)
			{
				// 提交失败
			}
			@Override
			public void onSuccess(String result)
			{
				Print("成功提交數據");
			}
		});
    }
    
    
    @Override
    public void Pay(String payInfo)
    {
    	super.Pay(payInfo);
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// payInfo needs at least eight space-separated fields: product id, money, coin
				// count, a token whose second underscore-separated part is the uid, role id, role
				// name, role level, extension; e.g. "p1 6 60 a_123 r9 Bob 12 ext" gives uid 123.
				// Fewer fields throw ArrayIndexOutOfBoundsException.
				String[] payArray = payInfo .split(" ");
				String [] uidInfo = payArray[3].split("_");
				Order order = new Order();
				order.setProductId(payArray[0]);
				order.setProductName("元宝");
				// Appends a literal 0 to the money text, matching the ratio 10 below: money 6
				// reads as 60 units.
				order.setProductDesc("购买了"+payArray[1]+"0个元宝");
				order.setMoney(payArray[1]);
				order.setRatio("10");
				order.setCoinNum(payArray[2]);
				order.setUid(uidInfo[1]);
				order.setGameName(gameName);
				order.setRoleId(payArray[4]);
				order.setRoleName(payArray[5]);
				order.setRoleLevel(Integer.parseInt(payArray[6]));
				// The order id is the fixed prefix 11857 followed by the current time in
				// milliseconds.
				order.setOrderID("11857"+System.currentTimeMillis());
				Print("我的订单号是：11857"+System.currentTimeMillis());
				// Signing comes after every field getSignString reads is set; extension and
				// notify_url are set afterwards and are not signed.
				String src_sign = getSignString(order);
				String sign = encryption(src_sign);
				order.setSign(sign);
				order.setExtension(payArray[7]);
				order.setNotify_url(notify_url);
				YW.getInstance().pay(order, new Response<Null>()
				{
					@Override
					public void onSuccess(Null aNull)
					{

					}
					@Override
					public void onFailure(String reason)
					{
						// 支付失败
					}
				});
			}
		});
    }

    /**
	 * 获取签名字符串
     */
    public String getSignString(Order order)
    {
    	// Fields are joined in a fixed order, with only GameName and productName URL-encoded as
    	// UTF-8, e.g.
    	// "GameName=G&money=6&orderID=...&productId=p1&productName=...&uid=123&appsecret=S"; an
    	// encoding failure returns "".
    	String signString = "";
    	try {
			signString = signString + "GameName="+ URLEncoder.encode(order.getGameName(),"utf-8");
			signString = signString + "&money="+ order.getMoney();
			signString = signString + "&orderID="+ order.getOrderID();
			signString = signString + "&productId="+ order.getProductId();
			signString = signString + "&productName="+ URLEncoder.encode(order.getProductName(),"utf-8");
			signString = signString + "&uid="+ order.getUid();
			signString = signString + "&appsecret="+ mAppsecret;
		} catch (UnsupportedEncodingException e) {
			signString = "";
			e.printStackTrace();
		}
    	return signString;
    }
    
    /**
	 * 加密（MD5，小写十六进制）
     */
    public String encryption(String plainText) {
        // Returns 32 lowercase hex characters, two per digest byte, or "" if MD5 is unavailable;
        // getBytes uses the platform default charset.
        String re_md5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Maps the signed byte to 0..255, so -1 becomes 255 and "ff"; the leading zero
                // keeps values under 16 at two digits, so 10 gives "0a".
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            re_md5 = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return re_md5;
    }

    @Override
	protected void onStart() {
		super.onStart();
		YW.getInstance().onActivityStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YW.getInstance().onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YW.getInstance().onActivityPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YW.getInstance().onActivityReStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		 YW.getInstance().onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 YW.getInstance().onActivityDestroy();
	}
 
	/**
	 * Does not call super; like Exit it only calls tryExit.
	 */
	@Override
    public void onBackPressed() {
       YW.getInstance().tryExit(this);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YW.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	/*************************SDK退出接口********************************/
	private YW.IExitStrategy mIExitStrategy = new YW.IExitStrategy() 
    {
        @Override
        public void onShowExitDialog() //退出时调用此处
        {
            // Posting to the main looper builds and shows the dialog on the UI thread whichever
            // thread invokes this callback.
            new Handler(MainActivity.this.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            MainActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("您确定要退出吗?");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // Reports the exit with type code 5 before the activity
                                    // finishes.
                                    Submit(5);
                                    dialog.dismiss();
                                    MainActivity.this.finish();
                                }
                            });

                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });

        }

        @Override
        public void onExitDirectly() //直接退出
        {
            // Finishes without a dialog and without submitting type 5.
            MainActivity.this.finish();
        }
    };

}
