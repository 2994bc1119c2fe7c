/*
 * Empty marker interface; it declares no methods, so implementing it requires nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

public interface RegisterCallback {
}
