/*
 * Builds and caches recolored copies of armor textures, tinting only the pixels under quads of
 * bones whose names start with dye. forRenderer acts only for supported stacks and only between
 * beginEpicLayer and endEpicLayer on the same thread. It hands off to colorize, which reads the
 * source image and builds or reuses a pixel mask from the baked model. colorize then tints the
 * masked pixels and registers the result as a dynamic texture. Results sit in an access-ordered
 * cache that is trimmed back to 128 entries, with evicted ids reused, and a resource reload drops
 * all state.
 */
package dev.fritz.issepicfightarmorcompat;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/** Caches armor textures with only the UV rectangles of {@code dye} bones tinted. */
public final class ArmorDyeTextures {
    private static final System.Logger LOGGER = System.getLogger(IronsSpellsEpicFightArmorCompat.MOD_ID);
    private static final int MAX_TEXTURES = 128;

    /**
     * Access-ordered, so each get moves an entry to the end, and the first key in iteration is the
     * least recently used one that trimCache evicts.
     */
    private static final Map<Key, ResourceLocation> CACHE = new LinkedHashMap<>(32, 0.75F, true);
    private static final Map<MaskKey, BitSet> MASKS = new LinkedHashMap<>();
    /**
     * A source that failed once is returned untouched, without retrying, until the next resource
     * reload.
     */
    private static final Set<ResourceLocation> FAILED = new HashSet<>();
    /**
     * Ids of released textures. They are reused before nextTexture produces a new
     * dynamic/armor_dye path.
     */
    private static final ArrayDeque<ResourceLocation> FREE_TEXTURE_IDS = new ArrayDeque<>();
    /**
     * Nesting count of Epic Fight layer passes, kept per thread. forRenderer only recolors while
     * it is above zero.
     */
    private static final ThreadLocal<Integer> EPIC_DEPTH = ThreadLocal.withInitial(() -> 0);
    private static long nextTexture;

