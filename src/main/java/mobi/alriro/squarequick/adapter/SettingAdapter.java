/*
 * Shows the settings list from SettingBean items, each row with an icon, a name and either a
 * forward arrow or a version label, and passes taps on to a SettingItem listener by item id. The
 * listener is set through SetOnClikListener after construction and has to be in place before any
 * non-version row is tapped. The row at position 4 gets a two-line label for the save path.
 */
package mobi.alriro.squarequick.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.alriro.squarequick.activity.SettingBean;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.interfaces.SettingItem;

import nocrop.photoeditor.squarequick.R;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingHolder> {
    private Context context = null;
    private Activity activity = null;
    private List<SettingBean> items;

    /**
     * Row ids are compared with SettingBean.getId(); only VERSION_ID is checked here, and the
     * other ids go to the listener unchanged.
     */
    public static final int SIZE_ID = 1;
    public static final int RATE_ID = 2;
    public static final int FEEDBACK_ID = 3;
    public static final int INSTAGRAM_ID = 4;
    public static final int FACEBOOK_ID = 5;
    public static final int RESTPRE_ID = 6;
    public static final int VERSION_ID = 7;
    public static final int LANGUAGE_ID = 8;
    public static final int SAVE_PATH_ID = 9;

    /**
     * The same object is cast to both Context and Activity, so it has to be an Activity or a
     * ClassCastException is thrown.
     */
    public SettingAdapter(Object onsettingItem,   List<SettingBean> items) {
        this.context = (Context) onsettingItem;
        this.activity = (Activity) onsettingItem;
        this.items = items;

    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        return new SettingHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingHolder holder, int position) {
        final SettingBean bean = items.get(position);

        // The row is picked by its index, not its id: the save-path title at 16sp, a line break,
        // then the bean's show text at 10sp in grey.
        if (position == 4) {
            String firstLine = context.getResources().getString(R.string.settingsavepath);
            SpannableString firstSpannable = new SpannableString(firstLine);
            firstSpannable.setSpan(new AbsoluteSizeSpan(16,true ),0, firstSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString secondSpannable = new SpannableString(bean.getShowText());
            secondSpannable.setSpan(new AbsoluteSizeSpan(10,true ),0, secondSpannable.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#959595")),0, secondSpannable.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(firstSpannable).append("\n").append(secondSpannable);

            holder.tvName.setText(spannableStringBuilder);
        }else {
            holder.tvName.setText(bean.getItemName());
        }

        holder.tvName.setTypeface(SquareQuickApplication.TextFont);
        holder.ivIcon.setImageResource(bean.getImageResource());
        // A true status shows the version label in place of the arrow; otherwise the arrow shows,
        // except on the row at position 4, which has neither.
        if (bean.isStatus()) {
            holder.version.setVisibility(View.VISIBLE);
            holder.ivGo.setVisibility(View.GONE);
        } else {
            holder.version.setVisibility(View.GONE);
            if (position == 4){
                holder.ivGo.setVisibility(View.GONE);
            }else {
                holder.ivGo.setVisibility(View.VISIBLE);
            }
        }

        // Only the row whose id is VERSION_ID fills its label with the app's version name.
        if (bean.getId()==VERSION_ID){

            holder.version.setText(SquareQuickApplication.versionname);

        }


        holder.llItem.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Taps on the version row are ignored; any other row passes its id, not its
                // position, to the listener.
                if (bean.getId() != VERSION_ID) {
                    item.OnItemClik(v, bean.getId());
                }
            }
        });

    }

    public SettingItem item;

    public void SetOnClikListener(SettingItem item) {
        this.item = item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the position itself as the id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    class SettingHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private ImageView ivGo;
        private LinearLayout llItem;
        private TextView version;

        public SettingHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivGo = (ImageView) view.findViewById(R.id.iv_go);
            version = (TextView) view.findViewById(R.id.tv_version);
        }
    }
}
