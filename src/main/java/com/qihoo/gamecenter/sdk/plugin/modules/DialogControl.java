package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.register.view.ConfirmDialog;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

/**
 * The dialog of function code 37 (AppInfoUtils.showOkDialog / showOkCancelDialog): a ConfirmDialog
 * with the title, the text, an OK button and, for dlg_type "ok_cancel", a Cancel button. The choice
 * goes to the callback as {"errno":0,"data":{"button":"ok"|"cancel"}}; Back counts as cancel.
 */
public class DialogControl extends BaseActivityControl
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
		ConfirmDialog dialog = new ConfirmDialog(activity, DeviceUtils.getPluginKey(intent));
		dialog.setTitle(intent.getStringExtra("dlg_title"));
		dialog.showMessage(intent.getStringExtra("dlg_text"));
		dialog.setConfirmButton(intent.getStringExtra("dlg_okbtn_txt"), () -> choose("ok"));
		boolean withCancel = "ok_cancel".equals(intent.getStringExtra("dlg_type"));
		dialog.setCancelButton(withCancel ? intent.getStringExtra("dlg_cancelbtn_txt") : "", () -> choose("cancel"));
		dialog.setOnCancelListener(d -> choose("cancel"));
		dialog.show();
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
