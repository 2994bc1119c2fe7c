/*
 * Stand-in for the account and friends plug-in's servers (part of StandInServer): each
 * com.qihoo.gamecenter job that calls a server adds its routes here.
 */
package stubs.server;

final class QihooApi {
	private QihooApi() {
	}

	static void install(StandInServer s) {
	}
}
