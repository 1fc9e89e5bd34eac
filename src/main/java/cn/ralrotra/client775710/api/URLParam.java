/*
 * Shared request state that screens and API calls read and set directly.
 */
package cn.ralrotra.client775710.api;

public class URLParam {
	/**
	 * The account's login string, sent with each call that needs the account. Empty when logged out.
	 */
	public static String LoginStr = "";
}
