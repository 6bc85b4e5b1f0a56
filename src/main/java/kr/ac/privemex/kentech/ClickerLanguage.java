/*
 * Lets the user choose Korean or English: the saved "lancode" preference marks the current choice,
 * and a tap on either row saves the new code, applies it through LC.setLocale and starts Main; the
 * home button only finishes the screen.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ClickerLanguage extends Activity implements View.OnClickListener {


    SharedPreference share = new SharedPreference();
    LCCommon LC = new LCCommon();

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LC.MenuSetting(ClickerLanguage.this);


        Main.actList.add(this);
        LC.actLists = Main.actList;
        /* --- layout setting --- */

        LinearLayout koreanLayout = (LinearLayout)findViewById(R.id.koreanLayout);
        LinearLayout englishLayout = (LinearLayout)findViewById(R.id.englishLayout);
        koreanLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);


        Button returnBtn = (Button)findViewById(R.id.homeBtn);
        returnBtn.setOnClickListener(this);

        // Any code other than "en", including an empty one, marks Korean as selected.
        String lan = share.getSharedPreference(this,"lancode");
        ImageView check_kr = (ImageView)findViewById(R.id.check_kr);
        ImageView check_en = (ImageView)findViewById(R.id.check_en);

        if(lan.equals("en")){
            check_en.setVisibility(View.VISIBLE);
        }else{
            check_kr.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from both language rows and the home button all arrive here and are told apart by
        // view id.
        switch (v.getId()) {
            case R.id.koreanLayout:
                this.LanguageSetup("ko");
                break;
            case R.id.englishLayout:
                this.LanguageSetup("en");
                break;
            case R.id.homeBtn:
                ClickerLanguage.this.finish();
                break;
        }
    }
    public void LanguageSetup(String lan){

        // The code is saved before the locale is applied, so later reads of lancode see the new
        // choice; this screen is not finished and stays behind the new Main.
        share.putSharedPreference(this,"lancode",lan);
        LC.setLocale(this,lan);

        Intent intent = new Intent(ClickerLanguage.this,Main.class);
        ClickerLanguage.this.startActivity(intent);



    }
}
