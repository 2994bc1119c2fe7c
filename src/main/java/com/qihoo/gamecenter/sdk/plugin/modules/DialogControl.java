package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.doctor.R;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * The dialog of function code 37 (AppInfoUtils.showOkDialog / showOkCancelDialog): title, text, an
 * OK button and, for dlg_type "ok_cancel", a Cancel button. The choice goes to the callback as
 * {"errno":0,"data":{"button":"ok"|"cancel"}}; Back counts as cancel.
 */
public class DialogControl extends BaseActivityControl implements View.OnClickListener
{
	public DialogControl(ActivityControlInterface controlInterface)
	{
		super(controlInterface);
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState)
	{
		super.onCreateControl(savedInstanceState);
		Intent intent = activity.getIntent();
		activity.setContentView(R.layout.qihoo_dialog);
		((TextView)activity.findViewById(R.id.qihoo_dlg_title)).setText(intent.getStringExtra("dlg_title"));
		((TextView)activity.findViewById(R.id.qihoo_dlg_text)).setText(intent.getStringExtra("dlg_text"));
		setButton(R.id.qihoo_dlg_ok, intent.getStringExtra("dlg_okbtn_txt"));
		setButton(R.id.qihoo_dlg_cancel, intent.getStringExtra("dlg_cancelbtn_txt"));
		if (!"ok_cancel".equals(intent.getStringExtra("dlg_type")))
			activity.findViewById(R.id.qihoo_dlg_cancel).setVisibility(View.GONE);
	}

	private void setButton(int id, String text)
	{
		Button button = (Button)activity.findViewById(id);
		if (text != null)
			button.setText(text);
		button.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		choose(v.getId() == R.id.qihoo_dlg_ok ? "ok" : "cancel");
	}

	@Override
	public void onBackPressedControl()
	{
		choose("cancel");
	}

	private void choose(String button)
	{
		((ActivityInitInterface)activity).execCallback("{\"errno\":0,\"data\":{\"button\":\"" + button + "\"}}");
		activity.finish();
	}
}
