/*
 * Takes a shortcut name and a serialized list of AppInfo from the starting intent and shows one
 * row per app. A tap finishes with RESULT_OK and the extras name, pkg and activity_info for the
 * caller's onActivityResult. Leaving with Back sets no result, so the caller sees RESULT_CANCELED.
 */
package com.welrovan.jarvislauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.jarvislauncher.R;
import com.welrovan.jarvislauncher.data.AppInfo;

import java.util.ArrayList;

/** Lists the apps by label; the tapped one is returned as the app for the shortcut named in the extras. */
public class SelectAppActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_app);

		final String shortcutName = getIntent().getStringExtra("shortcutName");
		final ArrayList<AppInfo> appList = (ArrayList<AppInfo>) getIntent()
				.getSerializableExtra("appList");
		// Labels are added in list order with nothing skipped, so a row's position indexes appList
		// directly in the click handler.
		ArrayList<String> labels = new ArrayList<String>();
		for (AppInfo app : appList) {
			labels.add(app.label);
		}

		ListView appsList = (ListView) findViewById(R.id.lv_apps);
		appsList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, labels));
		appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				result.putExtra("name", shortcutName);
				result.putExtra("pkg", appList.get(position).packageName);
				// This class name is the one AppInfo wrote when the list was serialized.
				result.putExtra("activity_info", appList.get(position).activityInfo.name);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
}
