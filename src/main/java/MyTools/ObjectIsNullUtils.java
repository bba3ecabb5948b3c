/*
 * Null checks for objects, strings and TextViews, gathered as static helpers in a class that
 * cannot be instantiated.
 */
package MyTools;

import android.text.TextUtils;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class ObjectIsNullUtils {
    private ObjectIsNullUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static  boolean objIsNull(Object sObject){
        // Returns true only if every field declared by the runtime class reads as null; that
        // includes static fields but not inherited ones. Any primitive field boxes to a non-null
        // value and gives false, while a class with no fields gives true.
        Field[] fields = sObject.getClass().getDeclaredFields();
        boolean feildNull = true;
        for (Field f : fields) {
            f.setAccessible(true);
            Object obj = null;
            try {
                obj = f.get(sObject);
                Type gType = f.getGenericType();
                String gName = f.getName();
                System.out.println("属性类型：" + gType + ",属性名：" + gName + ",属性值：" + obj);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (obj != null) {
                feildNull = false;
                break;
            }
        }
        return feildNull;
    }

    public static boolean strIsNull(String s){
        // The literal text "null" counts as empty, as do null and "".
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    public static void nullToEmptyForTextView(String s, TextView textView){
        if (strIsNull(s)){
            textView.setText("");
        }else {
            textView.setText(s);
        }
    }
}
