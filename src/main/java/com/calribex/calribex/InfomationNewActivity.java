/*
 * Shows a popup menu screen whose buttons and two headline links are set by a server response.
 * onCreate loads four slide animations, binds the views through init, attaches click listeners,
 * then calls getAllInformation with the shared access token. The HTTP callback fills alllList from
 * the "news" array and alllList2 from the "button" array, then posts messages 1 and 6 to mHandler,
 * which updates the headline text, the fourth button's icon, button visibility and the unread
 * badge. Each button opens the page at its fixed position in alllList2, and every user-facing
 * error goes through showMessage, which also posts to mHandler.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;
import com.calribex.view.XMWCustomProgressDialog;
import com.calribex.view.XmwTipDialog;
import com.calribex.webview.AccountActivity;
import com.calribex.webview.HotNewsActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//底层主游戏界面
public class InfomationNewActivity extends Activity{
    private static final String TAG = "InfomationNewActivity";
    private LinearLayout ifn_close;
    private ImageView ifn_account,ifn_package,ifn_forum,ifn_raiders,ifn_message,ifn_message_unread;
    private TextView ifn_hotspotmsg1,ifn_hotspotmsg2,ifn_userchange;
    XMWCustomProgressDialog m_Dialog;
    private Animation leftin, leftout, rightin, rightout;
    private int view_resource;
    /**
     * Parallel to titles: icons[i] is used when the fourth button's server title equals titles[i],
     * so both arrays must keep the same order and length.
     */
    private int[] icons = {R.drawable.xmw_icon_fl,R.drawable.xmw_icon_gj ,R.drawable.xmw_icon_tj ,R.drawable.xmw_icon_hd,R.drawable.xmw_icon_jp};
    private String[] titles = {"福利","工具","图鉴","活动","精品"};
    /**
     * Each entry maps "title" and "titleurl"; both lists stay null until the first 200 response,
     * so the click handlers check for null before indexing.
     */
    private List<Map<String, String>> alllList;//上方滚动消息
    private List<Map<String, String>> alllList2;//下面按钮
    /**
     * Resolved once, when the activity object is constructed, from the host held by the shared
     * XmwTimeData instance.
     */
    private String allurl = XmwTimeData.getInstance().ohost+"/popup";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informationnew_layout);
        // All four animations share anlistener, which clears cantouch while any of them runs.
        leftin = AnimationUtils.loadAnimation(this, R.anim.appear_to_left);
        leftout = AnimationUtils.loadAnimation(this, R.anim.disappear_to_left);
        rightin = AnimationUtils.loadAnimation(this, R.anim.appear_to_right);
        rightout = AnimationUtils.loadAnimation(this, R.anim.disappear_to_right);
        leftin.setAnimationListener(anlistener);
        leftout.setAnimationListener(anlistener);
        rightin.setAnimationListener(anlistener);
        rightout.setAnimationListener(anlistener);
        // Must run before the listeners below are attached, since it assigns the view fields they
        // use.
        init();
        //关闭界面logo
        ifn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //个人中心
        ifn_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 0 of the server's "button" array drives this view; a null or empty list
                // means the data has not arrived or was incomplete.
                if (alllList2 != null && alllList2.size() > 0) {
                    // optString stores "" for a missing key, so the empty check covers absent URLs
                    // and the null check covers a map without the key.
                    if (!("".equals(alllList2.get(0).get("titleurl"))||alllList2.get(0).get("titleurl")==null)) {
                        Intent intent = new Intent(InfomationNewActivity.this, AccountActivity.class);
                        intent.putExtra("titleurl", alllList2.get(0).get("titleurl"));
                        intent.putExtra("title", alllList2.get(0).get("title"));
                        // Only this button passes a caller class name to AccountActivity.
                        intent.putExtra("actname", "com.calribex.calribex.InfomationNewActivity");
                        startActivity(intent);
                    } else {
                        showMessage("服务器出现异常");
                    }
                }else {
                    showMessage("数据异常");
                }
            }
        });

        //礼包兑换
        ifn_package.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the account button but for slot 1, so the list needs at least
                // two entries.
                if (alllList2 != null && alllList2.size() > 1) {
                    if (!("".equals(alllList2.get(1).get("titleurl")) || alllList2.get(1).get("titleurl")==null)) {
                        Intent intent = new Intent(InfomationNewActivity.this, AccountActivity.class);
                        intent.putExtra("titleurl", alllList2.get(1).get("titleurl"));
                        intent.putExtra("title", alllList2.get(1).get("title"));
                        startActivity(intent);
                    } else {
                        showMessage("服务器出现异常");
                    }
                }else {
                    showMessage("数据异常");
                }
            }
        });

        //游戏论坛
        ifn_forum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 2; needs at least three entries.
                if (alllList2 != null && alllList2.size() > 2) {
                    if (!("".equals(alllList2.get(2).get("titleurl")) || alllList2.get(2).get("titleurl")==null)) {
                        Intent intent = new Intent(InfomationNewActivity.this, AccountActivity.class);
                        intent.putExtra("titleurl", alllList2.get(2).get("titleurl"));
                        intent.putExtra("title", alllList2.get(2).get("title"));
                        startActivity(intent);
                    } else {
                        showMessage("服务器出现异常");
                    }
                }else {
                    showMessage("数据异常");
                }

            }
        });

        //游戏攻略
        ifn_raiders.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 3; the icon of this same view is chosen from slot 3's title when message 6
                // is handled.
                if (alllList2 != null && alllList2.size() > 3) {
                    if (!("".equals(alllList2.get(3).get("titleurl")) || alllList2.get(3).get("titleurl")==null)) {
                        Intent intent = new Intent(InfomationNewActivity.this, AccountActivity.class);
                        intent.putExtra("titleurl", alllList2.get(3).get("titleurl"));
                        intent.putExtra("title", alllList2.get(3).get("title"));
                        startActivity(intent);
                    } else {
                        showMessage("服务器出现异常");
                    }
                }else {
                    showMessage("数据异常");
                }

            }
        });

        //我的消息
        ifn_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alllList2 != null && alllList2.size() > 4) {
                    if (!("".equals(alllList2.get(4).get("titleurl")) || alllList2.get(4).get("titleurl")==null)) {
                        Intent intent = new Intent(InfomationNewActivity.this, AccountActivity.class);
                        intent.putExtra("titleurl", alllList2.get(4).get("titleurl"));
                        intent.putExtra("title", alllList2.get(4).get("title"));
                        startActivity(intent);
                        // Opening messages clears the shared unread counter and hides the badge;
                        // message 6 shows the badge again only if the counter is above zero.
                        XmwTimeData.getInstance().hints = 0;
                        ifn_message_unread.setVisibility(View.GONE);
                    } else {
                        showMessage("服务器出现异常");
                    }
                }else {
                    showMessage("数据异常");
                }

            }
        });

        //点击热点消息
        ifn_hotspotmsg1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Headline links come from the "news" array; a present but empty list does
                // nothing, while a null list reports a data error.
                if (alllList != null) {
                    if (alllList.size()>0) {
                        if (!("".equals(alllList.get(0).get("titleurl")) || (alllList.get(0).get("titleurl")==null))) {
                            Intent intent = new Intent(InfomationNewActivity.this, HotNewsActivity.class);
                            intent.putExtra("titleurl", alllList.get(0).get("titleurl"));
                            intent.putExtra("title", "热门活动");
                            startActivity(intent);
                        } else {
                            showMessage("服务器出现异常");
                        }
                    }
                }else {
                    showMessage("数据异常");
                }

            }
        });
        ifn_hotspotmsg2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first headline, a null list here does nothing.
                if (alllList != null) {
                    if (alllList.size()>1) {
                        if (!("".equals(alllList.get(1).get("titleurl")) || (alllList.get(1).get("titleurl")==null))) {
                            Intent intent = new Intent(InfomationNewActivity.this, HotNewsActivity.class);
                            intent.putExtra("titleurl", alllList.get(1).get("titleurl"));
                            intent.putExtra("title", "热门活动");
                            startActivity(intent);
                        } else {
                            showMessage("服务器出现异常");
                        }
                    }
                }

            }
        });
        // Loading starts only after every listener is attached; until the response arrives, clicks
        // fall into the data-error branches.
        getAllInformation(XmwTimeData.getInstance().access_token);
    }

    /**
     * Looks up the view fields used by the listeners and the handler; the casts assume the
     * layout's view types.
     */
    public void init(){
        ifn_close = (LinearLayout) findViewById(R.id.ifn_close);

        ifn_account = (ImageView) findViewById(R.id.ifn_account);
        ifn_package = (ImageView) findViewById(R.id.ifn_package);
        ifn_forum  = (ImageView) findViewById(R.id.ifn_forum);
        ifn_raiders  = (ImageView) findViewById(R.id.ifn_raiders);
        ifn_message  = (ImageView) findViewById(R.id.ifn_message);
        ifn_message_unread  = (ImageView) findViewById(R.id.ifn_unread);
        ifn_hotspotmsg1= (TextView) findViewById(R.id.ifn_hotspotmsg1);
        ifn_hotspotmsg2= (TextView) findViewById(R.id.ifn_hotspotmsg2);
    }

    public void getAllInformation(String access_token ) {
        // Replaces any earlier progress dialog; the callback dismisses it first in every branch.
        showProcess("信息获取中");
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("access_token",access_token);
        http.Bget(allurl, params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                dismissProcess();
                try {
                    // 1001 and 1002 are treated here as timeout and connection failure, 200 is
                    // parsed, and any other code is read as JSON carrying an error_description.
                    if (code == 1001) {
                        showMessage("请求超时");
                    } else if (code == 1002) {
                        showMessage("网络连接失败");
                    } else if (code == 200) {
                        // A fresh list is built on each response, so a later response replaces the
                        // entries rather than appending to them.
                        alllList = new ArrayList<Map<String, String>>();
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray jsonarray1 = jsonObject.getJSONArray("news");
                        for(int i=0;i<jsonarray1.length();i++){
                            JSONObject ele = jsonarray1.getJSONObject(i);
                            Map<String, String> titlemap = new HashMap<String, String>();
                            titlemap.put("title", ele.optString("title"));
                            titlemap.put("titleurl", ele.optString("titleurl"));
                            alllList.add(titlemap);
                        }
                        // Sent before the "button" array is read, so the headlines still appear if
                        // that array is missing; getJSONArray then throws, alllList2 is left as an
                        // empty list, and the catch shows a connection-failure tip.
                        mHandler.sendEmptyMessage(1);
                        alllList2 = new ArrayList<Map<String, String>>();
                        JSONArray jsonarray2 = jsonObject.getJSONArray("button");
                        for(int i=0;i<jsonarray2.length();i++){
                            JSONObject ele = jsonarray2.getJSONObject(i);
                            Map<String, String> titlemap = new HashMap<String, String>();
                            titlemap.put("title", ele.optString("title"));
                            titlemap.put("titleurl", ele.optString("titleurl"));
                            alllList2.add(titlemap);
                        }
                        // Posted only after alllList2 is complete, so the handler sees the whole
                        // button list.
                        mHandler.sendEmptyMessage(6);
                    } else {
                        JSONObject jsonObject = new JSONObject(content);
                        String error_des = jsonObject.optString("error_description", "");
                        showMessage(error_des);
                    }
                } catch (Exception e) {
                    showMessage("网络连接失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so it uses the main looper; the HTTP
     * callback and showMessage post here so that views are touched only on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only existing entries are shown; with a single news item, the second
                    // headline keeps its layout text.
                    if (alllList.size() > 0) {
                        ifn_hotspotmsg1.setText(alllList.get(0).get("title"));
                    }
                    if (alllList.size() > 1) {
                        ifn_hotspotmsg2.setText(alllList.get(1).get("title"));
                    }
                    break;
                case 5:
                    String tip = (String) msg.obj;
                    inittip(tip, false);//show tip dialog
                    break;
                case 6:
                    //pick the icon matching the fourth button's title
                    if (alllList2 != null && alllList2.size() > 3){
                        if (alllList2.get(3).get("title") != null) {
                            String title4 = alllList2.get(3).get("title");
                            // Example: a fourth title of "图鉴" matches titles[2], so ifn_raiders
                            // shows icons[2]; a title matching none leaves the current image.
                            for(int i = 0;i<titles.length;i++){
                                if (titles[i].equalsIgnoreCase(title4)) {
                                    ifn_raiders.setImageResource(icons[i]);
                                    break;
                                }
                            }

                        }
                    }
                    ifn_account.setVisibility(View.VISIBLE);
                    ifn_package.setVisibility(View.VISIBLE);
                    ifn_raiders.setVisibility(View.VISIBLE);
                    ifn_message.setVisibility(View.VISIBLE);
                    // hints is a counter shared through XmwTimeData; the badge follows it each
                    // time button data arrives.
                    if(XmwTimeData.getInstance().hints>0) {
                        ifn_message_unread.setVisibility(View.VISIBLE);
                    }else {
                        ifn_message_unread.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Routes every tip through mHandler as message 5, so it can be called from any thread,
     * including the HTTP callback.
     */
    public void showMessage(String message) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * Builds a tip dialog with the given text; when isclosexmw is true, both its positive and
     * close buttons also finish the activity through killMe.
     */
    private void inittip(String msg,boolean isclosexmw){
        final XmwTipDialog ad=new XmwTipDialog(InfomationNewActivity.this);
        System.out.println("xmw tip:" + msg );
        if (msg!=null&&msg!="")
            ad.setMessage(msg);
        ad.setPositiveButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                if (isclosexmw) {
                    killMe();
                }
            }
        });
        if(isclosexmw){
            ad.setcloseButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                    killMe();
                }
            });
        }
    }

    /**
     * Dismisses the progress dialog before finish, while isFinishing is still false, so
     * dismissProcess actually closes it.
     */
    public void killMe(){
        dismissProcess();
        finish();
    }

    /**
     * cantouch is false from the start to the end of any of the four animations.
     */
    private Animation.AnimationListener anlistener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            cantouch = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            cantouch = true;
        }
    };
    private boolean cantouch = true;
    /**
     * At most one dialog is held in m_Dialog; a failure to show it is printed and otherwise
     * ignored.
     */
    public void showProcess(String message){
        if (m_Dialog!=null){
            dismissProcess();
        }
        m_Dialog = XMWCustomProgressDialog.createDialog(this);
        m_Dialog.setMessage(message);
        try {
            m_Dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void dismissProcess(){
        if (m_Dialog != null) {
            // While the activity is finishing, the dialog is neither dismissed nor cleared.
            if (this != null && !this.isFinishing()){
                m_Dialog.dismiss();
                m_Dialog = null;
            }
        }
    }
    /**
     * Hides the panel whose id is in view_resource, shows new_resource with the leftward
     * animations, and records it as current. Example: after setView(a) then setView(b),
     * view_resource is b, and backView(a) returns to a.
     */
    private void setView(int new_resource) {
        LinearLayout oldview = (LinearLayout) findViewById(view_resource);
        LinearLayout newview = (LinearLayout) findViewById(new_resource);
        oldview.setVisibility(View.GONE);
        oldview.startAnimation(leftout);
        newview.setVisibility(View.VISIBLE);
        newview.startAnimation(leftin);
        view_resource = new_resource;
    }
    /**
     * Mirror of setView using the rightward animations, for returning to an earlier panel.
     */
    private void backView(int back_resource) {
        LinearLayout oldview = (LinearLayout) findViewById(view_resource);
        LinearLayout newview = (LinearLayout) findViewById(back_resource);
        oldview.setVisibility(View.GONE);
        oldview.startAnimation(rightout);
        newview.setVisibility(View.VISIBLE);
        newview.startAnimation(rightin);
        view_resource = back_resource;
    }
}
