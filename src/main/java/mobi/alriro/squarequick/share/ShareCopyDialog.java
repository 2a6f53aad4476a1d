/*
 * Shows an editable caption for posting to Instagram. The copy button saves the edited text to the
 * "square_xml" preferences, puts it on the clipboard, calls ShareActivity to share the image, logs
 * Answers events and dismisses. onCreate also updates the application-wide static clipHistoryList
 * from preferences, the default caption and the current clipboard text, and that list decides
 * whether the history button is enabled. setShareActivity must be called before the dialog is
 * created for the stored caption to load, and before a tap for the copy and share to run; without
 * it the copy button only dismisses.
 */
package mobi.alriro.squarequick.share;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;

import java.util.HashMap;

import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

public class ShareCopyDialog extends Dialog {
    private View copyButton;
    private EditText editText;
    private ShareActivity shareActivity;
    /**
     * Caption put in the edit box. A non-null constructor message replaces it, and in onCreate a
     * differing stored caption replaces it again.
     */
    private String defaultMessage="@square_quick #squarequick #instasize #nocrop #followme #instagood #tagsforlike #selfie #like4like #vscocam #repost #bestoftheday";
    private TextView txthistory;
    private View btnHistory;
    /**
     * Raw entries from the "clip" preferences, read only while the history list is empty.
     */
    private HashMap<String,String> clipMap;

    public ShareCopyDialog(Context context, int theme,String mMessage) {
        super(context, theme);
        if(mMessage!=null){
            defaultMessage=mMessage;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_share_copy);
        // Must run before the history button check below, because it fills the shared static
        // clipHistoryList.
        getClipList();
        btnHistory = findViewById(R.id.btn_clipHistory);
        txthistory= (TextView) findViewById(R.id.txt_history);
        // The history button is enabled with a blue label when any history exists, and is
        // otherwise disabled with a grey label.
        if (SquareQuickApplication.clipHistoryList.size()>0) {
            btnHistory.setEnabled(true);
            txthistory.setTextColor(Color.parseColor("#4285f4"));
        }else {
            btnHistory.setEnabled(false);
            txthistory.setTextColor(Color.parseColor("#8f8f8f"));
        }
        copyButton=findViewById(R.id.copy_button);
        editText= (EditText) findViewById(R.id.copy_edit_text);
        if (shareActivity!=null){
            String lastMessage=PreferencesUtil.get(shareActivity,"square_xml","copy_message");
            // A stored message other than the default, the last one copied, is shown again.
            // Otherwise the default is stored.
            if(lastMessage!=null&&!defaultMessage.equals(lastMessage)){
                defaultMessage=lastMessage;
            }else {
                PreferencesUtil.save(shareActivity,"square_xml","copy_message",defaultMessage);
            }
        }
        editText.setText(defaultMessage);
        // Places the cursor after the last character so typing appends to the caption.
        editText.setSelection(defaultMessage.length());
        copyButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                try {
                    if (shareActivity!=null){
                        PreferencesUtil.save(shareActivity,"square_xml","copy_message",editText.getText().toString());
                        // Up to API 11 the legacy android.text clipboard is used; newer versions
                        // set a plain-text ClipData labelled "share_ins".
                        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB){
                            android.text.ClipboardManager copy= (android.text.ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            copy.setText(editText.getText().toString());
                        }else {
                            android.content.ClipboardManager clipboardManager= (android.content.ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("share_ins",editText.getText().toString()));
                        }
                        shareActivity.toInsImage();
                        Answers.getInstance().logShare(new ShareEvent().putMethod("Instagram"));
                        Answers.getInstance().logCustom(new CustomEvent("Share Ins count")
                                .putCustomAttribute("Share", "Instagram"));
                    }
                    // Dismissing and re-enabling history run even without a ShareActivity. An
                    // exception thrown before dismiss is only printed and leaves the dialog open.
                    ShareCopyDialog.this.dismiss();
                    btnHistory.setEnabled(true);
                    txthistory.setTextColor(Color.parseColor("#4285f4"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public ShareActivity getShareActivity() {
        return shareActivity;
    }

    public void setShareActivity(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    /**
     * clipHistoryList is static, so preferences are loaded only while it is empty. The default caption
     * is moved to the front and the current clipboard text to the end. At five or more entries,
     * index 4 is dropped first unless the clipboard text is already listed. For example, 5 entries
     * minus one plus the clipboard text gives 5.
     */
    public void getClipList(){
        if (SquareQuickApplication.clipHistoryList.size()==0){
            clipMap= (HashMap<String, String>) PreferencesUtil.getAll(getContext(),"clip");
            // Keys are read as "0", "1" and so on up to the map size, each looked up by its string
            // form, so an absent index key adds null.
            for(int i = 0;i<clipMap.size();i++){
                SquareQuickApplication.clipHistoryList.add(i, clipMap.get(String.valueOf(i)));
            }
        }
        // Removing before inserting keeps the default caption from being listed twice; remove
        // drops only its first occurrence.
        SquareQuickApplication.clipHistoryList.remove(defaultMessage);
        SquareQuickApplication.clipHistoryList.add(0,defaultMessage);
        String history=getClipbordHistory();
        if(history!=null){
            if(SquareQuickApplication.clipHistoryList.size()>=5&&!SquareQuickApplication.clipHistoryList.contains(history)){
                SquareQuickApplication.clipHistoryList.remove(4);
            }
            // Removing and then appending moves an already listed clipboard text to the end
            // instead of adding a second copy.
            SquareQuickApplication.clipHistoryList.remove(history);
            SquareQuickApplication.clipHistoryList.add(history);

        }


    }
    public String getClipbordHistory(){
        // Returns the first clip item's text, or null when there is no clip or that item has no
        // text.
        android.content.ClipboardManager clipboardManager= (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip=clipboardManager.getPrimaryClip();
        if(primaryClip!=null){
            ClipData.Item cData=primaryClip.getItemAt(0);
            if(cData.getText()!=null){
                return cData.getText().toString();
            }
        }
        return null;
    }

}
