/*
 * ArrayAdapter that shows each UserThanks entry's name in an item_user row, reusing recycled rows
 * through a ViewHolder kept as the row's tag.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.alriro.squarequick.resource.res.UserThanks;

import nocrop.photoeditor.squarequick.R;

public class ThanksUserAdapter extends ArrayAdapter<UserThanks> {
    public ThanksUserAdapter(Context context, int resource, List<UserThanks> objects) {
        super(context, resource, objects);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its holder caches the name
        // TextView so reuse skips findViewById.
        if(convertView==null){
            viewHolder=new ViewHolder();

            // Inflated with a null parent, and with the fixed item_user layout rather than the
            // resource given to the constructor.
            convertView=LayoutInflater.from(getContext()).inflate(R.layout.item_user,null);

            viewHolder.setTextView((TextView) convertView.findViewById(R.id.txt_user_name));

            convertView.setTag(viewHolder);

        }else{
            // A recycled row carries the holder that was attached when it was first inflated.
            viewHolder=(ViewHolder)convertView.getTag();
        }
        UserThanks item=getItem(position);

        viewHolder.getTextView().setText(item.getName());

        return convertView;

    }

    /**
     * Holds a row's name TextView; getView builds it with the empty constructor and the setter.
     */
    class ViewHolder{
        TextView textView;

        public TextView getTextView() {
            return textView;}
        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public ViewHolder(TextView textView) {
            this.textView = textView;
        }

        public ViewHolder() {
        }
    }

}
