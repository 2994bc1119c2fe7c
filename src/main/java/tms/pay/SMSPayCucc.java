/*
 * Routes SMS payment through the dcLoader Utils singleton, which the constructor initialises. It
 * pays on the UI thread and maps each result flag to a native callback on the GL thread.
 */
package tms.pay;

import com.netease.doctor.DoctorTheGame;
import com.unicom.dcLoader.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SMSPayCucc extends SMSPay{
	
	public SMSPayCucc() {
		Utils.getInstances().initSDK(Cocos2dxActivity.getContext(), 1);
		purchaseInitOk = true;
	}
	
	@Override
	protected void _buy(final String smsId, String vaCode, String name, int price) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {

			@Override
			public void run() {	
				// the Unicom SDK expects only the last three characters of the pay code
				String newSmsId = smsId.substring(smsId.length()-3, smsId.length());
				// smsId must have at least three characters or substring throws; for example,
				// 30000812345 gives 345.
				Utils.getInstances().pay(Cocos2dxActivity.getContext(), newSmsId, new PayResultListener());
			}
		});
		
	}
	
	public class PayResultListener implements Utils.UnipayPayResultListener{

		@Override
		public void PayResult(final String paycode, final int flag,final  String errorString) {
			DoctorTheGame.getApp().runOnGLThread(new Runnable() {
    			@Override
    			public void run() {
    				// Flag 2 reports failure, 3 removal, and 9 or 15 success. Any other flag
    				// produces no callback, and errorString is never passed on.
    				switch(flag){
    				case 2:
    					onPurchaseFail(paycode);
						break;
					case 3:
						onPurchaseRemoved();
						break;
					case 9:
					case 15:
						onPurchaseOK(paycode);
						break;
					}
    			}
    		});
		}
	}
}
