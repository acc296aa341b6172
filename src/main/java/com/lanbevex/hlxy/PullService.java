/*
 * Runs as a sticky background service that, on each start, may show one scheduled local
 * notification and then re-arms an alarm to start itself again. Each onStartCommand first handles
 * optional intent extras (activity to open, login timestamp, immediate message). StartService then
 * posts the content chosen on the previous pass, and Init re-reads the bundled PushData.txt asset
 * to choose the next content and delay. The fields isCanPush, content, sleepTime and pushID carry
 * that choice between passes, and SetPushAlarm must run after Init so the alarm uses the new
 * sleepTime. Settings persist in the "data" shared preferences.
 */
package com.lanbevex.hlxy;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullService extends Service
{
	/**
	 * Set in onCreate and cleared in onDestroy, so GetInstance returns null while no service
	 * object exists.
	 */
	public static PullService instance;
	public static PullService GetInstance()
	{
		return instance;
	}
	
	/**
	 * Public and static, so it can be set without a service reference; StartService posts a
	 * scheduled message only while it is true.
	 */
	public static boolean isAppOnBackgound = true;
	
	private AlarmManager am;
	
	/**
	 * pushID is the notification id used by PushMsg: Init resets it to 0 and sets 1 when a
	 * one-time message is chosen.
	 */
	private int icon, labelRes, pushID;
	/**
	 * Base for both the five-day window for period messages and the day offsets in HandleOnce.
	 */
	private long lastLoginTime;
	
	private final String fileName = "PushData.txt";
	private final String dataName = "data";
	/**
	 * Text chosen by Init and kept across passes; the next StartService posts it when isCanPush is
	 * set.
	 */
	private String content;
	
	/**
	 * One day, 86,400,000 ms, which still fits in int arithmetic; it is also the cap SetSleepTime
	 * compares against, so a push more than a day away is never chosen in one pass and the alarm
	 * just wakes after a day.
	 */
	private final long DefaultSleepTime = 24*60*60*1000;
	private long sleepTime = DefaultSleepTime;
	
	/**
	 * Opt-out flag persisted by IsPush; StartService needs both this and isCanPush.
	 */
	private boolean isPush = true;
	/**
	 * Cleared at the start of each Init and by HandleServe, and set only when SetSleepTime accepts
	 * a candidate time.
	 */
	private boolean isCanPush = false;
	/**
	 * Class name passed to setClassName in PushMsg, so a notification tap opens that activity.
	 */
	private String mainActivityName;
	
	@Override
	public void onCreate()
	{
		// Published before the try block, so GetInstance returns this object even if loading the
		// settings fails.
		instance = this;
		
		super.onCreate();
		try 
		{
			PackageManager pm = this.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), 0);
			
			// The application icon and label become the notification's small icon and title in
			// PushMsg.
			this.icon = info.icon;
			this.labelRes = info.labelRes;
			
			SharedPreferences sharedata = getSharedPreferences(dataName, Context.MODE_PRIVATE);
			mainActivityName = sharedata.getString("mainActivityName", null);
			// With no saved value the creation time counts as the last login, which puts now
			// inside the five-day period window.
			lastLoginTime = sharedata.getLong("lastLoginTime", System.currentTimeMillis());
			isPush = sharedata.getBoolean("isPush", true);
			CommonBaseActivity.Print(" ------------------ PullService : onCreate: " + mainActivityName + " : " + lastLoginTime + " : " + isPush);
	    } catch (Exception e) 
	    {
	    	e.getMessage();
	    	e.printStackTrace();
	    }
	}

	public void onDestroy()
	{
		CommonBaseActivity.Print(" ------------------ PullService : onDestroy");
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		try
		{
			// The alarm restarts the service with an intent that has no extras, and a sticky
			// restart can pass null, so every extra is optional; the scheduling pass below runs in
			// every case.
			if(intent != null)
			{
				if(intent.hasExtra("mainActivityName"))
				{
					mainActivityName = intent.getStringExtra("mainActivityName");
					SaveData("mainActivityName",mainActivityName);
				}
				if(intent.hasExtra("lastLoginTime"))
				{
					// Only the presence of the extra matters; its value is ignored and the current
					// time is stored.
					SaveLastLoginTime();
				}
				if(intent.hasExtra("msg"))
				{
					// Posts at once with the current pushID, without checking isPush or the
					// background flag.
					PushMsg(intent.getStringExtra("msg"));
				}
			}
			// Order matters: StartService posts what the previous pass chose and calls Init to
			// choose the next, and SetPushAlarm then reads the new sleepTime.
			StartService();
			SetPushAlarm();
			
		} 
		catch (Exception e)
		{
			CommonBaseActivity.Print(" --- kot push.onStartCommand exception: " + e.getMessage());
			e.printStackTrace();
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	/**
	 * 设置下次推送定时器
	 */
	private void SetPushAlarm()
	{
		Intent i = new Intent();
		i.setClass(this, PullService.class);
		// The same explicit intent and request code 0 give back the same PendingIntent, so am.set
		// replaces any earlier alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sleepTime, pi);
	}
	
	/**
	 * 开始判断并推送方法
	 */
	private void StartService()
	{
		CommonBaseActivity.Print("pullService : StartService——Start check: " + isCanPush + "--" + content + "--" + mainActivityName + ":" + this.getPackageName() + "---是否后台运行:" + isAppOnBackgound);
		// A message is shown only if the user allows pushes, the last Init accepted a time and the
		// app is in the background; otherwise nothing is posted for this wake-up.
		if(isPush && isCanPush)
		{
			if (isAppOnBackgound) 
			{
				PushMsg(content);
			} 
		}
		// Init runs even when nothing was posted, recomputing isCanPush, content and sleepTime for
		// the next alarm.
		Init();
		CommonBaseActivity.Print("------------------ PullService : StartService : " + isCanPush + "--" + content + "--" + sleepTime);
	}
	
	/**
	 * 解析json数据，确定推送时间和内容
	 */
	@SuppressWarnings("static-access")
	private void Init()
	{
		// Reset before parsing, so a failure below leaves the one-day wake-up with nothing marked
		// to push.
		isCanPush = false;
		sleepTime = DefaultSleepTime;
		pushID = 0;
		try
		{
			//读取json文件
			InputStream in = this.getResources().getAssets().open(fileName);
			byte[] data = read(in);
			String json = new String(data);
			
			//解析json
			JSONObject jsonObj = new JSONObject(json);
			
			//确认文件是否有数据
			if (jsonObj.length() > 0)
			{
				// When a "serve" object with a non-empty "open" makes HandleServe return true, the
				// period and once lists are skipped and nothing is scheduled.
				JSONObject jo =  jsonObj.optJSONObject("serve");
				if(jo == null || !HandleServe(jo.optString("open"), jo.optInt("days")))
				{
					JSONArray jsonArray;
					int i;
					JSONObject jo1;
					// Period messages count only within five days of the last login;
					// 5*24*60*60*1000 = 432,000,000 still fits in int before it is added to the
					// long.
					if(System.currentTimeMillis() < lastLoginTime + 5 * 24 * 60 * 60 * 1000)
					{
						jsonArray = jsonObj.getJSONArray("period");
						// Each accepted entry shrinks sleepTime, so a later entry wins only if its
						// next time is strictly sooner, and content ends up from the earliest one.
						for(i = 0; i < jsonArray.length(); i++)
						{
							jo1 = jsonArray.getJSONObject(i);
							if(HandlePeriod(jo1.optString("time"), jo1.optString("loop")))
							{
								content = jo1.optString("content");
							}
						}
					}
					// Once entries compete against the same sleepTime after the period entries, so
					// a one-time message replaces a period one only if it is sooner; a missing
					// "once" array throws and ends Init in the catch block.
					jsonArray = jsonObj.getJSONArray("once");
					for(i = 0; i < jsonArray.length(); i++)
					{
						jo1 = jsonArray.getJSONObject(i);
						int day;
						if((day = HandleOnce(jo1.getJSONArray("time"))) != 0)
						{
							pushID = 1;
							// Every literal "(day)" becomes the matched offset, e.g. "(day) days"
							// with offset 3 gives "3 days".
							content = jo1.optString("content").replaceAll("\\(day\\)", day + "");
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			CommonBaseActivity.Print(" --- kot push.Init exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理一段时间推送方法
	 * @param time 时间点
	 * @param loop 推送的循环周期
	 * @return 是否设置成功
	 * @throws ParseException 
	 */
	@SuppressLint("NewApi")
	private  boolean HandlePeriod(String time, String loop) throws ParseException
	{
		boolean result = false;
		// Empty time or loop returns false with no change; a time that does not match HH:mm:ss
		// throws ParseException, which ends the whole Init.
		if(!time.isEmpty() && !loop.isEmpty())
		{
			Calendar curDate = Calendar.getInstance();
			Calendar nextPushDate =Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date date = sdf.parse(time);
			// Only the clock fields of the parsed time are used; the date comes from today's
			// Calendar.
			int hours = date.getHours();
			int minutes = date.getMinutes();
			int seconds = date.getSeconds(); 
			nextPushDate.set(Calendar.HOUR_OF_DAY, hours);
			nextPushDate.set(Calendar.MINUTE, minutes);
			nextPushDate.set(Calendar.SECOND, seconds);
			nextPushDate.set(Calendar.MILLISECOND, 0);
			// Loop "d" means daily: for 08:00:00 checked at 09:00, the time moves to 08:00
			// tomorrow, 23 hours ahead.
			switch(loop.toLowerCase())
			{
				case "d":
					if(nextPushDate.before(curDate)) nextPushDate.add(Calendar.DAY_OF_MONTH, 1);
					result = SetSleepTime(nextPushDate);
					break;
				default:
					// The weekly form is "w" followed by digits, each a weekday with 0 as Sunday
					// because Calendar.SUNDAY is 1; e.g. "w15" tries Monday, then Friday.
					if(loop.length() > 1)
					{
						switch (loop.toLowerCase().charAt(0)) 
						{
							case 'w':
								for(int i = 1; i < loop.length(); i++)
								{								
									nextPushDate.set(Calendar.DAY_OF_WEEK, loop.charAt(i) - '0' + 1);
									// A weekday already past this week moves to the same weekday
									// next week.
									if(nextPushDate.before(curDate)) nextPushDate.add(Calendar.DAY_OF_WEEK, 7);
									// Returns at the first digit SetSleepTime accepts; later
									// digits are not tried.
									if(SetSleepTime(nextPushDate))
									{
										return true;
									}
									nextPushDate.set(Calendar.DAY_OF_MONTH, curDate.get(Calendar.DAY_OF_MONTH));
								}
								break;
						}
					}
					break;
			}
		}
		return result;
	}
	
	/**
	 * 处理等一段时间之后一次性推送
	 * @param time 循环天数
	 * @return 命中的天数，未命中返回0
	 * @throws JSONException
	 */
	private int HandleOnce(JSONArray time) throws JSONException
	{
		Calendar nextPushDate = Calendar.getInstance();
		nextPushDate.setTimeInMillis(lastLoginTime);
		// Each entry is a day offset from lastLoginTime: with login at 10:00 Monday, now 12:00
		// Tuesday and [1,3], +1 is already past and +3 is 46 hours away, over the one-day cap, so
		// 0 is returned.
		for(int i = 0; i < time.length(); i++)
		{
			int day;
			nextPushDate.add(Calendar.DAY_OF_MONTH, day = time.getInt(i));
			if(SetSleepTime(nextPushDate))
			{
				return day;
			}
			// Takes the offset back off, so each entry is measured from the login time and not
			// added to the one before.
			nextPushDate.add(Calendar.DAY_OF_MONTH, -day);
		}
		return 0;
	}
	
	/**
	 * 处理服务器推送
	 * @param time 离定时截至日期
	 * @param days 根据登陆时间向后推数天
	 * @return 是否在推送时段之外
	 * @throws ParseException 
	 */
	@SuppressLint("NewApi")
	private boolean HandleServe(String time, int days) throws ParseException
	{
		CommonBaseActivity.Print("HandleServe: " + time + "," + days);
		// optString gives "" when "open" is absent, so a missing deadline means no restriction and
		// Init goes on to the lists.
		if(time.isEmpty()) return false;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = sdf.parse(time);

		Calendar curDate = Calendar.getInstance();
		Calendar deadline = Calendar.getInstance();
		deadline.setTime(date);
		// Before the deadline control falls through to return true, so nothing is scheduled;
		// pushes can be allowed only after it.
		if(curDate.after(deadline))
		{
			SharedPreferences sharedata = getSharedPreferences(dataName, Context.MODE_PRIVATE);
			long firstLoginTime = sharedata.getLong("firstLoginTime", 0);
			// The first call that gets here stores now as firstLoginTime; later calls reuse the
			// stored value.
			if(firstLoginTime == 0)
			{
				firstLoginTime = System.currentTimeMillis();
				
				SharedPreferences.Editor editorData = sharedata.edit();
				editorData.putLong("firstLoginTime", firstLoginTime);
				editorData.commit();
			}
			// The window starts at the later of the deadline and firstLoginTime and lasts days
			// days: deadline D, first login D+9 and days 7 allow pushes until D+16.
			if(firstLoginTime > deadline.getTimeInMillis())
			{
				deadline.setTimeInMillis(firstLoginTime);
			}
			deadline.add(Calendar.DAY_OF_MONTH, days);
			// Inside the window false is returned, telling Init to use the period and once lists.
			if(curDate.before(deadline))
			{
				return false;
			}
		}
		CommonBaseActivity.Print("在推送时段之外!");
		isCanPush = false;
		return true;
	}
	
	/**
	 * 打印显示时间方法（测试用方法）
	 */
	private String PrintTime(long time)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
		String str = sdf.format(time);
		CommonBaseActivity.Print(" --- PullService。PrintCalendar: " +str);
		return " --- PullService。PrintCalendar: " +str;
	}
	
	/**
	 * 根据日历设置下次推送定时
	 * @param pushDate 推送日历
	 * @return 是否更新了下次推送时间
	 */
	private boolean SetSleepTime(Calendar pushDate)
	{
		return SetSleepTime(pushDate.getTimeInMillis());
	}
	
	/**
	 * 根据毫秒数设置下次推送定时
	 * @param pushTime 推送时间
	 * @return 是否更新了下次推送时间
	 */
	private boolean SetSleepTime(long pushTime)
	{
		boolean result = true;
		long difftime = pushTime - System.currentTimeMillis();
		// Accepts only a future time sooner than the current sleepTime: with one day left, a push
		// 3 hours ahead sets sleepTime to 10,800,000 and isCanPush, and a later candidate 5 hours
		// ahead is then refused.
		if(difftime < sleepTime && difftime > 0)
		{
			isCanPush = true;
			sleepTime = difftime;
		} 
		else result = false;

		return result;
	}
	
	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, refreshed with this
	 * intent, and posting under an existing pushID replaces that notification.
	 */
	public void PushMsg(String msg){
		Intent intent = new Intent();
		intent.setClassName(this, mainActivityName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(icon)
				.setContentTitle(getString(labelRes))
				.setContentText(msg)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).notify(pushID, notification);
	}
	
	private void SaveData(String key, String data)
	{
		SharedPreferences sharedata = getSharedPreferences(dataName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString(key, data);
		editor.commit();
	}
	
	/**
	 * Restarts the five-day period window, moves the base for once offsets, and removes the
	 * notification posted under id 1.
	 */
	public void SaveLastLoginTime()
	{
		CommonBaseActivity.Print("save last login time!");
		((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);	//取消常驻通知
		lastLoginTime = System.currentTimeMillis();
		SharedPreferences sharedata = getSharedPreferences(dataName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putLong("lastLoginTime", lastLoginTime);
		editor.commit();
	}
	
	public void IsPush(boolean push)
	{
		// Logs the previous value, since the assignment comes after.
		CommonBaseActivity.Print("PullService.IsPush: " + isPush);
		isPush = push;
		SharedPreferences sharedata = getSharedPreferences(dataName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putBoolean("isPush", push);
		editor.commit();
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns -1; a read error is logged, and the
	 * bytes gathered before it are returned.
	 */
	public byte[] read(InputStream inStream) throws Exception 
		{  
		        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
		         try
		         {  
		             byte[] buffer = new byte[1024];  
		             int len;
		
		             while ((len = inStream.read(buffer)) != -1)
		             {  
		                 outputStream.write(buffer, 0, len);  
		             }  
		
		             inStream.close();  
		         } catch (Exception e) 
		         {  
		        	 System.out.println(" --- kot push.notifyPushMsg exception");  
		        	 e.printStackTrace();  
		         }  
		
		         return outputStream.toByteArray();  
		     }  

}
