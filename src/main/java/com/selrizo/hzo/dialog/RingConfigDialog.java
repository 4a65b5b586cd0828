/*
 * Lets the user pick whether an audio file becomes the phone, SMS or alarm ringtone. onCreate
 * finds the three option rows, the confirm row and the close icon, then routes all of their clicks
 * to onClick. Tapping a row highlights it, clears the other two and records the choice in
 * selectedType. Confirm passes audioPath to the matching PlayState setter and closes the dialog.
 */
package com.selrizo.hzo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrizo.hzo.R;
import com.selrizo.hzo.util.PlayState;

public class RingConfigDialog extends Dialog  implements View.OnClickListener {

	public RingConfigDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	private Context context;
	private ImageView closeIcon;
	private LinearLayout phoneLayout;
	private LinearLayout smsLayout;
	private LinearLayout alarmLayout;
	private LinearLayout confirmLayout;
	private ImageView phoneCheck;
	private ImageView smsCheck;
	private ImageView alarmCheck;

	/**
	 * -1 means nothing is chosen yet; 1 is phone, 2 is SMS and 3 is alarm. Confirm uses these
	 * values to pick the PlayState call.
	 */
	private int selectedType = -1;
	private Resources resources;
	
	private String audioPath;
	
	/**
	 * Confirm passes whatever this holds, so set it before the user taps confirm.
	 */
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_ring_xml);
		
		closeIcon = findViewById(R.id.iv_close);
		phoneLayout = findViewById(R.id.layout_phone);
		smsLayout = findViewById(R.id.layout_sms);
		alarmLayout = findViewById(R.id.layout_alarm);
		confirmLayout = findViewById(R.id.layout_confirm);
		phoneCheck = findViewById(R.id.iv_select_phone);
		smsCheck = findViewById(R.id.iv_select_sms);
		alarmCheck = findViewById(R.id.iv_select_alarm);
		closeIcon.setOnClickListener(this);
		smsLayout.setTag(false);
		alarmLayout.setTag(false);

		phoneLayout.setOnClickListener(this);
		smsLayout.setOnClickListener(this);
		alarmLayout.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
		
		// onClick reads colors through this field, and clicks only arrive after onCreate has
		// assigned it.
		resources = context.getResources();
	}

	@Override
	public void onClick(View v) {
		// Each option case resets both other rows to the unchecked box and white background. This
		// keeps exactly one row highlighted once any row is chosen. For example, tapping SMS after
		// phone turns the phone row white and stores 2.
		switch (v.getId()) {
		case R.id.layout_phone:
			phoneCheck.setBackgroundResource(R.drawable.box_checked);
			phoneLayout.setBackgroundColor(resources.getColor(R.color.very_dark_gray));
			
			smsCheck.setBackgroundResource(R.drawable.box_uncheck);
			smsLayout.setBackgroundColor(resources.getColor(R.color.white));
			
			alarmCheck.setBackgroundResource(R.drawable.box_uncheck);
			alarmLayout.setBackgroundColor(resources.getColor(R.color.white));
			selectedType = 1;
			break;
		case R.id.layout_sms:
			smsCheck.setBackgroundResource(R.drawable.box_checked);
			smsLayout.setBackgroundColor(resources.getColor(R.color.pure_yellow));
			
			phoneCheck.setBackgroundResource(R.drawable.box_uncheck);
			phoneLayout.setBackgroundColor(resources.getColor(R.color.white));
			
			alarmCheck.setBackgroundResource(R.drawable.box_uncheck);
			alarmLayout.setBackgroundColor(resources.getColor(R.color.white));
			selectedType = 2;
			break;
		case R.id.layout_alarm:
			alarmCheck.setBackgroundResource(R.drawable.box_checked);
			alarmLayout.setBackgroundColor(resources.getColor(R.color.pure_cyan));
			
			phoneCheck.setBackgroundResource(R.drawable.box_uncheck);
			phoneLayout.setBackgroundColor(resources.getColor(R.color.white));
			
			smsCheck.setBackgroundResource(R.drawable.box_uncheck);
			smsLayout.setBackgroundColor(resources.getColor(R.color.white));
			selectedType = 3;
			break;
		case R.id.layout_confirm:
			// With no choice made, confirm does nothing and the dialog stays open.
			if(selectedType == -1){
				break;
			}

			if(selectedType == 1){
				PlayState.setPhoneRingtone(audioPath, context);
			}
			
			if(selectedType == 2){
				PlayState.setSmsRingtone(audioPath, context);
			}			
			
			if(selectedType == 3){
				PlayState.setAlarmRingtone(audioPath, context);
			}
			
			dismiss();
			break;
		// Closing by the icon dismisses without setting any ringtone.
		case R.id.iv_close:
			dismiss();
			break;
		default:
			break;
		}
	
	}

}
