/*
 * Runs the app's settings screen: a list of options whose clicks open an output-size panel, a
 * language panel, a rating dialog, a feedback popup, social profile pages or a purchase restore.
 * Restore links two services. The billing helper is first checked for in-app purchases that remove
 * ads. Then Google Sign-In runs, and its account data is sent in one GET request on a background
 * thread along with the purchase list, the ad flag, the billing setup code and the Firebase token.
 * The feedback popup and its text field are static so the static mail helper can read the typed
 * text and close the popup. onCreate must set up the billing helper and sign-in client before any
 * restore click, and the back key closes open overlays one at a time before finishing.
 */
package mobi.alriro.squarequick.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.UtilsShared;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.activity.ScreenJudge;
import mobi.alriro.lib.packages.AppPackages;
import mobi.alriro.lib.packages.OtherAppPackages;
import mobi.alriro.lib.rate.Feedback;
import mobi.alriro.lib.rate.dialog.RateDialog;
import mobi.alriro.lib.share.ShareOtherApp;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.bill.GoogleBillingUtil;
import mobi.alriro.squarequick.adapter.SettingAdapter;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.interfaces.SettingItem;
import mobi.alriro.squarequick.utils.AdshowHelp;
import mobi.alriro.squarequick.utils.ChooselanguageLayout;
import mobi.alriro.squarequick.widget.QualityLayout;

import nocrop.photoeditor.squarequick.R;

/**
 * Settings activity; its overlays (about panel, quality panel, language panel, feedback popup) are
 * tracked by fields, and a null field means that overlay is closed.
 */
public class SetingActivity extends FragmentActivityTemplate {
   /**
    * Main-thread handler used to post the error toast from the link fallback.
    */
   Handler handler = new Handler();
    /**
     * Request code for the sign-in intent started by restore; onActivityResult only reacts to this
     * value.
     */
    public static final int Getgoogleinfo = 3;
    private FrameLayout bottom;
    private FrameLayout aboutLayout;
    private TextView not_now_tv, submit_tv;
    /**
     * Static so toMailFeedback, which has no instance, can dismiss it; being static it outlives
     * the activity, which is why onDestroy and the mail helper set it back to null.
     */
    private static PopupWindow popupWindow;
    View contentView;
    private View root_ll;
    /**
     * Static for the same reason: toMailFeedback reads the typed feedback from it to fill the mail
     * body.
     */
    private static EditText editText;
    private String not_now;
    private String submit;
    /**
     * Save folder path shown as text in the settings list; initRec sets it before initData reads
     * it.
     */
    private String directory;
    /**
     * Non-null only while the quality panel is attached to bottom; onKeyDown uses this to decide
     * what back closes.
     */
    private QualityLayout qualityLayout;
    ChooselanguageLayout chooselanguageLayout;
    /**
     * Built once by bygoogle and rebuilt by checkgoogle if still null.
     */
    private GoogleBillingUtil googleBillingUtil = null;

