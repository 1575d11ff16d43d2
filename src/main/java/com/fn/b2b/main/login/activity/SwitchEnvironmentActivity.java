/*
 * Lets the user choose which backend environment the app talks to, from four fixed entries shown
 * in a list with a tick on the current one. Tapping a row saves the choice in MobileClientSettings
 * and preferences. If the choice differs from the saved one, the update-check state is reset
 * first. It then clears user data, cookies and cached application state, sets up SSL certificates
 * again and restarts at the login screen in a fresh task.
 */
package com.fn.b2b.main.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.http.MobileClientSettings;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.WebViewUtil;
import com.fn.b2b.utils.https.SSLHelper;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.lib.core.xutils.x;

public class SwitchEnvironmentActivity extends FNBaseActivity {
	private ListView listView;

	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int exInitLayout() {
		return R.layout.activity_home_switch_environment;
	}

	@Override
	protected void exInitView() {
		setTitle("切换环境");

		setLeftView();

		// The current API level is compared with each row's mixed-case tag to decide which row
		// gets the tick.
		String apiLevel = MobileClientSettings.get().getApiLevel();
		listView = findViewById(R.id.listView);
		// The labels are shown upper-case, and getView maps each to the mixed-case value that is
		// stored as the API level.
		String[] envArray = {"DEV", "BETA", "PREVIEW", "ONLINE"};
		EnvAdapter adapter = new EnvAdapter(mContext, envArray, apiLevel);
		listView.setAdapter(adapter);
	}

	@Override
	protected void exInitBundle() {

	}

	@Override
	protected void exInitAfter() {

	}

	public class ViewHolder{
		ViewGroup envLayout;
		ImageView checkImageView;
		TextView envTextView;
	}

	/**
	 * Binds the environment labels to rows, holding the selected environment in env, which starts
	 * as the current API level and is replaced when a row is tapped.
	 */
	public class EnvAdapter extends BaseAdapter {
		private Context context;
		public String[] items;
		private String env;

		public EnvAdapter(Context context, String[] items, String env) {
			this.context = context;
			this.items = items;
			this.env = env;
		}


		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if(convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_swich_env, parent, false);

				holder.checkImageView = (ImageView)convertView.findViewById(R.id.checkImageView);
				holder.envTextView = (TextView)convertView.findViewById(R.id.envTextView);
				holder.envLayout = (ViewGroup)convertView.findViewById(R.id.envLayout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			final String evnString = items[position];

			String currentEnv;
			// Any label other than DEV, BETA or PREVIEW maps to "Online".
			if (StringUtils.equals(evnString, "DEV")) {
				currentEnv = "Dev";
			} else if (StringUtils.equals(evnString, "BETA")) {
				currentEnv = "Beta";
			} else if (StringUtils.equals(evnString, "PREVIEW")) {
				currentEnv = "Preview";
			} else {
				currentEnv = "Online";
			}
			// The mapped value rides on the row's tag so the shared click listener can read which
			// environment was tapped.
			holder.envLayout.setTag(currentEnv);

			holder.envLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					env = tag;
					// 如果选择了不同的环境, 则清除掉上次检查的时间, 以及上次已提示的版本号
					String envBefore = PreferencesUtil.readString("PREFERENCES_API");
					// The saved value is read before it is overwritten, so the update-check reset
					// happens only when the environment actually changes.
					if (!StringUtils.equals(env, envBefore)) {
						((FNApplication) x.app()).setNextUpdate(null);
						PreferencesUtil.writeString("APP_UPDATE_LASTTIME", "");
						PreferencesUtil.writeString("APP_UPDATE_LASTUPDATEAPPVERSIONNO", "");
					}

					// 把选择的环境设置给配置
					MobileClientSettings.get().setApiLevel(tag);
					PreferencesUtil.writeString("PREFERENCES_API", tag);

					// 清除用户信息
					FnUtils.clearUserInfo();
					// 清除cookie
					WebViewUtil.clearCookie();
					((FNApplication) x.app()).setApiUrls(null);
					((FNApplication) x.app()).setGuestRtModel(null);
					// 更新证书文件
					SSLHelper.initSSLCertificate();
					// 回到登录页面
					Intent intent = new Intent(SwitchEnvironmentActivity.this, LoginActivity.class);
					// Clearing the task removes every screen created under the old environment, so
					// only the login screen remains.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			});

			holder.envTextView.setText(evnString);
			// Compares with the mixed-case value, not the shown label, because env holds the API
			// level form.
			if (StringUtils.equals(env, currentEnv)) {
				holder.checkImageView.setVisibility(View.VISIBLE);
			} else {
				holder.checkImageView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}
}
