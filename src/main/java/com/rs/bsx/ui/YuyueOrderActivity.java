/*
 * Shows a booking form and sends it to the server. Focus changes and the submit button both run
 * the same required-field check. Submitting as a non-member opens SMSLogActivity and sends
 * nothing. For a member, the form is posted to Constant.POSTTOEMAIL while a dialog shows progress.
 * The JsonTip reply then either closes the screen or leaves the form open with the server's
 * message.
 */
package com.rs.bsx.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rs.bsx.entity.JsonTip;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyGson;
import com.rs.bsx.util.Constant;
import com.zs.chu.zhidai.R;

import org.apache.http.Header;

public class YuyueOrderActivity extends BaseActivity {

	private static final String TAG = "YuyueOrderActivity";
	private EditText sname;
	private EditText stel;
	
	/**
	 * Holds the last parsed server reply and is replaced on every successful response.
	 */
	private JsonTip tip;
	private EditText saddress;
	private EditText ssize;
	/**
	 * The selected type's name is stored in this spinner's tag, which the submit handler reads
	 * instead of the spinner position.
	 */
	private Spinner stype;
	private EditText remark;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yu_yue_order);
		initHeader();
		init();
	}
	/**
	 * Hides two of the three header title views and puts the page title in the remaining middle
	 * one.
	 */
	private void initHeader() {
		findViewById(R.id.body_titleiii).setVisibility(View.GONE);
		findViewById(R.id.body_titlei).setVisibility(View.GONE);
		((TextView) findViewById(R.id.body_titleii)).setText("预约");
	}
	@Override
	protected void init() {
		sname = (EditText) findViewById(R.id.s_name);
		stel = (EditText) findViewById(R.id.s_tel);
		saddress = (EditText) findViewById(R.id.s_address);
		ssize = (EditText) findViewById(R.id.s_size);
		stype = (Spinner) findViewById(R.id.s_type);
		remark = (EditText) findViewById(R.id.s_remark);
		submit = (Button) findViewById(R.id.submit);
		
		// Each required field re-runs check() when it loses focus, and check() looks at all four
		// fields. So leaving the first field while later ones are still blank already shows the
		// warning.
		sname.setOnFocusChangeListener(new EditListener());
		stel.setOnFocusChangeListener(new EditListener());
		saddress.setOnFocusChangeListener(new EditListener());
		ssize.setOnFocusChangeListener(new EditListener());
		
		// The spinner position is used as an index into this array, so the array needs at least as
		// many entries as the spinner shows.
		final String strs[] = getResources().getStringArray(R.array.type_spinner);
		stype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// the selected type name is kept as the spinner's tag for submission
				stype.setTag(strs[position]);
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (check()) {
					// isMember() comes from BaseActivity; a non-member is sent to SMSLogActivity
					// with a slide-up animation, and the typed form stays in place.
					if(!isMember()){
						Intent intent = new Intent(YuyueOrderActivity.this, SMSLogActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
					} else {
						// myDialog is a BaseActivity field; making it cancelable only closes the
						// dialog, and the request still completes and runs its handler.
						myDialog = new AlertDialog.Builder(YuyueOrderActivity.this).setMessage("提交预约中……").create();
				    	myDialog.show();
				    	myDialog.setCancelable(true);
				    	RequestParams params = new RequestParams();
				    	params.put("nickname", getMemberName());
				    	params.put("sname", sname.getText().toString());
				    	params.put("stel", stel.getText().toString());
				    	params.put("saddress", saddress.getText().toString());
				    	params.put("ssize", ssize.getText().toString());
				    	params.put("stype",stype.getTag().toString());
				    	// The remark is converted with Html.toHtml so its text styling survives,
				    	// while the other fields are sent as plain trimmed-free text.
				    	params.put("remark",Html.toHtml(remark.getText()));
				    	MyAsyncHttp.post(Constant.POSTTOEMAIL, params, new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] errorResponse, Throwable e) {
								myDialog.dismiss();
								show("网络不给力");
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								myDialog.dismiss();
								// The body is decoded with the platform default charset before
								// Gson parses it into JsonTip.
								tip = MyGson.getInstance().fromJson(new String(responseBody),
										JsonTip.class);
								// Status 1 counts as success: the message appears through show()
								// and a long Toast, then the activity closes. Any other status
								// shows the message and keeps the form for editing.
								if (tip.getStatus() == 1) {
									show(tip.getMessage());
									Toast.makeText(YuyueOrderActivity.this, tip.getMessage(), Toast.LENGTH_LONG).show();
									finish();
								} else {
									show(tip.getMessage());
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Returns true only when name, phone, address and size are non-blank after trimming; remark
	 * and type are not checked. For example, a name of "  " trims to length 0, so the warning
	 * shows and false is returned.
	 */
	public boolean check(){
		boolean submit = true;
		   if(sname.getText().toString().trim().length()>0&&stel.getText().toString().trim().length()>0&&
				   saddress.getText().toString().trim().length()>0&&ssize.getText().toString().trim().length()>0){
	    	   submit = true;
	       }else{
	    	   show("必填项不能为空-=！");
	    	   submit = false;
	       }
	    	return submit;
	}
	class EditListener implements android.view.View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Validation runs only on losing focus, not on gaining it.
			if(!hasFocus){
				check();
			}
		}}
	
}
