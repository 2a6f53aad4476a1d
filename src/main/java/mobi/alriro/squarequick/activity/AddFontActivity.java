/*
 * Lists the .ttf font files found on external storage and lets the user pick some to add to the
 * app's fonts. A background walk posts each file it finds to a main-thread handler, which skips
 * repeats, fills the list and refreshes the adapter. Tapping rows toggles them into chooselist.
 * Confirming writes the chosen paths to shared preferences under numbered keys, advances
 * FontManager.addmun and resets FontManager. After one second it rebuilds InstaTextView's typeface
 * list and returns the number of fonts added.
 */
package mobi.alriro.squarequick.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.instatextview.resource.FontRes;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.textview.InstaTextView;

import nocrop.photoeditor.squarequick.R;

public class AddFontActivity extends FragmentActivityTemplate {
    RecyclerView myrec;
    FontAdapter adapter;
    public final static int addfont = 0xec;
    /**
     * Every font file shown as a row, in the order the scan delivered them; chooselist holds the
     * tapped subset in tap order.
     */
    private List<Fontfile> list;
    private ArrayList<Fontfile> chooselist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_font);
        init();

    }

    private void init() {
        findViewById(R.id.btn_addfinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_addok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dosure();
            }
        });
        myrec=findViewById(R.id.myrec);
        list= Collections.synchronizedList(new ArrayList<Fontfile>());
        chooselist=new ArrayList<>();
    }
    /**
     * Makes the scan and adapter setup run only on the first onResume, not again when the screen
     * comes back from the background.
     */
    private boolean hascreat=false;
    @Override
    protected void onResume() {
        super.onResume();
        if(hascreat){
            return;
        }
        hascreat=true;
        initrec();
    }

    private void initrec() {
        // The dialog closes through handler message 2, which the scan keeps postponing while
        // results arrive.
        showProcessDialog();
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myrec.setLayoutManager(layoutmanager);
        findfont();
        adapter = new FontAdapter();
        myrec.setAdapter(adapter);
        // Closes the dialog even when no font file is found.
        handler.sendEmptyMessageDelayed(2,2000);
    }

    private void dosure() {
        // With nothing chosen the screen closes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if(chooselist.size()>0){
            showProcessDialog();
            SharedPreferences.Editor ed=getSharedPreferences(FontManager.addname,MODE_PRIVATE).edit();
            for(int i=0;i<chooselist.size();i++){
                // Keys continue from the running counter: with addmun 3 and two fonts chosen, the
                // paths go under "3" and "4", and addmun becomes 5.
                ed.putString(String.valueOf(FontManager.addmun+i),chooselist.get(i).file);
            }
            FontManager.addmun+=chooselist.size();
            KLog.e(FontManager.addmun);
            // commit writes synchronously, so the new entries are stored before the manager list
            // is reset.
            ed.commit();
            FontManager.resetMangerlist();
            myrec.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rebuilt in manager order, one typeface per FontRes, so list positions match
                    // the manager's indices.
                    InstaTextView.getTfList().clear();
                    int size = FontManager.getInstance().getCount();
                    for (int i = 0; i < size; i++) {
                        FontRes res = FontManager.getInstance().getRes(i);
                        InstaTextView.getTfList().add(res.getFontTypeface(getApplicationContext()));
                    }
                    dismissProcessDialog();
                    Intent it=new Intent();
                    // "num" tells the caller how many fonts were added.
                    it.putExtra("num",chooselist.size());
                    setResult(RESULT_OK,it);
                    finish();
                }
            },1000);

        }else{
            finish();
        }


    }

    private void findfont() {
       // Paths that were already added are seeded into fonts so the handler will not offer them
       // again.
       List<String> addl= FontManager.getInstance().addl;
       fonts.addAll(addl);
        // Returns at once; results arrive later as handler messages from the scan threads.
        recursionFile(Environment.getExternalStorageDirectory());
    }




    private class FontAdapter extends RecyclerView.Adapter <FontAdapter.Holders>{
        @NonNull
        @Override
        public Holders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layout = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new Holders(layout.inflate(R.layout.item_font, null));

        }

        @Override
        public void onBindViewHolder(@NonNull Holders holder, int position) {
            holder.name.setText(list.get(position).name);
            holder.file.setText(list.get(position).file);
            if(list.get(position).ischoose){
                holder.itemView.setBackgroundColor(Color.DKGRAY);
            }else{
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);

            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the row's flag and mirrors it into chooselist; remove matches the same
                    // Fontfile object, since Fontfile does not override equals.
                    list.get(position).ischoose=!list.get(position).ischoose;
                    if(list.get(position).ischoose){
                    chooselist.add(list.get(position));
                    }else{
                        chooselist.remove(list.get(position));
                    }
                    notifyItemChanged(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holders extends RecyclerView.ViewHolder {
            TextView name;
            TextView file;

            public Holders(View itemView) {
                super(itemView);
                name=itemView.findViewById(R.id.name);
                file=itemView.findViewById(R.id.file);
                // The full path is shown faded under the file name.
                file.setAlpha(0.35f);
            }
        }

    }
    /**
     * Paths to leave out of the list, namely fonts that are already added.
     */
    List<String> fonts= Collections.synchronizedList(new ArrayList<String>());
    private class Fontfile{
        boolean ischoose=false;
        String file;
        String name;
    }
    /**
     * File names already listed; two files with the same name in different folders show up only
     * once.
     */
    List<String> names= Collections.synchronizedList(new ArrayList<String>());
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries a File found by a scan thread and is handled on the main thread,
            // so the list and adapter change only here.
            if(msg.what==1){
                File f = (File) msg.obj;
                try {
                    String pa=f.getAbsoluteFile().toString();
                    // The name is the last path segment, e.g. "/sdcard/Fonts/Abc.ttf" gives
                    // "Abc.ttf".
                    String s[]=pa.split("/");
                    String name=s[s.length-1];
                    // skip fonts already listed or already added
                    if(!names.contains(name)&&!fonts.contains(pa)){
                        Fontfile fontfile=new Fontfile();
                        fontfile.name=name;
                        fontfile.file=pa;
                        names.add(name);
                        list.add(fontfile);
                    }
                    adapter.notifyDataSetChanged();

                }catch (Exception e){
                    e.printStackTrace();
                }
                // Restarts the two-second quiet timer, so the dialog closes two seconds after the
                // last font found.
                removeMessages(2);
                sendEmptyMessageDelayed(2,2000);
            }
            if(msg.what==2){
                dismissProcessDialog();
            }
        }
    };
    //recursion file
    public void recursionFile(final File file_dir) {
        // Each directory gets its own thread and each subdirectory starts another, so the walk
        // runs in parallel and results come in no fixed order.
        new Thread(){
            @Override
            public void run() {
                super.run();
                File[] files = file_dir.listFiles();
                // listFiles returns null for folders that cannot be read.
                if (files == null) {
                    return;
                }
                for (File f : files) {
                    if (f.isDirectory()) {
                        recursionFile(f);
                    } else {
                        // endsWith is case-sensitive, so only a lowercase ".ttf" suffix matches.
                        if(f.getName().endsWith(".ttf")){
                            Message msg=Message.obtain();
                            msg.what=1;
                            msg.obj=f;
                            // Copies the field once so the null check and the send use the same
                            // reference; after onDestroy sets it to null, threads still running
                            // drop their results.
                            Handler h=handler;
                            if(h!=null) {
                                h.sendMessage(msg);
                            }
                        }

                    }
                }
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fonts.clear();
        names.clear();
        list.clear();
        chooselist.clear();
        // Pending dismiss and font messages are dropped before the handler is released.
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }
}
