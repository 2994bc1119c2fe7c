/*
 * Stand-in for China Telecom's Egame pay SDK: the listener that EgamePay answers (see EgamePay).
 */
package cn.egame.terminal.paysdk;

public interface EgamePayListener {
	void paySuccess(String alias);
	void payFailed(String alias, int errorInt);
	void payCancel(String alias);
}
