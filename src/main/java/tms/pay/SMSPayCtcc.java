/*
 * Routes SMS payment through EgamePay and treats the backend as ready from construction. Each _buy
 * starts a payment on the UI thread with a new PayResultListener. That listener posts success,
 * failure or cancel to the matching native callback on the GL thread, passing the alias the SDK
 * returns.
 */
package tms.pay;

import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.netease.doctor.DoctorTheGame;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SMSPayCtcc extends SMSPay {
	
	public SMSPayCtcc() {
		purchaseInitOk = true;
	}
	
	@Override
	protected void _buy(final String smsId, String vaCode, String name, int price) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EgamePay.pay(Cocos2dxActivity.getContext(), smsId,new PayResultListener());
			}
		});
	}
	
	public class PayResultListener implements EgamePayListener{

		@Override
		public void paySuccess(final String alias) {
			DoctorTheGame.getApp().runOnGLThread(new Runnable() {
    			@Override
    			public void run() {
    				onPurchaseOK(alias);
    			}
    		});
		}

		@Override
		public void payFailed(final String alias, int errorInt) {  
			// The error code is only logged; the native side receives just the alias.
			Log.i("pay", String.format("alias:%s,errorInt:%d", alias,errorInt));  
			DoctorTheGame.getApp().runOnGLThread(new Runnable() {
    			@Override
    			public void run() {
    				onPurchaseFail(alias);
    			}
    		});
		}

		@Override
		public void payCancel(String alias) {
			DoctorTheGame.getApp().runOnGLThread(new Runnable() {
    			@Override
    			public void run() {
    				onPurchaseRemoved();
    			}
    		});
		}
	}
}
