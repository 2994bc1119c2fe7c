/*
 * Backs SMS payment with the mm.purchasesdk Purchase singleton. The constructor sets the app info
 * and starts init with one shared listener, whose onInitFinish enables purchases. _buy places an
 * order on the UI thread, and onBillingFinish turns the result code into one of the native
 * callbacks, posted to the GL thread.
 */
package tms.pay;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.netease.doctor.DoctorTheGame;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;
import mm.purchasesdk.PurchaseCode;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SMSPayCmcc extends SMSPay{

	private Purchase purchase;
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	
	private class IAPListener implements OnPurchaseListener{
		
    	private final String TAG = "IAPListener";
		private Context context;
		
		public IAPListener(Context context) {
			this.context = context;
		}
		@Override
		public void onAfterApply() {
			
		}
		@Override
		public void onAfterDownload() {
			
		}
		@Override
		public void onBeforeApply() {
			
		}
		@Override
		public void onBeforeDownload() {
			
		}
		
		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			
			// A null result map is reported as removed, before any code check or log.
			if (arg1 == null) {
				DoctorTheGame.getApp().runOnGLThread(new Runnable() { @Override public void run() { onPurchaseRemoved(); } });
				return;
			}
			
            Log.d(TAG, "billing finish, status code = " + code);
            
            String paycode;
            
            {
            	String temp = (String) arg1.get("Paycode");
            	// The value is trimmed when present; a missing Paycode entry leaves paycode null.
            	paycode = temp == null ? null : temp.trim();
            }

            // these status codes count as a completed purchase
            if (code == 102
                    || code == 104
                    || code == 1001
            		) {
                // When a success code arrives with a null paycode, nothing is reported, neither OK
                // nor fail.
                if (paycode != null) {
                	// Copying into a final local lets the anonymous Runnable capture the value.
                	final String _paycode = paycode;
                    DoctorTheGame.getApp().runOnGLThread(new Runnable() {
            			@Override
            			public void run() {
            				onPurchaseOK(_paycode);
            			}
            		});
                }

            } else {
            	// Any other code reports failure, even with a null paycode, and shows the code's
            	// description and reason in a long Toast.
            	final String _paycode = paycode;
            	DoctorTheGame.getApp().runOnGLThread(new Runnable() {
        			@Override
        			public void run() {
        				onPurchaseFail(_paycode);
        			}
        		});
                Toast.makeText(context, PurchaseCode.getDescription(code) + " / " + PurchaseCode.getReason(code),Toast.LENGTH_LONG).show();
            }
		}
		@Override
		public void onInitFinish(int code) {
            Log.d(TAG, "Init finish, status code = " + code);
            // Only code 100 sets purchaseInitOk. Any other code leaves canMakePurchase false for
            // this instance and shows a Toast.
            if (code == 100){
            	purchaseInitOk = true;
	        }else{
            	Toast.makeText(context, PurchaseCode.getDescription(code) + " / " + PurchaseCode.getReason(code),
                        Toast.LENGTH_LONG).show();
            }
		}
		@Override
		public void onQueryFinish(int code, HashMap result) {
			
		}
		@Override
		public void onUnsubscribeFinish(int code) {
			
		} 
	}
	private IAPListener mListener;
	public SMSPayCmcc() {
		mListener = new IAPListener(Cocos2dxActivity.getContext());
		purchase = Purchase.getInstance();
		// An exception from setAppInfo or init is printed and swallowed. Construction still
		// succeeds, but purchaseInitOk stays false unless onInitFinish later reports 100.
		try {
			purchase.setAppInfo(APPID, APPKEY);
			purchase.init(Cocos2dxActivity.getContext(), mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void _buy(final String smsId, String vaCode, String name, int price) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only smsId is used; vaCode, name and price play no part in this backend.
				purchase.order(Cocos2dxActivity.getContext(), smsId, mListener);
			}
		});
	}
}
