/*
 * Checks, on Robolectric, this package's static typeface factories and their cache. The first test
 * expects a serif base to get bold style and a null context to throw IllegalArgumentException. The
 * second seeds the font-request worker's private static cache by reflection. It then builds
 * typefaces from a provider entry, a font-family entry and a single font file, and checks each
 * result and that it is cached under its resource id and style. The callback appends every outcome
 * to heard.
 */
package androidx.core.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.LruCache;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontRequest;

import com.vivo.demoiot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCompatTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();
    private final List<Object> heard = new ArrayList<>();
    /**
     * Appends a Typeface on success or the Integer reason on failure, so arrival order is kept and
     * the newest outcome is always last.
     */
    private final ResourcesCompat.FontCallback callback = new ResourcesCompat.FontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface) {
            heard.add(typeface);
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            heard.add(reason);
        }
    };

    @Test
    public void stylesABaseTypeface() {
        assertEquals(Typeface.BOLD, d_2.create(context, Typeface.SERIF, Typeface.BOLD).getStyle());
        try {
            d_2.create(null, Typeface.SERIF, Typeface.BOLD);
        } catch (IllegalArgumentException expected) {
            return;
        }
        // Reached only if the null-context call returns normally.
        throw new AssertionError("a null context is rejected");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void typefacesFromFontResourcesAreCachedByPackageIdAndStyle() throws Exception {
        // The host's font provider has already served this request's font.
        FontRequest request = new FontRequest("fonts.host", "com.host.fonts", "name=Demo", Collections.emptyList());
        // The seeded key is the request identifier, a dash and the style, so it must use
        // Typeface.BOLD to match the style requested below.
        Field served = Class.forName("androidx.core.provider.FontRequestWorker").getDeclaredField("sTypefaceCache");
        served.setAccessible(true);
        ((LruCache<String, Typeface>) served.get(null)).put(request.getIdentifier() + "-" + Typeface.BOLD,
                Typeface.DEFAULT_BOLD);
        int id = R.raw.watch3_function_1;
        FontResourcesParserCompat.ProviderResourceEntry provider =
                new FontResourcesParserCompat.ProviderResourceEntry(request, 0, 500);
        Handler main = new Handler(Looper.getMainLooper());
        Typeface fetched = d_2.createFromResourcesFamilyXml(context, provider, resources, id, Typeface.BOLD, callback, main, true);
        assertSame(Typeface.DEFAULT_BOLD, fetched);
        assertSame(fetched, d_2.findFromCache(resources, id, Typeface.BOLD));
        // Style is part of the cache key: the same id under NORMAL has no entry.
        assertNull(d_2.findFromCache(resources, id, Typeface.NORMAL));

        // The app ships no font; the host builds a typeface from whatever file a resource names.
        FontResourcesParserCompat.FontFamilyFilesResourceEntry family =
                new FontResourcesParserCompat.FontFamilyFilesResourceEntry(
                        new FontResourcesParserCompat.FontFileResourceEntry[]{
                                new FontResourcesParserCompat.FontFileResourceEntry("res/raw/tws_3_a_audio_on.mp4",
                                        400, false, null, 0, R.raw.tws_3_a_audio_on)});
        Typeface built = d_2.createFromResourcesFamilyXml(context, family, resources, R.raw.tws_3_a_audio_on, Typeface.NORMAL, callback, main,
                false);
        assertNotNull(built);
        // The callback may arrive through the main handler passed in, so the looper is drained
        // before heard is read; only its last element is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(built), heard.subList(heard.size() - 1, heard.size()));
        assertSame(built, d_2.findFromCache(resources, R.raw.tws_3_a_audio_on, Typeface.NORMAL));
        // A single file read with ITALIC is cached under ITALIC only, as the NORMAL lookup after
        // it shows.
        Typeface file = d_2.createFromResourcesFontFile(context, resources, R.raw.tws_3_a_audio_off, "res/raw/tws_3_a_audio_off.mp4",
                Typeface.ITALIC);
        assertNotNull(file);
        assertSame(file, d_2.findFromCache(resources, R.raw.tws_3_a_audio_off, Typeface.ITALIC));
        assertNull(d_2.findFromCache(resources, R.raw.tws_3_a_audio_off, Typeface.NORMAL));
    }
}
