/*
 * Translation screen. When started with a "content" extra, it shows that text and at once requests
 * an English translation; after that, picking a language in the popup translates the input field
 * again. Requests go through the presenter with this activity as a string callback tagged
 * "getTranslate". onSuccess(String, String) parses the reply on the UI thread and writes the
 * result into et_translate. Each request carries a fresh millisecond salt and an MD5 sign over app
 * id, query, salt and key, so both travel together. Two copy handlers put either field's text on
 * the clipboard.
 */
package com.obmeren.client.activity;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.MyApplication;
import com.obmeren.client.bean.BaiduGetTranslateRes;
import com.obmeren.client.bean.TranslateLanguageInfo;
import com.obmeren.client.utils.JsonUtils;
import com.obmeren.client.http.CryptoUtils;
import com.obmeren.client.utils.ToastUtils;
import com.obmeren.client.dialog.LanguagePopup;
import com.obmeren.client.http.BaseRes;
import com.obmeren.client.http.StringCallback;

import java.util.HashMap;

public class TranslateActivity extends BaseActivity implements LanguagePopup.OnLanguageSelectedListener,StringCallback {

    @BindView(R.id.tv_languageName)
    TextView tv_languageName;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.et_translate)
    EditText et_translate;

    @BindView(R.id.rl_translateLanguage)
    RelativeLayout rl_translateLanguage;
    @BindView(R.id.rl_translate)
    RelativeLayout rl_translate;
    @BindView(R.id.rl_middle)
    RelativeLayout rl_middle;
    /**
     * Text from the launch intent; only read in initData, where it seeds the input field and the
     * first request.
     */
    String sourceText;

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        tv_title.setText("翻译");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {
        // With no extras, the result panels keep their layout visibility and no request is made.
        if (getIntent().getExtras() != null) {
            sourceText=getIntent().getExtras().getString("content");
            rl_translate.setVisibility(View.VISIBLE);
            rl_middle.setVisibility(View.VISIBLE);
            et_content.setText(sourceText);
            // "en" is the target language until the user picks another in the popup.
            requestTranslate(sourceText,"en");
        }

    }

    /**
     * Empty text gives a different toast and leaves the clipboard as it was.
     */
    public void copyToClipboard(String value) {
        if (!TextUtils.isEmpty(value)){
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(value);
            ToastUtils.show(this,"复制成功");
        }else {
            ToastUtils.show(this,"复制内容为空");
        }
    }

    /**
     * copyWord, copyTranslate and clickChooseLanguage take a single View, the signature an
     * android:onClick handler needs.
     */
    public void copyWord(View view){
        copyToClipboard(et_content.getText().toString());
    }

    public void copyTranslate(View view){
        copyToClipboard(et_translate.getText().toString());
    }

    public void clickChooseLanguage(View view){
        // The popup anchors to rl_translateLanguage and reports back to onLanguageSelected with
        // the tag "chooseLanguage", which that method does not check.
        new LanguagePopup(this,rl_translateLanguage,"chooseLanguage",this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onSuccess(BaseRes baseRes) {

    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseType, String message) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseType, String message, int code) {

    }

    @Override
    public void onLanguageSelected(TranslateLanguageInfo language, String tag) {
        // With an empty input field the pick is a no-op: no request is sent and the shown language
        // name is not updated.
        if (!TextUtils.isEmpty(et_content.getText().toString())){
            requestTranslate(et_content.getText().toString(),language.getLanguageCode());
            tv_languageName.setText(language.getLanguageName());
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(final String response, final String tag) {
        // View work is posted with runOnUiThread, so this works whichever thread delivers the
        // reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("百度返回结果"+response);
                if ("getTranslate".equals(tag)){
                    BaiduGetTranslateRes res= JsonUtils.fromJson(response,BaiduGetTranslateRes.class);
                    // A non-zero error_code takes priority over any result text. A reply with
                    // error_code 0 and an empty result changes nothing, and if parsing yields null
                    // neither branch runs.
                    if (res!=null&&res.getError_code()!=0){
                        ToastUtils.show(activity,"识别报错：错误码"+res.getError_code());
                    }else if (res!=null&&!TextUtils.isEmpty(res.getResult())){
                        et_translate.setText(res.getResult());
                    }
                }
            }
        });

    }

    private void requestTranslate(String query,String to){
        // Current time in milliseconds as text, for example "1234567890123"; the same value goes
        // into the request and into the sign, so the server can recompute the sign.
        String salt=System.currentTimeMillis()+"";
        HashMap<String,String> map=new HashMap<>();
        map.put("q",query);
        // "auto" leaves source-language detection to the service.
        map.put("from","auto");
        map.put("to",to);
        map.put("appid","YOUR_BAIDU_APP_ID");
        map.put("salt",salt);
        map.put("sign",buildSign(query, salt));
        presenter.postWithCallback(MyApplication.translateUrl + "/api/trans/vip/translate",map,TranslateActivity.this,"getTranslate");

    }



    /**
     * Concatenates app id, query, salt and key in that order and hashes the result; the server
     * verifies against the same order, so changing it or the query text breaks every request.
     */
    private String buildSign(String query, String salt) {
        // 签名：appid + 原文 + salt + 密钥 的MD5
        final String src = "YOUR_BAIDU_APP_ID" + query + salt + "YOUR_BAIDU_SECRET_KEY";
        return CryptoUtils.md5(src);
    }

}
