/*
 * Shows message entries (title, body, time and an image) as list rows inflated from one layout.
 * Each row's views are found once and kept in a ViewHolder stored as the row's tag, so recycled
 * rows skip the lookups. getView binds one Msginfo per position, hands the image URL to
 * setImageView for an asynchronous load, and forwards row clicks by position to the OnTouched
 * listener registered through setOnTouched.
 */
package com.calribex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.network.AsynImageLoader;

import java.util.List;

public class XmwnewmsgAdaper extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so getCount and getItem always read its current
	 * contents.
	 */
	private List<Msginfo> fileTypeList;  
    private LayoutInflater inflater;  
    private Context context;
    public OnTouched mOnTouched;
    public XmwnewmsgAdaper(Activity context,
            List<Msginfo> fileTypeList) {  
        this.context = context;  
        this.fileTypeList = fileTypeList;
        this.inflater = LayoutInflater.from(context);  
    }  
    public int getCount() {  
        return fileTypeList.size();  
    }  
  
    public int getItemViewType(int position) {  
        return position;  
    }  
  
    public Object getItem(int position) {  
        return fileTypeList.get(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    }  
  
    /**
     * A null convertView means a fresh row that must be inflated and have its holder built;
     * otherwise the holder comes back from the tag and only the data binding below runs.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final ViewHolder holder;
        if (convertView == null) {  
            convertView = inflater.inflate(R.layout.xmw_msgitem, parent, false);  
            
            holder = new ViewHolder();  
            holder.title = (TextView) convertView.findViewById(R.id.xmw_newmsgtitle);
            holder.Msg = (TextView) convertView.findViewById(R.id.xmw_newmsgcon);
            holder.Time = (TextView) convertView.findViewById(R.id.xmw_newmsgtime); 
            holder.Img = (ImageView) convertView.findViewById(R.id.xmw_newmsgimg);
            holder.Msggo = (LinearLayout) convertView.findViewById(R.id.xmw_newmsggo);
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        } 
        final Msginfo info = fileTypeList.get(position);  
        holder.title.setText(info.Title);
        holder.Msg.setText(info.msg);
        holder.Time.setText(info.time);
        setImageView(holder.Img,info.Imgurl);
        // The listener is set again on every bind, so a recycled row reports its current position
        // and not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mOnTouched.onItemOntouch(position);
			}
		});
        return convertView;  
    }
    public class Msginfo{
        public String Title;
        public String msg;
        public String time;
        public String Imgurl;
        public String url;
    }
    class ViewHolder { 
	        public TextView title; 
	        public TextView Msg;  
	        public TextView Time;
	        public ImageView Img;  
	        public LinearLayout Msggo;
    }
    
    private void setImageView(ImageView imageView, String url) {
		Drawable old = imageView.getDrawable();
		if (old != null) {
			old.setCallback(null);
		}

		if (!url.equals("")) {
			if (!url.equals(imageView.getTag())) {// 复用的行换了图片地址也要重新加载
				if (!url.startsWith("http")) {
					StringBuffer stringb = new StringBuffer();
					stringb.append("http://").append(url);
					url = stringb.toString();
				}
				getBitmap(url, imageView);
			}
		} 
	}
    public void getBitmap(final String picurl, final ImageView imageView) {

		// The tag is set before loading because loadBitmap is given only the view, and
		// setImageView compares this same tag to skip reloading an unchanged URL.
		imageView.setTag(picurl);
		AsynImageLoader mImageAsynLoader = null;
		// A no-argument Handler binds to the calling thread's Looper, which here is the UI thread
		// that runs getView.
		mImageAsynLoader = new AsynImageLoader(new Handler());
		mImageAsynLoader.loadBitmap(imageView);

	}
    
    public void setOnTouched(OnTouched onTouched){
		mOnTouched = onTouched;
	}
	public interface OnTouched{
		public void onItemOntouch(int position);
	}
}
