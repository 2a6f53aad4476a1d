/*
 * Shows the legal screen: a black navigation bar on Lollipop and later, a back button that
 * finishes the activity, and the app font on three text views.
 */
package mobi.alriro.squarequick.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

public class LegalActivity extends FragmentActivityTemplate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        findViewById(R.id.seting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView t1 = (TextView) findViewById(R.id.text_1);
        TextView t2 = (TextView) findViewById(R.id.text_2);
        TextView t3 = (TextView) findViewById(R.id.text_3);
        // Putting the views in an array applies the app font to all three in one loop, so any
        // other text keeps its default typeface.
        TextView[] ts = new TextView[]{t1,t2,t3};
        for(TextView t:ts){
            t.setTypeface(SquareQuickApplication.TextFont);
        }
    }
}
