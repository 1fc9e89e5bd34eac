/*
 * Plain field holders filled by the API calls: replies extend APIStatus to share the Status block,
 * and list items nest goods and tap actions.
 */
package cn.ralrotra.client775710.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The API server's replies and items. Fields are named as the server's JSON names them.
 */
public class Model {

	/**
	 * Every reply's status: Status false means the server refused, ReturnCode is its message.
	 */
	public static class Status {
		public boolean Status;
		public String ReturnCode;
	}

	public static class APIStatus {
		/**
		 * Set from the reply's Status object; a reply without that object fails to parse rather
		 * than leaving this field null.
		 */
		public Status Status;
	}

	public static class LoginStatusInfo extends APIStatus {
		public String LoginStr;
	}

	public static class ListInfo extends APIStatus {
		/**
		 * Created empty, so a reply without items still gives a usable list.
		 */
		public ArrayList<CItem> CItems = new ArrayList<CItem>();
	}

	public static class CItem {
		public CObject cObject = new CObject();
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();
	}

	public static class CObject {
		public Taobao taobao = new Taobao();
	}

	//商品
	public static class Taobao {
		public String Picture;
		public String Name;
		public String PromotionPrice;
	}

	public static class NewCheck extends APIStatus {
		public String NewLastID;
		public int NewCount;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;
	}

	//推送消息
	public static class Tuisong {
		public int SCID;
		public int SoftID;
		/**
		 * Unlike NewCheck's NewLastID, which is a string, this one is a long.
		 */
		public long NewLastID;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;
	}

	/**
	 * What a tap opens: ListID names a list of goods on the server, URL a web link.
	 */
	public static class ActionItem implements Serializable {
		/**
		 * Serializable, so it can travel as the "ActionItem" intent extra to the shake screen.
		 */
		private static final long serialVersionUID = 1L;
		public String ListID;
		public String URL;
	}

	public static class MapListItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Picture;
		public String Title;
		public String Address;
		public String Vehicle;
		public String Telephone;
	}
}
