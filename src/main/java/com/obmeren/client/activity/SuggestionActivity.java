/*
 * Screen for sending free-text feedback. The header's right-hand text acts as the submit button: a
 * non-empty entry is posted with the current user's uid through the shared presenter. onSuccess,
 * the successful-reply callback, shows a thank-you toast and closes the screen, while both failure
 * callbacks leave the screen open and unchanged.
 */
package com.obmeren.client.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.utils.ToastUtils;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.res.SubmitSuggestionRes;

import java.util.HashMap;

public class SuggestionActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * Makes the right-hand header text visible and wires it to submitSuggestion, so this is the
     * only way the form is sent.
     */
    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        tv_title.setText("意见建议");
        tv_right.setText("提交");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSuggestion();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void initListeners() {

    }

    private void submitSuggestion(){
        // TextUtils.isEmpty only rejects a zero-length string, so input of only spaces passes this
        // check and is sent.
        if (TextUtils.isEmpty(et_content.getText().toString())){
            ToastUtils.show(this,"请填写建议内容");
        }else {
            HashMap<String,String> map=new HashMap<>();
            map.put("content",et_content.getText().toString());
            // Needs a logged-in user, because the result of getCurrentUser() is dereferenced
            // directly.
            map.put("uid", MyApplication.getCurrentUser().getUid());
            // SubmitSuggestionRes tells the presenter which type to parse the reply into;
            // onSuccess never reads its fields.
            presenter.post(MyApplication.backendUrl + "/scanning/comment/submit",map,SubmitSuggestionRes.class);
        }
    }


    @Override
    public void onSuccess(BaseRes baseRes) {
        ToastUtils.show(this,"提交成功！非常感谢您的意见和建议，我们会及时查阅！");
        // Any successful reply closes the screen, so the typed text is not kept.
        finish();
    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseType, String message) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseType, String message, int code) {

    }
}
