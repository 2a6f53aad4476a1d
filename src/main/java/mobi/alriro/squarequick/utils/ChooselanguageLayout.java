/*
 * Builds one TextView per language from two string arrays, paired by index. A tap changes the
 * default locale and both resource configurations, then calls the Restar hook. Nothing is redrawn
 * here, so the new language only appears once the host recreates its screen.
 */
package mobi.alriro.squarequick.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

/**
 * Language picker: a choice sets the app's locale, then asks its screen to restart so that the
 * screen shows the new language. The current language is shown selected.
 */
public class ChooselanguageLayout extends FrameLayout {

    /**
     * Implemented by the host screen, which is expected to recreate itself so its texts reload.
     */
    public interface Restar {
        void restart();
    }

    private Restar restar;

    public ChooselanguageLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_language, this, true);
        LinearLayout list = (LinearLayout) findViewById(R.id.language_list);
        // names drives the loop, so tags must have at least as many entries, in the same order.
        String[] names = getResources().getStringArray(R.array.language_names);
        String[] tags = getResources().getStringArray(R.array.language_tags);
        // Compared by exact string equality with each tag, so only a tag that is a bare language
        // code can ever show as chosen.
        String current = getResources().getConfiguration().locale.getLanguage();
        // 12dp converted to pixels, for example 24px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < names.length; i++) {
            final Locale locale = new Locale(tags[i]);
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setTypeface(SquareQuickApplication.TextFont);
            item.setTextSize(16);
            item.setPadding(0, pad, 0, pad);
            boolean chosen = tags[i].equals(current);
            // The current language uses the not_now colour and every other entry the setting_text
            // colour.
            item.setTextColor(getResources().getColor(chosen ? R.color.not_now : R.color.setting_text));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(locale);
                }
            });
            list.addView(item);
        }
    }

    public void setRestar(Restar restar) {
        this.restar = restar;
    }

    private void choose(Locale locale) {
        // Also changes the JVM default, so later Locale-dependent formatting follows the choice.
        Locale.setDefault(locale);
        Context context = getContext();
        // Both the application's and this context's resources are updated, so strings read through
        // either use the new locale.
        for (Resources res : new Resources[]{context.getApplicationContext().getResources(), context.getResources()}) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        // Without a Restar the locale still changes, but the visible texts keep the old language.
        if (restar != null) {
            restar.restart();
        }
    }
}