    @SuppressLint("HandlerLeak")
    private Handler mhanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message it handles queues another one 100 ms later with what raised by one, so
            // once any message arrives the chain repeats every 100 ms.
            mhanler.sendEmptyMessageDelayed(msg.what + 1, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenJudge.hasNotchScreen(this)){
            StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color),0);
        }
        // Layout must be set before any findViewById call below.
        setContentView(R.layout.activity_setting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // initView must run before initButton, which attaches listeners to the aboutLayout field
        // that initView fills.
        initView();
        initButton();
        initRec();
        // Registers the billing listeners and builds the billing helper; restore depends on both.
        bygoogle();
        if (SysConfig.isMinScreen()) {
            fitSmallScreen();
        }
        // Creates the sign-in client that restore launches; a restore click before this point
        // would find it null.
        initgoogle();
    }

    private void initRec() {
        RecyclerView rec = (RecyclerView) findViewById(R.id.setting_rcy);
        String name = AppPackages.getAppName(getPackageName());
        // Path is the external storage root plus the app name, e.g. a root of /storage/emulated/0
        // and a name of SquareQuick gives /storage/emulated/0/SquareQuick.
        directory = Environment.getExternalStorageDirectory().getPath() + "/" + name;
        List<SettingBean> list = initData();
        SettingAdapter adapter = new SettingAdapter(this, list);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setItemAnimator(new DefaultItemAnimator());
        rec.setAdapter(adapter);

        adapter.SetOnClikListener(new SettingItem() {
            @Override
            public void OnItemClik(View view, int position) {
                // The values matched here are the same numbers initData passes first to each
                // SettingBean, such as 8 for the language row and 6 for restore; unmatched values
                // do nothing.
                switch (position) {
                    case 1:
                        addQualityLayout();
                        break;
                    case 2:
                        toRate();
                        break;

                    case 3:
                        feedBackPop();
                        break;
                    case 4:
                        toFacebookOrInstagram("http://instagram.com/_u/sample_profile", OtherAppPackages.instagramPackage);
                        break;
                    case 5:
                        toFacebookOrInstagram("https://www.facebook.com/sample.page", OtherAppPackages.facebookPackage);
                        break;
                    case 6:
                        restore();
                        break;
                    case 8:
                        addlanguageLayout();
                        break;
                }
            }
        });
    }

    private void initView() {
        bottom = findViewById(R.id.bottom);
        aboutLayout = findViewById(R.id.about_layout);

        TextView title = (TextView) findViewById(R.id.txt_set_title);
        TextView set1=findViewById(R.id.text_1);
        TextView set2=findViewById(R.id.text_2);
        TextView set3=findViewById(R.id.text_3);
        TextView set4=findViewById(R.id.text_4);
        TextView set5=findViewById(R.id.text_5);
        TextView set6=findViewById(R.id.text_6);
        // Every title and label uses the app-wide font held by the application class.
        title.setTypeface(SquareQuickApplication.TextFont);
        set1.setTypeface(SquareQuickApplication.TextFont);
        set2.setTypeface(SquareQuickApplication.TextFont);
        set3.setTypeface(SquareQuickApplication.TextFont);
        set4.setTypeface(SquareQuickApplication.TextFont);
        set5.setTypeface(SquareQuickApplication.TextFont);
        set6.setTypeface(SquareQuickApplication.TextFont);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView textView = (TextView) findViewById(R.id.title_setting);
        textView.setTypeface(SquareQuickApplication.TextFont);
        textView.setText(R.string.settingtext);
        not_now = getString(R.string.not_now);
        submit = getString(R.string.submit);

        // Runs on every start but builds the popup only while the static field is null; not_now
        // and submit must already be loaded above because the popup labels use them.
        initFeedBackPop();
    }

    private List<SettingBean> initData() {
        List<SettingBean> list = new ArrayList<>();
        // List order is the display order. Each entry's first number is the one the click switch
        // matches; the third argument is the icon.
        list.add(new SettingBean(1, R.string.settingsize, R.drawable.img_setting_size, false));
        list.add(new SettingBean(8, R.string.settinglanguage, R.drawable.set_language, false));
        list.add(new SettingBean(2, R.string.settingrate, R.drawable.img_setting_rate, false));
        list.add(new SettingBean(3, R.string.settingfeebback, R.drawable.img_setting_feedback, false));
        // This row shows the save-path string itself rather than a string resource.
        list.add(new SettingBean(9, directory, R.drawable.img_setting_savapath, false));
        list.add(new SettingBean(4, R.string.settingins, R.drawable.img_setting_instagram, false));
        list.add(new SettingBean(6, R.string.settingrestore, R.drawable.img_setting_restore, false));
        // Only the version row passes true as the last flag.
        list.add(new SettingBean(7, R.string.settingversion, R.drawable.img_setting_version, true));
        return list;
    }

    private void initButton() {
        // A tap anywhere on the about overlay hides it with the hide animation.
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation hide = AnimationUtils.loadAnimation(SetingActivity.this, R.anim.hide_bar_anim);
                aboutLayout.clearAnimation();
                aboutLayout.setAnimation(hide);
                aboutLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });

        // Setting even a null listener makes the view clickable, so taps on the text panel are
        // consumed there and do not reach the overlay's hide handler.
        findViewById(R.id.txt_layout).setOnClickListener(null);

        findViewById(R.id.btn_about_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches first try the profile inside the Instagram app, restricted by
                // package; if no activity can take that intent, the catch opens the plain profile
                // URL with any handler, usually a browser.
                if (ShareOtherApp.isInstagramInstall(SetingActivity.this)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/other_profile"));
                        intent.setPackage(OtherAppPackages.instagramPackage);
                        startActivity(intent);
                    } catch (Exception e) {
                        Uri uri = Uri.parse("http://instagram.com/_u/sample_profile");
                        Intent itt = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(itt);
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/sample_profile"));
                        intent.setPackage(OtherAppPackages.instagramPackage);
                        startActivity(intent);
                    } catch (Exception e) {
                        Uri uri = Uri.parse("http://instagram.com/_u/sample_profile");
                        Intent itt = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(itt);
                    }
                }
            }
        });
    }

    private void showAbout() {
        // Reverse of the hide in initButton: plays the show animation and makes the overlay
        // visible.
        Animation show = AnimationUtils.loadAnimation(SetingActivity.this, R.anim.gallery_anim);
        aboutLayout.clearAnimation();
        aboutLayout.setAnimation(show);
        aboutLayout.setVisibility(View.VISIBLE);
    }

    private void toRate() {
        // The rate dialog calls startFeedback when the user picks feedback, which routes to the
        // same mail flow as the popup.
        Feedback feedback = new Feedback() {
            @Override
            public void startFeedback() {

                toMailFeedback(SetingActivity.this);
            }
        };
        RateDialog rateDialog = new RateDialog(this, RateDialog.Mode.Like, feedback);
        rateDialog.show();
    }

    /**
     * Static, so it works only through its argument and the static popupWindow and editText
     * fields. Any exception in here, including from the file-provider lookup, is printed, and then
     * no chooser appears and the popup stays open.
     */
    public static void toMailFeedback(Activity ac) {
        try {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("application/octet-stream");

            //收件人
            String[] recipients = new String[]{"feedback@contact.example"};
            String[] ccrecipients = new String[]{};
            email.putExtra(Intent.EXTRA_EMAIL, recipients);

            email.putExtra(Intent.EXTRA_CC, ccrecipients);
            //主题
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback to SquareQuick"+ SquareQuickApplication.versionname);
            //正文
            if (editText != null && !TextUtils.isEmpty(editText.getText())) {
                email.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
            } else {
                email.putExtra(Intent.EXTRA_TEXT, "");
            }


            // Attaches the crash log under the SquareQuick folder through a FileProvider whose
            // authority is the package name; getUriForFile throws if that path is not covered by
            // the provider configuration, and the catch below then swallows it.
            File file = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/SquareQuick/log/crash.log");
            Uri uriss = FileProvider.getUriForFile(ac, ac.getPackageName(), file);
            //  可以添加附件
            email.putExtra(Intent.EXTRA_STREAM, uriss);
            ac.startActivity(Intent.createChooser(email, "Choose Email Client"));
            // After the chooser opens the popup is dismissed and the field nulled, so the next
            // feedBackPop inflates a fresh one.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addQualityLayout() {
        // Only one quality panel at a time; a second click while it is open adds nothing.
        if (qualityLayout == null) {
            qualityLayout = new QualityLayout(this);
            bottom.addView(qualityLayout);
            qualityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeQualityLayout();
                }
            });
        }
    }

    private void addlanguageLayout() {
        // Only one language panel at a time; tapping it closes it.
        if (chooselanguageLayout == null) {
            chooselanguageLayout = new ChooselanguageLayout(this);
            bottom.addView(chooselanguageLayout);
            chooselanguageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removelanguageLayout();
                    // Dropping the static popup and calling initFeedBackPop inflates a fresh popup
                    // from the current resources.
                    popupWindow=null;

                    initFeedBackPop();
                }
            });
            chooselanguageLayout.setRestar(new ChooselanguageLayout.Restar() {
                @Override
                public void restart() {
                    // The panel asks for a restart after a language change; recreating the
                    // activity reloads all texts.
                    recreate();
                }
            });
        }
    }

    private void removelanguageLayout() {
        if (chooselanguageLayout != null) {
            // The hide animation is set on the container while the panel is removed from it, then
            // the field is nulled so back handling and reopening see it as closed.
            Animation hide = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            bottom.clearAnimation();
            bottom.setAnimation(hide);
            bottom.removeView(chooselanguageLayout);
            chooselanguageLayout = null;
        }
    }

    private void removeQualityLayout() {
        if (qualityLayout != null) {
            // Same steps as removelanguageLayout, for the quality panel.
            Animation hide = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            bottom.clearAnimation();
            bottom.setAnimation(hide);
            bottom.removeView(qualityLayout);
            qualityLayout = null;
        }
    }

    private void toFacebookOrInstagram(String url, String packageName) {
        try {

            // First try opens the URL only in the given app package; without that app the start
            // throws and the catch retries with any handler.
            Intent InsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            InsIntent.setPackage(packageName);
            startActivity(InsIntent);

        } catch (Exception ex) {
            ex.printStackTrace();
            Uri uri = Uri.parse(url);
            Intent itt = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(itt);
            } catch (Exception e) {
                e.printStackTrace();
                // When no handler exists at all, the error toast is posted to the main-thread
                // handler instead of shown straight away.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SetingActivity.this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private void restore() {
        // Checks existing purchases first; it rebuilds the billing helper if needed and shows the
        // result toast.
        checkgoogle();

        // Sign-in starts only when billing is ready; otherwise checkgoogle's failure toast is the
        // only feedback. The result comes back in onActivityResult with request code 3.
        if (googleBillingUtil.isReady()){
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), Getgoogleinfo);
        }
    }

    private void fitSmallScreen() {
        View view = findViewById(R.id.txt_layout);
        // The cast requires txt_layout's parent to be a FrameLayout; otherwise this throws
        // ClassCastException.
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
        // Shrinks the text panel to 270 by 380 dp, converted to pixels for this screen's density.
        lp.width = ScreenInfoUtil.dip2px(this, 270);
        lp.height = ScreenInfoUtil.dip2px(this, 380);
        view.setLayoutParams(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one layer per press in this order: about overlay, quality panel, language
        // panel, then the activity itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (aboutLayout.getVisibility() == View.VISIBLE) {
                Animation hide = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
                aboutLayout.clearAnimation();
                aboutLayout.setAnimation(hide);
                aboutLayout.setVisibility(View.GONE);
            } else if (qualityLayout != null) {
                removeQualityLayout();
            } else if (chooselanguageLayout != null) {
                removelanguageLayout();
            } else{
                starthomepage();
            }
            // Returns false without calling super, so the default back handling never sees this
            // key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Billing callbacks are created once in bygoogle and handed to the helper when it is built.
     */
    GoogleBillingUtil.OnQueryFinishedListener mOnQueryFinishedListener;
    GoogleBillingUtil.OnStartSetupFinishedListener mOnStartSetupFinishedListener;

    /**
     * Sets up billing: query errors and failures fall back to checkLocalAd, and a failed setup
     * stores its response code in HasConnect for the restore report.
     */
    private void bygoogle() {
        if (mOnQueryFinishedListener == null) {
            mOnQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
                @Override
                public void onQueryError() {
                    checkLocalAd();
                }

                @Override
                public void onQueryFail(int responseCode) {
                    checkLocalAd();
                }

                @Override
                public void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList) {
                }
            };
        }

        if (mOnStartSetupFinishedListener == null) {
            mOnStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
                @Override
                public void onSetupSuccess() {

                }

                @Override
                public void onSetupFail(int responseCode) {
                    KLog.e("onSetupFail  responseCode=="+responseCode);
                    // Stored so sendinfo reports it; it stays -111 while no setup failure has been
                    // reported.
                    HasConnect=responseCode;
                }

                @Override
                public void onSetupError() {
                    KLog.e("SetupError");

                }
            };
        }

        // Built once per activity; the builder receives both listeners before build.
        if (googleBillingUtil == null) {
            googleBillingUtil = GoogleBillingUtil
                    .getInstance()
                    .setOnQueryFinishedListener(mOnQueryFinishedListener)
                    .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                    .build(getApplicationContext());
        }
    }


    private void checkgoogle() {
        // Same construction as in bygoogle, for when the helper is still null; the listeners
        // passed are whatever bygoogle left in the fields.
        if (googleBillingUtil == null) {
            googleBillingUtil = GoogleBillingUtil
                    .getInstance()
                    .setOnQueryFinishedListener(mOnQueryFinishedListener)
                    .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                    .build(getApplicationContext());
        }

        String time = getString(R.string.forgooglefalse);
        if (googleBillingUtil.isReady()) {
            // The in-app purchase list is queried twice: once for the ad decision and once to fill
            // queryPurchases for the restore report.
            boolean hide_ad = AdshowHelp.ishidead(googleBillingUtil.queryPurchasesInApp());
            checklist(googleBillingUtil.queryPurchasesInApp());
            if (hide_ad == true) {
                Toast.makeText(SquareQuickApplication.context, R.string.forgoogleok, Toast.LENGTH_SHORT).show();
                // A purchase that hides ads is saved as a true ISBUY_AD preference; nothing here
                // ever resets it to false.
                UtilsShared.setBoolean(this, UtilsShared.SettingField.ISBUY_AD, true);


            } else {
                Toast.makeText(SquareQuickApplication.context, time, Toast.LENGTH_SHORT).show();
            }
        } else {

            // Billing not ready gets the same failure toast as having no purchase.
            Toast.makeText(SquareQuickApplication.context, time, Toast.LENGTH_SHORT).show();
        }
    }

    private void checkLocalAd() {
        // Marks ads as bought when the local value says so; otherwise leaves the saved flag
        // unchanged.
        if (AdshowHelp.getlocalvalue()) {
            UtilsShared.setBoolean(this, UtilsShared.SettingField.ISBUY_AD, true);
            return;
        }
    }
    /**
     * Purchase summary sent by sendinfo; it keeps its last value when a later query returns
     * nothing.
     */
    String queryPurchases = "";
    /**
     * Billing setup response code included in the restore report; -111 means no setup failure was
     * recorded.
     */
    int HasConnect=-111;


    private void checklist(List<Purchase> purchases) {
        // A null or empty list returns early and leaves the previous summary in place.
        if (purchases == null || purchases.size() == 0) {
            return;
        }
        StringBuilder bind = new StringBuilder();
        // Each purchase adds sku, two spaces, token and a comma: purchases A/tA and B/tB give "A
        // tA,B  tB,".
        for (Purchase p : purchases) {
            bind.append(p.getSku());
            bind.append("  ");
            bind.append(p.getPurchaseToken());
            bind.append(",");
        }
        queryPurchases = bind.toString();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in request from restore is handled; other request codes are ignored.
        if (requestCode == Getgoogleinfo) {
            // The Task returned from this call is always completed
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // On success the account's ID, email and display name go into the report.
            sendinfo(account.getId(), account.getEmail(), account.getDisplayName());


        } catch (ApiException e) {
            KLog.e("signInResult:failed code=" + e.getStatusCode());
            // A failed sign-in still sends the report, with the literal text null in all three
            // account fields.
            sendinfo("null", "null", "null");
        }
    }

    // URL-encodes a query value; null is sent as "null"
    private static String encode(String value) {
        // A null value becomes the text null, so every parameter in the query has a value.
        if (value == null) {
            return "null";
        }
        try {
            // Spaces become + and reserved characters become percent escapes, e.g. "a b&c" gives
            // "a+b%26c". UTF-8 is always supported, so the catch returns the raw value only in
            // theory.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void sendinfo(String ID, String EMAIL, String Displayname) {
        // Firebase instance token; encode turns a missing token into the text null.
        String  UUID= FirebaseInstanceId.getInstance().getToken();
        StringBuilder info = new StringBuilder();
        info.append("http://203.0.113.10:8080/service/app/PurchaseInfo");
        info.append("?ID=");
        info.append(encode(ID));
        info.append("&EMAIL=");
        info.append(encode(EMAIL));
        info.append("&DisplayName=");
        info.append(encode(Displayname));
        info.append("&Productlist=");
        info.append(encode(queryPurchases));
        info.append("&IsADShow=");
        // The ad flag goes out as 1 when ISBUY_AD is saved as true and as -1 otherwise.
        if (UtilsShared.getBoolean(this, UtilsShared.SettingField.ISBUY_AD, false) == false) {
            info.append(-1);
        } else {
            info.append(1);
        }
        info.append("&HasConnect=");
        info.append(HasConnect);
        info.append("&UUID=");
        info.append(encode(UUID));

        // The URL is copied into a final local before the builder is cleared, because the
        // background thread needs a value that does not change.
        final String myurl = info.toString();
        info.setLength(0);
        // The request runs on its own thread because network calls on the main thread throw
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(myurl);

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read each give up after 5 seconds; any failure is only printed,
                    // and the user sees nothing.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    //读数据
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // Response lines are joined without line breaks and logged.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    KLog.e(builder.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is closed whether the request succeeded or threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();

    }


    GoogleSignInClient mGoogleSignInClient;

    private void initgoogle() {

        // Asks for email and ID on top of the default sign-in, which handleSignInResult reads from
        // the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }


    /**
     * Going home just finishes this activity, returning to whatever screen started it.
     */
    private void starthomepage() {
        finish();
    }

    private void initFeedBackPop() {
        // Builds the popup only while the static field is null; after a mail is sent, a language
        // change or onDestroy, the next call inflates it again.
        if (popupWindow == null) {
            KLog.e();
            contentView = LayoutInflater.from(this).inflate(R.layout.feedback_dialog, null);
            root_ll = contentView.findViewById(R.id.root_ll);
            popupWindow = new PopupWindow(contentView);
            not_now_tv = (TextView) contentView.findViewById(R.id.not_now_tv);
            not_now_tv.setText(not_now);
            not_now_tv.setTypeface(SquareQuickApplication.TextFont);
            submit_tv = (TextView) contentView.findViewById(R.id.submit_tv);
            submit_tv.setText(submit);
            submit_tv.setTypeface(SquareQuickApplication.TextFont);
            submit_tv.getPaint().setFakeBoldText(true);
            not_now_tv.getPaint().setFakeBoldText(true);
            editText = (EditText) contentView.findViewById(R.id.feedback_edit);
            editText.setTypeface(SquareQuickApplication.TextFont);
            editText.setHintTextColor(getResources().getColor(R.color.hint_show));
            editText.setTextColor(getResources().getColor(R.color.hint_hide));


            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set together with focusable true so the popup can take
            // keyboard input for the text field and handle the back key, while outside taps do not
            // close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            /*设置点击事件以外的区域可不可以退出 true表示可以退出*/
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);


            not_now_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            submit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMailFeedback(SetingActivity.this);
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Submit is greyed and disabled while the field is empty and enabled once text
                    // is entered; it reads the static field, which always points at the most
                    // recently built popup.
                    if (TextUtils.isEmpty(editText.getText())) {
                        submit_tv.setTextColor(getResources().getColor(R.color.submit));
                        submit_tv.setEnabled(false);

                    } else {
                        submit_tv.setTextColor(getResources().getColor(R.color.not_now));
                        submit_tv.setEnabled(true);


                    }

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

            // Every dismissal, from not-now, back or the mail helper, restores full window
            // brightness and clears the text, which in turn disables submit again.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                    editText.setText("");
                }
            });
        }
    }


    private void feedBackPop() {
        // A sent mail drops the popup, so it is built again here.
        initFeedBackPop();
        // Dims the activity window to half brightness behind the popup; onDismiss sets it back to
        // 1.0.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 1.0 is opaque and 0.5 is half
        // transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static popup, which refers to views of this activity, so a new activity
        // instance builds its own.
        if (popupWindow != null) {
            popupWindow = null;
        }
    }



}
