/*
 * Lets a user confirm their identity before setting a new pay password. Tapping the send-code view
 * asks the server to text a code to the session's mobile number and starts a visible countdown.
 * The server's reply, picked out by message what 11 in onTaskSuccess, stores the expected code and
 * ID number in fields. Tapping submit checks the typed ID number (only when the session's
 * authentication flag is "1") and the typed code against those stored values. On a match it opens
 * PayPasswordActivity with the phone and changeFlag "forgetPay" and finishes, so a code must have
 * been fetched before submit can pass.
 */
package com.wellaza.android.bodl.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.PayPasswordActivity;
import com.wellaza.android.bodl.task.GetMessageCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.CheckUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记支付密码
 */
public class ForgetPayPwdActivity extends BaseActivity implements View.OnClickListener {
    EditText userIdEdit;
    EditText codeEdit;
    TextView sendCodeBtn;
    Button forgetPwdSubBtn;
    private ForgetPayPwdActivity context;
    private GetMessageCodeTask getMessageCodeTask;
    LifeHandler lifeHandler;
    TextView userName;
    /**
     * Countdown value shown on the send-code view: it starts at 60, drops by one each second, and
     * is reset to 60 when the countdown ends.
     */
    private int num = 60;
    /**
     * True while a countdown is running, so further taps neither send another SMS request nor
     * start a second Timer.
     */
    boolean isTimer = false;
    /**
     * Intent extra read in onCreate: "modify" picks the change-password layout, "new" and any
     * other value pick the forget layout.
     */
    String payFlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payFlay = getIntent().getStringExtra("payFlay");
        // Only the title differs between "new" and the fallback branch; both use
        // forget_pay_pwd_activity.
        if ("modify".equals(payFlay)) {
            initCommonParam(2, R.layout.change_pwd_activity, "修改支付密码", null, null, null, null);
        } else if ("new".equals(payFlay)) {
            initCommonParam(2, R.layout.forget_pay_pwd_activity, "设置支付密码", null, null, null, null);
        } else {
            initCommonParam(2, R.layout.forget_pay_pwd_activity, getString(R.string.forget_pay_title_text), null, null, null, null);
        }
        context = this;
        lifeHandler = new LifeHandler(this);
        getMessageCodeTask = new GetMessageCodeTask(this, lifeHandler);
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the title chosen in onCreate lasts only until then: "modify"
        // keeps the modify title and every other payFlay value shows 设置支付密码.
        if ("modify".equals(payFlay)) {
            setTitle("修改支付密码");
        } else {
            setTitle("设置支付密码");
        }
        super.onResume();
        if (session.isLogin()) {
            userName.setText("壹付通账户：" + session.getMobile());
        }
        // Flag "0" hides the ID-number field and "1" shows it; any other value leaves the
        // visibility set by the layout.
        if("0".equals(session.getIsAuthenticate())){
            userIdEdit.setVisibility(View.GONE);
        }else if("1".equals(session.getIsAuthenticate())){
            userIdEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化views
     */
    public void initView() {
        userName = ((TextView) findViewById(R.id.user_name_edit));

        userIdEdit = (EditText) findViewById(R.id.user_id_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);

        sendCodeBtn = (TextView) findViewById(R.id.send_code);
        // This listener is replaced at the next setOnClickListener on the same view, so
        // onClick(View) below only ever handles the submit button.
        sendCodeBtn.setOnClickListener(this);

        forgetPwdSubBtn = (Button) findViewById(R.id.forget_pay_pwd_sub);
        forgetPwdSubBtn.setOnClickListener(this);

        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTimer) {
                    //点击获取验证码，并启动倒计时
                    getCodefromSer();
                    sendCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));

                    // The Timer ticks on its own thread, so each tick posts its view changes
                    // through runOnUiThread.
                    final Timer timer = new Timer();
                    //是否启动计时器标志判断
                    isTimer = true;
                    // First tick after 1000 ms, then one every 1000 ms. Trace: tick 1 shows 59,
                    // tick 60 shows 0, and tick 61 takes num to -1, which ends the countdown, so
                    // the view stays unclickable for about 61 seconds.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //更新视图要放在UI线程中
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    num = num - 1;
                                    sendCodeBtn.setClickable(false);
                                    sendCodeBtn.setText(String.valueOf(num));

                                    // At -1 the label briefly gets "-1" and is then replaced by
                                    // 重新获取 in the same UI pass.
                                    if (num < 0) {
                                        // 取消计时器及其线程
                                        timer.cancel();

                                        //恢复数值
                                        num = 60;
                                        //恢复按钮状态
                                        isTimer = false;
                                        sendCodeBtn.setClickable(true);
                                        sendCodeBtn.setText("重新获取");
                                        //恢复数值之后view可以还原了。
                                        sendCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == forgetPwdSubBtn) {
            if("1".equals(session.getIsAuthenticate())){
                String userIdStr = userIdEdit.getText().toString().trim();
                // id stays null until a code reply arrives, so equals fails and the ID-error toast
                // shows if submit is tapped before that.
                if(!userIdStr.equals(id)){
                    Toast.makeText(ForgetPayPwdActivity.this, "身份证号码错误", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            String codeStr = codeEdit.getText().toString().trim();

            // Reached only after the exact match above, so this adds the empty and format checks
            // from CheckUtil.personIdValidation for authenticated users.
            if ("1".equals(session.getIsAuthenticate()) && ("".equals(userIdEdit.getText().toString().trim()) || !CheckUtil.personIdValidation(userIdEdit.getText().toString().trim()))) {
                Toast.makeText(ForgetPayPwdActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            }else if (codeStr.equals(code)) {
                Bundle data = new Bundle();
                data.putString("phone", session.getMobile());
                data.putString("changeFlag", "forgetPay");
                context.jumpTo(PayPasswordActivity.class, data);
                // Finishing after the jump keeps this screen off the back stack once the check
                // passes.
                finish();
            } else {
                Toast.makeText(ForgetPayPwdActivity.this, "校验码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * code and id are filled only in onTaskSuccess for what 11, from the reply's "code" and "id"
     * keys.
     */
    String code;
    String id;
    String has;
    String payPwd;
    String phone;

    /**
     * 获取验证码接口调用
     */
    public void getCodefromSer(){
        //设置task调用参数
        getMessageCodeTask.setMothed("auth/sendSMS");
        getMessageCodeTask.setRSA(false);
        getMessageCodeTask.setSign(true);
        getMessageCodeTask.setHasSession(false);
        getMessageCodeTask.setResultRSA(true);
        //设置what便于区分是谁调用了handler方法
        getMessageCodeTask.setMessageWhat(11);

        //参数
        getMessageCodeTask.addParam("flag", "5");
        getMessageCodeTask.addParam("mobile",session.getMobile());
        getMessageCodeTask.addParam("os", "lianelife|android");

        // The request is queued; its result comes later through onTaskSuccess, not as a return
        // value here.
        TaskManager.getInstance().addTask(getMessageCodeTask);
    }

    /**
     * 处理返回的 短信验证码结果
     */
    @Override
    public void onTaskSuccess(Message msg) {
        Bundle bundle = msg.getData();
        // Messages with any other what value are ignored, leaving the stored code and id
        // unchanged.
        if (msg.what == 11) {
            code = bundle.getString("code");
            id = bundle.getString("id");
            has = bundle.getString("has");
        }
    }
}
