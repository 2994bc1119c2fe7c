/*
 * Holds the SMS payment backend chosen for the SIM card's provider and lets static callers buy
 * through it. init posts that choice to the UI thread, so instance stays null until the runnable
 * has run. Until then, and when no backend fits, buy does nothing and canMakePurchase returns
 * false. Subclasses report outcomes through the three native callbacks.
 */
package tms.pay;

import com.netease.doctor.DoctorTheGame;

import org.cocos2dx.lib.Cocos2dxActivity;

import tms.util.SIMCardInfo;

/** 短信支付
 *  包含中国移动(cmcc), 电信(ctcc), 联通(cucc)
 */

public abstract class SMSPay {
	
    /**
     * Marked volatile because it is written on the UI thread and read by whichever thread calls
     * buy or canMakePurchase.
     */
    private static volatile SMSPay instance = null;

    public static SMSPay getInstance() {
        return instance;
    }

    protected static native void onPurchaseOK(String paycode);
    protected static native void onPurchaseFail(String paycode);
    protected static native void onPurchaseRemoved();
    
    /** picks the SMS payment implementation for the SIM card's provider and channel */
    public static void init(final String channel) {
    	DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	SIMCardInfo simInfo = new SIMCardInfo(Cocos2dxActivity.getContext());
		    	SIMCardInfo.Provider p = simInfo.getProvider();
		    	// The channel can exclude a backend: CMCC is skipped for play and wo_app, CTCC for
		    	// wo_app, and CUCC for play. A skipped or unknown provider leaves instance as it
		    	// was.
		    	if(p == SIMCardInfo.Provider.CMCC) {
		    		if(!("play".equals(channel)) && !("wo_app".equals(channel)))
		    			instance = new SMSPayCmcc();
		    	} else if (p == SIMCardInfo.Provider.CTCC) {
		    		if(!("wo_app".equals(channel)))
		    			instance = new SMSPayCtcc();
		    	} 
		    	
		    	if(p == SIMCardInfo.Provider.CUCC) {
		    		if(!("play".equals(channel)))
		    			instance = new SMSPayCucc();
		    	}
			}
    	});
    }
    
    /**
     * Set by a subclass once it counts as ready. The CMCC backend sets it only from its init
     * callback; the other two set it in their constructors.
     */
    protected volatile boolean purchaseInitOk = false;
    protected abstract void _buy(String smsId, String vaCode, String name, int price);
    public static void buy(String smsId, String vaCode, String name, int price) {
    	if(instance != null)
			instance._buy(smsId, vaCode, name, price);
    }

    protected boolean _canMakePurchase() {
    	return purchaseInitOk;
    }
    
    public static boolean canMakePurchase() {
    	if(instance != null)
    		return instance._canMakePurchase();
    	else
    		return false;
    }
}
