/*
 * Downloads a font family at a chosen weight through the Android downloadable-fonts contract,
 * builds a Typeface from the result, and copies the first returned font file into a caller-given
 * local file. The two public collections are shared theme state: FontStyleKt looks up font styles
 * by uid and typefaces by weight in them. loadTypeface never writes into typefaces; it only reads
 * the regular entry as a fallback.
 */
package com.zoho.desk.platform.sdk.ui.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.view.R;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;

public final class FontCache {

    /**
     * Font style definitions scanned in order by FontStyleKt.findFontStyle; the first matching uid
     * wins.
     */
    public final ArrayList<ZPlatformUIProto.ZPFontStyle> fontStyles = new ArrayList<>();
    /**
     * One typeface per weight; the regular entry is the fallback used by loadTypeface when a
     * fetched font cannot be built.
     */
    public final EnumMap<ZPlatformUIProtoConstants.ZPFontWeightType, Typeface> typefaces = new EnumMap<>(
            ZPlatformUIProtoConstants.ZPFontWeightType.class);

    public final Typeface loadTypeface(Context context, String fontId, ZPlatformUIProtoConstants.ZPFontWeightType fontWeight, Context context2, File file) throws PackageManager.NameNotFoundException, IOException {
        // Maps the id to a family name: "lato" gives name=Lato, "robotoslab" gives name=Roboto
        // Slab, and any other id, null included, gives name=Roboto.
        String nameQuery = "name=" + (Intrinsics.areEqual(fontId, "lato") ? "Lato" : Intrinsics.areEqual(fontId, "robotoslab") ? "Roboto Slab" : "Roboto");
        String weightQuery;
        // The weight becomes a query suffix, so lato at bold yields "name=Lato&weight=700"; thin
        // sets a width parameter instead of a weight.
        switch (fontWeight) {
            case bold:
                weightQuery = "&weight=700";
                break;
            case light:
                weightQuery = "&weight=300";
                break;
            case medium:
                weightQuery = "&weight=500";
                break;
            case regular:
            default:
                weightQuery = "&weight=400";
                break;
            case thin:
                weightQuery = "&width=0.7";
                break;
        }
        Typeface typeface = null;
        // fetchFonts blocks until the provider answers, so this must not run on the main thread;
        // the certificate array is what the provider is checked against.
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context2, null, new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", Intrinsics.stringPlus(nameQuery, weightQuery), R.array.com_google_android_gms_fonts_certs));
        // Status 0 is FontsContractCompat's OK status; any other status returns null with no
        // fallback.
        if (result.getStatusCode() == 0) {
            typeface = TypefaceCompat.createFromFontInfo(context2, null, result.getFonts(), 0);
            if (typeface != null) {
                // Store the downloaded font data in the given file
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // createNewFile returns false if the file already exists, which is harmless
                // because FileOutputStream truncates it.
                file.createNewFile();
                // Only the first font in the result is copied, read through the first context's
                // resolver.
                InputStream openInputStream = context.getContentResolver().openInputStream(result.getFonts()[0].getUri());
                if (openInputStream != null) {
                    OutputStream outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = openInputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.close();
                    openInputStream.close();
                }
            }
            // Fallback applies only when the fetch succeeded but no typeface could be built, and
            // only if a regular typeface is already cached.
            if (fontWeight != ZPlatformUIProtoConstants.ZPFontWeightType.regular && typeface == null && this.typefaces.get(ZPlatformUIProtoConstants.ZPFontWeightType.regular) != null) {
                typeface = this.typefaces.get(ZPlatformUIProtoConstants.ZPFontWeightType.regular);
            }
        }
        return typeface;
    }

}
