/*
 * Mod entry point. On the client only, it registers SneakCastingPoseFix, the dye texture reload
 * listener, IronsSpellsArmorTextureFallback, and a reload listener for TailwindEpicLayerRenderer.
 */
package dev.fritz.issepicfightarmorcompat;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

/**
 * Client-side compatibility mod for Iron's Spellbooks armor under Epic Fight.
 */
@Mod(IronsSpellsEpicFightArmorCompat.MOD_ID)
public final class IronsSpellsEpicFightArmorCompat {
    public static final String MOD_ID = "irons_spellbooks_epicfight_armor_compat";

    public IronsSpellsEpicFightArmorCompat(IEventBus modEventBus) {
        if (FMLEnvironment.dist.isClient()) {
            ClientBootstrap.register(modEventBus);
        }
    }

    /**
     * References to client-only classes stay inside this nested class, whose body runs only when
     * the client branch calls register.
     */
    private static final class ClientBootstrap {
        private static void register(IEventBus modEventBus) {
            SneakCastingPoseFix.register();
            ArmorDyeTextures.register(modEventBus);
            IronsSpellsArmorTextureFallback.register();
            // Each client resource reload calls TailwindEpicLayerRenderer.invalidate.
            modEventBus.addListener((RegisterClientReloadListenersEvent event) -> event.registerReloadListener(
                    (ResourceManagerReloadListener) manager -> TailwindEpicLayerRenderer.invalidate()));
        }
    }
}
