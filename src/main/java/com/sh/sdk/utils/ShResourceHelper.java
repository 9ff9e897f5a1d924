/*
 * Looks up Android resource IDs from names of the form prefix.type.entry, e.g. "R.drawable.icon",
 * where the first part is ignored. Splitting with limit 3 keeps later dots in the entry, so
 * "a.b.c.d" gives type b and entry c.d. getIdentifier uses Resources.getIdentifier, while the
 * other lookups read static fields of the app's generated R$type classes by reflection. Failed
 * lookups yield 0, an empty array, or null from getStyleableIntArray.
 */
package com.sh.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.sh.gamesdk.status.ShBaseInfo;

import java.lang.reflect.Field;

//反射资源文件获取
public class ShResourceHelper {
    public static int getIdentifier(Context context, String name) {
        int id = 0;
        if (name != null) {
            String[] splits = name.split("\\.", 3);
            if (splits.length == 3) {
                // Returns 0 when no resource matches; a null name or one with fewer than three
                // parts also gives 0.
                id = context.getResources().getIdentifier(splits[2], splits[1], context.getPackageName());
            }
        }
        return id;
    }


    public static int getResource(Context context, String name) {
        int id = 0;
        String[] splits = name.split("\\.", 3);
        if (splits.length == 3) {
            Object obj = getResourceId(context, splits[2], splits[1]);
            Log.e("GameSdk", "(Integer) obj : " + (Integer) obj);
            if (obj == null)
                return id;
            // The field value is cast to Integer, so the named field must hold a plain int
            // resource ID.
            id = ((Integer) obj).intValue();
        }
        return id;
    }

    public static int[] getResouceArray(Context context, String name) {
        int[] ints = new int[0];
        String[] splits = name.split("\\.", 3);
        if (splits.length == 3) {
            Object resource = getResourceId(context, splits[2], splits[1]);
            if (resource == null)
                return ints;
            // The named field must hold an int array, such as a styleable entry, or the cast
            // throws.
            ints = (int[])resource;
        }
        return ints;
    }

    private static Object getResourceId(Context context, String name, String type) {
        Class<?> resClass;
        Object value = null;
        Log.e("GameSdk", "name : " + name + ",type : " + type);

        try {
            String className = context.getPackageName() + ".R$" + type;
            resClass = Class.forName(className);
            Field field = resClass.getField(name);
            // For a static field the argument to get is ignored. A missing class or field is
            // caught below and logged, and null is returned.
            value = field.get(resClass);
            return value;
        } catch (Exception e) {
            Log.e("GameSdk", "缺少" + type + "文件!");
            e.printStackTrace();
            return value;
        }
    }

    public static int[] getStyleableIntArray(String name){
        Class<?> clazz = null;
        try {
            // Relies on ShBaseInfo.gContext being set. Any Throwable is logged and ends in null,
            // which is also the result when no field has the given name.
            clazz = Class.forName(ShBaseInfo.gContext.getPackageName() + ".R$styleable");
            Field[] fields = clazz.getFields();
            int[] ids;
            for(Field field : fields) {
                if (field.getName().equals(name)) {
                    ids = (int[]) field.get(null);
                    for (int i = 0; i < ids.length; i++) {
                        Log.e("GameSdk", "第" + i + "个id : " + ids[i]);
                    }
                    return ids;
                }
            }
        } catch (Throwable e) {
            Log.e("GameSdk", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

}
