/*
 * Collects a search keyword and returns it to the calling screen. Tapping the search icon or the
 * keyboard action (through SearchUserEditorActionListener) runs submitSearch, and cancel just
 * closes the screen.
 */
package me.velneto.doctor.activity.fragment1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.widget.ClearEditText;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText searchEdit;
	
	private TextView cancelView;
	
	private ImageView searchButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);
		initViews();
	}
	
	private void initViews() {
		searchEdit = getView(R.id.aas_et_text);
		cancelView = getView(R.id.tv_cancel);
		searchButton = getView(R.id.aas_iv_search);
		bindListeners();
	}

	private void bindListeners(){
		cancelView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchUserEditorActionListener(this));
	}
	
	final void submitSearch() {
		
		// An empty entry only shows a toast and keeps the screen open.
		String keyword = searchEdit.getText() + "";
		if(TextUtils.isEmpty(keyword)){
			Utils.showToast(R.string.common_input_searchcontent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("resultString", keyword);
			// The result code is 0, the value of RESULT_CANCELED, so a caller has to read
			// resultString from the data intent rather than wait for RESULT_OK.
			setResult(0, intent);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aas_iv_search:
			submitSearch();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
