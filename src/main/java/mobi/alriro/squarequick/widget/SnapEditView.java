/*
 * Provides an overlay for typing or editing a short caption: an EditText whose black background
 * alpha follows a seek bar, plus a horizontal row of emoji read from a string array that appends a
 * decoded emoji on tap. showEditView focuses the field and opens the keyboard. The done key or the
 * confirm image both lead to doneEditText, which hides the keyboard and reports to the
 * SnapEditListener. setSelectText switches from creating new text to editing an existing TextView,
 * whose tag holds its alpha. textAlpha is shared by the seek bar, the field background and every
 * listener call.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.alriro.lib.instatextview.utils.SelectorImageView;

import nocrop.photoeditor.squarequick.R;

public class SnapEditView extends FrameLayout{

    private Context context;

    public SnapEditView(Context context) {
        super(context);
        this.context=context;
        iniView();
    }

    private InputMethodManager imm;
    private EditText editText;
    private RecyclerView myrec;
    private SelectorImageView finishImage;
    private SnapEditListener listener;
    private SeekBar seekBar;
    private View editLayout;
    /**
     * First height seen by onSizeChanged, against which later heights are compared; zero means
     * none has been recorded yet.
     */
    private int topViewHeight=0;
    private TextView selectText;
    /**
     * Created on the constructing thread, so the posted keyboard request and layout resize run on
     * that thread's looper.
     */
    private Handler handler=new Handler();
    /**
     * Background alpha of the field as passed to Color.argb; 170 matches what getSelectSnapAlpha
     * returns when no TextView is selected.
     */
    private int textAlpha=170;

    /**
     * Escaped emoji strings, one per row item; they are decoded with unicodeToString both for
     * display and for insertion.
     */
    private String[] emojis;



    /**
     * Order matters here: emojis must be loaded before the adapter is used, since getItemCount
     * reads its length, and the click callback is set before setAdapter so rows bound later get a
     * listener.
     */
    private void iniView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_snap_edit, this, true);
        emojis=this.context.getResources().getStringArray(R.array.myemoji);

        editText= (EditText) findViewById(R.id.edit_tag_text);


        myrec=(RecyclerView)findViewById(R.id.myrec);
        adapter=new MyrecAdapter2(this.context);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false);
        myrec.setLayoutManager(layoutManager);
        adapter.setMyOnClick(new MyOnClick() {

            @Override
            public void onclick(int i) {
                // Emoji taps are refused once the text is longer than 28 chars: at 29 a toast
                // shows and nothing is appended, at 28 the append still goes through.
                if(editText.getText().length()>28){
                    Toast.makeText(context,context.getResources().getString(R.string.numtoast),Toast.LENGTH_SHORT).show();
                    return;
                }

                editText.append(unicodeToString(emojis[i]));

            }
        });
        myrec.setAdapter(adapter);




        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_DONE){
                    doneEditText();
                }

                // Returning true consumes every editor action, so actions other than done are
                // swallowed without effect.
                return true;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns and keeps the typed text; it fires on every change while the length
                // is 30 or more.
                if(s.length()>=30){
                    Toast.makeText(context,context.getResources().getString(R.string.numtoast),Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        seekBar= (SeekBar) findViewById(R.id.snap_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Setting progress from code, as showEditView and setSelectText do, also runs this
                // callback and so repaints the background.
                textAlpha=progress;
                editText.setBackgroundColor(Color.argb(textAlpha,0,0,0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        finishImage= (SelectorImageView) findViewById(R.id.snap_edit_ok2);
        finishImage.setImgPath("text/text_ui/img_confirm.png");
        finishImage.setImgPressedPath("text/text_ui/img_confirm.png");
        finishImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doneEditText();
            }
        });

        editLayout=findViewById(R.id.edit_tag_layout);
        imm= (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Pairs with doneEditText: the confirm image loaded here is released there.
     */
    public void showEditView(){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setBackgroundColor(Color.argb(textAlpha,0,0,0));
        // This also triggers onProgressChanged, which reapplies the same alpha.
        seekBar.setProgress(textAlpha);

        finishImage.loadImage();
        // The keyboard request is posted to run 60 ms after the focus request instead of being
        // made at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        },60);
    }

    /**
     * Four outcomes: with no selected TextView, non-empty text goes to doneEdit and empty text
     * only to changeText; with a selected TextView, non-empty text is copied into it before
     * changeText, and empty text asks the listener to remove it. With no listener the text is
     * dropped.
     */
    private void doneEditText(){
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);


        if(listener!=null){
            if(selectText==null){
                if(editText.getText().length()>0){
                    listener.doneEdit(editText.getText(),textAlpha);
                }else{
                    listener.changeText(textAlpha);
                }
            }else{
                if(editText.getText().length()>0){
                    selectText.setText(editText.getText());
                    listener.changeText(textAlpha);
                }else{
                    listener.remove();
                }
            }

        }
        // Balances the loadImage in showEditView and runs even when no listener is set.
        finishImage.releaseImage();
    }

    private boolean onCreateFlag = false;

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, final int oldh) {
        if(topViewHeight==0){
            topViewHeight=h;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(imm != null && imm.isActive()){
                    // RelativeLayout.LayoutParams are used, so editLayout's parent in
                    // view_snap_edit has to accept that type.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    editLayout.setLayoutParams(layoutParams);
                    int heightDiff = topViewHeight - h;
                    if(onCreateFlag && getVisibility() == VISIBLE && heightDiff == 0) {
                        if (listener != null) listener.changeText(textAlpha);
                    }
                    if(!onCreateFlag)
                        onCreateFlag = true;
                }
            }
        });
    }

    public void setListener(SnapEditListener listener){
        this.listener=listener;
    }

    public interface SnapEditListener{
        void doneEdit(CharSequence text,int textAlpha);
        void changeText(int textAlpha);
        void remove();
    }

    public void setSelectText(TextView selectText){
        // Loads the TextView's text and stored alpha into the editor; the argument must be
        // non-null because its text is read at once. From then on doneEditText updates or removes
        // this view instead of creating new text.
        this.selectText=selectText;
        editText.setText(selectText.getText());
        textAlpha=getSelectSnapAlpha();
        seekBar.setProgress(textAlpha);
    }

    public int getSelectSnapAlpha(){
       // The selected TextView's tag must hold an Integer; the cast unboxes it, so a null tag
       // throws.
       return  selectText!=null?(int)selectText.getTag():170;
    }





    private MyrecAdapter2 adapter;
    /**
     * Rows follow the emojis array in order; each row shows its decoded entry and reports its
     * position to myOnClick.
     */
    class MyrecAdapter2 extends RecyclerView.Adapter<MyrecAdapter2.ViewHolder> {
        private Context context;

        MyOnClick myOnClick;

        public MyrecAdapter2(Context context) {
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public ViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.txt_user_name);
                // Fixes the emoji size at 20dp whatever the item layout sets.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f);


            }
        }

        @Override
        public MyrecAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout params declared on the item root are not applied
            // to the row.
            View inflate = View.inflate(context,R.layout.item_user,  null);

            return new ViewHolder(inflate);

        }

        public void setMyOnClick(MyOnClick click){
            this.myOnClick=click;
        }

        @Override
        public void onBindViewHolder(final MyrecAdapter2.ViewHolder holder, final int position) {
            holder.textView.setText(unicodeToString(emojis[position]));

            // The listener is attached at bind time only if already set, so setMyOnClick has to
            // come before rows are bound.
            if (myOnClick != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myOnClick.onclick(position);
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return emojis.length;
        }
    }

    /**
     * Replaces every backslash-u escape with exactly four hex digits by the char with that code,
     * leaving other text as is. Example: the text backslash-u-0041 becomes A; String.replace swaps
     * all copies of one escape at once. Shorter or non-hex sequences do not match and stay.
     */
    public static String unicodeToString(String str) {

        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");

        Matcher matcher = pattern.matcher(str);

        char ch;

        while (matcher.find()) {

            ch = (char) Integer.parseInt(matcher.group(2), 16);

            str = str.replace(matcher.group(1), ch + "");

        }

        return str;

    }


    public interface MyOnClick{
        void onclick(int i);
    }

    /**
     * Shared buffer for getcode, cleared at the start of each call.
     */
    StringBuilder sb=new StringBuilder();


    private String code="\\ud83d\\ude";
    /**
     * Adds 1 to a, appends it in hex to the fixed prefix, with one leading zero below 16, and
     * decodes the result. Example: a=4 gives 5, so the suffix is 05; a=20 gives 21, hex 15, with
     * no padding.
     */
    private String getcode(int a){
        a+=1;
        sb.setLength(0);
        sb.append(code);
        String hex=Integer.toHexString(a);
        if(a<16){
            sb.append(0+"");
        }
        sb.append(hex);

        return unicodeToString(sb.toString());


    }
}
