/*
 * Builds the settings screen in code: a background notification switch, a vibrate switch, a check
 * interval list when PushType is "http", and start and end hour lists. onCreate must fill the
 * interval labels before building the hierarchy, because the interval list reads them. Turning the
 * background switch on or off starts or stops CheckNewService or TuisongService, depending on
 * PushType. A new interval is committed first and then stops and restarts CheckNewService.
 */
package cn.ralrotra.client775710;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import cn.ralrotra.push.TuisongService;

/**
 * Settings screen built in code. Each change listener also writes its value to the
 * "cn.ralrotra.client775710_preferences" file that createPreferenceHierarchy reads.
 */
public class LocalSettingsActivity extends PreferenceActivity {
	/**
	 * Stored interval values as strings. Position i is paired with entries[i] built in onCreate.
	 */
	final String[] entryValues ={"300000","1800000","3600000","7200000"};
	String[] entries;
	/**
	 * Start hours run 0 to 12 and end hours 13 to 24. Each list uses the same strings as labels
	 * and values, so the stored value is the hour that is shown.
	 */
	final String[] starttime ={"0","1","2","3","4","5","6","7","8","9","10","11","12"}; 
	final String[] endtime ={"13","14","15","16","17","18","19","20","21","22","23","24"};
	 
		@Override   
		protected void onCreate(Bundle savedInstanceState) {   
		    super.onCreate(savedInstanceState);   
		    MyApplication.mApp.addActivity(this);
		    // The labels must stay in the same order as entryValues, because ListPreference pairs
		    // entries and values by position.
		    entries=new String[]{getString(R.string.every)+"5"+getString(R.string.minutes),getString(R.string.every)+"30"+getString(R.string.minutes),getString(R.string.every)+"1"+getString(R.string.hour),getString(R.string.every)+"2"+getString(R.string.hour)}; 

		    // This must come after entries is assigned, because the interval list is built from
		    // that array.
		    setPreferenceScreen(createPreferenceHierarchy());   
		    

			// 自定义ListView颜色
			getListView().setBackgroundColor(android.graphics.Color.TRANSPARENT); // 去除ListView白色背景
			// 去除listView拉动时颜色问题
			getListView().setCacheColorHint(android.graphics.Color.TRANSPARENT);
			// 设置listview背景
			getListView().setBackgroundColor(getResources().getColor(R.color.contentbg));

		}  
		private PreferenceScreen createPreferenceHierarchy() 
		{  
			final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);  
			SharedPreferences prefs = getSharedPreferences("cn.ralrotra.client775710_preferences",MODE_PRIVATE);
			Boolean vibrate =prefs.getBoolean("vibrate", false);
			
			String lastID =prefs.getString("lastID", "0");
			// Defaults when nothing is saved yet: interval "7200000", start hour "7", end hour
			// "20".
			String interval =prefs.getString("interval", "7200000");
			String starthour =prefs.getString("starttime", "7");
			String endhour =prefs.getString("endtime", "20");
			
			//初始化后台提醒选项：已保存过则按保存值处理，否则按BackgroundNotification配置
			
			Boolean BgNotification ="1".equals(getString(R.string.BackgroundNotification));
		    final CheckBoxPreference BgNotificationCK = new CheckBoxPreference(this);
		    BgNotificationCK.setTitle(R.string.messagestring4);
		    BgNotificationCK.setKey("bgnotification");
		    BgNotificationCK.setDefaultValue(BgNotification);
		    // The shown state is read through the preference manager under the checkbox's own key.
		    // The resource-derived value is used only when that key is absent.
		    BgNotification=getPreferenceManager().getSharedPreferences().getBoolean("bgnotification", BgNotification);
		    BgNotificationCK.setSummary(BgNotification?getString(R.string.turnon):getString(R.string.turnoff));
		    BgNotificationCK.setChecked(BgNotification);

		    final CheckBoxPreference VibrateCK = new CheckBoxPreference(this);
		    VibrateCK.setTitle(R.string.noticevibration);
		    VibrateCK.setKey("vibrate");
		    VibrateCK.setDefaultValue(true);
		    // Vibrate defaults to on when no saved value exists under this key.
		    vibrate=getPreferenceManager().getSharedPreferences().getBoolean("vibrate", true);
		    VibrateCK.setSummary(vibrate?getString(R.string.turnon):getString(R.string.turnoff));
		    VibrateCK.setChecked(vibrate);
						
