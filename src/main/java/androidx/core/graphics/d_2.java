package androidx.core.graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.collection.LruCache;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * Creates typefaces through an implementation picked by API level and caches
 * the ones loaded from resources.
 */
@SuppressLint("NewApi")
public class d_2 {
    private static final TypefaceCompatBaseImpl impl;
    private static final LruCache<String, Typeface> fontCache;

    static {
        // Checks run from the newest level down and each uses >=, so reordering them would let an
        // older branch win.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new TypefaceCompatApi29Impl();
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new TypefaceCompatApi28Impl();
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new TypefaceCompatApi26Impl();
        } else if (Build.VERSION.SDK_INT >= 24
                && TypefaceCompatApi24Impl.isUsable()) {
            impl = new TypefaceCompatApi24Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new TypefaceCompatApi21Impl();
        } else {
            impl = new TypefaceCompatBaseImpl();
        }
        fontCache = new LruCache<String, Typeface>(16);
    }

    /**
     * Creates a typeface from the base typeface with the specified style.
     *
     * @param context the context to create the typeface from
     * @param base    the base typeface
     * @param style   the style to apply
     * @return a typeface like the base typeface but with the desired style
     */
    public static Typeface create(Context context,
                             Typeface base, int style) {
        // A null context is rejected up front, on every API level.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before API 21, try to build it from the matching font family first
            Typeface typeface = createFromSystemTypeface(context, base, style);
            if (typeface != null) {
                return typeface;
            }
        }

        return Typeface.create(base, style);
    }

    /**
     * Creates a typeface from the given font infos.
     *
     * @param context the context to access the assets
     * @param style   the typeface style
     * @return the Typeface
     */
    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
                             FontsContractCompat.FontInfo[] families, int style) {
        return impl.createFromFontInfo(context, cancellationSignal, families, style);
    }

    /**
     * Loads a typeface from a font family resource and adds it to cache.
     */
    public static Typeface createFromResourcesFamilyXml(Context context, FontResourcesParserCompat.FamilyResourceEntry font, Resources resources, int id, int style, ResourcesCompat.FontCallback fontCallback,
                             Handler handler, boolean isRequestFromLayoutInflator) {
        Typeface typeface;
        if (font instanceof FontResourcesParserCompat.ProviderResourceEntry) {
            FontResourcesParserCompat.ProviderResourceEntry providerFont =
                    (FontResourcesParserCompat.ProviderResourceEntry) font;
            // From the inflater, the fetch blocks only when providerFont.getFetchStrategy() is 0. Otherwise it
            // blocks only when no callback is given.
            boolean isBlockingFetch = isRequestFromLayoutInflator ? providerFont.getFetchStrategy() == FontResourcesParserCompat.FETCH_STRATEGY_BLOCKING : fontCallback == null;
            // The provider's timeout applies only to inflater requests; other callers pass -1.
            int timeout = isRequestFromLayoutInflator ? providerFont.getTimeout() : -1;
            typeface = FontsContractCompat.getFontSync(
                    context, providerFont.getRequest(), fontCallback, handler,
                    isBlockingFetch, timeout, style);
        } else {
            typeface = impl.createFromFontFamilyFilesResourceEntry(context,
                    (FontResourcesParserCompat.FontFamilyFilesResourceEntry) font, resources, style);
            // The callback hears the result on both success and failure.
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.callbackSuccessAsync(typeface, handler);
                } else {
                    fontCallback.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR, handler);
                }
            }
        }
        // Only non-null typefaces are cached, so a failed load leaves no entry.
        if (typeface != null) {
            fontCache.put(createCacheKey(resources, id, style), typeface);
        }
        return typeface;
    }

    /**
     * Load a file based font from resources, and add it to cache.
     */
    public static Typeface createFromResourcesFontFile(Context context,
                             Resources resources, int id, String path, int style) {
        Typeface typeface = impl.createFromResourcesFontFile(context, resources, id, path,
                style);
        if (typeface != null) {
            String key = createCacheKey(resources, id, style);
            fontCache.put(key, typeface);
        }
        return typeface;
    }

    /**
     * Package name, id and style make the key; package "pkg", id 42 and style 1 give "pkg-42-1".
     */
    private static String createCacheKey(Resources resources, int id, int style) {
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    /**
     * Looks up with the same key that createFromResourcesFamilyXml and createFromResourcesFontFile
     * store under, so a hit needs the same package, id and style.
     */
    public static Typeface findFromCache(Resources resources, int id, int style) {
        return fontCache.get(createCacheKey(resources, id, style));
    }

    private static Typeface createFromSystemTypeface(Context context,
                                                     Typeface base, int style) {
        // Returns null when impl.getFontFamily yields no font info for the base, and create then falls
        // back to Typeface.create.
        FontResourcesParserCompat.FontFamilyFilesResourceEntry fontInfo = impl.getFontFamily(base);
        if (fontInfo == null) {
            return null;
        }
        return impl.createFromFontFamilyFilesResourceEntry(context, fontInfo, context.getResources(), style);
    }
}
