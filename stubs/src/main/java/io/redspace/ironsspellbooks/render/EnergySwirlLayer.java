// Stand-in for Iron's Spells for 1.21.1 (host): the swirl layer's model layer.
package io.redspace.ironsspellbooks.render;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class EnergySwirlLayer {
    private EnergySwirlLayer() {
    }

    public static final class Vanilla {
        public static final ModelLayerLocation ENERGY_LAYER = new ModelLayerLocation(
                ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "energy_layer"), "main");

        private Vanilla() {
        }
    }
}
