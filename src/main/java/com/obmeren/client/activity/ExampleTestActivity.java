/*
 * Exercises several app helpers on one test screen: a signed HTTP request, remote image loading, a
 * refreshable list with load-more, and add, delete, update and query on ExampleTestInfo records
 * through ExampleTestInfoRepository. initViews attaches the adapter to the infos list, initData
 * starts the request and the image load, and initListeners routes the buttons to onClick. Each
 * write goes to the repository and then calls reloadList, which replaces infos and hands it to the
 * adapter. Delete and update therefore search only the rows currently shown. Refresh and load-more
 * only show a toast and reset their loading state at once.
 */
package com.obmeren.client.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.adapter.ExampleTestAdapter;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.base.adapter.BaseRecyclerAdapter;
import com.obmeren.client.bean.ExampleTestInfo;
import com.obmeren.client.dao.ExampleTestInfoRepository;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.http.SignedRequest;
import com.obmeren.client.utils.ImageLoadUtil;
import com.obmeren.client.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExampleTestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.OnLoadMoreListener {

    @BindView(R.id.rv_testExample)
    RecyclerView rv_test;
    @BindView(R.id.srl_testExample)
    SwipeRefreshLayout srl_testExample;
    @BindView(R.id.bt_add)
    Button bt_add;
    @BindView(R.id.bt_delete)
    Button bt_delete;
    @BindView(R.id.bt_update)
    Button bt_update;
    @BindView(R.id.bt_query)
    Button bt_query;
    @BindView(R.id.bt_run)
    Button bt_run;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.img_example)
    ImageView img_example;

    ExampleTestAdapter adapter;
    /**
     * The rows last shown by the adapter; reloadList replaces this reference, and deleteInfo and
     * updateInfo search it.
     */
    ArrayList<ExampleTestInfo> infos = new ArrayList<>();

    @Override
    public void onSuccess(BaseRes response) {
        // Only confirms that data arrived; the response itself is not read.
        ToastUtils.show(this, "获取到数据");
    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseClass, String msg) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseClass, String msg, int code) {

    }

    @Override
    protected void bindHeader(LinearLayout ll_back, TextView tv_title, TextView tv_action, ImageView iv_action) {
        tv_title.setText("测试页面");
    }

    private void loadProducts() {
        // Sends one signed request built from fixed test parameters. LinkedHashMap keeps the
        // parameters in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("openid", "");
        map.put("pageindex", "1");
        map.put("citycode", "eWhJ3l1Z");
        map.put("provincecode", "01VtRu");
        SignedRequest request = new SignedRequest(this, map, MyApplication.backendUrl + "/scanningapi.php/Trade/Circlenew/getProductTuij?", BaseRes.class);
        getHttpClient().sendRequest(this, request);
    }

    @Override
    protected void clickBack() {
        // This override only shows a toast; it does not close the screen.
        ToastUtils.show(this, "自己控制返回事件");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_example_test;
    }

    @Override
    protected void initViews() {
        rv_test.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExampleTestAdapter(R.layout.listitem_example_test, infos);
        rv_test.setAdapter(adapter);
        adapter.setOnLoadMoreListener(ExampleTestActivity.this, rv_test);
        srl_testExample.setOnRefreshListener(ExampleTestActivity.this);
    }

    @Override
    protected void initData() throws IllegalAccessException {
        loadProducts();
        ImageLoadUtil.load(this, "https://img.app.example/Uploads/store/2017-06-04/5933753fd3b1c.png", img_example);
    }

    @Override
    protected void initListeners() {
        bt_add.setOnClickListener(ExampleTestActivity.this);
        bt_delete.setOnClickListener(ExampleTestActivity.this);
        bt_update.setOnClickListener(ExampleTestActivity.this);
        bt_query.setOnClickListener(ExampleTestActivity.this);
        bt_run.setOnClickListener(ExampleTestActivity.this);
    }

    @Override
    public void onLoadMore() {
        ToastUtils.show(this, "加载更多数据");
        // No data is fetched, so the adapter's loading-more state is cleared right away.
        adapter.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        ToastUtils.show(this, "刷新数据");
        // Stops the refresh indicator at once and leaves pull-to-refresh enabled.
        srl_testExample.setRefreshing(false);
        srl_testExample.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // bt_run gets a listener but has no case here, so its clicks do nothing. Query skips
        // isNameValid: empty text reloads every row, and any other text filters by name.
        switch (v.getId()) {
            case R.id.bt_add:
                if (isNameValid()) {
                    // isNameValid checks the trimmed text, but the untrimmed text is passed on, so
                    // " a " is stored with its spaces.
                    addInfo(et_name.getText().toString());
                }
                break;
            case R.id.bt_delete:
                if (isNameValid()) {
                    deleteInfo(et_name.getText().toString());
                }
                break;
            case R.id.bt_update:
                if (isNameValid()) {
                    updateInfo(et_name.getText().toString());
                }
                break;
            case R.id.bt_query:
                reloadList(et_name.getText().toString());
                break;
        }
    }

    /**
     * Inserts a new record with only its name set, then reloads all rows, which also drops any
     * query filter.
     */
    private void addInfo(String name) {
        ExampleTestInfo info = new ExampleTestInfo();
        info.setName(name);
        ExampleTestInfoRepository.insertInfo(info);
        reloadList(null);
    }

    /**
     * Resolves the input to an id by scanning the shown rows. A row matches if its name equals the
     * input, or if the input is all digits and equals the row id. Later matches overwrite earlier
     * ones. With rows (id 3, name "7") and (id 7, name "x"), the input "7" matches the first row
     * by name and then the second by id, so id 7 is deleted.
     */
    private void deleteInfo(String name) {
        // "[0-9]{0,18}" also matches the empty string, but isNameValid has already rejected empty
        // input. At most 18 digits always fit in a long for parseLong.
        Matcher matcher = Pattern.compile("[0-9]{0,18}").matcher(name);
        // -1 is the marker for "no row matched".
        long delete = -1;
        for (int i = 0; i < infos.size(); i++) {
            if (name.equals(infos.get(i).getName())) {
                delete = infos.get(i).getId();
            } else if (matcher.matches()) {
                if (infos.get(i).getId() == Long.parseLong(name)) {
                    delete = Long.parseLong(name);
                }
            }
        }
        if (delete == -1) {
            ToastUtils.show(this, "未找到需要删除数据");
        } else {
            ExampleTestInfoRepository.deleteInfo(delete);
            reloadList(null);
        }
    }

    /**
     * Uses the same name-or-id lookup as deleteInfo, with the last match winning, but keeps the
     * row object itself. The match is renamed to the current time in milliseconds as text, such as
     * "123456", changed in infos first, then persisted and reloaded.
     */
    private void updateInfo(String name) {
        Matcher matcher = Pattern.compile("[0-9]{0,18}").matcher(name);
        ExampleTestInfo updateInfo = null;
        for (int i = 0; i < infos.size(); i++) {
            if (name.equals(infos.get(i).getName())) {
                updateInfo = infos.get(i);
            } else if (matcher.matches()) {
                if (infos.get(i).getId() == Long.parseLong(name)) {
                    updateInfo = infos.get(i);
                }
            }
        }
        if (updateInfo == null) {
            ToastUtils.show(this, "未找到需要修改数据");
        } else {
            updateInfo.setName(System.currentTimeMillis() + "");
            ExampleTestInfoRepository.updateInfo(updateInfo);
            reloadList(null);
        }
    }

    private boolean isNameValid() {
        // Whitespace-only input counts as empty after trim, shows the prompt toast and returns
        // false.
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入名称");
        }
        return !TextUtils.isEmpty(name);
    }

    /**
     * A null or empty condition loads every record, and any other condition loads records by name.
     * A null result becomes an empty list, so the adapter never receives null.
     */
    private void reloadList(String condition) {
        if (TextUtils.isEmpty(condition)) {
            infos = (ArrayList<ExampleTestInfo>) ExampleTestInfoRepository.findAll();
        } else {
            infos = (ArrayList<ExampleTestInfo>) ExampleTestInfoRepository.findByName(condition);
        }
        if (infos == null) {
            infos = new ArrayList<>();
        }
        adapter.setData(infos);
    }
}