    private ArmorDyeTextures() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ArmorDyeTextures::registerReloadListener);
    }

    public static void beginEpicLayer() {
        EPIC_DEPTH.set(EPIC_DEPTH.get() + 1);
    }

    public static void endEpicLayer() {
        // Removing the value at zero or below keeps an unmatched end call from driving the count
        // negative.
        int depth = EPIC_DEPTH.get() - 1;
        if (depth <= 0) EPIC_DEPTH.remove();
        else EPIC_DEPTH.set(depth);
    }

    public static ResourceLocation forRenderer(GeoArmorRenderer renderer, ResourceLocation source) {
        ItemStack stack = renderer.getCurrentStack();
        if (stack == null || !ArmorDyeSupport.isSupported(stack)) return source;
        if (EPIC_DEPTH.get() == 0) return source;
        try {
            // A failed cast to GeoAnimatable, like any runtime failure here, lands in the catch,
            // and the source texture is kept.
            ResourceLocation modelId = renderer.getGeoModel().getModelResource((GeoAnimatable) stack.getItem(), renderer);
            BakedGeoModel model = renderer.getGeoModel().getBakedModel(modelId);
            // A result of -1 is treated as no color, so the dye or default color from
            // ArmorDyeSupport is used instead.
            int nativeColor = Minecraft.getInstance().getItemColors().getColor(stack, 0);
            return colorize(source, modelId, model, nativeColor == -1 ? ArmorDyeSupport.color(stack) : nativeColor);
        } catch (RuntimeException exception) {
            warnOnce(source, exception);
            return source;
        }
    }

    private static ResourceLocation colorize(ResourceLocation source, ResourceLocation modelId, BakedGeoModel model, int color) {
        if (source == null || FAILED.contains(source)) return source;
        // Alpha is stripped, so the same RGB with different alpha bits shares one cache entry.
        Key key = new Key(source, modelId, color & 0x00FFFFFF);
        ResourceLocation existing = CACHE.get(key);
        if (existing != null) return existing;

        Minecraft minecraft = Minecraft.getInstance();
        NativeImage image = null;
        try (InputStream stream = minecraft.getResourceManager().getResource(source)
                .orElseThrow(() -> new IOException("Missing armor texture " + source)).open()) {
            image = NativeImage.read(stream);
            int width = image.getWidth();
            int height = image.getHeight();

            MaskKey maskKey = new MaskKey(modelId, width, height);
            BitSet mask = MASKS.get(maskKey);
            if (mask == null) {
                // An all-clear mask means the model has no dye UVs. This is recorded as a failure,
                // so the texture is not loaded again.
                mask = new BitSet(width * height);
                for (GeoBone bone : model.topLevelBones()) addDyeBones(bone, mask, width, height);
                if (mask.isEmpty()) return failAndReturn(new IOException("No dye UVs in " + modelId), source);
                MASKS.put(maskKey, mask);
            }

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (mask.get(y * width + x)) {
                        // desaturate is false, so the texture's own shading is multiplied by the
                        // color channel by channel.
                        image.setPixelRGBA(x, y, ArmorDyePixels.tintAbgr(image.getPixelRGBA(x, y), color, false));
                    }
                }
            }

            ResourceLocation location = FREE_TEXTURE_IDS.isEmpty()
                    ? ResourceLocation.fromNamespaceAndPath(IronsSpellsEpicFightArmorCompat.MOD_ID,
                            "dynamic/armor_dye/" + nextTexture++)
                    : FREE_TEXTURE_IDS.removeFirst();
            // The DynamicTexture now owns the image, so image is nulled to keep the finally block
            // from closing it. On any earlier exit, finally closes it.
            minecraft.getTextureManager().register(location, new DynamicTexture(image));
            image = null;
            CACHE.put(key, location);
            trimCache();
            return location;
        } catch (IOException | RuntimeException exception) {
            return failAndReturn(exception, source);
        } finally {
            if (image != null) image.close();
        }
    }

    /**
     * Walks the bone tree depth first. Each quad of a dye bone marks the bounding rectangle of its
     * vertex UVs. Children are always visited, so a dye bone nested under a plain bone is still
     * found.
     */
    private static void addDyeBones(GeoBone bone, BitSet mask, int width, int height) {
        if (bone.getName().startsWith("dye")) {
            for (GeoCube cube : bone.getCubes()) {
                for (GeoQuad quad : cube.quads()) {
                    if (quad == null) continue;
                    float minU = Float.POSITIVE_INFINITY;
                    float minV = Float.POSITIVE_INFINITY;
                    float maxU = Float.NEGATIVE_INFINITY;
                    float maxV = Float.NEGATIVE_INFINITY;
                    for (GeoVertex vertex : quad.vertices()) {
                        minU = Math.min(minU, vertex.texU());
                        minV = Math.min(minV, vertex.texV());
                        maxU = Math.max(maxU, vertex.texU());
                        maxV = Math.max(maxV, vertex.texV());
                    }
                    ArmorDyePixels.markUvRect(mask, width, height, minU, minV, maxU, maxV);
                }
            }
        }
        for (GeoBone child : bone.getChildBones()) addDyeBones(child, mask, width, height);
    }

    private static ResourceLocation failAndReturn(Exception exception, ResourceLocation source) {
        warnOnce(source, exception);
        return source;
    }

    /**
     * FAILED.add returns false for a source already present, so each source is logged once per
     * reload, and colorize skips it from then on.
     */
    private static void warnOnce(ResourceLocation source, Exception exception) {
        if (FAILED.add(source)) {
            LOGGER.log(System.Logger.Level.WARNING, "Could not color armor texture " + source
                    + "; retaining the installed texture", exception);
        }
    }

    private static void trimCache() {
        if (CACHE.size() <= MAX_TEXTURES) return;
        // Eviction is deferred through Minecraft.tell, so the cache can briefly hold more than
        // MAX_TEXTURES entries. Each evicted texture is released and its id queued for reuse.
        Minecraft.getInstance().tell(() -> {
            while (CACHE.size() > MAX_TEXTURES) {
                Key oldest = CACHE.keySet().iterator().next();
                ResourceLocation retired = CACHE.remove(oldest);
                Minecraft.getInstance().getTextureManager().release(retired);
                FREE_TEXTURE_IDS.addLast(retired);
            }
        });
    }

    private static void registerReloadListener(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) manager -> invalidate());
    }

    private static void invalidate() {
        // Values are copied before clearing, so their textures can still be released and their ids
        // recycled.
        List<ResourceLocation> oldTextures = new ArrayList<>(CACHE.values());
        CACHE.clear();
        MASKS.clear();
        FAILED.clear();
        EPIC_DEPTH.remove();
        for (ResourceLocation texture : oldTextures) {
            Minecraft.getInstance().getTextureManager().release(texture);
            FREE_TEXTURE_IDS.addLast(texture);
        }
    }

    /** Must continue to represent all data that affects a baked mask or recolored texture. */
    private record Key(ResourceLocation texture, ResourceLocation model, int color) {
    }

    /**
     * Excludes texture and color, since a mask depends only on the model's dye UVs and the texture
     * size.
     */
    private record MaskKey(ResourceLocation model, int width, int height) {
    }
}