			final ListPreference checkNew = new ListPreference(this);
			// The interval list is configured and added to the screen only when PushType is
			// "http". Otherwise checkNew stays a bare, unattached preference.
			if (getString(R.string.PushType).equals("http")) {
			checkNew.setTitle(R.string.checknewcontent);
			checkNew.setKey("checknewcontent");
			checkNew.setEntries(entries);
			checkNew.setEntryValues(entryValues);
			checkNew.setValue(interval);
			// getEntry returns the label matching the current value. It is null if the stored
			// interval is not in entryValues.
			checkNew.setSummary(checkNew.getEntry()); // 设置summary来显示当前选中的label
			checkNew.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){  
		        public boolean onPreferenceChange(Preference preference,  
		                Object newValue) {  
	        	// Worked example: newValue "1800000" matches at i = 1, so the summary becomes
	        	// entries[1]. The loop checks only the first three values, so "7200000", or any
	        	// unmatched value, keeps index 3 and shows entries[3].
	        	int index=3;
	        	for (int i = 0; i < 3; i++) {
	        		if (entryValues[i].equals(newValue)) {
	        			index=i;
	        			break;
					}
				}
		            checkNew.setSummary(entries[index]);// 设置summary为刚刚修改的内容
		            SharedPreferences.Editor editor = getSharedPreferences("cn.ralrotra.client775710_preferences",MODE_PRIVATE).edit();
		    		editor.putString("interval", (String)newValue);
		    		editor.commit();
		    		// The stop and start come after commit, so the new interval is already saved
		    		// when CheckNewService starts again.
		    		if (getString(R.string.PushType).equals("http")){
			    		stopService(new Intent(LocalSettingsActivity.this, CheckNewService.class));
			    		startService(new Intent(LocalSettingsActivity.this, CheckNewService.class)); 
		    		}
		            // Returning true lets the ListPreference accept and keep the new value too.
		            return true;  
		        }  
		    }); 
			}
			final ListPreference checkStart = new ListPreference(this);
			checkStart.setTitle(R.string.checkstarttime);
			checkStart.setKey("starttime");
			checkStart.setEntries(starttime);
			checkStart.setEntryValues(starttime);
			checkStart.setValue(starthour);
			// The summary is the hour string followed by the o'clock label. For example, "7"
			// becomes "7" plus that label.
			checkStart.setSummary(starthour+getString(R.string.oclock)); // 设置summary来显示当前选中的label
			checkStart.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){  
		        public boolean onPreferenceChange(Preference preference,  
		                Object newValue) {  
		            // Hour changes only update the summary and the saved value; no service is
		            // restarted.
		            checkStart.setSummary(newValue+getString(R.string.oclock));// 设置summary为刚刚修改的内容
		            SharedPreferences.Editor editor = getSharedPreferences("cn.ralrotra.client775710_preferences",MODE_PRIVATE).edit();
		    		editor.putString("starttime", (String)newValue);
		    		editor.commit();
		            return true;  
		        }  
		    }); 
			
			final ListPreference checkEnd = new ListPreference(this);
			checkEnd.setTitle(R.string.checkendtime);
			checkEnd.setKey("endtime");
			checkEnd.setEntries(endtime);
			checkEnd.setEntryValues(endtime);
			checkEnd.setValue(endhour);
			checkEnd.setSummary(endhour+getString(R.string.oclock)); // 设置summary来显示当前选中的label
			checkEnd.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){  
		        public boolean onPreferenceChange(Preference preference,  
		                Object newValue) {  
		            checkEnd.setSummary(newValue+getString(R.string.oclock));// 设置summary为刚刚修改的内容
		            SharedPreferences.Editor editor = getSharedPreferences("cn.ralrotra.client775710_preferences",MODE_PRIVATE).edit();
		    		editor.putString("endtime", (String)newValue);
		    		editor.commit();
		            return true;  
		        }  
		    }); 
			
			BgNotificationCK.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){  
		        public boolean onPreferenceChange(Preference preference,  
		                Object newValue) { 
		         	SharedPreferences.Editor editor = getSharedPreferences("cn.ralrotra.client775710_preferences",MODE_PRIVATE).edit();
		        	// newValue is the state the checkbox is switching to. "http" starts
		        	// CheckNewService and "socket" starts TuisongService; any other PushType
		        	// starts neither but still saves the flag.
		        	if((Boolean)newValue){
		                if (getString(R.string.PushType).equals("http")){
		        		startService(new Intent(LocalSettingsActivity.this, CheckNewService.class)); 
		                }
		    			if (getString(R.string.PushType).equals("socket")) {
		    				startService(new Intent(LocalSettingsActivity.this, TuisongService.class));
		    			}	
				        BgNotificationCK.setSummary(getString(R.string.turnon));  
		    			editor.putBoolean("bgnotification", true);
			    		editor.commit();

		        	}else {
		        		// This mirrors the start branch: the same PushType check chooses which
		        		// service to stop before false is saved.
		        		if (getString(R.string.PushType).equals("http")){
			    		stopService(new Intent(LocalSettingsActivity.this, CheckNewService.class));
		        		}
		    			if (getString(R.string.PushType).equals("socket")) {
		    				stopService(new Intent(LocalSettingsActivity.this, TuisongService.class));
		    			}
				        BgNotificationCK.setSummary(getString(R.string.turnoff));  
		    			editor.putBoolean("bgnotification", false);
			    		editor.commit();
		        	}

		            return true;  
		        }  
		    }); 
			
			VibrateCK.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){  
		        public boolean onPreferenceChange(Preference preference,  
		                Object newValue) {  
		        	// newValue arrives as a Boolean for a CheckBoxPreference, so the casts here
		        	// and below match what the checkbox sends.
		        	VibrateCK.setSummary((Boolean)newValue?getString(R.string.turnon):getString(R.string.turnoff));  
		            SharedPreferences.Editor editor = getSharedPreferences("cn.ralrotra.client775710_preferences",MODE_PRIVATE).edit();
		    		editor.putBoolean("vibrate", (Boolean)newValue);
		    		editor.commit();
		            return true;  
		        }  
		    });

			// The order of the addPreference calls is the order on screen. The interval list
			// appears between vibrate and the hour lists, and only for "http".
			root.addPreference(BgNotificationCK);
			root.addPreference(VibrateCK);
			if (getString(R.string.PushType).equals("http")) {
			root.addPreference(checkNew);
			}
			root.addPreference(checkStart);
			root.addPreference(checkEnd);

			return root;  
		} 

}
