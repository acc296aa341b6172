/*
 * Receives a payment result through intent extras, forwards it as message 22 to the handler held
 * by the XmwTimeData singleton, then closes itself. arg1 is 1 when return_code equals SUCCESS
 * ignoring case, and 0 otherwise, in which case return_msg is also shown as a toast.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.calribex.data.XmwTimeData;

public class paytendWXEntryActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            onResp();
        }
        private void onResp() {
            String result = "out_trade_no=" +  getIntent().getStringExtra("out_trade_no") +
                    "\nreturn_code=" + getIntent().getStringExtra("return_code") +
                    "\nreturn_msg=" + getIntent().getStringExtra("return_msg");
            Message m = new Message();
            if ("SUCCESS".equalsIgnoreCase((getIntent().getStringExtra("return_code")))) {
                m.arg1 = 1;
            } else {
                m.arg1 = 0;
                Toast.makeText(this, getIntent().getStringExtra("return_msg"), Toast.LENGTH_SHORT).show();
            }
            m.what =22;
            // Sent before finish, so the shared handler must already be set when this activity
            // starts.
            XmwTimeData.getInstance().handler.sendMessage(m);
            finish();
        }
}
