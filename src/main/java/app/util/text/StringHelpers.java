/*
 * Static, stateless helpers that build strings, run Kotlin-style null checks and create small
 * objects, with no call order between methods. Concatenation goes through Java's + operator, which
 * turns a null operand into the text "null" rather than failing. Methods that take a StringBuilder
 * append to the caller's builder and return its whole contents, earlier text included. Methods
 * that take spare String arguments hand them to Kotlin Intrinsics as the names shown when a null
 * check throws.
 */
package app.util.text;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared helpers for string building, null checks and small object creation.
 */
public class StringHelpers {

    static public  Object validateAndGetData(ZPlatformContentPatternData zPlatformContentPatternData, String str, ArrayList arrayList, String localKey) {
        // Each Intrinsics check throws on a null object and uses the paired string only as the
        // reported name, so str and localKey themselves are never checked; the list is only
        // null-checked before the data is returned.
        Intrinsics.checkNotNullParameter(zPlatformContentPatternData, str);
        Intrinsics.checkNotNullParameter(arrayList, localKey);
        return zPlatformContentPatternData.getData();
    }

    static public  String  appendViewText(RecyclerView view, StringBuilder stringBuilder) {
        // The view's toString goes onto the caller's builder, so the builder keeps this text after
        // the call and the result holds whatever it already contained.
        stringBuilder.append(view.toString());
        String sb2 = stringBuilder.toString();
        return sb2;
    }

    static public  String getAttachmentId(ZDPortalAttachmentData zDPortalAttachmentData, String str) {
        String id = zDPortalAttachmentData.getAttachment().getId();
        Intrinsics.checkNotNullExpressionValue(id, str);
        return id;
    }

    static public  String appendSimpleNameTwice(Class cls, StringBuilder sb, String arg1, String arg2) {
        // Four appends build one string, e.g. String.class with " vs " and "!" appends "String vs
        // String!" after any existing content.
        sb.append(cls.getSimpleName()).append(arg1).append(cls.getSimpleName()).append(arg2);
        return sb.toString();
    }

    static public  String concatWithInt(String base, int value) {
        // A null base gives "null5" for value 5 instead of throwing.
        return base + value;
    }
    
 static public  String concatIntBetween(String prefix, int value, String suffix) {
     return prefix + value + suffix;
 }
 
   static public  float interpolate(float fraction, float start, float min, float max) {
       // Example: fraction 0.75, start 0.5, min 4, max 1 gives 0.25 * 4 + 1 = 2.
       return (fraction - start) * min + max;
   }

   static public  int mulAddMul(int a, int pos, int b, int c) {
       // Example: (2 * 3 + 1) * 4 = 28; int overflow wraps silently with no error.
       return (a * pos + b) * c;
   }

    static public  String concatFour(String arg1, int value1, String arg2, int value2) {
        return arg1 + value1 + arg2 + value2;
    }
    
    
    static public  String concatLong(String filePath, long length) {
        return filePath + length;
    }

    static public  String concatUri(String filePath, Uri fileUri) {
        return filePath + fileUri;
    }
    
    static public  String concatFragment(String text, Fragment fragment, String arg) {
        return text + fragment + arg;
    }
    
    static public  String concatWithObject(String s, JsonElement wrapper) {
        return s + wrapper;
    }

    static public  String concatStrings(String s1, String s2) {
        return s1 + s2;
    }

    static public  String concatThree(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    static public  String concatType(String s, Type type) {
        return s + type;
    }

    static public  String appendPair(StringBuilder sb, String s1, String s2) {
        sb.append(s1).append(s2);
        return sb.toString();
    }
    
    static public  String appendParserPosition(XmlPullParser parser, StringBuilder sb, String s2) {
        sb.append(parser.getPositionDescription()).append(s2);
        return sb.toString();
    }

    static public  int scaleAndOffset(int a, int b, int c, int d) {
        // Multiplying before the integer division keeps more digits but can overflow; e.g. 7 * 3 /
        // 2 + 1 = 21 / 2 + 1 = 11 because the division truncates, and c of 0 throws
        // ArithmeticException.
        return (a * b / c) + d;
    }

    static public  StringBuilder newBuilderFromChar(char c) {
        // The char goes in as a character, not as its numeric code.
        return new StringBuilder().append(c);
    }

    static public  StringBuilder newBuilderFrom(String s) {
        return new StringBuilder().append(s);
    }

    static public  StringBuilder newBuilderWithInt(String prefix, int middle, String suffix) {
        return new StringBuilder().append(prefix).append(middle).append(suffix);
    }

    static public  StringBuilder newBuilderWithFields(String prefix, int arg1, String middle, int arg2, String anchor) {
        return new StringBuilder().append(prefix).append(arg1).append(middle).append(arg2).append(anchor);
    }

    static public  StringBuilder newBuilderFromPair(String firstPart, String secondPart) {
        return new StringBuilder().append(firstPart).append(secondPart);
    }

    static public  StringBuilder newBuilderFromThree(String arg1, String middle, String arg2) {
        return new StringBuilder().append(arg1).append(middle).append(arg2);
    }
    
    static public  Map copyUnmodifiableMap(HashMap map) {
        // Copying first means later changes to the caller's map don't show through, and the
        // returned view throws on any write; a null map fails in the HashMap constructor.
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
    
    static public  void deliverApiError(int code, String message, Function1 errorDelivery) {
        // The code and message are wrapped in a ZDPortalException and passed to the callback,
        // whose return value is dropped.
        errorDelivery.invoke(new ZDPortalException(code, message));
    }
    
    static public  void appendAll(StringBuilder builder, String s1, char c2, String s2) {
        // Unlike the other builder helpers this returns nothing, so callers read the result from
        // their own builder.
        builder.append(s1).append(c2).append(s2);
    }

    // Serializes the table value stored under the given key and sets it as the detail's content
    static public  void setDetailContentFromTable(Hashtable hashtable, String propertyKey, Gson parser, String localKey, ZDLayoutDetail localDetail) {
        String content = parser.toJson(hashtable.get(propertyKey));
        // Gson writes a missing key or null value as the text "null", so this check sees a string
        // rather than null.
        Intrinsics.checkNotNullExpressionValue(content, localKey);
        localDetail.setContent(content);
    }
    
    static public  GradientDrawable createShapeDrawable(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        // The shape int is passed straight to GradientDrawable, which expects one of its shape
        // constants such as RECTANGLE or OVAL.
        drawable.setShape(shape);
        return drawable;
    }
    
    static public   void checkNonNullArgs(Function0 navigationClicked, String argName1, Function1 navigationType, String argName2, ZPlatformOnListUIHandler uiHandler, String argName3, ZPlatformOnNavigationHandler navigationHandler, String argName4) {
        // Checks run in order and the first null throws, so later arguments are not checked in
        // that case.
        Intrinsics.checkNotNullParameter(navigationClicked, argName1);
        Intrinsics.checkNotNullParameter(navigationType, argName2);
        Intrinsics.checkNotNullParameter(uiHandler, argName3);
        Intrinsics.checkNotNullParameter(navigationHandler, argName4);
    }
    
    static public  byte[] charsToBytes(String s, String localKey) {
        // toCharArray yields a new array, which goes to SQLCipher's getBytes to be turned into the
        // returned bytes.
        char[] chars = s.toCharArray();
        Intrinsics.checkNotNullExpressionValue(chars, localKey);
        return SQLiteDatabase.getBytes(chars);
    }
}
