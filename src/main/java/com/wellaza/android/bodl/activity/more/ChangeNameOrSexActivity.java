/*
 * Edits either the user's name or the user's sex, chosen by the "changeFlag" extra: "name" shows
 * the name panel, and any other value or no extras shows the sex panel. Both edits go through
 * updateNameOrSex, which sends the current trimmed name together with a sex code as one signed
 * request that carries the session, with message code 200. On a positive numeric reply,
 * onTaskSuccess logs the session in again with the changed field and every other field copied from
 * the current session, then finishes.
 */
package com.wellaza.android.bodl.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.ChangeNameOrSexTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

public class ChangeNameOrSexActivity extends BaseActivity implements View.OnClickListener{

	private LifeHandler lifeHandler;// 管理消息队列
	private ChangeNameOrSexTask changeNameOrSexTask;
	private ChangeNameOrSexActivity mContext;
	private EditText nameEdit;
	private Button subBtn;
	private RelativeLayout changeNameView;
	private RelativeLayout changeSexView;
	/**
	 * Read once in onCreate; it is null when the intent has no extras, and that selects the sex
	 * editor.
	 */
	private String flag;//标识区分是修改姓名还是修改性别
	private TextView boy;
	private TextView girl;
	/**
	 * Refreshed from the edit box on each request, and written into the session on success in name
	 * mode.
	 */
	private String name="";//新的姓名
	/**
	 * Stays empty until boy or girl is tapped, so a submit from the name panel sends an empty sex.
	 */
	private String sex = "";//新的性别  2男性 1女性	
	
	@Override
	protected void onResume() {
		setTitle("修改姓名性别");
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			flag = bundle.getString("changeFlag");
		}
		if("name".equals(flag)){
			// Both modes use the same layout file; only the title differs, and initView toggles
			// which panel is visible.
			initCommonParam(2, R.layout.change_name_or_sex_activity, "修改名字",null,null,null,null);
		}else{
			initCommonParam(2, R.layout.change_name_or_sex_activity, "修改性别",null,null,null,null);
		}
		mContext = this;
		lifeHandler = new LifeHandler(this);
		changeNameOrSexTask = new ChangeNameOrSexTask(lifeHandler, mContext);
		initView();
	}
	
	public void initView(){
		changeNameView = (RelativeLayout) findViewById(R.id.change_name_view);
		changeSexView = (RelativeLayout) findViewById(R.id.change_sex_view);
		if("name".equals(flag)){
			changeNameView.setVisibility(View.VISIBLE);
			changeSexView.setVisibility(View.GONE);
		}else{
			changeNameView.setVisibility(View.GONE);
			changeSexView.setVisibility(View.VISIBLE);
		}
		nameEdit = (EditText) findViewById(R.id.change_name_edit);
		// In sex mode the name panel is hidden, so the request there carries this unchanged
		// session name.
		nameEdit.setText(session.getUserName());//设置默认用户名
		subBtn = (Button) findViewById(R.id.change_name_sub_btn);
		subBtn.setOnClickListener(this);
		boy = (TextView) findViewById(R.id.boy);
		boy.setOnClickListener(this);
		girl = (TextView) findViewById(R.id.girl);
		girl.setOnClickListener(this);
	}
	
	public void updateNameOrSex(String sex){//修改姓名或者性别的方法
		// The name is always read again here, so even a sex change sends the text currently in the
		// box.
		name = nameEdit.getText().toString().trim();
		super.showProgress();
		changeNameOrSexTask.setMothed("auth/updatePSNName");
		changeNameOrSexTask.setRSA(false);
		changeNameOrSexTask.setSign(true);
		changeNameOrSexTask.setHasSession(true);
		changeNameOrSexTask.setResultRSA(false);
		changeNameOrSexTask.setMessageWhat(200);
		changeNameOrSexTask.addParam("name", name);
		changeNameOrSexTask.addParam("sex", sex);
		TaskManager.getInstance().addTask(changeNameOrSexTask);
	}

	// 返回结果
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 200) {
			String status = bundle.getString("data");
			// The reply's "data" string is parsed as an integer; only a value above 0 counts as
			// success, and any other value shows nothing and keeps the screen open.
			int num = Integer.parseInt(status);
			if (num > 0) {
				Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
				if("name".equals(flag)){
					// session.login rewrites the whole stored profile, so every other field is
					// passed back from the session and only the name changes.
					session.login(name, session.getMobile(), session.getUserId(), session.getSessionId(),
							session.getToken(), session.getGesturePwd(),session.getPsnSign(),
							session.getSex(),session.getIsAuthenticate(),session.getPic());
				}else{
					// Sex mode keeps the session name and stores the sex code set by the last tap.
					session.login(session.getUserName(), session.getMobile(), session.getUserId(), session.getSessionId(),
							session.getToken(), session.getGesturePwd(),session.getPsnSign(),
							sex, session.getIsAuthenticate(),session.getPic());	
				}
				mContext.finish();
			}
		} 
	}
	@Override
	public void onClick(View v) {
		if (v == subBtn){
			// Only the name submit checks for empty text and for login; a tap on boy or girl sends
			// the request at once.
			if(!"".equals(nameEdit.getText().toString().trim())){//保证不能提交空内容
				if (session.isLogin()) {
					updateNameOrSex(sex);
				} else {
					Bundle d = new Bundle();
					d.putString("fromActivityName", "ChangeNameOrSexActivity");
					jumpTo(LoginActivity.class, d);
				}
			}else{
				Toast.makeText(mContext, "不能提交空内容", Toast.LENGTH_SHORT).show();
			}
		}else if(v == boy){//修改为男性
			sex = "2";
			updateNameOrSex(sex);
		}else if (v == girl){//修改为女性
			sex = "1";
			updateNameOrSex(sex);
		}
	}
}
