/*
 * Constants naming a service package, its service class and start action, the expected hash of its
 * signing key, the meta-data key that holds its service version, and a minimum version code. The
 * three-element bind array repeats the package, class and hash in that order.
 */
package com.qihoo.gamecenter.plugin.common.account;

public class AccountConstants
{
  public static final String ACCOUNT_SERVICE_CLS_NAME = "com.qihoo.accountcenter.service.AccountService";
  public static final String ACCOUNT_SERVICE_INTENT = "com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE";
  public static final String[] QIHOO_APPSTORE_BIND_PARAMS = { "com.qihoo.appstore", "com.qihoo.accountcenter.service.AccountService", "63B1A5BBD1D766E79B878389DCC8355A" };
  public static final String QIHOO_APPSTORE_PKG_NAME = "com.qihoo.appstore";
  public static final String QIHOO_APPSTORE_PUBLIC_KEY = "63B1A5BBD1D766E79B878389DCC8355A";
  public static final String QIHOO_ACCOUNT_SERVICE_VERSION_CODE = "ACCOUNT_SERVICE_VERSION_CODE";
  public static final String QIHOO_GAMEBOX_NAME = "com.qihoo.gamecenter";
  public static final int MIN_SAFE_VERSION_CODE = 70;
}
