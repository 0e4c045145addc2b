/*
 * Loads bitmaps from a URL, a local file, an app resource or the application's own icon. It also
 * re-encodes bitmaps as PNG, either to shrink them below a byte limit or to get their bytes.
 * getBitmap picks the loader from the URI scheme. Most loading failures end in a null result
 * rather than an exception.
 */
package com.ly.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;

import com.ly.child.PluginUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil
{
    private final static String TAG = "BitmapUtil";

    public static Bitmap getBitmap(String path)
    {
        // A string with no scheme, such as a bare file path, parses to a Uri whose scheme is null,
        // so it takes the file branch.
        return getBitmap(Uri.parse(path));
    }

    public static Bitmap getBitmap(Uri uri)
    {
        // a plain path has no scheme and is read as a file
        final String scheme = uri.getScheme() != null ? uri.getScheme() : "file";
        // Scheme matching ignores case. http and https pass on the full URI string, while files
        // pass only the path. Any other scheme, or app with an authority other than appicon,
        // returns null.
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
        {
            return getBitmapFromHttp(uri.toString());
        }
        else if (scheme.equalsIgnoreCase("file"))
        {
            return getBitmapFromPath(uri.getPath());
        }
        else if (scheme.equalsIgnoreCase("app") && "appicon".equalsIgnoreCase(uri.getAuthority()))
        {
            // app package icon
            try
            {
                Context context = PluginUtil.getApplication();
                // Looks up this application's own package to get the resource id of its icon, then
                // decodes it from the application's resources. A missing package ends in null, and
                // so does an icon that cannot be decoded.
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                return getBitmapFromResource(context.getResources(), ai.icon);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Bitmap getBitmapFromResource(Resources resource, int resId)
    {
        Bitmap bitmap = null;
        InputStream is = null;
        try
        {
            is = resource.openRawResource(resId, new TypedValue());
            bitmap = BitmapFactory.decodeStream(is);
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (null != is)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromPath(String path) {
        FileInputStream fs = null;
        Bitmap bitmap = null;
        if(path == null)
            return null;
        // Only a missing or unreadable file is caught here; data that BitmapFactory cannot decode
        // makes it return null rather than throw.
        try {
            fs = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(fs);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if(fs != null)
                try{
                    fs.close();
                }catch(IOException e) {

                }
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromHttp(String url) {
        Bitmap bitmap = null;
        URL imageUrl = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setReadTimeout(10000);//设置超时
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            // A non-200 status returns null without reading the body; the finally block still
            // disconnects.
            if (conn.getResponseCode() != 200) {
                return bitmap;
            }else{//200
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(conn != null)
                conn.disconnect(); //断开连接
            if(is != null)
                try{
                    is.close();
                }catch(IOException e) {

                }

        }
        return bitmap;
    }

    /**
     * Re-encodes as lossless PNG, so the quality of 100 has no effect and only scaling shrinks the
     * output. If the PNG already fits within limitSize bytes, the input is returned as is.
     * Otherwise it scales the original down in steps and returns the last scaled copy, which may
     * still exceed the limit.
     */
    public static Bitmap bmpCompress(Bitmap image,int limitSize) {
        if(image == null)
            return null;
        Bitmap bitmap = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int width = image.getWidth();//获取宽
        int height = image.getHeight();//获取高
        float scale = 1;//压缩比率
        baos.reset();//重置baos即清空baos
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);//压缩图片
        android.util.Log.d(TAG,"Bitmap: width = "+image.getWidth()+" height = " + image.getHeight()+" length = "+baos.toByteArray().length);
        if(baos.toByteArray().length > limitSize) {
            while(baos.toByteArray().length > limitSize) {//假如图片大于限制大小
                Matrix matrix = new Matrix();//矩阵控制大小与数据
                matrix.postScale(scale, scale);
                // Scaling always starts from the original image. The first pass uses scale 1 and
                // gives a same-sized copy, then about 0.9, 0.8 and so on, until the PNG fits or
                // scale drops to zero or below.
                bitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
                scale -= 0.1;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                android.util.Log.d(TAG,"Bitmap compress: width = "+bitmap.getWidth()+" height = " + bitmap.getHeight()+" length = "+baos.toByteArray().length);
                if(scale <= 0)
                    break;
            }
        }
        return bitmap;
    }

    /**
     * A null bitmap gives an empty array. With needRecycle the bitmap is recycled right after
     * encoding, so the caller must not draw or reuse it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if(bmp == null) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
