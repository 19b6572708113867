/*
 * Static helpers for an Android app: stream copying, connectivity and display queries, a device
 * identifier, process termination, framing a bitmap, dialogs, date reformatting, email checks and
 * sending, locale switching and SHA-1 hex digests. Apart from two static ints used by the bitmap
 * helper, no state is kept between calls. Some helpers build on others: isResolutionTrue calls
 * getResolution, which reads getDisplayMetrics, and encryptPasswordSHA1 hands its digest to
 * byteToHex. The width lookups are meant to take the heights returned by the matching
 * height-bucketing methods.
 */
package com.zendenia.africa.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.zendenia.africa.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Utils {

    /**
     * Reads up to 1024 bytes at a time and writes exactly the count read, until read returns -1 at
     * end of stream. Neither stream is closed or flushed here, so the caller still owns both. An
     * IOException is only printed, so the output may hold a partial copy and the caller is not
     * told.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            final int buffer_size = 1024;

            byte[] bytes = new byte[buffer_size];
            while (true) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // To check Network connection
    public static boolean isOnline(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static DisplayMetrics getDisplayMetrics(Context cxt) {
        // The object is created before anything that can throw, so the result is never null; if
        // the window lookup fails, its fields stay at their zero defaults.
        DisplayMetrics metrics = null;
        try {
            metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return metrics;
    }

    /**
     * Returns the smaller side first whatever the orientation: a 1080x1920 screen gives
     * "1080X1920" in portrait and in landscape. Returns null if reading the metrics throws.
     */
    public static String getResolution(Context cxt) {
        String result = null;
        try {
            DisplayMetrics displayMetrics  = getDisplayMetrics(cxt);
            //divice width
            int width  = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            if(width > height) {
                result = height + "X" + width;
            } else {
                result = width + "X" + height;
            }
            LogSdv.i("Utils", "resolution WxH "+ result);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isResolutionTrue(Context cxt, String res) {
        // The comparison ignores case, so "1080x1920" matches the "X" that getResolution writes.
        return getResolution(cxt) != null &&
               getResolution(cxt).equalsIgnoreCase(res);
    }

    public static String generateDeviceUniqueID(Context cxt) {
        // Stays empty, and is returned unchanged, when Config.SIMULATOR_MODE is set.
        String strDeviceID = "";
        if(!Config.SIMULATOR_MODE) {
            // Pseudo ID built from the lengths of the build properties
            String strPseudoDeviceID = 
                    "" +
            		Build.BOARD.length()%10 +
                    Build.BRAND.length()%10 +
                    Build.CPU_ABI.length()%10 +
                    Build.DEVICE.length()%10 +
                    Build.DISPLAY.length()%10 +
                    Build.ID.length()%10 +
                    Build.MANUFACTURER.length()%10 +
                    Build.MODEL.length()%10+
                    Build.PRODUCT.length()%10+
                    Build.TAGS.length()%10+
                    Build.TYPE.length()%10; 

            //WIFI
            WifiManager wm = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
            // Colons are removed so the identifier is the digit prefix followed by the bare MAC
            // hex.
            String strWLANMAC = wm.getConnectionInfo().getMacAddress().replaceAll(":", "");
            strDeviceID= strPseudoDeviceID+strWLANMAC;
            LogSdv.i("Unique DeviceId:", strDeviceID);
        }

        return strDeviceID;
    }

    //-------------------------------------------------
    // Kill application
    //  - if sefly, kill the application and execute the finalize() on exit
    //  - if untrusted, kill the application and no suspend the execution
    //-------------------------------------------------
    public static void killApp(boolean sefly) {
        if(sefly) {
            // System.exit runs the JVM's normal shutdown sequence; killProcess below ends the
            // process at once, with no shutdown hooks.
            System.exit(0);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * MARGIN_IMAGE is the total extra pixels added to each dimension, split evenly on both sides.
     */
    private static int IMAGE_QUALITY = 1;
    private static int MARGIN_IMAGE = 4;
    /**
     * The output is MARGIN_IMAGE pixels larger in each dimension, with the scaled source centred
     * and a faint white outline on its edges. For newWidth 100 and newHeigth 50, the bitmap is
     * 104x54 and the image fills (2,2)-(102,52).
     */
    public static Bitmap createAntiAliasImageView(Activity myContext, Bitmap bm, int newHeigth, int newWidth) {

        int newHeight = newHeigth + MARGIN_IMAGE;
        int newWidth_ = newWidth  + MARGIN_IMAGE;
        Bitmap destBitmap = null;
        try {
            destBitmap = Bitmap.createBitmap(newWidth_, newHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Canvas canvas = new Canvas(destBitmap);

        Rect destRect = new Rect((newWidth_ - newWidth) / 2 ,
                                (newHeight - newHeigth) / 2,
                                (newWidth_ - newWidth) / 2 + newWidth,
                                (newHeight - newHeigth) / 2 + newHeigth );

        // A null source rect draws the whole bitmap, scaled to fit destRect.
        canvas.drawBitmap(bm, null, destRect, null);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Alpha 32 of 255 keeps the outline mostly transparent over the image edge.
        paint.setAlpha(32);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        // The four lines run top, right, bottom and left. From the second line on, each starts one
        // pixel past the corner the previous line already covered, so no corner gets two
        // translucent passes. With the example numbers: top (2,2)-(102,2), right (102,3)-(102,52),
        // bottom (101,52)-(2,52), left (2,51)-(2,3).
        canvas.drawLine((newWidth_ - newWidth) / 2                   , (newHeight - newHeigth) / 2             , (newWidth_ - newWidth) / 2 + newWidth   , (newHeight - newHeigth) / 2               , paint);
        canvas.drawLine((newWidth_ - newWidth) / 2 + newWidth       , (newHeight - newHeigth) / 2 + 1         , (newWidth_ - newWidth) / 2 + newWidth   , (newHeight - newHeigth) / 2 + newHeigth     , paint);
        canvas.drawLine((newWidth_ - newWidth) / 2 + newWidth - 1   , (newHeight - newHeigth) / 2 + newHeigth   , (newWidth_ - newWidth) / 2              , (newHeight - newHeigth) / 2 + newHeigth   , paint);
        canvas.drawLine((newWidth_ - newWidth) / 2                   , (newHeight - newHeigth) / 2 + newHeigth - 1, (newWidth_ - newWidth) / 2              , (newHeight - newHeigth) / 2 + 1          , paint);

        return (destBitmap);
    }

    public static void keepScreenOnOff(Activity activity, boolean onOff) {
        try {
            if(onOff) {
                // The flag holds only while this activity's window is visible; clearing it hands
                // screen timeout back to the system.
                activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void alert(String title, String message, Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The listener does nothing because an AlertDialog button dismisses the dialog on its own.
        alertDialog.setButton(context.getString(R.string.value_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Parses dateStart as "dd-MMM-yyyy" and rewrites it with separtor between the fields; with
     * "/", the output pattern is "dd/MMM/yyyy". Both formats use the default locale, so the month
     * abbreviations in the input must be in that language. On a parse failure the input string is
     * returned unchanged.
     */
    public static String formatDate(String dateStart,String separtor){
        String dateStop 				= "dd"+separtor+"MMM"+separtor+"yyyy";
        String dateStartFormat 			= "dd-MMM-yyyy";
        SimpleDateFormat d 				= new SimpleDateFormat(dateStartFormat, Locale.getDefault());
        SimpleDateFormat formatter 		= new SimpleDateFormat(dateStop, Locale.getDefault());
        System.out.println("xx date: "+dateStart);
        try {
            Date date = d.parse(dateStart);
            dateStart = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateStart;
    }

    //----------------------------------------------
    // checking validity of an email address
    //----------------------------------------------
    public static boolean isValidEmail(String emailAddress) {
        return (
                emailAddress != null 		&&
                !emailAddress.contains(" ") &&
                emailAddress.matches(".+@.+\\.[a-z]+"));
     }

    //---------------------------------------------
    // set language
    //---------------------------------------------
    /**
     * Setting device language
     *
     * @param strLocal
     *          "en", "fr", "ar", "..."
     */
    public static void setLocal(String strLocal, Context cxt) {
        // Updating local configuration
        Resources ressource = cxt.getResources();
        DisplayMetrics displayMetrique = ressource.getDisplayMetrics();
        Configuration configuration = ressource.getConfiguration();
        // The code is lowercased, so "FR" and "fr" give the same Locale. A null code throws.
        configuration.locale = new Locale(strLocal.toLowerCase());
        // Changes the shared Resources in place, so only strings and layouts loaded after this
        // call use the new locale; views already shown keep their text.
        ressource.updateConfiguration(configuration, displayMetrique);
    }

    //---------------------------------------------
    // get current locale
    //---------------------------------------------
    public static Locale getLocal(Context cxt) {
        Resources ressource = cxt.getResources();
        Configuration configuration = ressource.getConfiguration();
        return configuration.locale;
    }

    public static void sendEmail(Context context,
            String [] recipient,
            String subject,
            String message) {
        // ACTION_SENDTO with a "mailto:" URI limits the chooser to apps that handle email.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setType("text/html");
        mailIntent.setData(Uri.parse("mailto:"));
        if(recipient != null) {
            mailIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
        }
        if(subject != null) {
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if(message != null) {
            // The message is read as HTML and sent as styled text, so markup in it becomes
            // formatting.
            mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
        }
        try {
            context.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
        } catch(ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    // Create the popup...
    public static void showPopup (Context context,
                                  String title,
                                  String message,
                                  String cancel,
                                  DialogInterface.OnClickListener cancel_listener,
                                  String ok,
                                  DialogInterface.OnClickListener ok_listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setMessage(message)
                .setPositiveButton(ok, ok_listener);

        // When cancel is null, no negative button is shown and back cannot close the dialog, so
        // only the positive button ends it.
        if (cancel != null) {
            if (cancel_listener != null) {
                builder.setNegativeButton(cancel, cancel_listener);
            }
            else {
                // Given a cancel label without a listener, the negative button just dismisses the
                // dialog.
                builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            }
        }
        else {
            builder.setCancelable(false);
        }

        AlertDialog alert = builder.create();
        alert.setTitle(title);
        // Applies in every case, so a tap outside the dialog never closes it.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    public static String encryptPasswordSHA1(String password) {
        MessageDigest crypt;
        String strSHA1 = "";
        try
        {
            crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            // The bytes are always UTF-8 whatever the platform default, so the same password
            // always gives the same digest. A null password throws.
            crypt.update(password.getBytes("UTF-8"));
            strSHA1 = byteToHex(crypt.digest());
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Stays "" if either exception was caught, so callers can't tell a failure from a result
        // by type alone.
        return strSHA1;
    }

    private static String byteToHex(byte[] hash)
    {
        Formatter formater = new Formatter();
        for (byte b : hash)
        {
            // Formatter prints a negative byte as its unsigned value, so every byte gives exactly
            // two lowercase hex digits (-1 gives "ff"); a 20-byte SHA-1 digest becomes 40
            // characters.
            formater.format("%02x", b);
        }
        String strPassword = formater.toString();
        formater.close();
        return strPassword;
    }

    /**
     * Picks the first bucket whose upper bound is at least the input: 600 gives 720 and 1000 gives
     * 960. Inputs above 1400 all give 1920.
     */
    public static int getHeigthExactSmart(int heigth) {
        int val = heigth;
        if(heigth <= 360) {
            val = 240;
        } else if(heigth <= 540) {
            val = 480;
        } else if(heigth <= 768) {
            val = 720;
        } else if(heigth <= 825) {
            val = 800;
        } else if(heigth <= 900) {
            val = 854;
        } else if(heigth <= 1050) {
            val = 960;
        } else if(heigth <= 1400) {
            val = 1280;
        } else {
            val = 1920;
        }
        return val;
    }

    /**
     * Only the eight heights below are keys. Any other value makes get return null, and unboxing
     * it to int throws NullPointerException, so pass a value from getHeigthExactSmart.
     */
    public static int getWidthExactSmartByHeight(int heigth) {

        HashMap<Integer, Integer> tableau = new HashMap<>();
        tableau.put(240, 320);
        tableau.put(480, 320);
        tableau.put(720, 1280);
        tableau.put(800, 480);
        tableau.put(854, 480);
        tableau.put(960, 540);
        tableau.put(1280,720);
        tableau.put(1920, 1080);

        return tableau.get(heigth);
    }

    /**
     * Same bucketing as the smart-phone version, but the last bound is strict: 1399 gives 1200
     * while 1400 gives 1600.
     */
    public static int getHeigthExactTab(int heigth) {
        int val = heigth;
        if(heigth <= 550) {
            val = 480;
        } else if(heigth <= 650) {
            val = 600;
        } else if(heigth <= 780) {
            val = 768;
        } else if(heigth <= 1000) {
            val = 800;
        } else if(heigth < 1400) {
            val = 1200;
        } else {
            val = 1600;
        }

        // Applied after bucketing, so it overrides the 768 that 752 would otherwise get.
        if(heigth == 752) {
            val = 800;
        }
        return val;
    }

    /**
     * Keys are exactly the values getHeigthExactTab returns; 800 gives 1280. Any other height
     * unboxes null and throws NullPointerException.
     */
    public static int getWidthExactTabByHeight(int heigth) {

        HashMap<Integer, Integer> tableau = new HashMap<>();
        tableau.put(480, 800);
        tableau.put(600, 1024);
        tableau.put(768, 1024);
        tableau.put(800, 1280);
        tableau.put(1200, 1920);
        tableau.put(1600, 2560);

        return tableau.get(heigth);
    }
}
