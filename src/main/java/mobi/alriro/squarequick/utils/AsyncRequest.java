/*
 * Posts one email address to a fixed HTTPS endpoint off the main thread. Calling execute(email)
 * runs doInBackground, which passes the first argument to submitEmail. The body is a single
 * URL-encoded form field, the reply is logged line by line, and an IOException only prints a stack
 * trace, so nothing is returned to the caller.
 */
package mobi.alriro.squarequick.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AsyncRequest extends AsyncTask<String, Void, Void> {

    public void submitEmail(String email) {
        try {
            URL url = new URL("https://support.example/card/");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // 设置是否输出
            conn.setDoOutput(true);
            // 设置是否读入
            conn.setDoInput(true);
            // 设置超时时间
            conn.setConnectTimeout(8000);
            // The address goes in the form body, not the URL.
            OutputStream out = conn.getOutputStream();
            // String.valueOf turns a null email into the text "null" before encoding, so a request
            // is still sent.
            out.write(("mail="+URLEncoder.encode(String.valueOf(email), "UTF-8")).getBytes("UTF-8"));
            out.close();

            InputStream inputStream = null;
            // Any status other than 200 reads the error stream instead, so error bodies are logged
            // as well.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(conn.getInputStream());
            } else {
                inputStream = new BufferedInputStream(conn.getErrorStream());
            }
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
            String str = "";
            while ((str = bf.readLine()) != null) {
                Log.i("HTTPOK", str);
            }
            inputStream.close();
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Only the first argument is used. Calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        submitEmail(strings[0]);
        return null;
    }


}
