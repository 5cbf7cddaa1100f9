package w;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Creates typefaces through an implementation picked by API level and caches
 * the ones loaded from resources.
 */
@SuppressLint("NewApi")
public class d_2 {
    private static final j_2 impl;
    private static final k.e_2<String, Typeface> fontCache;

    static {
        // Checks run from the newest level down and each uses >=, so reordering them would let an
        // older branch win.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new i_2();
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new h_2();
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new g_2();
        } else if (Build.VERSION.SDK_INT >= 24
                && f_2.m()) {
            impl = new f_2();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new e_2();
        } else {
            impl = new j_2();
        }
        fontCache = new k.e_2<String, Typeface>(16);
    }

    /**
     * Creates a typeface from the base typeface with the specified style.
     *
     * @param context the context to create the typeface from
     * @param base    the base typeface
     * @param style   the style to apply
     * @return a typeface like the base typeface but with the desired style
     */
    public static Typeface a(Context context,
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
    public static Typeface b(Context context, CancellationSignal cancellationSignal,
                             a0.b_2.f_2[] families, int style) {
        return impl.c(context, cancellationSignal, families, style);
    }

    /**
     * Loads a typeface from a font family resource and adds it to cache.
     */
    public static Typeface c(Context context, v.c_2.a_2 font, Resources resources, int id, int style, v.f_2.a_2 fontCallback,
                             Handler handler, boolean isRequestFromLayoutInflator) {
        Typeface typeface;
        if (font instanceof v.c_2.d_2) {
            v.c_2.d_2 providerFont = (v.c_2.d_2) font;
            // From the inflater, the fetch blocks only when providerFont.a() is 0. Otherwise it
            // blocks only when no callback is given.
            boolean isBlockingFetch = isRequestFromLayoutInflator ? providerFont.a() == 0 : fontCallback == null;
            // The provider's timeout applies only to inflater requests; other callers pass -1.
            int timeout = isRequestFromLayoutInflator ? providerFont.c() : -1;
            typeface = a0.b_2.g(
                    context, providerFont.b(), fontCallback, handler,
                    isBlockingFetch, timeout, style);
        } else {
            typeface = impl.b(context,
                    (v.c_2.b_2) font, resources, style);
            // The callback hears the result on both success and failure.
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.b(typeface, handler);
                } else {
                    fontCallback.a(-3, handler);
                }
            }
        }
        // Only non-null typefaces are cached, so a failed load leaves no entry.
        if (typeface != null) {
            fontCache.d(createCacheKey(resources, id, style), typeface);
        }
        return typeface;
    }

    /**
     * Load a file based font from resources, and add it to cache.
     */
    public static Typeface d(Context context,
                             Resources resources, int id, String path, int style) {
        Typeface typeface = impl.e(context, resources, id, path,
                style);
        if (typeface != null) {
            String key = createCacheKey(resources, id, style);
            fontCache.d(key, typeface);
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
     * Looks up with the same key that c and d store under, so a hit needs the same package, id and
     * style.
     */
    public static Typeface f(Resources resources, int id, int style) {
        return fontCache.c(createCacheKey(resources, id, style));
    }

    private static Typeface createFromSystemTypeface(Context context,
                                                     Typeface base, int style) {
        // Returns null when impl.i yields no font info for the base, and a then falls back to
        // Typeface.create.
        v.c_2.b_2 fontInfo = impl.i(base);
        if (fontInfo == null) {
            return null;
        }
        return impl.b(context, fontInfo, context.getResources(), style);
    }
}
