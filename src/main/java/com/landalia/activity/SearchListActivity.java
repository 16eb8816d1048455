/*
 * Lists the entries of R.array.country_codes, each "Name,code", filtered by the search text.
 * filter() refills shown, the adapter's backing list, and notifies it. A tap splits the shown
 * "Name +code" back into its parts and broadcasts them as ACTION_COUNTRY_CHOOSE, which
 * AltogetherRegisterActivity's receiver shows.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prilevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Country codes, filtered by what is typed; the one tapped goes out as the broadcast
 * com.prilevio.ACTION_COUNTRY_CHOOSE with "info" = {name, code}.
 */
public class SearchListActivity extends BaseActivity {
	String[] countries;
	/**
	 * The adapter holds this very list, so it must be changed in place and never replaced.
	 */
	final List<String> shown = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		countries = getResources().getStringArray(R.array.country_codes);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shown);
		ListView list = (ListView) findViewById(R.id.lv_country);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This splits on the regex " \\+", so "France +33" gives {"France", "33"}. It
				// needs names without " +".
				String[] item = shown.get(position).split(" \\+");
				Intent choose = new Intent("com.prilevio.ACTION_COUNTRY_CHOOSE");
				choose.putExtra("info", new String[] { item[0], item[1] });
				sendBroadcast(choose);
				finish();
			}
		});
		((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The text is lowercased here because filter() compares it to lowercased names.
				filter(s.toString().trim().toLowerCase());
			}
		});
		findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// An empty text matches every entry, since contains("") is true, so the full list shows
		// first.
		filter("");
	}

	// countries whose name or code holds the text; items read "Name +code"
	void filter(String text) {
		shown.clear();
		for (String country : countries) {
			String[] item = country.split(",");
			// The name is compared in lowercase and the code as typed, so "fr" finds "France,33"
			// and so does "33".
			if (item[0].toLowerCase().contains(text) || item[1].contains(text))
				shown.add(item[0] + " +" + item[1]);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}
}
