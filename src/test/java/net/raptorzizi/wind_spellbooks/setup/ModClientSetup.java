package net.raptorzizi.wind_spellbooks.setup;

import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.player.Player;

/** Plays Wind's part: its tailwind layer is the first anonymous class in its client setup. */
public final class ModClientSetup {
    public static final RenderLayer<?, ?> TAILWIND_LAYER = new RenderLayer<Player, Object>() {
    };

    private ModClientSetup() {
    }
}
