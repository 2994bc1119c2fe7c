/*
 * Plugin version code and name, exposed as compile-time constants.
 */
package com.qihoo.gamecenter.plugin.common;

public class PluginVersion
{
  public static final int PLUGIN_PRO_VERSION_CODE = 210;
  public static final String PLUGIN_PRO_VERSION_NAME = "0.9.8";
}
