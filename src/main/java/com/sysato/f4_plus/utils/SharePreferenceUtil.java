/*
 * Wraps one private SharedPreferences file named by the constructor argument, with typed get and
 * put helpers and a pair that stores a Serializable object as a Base64 string. Each write opens a
 * fresh editor and calls commit, which writes to disk synchronously on the calling thread; its
 * success result is ignored. Reads go straight to SharedPreferences and return the supplied
 * default when the key is missing.
 */
package com.sysato.f4_plus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharePreferenceUtil {
    private SharedPreferences sp = null;
    private SharedPreferences.Editor editor = null;
    private Context context = null;

    public SharePreferenceUtil(Context mContext,String sfname) {
        this.context = mContext;
        sp = context.getSharedPreferences(sfname, Context.MODE_PRIVATE);
    }


    /**
     * 清空文件
     */
    public void clearData(){
        // Removes every key in this file, including values written through the other helpers here,
        // such as the start status, which then reads back as 0.
        editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 修改设备启动方式
     */
    public void setStartStatus(int postion){
        editor = sp.edit();
        editor.putInt(Constants.START_STATUS, postion);
        editor.commit();
    }

    public int getStartStatus(){
        return sp.getInt(Constants.START_STATUS, 0);
    }

    /*
     * Boolean
     */
    public void putBoolean(String key, boolean value) {
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defvalue) {
        return sp.getBoolean(key, defvalue);
    }

    public void putInt(String key, int value) {
        editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defvalue) {
        return sp.getInt(key, defvalue);
    }

    public void putString(String key, String value) {
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String defvalue) {
        return sp.getString(key, defvalue);
    }

    /**
     * 将对象序列化后以Base64字符串保存
     */
    public void putObject(String key, Object object)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try
        {
            oos = new ObjectOutputStream(baos);
            // The object and everything it references must be Serializable; otherwise writeObject
            // throws NotSerializableException, which the IOException catch absorbs, so nothing is
            // stored and any earlier value under the key remains.
            oos.writeObject(object);
            // Base64.DEFAULT inserts line breaks into long output; getObject decodes with the same
            // flag, which accepts them.
            String objectStr = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            editor = sp.edit();
            editor.putString(key, objectStr);
            editor.commit();

        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                baos.close();
                if (null != oos)
                {
                    oos.close();
                }

            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns a new deserialized copy, not the instance once passed to putObject; clazz is never
     * consulted, so a stored object of another type surfaces as a ClassCastException where the
     * caller uses the result as T.
     */
    public <T> T getObject(String key, Class<T> clazz)
    {
        if (sp.contains(key))
        {
            String objectStr = sp.getString(key, null);
            // Only stream and class-loading errors are caught below, each leaving result null; a
            // stored string that is not valid Base64 makes Base64.decode throw
            // IllegalArgumentException out of this method.
            byte[] bytes = Base64.decode(objectStr, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = null;
            Object result = null;
            try
            {
                ois = new ObjectInputStream(bais);
                result = (T) ois.readObject();
            } catch (StreamCorruptedException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            } finally
            {
                try
                {
                    bais.close();
                    if (null != ois)
                    {
                        ois.close();
                    }

                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            return (T) result;
        }
        // An absent key gives null here, just as a failed deserialization does above.
        return null;
    }

}
