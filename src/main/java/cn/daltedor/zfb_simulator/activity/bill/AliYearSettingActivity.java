/*
 * Lets the user edit twelve text values for a yearly bill screen and stores them with
 * SharedPreferencesUtils. onCreate first binds the views in iniView. It then calls iniData, which
 * reads each stored value back into its EditText, so iniData must come after iniView or it would
 * write into null fields. Pressing save trims each input and uses a decoded fallback when the
 * trimmed text is empty. It then writes the value under a decoded key and closes the screen, while
 * the back button closes without writing anything. The String fields hold values between loading
 * and saving.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.daltedor.zfb_simulator.R;

import com.zb.project.utils.SharedPreferencesUtils;

import util.text.StringDecoder;

public class AliYearSettingActivity extends AppCompatActivity {


    /**
     * The twelve inputs are assigned in iniView, and each pairs with a String field of the same
     * stem and its own preference key.
     */
    private EditText edt_all, edt_life, edt_eat, edt_traffic, edt_embody, edt_clothes, edt_study, edt_phone,
            edt_red_package, edt_contribution, edt_reduction, edt_keyword;

    private ImageView imgBack;
    private TextView tvSave;
    /**
     * These hold the last loaded or saved value of each input, and are overwritten on every load
     * and every save.
     */
    private String life, eat, traffic, embody, clothes, study, phone, red_package, contribution, reduction, keyword, all;
    private final String save_all = StringDecoder.decode("");
    private final String save_life = StringDecoder.decode("");
    private final String save_eat = StringDecoder.decode("");
    private final String save_traffic = StringDecoder.decode("");
    private final String save_embody = StringDecoder.decode("");
    private final String save_clothes = StringDecoder.decode("");
    private final String save_study = StringDecoder.decode("");
    private final String save_phone = StringDecoder.decode("");
    private final String save_red_package = StringDecoder.decode("");
    private final String save_contribution = StringDecoder.decode("");
    private final String save_reduction = StringDecoder.decode("");
    private final String save_keyword = StringDecoder.decode("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_year_setting);
        // iniView must run before iniData, because iniData calls setText on the EditText fields
        // that iniView assigns.
        iniView();
        iniData();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without writing anything, so edits typed on this screen are dropped.
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pair of lines reads one input, trims it and falls back to a decoded value
                // when the trimmed text is empty. For example, "  " becomes the fallback and " 12
                // " becomes "12". The result is then written at once under that input's own key.
                life = TextUtils.isEmpty(edt_life.getText().toString().trim()) ? StringDecoder.decode("") : edt_life.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), life);
                eat = TextUtils.isEmpty(edt_eat.getText().toString().trim()) ? StringDecoder.decode("") : edt_eat.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), eat);
                traffic = TextUtils.isEmpty(edt_traffic.getText().toString().trim()) ? StringDecoder.decode("") : edt_traffic.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), traffic);
                embody = TextUtils.isEmpty(edt_embody.getText().toString().trim()) ? StringDecoder.decode("") : edt_embody.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), embody);
                clothes = TextUtils.isEmpty(edt_clothes.getText().toString().trim()) ? StringDecoder.decode("") : edt_clothes.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), clothes);
                study = TextUtils.isEmpty(edt_study.getText().toString().trim()) ? StringDecoder.decode("") : edt_study.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), study);
                phone = TextUtils.isEmpty(edt_phone.getText().toString().trim()) ? StringDecoder.decode("") : edt_phone.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), phone);
                red_package = TextUtils.isEmpty(edt_red_package.getText().toString().trim()) ? StringDecoder.decode("") : edt_red_package.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), red_package);
                contribution = TextUtils.isEmpty(edt_contribution.getText().toString().trim()) ? StringDecoder.decode("") : edt_contribution.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), contribution);
                reduction = TextUtils.isEmpty(edt_reduction.getText().toString().trim()) ? StringDecoder.decode("") : edt_reduction.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), reduction);
                keyword = TextUtils.isEmpty(edt_keyword.getText().toString().trim()) ? StringDecoder.decode("") : edt_keyword.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), keyword);
                // The total input is written last, after the eleven category inputs.
                all = TextUtils.isEmpty(edt_all.getText().toString().trim()) ? StringDecoder.decode("") : edt_all.getText().toString().trim();
                SharedPreferencesUtils.setParam(AliYearSettingActivity.this, StringDecoder.decode(""), all);
                // The screen closes only after all twelve setParam calls have been made.
                finish();
            }
        });
    }

    private void iniData() {
        // getParam returns Object, so each result is cast to String. A non-string value stored
        // under one of these keys would make the cast throw ClassCastException and stop onCreate.
        life = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        eat = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        traffic = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        embody = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        clothes = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        study = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        phone = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        red_package = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        contribution = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        reduction = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        keyword = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        all = (String) SharedPreferencesUtils.getParam(AliYearSettingActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
        // Copies the loaded values into the inputs, so the screen opens showing what was last
        // saved.
        edt_life.setText(life);
        edt_eat.setText(eat);
        edt_traffic.setText(traffic);
        edt_embody.setText(embody);
        edt_clothes.setText(clothes);
        edt_study.setText(study);
        edt_phone.setText(phone);
        edt_red_package.setText(red_package);
        edt_contribution.setText(contribution);
        edt_reduction.setText(reduction);
        edt_keyword.setText(keyword);
        edt_all.setText(all);
    }

    /**
     * The casts assume that activity_ali_year_setting defines each of these ids with the matching
     * view type, or the cast throws.
     */
    private void iniView() {
        imgBack = (ImageView) this.findViewById(R.id.img_back);
        tvSave = (TextView) this.findViewById(R.id.tv_save);
        edt_life = (EditText) this.findViewById(R.id.edt_life);
        edt_eat = (EditText) this.findViewById(R.id.edt_eat);
        edt_traffic = (EditText) this.findViewById(R.id.edt_traffic);
        edt_embody = (EditText) this.findViewById(R.id.edt_embody);
        edt_clothes = (EditText) this.findViewById(R.id.edt_clothes);
        edt_study = (EditText) this.findViewById(R.id.edt_study);
        edt_phone = (EditText) this.findViewById(R.id.edt_phone);
        edt_red_package = (EditText) this.findViewById(R.id.edt_red_package);
        edt_contribution = (EditText) this.findViewById(R.id.edt_contribution);
        edt_reduction = (EditText) this.findViewById(R.id.edt_reduction);
        edt_keyword = (EditText) this.findViewById(R.id.edt_keyword);
        edt_all = (EditText) this.findViewById(R.id.edt_all);
    }
}
