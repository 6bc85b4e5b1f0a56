/*
 * Shows a board menu of three buttons, notice, Q&A and FAQ, each opening ClickerWebView through
 * LibraryWebviewConnect with its own title and relative board path; the home button finishes the
 * screen.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BoardList extends Activity {

    LCCommon LC = new LCCommon() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LC.MenuSetting(this);
        // Adds this screen to the shared activity list before the buttons are set up.
        Main.actList.add(this);
        LC.actLists = Main.actList;
        UIInit();
    }

    public void UIInit(){
        Button returnBtn = (Button)findViewById(R.id.homeBtn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getString(R.string.board));


        Button noticeBtn = (Button)findViewById(R.id.Btn1);
        Button qnaBtn = (Button)findViewById(R.id.Btn2);
        Button faqBtn = (Button)findViewById(R.id.Btn3);

        // Visibility is set here, so the three buttons appear whatever state the layout gives
        // them.
        noticeBtn.setVisibility(View.VISIBLE);
        qnaBtn.setVisibility(View.VISIBLE);
        faqBtn.setVisibility(View.VISIBLE);

        noticeBtn.setText(getString(R.string.notice));
        qnaBtn.setText(getString(R.string.qna));
        faqBtn.setText(getString(R.string.faq));

        noticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LibraryWebviewConnect(getString(R.string.notice),"/Board?n=notice");
            }
        });

        qnaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LibraryWebviewConnect(getString(R.string.qna),"/Board?n=qna");
            }
        });


        faqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LibraryWebviewConnect(getString(R.string.faq),"/Board?n=faq");
            }
        });

    }
    /**
     * Starts ClickerWebView with the LibraryLink search point, the title under "customtitle" and
     * the relative path under "url", such as "/Board?n=faq" for the FAQ button; no base address is
     * added here.
     */
    public void LibraryWebviewConnect(String title, String urlLink){

        Intent intent = new Intent(BoardList.this, ClickerWebView.class);

        intent.putExtra("searchpoint", LC.LibraryLink);
        intent.putExtra("customtitle", title);
        intent.putExtra("url", urlLink);


        BoardList.this.startActivity(intent);

    }
}
