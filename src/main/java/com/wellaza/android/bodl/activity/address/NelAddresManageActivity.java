/*
 * Shows the user's addresses in a list and lets the user pick, edit, add or delete one. Each
 * onResume fetches the list again through an address task; its reply, code 128, rebuilds the list
 * view with the default address placed first. The intent extra activityForm switches between two
 * modes. In selection mode a tap returns the address to the caller with result 9022. In management
 * mode a tap opens the edit screen and a long press offers deletion. Deletion runs a remove task
 * whose reply, code 132, starts another fetch on success. The back arrow returns the current
 * default address with the same result code.
 */
package com.wellaza.android.bodl.activity.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.NelAddressListAdapter;
import com.wellaza.android.bodl.data.NelAddress;
import com.wellaza.android.bodl.task.NelAddressAddTask;
import com.wellaza.android.bodl.task.NelAddressTask;
import com.wellaza.android.bodl.util.MyDialog;
import com.wellaza.android.bodl.view.NelMainAddressView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.MyLogger;

import java.util.ArrayList;

/****
 * 地址管理
 *
 */
public class NelAddresManageActivity extends BaseActivity {

    private Context context = this;
    /**
     * Callers set this to "1" when they want an address chosen; that value also turns off
     * long-press deletion.
     */
    private String activityForm = "";
    private LinearLayout nel_address_manage_ll;
    private LifeHandler lifeHandler;
    private NelAddressListAdapter addressAdapter;
    /**
     * Backing list for the adapter, rebuilt on each fetch with the default entry at index 0.
     */
    private ArrayList<NelAddress> defAddressList = new ArrayList<>();
    private NelMainAddressView custom;
    /**
     * Last default address found by a fetch; it stays null until one is found, and it is what the
     * back arrow returns.
     */
    private NelAddress defaddress;
    int height = 0;
    int px2dip = 0;
    /**
     * Id from the intent, handed to both the address view and each adapter built for it.
     */
    private String chooseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nel_address_manage_activity);
        lifeHandler = new LifeHandler(this);
        activityForm = getIntent().getStringExtra("activityForm");
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）
        // With a 1920-pixel-high screen at 480 dpi this gives (1920 + 430) * 160 / 480 = 783 in
        // integer division; the value is logged below.
        px2dip = (height + 430) * 160 / metric.densityDpi;
        MyLogger.logI("height", "-" + height);
        MyLogger.logI("px2dip", "-" + px2dip);
        chooseId = getIntent().getStringExtra("chooseId");
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.setTitle("地址管理");
        super.onResume();
        // Fetching on every resume also refreshes the list after the add or edit screen closes.
        runTask();
    }

    private void initView() {
        nel_address_manage_ll = (LinearLayout) findViewById(R.id.nel_address_manage_ll);
        // Created once and reused; each fetch clears the container and attaches this view to it
        // again.
        custom = new NelMainAddressView(context, chooseId);
        custom.setAddNewAddressListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                /**
                 * 跳转到增加地址界面
                 */
                Intent intoAddAddressIntent = new Intent(context, NelAddressAddActivity.class);
                Bundle intoAddAddressBunble = new Bundle();
                intoAddAddressBunble.putString("addFrom", "0");//标记地址添加界面由哪个activity跳转而来
                intoAddAddressIntent.putExtras(intoAddAddressBunble);
                // Request code 9002 is shared with the edit path in the item click handler; the
                // list refreshes through onResume when this screen comes back.
                startActivityForResult(intoAddAddressIntent, 9002);
            }
        });
    }

    // 标题栏初始化
    private void initTitle() {
        ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // defaddress is null here if no fetch has yet found a default address.
                bundle.putParcelable("address", defaddress);
                intent.putExtras(bundle);
                setResult(9022, intent);
                finish();
            }
        });
        TextView title_text = (TextView) findViewById(R.id.nel_common_title_text);
        title_text.setText("地址管理");
    }

    /**
     * Shows progress, which the code-128 branch of onTaskSuccess hides.
     */
    private void runTask() {
        super.showProgress();
        NelAddressTask task = new NelAddressTask(lifeHandler, context);
        task.setMothed("address/list");
        task.setRSA(false);
        task.setSign(true);
        task.setHasSession(true);
        task.setResultRSA(false);
        task.setMessageWhat(128);
        TaskManager.getInstance().addTask(task);
    }

    private void runDelTask(String addrId) {
        NelAddressAddTask task = new NelAddressAddTask(lifeHandler, context);
        task.setMothed("address/remove");
        task.setRSA(false);
        task.setSign(true);
        task.setHasSession(true);
        task.setResultRSA(false);
        task.setMessageWhat(132);
        // Only the address id is sent; reply code 132 reports the outcome as an int status.
        task.addParam("addrId", addrId);
        TaskManager.getInstance().addTask(task);
    }

    @Override
    public void onTaskSuccess(Message msg) {
        if (msg.what == 128) {
            // Clearing both the list and the container first keeps repeated fetches from
            // duplicating rows or views.
            defAddressList.clear();
            nel_address_manage_ll.removeAllViews();
            Bundle data = msg.getData();
            ArrayList<NelAddress> array = data.getParcelableArrayList("data_address");
            Log.i("NelMainActivity--", "" + (array != null ? array.size() : 0));
            if (array != null && array.size() > 0) {
                // 有地址
                // 找默认地址
                for (NelAddress address : array) {
                    if ("1".equals(address.getIfDefault())) {
                        defAddressList.add(address);
                        defaddress = address;
                        array.remove(address);
                        break;
                    }
                }
                // Example: fetched [A, B(default), C] becomes [B, A, C].
                defAddressList.addAll(array);
                addressAdapter = new NelAddressListAdapter(defAddressList, context, chooseId);
                custom.setAdapter(addressAdapter);
                addressAdapter.notifyDataSetChanged();
                custom.setWrapHeight("1");
                custom.setVisibilityFlag("1");

                custom.setOnItemClickListener(onItemClick);
                // Selection mode turns off long-press deletion.
                if ("1".equals(activityForm)) {
                    custom.setOnItemLongClickListener(null);
                } else {
                    custom.setOnItemLongClickListener(onItemLongClick);
                }

                nel_address_manage_ll.addView(custom.getView());

                addressAdapter.notifyDataSetChanged();
            } else {
                // 没有地址
                defAddressList.clear();
                // A null or empty reply still rebuilds the view, with an empty adapter and the
                // same listeners.
                addressAdapter = new NelAddressListAdapter(defAddressList, context, chooseId);
                custom.setAdapter(addressAdapter);
                addressAdapter.notifyDataSetChanged();
                custom.setWrapHeight("1");
                custom.setVisibilityFlag("1");

                custom.setOnItemClickListener(onItemClick);
                if ("1".equals(activityForm)) {
                    custom.setOnItemLongClickListener(null);
                } else {
                    custom.setOnItemLongClickListener(onItemLongClick);
                }

                nel_address_manage_ll.addView(custom.getView());

                addressAdapter.notifyDataSetChanged();
            }

            // Progress is hidden only for this reply; the delete path never shows it.
            super.hideProgress();
        }
        if (msg.what == 132) {
            int status = msg.getData().getInt("status");
            // A status of 0 counts as success and reloads the list; any other value keeps the
            // current list.
            if (status == 0) {
                MyToast.getToast(context, "地址删除成功").show();
                runTask();
            } else {
                MyToast.getToast(context, "地址修改失败").show();
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            // Each row's tag holds its NelAddress, and this listener reads the data from the tag
            // rather than from the position.
            String thisDefault = ((NelAddress) view.getTag()).getIfDefault();
            if ("1".equals(activityForm)) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                final NelAddress address = ((NelAddress) view.getTag());
                // When the chosen address belongs to a different point than the session's, the
                // address is returned only from the dialog's confirm callback.
                if (!session.getPointId().equals(address.getPointId())) {
                    MyDialog.getDialog(context, "您选择的地址距下单地址较远，可能部分商品无法送达，您确定切换到此地址吗？", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            bundle.putParcelable("address", address);
                            intent.putExtras(bundle);
                            setResult(9022, intent);
                            finish();
                        }

                    });

                } else {
                    bundle.putParcelable("address", address);
                    intent.putExtras(bundle);
                    setResult(9022, intent);
                    finish();
                }
            } else if ("1".equals(thisDefault)) {
                MyToast.getToast(context, "当前默认地址不可修改").show();
            } else {
                Intent intent = new Intent(context, NelAddressAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("addFrom", "0");//标记地址添加界面由哪个activity跳转而来
                bundle.putParcelable("address", ((NelAddress) view.getTag()));
                intent.putExtras(bundle);
                startActivityForResult(intent, 9002);
            }
        }
    };
    private AdapterView.OnItemLongClickListener onItemLongClick = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, final View view, int arg2, long arg3) {
            // The default check runs only after confirmation, so the dialog appears even for the
            // default address, and the deletion is then refused with a toast.
            MyDialog.getDialog(context, "删除地址？", "确认删除", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    String addid = ((NelAddress) view.getTag()).getAddrId();
                    String thisDefault = ((NelAddress) view.getTag()).getIfDefault();
                    if ("1".equals(thisDefault)) {
                        MyToast.getToast(context, "当前默认地址不可删除").show();
                    } else {
                        runDelTask(addid);
                    }
                }
            });

            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };
}
