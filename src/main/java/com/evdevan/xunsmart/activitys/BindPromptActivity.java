package com.evdevan.xunsmart.activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xunsmart.R;

/**
 * 绑定提示页面
 *
 */
public class BindPromptActivity extends NormalActivity {

	 public static void openMarket(Context context, String packageName) {
	        Uri uri = Uri.parse("market://details?id=" + packageName); 
	        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);  
	        
	        try {  
	        	// NEW_TASK lets the method start the market screen from a context that is not an
	        	// activity.
	        	goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        context.startActivity(goToMarket);
	        } catch (ActivityNotFoundException e) {  
	            e.printStackTrace();
	            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
	        }  
	 }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_prompt);
		((TextView)this.findViewById(R.id.tv_title)).setText(getResources().getText(R.string.bind_title));
		findViewById(R.id.download_mijia).setOnClickListener(new BindPromptClickListener(this));
		findViewById(R.id.iv_title_back).setOnClickListener(new BindPromptFinishListener(this));
	}
	
}
