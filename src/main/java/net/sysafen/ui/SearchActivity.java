/*
 * A search screen that produces one search term in either of two ways: the trimmed keyword, or the
 * block that AreaActivity returns. Both paths end in sendSearch, which broadcasts the term under
 * RentFragment.ACTION_SEARCH in the extra "searchResult" and then closes this screen. The
 * listeners of whatever receives that broadcast decide what the term does.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.sysafen.R;

/**
 * 搜索：按关键字或按区域板块，结果广播给租房页
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	private EditText keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		keyword = (EditText) findViewById(R.id.keyword);
		Button back = (Button) findViewById(R.id.back);
		Button search = (Button) findViewById(R.id.search);
		TextView area = (TextView) findViewById(R.id.area);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		area.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// The text is trimmed but not checked, so an empty box still broadcasts an empty term.
			sendSearch(keyword.getText().toString().trim());
			break;
		case R.id.area:
			// Only resultCode is checked on return; the request code 1 is not compared in
			// onActivityResult.
			startActivityForResult(new Intent(this, AreaActivity.class), 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AreaActivity 以 resultCode 1 返回选中的板块
		if (resultCode == 1 && data != null) {
			// If the returned intent lacks the extra, getStringExtra gives null, and null is what
			// gets broadcast.
			sendSearch(data.getStringExtra("searchResult"));
		}
	}

	private void sendSearch(String searchResult) {
		Intent intent = new Intent(RentFragment.ACTION_SEARCH);
		intent.putExtra("searchResult", searchResult);
		sendBroadcast(intent);
		// Finishing right after the broadcast returns the user to the screen that opened search,
		// on both paths.
		finish();
	}
}
